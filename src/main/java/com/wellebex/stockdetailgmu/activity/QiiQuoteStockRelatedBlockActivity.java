/*
 * Shows one stock's realtime quote panel above a table of its related blocks. onInitPage reads the
 * stock and GMU config from the intent, finds the frame container inside the scroll view built by
 * initScrollView, and inserts the quote widget. onResume starts a load task, posts a delayed
 * block-table setup and registers for timer ticks, which onPause removes. Every mDataCenter
 * request here names mHandler as its reply target. The two parser methods turn a stock snapshot
 * into titles and panel values, and a list of block snapshots into table rows.
 */
package com.wellebex.stockdetailgmu.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView.IXScrollViewListener;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.utils.QuoteUtils.ScrollTableBusinessType;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListContentWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.utils.QWTimer.ITimerCallback;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;
import com.wellebex.quotewidget.widget.QWStockRealtimeWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个股关联板块界面。
 */
public class QiiQuoteStockRelatedBlockActivity extends QiiStockBaseActivity implements IXScrollViewListener, ITimerCallback {

    /**
     * Created in initScrollView; onInitPage looks up frame_container inside it, so this view must
     * exist before onInitPage runs.
     */
    private XScrollView mXScrollView;
    private LinearLayout mContainerView;
    LinearLayout mFrameContainer;

    /**
     * Labels for the upper and lower rows of the quote panel. showDefaultRealtime or
     * showGmuRealtime must fill them before initRealtimeWidget builds the widget from them.
     */
    private String[] upInfomation = null;
    private String[] downInfomation = null;
    /**
     * When true, exceptions caught in the parsing and loading code print their stack traces.
     */
    private boolean DEBUG = true;
    /**
     * The stock being shown; each stock snapshot overwrites its name, when the snapshot has one,
     * and its pre-close price.
     */
    Stock mStock;
    QwScrollTableListWidget mStockRelatedBlockScollTable;
    /**
     * Related blocks in table order; index i here is paired with index i of each block snapshot
     * list in stocksSnapshotDataParser. When this is null or empty,
     * loadRealtimeAndRelatedBlockData asks for the related-block list instead of block quotes.
     */
    ArrayList<BlockItem> mBlockItems;
    /**
     * Row view models for the block table, rebuilt as a fresh list on every block snapshot.
     */
    private List<RealtimeViewModel> mStockRelatedBlockViewModes = new ArrayList<RealtimeViewModel>();
    // 数据中心与显示
    IDataCenter mDataCenter;

    private String mRightItemAction = "";
    private String mLeftItemAction = "";

    // 定时刷新
    private Runnable mRefreshRunnable = new RefreshRunnable(this);

    /**
     * 初始化数据
     */
    @Override
    protected void onInitPage() {
        // Without extraParams, mStock and mGmuConfig are left as they are. With it, mGmuConfig is
        // always taken from the bundle, while mStock is replaced only by a non-null stock.
        Bundle extrasBundle = getIntent().getBundleExtra("extraParams");
        if (null != extrasBundle) {
            Stock stock = (Stock) extrasBundle.getSerializable("stock");
            if (null != stock) {
                mStock = stock;
            }
            mGmuConfig = (GmuConfig) extrasBundle.getParcelable("bundle_key_gmu_config");
        }
        // Must be set before setPrimaryTitle and the ResUtil lookups below, which read mContext.
        mContext = this;
        // 设置标题
        setPrimaryTitle();

        // Needs mXScrollView, which initScrollView creates through onSetContentView.
        mFrameContainer = (LinearLayout) mXScrollView.findViewById(ResUtil.getID(mContext, "frame_container"));

        // 数据中心
        mDataCenter = DataCenterFactory.getDataCenter(this);

        // Runs after mFrameContainer is found, because the widget is added into it.
        initRealtimeWidget();

    }

    @Override
    public void onResume() {
        super.onResume();
        // A new RealtimeLoadTask replaces mLoadDataTask on every resume, because an AsyncTask
        // instance can be executed only once.
        mLoadDataTask = new RealtimeLoadTask(this);
        mLoadDataTask.execute();
        // The block table setup runs 20 ms later from the container's message queue rather than
        // inside onResume.
        mFrameContainer.postDelayed(mDelayLoadRelatedBlockWidget, 20);
        // Registering here and removing in onPause limits onTimer refreshes to the time the screen
        // is resumed.
        QWTimer.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        QWTimer.getInstance().remove(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置个股的固定标题：名称+证券代码
     */
    private void setPrimaryTitle() {
        // Names longer than 8 characters become the first 7 characters plus "..", while a name of
        // exactly 8 stays whole. An empty or null name becomes an empty string, which leaves a
        // title of just the code in brackets.
        if (mStock != null) {
            String name = mStock.getStockName();
            if (!TextUtils.isEmpty(name) && name.length() > 8) {
                name = name.substring(0, 7) + "..";
            } else if (TextUtils.isEmpty(name)) {
                name = "";
            }
            setTitle(name + "(" + QWQuoteBase.getDisplayCode(mStock) + ")");
        }
    }

    /**
     * 设置个股的可替换标题：时间
     */
    protected void changeSecondTitle(Realtime realtime) {
        // The timestamp divided by 1000 is read as HHmmss digits. For 93015000 it gives "93015"; a
        // colon before the last four digits makes "9:3015", and one before the last two makes
        // "9:30:15". Values of 1000 or less show 00:00:00.
        long time = realtime.getTimestamp();
        StringBuilder addSpb = new StringBuilder();

        // 时分秒 HH:mm:ss
        if (time > 1000) {
            addSpb.append(time / 1000);
            addSpb.insert(addSpb.length() - 4, ":");
            addSpb.insert(addSpb.length() - 2, ":");
        } else {
            addSpb.append("00:00:00");
        }

        // Two spaces separate the time from the date prefix added next.
        addSpb.insert(0, "  ");

        long tradeDate = QWQuoteBase.getMarketTypeTradeDate(mStock);

        // With a positive trade date, the yyyyMMdd number goes in front, its first four characters
        // are dropped, and a slash goes after the month, giving "MM/dd  H:mm:ss". A non-empty
        // trade status name is then put before that, after two more spaces.
        if (0L < tradeDate) {
            // yyyyMMdd
            addSpb.insert(0, tradeDate);
            // MMdd
            addSpb.delete(0, 4);
            // MM/dd
            addSpb.insert(2, "/");
            // 前加空格
            addSpb.insert(0, "  ");
            String tradingString = QuoteGmuUtils.getTradeStatusName(realtime.getTradeStatus());
            if (!TextUtils.isEmpty(tradingString))
                addSpb.insert(0, tradingString);
        }

        // US stocks get their market time zone appended after a space.
        if (QWQuoteBase.isUsStock(mStock)) {
            addSpb.append(" " + QWQuoteBase.getMarketTypeTimeZone(mStock.getCodeType()));
        }
        getHeader().setSecondTitle(addSpb.toString());
    }

    @Override
    public Boolean computeScrollVerticalDistance() {
        return true;
    }

    /**
     * 初始化滚动容器 XScrollView
     */
    View initScrollView(Context context) {
        mContainerView = (LinearLayout) View.inflate(context, ResUtil.getLayout(context, "hlsdg_activity_quote_stock_related_block_scrollview"), null);
        mXScrollView = (XScrollView) mContainerView.findViewById(ResUtil.getID(context, "scroll_view"));
        // Pull-to-refresh, pull-to-load and auto-load are all switched off, so the scroll view
        // starts with no pull gestures enabled.
        mXScrollView.setPullRefreshEnable(false);
        mXScrollView.setPullLoadEnable(false);
        mXScrollView.setAutoLoadEnable(false);
        mXScrollView.setIXScrollViewListener(this);
        mXScrollView.setRefreshTime(getTime());
        mXScrollView.setViewByRes(ResUtil.getLayout(context, "hlsdg_activity_quote_stock_related_stock"));
        // The background color from the GMU style key backgroundColor is applied only when a
        // config exists.
        if (null != mGmuConfig) {
            int backgroundColor = mGmuConfig.getStyleColor("backgroundColor");
            mContainerView.setBackgroundColor(backgroundColor);
        }
        return mContainerView;
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup group) {
        // The whole scroll container goes into the base layout's content area; this call is also
        // what assigns mXScrollView.
        mLayout.getContent().addView(initScrollView(context));
    }

    /**
     * 初始化实时行情的Widget
     */
    private void initRealtimeWidget() {
        // 未配置Gmu字段时加载默认实时行情字段
        if (mGumReportFormArray == null) {
            // Without report-form config the built-in labels are used. Otherwise the config is
            // scanned, and that scan itself falls back to the defaults when no market matches.
            showDefaultRealtime();
        } else {
            showGmuRealtime();
        }

        // 实时行情面板
        QWStockRealtimeWidget realtimeWidget = new QWStockRealtimeWidget(this, upInfomation, downInfomation, 2, false, true);
        realtimeWidget.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Index 0 puts the quote panel above anything already in the container.
        mFrameContainer.addView(realtimeWidget, 0);

        mRealtimeWidget = realtimeWidget;
        // Field name and value colors are applied only with a GMU config, and before
        // initTextValueAndColor.
        if (null != mGmuConfig) {
            int Color1 = mGmuConfig.getStyleColor("stockFieldNameColor");
            int Color2 = mGmuConfig.getStyleColor("stockFieldValueColor");
            mRealtimeWidget.setStockFieldNameColor(Color1);
            mRealtimeWidget.setStockFieldValueColor(Color2);
        }
        mRealtimeWidget.initTextValueAndColor();
    }

    private void setBizFlags() {
        Stock stock;

        // 如果有执行过刷新请求，那么就会有报价数据，以报价数据中的股票对象更新本界面的股票对象
        if (mStockRealtime != null) {
            stock = mStockRealtime.getStock();
        } else {
            stock = mStock;
        }
        setBizFlags(QWQuoteBase.getBizFlags(stock));
    }

    /**
     * 添加业务标记文字串列表到第二标题
     */
    public void setBizFlags(ArrayList<String> flagStrings) {
        // Integer.MIN_VALUE for both colors makes every flag use the default background drawable
        // in addFlag.
        setBizFlags(flagStrings, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public void setBizFlags(ArrayList<String> flagStrings, int oddColor, int evenColor) {
        LinearLayout headerContainer = getHeader().getTitleView().getSecondTitleViewContainer();
        // Removes children from the front until one remains, so the last child of the second-title
        // container stays and earlier flags are cleared.
        while (headerContainer.getChildCount() > 1) {
            headerContainer.removeViewAt(0);
        }

        // A null or empty list stops after clearing and leaves the container's visibility as it
        // was.
        if (flagStrings == null || flagStrings.size() == 0) {
            return;
        }

        int flagColor;
        for (int i = 0; i < flagStrings.size(); i++) {
            // Even positions (0, 2, ...) take oddColor and odd positions take evenColor. addFlag
            // inserts each flag at index 0, so flags A, B, C display as C, B, A, ahead of the kept
            // child.
            flagColor = i % 2 == 0 ? oddColor : evenColor;
            addFlag(flagStrings.get(i), flagColor);
        }

        headerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 添加单个业务标记到第二标题
     */
    private void addFlag(String flagString, int bgColor) {
        if (!TextUtils.isEmpty(flagString)) {
            TextView flagView = new TextView(getActivity());
            flagView.setText(flagString);
            flagView.setGravity(Gravity.CENTER);
            // Integer.MIN_VALUE 表示未指定颜色，使用默认背景图
            if (bgColor != Integer.MIN_VALUE) {
                flagView.setBackgroundResource(0);
                flagView.setBackgroundColor(bgColor);
            } else {
                flagView.setBackgroundResource(ResUtil.getDrawableId(getActivity(), "hlgb_gmu_business_icon"));
            }
            flagView.setIncludeFontPadding(false);
            // Text is opaque white whichever background was chosen.
            flagView.setTextColor(0xFFFFFFFF);
            // 字体大小dp
            flagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);

            LinearLayout secondTitle = getHeader().getTitleView().getSecondTitleViewContainer();
            secondTitle.addView(flagView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    // 设置刷新时间
    private String getTime() {
        // Formats the current moment as month-day and time for the scroll view's last-refresh
        // label.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(new Date());
    }

    /*
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // 加载实时行情与关联板块
        loadRealtimeAndRelatedBlockData();
    }

    /*
     * 上拉加载
     */
    @Override
    public void onLoadMore() {

    }

    /*
     * 获取数据上下都有刷新时调用
     */
    private void onLoad() {
        // Ends both the refresh and load-more states and stamps the new refresh time;
        // stockSnapshotDataParser calls this first.
        mXScrollView.stopRefresh();
        mXScrollView.stopLoadMore();
        mXScrollView.setRefreshTime(getTime());
    }

    // 默认实时行情字段
    private void showDefaultRealtime() {
        // A label table read by position: the arrays below pick entries by index, so reordering it
        // changes which labels appear.
        String[] defaultFields = {"\u4eca\u3000\u5f00", "\u6628\u3000\u6536", "\u6210\u4ea4\u91cf", "\u603b\u5e02\u503c",
                "\u6700\u3000\u9ad8", "\u6700\u3000\u4f4e", "\u5e02\u76c8\u7387", "\u6bcf\u80a1\u6536\u76ca",
                "52\u5468\u9ad8", "52\u5468\u4f4e", "\u6362\u624b\u7387", "\u6d41\u901a\u503c", "\u6210\u4ea4\u989d",
                "\u632f\u3000\u5e45", "\u6da8\u5bb6\u6570", "\u5e73\u5bb6\u6570", "\u8dcc\u5bb6\u6570",
                "\u5185\u3000\u76d8", "\u5916\u3000\u76d8", "\u73b0\u3000\u624b", "\u65e5\u3000\u589e",
                "\u6628\u3000\u7ed3", "\u6301\u3000\u4ed3", "\u91cf\u3000\u6bd4", "\u6da8\u505c\u4ef7",
                "\u8dcc\u505c\u4ef7", "\u5747\u3000\u4ef7", "\u52a0\u6743\u5747\u4ef7", "\u59d4\u3000\u6bd4",
                "\u59d4\u3000\u5dee", "\u6d41\u901a\u80a1", "\u603b\u80a1\u672c", "\u5e02\u51c0\u7387"};
        // Labels are filled only while no quote widget exists, because the widget receives them in
        // its constructor. Four labels go to the upper rows and 18 to the lower rows.
        if (mRealtimeWidget == null) {
            upInfomation = new String[] { defaultFields[0], defaultFields[1], defaultFields[4], defaultFields[5] };
            downInfomation = new String[] { defaultFields[10], defaultFields[26], defaultFields[2], defaultFields[12], defaultFields[3], defaultFields[11],
                    defaultFields[23], defaultFields[13], defaultFields[17], defaultFields[18], defaultFields[24], defaultFields[25], defaultFields[28],
                    defaultFields[29], defaultFields[30], defaultFields[31], defaultFields[6], defaultFields[32] };
        }
    }

    private void showGmuRealtime() {
        // Each report-form entry holds a markets array and a fields array, and the first entry
        // whose markets match the stock's code type is used. Its first 4 field names become upper
        // labels and the rest become lower labels, each mapped through
        // QWStockRealtimeWidget.getFieldValue. With 10 fields, 4 go up and 6 go down.
        boolean conformMarket = false;
        JSONObject gmuItemJsono = null;
        int cnt = mGumReportFormArray.length();
        for (int index = 0; index < cnt; index++) {
            try {
                gmuItemJsono = (JSONObject) mGumReportFormArray.get(index);
                JSONArray jSONArray = gmuItemJsono.getJSONArray("markets");
                // The assignment records whether this entry matched, and a match ends the loop
                // after its fields are read.
                if (conformMarket = checkQuoteMarketExist(jSONArray)) {
                    jSONArray = gmuItemJsono.getJSONArray("fields");
                    if (null != jSONArray) {
                        int size = jSONArray.length();
                        upInfomation = new String[4];
                        downInfomation = new String[size - 4];
                        for (int i = 0; i < 4; i++) {
                            String fieldName = (String) jSONArray.get(i);
                            String pattern = QWStockRealtimeWidget.getFieldValue(fieldName);
                            upInfomation[i] = pattern;
                        }
                        for (int i = 0; i < size - 4; i++) {
                            String fieldName = (String) jSONArray.get(i + 4);
                            String pattern = QWStockRealtimeWidget.getFieldValue(fieldName);
                            downInfomation[i] = pattern;
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                // Any JSON or cast failure ends the scan at the entry that raised it.
                if (DEBUG)
                    e.printStackTrace();
                break;
            }
        }
        if (!conformMarket)// 如果未匹配市场, 则显示默认字段.
            showDefaultRealtime();
    }

    final void loadRealtimeAndRelatedBlockData() {
        // 加载个股实时行情
        mDataCenter.loadRealtime(mStock, mHandler, "stock_snapshot");

        // The stock snapshot above is always requested. Block quotes are requested only when
        // mBlockItems already holds blocks; otherwise the related-block list for mStock is
        // requested.
        boolean hasBlockId = mBlockItems != null && mBlockItems.size() != 0;
        if (hasBlockId) {
            try {
                // loadListRealtime takes an array, so the list is copied into one of the same
                // size.
                BlockItem[] blockItems = new BlockItem[mBlockItems.size()];
                mBlockItems.toArray(blockItems);
                mDataCenter.loadListRealtime(blockItems, mHandler, "stocks_snapshot");
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        } else {
            mDataCenter.loadStockRelatedBlocks(mStock, mHandler, null);
        }
    }

    private Stock getIntentStock() {
        // Reads the top-level extra stock_key, unlike onInitPage, which reads the extraParams
        // bundle; without extras the result is null.
        Bundle extras = getIntent().getExtras();
        Stock stock = extras == null ? null : (Stock) extras.get("stock_key");
        return stock;
    }

    /**
     * 解析个股实时行情
     */
    final void stockSnapshotDataParser(QiiDataCenterMessage mMessage) {
        // 停止刷新。
        onLoad();
        Realtime stockRealtime = (Realtime) mMessage.getMessageData(null);
        // mStockRealtime is stored before setBizFlags(), which prefers the snapshot's stock over
        // mStock.
        mStockRealtime = stockRealtime;
        changeSecondTitle(stockRealtime);
        setBizFlags();

        // 更新股票名称(搜索时没有股票名称)
        String name = stockRealtime.getName();
        // An empty name in the snapshot keeps the current name and title.
        if (!TextUtils.isEmpty(name)) {

            mStock.setStockName(name);
            setPrimaryTitle();
        }

        mStock.setPreClosePrice(stockRealtime.getPreClosePrice());
        // 准备并刷新ViewModel
        RealtimeViewModel capVM = new RealtimeViewModel();
        capVM.setRealtime(stockRealtime);
        mRealtimeViewModel = capVM;
        mRealtimeWidget.setRealtimeViewModel(capVM);
    }

    /**
     * 解析个股关联版块数据
     */
    final void stocksSnapshotDataParser(QiiDataCenterMessage mMessage) {
        // 准备并刷新ViewModels
        mStockRelatedBlockViewModes = new ArrayList<RealtimeViewModel>();
        // The snapshot list is paired with mBlockItems by index.
        ArrayList<Realtime> list = (ArrayList<Realtime>) mMessage.getMessageData(null);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Realtime stockRealtime = list.get(i);
            RealtimeViewModel capVM = new RealtimeViewModel();
            capVM.setStockCodeTypeComplexShow(QWQuoteBase.getDisplayCode(stockRealtime.getStock()));
            capVM.setRealtime(stockRealtime);
            // Rise, fall and flat counts are copied back to the block at the same index. If
            // mBlockItems is null or shorter, the exception is caught and the row is still added.
            try {
                mBlockItems.get(i).setRiseCount(capVM.getRiseCount());
                mBlockItems.get(i).setFallCount(capVM.getFallCount());
                mBlockItems.get(i).setFlatCount(capVM.getFlatCount());
            } catch (Exception e) {
                if (DEBUG)
                    e.printStackTrace();
            }
            mStockRelatedBlockViewModes.add(capVM);
        }

        // 刷新列表
        mStockRelatedBlockScollTable.setScrollTableContent(ScrollTableBusinessType.Block, mStockRelatedBlockViewModes, getScrollTalbleRankColumnHeaders(), false, false,
                true);

    }

    /**
     * 获取滚动表（排名）列头数据，没有数据也不会返回空。
     */
    final List<RankHeader> getScrollTalbleRankColumnHeaders() {
        // Integer.MIN_VALUE is passed as the header color when no GMU config exists.
        int headerTxtColor = Integer.MIN_VALUE;
        if (null != mGmuConfig) {
            headerTxtColor = mGmuConfig.getStyleColor("headerTextColor");
        }

        List<RankHeader> headers = new ArrayList<RankHeader>();

        // 关联板块
        QWQuoteBase.SORT sortID = QWQuoteBase.SORT.NO;
        boolean ascending = false;
        // Four headers are built in column order, and their numeric keys are compared with the
        // current sort key below.
        headers.add(new RankHeader(4133, "\u5173\u8054\u677f\u5757", "", false, ascending, sortID, -1, headerTxtColor));
        // 涨跌幅
        sortID = QWQuoteBase.SORT.PRICE_CHANGE_PERCENT;
        ascending = false;
        headers.add(new RankHeader(4134, "\u6da8\u8dcc\u5e45", "", false, ascending, sortID, -1, headerTxtColor));

        // 领涨股（名称）
        sortID = QWQuoteBase.SORT.NO;
        ascending = false;
        headers.add(new RankHeader(4135, "\u9886\u6da8\u80a1", "", false, ascending, sortID, -1, headerTxtColor));

        // 领涨股涨跌幅
        sortID = QWQuoteBase.SORT.BLOCK_RISK_LEADING_PRICE_CHANGE_PERCENT;
        ascending = false;
        headers.add(new RankHeader(4137, "\u6da8\u8dcc\u5e45", "", false, ascending, sortID, -1, headerTxtColor));

        // 判断当前排序字段是否为默认排序，并加载当前的升序或者降序
        int sortType = QWQuoteBase.getSortKeys()[mSortIndex];
        // sortType is the key at mSortIndex in QWQuoteBase.getSortKeys(). The first header whose
        // key equals it gets mOrderType as its ascending value, and the rest keep false.
        for (int i = 0; i < headers.size(); i++) {
            RankHeader head = headers.get(i);
            if (sortType == head.key) {
                head.setAscending(mOrderType);
                break;
            }
        }
        return headers;
    }

    // 定时刷新，交易状态为5时不刷新
    @Override
    public void onTimer() {
        // Refreshes while no snapshot has arrived yet, or whenever the last snapshot's trade
        // status is not 5. runOnUiThread runs the task at once on the UI thread and posts it from
        // any other thread.
        if (mStockRealtime == null || mStockRealtime.getTradeStatus() != 5) {
            this.runOnUiThread(mRefreshRunnable);
        }
    }

    @Override
    public void setTimerInterval() {
        // Sets the interval on the same QWTimer instance that onResume registers with.
        QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
    }

    /**
     * 根据市场判断<br />
     * true为存在,false为不存在
     */
    private boolean checkQuoteMarketExist(JSONArray jArray) throws JSONException {
        // Each market entry is upper-cased and matched as a prefix of the stock's code type, so
        // the entry "ab" matches code type "AB1". Empty entries are skipped, since an empty prefix
        // would match every code type. A null array means no match.
        if (jArray != null) {
            int cnt = jArray.length();
            String marketType = mStock.getCodeType();
            String string;
            for (int i = 0; i < cnt; i++) {
                string = ((String) jArray.get(i)).toUpperCase();
                if (!TextUtils.isEmpty(string) && marketType.startsWith(string)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 用于设置原始Gmu数据<br />
     * 为判断是否显示默认值
     */
    private JSONArray mGumReportFormArray;

    /**
     * mSortIndex indexes QWQuoteBase.getSortKeys(), and mOrderType is the ascending value given to
     * the matching header in getScrollTalbleRankColumnHeaders.
     */
    private int mSortIndex;
    private int mOrderType;
    /**
     * Null until the first stock snapshot; onTimer and setBizFlags() treat null as "no snapshot
     * yet".
     */
    protected Realtime mStockRealtime;// 股票行情信息的实体对象
    private ViewModel mRealtimeViewModel; // 实时行情面板的ViewModel
    private QWStockRealtimeWidget mRealtimeWidget;

    private long lastRefreshTime;

    // 关联板块行情点击监听器
    QwScrollTableListContentWidget.ScrollTableListItemOnClickListener mListViewOnItemClickListener = new RelatedBlockItemClickListener(this);
    /**
     * 延迟加载关联板块
     */
    Runnable mDelayLoadRelatedBlockWidget = new StockRelatedBlockSetupRunnable(this);

    Handler mHandler = new Handler(new RelatedBlockMessageCallback(this));

    /**
     * Replaced by a RealtimeLoadTask in every onResume before being executed.
     */
    private AsyncTask mLoadDataTask = new RelatedBlockLoadTask(this);

}
