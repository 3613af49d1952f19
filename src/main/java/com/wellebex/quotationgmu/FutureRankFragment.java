/*
 * Shows a ranked, paged table of futures quotes, and can also show a summary row for a related
 * index. The page arguments supply the markets, sort column, order and extra columns. openGMU
 * keeps one fragment per page id and either places it in a container or launches
 * FragmentWrapperActivity. onInitPage reads the arguments and builds the table headers. onVisible
 * loads the first page and registers with QWTimer, whose ticks call refreshScrollTable to
 * re-request the rows already shown; mRequestResource and mCurrentSortFlag record why, and with
 * which sort, the latest request was sent.
 */
package com.wellebex.quotationgmu;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListContentWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListHeadWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableRefreshListWidget;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 期货排行结果
 */
public class FutureRankFragment extends GMUBaseFragment implements QWTimer.ITimerCallback {
    private static final String TAG = FutureRankFragment.class.getSimpleName();
    QwScrollTableRefreshListWidget scrollTableRefreshView = null;
    QwScrollTableListWidget mScrollTableListView;
    List<RealtimeViewModel> mRealtimeViewModels = null;

    /**
     * Markets passed as-is to the ranking request; null if the argument is absent.
     */
    private String[] mMarkets = null;//排行需要
    private String mSortId;
    /**
     * Field names for the dynamic columns after the two fixed name/code columns; each name is
     * mapped through QWQuoteBase to a key, a header text and a sort type.
     */
    private String[] mFeilds = null;//列
    public static String getGMUName() {
        return "futurerank";
    }

    /**
     * Default sort only until getParam replaces it with QWQuoteBase.getSortType(mSortId).
     */
    QWQuoteBase.SORT sort_type = QWQuoteBase.SORT.PRICE_CHANGE_PERCENT;

    int mOrderType;
    /**
     * Start offset of the requested page; with mRequestCount it bounds the rows asked for, e.g.
     * begin 0 and count 50 request the first 50.
     */
    int mBegin = 0;
    int mRequestCount = 0;

    Context mContext;
    String title = "";
    /**
     * Must run before the headers are built, because getScrollTalbleRankColumnHeaders reads
     * mFeilds, mSortId and mOrderType set here.
     */
    private void getParam() {
        // The extras come with the page's arguments, in a container as in FragmentWrapperActivity.
        Bundle mIntent = getArguments();
        mSortId = mIntent.getString("key_qii_sorting_field");
        String orderTypeStr = mIntent
                .getString("qii_sorting_order_type");
        mMarkets = mIntent.getStringArray("qii_sorting_market_type");
        mFeilds = mIntent.getStringArray("key_qii_fields");
        title = mIntent.getString("title");
        showBusiFlag = mIntent.getBoolean(
                "showSpecialTags", false);


        // Only the presence of the key counts, not its value: it turns the special tags off and
        // sets the app-wide isFromFund flag to "true".
        if (mIntent.containsKey("isFromFund")) {
            showBusiFlag = false;
            AppConfig.setConfig("isFromFund", "true");
        }

        String relatedIndexString = mIntent.getString("relatedIndex");

        // A non-empty relatedIndex string must be a JSON object with stockCode and codeType; if
        // parsing fails, the stack trace is printed and the field keeps its earlier value.
        if(relatedIndexString != null && !TextUtils.isEmpty(relatedIndexString)) {
            try {
                relatedIndexJSONObject = new JSONObject(relatedIndexString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            relatedIndexJSONObject = null;
        }

        // The order type argument must be a decimal integer string, or parseInt throws and page
        // setup stops here.
        mOrderType = Integer.parseInt(orderTypeStr);
        sort_type = QWQuoteBase.getSortType(mSortId);
    }

    /**
     * 获取行情列表头数据list
     */
    final List<RankHeader> getScrollTalbleRankColumnHeaders() {
        // Integer.MIN_VALUE is passed through as the header color when there is no GMU config.
        int headerTextColor = Integer.MIN_VALUE;
        if (mGmuConfig != null) {
            headerTextColor = mGmuConfig.getStyleColor("headerTextColor") ;
        }
        List<RankHeader> RankHeaderList = new ArrayList<>();
        RankHeaderList.add(new RankHeader(4098, "名称/代码", "",
                true, false, QWQuoteBase.SORT.NO, -1, headerTextColor));// 第一列名称+代码
        RankHeaderList.add(new RankHeader(4097, "名称/代码", "",
                true, false, QWQuoteBase.SORT.NO, -1, headerTextColor));// 第二列名称+代码

        // Columns the backend cannot sort by are drawn gray so they don't look clickable; sortable
        // ones use the configured header color.
        if(mFeilds != null){
            for (int i = 0; i < mFeilds.length; i++) {// 动态的字段
                String fieldName = mFeilds[i];
                RankHeaderList.add(new RankHeader(
                        QWQuoteBase.sortNametoSortIntvalue(fieldName),
                        QWQuoteBase.sortNametoChineseName(fieldName), "", false,
                        QWQuoteBase.isSupportSort(fieldName),
                        QWQuoteBase.getSortType(fieldName),
                        -1,
                        QWQuoteBase.isSupportSort(fieldName) ? headerTextColor : Color.GRAY
                ));
            }

        } else {
            Log.e("FutureRankFragment", "mFeilds is null");
        }

        // 设置排序
        int sortType = QWQuoteBase.sortNametoSortIntvalue(mSortId);
        // Marks the sort direction on the first header whose key equals the key of the requested
        // sort field, then stops; if no header matches, no column shows a direction.
        for (int i = 0; i < RankHeaderList.size(); i++) {
            RankHeader temp = RankHeaderList.get(i);
            if (sortType == temp.key) {
                temp.setAscending(mOrderType);
                break;
            }
        }
        return RankHeaderList;
    }

    String mCurrentSortFlag;
    /**
     * 加载股票数据
     */
    protected void loadRankingStocksData() {
        IDataCenter dataCenter = DataCenterFactory.getDataCenter(mContext);
        // The tag joins sort type, order, request reason and start offset, so any change in one of
        // them yields a different tag; it is kept on the fragment and sent with the request.
        mCurrentSortFlag = sort_type.toString() + mOrderType + mRequestResource.toString()+mBegin;

        // Requests mRequestCount rows starting at mBegin from the configured markets, ordered by
        // sort_type and mOrderType.
        dataCenter.loadRankingStocksData(mMarkets, mBegin, mRequestCount, sort_type, mOrderType, mHandler, mCurrentSortFlag);
    }

    /**
     * Reads stockCode and codeType from the relatedIndex JSON; a missing key throws JSONException,
     * which is printed and skips the request.
     */
    private void loadRelatedIndexData() {
        try {
            String stockCode = relatedIndexJSONObject.getString("stockCode");
            String codeType = relatedIndexJSONObject.getString("codeType");
            Stock stock = new Stock(stockCode, codeType);
            IDataCenter dataCenter = DataCenterFactory.getDataCenter(mContext);
            dataCenter.loadRealtime(stock, relatedIndexHanler, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so the menu flag is shared by every call and instance: once a bundle sets it, it
     * keeps that value until a later bundle carrying the key changes it.
     */
    private static boolean isMenuFragment = false;

    /**
     * Returns false only for a null jsonObject. The context is cast to Activity before the
     * container check, so it must be an Activity on both paths.
     */
    public static boolean openGMU(Context context, JSONObject jsonObject,
                                  Bundle bundle) {
        boolean isOpenSuccess;

        if (null == jsonObject) {
            isOpenSuccess = false;
        } else {
            if (bundle != null
                    && bundle.containsKey("bundle_key_menu_fragment")) {
                isMenuFragment = bundle
                        .getBoolean("bundle_key_menu_fragment");
            }
            FragmentTransaction ft = ((Activity) context).getFragmentManager()
                    .beginTransaction();
            // optInt yields 0 when containerId is missing; 0 selects the path that starts a
            // separate wrapper activity.
            int containerId = jsonObject.optInt("containerId");

            String pageId = jsonObject.optString("pageid");
            // Reuses the fragment cached under this page id; a reused fragment keeps the arguments
            // it got when it was first created.
            FutureRankFragment testGMUFragment = (FutureRankFragment) GmuManager
                    .getInstance().getPageObjectFromGmuHasMap(pageId);

            if (null == testGMUFragment) {
                testGMUFragment = new FutureRankFragment();
                if (testGMUFragment != null) {
                    GmuManager.getInstance()
                            .savePageObjectToGmuHashMap(pageId, testGMUFragment);
                    testGMUFragment.setPageId(pageId);
                    // The raw input JSON travels inside the arguments bundle as a string.
                    bundle.putSerializable("bundle_key_gmu_input_params",
                            jsonObject.toString());
                    testGMUFragment.setArguments(bundle);

                    // In menu mode a new fragment must be added before it can be shown below;
                    // outside menu mode the replace call adds it.
                    if (isMenuFragment) {
                        if (containerId != 0) {

                            ft.add(containerId, testGMUFragment);
                        }
                    }
                } else {
                    return false;
                }
            }

            if (containerId != 0) {
                if (isMenuFragment) {
                    // Menu mode hides the current page instead of removing it, so switching back
                    // keeps its state.
                    if (PageManager.getInstance().getCurrentPage() instanceof Fragment) {
                        ft.hide((Fragment) PageManager.getInstance()
                                .getCurrentPage());
                    }
                    ft.show(testGMUFragment);
                } else {
                    ft.replace(containerId, testGMUFragment);
                    ft.attach(testGMUFragment);
                }

                ft.commit();
            } else {
                // Without a container, the fragment class name is put in the bundle so the wrapper
                // activity knows which fragment to host.
                Intent intent = new Intent();
                intent.setClass(context.getApplicationContext(),
                        FragmentWrapperActivity.class);
                bundle.putString("bundle_key_fragment_class",
                        FutureRankFragment.class.getName());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            isOpenSuccess = true;
        }
        return isOpenSuccess;
    }

    private QwScrollTableListHeadWidget.ScrollTableTitleSortOnClickListener scrollTableTitleSortOnClickListener = new FutureRankSortListener(
            this);

    private QwScrollTableListContentWidget.ScrollTableListItemOnClickListener mListViewOnItemClickListener = new FutureRankItemClickListener(
            this);

    /**
     * Ranking responses for both page loads and refreshes are delivered to RankDataHandler through
     * this handler.
     */
    Handler mHandler = new Handler(new RankDataHandler(this));


    /**
     * 刷新行情矩阵
     */
    private void refreshScrollTable() {
        // Nothing to refresh before the first page has arrived or when it was empty.
        if (mRealtimeViewModels == null || mRealtimeViewModels.size() == 0)
            return;
        // Collects the stocks currently shown, in row order, so the refresh asks for exactly those
        // rows rather than a new page from the markets.
        Stock[] stocks = new Stock[mRealtimeViewModels.size()];
        int i = 0;
        for (RealtimeViewModel realtimeViewMode : mRealtimeViewModels) {
            stocks[i++] = realtimeViewMode.getStock();
        }

        mCurrentSortFlag = sort_type.toString() + mOrderType + mRequestResource.toString()+mBegin;
        IDataCenter dataCenter = DataCenterFactory.getDataCenter(mContext);
        dataCenter.loadRankingStocksData(stocks, sort_type, mOrderType, mHandler, mCurrentSortFlag);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(inflater.getContext(), ResUtil.getLayout(inflater.getContext(), "hlqg_activity_qii_rank_future"), null);
        return view;
    }


    @Override
    protected void onInitPage() {
        // A fixed title is set first; a non-empty title argument later posts RankTitleUpdater to
        // the UI thread.
        setTitle("股指期货");
        getParam();
        mContext = getActivity();

        // Page size used by every ranking request.
        mRequestCount = 50;

        mScrollTableListView = (QwScrollTableListWidget) findViewById(ResUtil.getID(getActivity(), "combining_table_view"));
        List<RankHeader> RankHeaderList = getScrollTalbleRankColumnHeaders();
        // Turns on paging so more rows can be loaded after the first 50.
        mScrollTableListView.setTurnPage(true);//排行行情需要分页加载
        mScrollTableListView
                .setScrollTableTitle(
                        QuoteUtils.ScrollTableBusinessType.Rank,
                        RankHeaderList);
        mScrollTableListView
                .setScrollTableTitleSortOnClickListener(this.scrollTableTitleSortOnClickListener);
        mScrollTableListView
                .setScrollTableListItemOnClickListener(this.mListViewOnItemClickListener);
        mScrollTableListView.setScrollTableDefaultData(
                QuoteUtils.ScrollTableBusinessType.Rank,
                RankHeaderList, false, false
        );
        if (mGmuConfig != null) {
            QuoteGmuUtils.setScollTableViewGmuStyle(mScrollTableListView, mGmuConfig);
        }
        // The summary row is looked up and filled only when a related index was given; otherwise
        // these views stay null.
        if (relatedIndexJSONObject != null) {
            relateIndexContainer = (LinearLayout) findViewById(ResUtil.getID(getActivity(), "relateIndexContainer"));
            relateIndexContainer.setVisibility(View.VISIBLE);
            summary_stockName = (TextView) findViewById(ResUtil.getID(getActivity(), "summary_stockName"));
            summary_stockCode = (TextView) findViewById(ResUtil.getID(getActivity(), "summary_stockCode"));
            summary_newPrice = (TextView) findViewById(ResUtil.getID(getActivity(), "summary_newPrice"));
            summary_totalMoney = (TextView) findViewById(ResUtil.getID(getActivity(), "summary_totalMoney"));
            if (mGmuConfig != null) {
                summary_stockName.setTextColor(mGmuConfig.getStyleColor("stockNameColor"));
                summary_stockCode.setTextColor(mGmuConfig.getStyleColor("stockCodeColor"));
            }

            // Runs after mContext is assigned, because it asks the data center for the related
            // index quote.
            loadRelatedIndexData();
        }

        // Attaches the pull-to-refresh listener; see setScrollTableRefreshListener.
        setScrollTableRefreshListener();

        if (!TextUtils.isEmpty(title)) {

            getActivity().runOnUiThread(new RankTitleUpdater(this));
        }
    }

    /**
     * Why the latest request was sent: General on becoming visible, TimeRefresh from the timer,
     * TurnPage while paging.
     */
    RequestResource mRequestResource = RequestResource.General;
    boolean showMarketFlag = false;
    boolean showBusiFlag = false;

    @Override
    public void setTimerInterval() {
        // The timer interval comes from the app-wide quote refresh time.
        QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
    }

    @Override
    public void onTimer() {
        // Timer ticks are skipped during paging, since refreshScrollTable would otherwise replace
        // mCurrentSortFlag with a refresh tag.
        if (this.mRequestResource == RequestResource.TurnPage)
            return;
        this.mRequestResource = RequestResource.TimeRefresh;
        refreshScrollTable();
    }

    /**
     * 设置列表下拉刷新监听器
     */
    private void setScrollTableRefreshListener() {
        scrollTableRefreshView = mScrollTableListView.getScrollTableRefreshView();
        // Without a refresh view, the table has no pull-to-refresh and the listener is not set.
        if (scrollTableRefreshView == null)
            return;
        scrollTableRefreshView.setOnRefreshListener(new FutureRankRefreshListener(this));
    }


    @Override
    public void onVisible() {
        super.onVisible();
        // Becoming visible always reloads the page at mBegin and restarts the timer.
        mRequestResource = RequestResource.General;
        loadRankingStocksData();
        QWTimer.getInstance().register(this);
    }

    @Override
    public void onInVisible() {
        // The timer is removed before the base class hides the page, so no refresh ticks arrive
        // while the page is hidden.
        QWTimer.getInstance().remove(this);
        super.onInVisible();
    }

    private JSONObject relatedIndexJSONObject;

    LinearLayout relateIndexContainer;
    TextView summary_stockName, summary_stockCode, summary_newPrice, summary_totalMoney;
    Realtime relatedIndexRealtime;
    /**
     * Gets the realtime quote requested by loadRelatedIndexData for the summary row.
     */
    private Handler relatedIndexHanler = new Handler(new IndexRealtimeHandler(this));

}
