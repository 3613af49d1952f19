/*
 * Builds and drives the stock search screen: showSearchWindow creates a QwSearchView, reads
 * function keys and the market filter from the GMU config, applies config colours and fills the
 * list with recent stocks. Typing is handled by SearchTextWatcher, which sends queries to the data
 * center; replies come back through mHandler to SearchMessageCallback, which fills
 * mStockSearchAdapter. Taps on results go to SearchResultClickListener and taps on the tool grid
 * go to ToolItemClickListener. The package-private fields are the state these helper classes share
 * with the activity, and onPause sends a local broadcast when the add or delete flags were set.
 */
package com.wellebex.keyboardgmu.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.wellebex.gmubase.InformationStatistics.InformationStatisticsImpl;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.GMUBaseActivity;
import com.wellebex.keyboardgmu.RecentStockHistory;
import com.wellebex.keyboardgmu.StockSearchCallback;
import com.wellebex.keyboardgmu.adapter.SelectToolAdapter;
import com.wellebex.keyboardgmu.adapter.StockSearchAdapter;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.widget.QwMultiKeyBoardView;
import com.wellebex.quotewidget.widget.QwSearchView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类对股票进行查询，点击结果可以进入该股票的详情页面。
 */
public class QiiQuoteStockSearchActivity extends GMUBaseActivity {
    /**
     * Labels for the keyboard's left-hand function keys; stays null unless the config has a
     * funcKey array.
     */
    private String[] mFuncKeys = null;
    /**
     * The funcButtons array from the config; it stays null when the key is absent, and then the
     * tool grid setup in onInitPage is skipped.
     */
    private JSONArray mSelectToolJSONArray;
    protected GridView mSelectToolGridView;
    QwSearchView mQwSearchView;
    /**
     * Receives the data center's query replies; SearchTextWatcher passes it with each query and
     * SearchMessageCallback handles the messages.
     */
    protected Handler mHandler = new Handler(new SearchMessageCallback(this));
    StockSearchAdapter mStockSearchAdapter;
    Resources mRes;
    /**
     * Latest text in the search box, set by SearchTextWatcher and compared with each reply's tag.
     */
    String mQueryString;
    SelectToolAdapter mStockSelectToolAdapter;

    private StockSearchCallback mGMUCallback;

    /**
     * Set through setHasAddedMyStock or setHasDeletedMyStock; either one being true makes onPause
     * send the change broadcast.
     */
    private boolean hasAddedMyStock = false;

    private boolean hasDeletedMyStock = false;

    /**
     * 默认只查询上海的股票
     */
    String[] mMarketFilter = {"XSHG"};

    /**
     * Copies each element of the config's funcKey array into mFuncKeys, in order; a missing config
     * or key leaves the previous value, and a JSON error is only printed.
     */
    private void getFunKey(){
        if(mGmuConfig != null){
            try{
                JSONObject jsonObject = mGmuConfig.getConfig();
                if(jsonObject != null && jsonObject.has("funcKey")){
                    JSONArray jsonArray = jsonObject.getJSONArray("funcKey");
                    if(jsonArray != null){
                        int count = jsonArray.length();
                        mFuncKeys = new String[count];
                        for (int i = 0; i < count; i++) {
                            String item = (String)jsonArray.get(i);
                            mFuncKeys[i] = item;
                        }

                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Key under which onInitPage looks up the registered StockSearchCallback.
     */
    public static String getGMUName() {
        return "search";
    }
    /**
     * Starts this screen, and data must be non-null because it is read unconditionally; the
     * config, if given, travels as a string extra. When data holds hl_key_request_code the screen
     * is started for a result with request code 0, and SearchResultClickListener then returns the
     * picked stock instead of opening its detail page. Always returns true.
     */
    public static boolean openGMU(Context context, JSONObject configJson, Bundle data) {
        Intent intent = new Intent();
        intent.setClass((Activity) context, QiiQuoteStockSearchActivity.class);
        if(configJson != null){
            data.putSerializable("GMU_JSON_OBJECT_PARAM", configJson.toString());
        }
        intent.putExtras(data);
        if(data.get("hl_key_request_code") != null){
            ((Activity) context).startActivityForResult(intent, 0);
        }else{
            ((Activity) context).startActivity(intent);
        }
        return true;
    }

    /**
     * Applies optional colours from the GMU style; each lookup that returns Integer.MIN_VALUE is
     * treated as unset and skipped. It needs mQwSearchView to exist, so it runs after that view is
     * constructed in showSearchWindow.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setStockSearchStyle(){
        if(mGmuConfig.getStyle() != null){
            int color = GmuConfig.getGmuStyleColorValue(mGmuConfig.getStyle(), "backgroundColor");
            if (color != Integer.MIN_VALUE) {

                mQwSearchView.setBackgroundColor(color);
                mQwSearchView.getListView().setBackgroundColor(color);
            }
            color = GmuConfig.getGmuStyleColorValue(mGmuConfig.getStyle(), "tableCellHighlightedColor");
            if (color != Integer.MIN_VALUE) {
                ColorDrawable colorDrawable = new ColorDrawable();
                colorDrawable.setColor(color);
                mQwSearchView.getListView().setSelector(colorDrawable);
            }
            color = GmuConfig.getGmuStyleColorValue(mGmuConfig.getStyle(), "seperatorLineColor");
            if (color != Integer.MIN_VALUE) {
                ColorDrawable colorDrawable = new ColorDrawable();
                colorDrawable.setColor(color);
                mQwSearchView.getListView().setDivider(colorDrawable);
                // The separator colour is drawn one pixel high.
                mQwSearchView.getListView().setDividerHeight(1);
            }
            color = GmuConfig.getGmuStyleColorValue(mGmuConfig.getStyle(), "searchBarBackgroundColor");
            if (color != Integer.MIN_VALUE) {
                mQwSearchView.getStockSearchInputEtLL().setBackgroundColor(color);
            }
            color = GmuConfig.getGmuStyleColorValue(mGmuConfig.getStyle(), "inputViewBackgroundColor");
            if (color != Integer.MIN_VALUE) {
                mQwSearchView.getStockSearchInputEt().setBackgroundColor(color);
                mQwSearchView.getStockSearchEditContent().setBackgroundColor(color);
            }
        }
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup group) {
        // The whole content area is the search view built by showSearchWindow.
        mLayout.getContent().addView(showSearchWindow());
    }

    /**
     * Must run before mFuncKeys and mMarketFilter are read; the parsed filter replaces the XSHG
     * default, and SearchTextWatcher checks it for null and then uses the query overload without a
     * market array.
     */
    public void getGumConfig(){
        getFunKey();
        mMarketFilter = QuoteUtils.getMarketFilterParserToArray(mGmuConfig);
    }

    /**
     * 查询股票的SearchView
     */
    public QwSearchView showSearchWindow(){
        mRes = getResources();
        // Resets the add flag so a newly built window starts with no pending change notice.
        hasAddedMyStock = false;

        mQwSearchView = new QwSearchView(this);

        // Config is read before the keys are set on the view below, because getGumConfig fills
        // mFuncKeys.
        getGumConfig();
        setStockSearchStyle();

        mQwSearchView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        if (mFuncKeys != null && mFuncKeys.length > 0) {
            mQwSearchView.setLeftNumKeys(mFuncKeys);
        }

        mQwSearchView.addTextChangedListener(new SearchTextWatcher(this, this));
        mQwSearchView.setOnItemClickListener(new SearchResultClickListener(this, this));
        mQwSearchView.changeKeyboard(QwMultiKeyBoardView.SEARCH);
        mQwSearchView.setBackgroundDrawable(getResources().getDrawable(ResUtil.getColorId(getActivity(), "hlkb_window_background")));
        // The list starts out showing the saved recent stocks, and the history title is shown only
        // when that list is non-empty; SearchTextWatcher applies the same rule when the box is
        // emptied.
        ArrayList<Stock> recentStocks = RecentStockHistory.getRecentStocks(this);
        mStockSearchAdapter = new StockSearchAdapter(mQwSearchView.getContext(), recentStocks, mRes, this);
        mStockSearchAdapter.setStyle(mGmuConfig.getStyle());
        mStockSearchAdapter.setConfig(mGmuConfig.getConfig());
        // Lets the adapter hide the history title once the history is cleared.
        mStockSearchAdapter.setClearListener(new HistoryHider(this));
        mQwSearchView.getListView().setAdapter(mStockSearchAdapter);

        if (recentStocks == null
                || recentStocks.size() == 0) {
            if (mQwSearchView.getHistoryTitle().getVisibility() == View.VISIBLE) {
                mQwSearchView.getHistoryTitle().setVisibility(View.GONE);
            }
        } else {
            if (mQwSearchView.getHistoryTitle().getVisibility() == View.GONE) {
                mQwSearchView.getHistoryTitle().setVisibility(View.VISIBLE);
            }
        }

        return mQwSearchView;
    }

    /**
     * Finds the optional StockSearchCallback, records a click-search analytics event and builds
     * the tool grid from funcButtons. It uses mQwSearchView, so showSearchWindow must already have
     * run.
     */
    @Override
    protected void onInitPage() {
        setTitle("搜索");

        Object obj = GmuManager.getInstance().getGMUCallback(QiiQuoteStockSearchActivity.getGMUName());
        if(obj instanceof StockSearchCallback){
            mGMUCallback = (StockSearchCallback)obj;
        }

        try{
            if(InformationStatisticsImpl.getInstance() != null){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("分类","点击事件");
                jsonObj.put("名称","点击搜索");
                InformationStatisticsImpl.getInstance().track(getActivity(),"点击搜索", jsonObj);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // A config without funcButtons throws here; the exception is printed and the grid setup
        // below is skipped.
        try {
            mSelectToolJSONArray = mGmuConfig.getConfig().getJSONArray("funcButtons");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mSelectToolJSONArray != null){
            mStockSelectToolAdapter = new SelectToolAdapter(this);
            int length = mSelectToolJSONArray.length();
            mSelectToolGridView = mQwSearchView.getSelectTools();

            // A zero length is excluded, which also keeps the column width calculation below from
            // dividing by zero.
            if (mSelectToolGridView != null && length != 0){
                mQwSearchView.getSelectToolContainer().setVisibility(View.VISIBLE);

                mSelectToolGridView.setNumColumns(length);
                // Buttons share the screen width equally, e.g. 1080 px with 4 buttons gives
                // columns of 270 px.
                mSelectToolGridView.setColumnWidth(getResources().getDisplayMetrics().widthPixels/length);
                mSelectToolGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                mStockSelectToolAdapter.setItems(mSelectToolJSONArray);
                mSelectToolGridView.setAdapter(mStockSelectToolAdapter);
                mStockSelectToolAdapter.notifyDataSetChanged();
            }

            if (mSelectToolGridView != null) {
                mSelectToolGridView.setOnItemClickListener(new ToolItemClickListener(this));
            }
        }
    }

    /**
     * Asks the registered callback whether the stock can be added; returns false when no callback
     * was registered.
     */
    public boolean onItemAddStockButtonClick(Stock stock){
        boolean canAddStock = false;
        if (mGMUCallback != null) {
            canAddStock = mGMUCallback.canAddStock(stock);
        }

        return canAddStock;

    }

    /**
     * Forwards the delete request to the callback and ignores its result; does nothing when no
     * callback was registered.
     */
    public void onItemDeleteStockButtonClick(Stock stock){
        if (mGMUCallback != null) {
            mGMUCallback.canDeleteStock(stock);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputes the adapter's third-party codes and redraws the list; skipped while the list
        // is empty.
        if(mStockSearchAdapter != null && mStockSearchAdapter.getCount() != 0){
            mStockSearchAdapter.refreshThirdPartCodes();
            mStockSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends a local broadcast within the app when the stock list changed. The flags are not
        // cleared here, so once set, the broadcast goes out on every later pause until a setter
        // resets them.
        if (hasAddedMyStock || hasDeletedMyStock) {
            Intent intent = new Intent();
            intent.setAction("qii.change.my.stock.list.Action");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    public void setHasDeletedMyStock(boolean hasDeletedMyStock) {
        this.hasDeletedMyStock = hasDeletedMyStock;
    }

    public void setHasAddedMyStock(boolean hasAddedMyStock) {
        this.hasAddedMyStock = hasAddedMyStock;
    }

    /**
     * Gives the adapter its two button icons and switches it into delete mode; ignored before the
     * adapter exists.
     */
    public void setSelectedButtonImage(int normalResId, int activateResId) {
        if (mStockSearchAdapter != null) {
            mStockSearchAdapter.setIconResources(normalResId, activateResId);
            mStockSearchAdapter.setDeleteMode(true);
        }
    }

}
