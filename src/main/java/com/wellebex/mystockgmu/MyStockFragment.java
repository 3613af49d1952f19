/*
 * Shows the user's watch list of securities with live quotes, a sortable table header, a market
 * filter popup and a strip of index quotes. refreshMyStocksData first sets the login strip, then
 * calls loadMyStocksData, which reads stock codes from the StockListDelegate or the runtime config
 * and builds view models cached by serialized stock, sorts them locally and hands them to
 * showQuoteListData. After that, sendMyStockQuoteRequest asks for quotes per stock category, and
 * the replies arrive on mHandler. The timer, a delayed runnable, header clicks, popup actions and
 * the list-changed broadcast all come back into this path through shared fields: mStocks,
 * mRankStockModelList, mRankStockModelMaps and the sort fields mSortType, mOrderType and
 * currentSortMode. onInitPage binds the views and config these handlers later dereference.
 */
package com.wellebex.mystockgmu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.IGMUPage;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.utils.RuntimeConfig;
import com.wellebex.quotationbase.utils.SortUtils;
import com.wellebex.quotationbase.widget.refreshlist.QwGeneralRefreshListWidget;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自选股gmu
 */
public class MyStockFragment extends CommonAsyncTaskFragmentBase implements
        IGMUPage, QWTimer.ITimerCallback {

    /**
     * Non-null only when onInitPage finds a StockListDelegate registered under getGMUName(). When
     * set, stock codes come from it instead of the runtime config, and edits are pushed back
     * through setStocks or setLocalStocks.
     */
    private StockListDelegate mGMUCallback = null;

    private int mSelectedId=-1;//当前点击的listview的元素id，用于计算当前点击的元素个数
    protected PopupWindow clickPopupWindow;
    /**
     * Key under which onInitPage looks up the StockListDelegate callback in GmuManager.
     */
    public static String getGMUName() {
        return "mystock";
    }

    /**
     * Sort column; null means no column is chosen. buildMyStockVarFieldInfo sets it and resetSort
     * clears it. While it is null, sendMyStockQuoteRequest asks for plain realtime data instead of
     * ranking data.
     */
    QWQuoteBase.SORT mSortType = null;

    /**
     * 行情对象
     */
    private Stock[] mStocks;
    /**
     * 表头组件，升序图标
     */
    private Drawable mAscDrawable;

    /**
     * 表头组件，降序图标
     */
    private Drawable mDescDrawable;
    /**
     * Neutral header icon, used when a column is not the active sort.
     */
    private Drawable mDefaultDrawable;

    /**
     * 数据为空时显示的区域
     */
    private RelativeLayout mStockEmptyPlus;

    /**
     * 现价列表头
     */
    private TextView mPriceTv;

    /**
     * Hidden by getMyStockGumConfig when the config has no "filters" entry.
     */
    private ImageView mStockNameCodeComImage;

    /**
     * 证券名称和代码的列表头
     */
    TextView mStockNameCodeComTv;

    /**
     * 证券名称和代码的列表头容器
     */
    private RelativeLayout mStockNameContainerLL;

    /**
     * 涨跌列表头
     */
    TextView mVarFieldTv;

    /**
     * 当前排序模式
     */
    private int currentSortMode = -1;

    /**
     * 表头布局
     */
    private LinearLayout mTableHeadLl;
    /**
     * Copy of currentSortMode made on each header click: -1 off, SORT_UP (0) ascending, SORT_DOWN
     * (1) descending. It is passed to SortUtils and to the ranking request, and it starts at 0
     * until the first click or resetSort.
     */
    private int mOrderType = 0;
    /**
     * Index into mVarField of the variable third column; it is handed to the adapter through
     * setColumnIndex.
     */
    protected int mCurrentFlag = 0;

    /**
     * Label of the variable column; onVisible writes it back to the header only when it does not
     * contain "涨".
     */
    String mCurrentVarFieldName = "涨跌幅";
    /**
     * Default column ids; getAndParserGmuVarColumn replaces the whole array when the config has
     * "thirdColumnIds".
     */
    String[] mVarField = new String[]{"COL_PRICE_CHANGE_PERCENT", "COL_PRICE_CHANGE", "COL_MARKET_VALUE"};
    /**
     * Style object from the gmu config; stays null when the config has no style, and each style
     * step is then skipped.
     */
    private JSONObject mGmuStyleObj;

    /**
     * 当前自选股行情列表
     */
    protected ArrayList<RealtimeViewModel> mCurrentRankStockModels;

    /**
     * 自选股行情列表
     */
    protected ArrayList<RealtimeViewModel> mRankStockModelList;

    /**
     * 自选股行情列表(HashMap)
     */
    protected HashMap<String, RealtimeViewModel> mRankStockModelMaps;

    protected QwGeneralRefreshListWidget mGeneralRefreshListWidget;

    /**
     * 排序显示Adapter
     */
    MyStockAdapter mQuoteMyStockAdapter;

    /**
     * 市场筛选列表
     */
    protected ArrayList<String> mMarketKindsList;
    ListView mMarketFKindsListView;
    PopupWindow mMarketListWindow;
    MarketKindsAdapter mMarketAdapter;
    /**
     * Empty string selects every market; otherwise it holds the "markets" value of the chosen
     * filter entry and is passed to QuoteUtils.filterMarketWithRealtimeViewModels.
     */
    String mMarketFilter = "";
    Context mContext;

    /**
     * Filter entries parsed from the gmu config; each map is read for "title" and "markets". Stays
     * null when the config yields none.
     */
    private ArrayList<HashMap<String, String>> filterList = null;


    AlertDialog mNoticeDeleteStockDialog;

    /**
     * 背景色
     */
    int mainBg = Integer.MIN_VALUE;

    /**
     * 分隔线颜色
     */
    int spliteLineC = Integer.MIN_VALUE;

    /**
     * 选中行时背景色
     */
    int selectedBgC = Integer.MIN_VALUE;

    /**
     * Passed as the refresh argument of refreshMyStocksData. A header click sets it true, so an
     * active sort waits for the ranking reply instead of redrawing from local data; onVisible sets
     * it false.
     */
    boolean hasRequest = false;

    /**
     * 列表每个选择项的X坐标
     */
    int WINDOW_X = Integer.MIN_VALUE;

    /**
     * 列表每个选择项的Y坐标
     */
    int WINDOW_Y = Integer.MIN_VALUE;

    /**
     * View id of the last clicked header, or -1. A click on a different id restarts the sort
     * cycle, and onVisible replays the sort on this header.
     */
    int mLastClickHeader = -1;

    GridView indexQuoteGridView;
    IndexQuoteGridAdapter myStockIndexQuoteGridViewAdapter;
    private LinearLayout indexHeadContainer;
    /**
     * Entries of "indexSubViews", each read for "stockCode", "codeType" and an optional "alias".
     */
    JSONArray indexCodeJSONArray = new JSONArray();
    /**
     * Same length and order as indexCodeJSONArray; a slot stays null where the entry has no
     * "alias".
     */
    String[] mAliass;

    /**
     * Returns false only for a null config. The fragment is cached per page id in GmuManager, so
     * repeated opens reuse one instance. In menu mode it is added once and later only shown while
     * the current page is hidden; otherwise it replaces the container contents.
     */
    public static boolean openGMU(Context context, JSONObject config,
                                  Bundle bundle) {

        if (config == null) {
            return false;
        }
        // The flag is static, so a value set by one bundle stays in force for later calls whose
        // bundle lacks the key.
        if (bundle != null && bundle.containsKey("bundle_key_menu_fragment")) {
            isMenuFragment = bundle.getBoolean("bundle_key_menu_fragment");
        }
        FragmentTransaction tr = ((Activity) context).getFragmentManager()
                .beginTransaction();
        String pageId = config.optString("pageid");
        int containerId = config.optInt("containerId");
        MyStockFragment gmu = (MyStockFragment) GmuManager.getInstance()
                .getPageObjectFromGmuHasMap(pageId);
        if (gmu == null) {
            gmu = new MyStockFragment();
            if (gmu != null) {
                // 将gmu跳转加入hashmap，保持唯一
                GmuManager.getInstance().savePageObjectToGmuHashMap(pageId, gmu);
                // gmu设置参数
                gmu.setPageId(pageId);
                gmu.setArguments(bundle);
                // A cached instance is already in the container, so only a new one is added here;
                // the show below then reveals it.
                if (isMenuFragment) {
                    // fragment在主页面的布局中需要加入，并且创建的时候需要加载参数配置，以获取用到的页面基本参数
                    tr.add(containerId, gmu);
                }
            } else {
                return false;
            }
        }

        if (isMenuFragment) {
            if (PageManager.getInstance().getCurrentPage() instanceof Fragment) {
                // 隐藏当前显示的fragment
                tr.hide((Fragment) PageManager.getInstance().getCurrentPage());
            }
            // 显示gmu
            tr.show(gmu);
        } else {
            // 替换当前显示区域
            tr.replace(containerId, gmu);
            // The transaction is committed at once, so the caller must hold a live Activity; the
            // context is cast to Activity above.
            tr.attach(gmu);
        }
        tr.commit();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {
        // The flag stays "true" while this page is visible and is set back to "false" in
        // onInVisible.
        AppConfig.setConfig("isNeedOnlyUptoDownRefreshMode", "true");
        return inflater.inflate(
                ResUtil.getLayout(getActivity(), "hlms_activity_qii_quote_my_stock"), null);
    }

    @Override
    public void onDestroy() {
        try {
            // Pairs with register() in onInitPage; any exception from unregistering is only
            // printed, so super.onDestroy() still runs.
            if (myStockBroadcast != null)
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myStockBroadcast);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onInVisible() {
        super.onInVisible();
        AppConfig.setConfig("isNeedOnlyUptoDownRefreshMode", "false");
        // Stops onTimer refreshes while hidden; onVisible registers the fragment again.
        QWTimer.getInstance().remove(MyStockFragment.this);
        getHeader().getLeftBtn1().setVisibility(View.GONE);
    }

    @Override
    protected void onInitPage() {

        // mContext has to be set first: the header setup loads drawables through it, and
        // register() passes it to LocalBroadcastManager.
        mContext = getActivity();

        View layoutView = getContentView();

        // Reads mGmuConfig.getStyle() directly, so this step needs mGmuConfig to be present.
        initIndexQuoteWidget(layoutView);
        register();

        if (mInputParam != null) {
            Object gmu = GmuManager.getInstance().getGMUCallback(getGMUName());
            if (gmu instanceof StockListDelegate) {
                mGMUCallback = (StockListDelegate) gmu;
            }
        }

        // The header views are bound here because getMyStockGumConfig styles them and may hide the
        // filter icon.
        setGeneralRefreshListWigetTableHead(layoutView);
        setGeneralRefreshListWidget(layoutView);
        getMyStockGumConfig();

        if (mGmuStyleObj != null) {
            mainBg = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "backgroundColor");
            spliteLineC = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "seperatorLineColor");
            selectedBgC = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "tableCellHighlightedColor");
            loginButtonColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "loginButtonColor");
        }

        // 获取登陆登陆布局并设置背景色
        mStockLoginLL = (LinearLayout) layoutView
                .findViewById(ResUtil.getID(getActivity(), "mystock_loginLL"));
        if (loginButtonColor != Integer.MIN_VALUE)
            mStockLoginLL.setBackgroundColor(loginButtonColor);
        mStockLoginLL.setOnClickListener(headOnClickListener);


        /**
         * 默认显示空
         */
        showQuoteListData(null);
        // hasRequest is false at this point, so loadMyStocksData shows the local list at once
        // instead of waiting for a quote reply.
        refreshMyStocksData(hasRequest);

        if (mainBg != Integer.MIN_VALUE) {
            mGeneralRefreshListWidget.setBackgroundColor(mainBg);
        }
        try {
            if (mGmuConfig != null && mGmuConfig.getInputParams() != null) {
                setTitle(mGmuConfig.getInputParams().getString("title"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mGmuConfig != null && mGmuConfig.getConfig().has("indexSubViews")) {
            sendIndexStockQuoteRequest();
        }
        // Runs after the refresh, because loadMarketKindsList counts the models that refresh just
        // built for the popup row labels.
        initStockMarketListWindow();
    }

    /**
     * The edit button. It rebuilds mRankStockModelList in mStocks order, dropping any local sort,
     * and reuses cached models or creates empty ones. It publishes the list to ApplicationTool,
     * then opens the edit page, passing "name=codeType=code" strings only when the delegate
     * supplies no codes.
     */
    @Override
    public void onLeft1ButtonClicked(View anchor) {
        Bundle bundle = new Bundle();

        if (mStocks != null) {
            mRankStockModelList = new ArrayList<RealtimeViewModel>();
            for (int i = 0; i < mStocks.length; i++) {

                String hashCodeType = QWQuoteBase.serializeStock(mStocks[i]);

                if (mRankStockModelMaps.containsKey(hashCodeType)) {
                    RealtimeViewModel viewModel = mRankStockModelMaps.get(hashCodeType);
                    mRankStockModelList.add(viewModel);
                } else if (mStocks[i] != null) {
                    RealtimeViewModel viewModel = new RealtimeViewModel();
                    Realtime realtime = new Realtime();
                    viewModel.setRealtime(realtime);
                    realtime.setCode(mStocks[i].getStockCode());
                    realtime.setCodeType(mStocks[i].getCodeType());
                    mRankStockModelMaps.put(hashCodeType, viewModel);
                    mRankStockModelList.add(viewModel);
                }
            }
        }

        setMyStocksToApplication();

        if (mGMUCallback == null || mGMUCallback.getStockCodes() == null || mGMUCallback.getStockCodes().length == 0) {
            // 将证券名称、证券市场、证券代码拼接好交给自选股编辑界面
            if (mRankStockModelList != null && mRankStockModelList.size() != 0) {
                int length = mRankStockModelList.size();
                String[] stockCodes = new String[length];
                for (int i = 0; i < length; i++) {
                    // Slots whose model yields no Stock stay null in stockCodes.
                    Stock stock = mRankStockModelList.get(i).getStock();
                    if (stock != null) {
                        stockCodes[i] = stock.getStockName() + "="
                                + stock.getCodeType() + "="
                                + stock.getStockCode();
                    }

                }
                bundle.putStringArray("hasstocknamelist", stockCodes);
            }
        }
        GmuManager.getInstance().openGmu(getActivity(), "gmu://editmystock", null, bundle);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onPause() {

        super.onPause();
        AppConfig.setConfig("isshowrefreshtime", "false");
    }

    public void onRefresh() {

        // Skipped when the fragment is detached and getActivity() returns null; otherwise the
        // refresh handler runs on the UI thread, since timer callbacks may come from another
        // thread.
        Activity a = getActivity();

        if (a != null) {
            a.runOnUiThread(new StockTrendEventHandler(this));
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        AppConfig.setConfig("isshowrefreshtime", "true");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        try {
            super.onSaveInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimer() {
        // Timer ticks while hidden are ignored.
        if (isVisible()) {
            onRefresh();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();

        // 设置指数刷新
        if (indexQuoteGridView != null && myStockIndexQuoteGridViewAdapter != null) {
            // Setting the adapter again makes the grid rebuild its cells with three columns.
            indexQuoteGridView.setNumColumns(3);
            indexQuoteGridView.setAdapter(myStockIndexQuoteGridViewAdapter);
        }

        // Cleared so that the refresh on becoming visible draws local data at once, even when a
        // sort is active.
        hasRequest = false;
        refreshMyStocksData(hasRequest);

        // Posts a second, delayed refresh on mHandler one second after the immediate one.
        mHandler.postDelayed(new MyStockDelayedRefreshRunnable(MyStockFragment.this), 1000);
        QWTimer.getInstance().register(MyStockFragment.this);

        if (mGeneralRefreshListWidget != null) {
            ListView mListview = mGeneralRefreshListWidget.getRefreshableView();

            if (mGeneralRefreshListWidget.getVisibility() == View.GONE) {
                mGeneralRefreshListWidget.setVisibility(View.VISIBLE);
            }

            if (mListViewOnItemClickListener != null && mListview != null) {
                // Listeners are attached again because myStockNullDo and showQuoteListData may
                // have swapped the list adapter.
                mListview.setOnItemClickListener(mListViewOnItemClickListener);
            }

            if (mListViewOnItemLongClickListener != null && mListview != null) {
                mListview.setOnItemLongClickListener(mListViewOnItemLongClickListener);
            }
        }

        Button nextButton = getHeader().getLeftBtn1();
        nextButton.setText("编辑");
        nextButton.setVisibility(View.VISIBLE);

        // The empty placeholder shows with a delegate only when it has no codes. Without a
        // delegate it shows only when the user is not logged in and mStocks is empty; logged-in
        // users never see it in that branch.
        if (mGMUCallback != null) {
            if (mGMUCallback.getStockCodes() == null || mGMUCallback.getStockCodes().length == 0) {
                if (mStockEmptyPlus.getVisibility() != View.VISIBLE) {
                    mStockEmptyPlus.setVisibility(View.VISIBLE);
                }
            } else {
                if (mStockEmptyPlus.getVisibility() != View.GONE) {
                    mStockEmptyPlus.setVisibility(View.GONE);
                }
            }
        } else {
            if (!AppConfig.checkLoginAuth(getActivity())) {
                if (mStocks == null || mStocks.length == 0) {
                    if (mStockEmptyPlus.getVisibility() != View.VISIBLE) {
                        mStockEmptyPlus.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mStockEmptyPlus.getVisibility() != View.GONE) {
                        mStockEmptyPlus.setVisibility(View.GONE);
                    }
                }
            } else {
                if (mStockEmptyPlus.getVisibility() != View.GONE) {
                    mStockEmptyPlus.setVisibility(View.GONE);
                }
            }

        }

        if (mLastClickHeader != -1) {
            // Replays the remembered sort with currentSortMode unchanged, so icons and ordering
            // match what the user last chose.
            TextView tx = (TextView) findViewById(mLastClickHeader);
            if (tx != null) {
                changeColumnHeaderStatusAndSort(tx);
                if (!mCurrentVarFieldName.contains("涨")) {
                    mVarFieldTv.setText(mCurrentVarFieldName);
                }
            }
        }
    }

    @Override
    public void registerForContextMenu(View view) {
        super.registerForContextMenu(view);
    }

    /**
     * 读取自选股列表并生成对应的行情模型
     */
    private void loadMyStocksData(boolean refresh) {
        if (mRankStockModelMaps == null) {
            mRankStockModelMaps = new HashMap<String, RealtimeViewModel>();
        }
        mRankStockModelList = new ArrayList<RealtimeViewModel>();

        String[] stockCodes;
        if (mGMUCallback != null) {
            stockCodes = mGMUCallback.getStockCodes();
        } else {
            stockCodes = ApplicationTool.getInstance().getRuntimeConfig(getActivity()).getMyStock();
        }

        // A list whose first code is "" counts as empty even if later entries hold codes, and so
        // does a null or zero-length list.
        boolean isEmpty = stockCodes == null || stockCodes.length == 0 || "".equals(stockCodes[0]);
        if (!isEmpty) {
            for (int i = 0; i < stockCodes.length; i++) {
                if (stockCodes[i] != null) {
                    isEmpty = false;
                    break;
                }
            }
        }

        if (isEmpty) {
            // myStockNullDo clears mStocks, so sendMyStockQuoteRequest, called next by
            // refreshMyStocksData, returns without a request.
            myStockNullDo();
            return;
        }

        // mStocks keeps one slot per input code, and skipped or unparsable codes leave null slots.
        // mRankStockModelList only gets models for non-null stocks, so the two can differ in
        // length.
        mStocks = new Stock[stockCodes.length];
        for (int i = 0; i < stockCodes.length; i++) {
            String code = stockCodes[i];
            if (TextUtils.isEmpty(code) || "null-".equals(code))
                continue;

            // Delegate codes carry the stock name, so they use the name-aware parser; runtime
            // config codes use parseStock.
            if (mGMUCallback == null) {
                mStocks[i] = QWQuoteBase.parseStock(code);
            } else {
                mStocks[i] = QWQuoteBase.parserStockHasName(code);
            }

            if (mStocks[i] != null) {
                String hashCodeType = QWQuoteBase.serializeStock(mStocks[i]);
                RealtimeViewModel viewModel;
                if (mRankStockModelMaps.containsKey(hashCodeType)) {
                    viewModel = mRankStockModelMaps.get(hashCodeType);
                } else {
                    viewModel = new RealtimeViewModel();
                    Realtime realtime = new Realtime();
                    viewModel.setRealtime(realtime);
                    realtime.setCode(mStocks[i].getStockCode());
                    realtime.setCodeType(mStocks[i].getCodeType());
                    mRankStockModelMaps.put(hashCodeType, viewModel);
                }
                mRankStockModelList.add(viewModel);
            }
        }

        // 按当前排序列和排序顺序在本地排序
        if (mSortType != null && currentSortMode != -1) {
            SortUtils sortUtils = SortUtils.getInstance();
            sortUtils.setmSortType(mSortType);
            sortUtils.setmOrderType(mOrderType);
            ArrayList<RealtimeViewModel> sortedList = new ArrayList<RealtimeViewModel>();
            sortedList.addAll(mRankStockModelList);
            try {
                Collections.sort(sortedList, sortUtils);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRankStockModelList = sortedList;
            mCurrentRankStockModels = mRankStockModelList;
        }

        // Draws now when sorting is off or this is not a refresh. For example, a descending header
        // click sets refresh true and mOrderType 1, so nothing is drawn here and the list waits
        // for the ranking request.
        if (mOrderType == -1 || !refresh) {
            showQuoteListData(QuoteUtils.filterMarketWithRealtimeViewModels(mMarketFilter, mRankStockModelList));
        }
    }

    /**
     * 自选股为空时的处理
     */
    private void myStockNullDo() {
        mStocks = null;

        if (mGeneralRefreshListWidget != null) {
            ListView mListview = mGeneralRefreshListWidget.getRefreshableView();
            if (mGeneralRefreshListWidget.getVisibility() == View.GONE) {
                mGeneralRefreshListWidget.setVisibility(View.VISIBLE);
            }

            mListview.setOnItemClickListener(mListViewOnItemClickListener);
            mListview.setAdapter(null);
           setListViewStyleConfig(mListview);
            mQuoteMyStockAdapter.notifyDataSetChanged();
            mGeneralRefreshListWidget.onRefreshComplete();
            mQuoteMyStockAdapter.setColumnIndex(mCurrentFlag);
        }

        if (mGMUCallback != null) {
            if (mGMUCallback.getStockCodes() == null || mGMUCallback.getStockCodes().length == 0) {
                if (mStockEmptyPlus.getVisibility() != View.VISIBLE) {
                    mStockEmptyPlus.setVisibility(View.VISIBLE);
                }
            } else {
                if (mStockEmptyPlus.getVisibility() != View.GONE) {
                    mStockEmptyPlus.setVisibility(View.GONE);
                }
            }
        } else {
            if (AppConfig.checkLoginAuth(getActivity()) || !(mStocks == null || mStocks.length == 0)) {
                if (mStockEmptyPlus.getVisibility() != View.GONE) {
                    mStockEmptyPlus.setVisibility(View.GONE);
                }
            } else if (mStockEmptyPlus.getVisibility() != View.VISIBLE) {
                mStockEmptyPlus.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 根据标志位，调用对应的请求方法
     */
    final void refreshMyStocksData(boolean refresh) {
        boolean disableUserManager = false;
        try {
            disableUserManager = GmuManager.getInstance().getMainGmuConfig()
                    .getConfig().getBoolean("disableUserManager");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        boolean visibility = AppConfig.checkLoginAuth(getActivity());

        if (mStockLoginLL != null) {
            if (disableUserManager || visibility) {
                // Logged in since the strip showed: the cloud list is merged in, and its reply
                // broadcasts the change.
                if (visibility && mStockLoginLL.getVisibility() == View.VISIBLE) {
                    ApplicationTool.getInstance().getRuntimeConfig(getActivity()).mergeCloudAndLocal(getActivity());
                }
                mStockLoginLL.setVisibility(View.GONE);
            } else {
                mStockLoginLL.setVisibility(View.VISIBLE);
            }
        }

        loadMyStocksData(refresh);
        sendMyStockQuoteRequest();

        if (mGmuConfig != null && mGmuConfig.getConfig().has("indexSubViews")) {
            sendIndexStockQuoteRequest();
        }
    }


    /**
     * Maps a column index to its field id. An index outside mVarField, or missing header views,
     * returns text unchanged and keeps mCurrentFlag. A valid index sets mCurrentFlag, and when the
     * id is non-empty also mSortType and the label; with the default ids, flag 1 selects
     * "COL_PRICE_CHANGE".
     */
    final String buildMyStockVarFieldInfo(int flag, String text) {


        if (mVarFieldTv == null || mVarField == null) {
            return text;
        }


        if (flag >= mVarField.length) {
            return text;
        }

        mCurrentFlag = flag;

        String var = mVarField[flag];


        if (!TextUtils.isEmpty(var)) {
            mSortType = QWQuoteBase.getSortType(var);

            text = QWQuoteBase.getFieldText(var);
            mCurrentVarFieldName = text;
        }

        return text;
    }

    /**
     * 将"名称=市场=代码"形式的证券字符串解析为证券列表
     */
    public ArrayList<Stock> loadMyStock(String[] stockCodes) {

        ArrayList<Stock> list = new ArrayList<Stock>();
        if (stockCodes == null || stockCodes.length <= 0)
            return list;
        for (int i = 0; i < stockCodes.length; i++) {
            if (TextUtils.isEmpty(stockCodes[i])
                    || "null-".equals(stockCodes[i]))
                continue;

            Stock stock = QWQuoteBase.parserStockHasName(stockCodes[i]);
            if (stock != null)
                list.add(stock);
        }
        return list;
    }

    /**
     * 重置排序状态及表头排序图标
     */
    final void resetSort() {

        mSortType = null;

        mOrderType = -1;

        currentSortMode = -1;

        ImageView imageView = (ImageView) findViewById(ResUtil.getID(getActivity(), "stock_price_head_img"));
        if (imageView != null)
            imageView.setImageDrawable(mDefaultDrawable);

        ImageView variImage2 = (ImageView) findViewById(ResUtil.getID(getActivity(), "varfield_head_img"));
        if (variImage2 != null)
            variImage2.setImageDrawable(mDefaultDrawable);
    }

    /**
     * 请求我的自选股行情数据
     */
    private void sendMyStockQuoteRequest() {


        IDataCenter dataCenter = DataCenterFactory.getDataCenter(getActivity());
        if (mStocks == null || mStocks.length == 0) {
            return;
        }
        Map<QWQuoteBase.StockCategory, List<Stock>> categoryMap = new HashMap<QWQuoteBase.StockCategory, List<Stock>>();
        for (int i = 0; i < mStocks.length; i++) {
            if (categoryMap.containsKey(QWQuoteBase.getStockCategory(mStocks[i]))) {
                categoryMap.get(QWQuoteBase.getStockCategory(mStocks[i])).add(mStocks[i]);
            } else {
                categoryMap.put(QWQuoteBase.getStockCategory(mStocks[i]), new ArrayList<Stock>());
                categoryMap.get(QWQuoteBase.getStockCategory(mStocks[i])).add(mStocks[i]);
            }
        }
        if (mSortType == null) {
            for (Map.Entry<QWQuoteBase.StockCategory, List<Stock>> entry : categoryMap.entrySet()) {
                // 按证券类别分组请求
                dataCenter.loadListRealtime(entry.getValue().toArray(new Stock[0]), mHandler, "query_my_stock");
            }
        } else if (mOrderType != -1) {
            for (Map.Entry<QWQuoteBase.StockCategory, List<Stock>> entry : categoryMap.entrySet()) {
                dataCenter.loadRankingStocksData(entry.getValue().toArray(new Stock[0]), mSortType,
                        mOrderType, mHandler, "query_my_stock");
            }
        }
    }

    /**
     * 设置列表视图
     */
    private void setGeneralRefreshListWidget(View view) {
        mGeneralRefreshListWidget = (QwGeneralRefreshListWidget) view.findViewById(ResUtil.getID(getActivity(), "refresh_list_myStock"));
        mGeneralRefreshListWidget.setMode(1);
        setListviewRefreshLitener();
    }

    /**
     * 初始化列表表头
     */
    private void setGeneralRefreshListWigetTableHead(View layoutView) {

        // The RankHeader objects are stored as view tags below, so the shared head click listener
        // can read each header's sort type.
        RankHeader curheader = new RankHeader(
                4099, "现价", "", false, true,
                QWQuoteBase.SORT.NEW_PRICE, -1);

        RankHeader varheader = new RankHeader(
                4116, "涨跌幅", "", false, true,
                QWQuoteBase.SORT.PRICE_CHANGE_PERCENT, -1);

        // Each icon is loaded once and sized to its minimum width and height, so later calls reuse
        // the same Drawable objects.
        if (mAscDrawable == null) {
            mAscDrawable = mContext.getResources().getDrawable(ResUtil.getDrawableId(getActivity(), "hlms_mystock_arrow_up_gray"));
            mAscDrawable.setBounds(0, 0, mAscDrawable.getMinimumWidth(),
                    mAscDrawable.getMinimumHeight());
        }

        if (mDescDrawable == null) {
            mDescDrawable = mContext.getResources().getDrawable(ResUtil.getDrawableId(getActivity(), "hlms_mystock_arrow_down_gray"));
            mDescDrawable.setBounds(0, 0, mDescDrawable.getMinimumWidth(),
                    mDescDrawable.getMinimumHeight());
        }

        if (mDefaultDrawable == null) {
            mDefaultDrawable = mContext.getResources().getDrawable(ResUtil.getDrawableId(getActivity(), "hlms_qii_mystock_spinner_other"));
            mDefaultDrawable.setBounds(0, 0, mDefaultDrawable.getMinimumWidth(),
                    mDefaultDrawable.getMinimumHeight());
        }

        mTableHeadLl = (LinearLayout) layoutView.findViewById(ResUtil.getID(this.getActivity(), "refresh_list_head"));
        mStockNameContainerLL = (RelativeLayout) layoutView.findViewById(ResUtil.getID(this.getActivity(), "stock_name_container"));
        mStockNameCodeComTv = (TextView) layoutView.findViewById(ResUtil.getID(this.getActivity(), "stock_name_head"));
        mStockNameCodeComImage = (ImageView) layoutView.findViewById(ResUtil.getID(this.getActivity(), "stock_name_head_img"));
        mPriceTv = (TextView) layoutView.findViewById(ResUtil.getID(this.getActivity(), "stock_price_head"));
        mVarFieldTv = (TextView) layoutView.findViewById(ResUtil.getID(this
                .getActivity(), "varfield_head"));
        mTableSpliteLine = layoutView.findViewById(ResUtil.getID(this.getActivity(), "mystockSpliteLine"));

        mStockEmptyPlus = (RelativeLayout) layoutView.findViewById(ResUtil.getID(getActivity(), "stockempty"));
        mStockEmptyPlusIcon = (ImageView) layoutView.findViewById(ResUtil.getID(getActivity(), "stockempty_icon"));

        mPriceTv.setTag(curheader);
        mPriceTv.setOnClickListener(headOnClickListener);
        mVarFieldTv.setTag(varheader);
        mVarFieldTv.setOnClickListener(headOnClickListener);
        mStockNameContainerLL.setOnClickListener(headOnClickListener);
        // The price, variable column, name container and empty-state icon all share
        // headOnClickListener, which tells them apart by view.
        mStockEmptyPlusIcon.setOnClickListener(headOnClickListener);
    }

    /**
     * 显示自选股行情列表
     */
    final void showQuoteListData(ArrayList<RealtimeViewModel> models) {

        if (mQuoteMyStockAdapter == null) {
            mQuoteMyStockAdapter = new MyStockAdapter(this.mContext, getActivity());
            mQuoteMyStockAdapter
                    .setColumnChangeListener(myStockVarFieldChangeOnClickListener);

            ListView mListview = mGeneralRefreshListWidget.getRefreshableView();
            if (mGeneralRefreshListWidget.getVisibility() == View.GONE) {
                mGeneralRefreshListWidget.setVisibility(View.VISIBLE);
            }
            if (mGmuStyleObj != null) {
                mQuoteMyStockAdapter.setStyle(mGmuStyleObj);
            }
            if (mGmuConfig != null) {
                mQuoteMyStockAdapter.setDisplayConfig(mGmuConfig.getConfig());
            }

            mListview.setOnItemClickListener(mListViewOnItemClickListener);
            mListview.setAdapter(mQuoteMyStockAdapter);
            setListViewStyleConfig(mListview);
        } else if (mGeneralRefreshListWidget.getRefreshableView().getAdapter() == null) {
            ListView mListview = mGeneralRefreshListWidget.getRefreshableView();
            mListview.setAdapter(mQuoteMyStockAdapter);
            setListViewStyleConfig(mListview);
        }


        mQuoteMyStockAdapter.setColumns(mVarField);
        mQuoteMyStockAdapter.setColumnIndex(mCurrentFlag);
        mQuoteMyStockAdapter.setModels(models);
        mGeneralRefreshListWidget.onRefreshComplete();

        // 显示自选股时，自选股名称对应的字段显示当前选中市场
        if (mMarketAdapter != null && models != null) {
            if (mMarketAdapter.selectedPosition == 0) {
                String text = mContext
                        .getString(ResUtil.getStringId(getActivity(), "hlms_my_stock_all_kinds_market"));
                mStockNameCodeComTv.setText(text);
            } else {
                String titleText = mMarketAdapter
                        .getKindAt(mMarketAdapter.selectedPosition);
                if (titleText != null) {
                    titleText = titleText.substring(0,
                            titleText.indexOf("(") + 1)
                            + models.size() + ")";
                    mStockNameCodeComTv.setText(titleText);
                }
            }
        }
    }

    /**
     * 按照当前选中的市场显示对应的自选股列表
     *
     * @param mSelectionIndex 当前选中对应的序号
     */
    final void showStockListByFiliterMarket(int mSelectionIndex) {

        if (filterList == null) {
            mStockNameCodeComTv.setText(getString(ResUtil.getStringId(getActivity(), "hlms_my_stock_all_kinds_market")));
        } else if (mSelectionIndex < filterList.size() + 1) {
            if (mSelectionIndex == 0) {
                mMarketFilter = "";
            } else {
                mMarketFilter = filterList.get(mSelectionIndex - 1).get(
                        "markets");
            }
        }
        if (mRankStockModelList != null) {
            ArrayList<RealtimeViewModel> list = QuoteUtils.filterMarketWithRealtimeViewModels(
                    mMarketFilter, mRankStockModelList);

            showQuoteListData(list);
        }
    }

    /**
     * 表头点击排序
     */
    final void tableHeadColumnSortOnClickListener(View v) {

        TextView mVTextView = null;

        if (v instanceof TextView) {
            mVTextView = (TextView) v;
        } else if (v instanceof RelativeLayout) {
            mVTextView = (TextView) v.findViewById(ResUtil.getID(getActivity(), "varfield_head"));
        } else {
            return;
        }

        if (mLastClickHeader != mVTextView.getId()) {
            currentSortMode = -1;
        }

        // 降序-->升序-->默认
        if (currentSortMode == -1) {
            currentSortMode = SORT_DOWN;
        } else if (currentSortMode == SORT_DOWN) {
            currentSortMode = SORT_UP;
        } else if (currentSortMode == SORT_UP) {
            currentSortMode = -1;
        }

        changeColumnHeaderStatusAndSort(mVTextView);
    }

    /**
     * 降序
     */
    private static final int SORT_DOWN = 1;
    /**
     * 升序
     */
    private static final int SORT_UP = 0;


    protected int getmOrderType() {
        return mOrderType;
    }

    protected QWQuoteBase.SORT getmSortType() {
        return mSortType;
    }

    /**
     * 状态切换监听
     */
    private ColumnChangeListener myStockVarFieldChangeOnClickListener = new MyStockSortListener(this);

    /**
     * listview的长按监听器
     */
    private AdapterView.OnItemLongClickListener mListViewOnItemLongClickListener = new MyStockItemLongClickListener(this);

    /**
     * Acts on the row in SelectedView, matching the first model whose stock code appears in the
     * row's code text. "gototop" moves that model to index 0, and any other view removes it.
     * Without a delegate the new order is serialized and saved to the runtime config; with one,
     * "delet" passes the removed stock to setStocks and "gototop" passes the whole list to
     * setLocalStocks.
     */
    public void handlePopupWindowEvent(View v) {
        if (SelectedView != null) {
            String selectName = ((TextView) SelectedView.findViewById(ResUtil.getID(mContext, "stock_code"))).getText().toString();
            for (int i = 0; i < mRankStockModelList.size(); i++) {
                if (selectName.contains(mRankStockModelList.get(i).getStock().getStockCode())) {
                    RealtimeViewModel model = mRankStockModelList.remove(i);
                    if (v.getId() == ResUtil.getID(this.getActivity(), "gototop")) {
                        mRankStockModelList.add(0, model);
                    }
                    if (mGMUCallback == null) {
                        if (mRankStockModelList != null) {
                            int length = mRankStockModelList.size();
                            String[] stockCodes = new String[length];
                            for (int k = 0; k < length; k++) {
                                Stock stock = mRankStockModelList.get(k).getStock();
                                if (stock != null) {
                                    stockCodes[k] = stock.getStockName() + "="
                                            + stock.getCodeType() + "="
                                            + stock.getStockCode();
                                }
                            }
                            // Runs the strings back through the parser, so null slots from stocks
                            // without a Stock are dropped before serializing.
                            ArrayList<Stock> list = loadMyStock(stockCodes);
                            String jsonValue = "";

                            if (list != null && list.size() != 0) {
                                if (list != null && list.size() > 0) {
                                    for (Stock t : list) {
                                        if (jsonValue.length() > 0) {
                                            jsonValue = jsonValue + "," + QWQuoteBase.serializeStock(t);
                                        } else {
                                            jsonValue = QWQuoteBase.serializeStock(t);
                                        }
                                    }
                                }
                            }
                            RuntimeConfig mRuntimeConfig = ApplicationTool.getInstance().getRuntimeConfig(mContext);
                            // An emptied list is written with saveMyStocksToConfig, while a
                            // non-empty list goes to saveMyStock along with the login state.
                            if (jsonValue.equals("")) {
                                mRuntimeConfig.saveMyStocksToConfig(jsonValue);
                            } else if (AppConfig.checkLoginAuth(mContext)) {
                                mRuntimeConfig.saveMyStock(jsonValue, true);
                            } else {
                                mRuntimeConfig.saveMyStock(jsonValue, false);
                            }
                            loadMyStocksData(false);
                        }
                    } else if (v.getId() == ResUtil.getID(this.getActivity(), "delet")) {
                        ArrayList<Stock> list = new ArrayList<Stock>();
                        list.add(model.getStock());
                        mGMUCallback.setStocks(list);
                        loadMyStocksData(false);
                    } else if (v.getId() == ResUtil.getID(this.getActivity(), "gototop")
                            && mRankStockModelList != null && mRankStockModelList.size() != 0) {

                        int length = mRankStockModelList.size();
                        String[] stockCodes = new String[length];
                        ArrayList<Stock> list = new ArrayList<Stock>();

                        for (int i1 = 0; i1 < length; i1++) {
                            Stock stock = mRankStockModelList.get(i1).getStock();
                            if (stock != null) {
                                stockCodes[i1] = stock.getStockName() + "="
                                        + stock.getCodeType() + "="
                                        + stock.getStockCode();
                            }
                        }

                        list = loadMyStock(stockCodes);

                        mGMUCallback.setLocalStocks(list);
                        loadMyStocksData(false);
                    }

                    // Placeholder rule of the non-delegate branch of onVisible, applied to the
                    // reloaded mStocks.
                    if (!AppConfig.checkLoginAuth(this.getActivity())) {
                        if (mStocks == null || mStocks.length == 0) {
                            if (mStockEmptyPlus.getVisibility() != View.VISIBLE) {
                                mStockEmptyPlus.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (mStockEmptyPlus.getVisibility() != View.GONE) {
                                mStockEmptyPlus.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (mStockEmptyPlus.getVisibility() != View.GONE) {
                            mStockEmptyPlus.setVisibility(View.GONE);
                        }
                    }
                    // Only the first matching row is acted on; the list was modified in the loop,
                    // so iteration stops here.
                    break;
                }
            }
        }

    }

    View.OnClickListener popupwindowOnclick = new MyStockPopupClickListener(this);

    private AdapterView.OnItemClickListener mListViewOnItemClickListener = new MyStockItemClickListener(this);

    /**
     * 指数行情 handler
     */
    private Handler indexQuoteHandler = new MyStockIndexHandler(this);

    // 设置列表分隔线风格

    public void setListViewStyleConfig(ListView listView) {
        if (spliteLineC != Integer.MIN_VALUE) {
            listView.setDivider(new ColorDrawable(spliteLineC));
            listView.setDividerHeight(1);
        }

    }

    /**
     * 自选股广播接收 注入传递消息的广播
     */
    private QiiQuoteMyStockBroadcastReceiver myStockBroadcast;

    /**
     * 向自选股注册同步消息广播
     */
    private void register() {

        if (myStockBroadcast == null) {
            myStockBroadcast = new QiiQuoteMyStockBroadcastReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("qii.change.my.stock.list.Action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myStockBroadcast, intentFilter);
    }

    /**
     * 设置计时器刷新间隔
     */
    @Override
    public void setTimerInterval() {
        int refreshTime = 0;
        refreshTime = QuoteUtils.getRefreshTime();
        QWTimer.getInstance().setTimerInteval(refreshTime);
    }

    /**
     * 自选股行情数据 handler
     */
    Handler mHandler = new Handler(new MyStockQuoteHandlerCallback(this));
    private LinearLayout mStockLoginLL;
    private View mTableSpliteLine;
    private ImageView mStockEmptyPlusIcon;

    /**
     * 列表头部点击事件监听
     */
    private View.OnClickListener headOnClickListener = new HeadClickListener(this);

    // 发送指数刷新
    public void sendIndexStockQuoteRequest() {
        try {
            IDataCenter dataCenter = DataCenterFactory
                    .getDataCenter(MyStockFragment.this.getActivity());

            ArrayList<Stock> stocks;

            stocks = new ArrayList<Stock>();

            if (indexCodeJSONArray.length() > 0) {
                for (int i = 0; i < indexCodeJSONArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) indexCodeJSONArray.get(i);
                    Stock stock = new Stock();
                    stock.setStockCode(jsonObject.getString("stockCode"));
                    stock.setCodeType(jsonObject.getString("codeType"));
                    stocks.add(stock);
                }
            }


            dataCenter.loadListRealtime(stocks.toArray(new Stock[0]), indexQuoteHandler,
                    "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Static, so it is shared by every instance and by openGMU calls.
     */
    private static boolean isMenuFragment = false;

    /**
     * Replaces mVarField with the "thirdColumnIds" entries. If reading fails partway, the new
     * array keeps null slots, and buildMyStockVarFieldInfo skips those because TextUtils.isEmpty
     * is true for null.
     */
    private void getAndParserGmuVarColumn() {
        if (mGmuConfig == null) {
            return;
        }
        JSONObject config = mGmuConfig.getConfig();
        if (config == null) {
            return;
        }
        try {
            if (config.has("thirdColumnIds")) {
                JSONArray array = config.getJSONArray("thirdColumnIds");
                if (array != null) {
                    mVarField = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        mVarField[i] = array.getString(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a "filters" entry the filter icon is hidden and the name header stops reacting to
     * clicks, so the market popup cannot be opened.
     */
    private void getMyStockGumConfig() {
        getAndParserGmuVarColumn();
        filterList = QuoteUtils.getMarketFilterParser(this.mGmuConfig);
        if (!mGmuConfig.getConfig().has("filters")) {
            mStockNameCodeComImage.setVisibility(View.GONE);
            mStockNameContainerLL.setOnClickListener(null);
        }
        getMyStockGumStyleAndInitView();
    }

    /**
     * Applies the header background and text colours only when they are configured; mGmuStyleObj
     * is kept for the adapter and for the colours read in onInitPage.
     */
    private void getMyStockGumStyleAndInitView() {
        if (mGmuConfig != null) {
            mGmuStyleObj = mGmuConfig.getStyle();
        }

        if (mGmuStyleObj == null)
            return;

        int backgroundColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj,
                "backgroundColor");
        int tabTextColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj,
                "tabViewTextColor");

        if (backgroundColor != Integer.MIN_VALUE) {
            mTableHeadLl.setBackgroundColor(backgroundColor);
        }

        if (tabTextColor != Integer.MIN_VALUE) {
            mStockNameCodeComTv.setTextColor(tabTextColor);
            mPriceTv.setTextColor(tabTextColor);
            mVarFieldTv.setTextColor(tabTextColor);
        }
    }

    /**
     * 初始化指数行情区域，读取指数配置及别名
     */
    private void initIndexQuoteWidget(View layoutView) {
        indexHeadContainer = (LinearLayout) layoutView.findViewById(ResUtil.getID(getActivity(), "index_head"));
        indexQuoteGridView = (GridView) layoutView.findViewById(ResUtil.getID(getActivity(), "my_stock_index_gridview"));
        int normalColor = GmuConfig.getGmuStyleColorValue(mGmuConfig.getStyle(), "tableCellBackgroundColor");
        int highlightedColor = GmuConfig.getGmuStyleColorValue(mGmuConfig.getStyle(), "tableCellHighlightedColor");
        indexQuoteGridView.setSelector(GmuUtils.createSelector(normalColor, highlightedColor));
        indexQuoteGridView.setOnItemClickListener(new MyStockIndexItemClickListener(this));

        try {
            if (mGmuConfig != null && mGmuConfig.getConfig().has("indexSubViews")) {
                if (indexCodeJSONArray.length() == 0) {
                    indexCodeJSONArray = mGmuConfig.getConfig().getJSONArray("indexSubViews");
                }
            } else {
                indexHeadContainer.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (indexCodeJSONArray != null) {
                int length = indexCodeJSONArray.length();
                mAliass = new String[length];
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = indexCodeJSONArray.getJSONObject(i);
                    if (jsonObject != null && jsonObject.has("alias")) {
                        mAliass[i] = jsonObject.getString("alias");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter is created once and starts on row 0 (all markets), while the ListView and the
     * PopupWindow are rebuilt on each call. The width is 100 dp in pixels; for example, density
     * 2.0 gives 200 px.
     */
    private void initStockMarketListWindow() {
        loadMarketKindsList();
        if (mMarketAdapter == null) {
            mMarketAdapter = new MarketKindsAdapter(MyStockFragment.this,
                    getActivity(), mMarketKindsList);
            mMarketAdapter.selectedPosition = 0;
        }
        mMarketFKindsListView = new ListView(getActivity());

        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mMarketFKindsListView.setLayoutParams(mParams);

        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
        mMarketFKindsListView.setDivider(drawable);
        mMarketFKindsListView.setDividerHeight(0);
        mMarketFKindsListView.setAdapter(mMarketAdapter);
        mMarketFKindsListView.setSelector(new ColorDrawable(0xFFF2F2F2));
        mMarketFKindsListView.setOnItemClickListener(new MarketItemClickListener(MyStockFragment.this));

        mMarketListWindow = new PopupWindow(mMarketFKindsListView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        float factor = getResources().getDisplayMetrics().density;
        float fixWidth = 100;
        mMarketListWindow.setWidth(Math.round(fixWidth * factor));
        mMarketListWindow.setBackgroundDrawable(getResources().getDrawable(
                ResUtil.getDrawableId(this.getActivity(), "hlms_qii_mystock_spinner_bg")));
        mMarketListWindow.setOutsideTouchable(true);
        mMarketListWindow.setAnimationStyle(android.R.anim.fade_in);
    }

    /**
     * Publishes the stocks in the current model order; models without a Stock add null entries.
     */
    public void setMyStocksToApplication() {
        ArrayList<Stock> stocks = new ArrayList<Stock>();
        if (mRankStockModelList != null) {

            for (RealtimeViewModel realtimeViewModel : mRankStockModelList) {
                stocks.add(realtimeViewModel.getStock());
            }
        }
        ApplicationTool.getInstance().setStockLists(stocks);
    }

    /**
     * Row 0 becomes the all-markets label with the total model count, and row i+1 becomes
     * filterList entry i's title with the count of models in its markets. For example, 7 models
     * with 3 in the first market give "All(7)", "A(3)", ... Rows are updated in place, and rows
     * past the current filterList size are left as they were.
     */
    final void loadMarketKindsList() {

        if (mMarketKindsList == null) {
            mMarketKindsList = new ArrayList<String>();
            mMarketKindsList.add(mContext.getResources().getString(ResUtil.getStringId(getActivity(), "hlms_mt_QuanBu")));
        }

        if (filterList != null) {

            int c1 = filterList.size();

            for (int i = 0; i < c1; i++) {

                int c2 = 0;
                if (mRankStockModelList != null
                        && mRankStockModelList.size() != 0) {
                    ArrayList<RealtimeViewModel> filteredModels = QuoteUtils.filterMarketWithRealtimeViewModels(
                            filterList.get(i).get("markets"),
                            mRankStockModelList);
                    c2 = filteredModels.size();
                }

                if (i + 1 >= mMarketKindsList.size()) {
                    mMarketKindsList.add(filterList.get(i).get(
                            "title") + "(" + c2 + ")");
                } else {
                    mMarketKindsList.set(i + 1, filterList.get(i).get(
                            "title") + "(" + c2 + ")");
                }
            }

        }

        int c2 = 0;
        if (mRankStockModelList != null) {
            c2 = mRankStockModelList.size();
        }

        mMarketKindsList.set(
                0,
                mContext.getResources().getString(
                        ResUtil.getStringId(getActivity(), "hlms_mt_QuanBu"))
                        + "(" + c2 + ")");
    }

    /**
     * Row view read by handlePopupWindowEvent to find which stock to move or remove.
     */
    View SelectedView = null;

    private int loginButtonColor = Integer.MIN_VALUE;

    /**
     * 根据当前排序模式更新表头排序图标并刷新数据
     */
    @TargetApi(16)
    private void changeColumnHeaderStatusAndSort(TextView view) {
        ImageView attachedView = null;
        ImageView otherView = null;

        if (mStocks == null || mStocks.length == 0) {
            return;
        }

        hasRequest = true;

        mOrderType = currentSortMode;

        if (view.getId() == ResUtil.getID(getActivity(), "stock_price_head")) {
            attachedView = (ImageView) findViewById(ResUtil.getID(getActivity(), "stock_price_head_img"));
            otherView = (ImageView) findViewById(ResUtil.getID(getActivity(), "varfield_head_img"));
        } else if (view.getId() == ResUtil.getID(getActivity(), "varfield_head")) {
            attachedView = (ImageView) findViewById(ResUtil.getID(getActivity(), "varfield_head_img"));
            otherView = (ImageView) findViewById(ResUtil.getID(getActivity(), "stock_price_head_img"));
        }

        switch (currentSortMode) {
            case -1:// 排序关闭
                if (attachedView != null) {
                    attachedView.setImageDrawable(mDefaultDrawable);
                }
                if (otherView != null) {
                    otherView.setImageDrawable(mDefaultDrawable);
                }
                refreshMyStocksData(hasRequest);
                break;
            case 0:// 升序
                if (attachedView != null) {
                    attachedView.setImageDrawable(mAscDrawable);
                }
                if (otherView != null) {
                    otherView.setImageDrawable(mDefaultDrawable);
                }
                refreshMyStocksData(hasRequest);
                break;
            case 1:// 降序
                if (attachedView != null) {
                    attachedView.setImageDrawable(mDescDrawable);
                }
                if (otherView != null) {
                    otherView.setImageDrawable(mDefaultDrawable);
                }
                refreshMyStocksData(hasRequest);
                break;
            default:
                break;
        }
    }

    public void setListviewRefreshLitener() {
        // The pull-to-refresh gesture on the list goes to MyStockRefreshListener, which is given
        // this fragment.
        mGeneralRefreshListWidget.setOnRefreshListener(new MyStockRefreshListener(this));

    }

}
