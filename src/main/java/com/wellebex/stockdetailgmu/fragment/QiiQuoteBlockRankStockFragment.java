/*
 * Shows one block's quote header (name, price, change percent, rise, flat and fall counts) above a
 * scrolling table of its member stocks, ranked by a sortable column. onInitPage reads the input
 * JSON and GMU config, binds the views and wires ContentItemClickListener, TitleSortClickListener
 * and PullRefreshListener. These listeners change the package-private fields mBegin, sort_type,
 * mOrderType and mRequestResource directly. onResume loads the block quote and a ranking page and
 * registers with QWTimer, and each tick re-requests quotes for the rows on screen until onPause
 * unregisters. Replies go to mHandler, and processBlockRankingData and processBlockRealtime turn
 * them into table rows and header text.
 */
package com.wellebex.stockdetailgmu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.IGMUPage;
import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListContentWidget.ScrollTableListItemOnClickListener;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListHeadWidget.ScrollTableTitleSortOnClickListener;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableRefreshListWidget;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWQuoteBase.SORT;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.utils.QWTimer.ITimerCallback;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QiiQuoteBlockRankStockFragment extends GMUBaseFragment implements IGMUPage, ITimerCallback {

    private TextView mBlockNameTV;
    private TextView mNewPriceTV;
    private TextView mPercentTV;
    private TextView mRiseCountTV;
    private TextView mFlatCountTV;
    private TextView mFallCountTV;

    QwScrollTableListWidget mScrollTableListView;


    private BlockItem mBlockItem;
    private LinearLayout mBlockRankStockMainBg;

    QwScrollTableRefreshListWidget scrollTableRefreshView = null;
    List<RealtimeViewModel> mBlockRealtimeViewModels = null;

    /**
     * Sort order sent with every ranking load and set on the default header. It starts at 1 and is
     * replaced by the status a header tap reports.
     */
    int mOrderType = 1;
    SORT sort_type = SORT.PRICE_CHANGE_PERCENT;

    /**
     * Row offset of the current page. Pull gestures shift it by 20 and a sort resets it to 0,
     * while onResume keeps it, so returning to the page reloads the same offset.
     */
    int mBegin = 0;

    /**
     * Number of rows asked for in each ranking load.
     */
    private int mRequestCount = 30;

    /**
     * Read by PullRefreshListener before a forward page turn; this class only gives it its initial
     * true.
     */
    boolean canTurnPage = true;
    private String mCurrentSortFlag;
    /**
     * These stay "--" unless the input params carry riseCount, flatCount or fallCount.
     */
    private String mRise = "--";
    private String mFall = "--";
    private String mFlat = "--";


    private IDataCenter mDataCenter;

    private JSONObject mGmuStyleConfig = null;
    Context mContext;
    private JSONObject mGmuPConfig = null;

    // The default sort's index in QWQuoteBase.getSortKeys(), which lists keys in SORT's order up to
    // PRICE_CHANGE_PERCENT; its header carries mOrderType, so the next tap turns the order.
    private int mSortIndex = sort_type.ordinal();
    private boolean showMarketFlag = false;
    private boolean showBusiFlag = false;

    /**
     * Kind of the latest load. onTimer skips refreshes while it is TurnPage, and
     * processBlockRankingData passes false instead of true for TimeRefresh replies.
     */
    RequestType mRequestResource = RequestType.General;

    // 表头排序
    private ScrollTableTitleSortOnClickListener scrollTableTitleSortOnClickListener = new TitleSortClickListener(this);

    /**
     * Builds the second title line from the quote timestamp, the trade date and trade status, plus
     * a time zone suffix for US stocks.
     */
    protected void changeSecondTitle(Realtime data) {
        long hhmm = data.getTimestamp();
        StringBuilder strBuff = new StringBuilder();
        // The timestamp divided by 1000 gets colons before its last four and last two digits, so
        // 93015000 becomes 93015 and then "9:30:15". A timestamp of 1000 or less shows "00:00:00".
        if (hhmm > 1000) {
            strBuff.append((hhmm / 1000));
            strBuff.insert(strBuff.length() - 4, ":");
            strBuff.insert(strBuff.length() - 2, ":");
        } else {
            strBuff.append("00:00:00");
        }

        strBuff.insert(0, "  ");

        long date = QWQuoteBase.getMarketTypeTradeDate(mBlockItem);
        // The date digits are put in front, the first four are dropped and a slash goes after the
        // next two, so an eight-digit value keeps its last four digits split by a slash. A date of
        // zero or less leaves only the time and adds no trade status.
        if (0 < date) {
            strBuff.insert(0, date);
            strBuff.delete(0, 4);
            strBuff.insert(2, "/");
            strBuff.insert(0, "  ");
            // 有交易日期时，在日期前面加上交易状态
            String tradeStatusChar = QuoteGmuUtils.getTradeStatusName(data.getTradeStatus());
            if (!TextUtils.isEmpty(tradeStatusChar))
                strBuff.insert(0, tradeStatusChar);
        }

        // 美股时追加时区后缀
        if (QWQuoteBase.isUsStock(mBlockItem)) {
            strBuff.append(" ");
            strBuff.append(QWQuoteBase.getMarketTypeTimeZone(mBlockItem.getCodeType()));
        }
        getHeader().setSecondTitle(strBuff.toString());
    }

    /**
     * Fills a new mBlockItem from the input JSON, with every key optional, then reads style and
     * config from mGmuConfig.
     */
    private void getParam(JSONObject param) {
        if (param != null) {
            mBlockItem = new BlockItem();
            // One try covers all the keys, so a failing read skips every key after it.
            try {
                if (param.has("stockCode"))
                    mBlockItem.setStockCode(param.getString("stockCode"));
                if (param.has("stockName"))
                    mBlockItem.setStockName(param.getString("stockName"));
                if (param.has("stocktype"))
                    mBlockItem.setCodeType(param.getString("stocktype"));
                if (param.has("fallCount")) {
                    mBlockItem.setFallCount(param.getString("fallCount"));
                    mFall = mBlockItem.getFallCount();
                }
                if (param.has("flatCount")) {
                    mBlockItem.setFlatCount(param.getString("flatCount"));
                    mFlat = mBlockItem.getFlatCount();
                }
                if (param.has("riseCount")) {
                    mBlockItem.setRiseCount(param.getString("riseCount"));
                    mRise = mBlockItem.getRiseCount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // showBusiFlag stays false unless the config holds a boolean showSpecialTags.
        if (null != mGmuConfig) {
            mGmuStyleConfig = this.mGmuConfig.getStyle();
            mGmuPConfig = this.mGmuConfig.getConfig();

            if (null != mGmuPConfig) {
                if (mGmuPConfig.has("showSpecialTags")) {
                    try {
                        showBusiFlag = mGmuPConfig.getBoolean("showSpecialTags");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Builds the table's column headers in display order, each tagged with a numeric column key.
     * The change-percent header is the only one given a SORT other than NO.
     */
    private List<RankHeader> getScrollTalbleRankColumnHeaders() {

        // Integer.MIN_VALUE is passed as the color when there is no GMU config.
        int titleDivideColor = Integer.MIN_VALUE;
        if (null != mGmuConfig) {
            titleDivideColor = mGmuConfig.getStyleColor("headerTextColor");
        }
        List<RankHeader> datas = new ArrayList<RankHeader>();
        datas.add(new RankHeader(4098, "\u540d\u79f0/\u4ee3\u7801", "", true, false, SORT.NO, -1, titleDivideColor));
        datas.add(new RankHeader(4097, "\u540d\u79f0/\u4ee3\u7801", "", true, false, SORT.NO, -1, titleDivideColor));
        datas.add(new RankHeader(4099, "\u73b0\u4ef7", "", false, false, SORT.NO, -1, titleDivideColor));
        datas.add(new RankHeader(4116, "\u6da8\u8dcc\u5e45", "", false, true, SORT.PRICE_CHANGE_PERCENT, -1,
                titleDivideColor));
        datas.add(new RankHeader(4117, "\u6da8\u8dcc", "", false, false, SORT.NO, -1, titleDivideColor));
        datas.add(new RankHeader(4119, "\u6210\u4ea4\u91cf", "", false, false, SORT.NO, -1, titleDivideColor));
        datas.add(new RankHeader(4115, "\u6362\u624b\u7387", "", false, false, SORT.NO, -1, titleDivideColor));

        //默认排序
        int current = QWQuoteBase.getSortKeys()[mSortIndex];
        // Only the first header whose key equals the default sort key gets the order.
        for (int i = 0; i < datas.size(); i++) {
            RankHeader header = datas.get(i);
            // mSortIndex is never reassigned in this class, so the marked header stays the default
            // one while mOrderType follows the latest tap.
            if (current == header.key) {
                header.setAscending(mOrderType);
                break;
            }
        }

        return datas;
    }

    /**
     * 加载数据
     */
    private void loadRealtime() {
        // Requests the block's own quote; it needs mDataCenter from onInitPage and mBlockItem from
        // getParam.
        mDataCenter.loadRealtime(mBlockItem, mHandler, null);
    }


    /**
     * Static entry that opens this page inside FragmentWrapperActivity, returning false only for a
     * null param. context must be an Activity and bundle must be non-null, since both are used
     * without checks.
     */
    static public boolean openGMU(Context context, JSONObject param, Bundle bundle) {
        if (null == param) {
            return false;
        } else {
            // The params travel as a JSON string under bundle_key_gmu_input_params.
            bundle.putSerializable("bundle_key_gmu_input_params", param.toString());
            Activity activity = (Activity) context;
            android.app.FragmentManager fm = activity.getFragmentManager();
            fm.beginTransaction();

            QiiQuoteBlockRankStockFragment p = null;
            // optString gives an empty string when pageid is absent, so all such calls share one
            // cache entry.
            String pageId = param.optString("pageid");
            // A fragment already cached for this pageid is reused; otherwise a new one is created,
            // cached and given the pageid.
            if (null == (p = (QiiQuoteBlockRankStockFragment) GmuManager.getInstance().getPageObjectFromGmuHasMap(pageId))) {
                // 保存到页面缓存中
                p = new QiiQuoteBlockRankStockFragment();
                if (null == p) {
                    return false;
                } else {
                    GmuManager.getInstance().savePageObjectToGmuHashMap(pageId, p);
                    p.setPageId(pageId);
                }
            }
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(), FragmentWrapperActivity.class);
            // The wrapper activity learns which fragment to show from this class name.
            bundle.putString("bundle_key_fragment_class", QiiQuoteBlockRankStockFragment.class.getName());
            intent.putExtras(bundle);
            context.startActivity(intent);
            return true;
        }
    }

    public static String getGMUName() {
        return "blockstocks";
    }

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment. Every load
     * passes this handler, so replies reach the BlockRankHandlerCallback built with this fragment.
     */
    Handler mHandler = new Handler(new BlockRankHandlerCallback(this));


    /**
     * Wraps each Realtime of a ranking reply in a RealtimeViewModel with its display code and
     * redraws the table with freshly built headers. It then ends any pull refresh and keeps the
     * rows for item taps and timer refreshes.
     */
    final void processBlockRankingData(QiiDataCenterMessage data) {
        ArrayList<Realtime> realtimes = (ArrayList<Realtime>) data.getMessageData(null);
        ArrayList<RealtimeViewModel> cacheData = new ArrayList<RealtimeViewModel>();
        int size = realtimes.size();
        for (int i = 0; i < size; i++) {
            Realtime r = realtimes.get(i);
            RealtimeViewModel viewModel = new RealtimeViewModel();
            viewModel.setStockCodeTypeComplexShow(QWQuoteBase.getDisplayCode(r.getStock()));
            viewModel.setRealtime(r);
            cacheData.add(viewModel);
        }

        // Only a TimeRefresh reply passes false as the fourth argument; every other kind passes
        // true.
        if (mRequestResource != RequestType.TimeRefresh) {
            mScrollTableListView.setScrollTableContent(QuoteUtils.ScrollTableBusinessType.Rank, cacheData,
                    getScrollTalbleRankColumnHeaders(), true, showMarketFlag, showBusiFlag);
        } else {
            mScrollTableListView.setScrollTableContent(QuoteUtils.ScrollTableBusinessType.Rank, cacheData,
                    getScrollTalbleRankColumnHeaders(), false, showMarketFlag, showBusiFlag);
        }

        scrollTableRefreshView.onRefreshComplete();


        // The rows are stored after drawing, so ContentItemClickListener and refreshScrollTable
        // see the rows now shown.
        mBlockRealtimeViewModels = cacheData;
    }


    /**
     * Updates the header price and change percent from the block's quote, colors both by comparing
     * the latest price with the previous close, then rebuilds the second title.
     */
    final void processBlockRealtime(QiiDataCenterMessage data) {
        Realtime real = data.getMessageData(null);

        RealtimeViewModel viewModel = new RealtimeViewModel();
        viewModel.setStockCodeTypeComplexShow(QWQuoteBase.getDisplayCode(real.getStock()));
        viewModel.setRealtime(real);

        double latest = real.getNewPrice();
        double close = real.getPreClosePrice();
        int defaultColor = ColorUtils.getColor(latest, close);
        mNewPriceTV.setText(QWFormatUtils.formatPrice(viewModel.getStock(), latest));
        mNewPriceTV.setTextColor(defaultColor);
        mPercentTV.setText(viewModel.getPriceChangePercent());
        mPercentTV.setTextColor(defaultColor);
        changeSecondTitle(real);
    }

    /**
     * 单独刷新列表数据
     * 获取最新的实时行情
     */
    private void refreshScrollTable() {
        // With no rows yet there is nothing to refresh, and no request is sent.
        if (mBlockRealtimeViewModels != null && mBlockRealtimeViewModels.size() != 0) {
            Stock[] stocks = new Stock[mBlockRealtimeViewModels.size()];
            int i = 0;
            for (RealtimeViewModel viewModel : mBlockRealtimeViewModels) {
                stocks[i] = viewModel.getStock();
                i++;
            }
            // The request asks only for the stocks now on screen, in their current order, and
            // carries a tag joining sort type, order, request kind and offset.
            mCurrentSortFlag = sort_type.toString() + mOrderType + mRequestResource.toString() + mBegin;
            DataCenterFactory.getDataCenter(getActivity()).loadRankingStocksData(stocks, sort_type, mOrderType, mHandler, mCurrentSortFlag);
        }
    }

    @Override
    public void onResume() {
        // 初始化设置
        super.onResume();
        // Resetting to General before loading lets onTimer run again after a page turn left the
        // kind at TurnPage.
        mRequestResource = RequestType.General;
        loadRealtime();
        loadRankingStocksData();
        // The timer is registered after the first loads, and onPause removes it before
        // super.onPause, so no tick fires while the page is paused.
        QWTimer.getInstance().register(this);
    }

    @Override
    public void onPause() {
        QWTimer.getInstance().remove(this);
        super.onPause();
    }

    /**
     * 加载数据
     */
    protected void loadRankingStocksData() {
        // Loads mRequestCount rows of the block starting at mBegin, sorted by sort_type and
        // mOrderType. onResume, pull gestures and sort taps all reload through here.
        DataCenterFactory.getDataCenter(getActivity()).loadBlockRankingStocksData(mBlockItem,
                mBegin, mRequestCount, sort_type, mOrderType, mHandler, null);
        Log.v("Time:", "-------" + System.currentTimeMillis());
    }

    private ScrollTableListItemOnClickListener mListViewOnItemClickListener = new ContentItemClickListener(this);

    private void setScrollTableRefreshListener() {
        // The refresh view comes from the table widget; if the widget has none, pull gestures get
        // no listener.
        scrollTableRefreshView = mScrollTableListView.getScrollTableRefreshView();
        if (null != scrollTableRefreshView) {
            scrollTableRefreshView.setOnRefreshListener(new PullRefreshListener(this));
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(inflater.getContext(), ResUtil.getLayout(inflater.getContext(), "hlsdg_activity_qii_quote_block_stocks_ranking"), null);
        return v;
    }

    @Override
    protected void onInitPage() {
        // getParam must run first, because the title, the header text and every load use
        // mBlockItem.
        getParam(mInputParam);
        mContext = getActivity();
        this.setTitle(mBlockItem.getStockName());

        mBlockRankStockMainBg = (LinearLayout) findViewById(ResUtil.getID(mContext, "BlockRankStockMainBg"));

        mBlockNameTV = (TextView) findViewById(ResUtil.getID(mContext, "quote_block_name"));
        mRiseCountTV = (TextView) findViewById(ResUtil.getID(mContext, "quote_rise_count"));
        mFlatCountTV = (TextView) findViewById(ResUtil.getID(mContext, "quote_flat_count"));
        mFallCountTV = (TextView) findViewById(ResUtil.getID(mContext, "quote_fall_count"));
        mPercentTV = (TextView) findViewById(ResUtil.getID(mContext, "quote_updown_percent"));
        mNewPriceTV = (TextView) findViewById(ResUtil.getID(mContext, "quote_new_price"));

        // This runs only after the background layout and name view it colors have been found.
        setBlockRankStockGmuStyleConfigInfo();
        // 第一行字段
        List<RankHeader> datas = getScrollTalbleRankColumnHeaders();
        mScrollTableListView = (QwScrollTableListWidget) findViewById(ResUtil.getID(mContext, "combining_table_view"));
        mScrollTableListView.setTurnPage(false);
        mScrollTableListView.setScrollTableTitle(QuoteUtils.ScrollTableBusinessType.Rank, datas);
        mScrollTableListView.setScrollTableTitleSortOnClickListener(scrollTableTitleSortOnClickListener);
        mScrollTableListView.setScrollTableListItemOnClickListener(mListViewOnItemClickListener);
        mScrollTableListView.setScrollTableDefaultData(QuoteUtils.ScrollTableBusinessType.Block, datas, false, false);
        QuoteGmuUtils.setScollTableViewGmuStyle(mScrollTableListView, mGmuConfig);
        setScrollTableRefreshListener();
        scrollTableRefreshView = mScrollTableListView.getScrollTableRefreshView();
        // loadRealtime in onResume relies on this being set.
        mDataCenter = DataCenterFactory.getDataCenter(this.getActivity());

        mBlockNameTV.setText(mBlockItem.getStockName());
        mRiseCountTV.setText(mRise + "");
        mFlatCountTV.setText(mFlat + "");
        mFallCountTV.setText(mFall + "");
        mRiseCountTV.setTextColor(-2748160);
        mFallCountTV.setTextColor(-13795021);

    }


    /**
     * Without a style config, the layout's own background and name color remain.
     */
    private void setBlockRankStockGmuStyleConfigInfo() {
        if (null != mGmuStyleConfig) {
            int backgroundColor = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "backgroundColor");
            mBlockRankStockMainBg.setBackgroundColor(backgroundColor);
            int stockNameTextColor = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "stockNameColor");
            mBlockNameTV.setTextColor(stockNameTextColor);
        }
    }

    @Override
    public void onTimer() {
        // While the latest load is a page turn, ticks do nothing; a sort or onResume sets another
        // kind and restarts them.
        if (mRequestResource != RequestType.TurnPage) {
            mRequestResource = RequestType.TimeRefresh;
            refreshScrollTable();
        }
    }

    @Override
    public void setTimerInterval() {
        // The tick interval comes from QuoteUtils.getRefreshTime.
        QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
    }

}
