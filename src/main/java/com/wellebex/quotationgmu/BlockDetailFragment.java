/*
 * Shows one block's quote in a page: a header with its latest price, change and rise/fall/flat
 * counts, a chart area that switches between intraday trend, five-day trend and K-line periods,
 * and a sortable table of the block's member stocks. openGMU stores the input JSON in the static
 * mArgument and puts the cached or new fragment into a container or a wrapper activity; onInitPage
 * then parses those params into mBlockItem and binds the views. onResume picks a chart tab and
 * clicks it; onVisible loads the realtime quote and the first ranking page and registers with
 * QWTimer, and onInVisible unregisters it. Every data-center request hands its result back through
 * mHandler, except replaceTodayTrendFor5DayTrend, which uses its own handler.
 */
package com.wellebex.quotationgmu;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.InformationCollection;
import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.utils.QuoteUtils.ScrollTableBusinessType;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListContentWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListHeadWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableRefreshListWidget;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.TradeTime;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWQuoteBase.SORT;
import com.wellebex.quotewidget.utils.QWQuoteBase.StockCategory;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.Qii5DayTrendWidget;
import com.wellebex.quotewidget.widget.QiiButtonGroupHasBG;
import com.wellebex.quotewidget.widget.QiiFocusInfoPorlraitWidget;
import com.wellebex.quotewidget.widget.QiiTrendWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One clickToLandScape serves all three landscape-switch interfaces, so a landscape request from
 * the trend, five-day or K-line view opens the same landscape page with the current period and
 * chart id.
 */
public class BlockDetailFragment extends GMUBaseFragment implements QWTimer.ITimerCallback,
        Qw5DayTrendViewTouchable.ISwitchtoLandscape, QwKlineView.IKlineEvent, QwKlineView.ISwitchtoLandscape,
        QwTrendViewTouchable.ISwitchtoLandscape {
    /**
     * processBlockRankingData calls onRefreshComplete on this view after every ranking result, so
     * it must be set, by onInitPage, before the first ranking arrives.
     */
    QwScrollTableRefreshListWidget scrollTableRefreshView = null;
    /**
     * Models from the latest ranking result; refreshScrollTable takes its stock list from here and
     * does nothing while it is null or empty, so timer refreshes only start after the first
     * ranking page has been shown.
     */
    List<RealtimeViewModel> mBlockRealtimeViewModels = null;
    /**
     * Order value sent with every ranking request and also handed to the sorted column's header
     * through setAscending, so the table's arrow and the requested order come from the same value.
     */
    int mOrderType = 1;
    /**
     * Sort field for ranking requests; it also forms the first part of mCurrentSortFlag.
     */
    SORT sort_type = SORT.PRICE_CHANGE_PERCENT;
    /**
     * Offset of the first ranking row asked for; loadRankingStocksData sends it with
     * mRequestCount, and it is the last part of mCurrentSortFlag.
     */
    int mBegin = 0;
    /**
     * Number of ranking rows asked for per request.
     */
    private int mRequestCount = 30;
    private JSONObject mGmuStyleObj;
    boolean canTurnPage = true;
    /**
     * "--" is the placeholder shown until getParam or processBlockRealtime supplies a count.
     */
    private String mRise = "--";
    private String mFall = "--";
    private String mFlat = "--";
    private JSONObject mGmuStyleConfig = null;
    private JSONObject mGmuPConfig = null;
    /**
     * Set in onInitPage only when the GMU style's tabMenuStyle is "underline"; initQuoteBar then
     * switches the quote bar to the custom tab style.
     */
    private Boolean isUseCustomTabMenuStyle = false;
    /**
     * True only with the underline style and a headerHighlightTextColor entry; initQuoteBar then
     * uses customTabMenuColorValue as the selected tab color.
     */
    private Boolean isUseCustomTabMenuColor = false;
    /**
     * Parsed with Color.parseColor, which throws IllegalArgumentException for a string it cannot
     * read, so a configured value must be a valid color string.
     */
    private String customTabMenuColorValue = "#000000";
    private QuoteGmuUtils mQuoteGmuUtils;

    /**
     * Read from the showMarketTags config entry in getParam and passed with every ranking result
     * to setScrollTableContent; stays false when the entry is absent.
     */
    private boolean showMarketFlag = false;
    /**
     * Read from the showSpecialTags config entry, with the same default and use as showMarketFlag.
     */
    private boolean showBusiFlag = false;
    private String mLeftItemAction = "";
    private String mRightItemAction = "";
    /**
     * The hosting activity, set in onInitPage; the resource-id lookups in initQuoteBar,
     * onViewClick and the minute-period methods need it set first.
     */
    Context mContext;
    /**
     * Built by getParam from the input JSON; every quote, chart and ranking request in this class
     * is made for this item, and onInitPage reads its name for the title.
     */
    BlockItem mBlockItem;

    // 上次排序标记
    private String mCurrentSortFlag;
    /**
     * Why the current ranking request was made: onVisible sets General, onTimer sets TimeRefresh,
     * and while it is TurnPage onTimer sends nothing.
     */
    RequestResource mRequestResource = RequestResource.General;
    // The default sort's index in QWQuoteBase.getSortKeys(), which lists keys in SORT's order up to
    // PRICE_CHANGE_PERCENT; its header carries mOrderType, so the next tap turns the order.
    private int mSortIndex = sort_type.ordinal();
    private TextView mTextMa5;
    private TextView mTextMa10;
    private TextView mTextMa30;
    private LinearLayout linear_kline;
    private FrameLayout mFocuslineFl;
    /**
     * 焦点价格文本
     */
    TextView mFocusTextLine ;
    /**
     *  焦点横线
     */
    TextView mFocusHLine ;
    /**
     *  大竖线
     */
    TextView mFocusVLine ;
    /**
     * 小竖线
     */
    TextView mFocusVDLine ;

    /**
     * 是否使用页面上单独的焦点线控件
     * true： 使用外部焦点线，图表不画焦点线
     * false: 使用图表自带的焦点线
     */
    boolean isOutsideFocusLine = false;

    /**
     * Latest block quote, stored by processBlockRealtime each time a realtime result is shown.
     */
    protected Realtime mStockRealtime;

    /**
     * Shown in place of the quote bar while a K-line bar has focus; showFocusInfoWin and
     * hideFocusInfoWin switch between the two.
     */
    QiiFocusInfoPorlraitWidget mFocusInfoWidget;
    /**
     * Set by onLeftDataChanged before it asks for older bars, so later scroll callbacks send no
     * second request while it stays true.
     */
    boolean mIsKlineDataLoading;
    protected ImageView mDetailDivbig;
    // 分时
    protected QwTrendViewTouchable mQwTrendView;
    protected QiiTrendWidget mTrendView;

    // 五日分时
    protected Qw5DayTrendViewTouchable mQw5DayTrendView;
    protected Qii5DayTrendWidget m5DayTrendView;
    protected TrendViewModel m5DayTrendViewModel;

    /**
     * View id of the quote-bar button for the current chart; onResume clicks the button with this
     * id, and switchToStockLandspace passes it to the landscape page.
     */
    protected int mChartId;
    // 模型
    protected TrendViewModel mTrendViewModel;
    protected QiiButtonGroupHasBG mQuoteBar;
    // Kline
    protected QwKlineView mKlineView;
    protected KlineViewModel mKlineViewModel;
    /**
     * Current K-line period, or -1 after a trend or five-day tab is chosen; showKline turns -1
     * into the day period before loading.
     */
    protected int mPeroid;
    /**
     * The stock ranking table found in onInitPage; headers, click listeners and every ranking
     * result go to it.
     */
    QwScrollTableListWidget mScrollTableListView;
    /**
     * "分时"或"Kline"，"5日分时"父控件
     */
    protected FrameLayout mChartContainer;
    /**
     * List inside the minute-period popup, built together with the popup by activeKLineMinutes.
     */
    protected ListView mKLineMinutesListView;
    /**
     * Created on the first press of the minutes button and kept for later presses; onResume
     * dismisses it after restoring a minute period.
     */
    protected PopupWindow mKLineMinutesPopupWindow;
    private TextView mNewPriceTV, mDiffPriceTV, mPercentTV, mHighestPriceTV, mLowestPriceTV, mOpenedPriceTV, mVolumeTV,
            mRiseCountTV, mFallCountTV, mFlatCountTV;
    private LinearLayout mBlockRankStockMainBg;
    // 数据中心接口
    private IDataCenter mDataCenter;
    /**
     * Static, so it is shared by every instance. openGMU writes it; onInitPage uses it only when
     * the page's own Bundle holds no input parameters.
     */
    private static JSONObject mArgument = null;

    /**
     * Static and sticky: openGMU changes it only when the extras carry the menu-fragment key, so
     * one call's value holds for later calls that omit the key.
     */
    private static boolean isMenuFragment = false;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name through ResUtil at run time, so renaming the layout
        // resource breaks this lookup without a compile error.
        View view = View.inflate(inflater.getContext(), ResUtil.getLayout(getActivity(), "hlqg_activity_qii_quote_block_stocks_ranking"), null);
        return view;
    }

    /**
     * Prefers the JSON string this page was created with over the static mArgument; a missing or
     * empty string, or one that fails to parse (the exception is only logged), falls back to
     * whatever openGMU stored last.
     */
    private JSONObject getInputParams() {
        Bundle args = getArguments();
        String input = args != null ? args.getString("bundle_key_gmu_input_params") : null;
        if (!TextUtils.isEmpty(input)) {
            try {
                return new JSONObject(input);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mArgument;
    }

    /**
     * A null param leaves mBlockItem as it was, which is null on a first init; onInitPage reads
     * the item's name right after this call.
     */
    private void getParam(JSONObject param) {
        this.getArguments();

        if (null != param) {
            mBlockItem = new BlockItem();
            try {
                if (param.has("stockCode"))
                    mBlockItem.setStockCode(param.getString("stockCode"));

                if (param.has("stockName"))
                    mBlockItem.setStockName(param.getString("stockName"));

                if (param.has("stocktype"))
                    mBlockItem.setCodeType(param.getString("stocktype"));

                // Each count is stored on the item and copied into the matching field as a string,
                // so the header shows the passed counts before the first realtime result replaces
                // them.
                if (param.has("fallCount")) {
                    mBlockItem.setFallCount(param.getString("fallCount"));
                    mFall = mBlockItem.getFallCount() + "";
                }
                if (param.has("flatCount")) {
                    mBlockItem.setFlatCount(param.getString("flatCount"));
                    mFlat = mBlockItem.getFlatCount() + "";
                }

                if (param.has("riseCount")) {
                    mBlockItem.setRiseCount(param.getString("riseCount"));
                    mRise = mBlockItem.getRiseCount() + "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Style and config are read only when a GMU config exists; without it the tag flags keep
        // their false defaults.
        if (mGmuConfig != null) {
            mGmuStyleConfig = mGmuConfig.getStyle();
            mGmuPConfig = mGmuConfig.getConfig();
            if (mGmuPConfig != null) {
                try {
                    if (mGmuPConfig.has("showMarketTags"))
                        showMarketFlag = mGmuPConfig.getBoolean("showMarketTags");

                    if (mGmuPConfig.has("showSpecialTags"))
                        showBusiFlag = mGmuPConfig.getBoolean("showSpecialTags");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Rebuilt for every ranking result so the sort marker follows the current mOrderType.
     */
    private List<RankHeader> getScrollTalbleRankColumnHeaders() {
        // Integer.MIN_VALUE stays when there is no config, the same no-color value initQuoteBar
        // tests for tabViewBackgroundColor.
        int headerTextColor = Integer.MIN_VALUE;
        if (mGmuConfig != null) {
            headerTextColor = mGmuConfig.getStyleColor("headerTextColor");
        }
        List<RankHeader> headers = new ArrayList<RankHeader>();
        // Two name/code headers come first, under keys 4098 and 4097, ahead of the numeric
        // columns.
        headers.add(new RankHeader(4098, "名称/代码", "", true, false, SORT.NO, -1,
                headerTextColor));
        headers.add(new RankHeader(4097, "名称/代码", "", true, false, SORT.NO, -1,
                headerTextColor));
        headers.add(new RankHeader(4099, "现价", "", false, false, SORT.NO, -1, headerTextColor));
        // The only header built with sorting enabled, tied to SORT.PRICE_CHANGE_PERCENT.
        headers.add(new RankHeader(4116, "涨跌幅", "", false, true,
                SORT.PRICE_CHANGE_PERCENT, -1, headerTextColor));
        headers.add(
                new RankHeader(4117, "涨跌", "", false, false, SORT.NO, -1, headerTextColor));
        headers.add(new RankHeader(4119, "成交量", "", false, false, SORT.NO, -1, headerTextColor));
        headers.add(new RankHeader(4115, "换手率", "", false, false, SORT.NO, -1, headerTextColor));
        // The key at mSortIndex picks the header that gets mOrderType; the loop stops at the first
        // match, and if no header has that key the headers are returned unmarked.
        int[] sortKeys = QWQuoteBase.getSortKeys();
        int key = sortKeys[mSortIndex];
        for (int i = 0; i < headers.size(); i++) {
            RankHeader header = headers.get(i);
            if (key == header.key) {
                header.setAscending(mOrderType);
                break;
            }
        }
        return headers;
    }

    private void load5DayTrendData() {
        if (m5DayTrendView != null) {
        }
        // Asks for five-day trend data with both position arguments 0; the result comes back
        // through mHandler.
        mDataCenter.load5DayTrends(mBlockItem, 0, 0, mHandler, null);
    }

    /**
     * Does nothing while mBlockItem is null; otherwise asks for 120 bars with date and time 0 for
     * the given period, answered through mHandler.
     */
    private void loadKlineData(int peroid) {
        if (mBlockItem != null) {
            int size = 120;
            long date = 0;
            long time = 0;
            mDataCenter.loadKline(mBlockItem, date, time, peroid, size, mHandler, null);
        }
    }

    private void loadRealtime() {
        mDataCenter.loadRealtime(mBlockItem, mHandler, null);
    }

    /**
     * When a trend model with data exists it sends the last point's time and the model's crc; with
     * no model or no trends both are 0.
     */
    private void loadTrendData() {
        int endTime = 0;
        int crc = 0;
        if (mTrendViewModel != null && mTrendViewModel.getTrends() != null) {
            endTime = mTrendViewModel.getTrendItem(mTrendViewModel.getTrendsCount() - 1).getTime();
            crc = mTrendViewModel.getTrends().getCrc();
        }
        this.mDataCenter.loadTrends(mBlockItem, endTime, crc, mHandler, null);
    }

    /**
     * Needs an Activity as context because of the cast below; a null params returns false before
     * anything changes.
     */
    public static boolean openGMU(Context context, JSONObject params, Bundle extras) {
        if (null == params)
            return false;

        // With no extras a new Bundle is made, so the input params can still be stored for the
        // page.
        if (null != extras) {
            if (extras.containsKey("bundle_key_menu_fragment")) {
                isMenuFragment = extras.getBoolean("bundle_key_menu_fragment");
            }
        } else {
            extras = new Bundle();
        }
        FragmentTransaction ft = ((Activity) context).getFragmentManager().beginTransaction();
        // Written before the fragment is looked up, so every later page without its own Bundle
        // params reads this call's JSON.
        mArgument = params;
        // 容器id
        int containerId = params.optInt("containerId");
        String pageid = params.optString("pageid");
        // 优先取缓存中的Fragment
        BlockDetailFragment h5Fragment = (BlockDetailFragment) GmuManager.getInstance()
                .getPageObjectFromGmuHasMap(pageid);

        if (h5Fragment == null) {
            h5Fragment = new BlockDetailFragment();
            if (h5Fragment == null) {
                return false;
            }

            //关联GMU框架和页面对象
            GmuManager.getInstance().savePageObjectToGmuHashMap(pageid, h5Fragment);
            h5Fragment.setPageId(pageid);

            // The JSON goes in as a string under the key getInputParams reads; Bundle.getString
            // returns it because the stored value is a String.
            extras.putSerializable("bundle_key_gmu_input_params", params.toString());
            h5Fragment.setArguments(extras);
            // In menu mode a new fragment is added here so that the show below finds it in the
            // container; in other modes the replace below brings it in.
            if (isMenuFragment && containerId != 0) {
                ft.add(containerId, h5Fragment);
            }
        }
        //切换目标Fragment到容器中
        if (containerId != 0) {
            // Menu mode keeps pages alive: the current page is hidden and this one shown rather
            // than replaced; it is hidden only when it is a Fragment.
            if (isMenuFragment) {
                if (PageManager.getInstance().getCurrentPage() instanceof Fragment) {
                    ft.hide((Fragment) PageManager.getInstance().getCurrentPage());
                }
                ft.show(h5Fragment);
            } else {
                // Replace removes what the container held and adds this fragment; attach covers a
                // fragment that had been detached earlier.
                ft.replace(containerId, h5Fragment);
                ft.attach(h5Fragment);
            }
            ft.commit();
        } else {
            // With no container id the page opens in FragmentWrapperActivity, named by class; the
            // extras carry the params string only for a newly made fragment, while the static
            // mArgument holds them in both cases.
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(),
                    FragmentWrapperActivity.class);
            extras.putString("bundle_key_fragment_class", BlockDetailFragment.class.getName());
            intent.putExtras(extras);
            context.startActivity(intent);
        }

        return true;
    }

    public static String getGMUName() {
        return "block_stocks";
    }

    /**
     * Turns each Realtime in the result into a view model with its display code, shows them with
     * freshly built headers, ends the pull-to-refresh and keeps the models for the next timer
     * refresh.
     */
    final void processBlockRankingData(QiiDataCenterMessage p) {
        ArrayList ranking = p.getMessageData(null);

        List<RealtimeViewModel> models = new ArrayList<RealtimeViewModel>();
        int size = ranking.size();
        for (int i = 0; i < size; i++) {
            Realtime realtime = (Realtime) ranking.get(i);
            RealtimeViewModel model = new RealtimeViewModel();
            String displayCode = QWQuoteBase.getDisplayCode(realtime.getStock());
            model.setStockCodeTypeComplexShow(displayCode);
            model.setRealtime(realtime);
            models.add(model);
        }
        // The fourth argument to setScrollTableContent is false only for timer refreshes and true
        // for all other reasons.
        if (mRequestResource != RequestResource.TimeRefresh) {
            mScrollTableListView.setScrollTableContent(ScrollTableBusinessType.Rank, models,
                    getScrollTalbleRankColumnHeaders(), true, showMarketFlag,showBusiFlag);
        }else{
            mScrollTableListView.setScrollTableContent(ScrollTableBusinessType.Rank, models,
                    getScrollTalbleRankColumnHeaders(), false, showMarketFlag,showBusiFlag);
        }

        scrollTableRefreshView.onRefreshComplete();

        // Kept after the table is updated; refreshScrollTable builds its stock list from these
        // models.
        mBlockRealtimeViewModels = models;
    }

    /**
     * Fills the header from one block quote; all price fields share one color chosen by comparing
     * the latest price with the previous close.
     */
    final void processBlockRealtime(QiiDataCenterMessage p) {
        Realtime block = p.getMessageData(null);
        mStockRealtime = block;
        RealtimeViewModel model = new RealtimeViewModel();
        String displayCode = QWQuoteBase.getDisplayCode(block.getStock());
        model.setStockCodeTypeComplexShow(displayCode);
        model.setRealtime(block);
        double newPrice = block.getNewPrice();
        double comparePrice = block.getPreClosePrice();
        // 涨跌色
        int upColor = ColorUtils.getColor(newPrice, comparePrice);
        mNewPriceTV.setText(QWFormatUtils.formatPrice(model.getStock(), newPrice));
        mNewPriceTV.setTextColor(upColor);
        mDiffPriceTV.setText(model.getPriceChange());
        mDiffPriceTV.setTextColor(upColor);
        mPercentTV.setText(model.getPriceChangePercent());
        mPercentTV.setTextColor(upColor);
        // High, low and open are shown with String.valueOf, not through formatPrice as the latest
        // price is, so they carry the double's own digits.
        mHighestPriceTV.setText(String.valueOf(model.getHighPrice()));
        mHighestPriceTV.setTextColor(upColor);
        mLowestPriceTV.setText(String.valueOf(model.getLowPrice()));
        mLowestPriceTV.setTextColor(upColor);
        mOpenedPriceTV.setText(String.valueOf(model.getOpenPrice()));
        mOpenedPriceTV.setTextColor(upColor);
        // 总成交量
        mVolumeTV.setText(model.getTotalVolumeStr());
        // 涨跌家数
        mRise = model.getRiseCount();
        mFall = model.getFallCount();
        mFlat = model.getFlatCount();
        // The counts from the quote replace the values from the input params and stay in the
        // fields for later use.
        mRiseCountTV.setText(mRise);
        mFallCountTV.setText(mFall);
        mFlatCountTV.setText(mFlat);

        // 刷新头部第二行标题
        changeSecondTitle(block);

    }

    /**
     * Re-requests the stocks already in the table with the current sort and order, so a timer tick
     * refreshes what is shown rather than fetching a new page.
     */
    private void refreshScrollTable() {
        // 检查页面刷新所需要的数据
        if (mBlockRealtimeViewModels == null || mBlockRealtimeViewModels.size() == 0) {
            return;
        }

        Stock[] stocks = new Stock[mBlockRealtimeViewModels.size()];
        int i = 0;
        for (RealtimeViewModel mBlockRealtimeViewModel : mBlockRealtimeViewModels) {
            stocks[i] = mBlockRealtimeViewModel.getStock();
            i++;
        }
        // The flag joins sort field, order, request reason and begin offset, and it is sent with
        // the request so a result can be matched to the request state that produced it.
        mCurrentSortFlag = sort_type.toString() + mOrderType + mRequestResource.toString() + mBegin;
        DataCenterFactory.getDataCenter(getActivity()).loadRankingStocksData(stocks, sort_type, mOrderType, mHandler,
                mCurrentSortFlag);
    }

    private void setBlockRankStockGmuStyleConfigInfo() {
        // Only the backgroundColor style entry is applied here; without a style the layout's own
        // background stays.
        if (mGmuStyleConfig != null) {
            int backgroundColor = mGmuConfig.getStyleColor("backgroundColor");
            mBlockRankStockMainBg.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * The indicator comes from app config and is converted with Enum.valueOf, which throws
     * IllegalArgumentException when the text names no TechnicalIndicatorType constant.
     */
    private void setKlineTechType() {
        String techType = AppConfig.getConfig("kline_technical_indicator_type");
        if (!TextUtils.isEmpty(techType)) {
            if (mKlineView != null) {
                // Called once, when the K-line view is first made in showKline; a config change
                // later has no effect on that view.
                mKlineView.setTechnicalIndicatorType(QwKlineView.TechnicalIndicatorType.valueOf(techType));
            }
        }
    }

    private void setScrollTableRefreshListener() {
        scrollTableRefreshView = mScrollTableListView.getScrollTableRefreshView();
        if (scrollTableRefreshView != null) {
            scrollTableRefreshView.setOnRefreshListener(new BlockDetailRefreshListener(this));
        }
    }
    /**
     * 显示五日分时图
     */
    private void show5DayTrend() {
        // 处理兼容问题，切换时，其它视图不可见
        if (mKlineView != null) {
            mKlineView.setVisibility(View.GONE);
        }
        if (mQwTrendView != null) {
            mQwTrendView.setVisibility(View.GONE);
        }
        if (mTrendView != null) {
            mTrendView.setVisibility(View.GONE);
        }
        // Index and US-stock items use the touchable five-day view, all others the widget form;
        // for a given mBlockItem the same branch is taken each time, so only one of the two is
        // ever made.
        if (QWQuoteBase.isIndex(mBlockItem) || QWQuoteBase.isUsStock(mBlockItem)) {
            // Made once and added to the chart container; later calls only show it again and
            // rebind the model.
            if (mQw5DayTrendView == null) {
                mQw5DayTrendView = new Qw5DayTrendViewTouchable(getActivity());
                mChartContainer.addView(mQw5DayTrendView);
                mQw5DayTrendView.setIsDrawAxisInside(true);
                mQw5DayTrendView.setTrendEvent(m5DayTrendEvent);
                mQw5DayTrendView.setISwitchtoLandscapeImple(this);
                // When the page has its own focus lines the chart must not draw its own, so the
                // two never show at once.
                if (isOutsideFocusLine) {
                    mQw5DayTrendView.setShowFocusLine(false);
                } else {
                    mQw5DayTrendView.setShowFocusLine(true);
                }
            }
            mQw5DayTrendView.setVisibility(View.VISIBLE);
            // Data is requested before the model is bound, so the view first shows whatever
            // m5DayTrendViewModel holds at this point.
            load5DayTrendData();

            mQw5DayTrendView.setTrendViewModel(m5DayTrendViewModel);
        } else {
            if (m5DayTrendView == null) {
                m5DayTrendView = new Qii5DayTrendWidget(getActivity());
                m5DayTrendView.setIsDrawAxisInside(true);
                mChartContainer.addView(m5DayTrendView);
                m5DayTrendView.setTrendEvent(m5DayTrendEvent);
                m5DayTrendView.getmQwTrendView().setISwitchtoLandscapeImple(this);
                if (isOutsideFocusLine) {
                    m5DayTrendView.getmQwTrendView().setShowFocusLine(false);
                } else {
                    m5DayTrendView.getmQwTrendView().setShowFocusLine(true);
                }
            }
            m5DayTrendView.setVisibility(View.VISIBLE);
            load5DayTrendData();
            // The widget form's bid/offer list is hidden each time it is shown, leaving only the
            // chart in the container.
            if (m5DayTrendView.getBidOfferList() != null) {
                m5DayTrendView.getBidOfferList().setVisibility(View.GONE);
            }

            m5DayTrendView.setTrendViewModel(m5DayTrendViewModel);

        }
    }
    /**
     * 显示K线图
     */
    private void showKline() {
        // -1 is left by the trend and five-day tabs; it falls back to the day period so a K-line
        // call always has a period.
        if (-1 == mPeroid) {
            mPeroid = QWQuoteBase.KLinePeroid.PEROID_DAY;
        }
        // The period stored in mPeroid is mapped through getKlinePeroid for this item before it is
        // sent to the data center.
        int peroid = QWQuoteBase.getKlinePeroid(mBlockItem, mPeroid);
        // Made once with the shared mKlineViewModel, this class as its event and landscape
        // listener, and touch enabled; later calls reuse it.
        if (mKlineView == null) {
            mKlineView = new QwKlineView(getActivity());
            mChartContainer.addView(mKlineView);
            mKlineView.setData(mKlineViewModel);
            mKlineView.setIsShowBjTime(false);
            mKlineView.setKlineEvent(this);
            mKlineView.setISwitchtoLandscapeImple(this);
            mKlineView.setEnableTouch(true);
            setKlineTechType();
            if (isOutsideFocusLine) {
                mKlineView.setShowFocusLine(false);
            } else {
                mKlineView.setShowFocusLine(true);
            }
        }

        // 处理兼容问题，切换时，其它视图不可见
        if (mTrendView != null) {
            mTrendView.setVisibility(View.GONE);
        }
        if (m5DayTrendView != null) {
            m5DayTrendView.setVisibility(View.GONE);
        }
        if (mQwTrendView != null) {
            mQwTrendView.setVisibility(View.GONE);
        }
        if (mQw5DayTrendView != null) {
            mQw5DayTrendView.setVisibility(View.GONE);
        }

        // Old bars are cleared before the view is shown and redrawn, so a switch of period never
        // draws the previous period's bars while new ones load.
        mKlineViewModel.setStockDatas(null);
        mKlineView.setVisibility(View.VISIBLE);
        mKlineView.invalidate();

        // K-line data is loaded here, while showTrend loads nothing; the trend branch of
        // onViewClick calls loadTrendData itself.
        loadKlineData(peroid);
    }

    /**
     * 显示分时
     */
    final void showTrend() {
        // 处理兼容问题，切换时，其它视图不可见
        if (mKlineView != null) {
            mKlineView.setVisibility(View.GONE);
        }
        if (mQw5DayTrendView != null) {
            mQw5DayTrendView.setVisibility(View.GONE);
        }
        if (m5DayTrendView != null) {
            m5DayTrendView.setVisibility(View.GONE);
        }

        // Uses the same index-or-US-stock test as show5DayTrend to choose the touchable view or
        // the widget form, each made once and reused.
        if (QWQuoteBase.isIndex(mBlockItem) || QWQuoteBase.isUsStock(mBlockItem)) {
            if (mQwTrendView == null) {
                mQwTrendView = new QwTrendViewTouchable(getActivity());
                mChartContainer.addView(mQwTrendView);
                mQwTrendView.setIsShowBjTime(false);
                mQwTrendView.setIsDrawAxisInside(true);
                mQwTrendView.setTrendEvent(mTrendEvent);
                mQwTrendView.setISwitchtoLandscapeImple(this);
                if (isOutsideFocusLine) {
                    mQwTrendView.setShowFocusLine(false);
                } else {
                    mQwTrendView.setShowFocusLine(true);
                }

            }
            // Only binds the existing trend model; fresh data comes from the loadTrendData call
            // that onViewClick makes after this.
            mQwTrendView.setVisibility(View.VISIBLE);
            mQwTrendView.setTrendViewModel(mTrendViewModel);


        } else {
            if (mTrendView == null) {
                mTrendView = new QiiTrendWidget(getActivity());
                mTrendView.setIsDrawAxisInside(true);
                mChartContainer.addView(mTrendView);
                mTrendView.setTrendEvent(mTrendEvent);
                mTrendView.getmQwTrendView().setISwitchtoLandscapeImple(this);
                mTrendView.getmQwTrendView().setShowFocusLine(false);
                if (isOutsideFocusLine) {
                    mTrendView.getmQwTrendView().setShowFocusLine(false);
                } else {
                    mTrendView.getmQwTrendView().setShowFocusLine(true);
                }

            }
            mTrendView.setVisibility(View.VISIBLE);
            mTrendView.setTrendViewModel(mTrendViewModel);
            if (mTrendView.getBidOfferList() != null) {
                mTrendView.getBidOfferList().setVisibility(View.GONE);
            }

        }
    }

    /**
     * Passes the current period, chart id, block item and GMU config to the landscape page, with
     * both level-2 flags false; onResume later reads the isFromLandScape, mPeroidFromLandScape and
     * trendOrKMode app-config entries.
     */
    private void switchToStockLandspace() {
        Bundle extras = new Bundle();
        extras.putBoolean("level2_config", false);
        extras.putBoolean("level2_continue_use", false);
        extras.putInt("kline_period_type", mPeroid);
        extras.putInt("kline_chart_id", mChartId);
        extras.putSerializable("stock_key", mBlockItem);
        extras.putParcelable("bundle_key_gmu_config", mGmuConfig);
        GmuManager.getInstance().openGmu(getActivity(), "gmu://stockdetaillandscape", null, extras);
    }

    /**
     * Position picks the arrow: 0 and 1 are the white arrows (0 is used after a minute period is
     * chosen, 1 while the popup is being opened), 2 the black one.
     */
    public void changeIcon(TextView tv, int position) {
        Drawable drawable = null;
        if (position == 0) {
            drawable = getResources().getDrawable(QWResUtil.getDrawableId(mContext, "hlqg_trendwhitearrowdown"));
        } else if (position == 1) {
            drawable = getResources().getDrawable(QWResUtil.getDrawableId(mContext, "hlqg_trendwhitearrowup"));
        } else if (position == 2) {
            drawable = getResources().getDrawable(QWResUtil.getDrawableId(mContext, "hlqg_trendblackarrowdown"));
        }
        drawable.setBounds(0, 0, 2, 2);
        tv.setCompoundDrawablePadding(6);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * 刷新头部第二行标题：交易状态、日期、时间
     */
    protected void changeSecondTitle(Realtime realtime) {
        long timestamp = realtime.getTimestamp();
        StringBuilder title = new StringBuilder();
        // 时间 HH:mm:ss
        if (timestamp > 1000L) {
            // The timestamp divided by 1000 is read as HHmmss digits; example 93005000 gives
            // "93005", a colon before the last four digits gives "9:3005", one before the last two
            // gives "9:30:05".
            title.append(timestamp / 1000L);
            title.insert(title.length() - 4, ":");
            title.insert(title.length() - 2, ":");
        } else {
            title.append("00:00:00");
        }
        // Two spaces set the time apart from the date part inserted before it.
        title.insert(0, "  ");
        long tradeDate = QWQuoteBase.getMarketTypeTradeDate(mBlockItem);
        if (0L < tradeDate) {
            // 交易日期去掉年份，显示为 MM/dd
            title.insert(0, tradeDate);
            // The trade date is read as yyyyMMdd: its first four digits are dropped and a slash
            // goes after the month, leaving MM/dd; status name and spacing are then put in front.
            title.delete(0, 4);
            title.insert(2, "/");
            title.insert(0, "  ");
            // The status name comes first only when there is a trade date and the name is not
            // empty, giving "status  MM/dd  HH:mm:ss".
            String tradeStatusName = QuoteGmuUtils.getTradeStatusName(realtime.getTradeStatus());
            if (!TextUtils.isEmpty(tradeStatusName)) {
                title.insert(0, tradeStatusName);
            }
        }
        // US stocks get their market's time zone after the time, since the time shown is in that
        // market's zone.
        if (QWQuoteBase.isUsStock(mBlockItem)) {
            title.append(" ");
            title.append(QWQuoteBase.getMarketTypeTimeZone(mBlockItem.getCodeType()));
        }
        getHeader().setSecondTitle(title.toString());
    }

    @Override
    public void clickToLandScape() {
        // The same action for the trend, five-day and K-line views.
        switchToStockLandspace();
    }

    /**
     * Reverses showFocusInfoWin: the info box and external focus lines go away and the quote bar
     * comes back; it does nothing while the box is already hidden.
     */
    public void hideFocusInfoWin() {
        if (mFocusInfoWidget.isShown()) {
            mFocusInfoWidget.setVisibility(View.GONE);
            if (isOutsideFocusLine && mFocuslineFl != null) {
                mFocuslineFl.setVisibility(View.GONE);
            }
            mQuoteBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideMa() {
        if (mTextMa5.isShown()) {
            mTextMa5.setVisibility(View.GONE);
        }
        if (mTextMa10.isShown()) {
            mTextMa10.setVisibility(View.GONE);
        }
        if (mTextMa30.isShown()) {
            mTextMa30.setVisibility(View.GONE);
        }
    }

    /**
     * Selected color is taken from resources unless the underline style with a highlight color is
     * set; unselected color always comes from resources.
     */
    public void initQuoteBar() {
        int selColor = getResources().getColor(ResUtil.getColorId(mContext, "hlqg_white_c"));
        int unSelColor = getResources().getColor(ResUtil.getColorId(mContext, "hlqg_app_navi_bar_font_color"));
        //实现自定义的tabmenu
        if (isUseCustomTabMenuStyle) {
            mQuoteBar.setCustomTabMenuStyleEffective(true);
            if (isUseCustomTabMenuColor) {
                selColor = Color.parseColor(customTabMenuColorValue);
            }
        }
        // Integer.MIN_VALUE means no tabViewBackgroundColor was configured, so the bar keeps its
        // own background.
        int hLcolorValue = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "tabViewBackgroundColor");
        if (hLcolorValue != Integer.MIN_VALUE) {
            mQuoteBar.setTabBackgroundColor(hLcolorValue);
        }

        // Buttons are added in tab order trend, five-day, day, week, month, minutes; onInitPage's
        // selectTabItem(0) relies on trend being first.
        mQuoteBar.addButton(ResUtil.getResourceId(mContext, ResUtil.ResType.STRING, "hlqg_qii_trend"),
                ResUtil.getID(mContext, "hlqg_qii_bar_trend_button"),
                ResUtil.getResourceId(mContext, ResUtil.ResType.STYLE, "hlqg_qii_quote_bar_nomal_value"), selColor,
                unSelColor);
        mQuoteBar.addButton(ResUtil.getResourceId(mContext, ResUtil.ResType.STRING, "hlqg_qii_5daytrend"),
                ResUtil.getID(mContext, "hlqg_qii_bar_5daytrend_button"),
                ResUtil.getResourceId(mContext, ResUtil.ResType.STYLE, "hlqg_qii_quote_bar_nomal_value"), selColor,
                unSelColor);
        mQuoteBar.addButton(ResUtil.getResourceId(mContext, ResUtil.ResType.STRING, "hlqg_qii_kline_period_day"),
                ResUtil.getID(mContext, "hlqg_qii_bar_kline_period_day_button"),
                ResUtil.getResourceId(mContext, ResUtil.ResType.STYLE, "hlqg_qii_quote_bar_nomal_value"), selColor,
                unSelColor);
        mQuoteBar.addButton(ResUtil.getResourceId(mContext, ResUtil.ResType.STRING, "hlqg_qii_kline_period_week"),
                ResUtil.getID(mContext, "hlqg_qii_bar_kline_period_week_button"),
                ResUtil.getResourceId(mContext, ResUtil.ResType.STYLE, "hlqg_qii_quote_bar_nomal_value"), selColor,
                unSelColor);
        mQuoteBar.addButton(ResUtil.getResourceId(mContext, ResUtil.ResType.STRING, "hlqg_qii_kline_period_month"),
                ResUtil.getID(mContext, "hlqg_qii_bar_kline_period_month_button"),
                ResUtil.getResourceId(mContext, ResUtil.ResType.STYLE, "hlqg_qii_quote_bar_nomal_value"), selColor,
                unSelColor);
        mQuoteBar.addButton(ResUtil.getResourceId(mContext, ResUtil.ResType.STRING, "hlqg_qii_kline_period_minutes"),
                ResUtil.getID(mContext, "hlqg_qii_bar_kline_period_minutes_button"),
                ResUtil.getResourceId(mContext, ResUtil.ResType.STYLE, "hlqg_qii_quote_bar_nomal_value"), selColor,
                unSelColor);
    }

    /**
     * Requests mRequestCount rows from offset mBegin with the current sort and order; unlike
     * refreshScrollTable it sends no flag.
     */
    protected void loadRankingStocksData() {
        DataCenterFactory.getDataCenter(getActivity()).loadBlockRankingStocksData(mBlockItem, mBegin,
                mRequestCount, sort_type, mOrderType, mHandler,null);

        Log.v("Time:", "-------" + System.currentTimeMillis() + "");

    }

    @Override
    public void onFocus(int index, KlineViewModel model, QwKlineView view) {
        // Indices outside the loaded bars are ignored, so the info box is never filled from a bar
        // that does not exist.
        if (index >= model.getDataSize() || index < 0) {
            return;
        }
        Log.w("333 mFocusIndex=", "" + index + ",focusX=1");
        showFocusInfoWin();
        String time = model.getDateTimeStr(index);

        // Labels pair with values by position: open, high, volume, the time with an empty label,
        // close, low, change percent.
        String[] labels = {"开", "高", "量", "", "收", "低", "幅",};
        mFocusInfoWidget.setLabels(labels);
        // setIndex moves the model's read cursor, and the price getters below read the bar it
        // points at.
        model.setIndex(index);
        String total = QWFormatUtils.formatStockVolume(mBlockItem, model.getTotalDealAmount() / 1L);

        double compare = model.getClosePrice();
        // The comparison price is the previous bar's close only when index > 0. Bar 0
        // compares against its own close.
        if (index > 0) {
            model.setIndex(index - 1);
            compare = model.getClosePrice();
        }

        // The cursor is moved back to the focused bar after reading the previous close, before the
        // open, high, close and low are read.
        model.setIndex(index);
        // 期货 开高量收低涨跌幅从结算价算
        if (QWQuoteBase.isFuture(mBlockItem)) {
            // For futures the volume is shown with formatBigNumber, and a settlement price above
            // 0.00001 replaces the previous close as the comparison.
            total = QWFormatUtils.formatBigNumber(model.getTotalDealAmount());
            if (model.getSettlement(index - 1) > 0.00001) {
                compare = model.getSettlement(index - 1);
            }
        }

        String open = QWFormatUtils.formatPrice(mBlockItem, model.getOpenPrice());
        String max = QWFormatUtils.formatPrice(mBlockItem, model.getMaxPrice());
        String newPrice = QWFormatUtils.formatPrice(mBlockItem, model.getClosePrice());
        String min = QWFormatUtils.formatPrice(mBlockItem, model.getMinPrice());
        String upDown = model.getUpDownPercentStr();
        String[] values = {open, max, total, time, newPrice, min, upDown};
        // Open, high, close and low are colored against the comparison price, with change percent
        // using the close's color; volume and time get the fixed color 0xFF000000.
        int[] colors = {QWColorUtils.getColor(model.getOpenPrice(), compare),
                QWColorUtils.getColor(model.getMaxPrice(), compare), 0xFF000000, 0xFF000000,
                QWColorUtils.getColor(model.getClosePrice(), compare),
                QWColorUtils.getColor(model.getMinPrice(), compare),
                QWColorUtils.getColor(model.getClosePrice(), compare)};
        mFocusInfoWidget.setValues(values, colors);

        int focusViewX = view.getfocusX();
        int focusViewY = view.getfocusY();

        Rect rcUp = view.getUpRect();
        Rect rcDown = view.getDownRect();
        // The external focus lines are only positioned when the page draws them itself; otherwise
        // the chart draws its own.
        if (isOutsideFocusLine) {
            FrameLayout.LayoutParams vLineParm = new FrameLayout.LayoutParams(mFocusVLine.getLayoutParams());
            // The long vertical line starts at the focus x and stops at the bottom of the upper
            // chart rect, because its bottom margin is the view height less that bottom.
            vLineParm.setMargins(focusViewX, 0, 0, view.getHeight() - rcUp.bottom);//left top right bottom
            mFocusVLine.setLayoutParams(vLineParm);
            FrameLayout.LayoutParams vDLineParm = new FrameLayout.LayoutParams(mFocusVDLine.getLayoutParams());
            // The short vertical line runs from the top of the lower chart rect down, at the same
            // x as the long one.
            vDLineParm.setMargins(focusViewX, rcDown.top, 0, 1);
            mFocusVDLine.setLayoutParams(vDLineParm);
            // 水平线
            FrameLayout.LayoutParams hLineParm = new FrameLayout.LayoutParams(mFocusHLine.getLayoutParams());
            // The horizontal line spans the upper rect's width at the focus y; example with a view
            // 400 wide and rcUp from 10 to 390, both side margins are 10.
            hLineParm.setMargins(rcUp.left, focusViewY, view.getWidth() - rcUp.right, 0);
            mFocusHLine.setLayoutParams(hLineParm);
            // 焦点价格
            mFocusTextLine.setText(QWFormatUtils.formatPrice(mBlockItem, model.getClosePrice()));
            // The price label sits 7dp above the focus y and is right-aligned to the upper rect's
            // right edge, using its current width.
            int offsetY = QWResUtil.dip2px(mFocusTextLine.getContext(), 7);
            FrameLayout.LayoutParams textLineParm = new FrameLayout.LayoutParams(mFocusTextLine.getLayoutParams());
            textLineParm.setMargins(rcUp.right - mFocusTextLine.getWidth(), focusViewY - offsetY, 0, 0);
            mFocusTextLine.setLayoutParams(textLineParm);
            // Show Ma
            showMa();
            // The three MA lines take their periods from KlineViewModel.MA_PARAM and colors from
            // QWColorUtils.MA_COLOR by the same index, for the focused bar.
            mTextMa5.setText("MA" + KlineViewModel.MA_PARAM[0] + ": "
                    + QWFormatUtils.formatPrice(mBlockItem, model.getMA(KlineViewModel.MA_PARAM[0], index)));
            mTextMa5.setTextColor(QWColorUtils.MA_COLOR[0]);
            mTextMa10.setText("MA" + KlineViewModel.MA_PARAM[1] + ": "
                    + QWFormatUtils.formatPrice(mBlockItem, model.getMA(KlineViewModel.MA_PARAM[1], index)));
            mTextMa10.setTextColor(QWColorUtils.MA_COLOR[1]);
            mTextMa30.setText("MA" + KlineViewModel.MA_PARAM[2] + ": "
                    + QWFormatUtils.formatPrice(mBlockItem, model.getMA(KlineViewModel.MA_PARAM[2], index)));
            mTextMa30.setTextColor(QWColorUtils.MA_COLOR[2]);
        }
    }

    @Override
    public void onInVisible() {
        // Unregisters before the base call, so no timer refresh runs while the page is hidden;
        // onVisible registers again.
        QWTimer.getInstance().remove(this);
        super.onInVisible();
    }

    @Override
    protected void onInitPage() {
        // The params must be parsed first: the title, the K-line model and the chart choice all
        // read mBlockItem.
        getParam(getInputParams());
        mContext = getActivity();
        mQuoteGmuUtils = new QuoteGmuUtils(mContext);
        // mGmuConfig is read without a null check below, while getParam tolerates its absence.
        setTitle(mBlockItem.getStockName());

        mGmuStyleObj = mGmuConfig.getStyle();
        // Only the "underline" tabMenuStyle turns on the custom tab style, and only with it is
        // headerHighlightTextColor read.
        if (mGmuStyleObj.has("tabMenuStyle")) {
            try {
                if (mGmuStyleObj.getString("tabMenuStyle").equals("underline")) {
                    isUseCustomTabMenuStyle = true;
                    if (mGmuStyleObj.has("headerHighlightTextColor")) {
                        isUseCustomTabMenuColor = true;
                        customTabMenuColorValue = mGmuStyleObj.getString("headerHighlightTextColor");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mBlockRankStockMainBg = (LinearLayout) findViewById(ResUtil.getID(getActivity(), "BlockRankStockMainBg"));
        mRiseCountTV = (TextView) findViewById(ResUtil.getID(getActivity(), "quote_rise_count"));
        mFlatCountTV = (TextView) findViewById(ResUtil.getID(getActivity(), "quote_flat_count"));
        mFallCountTV = (TextView) findViewById(ResUtil.getID(getActivity(), "quote_fall_count"));
        mNewPriceTV = (TextView) findViewById(ResUtil.getID(getActivity(), "quote_new_price"));
        mDiffPriceTV = (TextView) findViewById(ResUtil.getID(getActivity(), "quote_updown_price"));
        mPercentTV = (TextView) findViewById(ResUtil.getID(getActivity(), "quote_updown_percent"));
        mHighestPriceTV = (TextView) findViewById(ResUtil.getID(getActivity(), "hlqg_B2"));
        mLowestPriceTV = (TextView) findViewById(ResUtil.getID(getActivity(), "hlqg_B4"));
        mOpenedPriceTV = (TextView) findViewById(ResUtil.getID(getActivity(), "hlqg_C2"));
        linear_kline = (LinearLayout) findViewById(ResUtil.getID(getActivity(), "linear_kline"));
        //港股指数版块处理
        if (StockCategory.HK_STOCK == QWQuoteBase.getStockCategory(mBlockItem)) {
            // The row with the K-line views is hidden when the item's category is HK_STOCK.
            linear_kline.setVisibility(View.GONE);
        }
        mVolumeTV = (TextView) findViewById(ResUtil.getID(getActivity(), "hlqg_C4"));
        setBlockRankStockGmuStyleConfigInfo();
        // 设置排行标题
        List<RankHeader> headers = getScrollTalbleRankColumnHeaders();
        mScrollTableListView = (QwScrollTableListWidget) findViewById(ResUtil.getID(getActivity(), "combining_table_view"));
        mScrollTableListView.setTurnPage(false);//自己处理
        mScrollTableListView.setScrollTableTitle(ScrollTableBusinessType.Rank, headers);
        mScrollTableListView.setScrollTableTitleSortOnClickListener(scrollTableTitleSortOnClickListener);
        mScrollTableListView.setScrollTableListItemOnClickListener(mListViewOnItemClickListener);

        // The default data uses the Block business type with the same headers as the title, and
        // both flags false.
        mScrollTableListView.setScrollTableDefaultData(ScrollTableBusinessType.Block, headers, false,false);
        //设置tableview   GMU样式配置
        QuoteGmuUtils.setScollTableViewGmuStyle(mScrollTableListView, mGmuConfig);

        // 下拉刷新控件
        scrollTableRefreshView = mScrollTableListView.getScrollTableRefreshView();
        // 数据中心
        mDataCenter = DataCenterFactory.getDataCenter(getActivity());
        // K模型
        mKlineViewModel = new KlineViewModel(mBlockItem);
        // The K-line model is built for the item and given it again through setStock before any
        // chart is shown.
        mKlineViewModel.setStock(mBlockItem);
        mRiseCountTV.setText(mRise);
        mFlatCountTV.setText(mFlat);
        mFallCountTV.setText(mFall);
        // Rise and fall counts get fixed text colors here; processBlockRealtime later changes the
        // text only.
        mRiseCountTV.setTextColor(0xFFD61100);
        mFallCountTV.setTextColor(0xFF2D8133);
        // 分时、K线、五日分时三类视图的父控件
        mChartContainer = (FrameLayout) findViewById(ResUtil.getID(mContext, "quote_widget"));
        mQuoteBar = (QiiButtonGroupHasBG) findViewById(ResUtil.getID(mContext, "qii_quote_bar"));
        mFocusInfoWidget = (QiiFocusInfoPorlraitWidget) findViewById(
                QWResUtil.getID(getActivity(), "qii_quote_focus_info"));
        mDetailDivbig = (ImageView) findViewById(QWResUtil.getID(getActivity(), "quote_detail_divbig1"));
        // 外部焦点线处理
        if (isOutsideFocusLine) {
            // These views are looked up only when isOutsideFocusLine is already true at this
            // point; onFocus and showMa use them only in that same case.
            mFocuslineFl = (FrameLayout) findViewById(QWResUtil.getID(getActivity(), "focusline_rect"));
            mFocusHLine = (TextView) findViewById(QWResUtil.getID(getActivity(), "focus_hline"));
            mFocusVLine = (TextView) findViewById(QWResUtil.getID(getActivity(), "focus_vline"));
            mFocusVDLine = (TextView) findViewById(QWResUtil.getID(getActivity(), "focus_vdownline"));
            mFocusTextLine = (TextView) findViewById(QWResUtil.getID(getActivity(), "focus_textline"));
            mTextMa5 = (TextView) findViewById(QWResUtil.getID(getActivity(), "focus_ma5"));
            mTextMa10 = (TextView) findViewById(QWResUtil.getID(getActivity(), "focus_ma10"));
            mTextMa30 = (TextView) findViewById(QWResUtil.getID(getActivity(), "focus_ma30"));
        }
        // Buttons must exist before the click listener is set and the first tab selected.
        initQuoteBar();
        mQuoteBar.setOnButtonClick(onClickListener);
        mQuoteBar.selectTabItem(0);

    }

    @Override
    public void onKlineModeChanged(int mode) {
        // 重新加载K线数据
        mKlineViewModel.setStockDatas(null);
        // Clears the bars and reloads at the current mapped period, the same way showKline does.
        loadKlineData(QWQuoteBase.getKlinePeroid(mBlockItem, mPeroid));
    }

    @Override
    public void onLeftDataChanged(int index, KlineViewModel model, QwKlineView view) {
        // Older bars are asked for when the view reaches within 100 bars of the left edge: 100
        // bars ending at the first loaded bar's date and time.
        if (index < 100 && !mIsKlineDataLoading) {
            mIsKlineDataLoading = true;
            ArrayList<StockKline.Item> items = mKlineViewModel.getStockDatas();
            if (items == null || items.size() == 0) {
                return;
            }
            StockKline.Item firstitem = items.get(0);
            int size = 100;
            // K线图加载数据
            mDataCenter.loadKline(mBlockItem, firstitem.getDate(), firstitem.getTime(),
                    QWQuoteBase.getKlinePeroid(mBlockItem, mPeroid), size,
                    mHandler, null);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set to the trend button on every resume; unless the page returns from landscape, the
        // trend tab is clicked, whatever chart was showing before.
        mChartId = QWResUtil.getID(getActivity(), "hlqg_qii_bar_trend_button");
        if (!TextUtils.isEmpty(AppConfig.getConfig("isFromLandScape"))) {
            // Only the value "true" restores the landscape state; the flag is reset to "false" at
            // once so a later resume takes the normal path.
            if (AppConfig.getConfig("isFromLandScape").equals("true")) {
                AppConfig.setConfig("isFromLandScape", "false");
                // The saved period is parsed with Integer.parseInt, which throws
                // NumberFormatException when the entry is absent or not a number.
                mPeroid = Integer.parseInt(AppConfig.getConfig("mPeroidFromLandScape"));
                mChartId = QWResUtil.getID(getActivity(), "hlqg_qii_bar_trend_button");
                String trendOrK = AppConfig.getConfig("trendOrKMode");
                if (!TextUtils.isEmpty(trendOrK)) {
                    if (trendOrK.equals("day")) {
                        mChartId = QWResUtil.getID(getActivity(), "hlqg_qii_bar_kline_period_day_button");
                    } else if (trendOrK.equals("week")) {
                        mChartId = QWResUtil.getID(getActivity(), "hlqg_qii_bar_kline_period_week_button");
                    } else if (trendOrK.equals("month")) {
                        mChartId = QWResUtil.getID(getActivity(), "hlqg_qii_bar_kline_period_month_button");
                    } else if (trendOrK.equals("trend")) {
                        mChartId = QWResUtil.getID(getActivity(), "hlqg_qii_bar_trend_button");
                    } else if (trendOrK.equals("5daytrend")) {
                        mChartId = QWResUtil.getID(getActivity(), "hlqg_qii_bar_5daytrend_button");
                    } else if (trendOrK.equals("trend1")) {
                        mChartId = QWResUtil.getID(getActivity(), "hlqg_qii_bar_kline_period_minutes_button");
                    } else if (trendOrK.equals("trend5")) {
                        mChartId = QWResUtil.getID(getActivity(), "hlqg_qii_bar_kline_period_minutes_button");
                    } else if (trendOrK.equals("trend15")) {
                        mChartId = QWResUtil.getID(getActivity(), "hlqg_qii_bar_kline_period_minutes_button");
                    } else if (trendOrK.equals("trend30")) {
                        mChartId = QWResUtil.getID(getActivity(), "hlqg_qii_bar_kline_period_minutes_button");
                    } else if (trendOrK.equals("trend60")) {
                        mChartId = QWResUtil.getID(getActivity(), "hlqg_qii_bar_kline_period_minutes_button");
                    }
                }

                // The button for the restored mode is clicked; when the bar has no such id the
                // first tab is selected instead.
                View view = mQuoteBar.findViewById(mChartId);
                if (view != null) {
                    view.performClick();//触发点击事件
                    // Every minute mode maps to the minutes button; if that click reaches
                    // onViewClick its minutes branch shows the popup, so the popup is dismissed
                    // and the saved minute period applied directly.
                    if (trendOrK.equals("trend1") || trendOrK.equals("trend5") || trendOrK.equals("trend15")
                            || trendOrK.equals("trend30") || trendOrK.equals("trend60")) {
                        if (mKLineMinutesPopupWindow != null) {
                            mKLineMinutesPopupWindow.dismiss();
                        }
                        if (trendOrK.equals("trend1")) {
                            perform1MinuteKLineClickEvent();
                        } else if (trendOrK.equals("trend5")) {
                            perform5MinuteKLineClickEvent();
                        } else if (trendOrK.equals("trend15")) {
                            perform15MinuteKLineClickEvent();
                        } else if (trendOrK.equals("trend30")) {
                            perform30MinuteKLineClickEvent();
                        } else if (trendOrK.equals("trend60")) {
                            perform60MinuteKLineClickEvent();
                        }
                    }

                } else {
                    mQuoteBar.selectTabItem(0);
                }
            } else {
                View view = mQuoteBar.findViewById(mChartId);
                if (view != null) {
                    view.performClick();//触发点击事件
                }

            }
        } else {
            View view = mQuoteBar.findViewById(mChartId);
            if (view != null) {
                view.performClick();//触发点击事件
            }

        }
    }

    @Override
    public void onTimer() {
        // A timer tick during TurnPage sends nothing; any other tick marks the request as
        // TimeRefresh and re-requests the shown stocks.
        if (mRequestResource != RequestResource.TurnPage) {
            mRequestResource = RequestResource.TimeRefresh;
            refreshScrollTable();
        }
    }

    @Override
    public void onUnFocus(KlineViewModel model, QwKlineView view) {
        hideFocusInfoWin();
    }

    /**
     * Each chart branch sets mChartId and, for K-lines, mPeroid, shows the chart, stores the mode
     * in trendOrKMode (the entry onResume reads back) and sends the stock_detail_switch_chart
     * event when collection is available.
     */
    protected void onViewClick(View view, int v) {
        int id = view.getId();
        if (ResUtil.getID(mContext, "hlqg_qii_bar_kline_period_day_button") == id) {//日K线
            mPeroid = QWQuoteBase.KLinePeroid.PEROID_DAY;
            mChartId = id;
            showKline();
            AppConfig.setConfig("trendOrKMode", "day");
            if (InformationCollection.getInstance() != null) {
                InformationCollection.getInstance().sendEvent("stock_detail_switch_chart");
            }
        } else if (ResUtil.getID(mContext, "hlqg_qii_bar_kline_period_week_button") == id) {//周K线
            mPeroid = QWQuoteBase.KLinePeroid.PEROID_WEEK;
            showKline();
            mChartId = id;
            AppConfig.setConfig("trendOrKMode", "week");
            if (InformationCollection.getInstance() != null) {
                InformationCollection.getInstance().sendEvent("stock_detail_switch_chart");
            }
        } else if (ResUtil.getID(mContext, "hlqg_qii_bar_kline_period_month_button") == id) {//月K线
            mChartId = id;
            mPeroid = QWQuoteBase.KLinePeroid.PEROID_MONTH;
            showKline();
            AppConfig.setConfig("trendOrKMode", "month");
            if (InformationCollection.getInstance() != null) {
                InformationCollection.getInstance().sendEvent("stock_detail_switch_chart");
            }
        } else if (ResUtil.getID(mContext, "hlqg_qii_bar_trend_button") == id) {//分时图
            mChartId = id;
            showTrend();
            loadTrendData();
            // -1 marks that no K-line period is chosen, and it is set after the trend is shown and
            // loaded.
            mPeroid = -1;
            AppConfig.setConfig("trendOrKMode", "trend");
            if (InformationCollection.getInstance() != null) {
                InformationCollection.getInstance().sendEvent("stock_detail_switch_chart");
            }
        } else if (ResUtil.getID(mContext, "hlqg_qii_bar_5daytrend_button") == id) {//5日图
            mChartId = id;
            show5DayTrend();
            mPeroid = -1;
            AppConfig.setConfig("trendOrKMode", "5daytrend");
            if (InformationCollection.getInstance() != null) {
                InformationCollection.getInstance().sendEvent("stock_detail_switch_chart");
            }
        } else if (ResUtil.getID(mContext, "hlqg_qii_bar_kline_period_minutes_button") == id) {
            // The popup is built on first use and reused for later presses.
            if (mKLineMinutesPopupWindow == null) {
                activeKLineMinutes();
            }
            if (!mKLineMinutesPopupWindow.isShowing()) {
                // While the popup opens, the minutes button text gets the arrow for position 1;
                // choosing a period sets it back to position 0.
                changeIcon((TextView) mQuoteBar.findViewById(
                        ResUtil.getID(mContext, "hlqg_qii_bar_kline_period_minutes_button"))
                        .findViewById(QWResUtil.getID(mContext, "hlsdb_button_text")), 1);
                TextView mTextViewM = (TextView) view.findViewById(QWResUtil.getID(mContext, "hlsdb_button_text"));
                // The popup drops down from the button's text view, shifted by -6 and 16 pixels.
                mKLineMinutesPopupWindow.showAsDropDown(mTextViewM, -6, 16);// 显示弹出窗口

            }
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Each time the page becomes visible the quote and the first ranking page are loaded with
        // reason General before the timer starts.
        mRequestResource = RequestResource.General;
        loadRealtime();

        loadRankingStocksData();
        QWTimer.getInstance().register(this);
    }

    /**
     * The five minute-period methods differ only in period, label and mode string; the mode
     * strings match the ones onResume tests.
     */
    public void perform15MinuteKLineClickEvent() {
        mPeroid = QWQuoteBase.KLinePeroid.PEROID_15MIN;
        TextView mTextViewM = (TextView) mQuoteBar
                .findViewById(ResUtil.getID(mContext, "hlqg_qii_bar_kline_period_minutes_button"))
                .findViewById(QWResUtil.getID(mContext, "hlsdb_button_text"));
        mTextViewM.setText("15分");//设置15分
        // 设置箭头
        changeIcon(mTextViewM, 0);
        AppConfig.setConfig("trendOrKMode", "trend15");
        showKline();
        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().sendEvent("stock_detail_switch_chart");
        }
    }

    public void perform1MinuteKLineClickEvent() {
        mPeroid = QWQuoteBase.KLinePeroid.PEROID_1MIN;
        TextView mTextViewM = (TextView) mQuoteBar
                .findViewById(ResUtil.getID(mContext, "hlqg_qii_bar_kline_period_minutes_button"))
                .findViewById(QWResUtil.getID(mContext, "hlsdb_button_text"));
        mTextViewM.setText("1分");//设置1分
        // 设置箭头
        changeIcon(mTextViewM, 0);
        AppConfig.setConfig("trendOrKMode", "trend1");
        showKline();
        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().sendEvent("stock_detail_switch_chart");
        }
    }

    public void perform30MinuteKLineClickEvent() {
        mPeroid = QWQuoteBase.KLinePeroid.PEROID_30MIN;
        TextView mTextViewM = (TextView) mQuoteBar
                .findViewById(ResUtil.getID(mContext, "hlqg_qii_bar_kline_period_minutes_button"))
                .findViewById(QWResUtil.getID(mContext, "hlsdb_button_text"));
        mTextViewM.setText("30分");//设置30分
        // 设置箭头
        changeIcon(mTextViewM, 0);
        AppConfig.setConfig("trendOrKMode", "trend30");
        showKline();
        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().sendEvent("stock_detail_switch_chart");
        }
    }

    public void perform5MinuteKLineClickEvent() {
        mPeroid = QWQuoteBase.KLinePeroid.PEROID_5MIN;
        TextView mTextViewM = (TextView) mQuoteBar
                .findViewById(ResUtil.getID(mContext, "hlqg_qii_bar_kline_period_minutes_button"))
                .findViewById(QWResUtil.getID(mContext, "hlsdb_button_text"));
        mTextViewM.setText("5分");//设置5分
        // 设置箭头
        changeIcon(mTextViewM, 0);
        AppConfig.setConfig("trendOrKMode", "trend5");
        showKline();
        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().sendEvent("stock_detail_switch_chart");
        }
    }

    public void perform60MinuteKLineClickEvent() {
        mPeroid = QWQuoteBase.KLinePeroid.PEROID_60MIN;
        TextView mTextViewM = (TextView) mQuoteBar
                .findViewById(ResUtil.getID(mContext, "hlqg_qii_bar_kline_period_minutes_button"))
                .findViewById(QWResUtil.getID(mContext, "hlsdb_button_text"));
        mTextViewM.setText("60分");//设置60分
        // 设置箭头
        changeIcon(mTextViewM, 0);
        AppConfig.setConfig("trendOrKMode", "trend60");
        showKline();

        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().sendEvent("stock_detail_switch_chart");
        }
    }

    /**
     * 加载当日分时数据，结果交给 mReplaceTodayTrendFor5DayTrendHandler 处理
     */
    public void replaceTodayTrendFor5DayTrend() {
        // Sends the same time and crc as loadTrendData, but the result goes to
        // mReplaceTodayTrendFor5DayTrendHandler instead of mHandler.
        int time = 0;
        int crc = 0;
        if (mTrendViewModel != null && mTrendViewModel.getTrends() != null) {
            time = mTrendViewModel.getTrendItem(mTrendViewModel.getTrendsCount() - 1).getTime();
            crc = mTrendViewModel.getTrends().getCrc();
        }

        this.mDataCenter.loadTrends(mBlockItem, time, crc, mReplaceTodayTrendFor5DayTrendHandler,
                null);
    }

    @Override
    public void setTimerInterval() {
        // The refresh interval comes from QuoteUtils.getRefreshTime.
        QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
    }

    /**
     * Hides the quote bar and the large divider while a bar has focus; does nothing when the info
     * box is already shown.
     */
    public void showFocusInfoWin() {
        if (!mFocusInfoWidget.isShown()) {
            mFocusInfoWidget.setVisibility(View.VISIBLE);
            if (isOutsideFocusLine && mFocuslineFl != null) {
                mFocuslineFl.setVisibility(View.VISIBLE);
            }
            mQuoteBar.setVisibility(View.GONE);
            mDetailDivbig.setVisibility(View.GONE);
        }
    }

    /**
     * Each MA text is made visible only when it is not shown yet.
     */
    public void showMa() {
        if (!mTextMa5.isShown()) {
            mTextMa5.setVisibility(View.VISIBLE);
        }
        if (!mTextMa10.isShown()) {
            mTextMa10.setVisibility(View.VISIBLE);
        }
        if (!mTextMa30.isShown()) {
            mTextMa30.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标题栏 排序回调  监听
     */
    private QwScrollTableListHeadWidget.ScrollTableTitleSortOnClickListener scrollTableTitleSortOnClickListener = new BlockDetailSortListener(this);

    /**
     * 点击列表项监听
     */
    private QwScrollTableListContentWidget.ScrollTableListItemOnClickListener mListViewOnItemClickListener = new BlockDetailItemClickListener(this);

    /**
     * 分时、K线切换按钮点击监听
     */
    View.OnClickListener onClickListener = new BlockDetailClickListener(this);

    /**
     * 分时手势事件
     */
    private QwTrendViewTouchable.ITrendEvent mTrendEvent = new TrendFocusListener(this);

    /**
     * 五日分时手势事件
     */
    private Qw5DayTrendViewTouchable.ITrendEvent m5DayTrendEvent = new FiveDayTrendFocusListener(this);

    /**
     * 数据中心消息处理
     */
    Handler mHandler = new Handler(new DataCenterMessageHandler(this));

    /**
     * 五日分时中替换当日分时数据的消息处理
     */
    protected Handler mReplaceTodayTrendFor5DayTrendHandler = new Handler(new FiveDayTrendMessageHandler(this));

    private void activeKLineMinutes() {
        // Builds the list and popup only once; the ListView is 58dp wide and the popup 48dp, with
        // 1px gray dividers and a rounded white background.
        if (mKLineMinutesPopupWindow == null) {
            mKLineMinutesListView = new ListView(getActivity());
            mKLineMinutesListView.setLayoutParams(
                    new ViewGroup.LayoutParams(GmuUtils.dip2px(getActivity(), 58), ViewGroup.LayoutParams.WRAP_CONTENT));
            mKLineMinutesListView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
            mKLineMinutesListView.setDividerHeight(1);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(2, Color.parseColor("#cccccc"));
            gradientDrawable.setCornerRadius(6);
            gradientDrawable.setColor(Color.parseColor("#ffffff"));

            mKLineMinutesListView.setBackgroundDrawable(gradientDrawable);
            ArrayList<String> mKLineMinutes = new ArrayList<String>();
            mKLineMinutes.add("1分");
            mKLineMinutes.add("5分");
            mKLineMinutes.add("15分");
            mKLineMinutes.add("30分");
            mKLineMinutes.add("60分");
            // The adapter gets the five labels in order 1, 5, 15, 30 and 60 minutes, and the
            // item-click listener gets the same adapter.
            final KLineMinutesAdapter k = new KLineMinutesAdapter(BlockDetailFragment.this, getActivity(), mKLineMinutes);

            mKLineMinutesListView.setAdapter(k);
            // Focusable and outside-touchable so a tap outside closes it; the empty BitmapDrawable
            // background is set because older Android versions dismiss a PopupWindow on outside
            // touch only when it has a background.
            mKLineMinutesPopupWindow = new PopupWindow(mKLineMinutesListView, GmuUtils.dip2px(getActivity(), 48),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mKLineMinutesPopupWindow.setFocusable(true);
            mKLineMinutesPopupWindow.setOutsideTouchable(true);
            mKLineMinutesPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mKLineMinutesPopupWindow.setOnDismissListener(new KLineMinutesDismissListener(BlockDetailFragment.this));
            mKLineMinutesListView.setOnItemClickListener(new KLineMinutesItemClickListener(BlockDetailFragment.this, k));
        }
    }

    /**
     * Adds up the trading minutes of all sessions, with times as HHmm integers; a null model or
     * one with no trends gives 0.
     */
    final int computeTimes(TrendViewModel model) {
        int time = 0;
        if (model != null && model.getTrendsCount() != 0) {
            List<TradeTime> times = model.getOpenCloseTime();
            for (TradeTime t : times) {
                int close = t.getCloseTime();
                int open = t.getOpenTime();

                // A close earlier than the open means the session crosses midnight; example open
                // 2100, close 230: (24-21)*60 + 2*60 - 0 + 30 = 330 minutes.
                if (close < open) {// 跨零点
                    time += (24 - open / 100) * 60 + (close / 100) * 60 - open % 100 + close % 100;
                } else {
                    // 这里是按照00秒开始和结束的值，是不准确的，因为开始和
                    // 结束的时候是按照不为00秒开始 ，结束的
                    time += ((close / 100) - (open / 100)) * 60;
                    // Example open 930, close 1130: (11-9)*60 = 120, then 30-30 adds 0; with a
                    // second session 1300 to 1500 the total is 240.
                    time += close % 100 - open % 100;
                }

            }

        }
        return time;
    }

}
