/*
 * Shows a landscape stock detail screen whose single chart area switches between intraday trend,
 * five-day trend, K-line of several periods, fund net value and a level-2 panel. onInitPage reads
 * the Stock and GMU config from the launching Intent and builds the tab bar from the config's
 * quoteChart entry whose markets match the stock's code type. It then starts realtime, trend and
 * tick loads and clicks the last used tab, which is remembered in AppConfig under trendOrKMode.
 * Each tab lazily creates its chart inside mChartContainer, hides the previous mCurrentContentView
 * and shows the new one. Replies arrive on handler objects, and QWTimer refreshes whichever chart
 * is visible between onResume and onPause.
 */
package com.wellebex.stockdetaillandscapegmu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.InformationCollection;
import com.wellebex.gmubase.network.HttpPostManager;
import com.wellebex.gmubase.widget.GMUBaseActivity;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.TradeTime;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.FundNetWorthViewModel;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.QWStockInfoLandscapeWidget;
import com.wellebex.quotewidget.widget.Qii5DayTrendLandscapeWidget;
import com.wellebex.quotewidget.widget.QiiButtonGroupHasBG;
import com.wellebex.quotewidget.widget.QiiFocusInfoWidget;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiKlineLandscapeWidget;
import com.wellebex.quotewidget.widget.QiiLevel2LandscapeWidget;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;
import com.wellebex.quotewidget.widget.QiiTrendLandscapeWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwFundNetWorthTouchableView;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the QWTimer callback for periodic refreshes and as the K-line event sink, so focus,
 * unfocus, scroll-to-left and mode-change events from the K-line view all land in this activity.
 */
public class QiiQuoteStockLandscapeActivity extends GMUBaseActivity implements QWTimer.ITimerCallback, QwKlineView.IKlineEvent {

    /**
     * Five-day chart view, created on first use by show5DayTrend and kept in mChartContainer
     * afterwards, so later visits only reload its data.
     */
    Qw5DayTrendViewTouchable m5DayTrendView;
    /**
     * Model handed to the five-day view; it is passed in as it stands each time the tab is shown.
     */
    TrendViewModel m5DayTrendViewModel;
    QiiKlineLandscapeWidget mKlineView;
    QiiTrendLandscapeWidget mTrendWidget;
    QiiFocusInfoWidget mFocusInfoWiddget;
    /**
     * Stock taken from the Intent extra stock_key; almost every load and format call depends on
     * it.
     */
    Stock mStock;
    /**
     * Style JSON taken from the GmuConfig in the Intent; stays null when no config was passed, and
     * every colour lookup reads from it.
     */
    JSONObject mGmuStyleConfig;
    KlineViewModel mKlineViewModel;
    TrendViewModel mTrendViewModel;
    QwTrendViewTouchable mTrendView;
    /**
     * App-wide main GMU config, read for the localTimeZone setting that decides whether US stock
     * times are shown converted.
     */
    GmuConfig mainGmuConfig;
    GmuConfig config;
    Context mContext;
    /**
     * The one chart currently shown in mChartContainer; hideCurrentContentView and
     * showCurrentContentView act on it, so it must be reassigned between those two calls when the
     * tab changes.
     */
    View mCurrentContentView;
    FundNetWorthViewModel mFundNetWorthViewModel;
    /**
     * Period read from the Intent extra kline_period_type, with -1 when absent.
     */
    private int peroid;
    // 是否登录
    private boolean isLogin = true;

    QiiLevel2LandscapeWidget mLevel2LandscapeWidget;

    private FrameLayout mChartContainer;
    protected View.OnClickListener mOnClickListener = new LandscapeClickListener(this);
    private IDataCenter mDataCenter;
    private QiiButtonGroupHasBG mQuoteBar;
    QiiLevel2Widget mLevel2View;
    /**
     * Divisor for K-line volume in the focus info bar; onInitPage sets it to 1, so volumes are
     * shown undivided.
     */
    float mHand;
    /**
     * K-line period after mapping through QWQuoteBase.getKlinePeroid; every K-line load in this
     * class sends it.
     */
    int mPeroid;
    /**
     * Set when an older-history K-line request is sent, so further left-scroll events do not send
     * overlapping requests.
     */
    boolean mIsKlineDataLoading;

    /**
     * Callback object given to each new K-line widget through setInterface.
     */
    private QiiKlineLandscapeWidget.IKlineLandscapeWidget mIKlineViewInterface = new KlineModeStore(this);

     /**
      * Receives replies for realtime, trend, tick, five-day and K-line loads sent through the data
      * center.
      */
     Handler mHandler = new Handler(new QuoteMessageHandler(this));
    /**
     * Separate handler so trend replies requested by replaceTodayTrendFor5DayTrend are handled
     * apart from ordinary trend refreshes.
     */
    protected Handler mReplaceTodayTrendFor5DayTrendHandler = new Handler(new FiveDayTrendMessageHandler(this));

    /**
     * Receives the async reply of the fund net value request built in loadFundNetWorthData.
     */
    Handler mFundNetWorthHandler_ = new FundNetWorthMessageHandler(this);

    QWStockInfoLandscapeWidget mRealtimeWidget;
    /**
     * Cleared in onResume and set in onPause, so it is true while the screen is not in the
     * foreground.
     */
    protected boolean mStopRefreshing;
   /**
    * Latest realtime quote; onTimer refreshes nothing while it is null.
    */
   protected Realtime mStockRealtime;


    /**
     * The quoteChart array from the GMU config, listing per market group which tabs to build.
     */
    private JSONArray mGumQuoteChartArray;
    private Qii5DayTrendLandscapeWidget m5DayTrendWidget;
    private ImageView mBackButtonImage;


    /**
     * Returns the GMU name used to register this screen.
     */
    public static String getGMUName() {
        return "stock_detail";
    }


    /**
     * Left empty, because onInitPage sets the layout directly with setContentView.
     */
    @Override
    protected void onSetContentView(Context context, ViewGroup parentView) {

    }

    /**
     * Five-day view listener, attached when m5DayTrendView is created.
     */
    private Qw5DayTrendViewTouchable.ITrendEvent m5DayTrendEvent = new FiveDayTrendFocusListener(this);


    private QwFundNetWorthTouchableView.IFundNetWorthEvent mIFundNetWorthEvent = new FundNetWorthFocusListener(this);


    private QiiLevel2Widget.ILevel2Widget mLevel2Func = new Level2WidgetListener(this);

    /**
     * Intent flag level2_config; the LEVEL2 tab is added only when it is true.
     */
    private boolean haveLevel2 = false;

    /**
     * Level-2 process status from the Intent. 0 makes doLevel2 query QuoteUtils.checkLevelLogin,
     * and the values 1, 2 and 3 each choose a widget state there.
     */
    int mCurrentLevel2Status = 0;

    /**
     * Intent flag level2_continue_use; when true, doLevel2 shows level-2 data directly instead of
     * the status-based widget state.
     */
    boolean mContinueUse = false;

    /**
     * Switches the chart area to the level-2 panel. It first hides every other chart that is
     * showing, asks for a status if none was passed in, and creates and attaches the level-2
     * widget on first use. It then shows data or a status state, and only status 2 also starts the
     * authorisation check.
     */
    private void doLevel2() {
        hideCurrentContentView();

        if (mKlineView != null && mKlineView.isShown()) {
            this.mKlineView.setVisibility(View.GONE);
        }


        if (mTrendView != null && mTrendView.isShown()) {
            this.mTrendView.setVisibility(View.GONE);
        }


        if (mKlineView != null && mKlineView.isShown()) {
            mKlineView.setVisibility(View.GONE);
        }

        if (mFundNetWorthView != null && mFundNetWorthView.isShown()) {
            mFundNetWorthView.setVisibility(View.GONE);
        }

        // Status 0 here means the Intent gave no status, so it is fetched once and kept for later
        // visits to this tab.
        if (mCurrentLevel2Status == 0) {
            mCurrentLevel2Status = QuoteUtils.checkLevelLogin(this);
        }

        if (mLevel2View == null) {
            mLevel2View = new QiiLevel2Widget(this);
            this.mChartContainer.addView(this.mLevel2View);
            mLevel2View.setVisibility(View.VISIBLE);
            mLevel2View.setInterface(mLevel2Func);
        }
        // Assigned before any status branch so that the closing showCurrentContentView always
        // makes the level-2 widget visible.
        mCurrentContentView = mLevel2View;
        if (mContinueUse) {
            mLevel2View.showLevel2Data(mStock);
        } else {
            if (mCurrentLevel2Status == 1) {
                mLevel2View.changeLevel2WidgetShow(mCurrentLevel2Status, "");
            } else if (mCurrentLevel2Status == 2) {
                mLevel2View.changeLevel2WidgetShow(mCurrentLevel2Status, "");
                doCheckLevel2Auth();
            } else if (mCurrentLevel2Status == 3) {
                mLevel2View.changeLevel2WidgetShow(mCurrentLevel2Status, "");
            }
        }
        showCurrentContentView();
    }


    /**
     * Runs the level-2 user authorisation for the current stock and reports into mLevel2View, so
     * that widget must already exist.
     */
    final void doCheckLevel2Auth() {
        QuoteUtils.level2UserAuth(this, mLevel2View, mStock);
    }

    private QwTrendViewTouchable.ITrendEvent mTrendEvent = new TrendFocusListener(this);
    QiiFundNetWorthWidget mFundNetWorthView;

    /**
     * Builds the screen in a fixed order. The Intent is read before the view models and tab bar
     * because both need mStock and the quoteChart config. mDataCenter is set before the default
     * tab is clicked, because the click runs a show method that loads through it. Colours are
     * applied last from the style config.
     */
    @Override
    public void onInitPage() {
        mainGmuConfig = GmuManager.getInstance().getMainGmuConfig();
        this.setContentView(QWResUtil.getLayout(getActivity(), "hlsdlg_activity_qii_stock_landscape"));
        // Must come before the KlineViewModel is created, since that constructor receives mStock.
        this.getIntentData();
        LinearLayout bodyLayout = (LinearLayout) findViewById(QWResUtil.getID(getActivity(), "StockDetailLandscapeMainBg"));
        mKlineViewModel = new KlineViewModel(this.mStock);
        mTrendViewModel = new TrendViewModel();
        mRealtimeWidget = (QWStockInfoLandscapeWidget) findViewById(QWResUtil.getID(this, "realtime_widget"));
        // Sets the four labels of the realtime info widget, in the order the widget displays them.
        mRealtimeWidget.setDisplayProperty(new String[]{"成交量", "换手率", "成交额", "昨\u3000收"});
        mChartContainer = (FrameLayout) findViewById(QWResUtil.getID(this, "quote_widget"));
        mChartContainer.setOnClickListener(mOnClickListener);

        mQuoteBar = (QiiButtonGroupHasBG) this.findViewById(QWResUtil.getID(this, "qii_quote_bar"));
        this.mQuoteBar.setOnButtonClick(this.mOnClickListener);
        // Adds the tab buttons to mQuoteBar; the default-tab lookup below can only find a button
        // that was added here.
        this.stockQuoteChartInit();
        mFocusInfoWiddget = (QiiFocusInfoWidget) this.findViewById(QWResUtil.getID(this.getActivity(), "qii_quote_focus_info"));
        mBackButtonImage = (ImageView) findViewById(QWResUtil.getID(this.getActivity(), "landscape_back_button_image"));
        mBackButtonImage.setOnClickListener(mOnClickListener);

        mHand = 1;
        mDataCenter = DataCenterFactory.getDataCenter(this);
        // Initial loads for quote, intraday trend and the latest 50 ticks (start 0, count 50)
        // tagged dealdetail.
        loadRealtime();
        loadTrendData();
        loadDealDetail();

        // Last chart chosen on this screen, written by setReturnQiiQuoteStocckActivityParams;
        // empty or unknown values keep the trend tab as default.
        String trendOrKMode = AppConfig.getConfig("trendOrKMode");

        //点击的分时或者K线的默认按钮id
        int defaultViewId = QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_trend_button");
        if (!TextUtils.isEmpty(trendOrKMode)) {
            if (trendOrKMode.equals("day")) {
                defaultViewId = QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_day_button");
            } else if (trendOrKMode.equals("week")) {
                defaultViewId = QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_week_button");
            } else if (trendOrKMode.equals("month")) {
                defaultViewId = QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_month_button");
            } else if (trendOrKMode.equals("trend")) {
                defaultViewId = QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_trend_button");
            } else if (trendOrKMode.equals("5daytrend")) {
                defaultViewId = QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_5daytrend_button");
            } else if (trendOrKMode.equals("trend1")) {
                defaultViewId = QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_1_button");
            } else if (trendOrKMode.equals("trend5")) {
                defaultViewId = QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_5_button");
            } else if (trendOrKMode.equals("trend15")) {
                defaultViewId = QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_15_button");
            } else if (trendOrKMode.equals("trend30")) {
                defaultViewId = QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_30_button");
            } else if (trendOrKMode.equals("trend60")) {
                defaultViewId = QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_60_button");
            }
        }

        // performClick sends the click through mOnClickListener into onViewClick, which shows the
        // chart and records the choice. When the remembered tab was not added for this stock, the
        // first tab is selected instead.
        View button = this.mQuoteBar.findViewById(defaultViewId);
        if (button != null) {
            button.performClick();
        } else {
            this.mQuoteBar.selectTabItem(0);
        }

        // infoBackGroundColor is read but not applied in this method.
        int landscapeBgColor = GmuConfig.getGmuStyleColorValue(this.mGmuStyleConfig, "backgroundColor");
        int infoBackGroundColor = GmuConfig.getGmuStyleColorValue(this.mGmuStyleConfig, "tabViewBackgroundColor");

        //设置横屏背景颜色
        if (landscapeBgColor != (int) 2147483648L) {
            bodyLayout.setBackgroundColor(landscapeBgColor);
            mFocusInfoWiddget.setBackgroundColor(landscapeBgColor);
        }
        // The tab bar is always transparent so the body background shows through it.
        this.mQuoteBar.setBackgroundColor(Color.TRANSPARENT);
    }

    private void hideCurrentContentView() {
        if (this.mCurrentContentView != null) {
            this.mCurrentContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests five-day trends with start values 0 and 0 and no tag; replies go to mHandler.
     */
    private void load5DayTrendData() {
        this.mDataCenter.load5DayTrends(mStock, 0, 0, mHandler, null);
    }

    private void loadDealDetail() {
        mDataCenter.loadStockTick(this.mStock, 0, 50, mHandler, "dealdetail");
    }


    /**
     * Requests the fund's net values, page 1 of 120 rows, by display code with an async POST. It
     * uses the page manager's current activity as context and sends the reply to
     * mFundNetWorthHandler_. It does nothing when no stock was passed.
     */
    private void loadFundNetWorthData() {
        if (mStock != null) {
            String requestCode = QWQuoteBase.getDisplayCode(mStock);
            StringBuilder builder = new StringBuilder();
            builder.append(QuoteUtils.QII_INFO_PATH_QUERY).append("/fund_all_netvalue?")
                    .append("en_prod_code=")
                    .append(requestCode)
                    .append("&page_no=1")
                    .append("&page_count=120");
            HttpPostManager.sendAsyncPostRequest(PageManager.getInstance().getCurrentActivity(), "getFundNetWorth", "", null, mFundNetWorthHandler_, builder.toString());
        }

    }

    /**
     * Loads the newest 200 bars of mPeroid; nothing is sent without a stock.
     */
    private void loadKlineData() {
        if (mStock != null) {
            mDataCenter.loadKline(mStock, 0, 0, mPeroid, 200, mHandler, null);
        }
    }

    private void loadRealtime() {
        mDataCenter.loadRealtime(this.mStock, mHandler, null);
    }

    /**
     * Requests trends incrementally: when a trend series is already held, it sends the last item's
     * time and the series CRC; with no series it sends 0 and 0 for a full load. The reply goes to
     * mHandler.
     */
    final void loadTrendData() {
        int currentTime = 0;
        int preCrc = 0;
        if (mTrendViewModel != null && mTrendViewModel.getTrends() != null) {
            int trendCount = mTrendViewModel.getTrendsCount();
            currentTime = mTrendViewModel.getTrendItem(trendCount - 1).getTime();
            preCrc = mTrendViewModel.getTrends().getCrc();
        }
        mDataCenter.loadTrends(this.mStock, currentTime, preCrc, mHandler, null);
    }


    /**
     * Starts this activity from another screen. The Context must be an Activity, as it is cast to
     * one. When config is given, it is stored as a JSON string under GMU_JSON_OBJECT_PARAM in the
     * caller's bundle, which becomes the Intent extras. It always returns true.
     */
    public static boolean openGMU(Context activity, JSONObject config, Bundle bundle) {
        Activity currentActivity = (Activity) activity;
        Intent i = new Intent();
        i.setClass(currentActivity, QiiQuoteStockLandscapeActivity.class);
        if (config != null) {
            bundle.putSerializable("GMU_JSON_OBJECT_PARAM", config.toString());
        }
        i.putExtras(bundle);
        currentActivity.startActivity(i);
        return true;
    }


    /**
     * Shows the five-day chart. The view is created and attached on first use. Every visit sends a
     * new five-day load and re-binds m5DayTrendViewModel before the view becomes the current
     * content.
     */
    private void show5DayTrend() {
        hideCurrentContentView();
        int bgColor = GmuConfig.getGmuStyleColorValue(this.mGmuStyleConfig, "quoteLandscapeViewBackButtonColor");
        int gridTextColor = GmuConfig.getGmuStyleColorValue(this.mGmuStyleConfig, "tabViewTextColor");
        int chartBgColor = GmuConfig.getGmuStyleColorValue(this.mGmuStyleConfig, "tableCellHighlightedColor");
        int infoBgColor = GmuConfig.getGmuStyleColorValue(this.mGmuStyleConfig, "infoBackgroundColor");

        if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isIndex(mStock)) {
            if (m5DayTrendView == null) {
                m5DayTrendView = new Qw5DayTrendViewTouchable(this);
                this.mChartContainer.addView(m5DayTrendView);
                m5DayTrendView.setTrendEvent(m5DayTrendEvent);
            }

            load5DayTrendData();
            m5DayTrendView.setTrendViewModel(m5DayTrendViewModel);
            m5DayTrendView.invalidate();
            mCurrentContentView = m5DayTrendView;
        } else {
            if (m5DayTrendView == null) {
                m5DayTrendView = new Qw5DayTrendViewTouchable(this);

                this.mChartContainer.addView(m5DayTrendView);
                m5DayTrendView.setTrendEvent(m5DayTrendEvent);
            }

            load5DayTrendData();
            m5DayTrendView.setTrendViewModel(m5DayTrendViewModel);
            m5DayTrendView.invalidate();
            mCurrentContentView = m5DayTrendView;
        }

        showCurrentContentView();
    }

    final void showCurrentContentView() {
        if (this.mCurrentContentView != null) {
            this.mCurrentContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the K-line for a requested period. First it maps the period for this stock and hides
     * the current chart. On first use it builds the widget, sets the US time-zone display and
     * restores the saved technical indicator. Each visit clears old bars, loads the new period,
     * and shows the price-adjust control only where allowed.
     */
    private void showKline(int peroid) {
        this.mPeroid = QWQuoteBase.getKlinePeroid(this.mStock, peroid);
        this.hideCurrentContentView();
        if (mKlineView == null) {
            mKlineView = new QiiKlineLandscapeWidget(this, mGmuStyleConfig);

            // Beijing-time display is turned on only for US stocks when the main config's
            // localTimeZone is exactly CCT; every other case turns it off.
            if (mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)) {

                try {
                    JSONObject mainConfig = mainGmuConfig.getConfig();
                    if (mainConfig.has("localTimeZone") && mainConfig.getString("localTimeZone").equals("CCT")) { //判断是否需要时区转换
                        mKlineView.getKlineView().setIsShowBjTime(true);
                    } else {
                        mKlineView.getKlineView().setIsShowBjTime(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                mKlineView.getKlineView().setIsShowBjTime(false);
            }

            mKlineView.setInterface(this.mIKlineViewInterface);
            mChartContainer.addView(mKlineView);
            mKlineView.setKlineEvent(this);
            // Saved by onPause; the value must be a constant name of TechnicalIndicatorType, since
            // Enum.valueOf throws IllegalArgumentException for any other string.
            String type = AppConfig.getConfig("kline_technical_indicator_type");
            if (!TextUtils.isEmpty(type)) {
                mKlineView.setTechnicalIndicatorType(QwKlineView.TechnicalIndicatorType.valueOf(type));
            }
        }
        mCurrentContentView = mKlineView;
        // Clearing the bars before the load keeps the previous period's candles from being drawn
        // with the new period.
        mKlineViewModel.setStockDatas(null);
        mKlineView.setVisibility(View.VISIBLE);
        loadKlineData();
        mKlineView.setViewModel(mKlineViewModel);
        mKlineView.invalidateKlineView();

        // Price adjustment is offered only for CN stocks that are not indexes; a true
        // disableAdjustedPrice in the GMU config turns it off even then.
        boolean canAdjust = QWQuoteBase.getStockCategory(mStock) == QWQuoteBase.StockCategory.CN_STOCK && !QWQuoteBase.isIndex(mStock);
        try {
            if (mGmuConfig.getConfig().has("disableAdjustedPrice") && mGmuConfig.getConfig().getBoolean("disableAdjustedPrice")) {
                canAdjust = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mKlineView.showKlineModeView(canAdjust);
        showCurrentContentView();
    }


    /**
     * Adds the tab buttons for one chart name from the config and returns after the first match.
     * An empty name adds both trend and five-day tabs as the default set. Names are matched
     * ignoring case, except LEVEL2, which must be upper case. NetValue adds a button only for
     * funds, LEVEL2 only when haveLevel2 is set, and unknown names add nothing.
     */
    private void showStockQuoteChartValue(String chartName) {

        int textSelectColor = GmuConfig.getGmuStyleColorValue(this.mGmuStyleConfig, "tabViewSelectedTextColoe2");
        int textColor = GmuConfig.getGmuStyleColorValue(this.mGmuStyleConfig, "tabViewTextColor");
        if (TextUtils.isEmpty(chartName)) {
            mQuoteBar.addButton(QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STRING, "hlsdlg_qii_trend"),
                    QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_trend_button"),
                    QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STYLE, "hlsdlg_qii_quote_bar_nomal_value"), textSelectColor, textColor);
            mQuoteBar.addButton(QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STRING, "hlsdlg_qii_5daytrend"),
                    QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_5daytrend_button"),
                    QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STYLE, "hlsdlg_qii_quote_bar_nomal_value"), textSelectColor, textColor);
            return;
        } else if ("TrendLine".equalsIgnoreCase(chartName)) {
            mQuoteBar.addButton(QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STRING, "hlsdlg_qii_trend"),
                    QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_trend_button"),
                    QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STYLE, "hlsdlg_qii_quote_bar_nomal_value"), textSelectColor, textColor);
            return;

        } else if ("TRENDLINE5DAY".equalsIgnoreCase(chartName)) {
            mQuoteBar.addButton(QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STRING, "hlsdlg_qii_5daytrend"),
                    QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_5daytrend_button"),
                    QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STYLE, "hlsdlg_qii_quote_bar_nomal_value"), textSelectColor, textColor);
            return;
        } else if ("KLineDay".equalsIgnoreCase(chartName)) {
            mQuoteBar.addButton(QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STRING, "hlsdlg_qii_kline_period_day"),
                    QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_day_button"),
                    QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STYLE, "hlsdlg_qii_quote_bar_nomal_value"), textSelectColor, textColor);
            return;

        } else if ("KLineWeek".equalsIgnoreCase(chartName)) {
            mQuoteBar.addButton(QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STRING, "hlsdlg_qii_kline_period_week"),
                    QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_week_button"),
                    QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STYLE, "hlsdlg_qii_quote_bar_nomal_value"), textSelectColor, textColor);
            return;

        } else if ("KLineMonth".equalsIgnoreCase(chartName)) {
            mQuoteBar.addButton(QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STRING, "hlsdlg_qii_kline_period_month"),
                    QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_month_button"),
                    QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STYLE, "hlsdlg_qii_quote_bar_nomal_value"), textSelectColor, textColor);
            return;

        } else if ("NetValue".equalsIgnoreCase(chartName)) {
            if (QWQuoteBase.isFund(this.mStock)) {
                mQuoteBar.addButton(QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STRING, "hlsdlg_qii_fund_net_worth"),
                        QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_fund_net_worth_button"),
                        QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STYLE, "hlsdlg_qii_quote_bar_nomal_value"), textSelectColor, textColor);
            }
            return;
        } else if ("LEVEL2".equals(chartName)) {
            if (haveLevel2) {
                mQuoteBar.addButton(QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STRING, "hlsdlg_qii_level_2"),
                        QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_level2_button"),
                        QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STYLE, "hlsdlg_qii_quote_bar_nomal_value"), textSelectColor, textColor);
            }
        }
    }


    /**
     * Shows the intraday chart. US stocks, indexes, HK stocks and blocks use a
     * QwTrendViewTouchable with the US time-zone setting. Every other stock uses a
     * QiiTrendLandscapeWidget built from style colours. Both are created on first use, reloaded on
     * every visit and then made the current content.
     */
    private void showTrend() {
        hideCurrentContentView();
        int bgColor = GmuConfig.getGmuStyleColorValue(this.mGmuStyleConfig, "quoteLandscapeViewBackButtonColor");
        int gridTextColor = GmuConfig.getGmuStyleColorValue(this.mGmuStyleConfig, "tabViewTextColor");
        int chartBgColor = GmuConfig.getGmuStyleColorValue(this.mGmuStyleConfig, "tableCellHighlightedColor");
        int infoBgColor = GmuConfig.getGmuStyleColorValue(this.mGmuStyleConfig, "infoBackgroundColor");
        // This market test must stay in step with the one in onTimer, which decides which of the
        // two trend views to refresh.
        if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isIndex(mStock) || QWQuoteBase.isHKStock(this.mStock) || QWQuoteBase.isBlock(mStock)) {
            if (mTrendView == null) {
                mTrendView = new QwTrendViewTouchable(this);
                this.mChartContainer.addView(mTrendView);

                if (mainGmuConfig != null && QWQuoteBase.isUsStock(this.mStock)) {
                    try {
                        JSONObject mainConfig = mainGmuConfig.getConfig();
                        if (mainConfig.has("localTimeZone") && mainConfig.getString("localTimeZone").equals("CCT")) { //判断是否需要时区转换
                            mTrendView.setIsShowBjTime(true);
                        } else {
                            mTrendView.setIsShowBjTime(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    mTrendView.setIsShowBjTime(false);
                }

                mTrendView.setTrendEvent(mTrendEvent);

            }

            loadTrendData();
            mTrendView.setTrendViewModel(mTrendViewModel);
            mTrendView.invalidate();
            mCurrentContentView = mTrendView;
        } else {
            if (mTrendWidget == null) {
                mTrendWidget = new QiiTrendLandscapeWidget(this, bgColor, gridTextColor, chartBgColor, infoBgColor);
                this.mChartContainer.addView(mTrendWidget);
                mTrendWidget.setTrendEvent(mTrendEvent);
            }
            loadTrendData();
            mTrendWidget.setTrendViewModel(mTrendViewModel);
            mTrendWidget.invalidate();
            mCurrentContentView = mTrendWidget;
        }

        showCurrentContentView();
    }



    /**
     * Builds the tab bar from quoteChart. The first entry whose markets list matches the stock
     * adds its chart tabs in config order, plus minute K-line tabs when both extraTitle and
     * extraChart are present. The loop then stops. If the array is missing or no entry matched,
     * the default trend and five-day tabs are added.
     */
    private void stockQuoteChartInit() {
        boolean hasInit = false;
        if (mGumQuoteChartArray != null) {
            int size = mGumQuoteChartArray.length();
            for (int i = 0; i < size; i++) {

                try {
                    JSONObject chartConfig = (JSONObject) mGumQuoteChartArray.get(i);
                    JSONArray chartArray = chartConfig.getJSONArray("markets");
                    if (checkQuoteMarketExist(chartArray)) {
                        hasInit = true;
                        JSONArray stockChartArray = chartConfig.getJSONArray("chart");

                        if (stockChartArray != null) {
                            int chartSize = stockChartArray.length();
                            for (int j = 0; j < chartSize; j++) {
                                showStockQuoteChartValue((String) stockChartArray.get(j));
                            }
                        }

                        // MinuteKLine
                        if (chartConfig.has("extraTitle") && chartConfig.has("extraChart")) {
                            String extraTitles = chartConfig.getString("extraTitle");
                            JSONArray extraCharts = chartConfig.getJSONArray("extraChart");
                            handleMinutesKLine(extraTitles, extraCharts);
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            if (!hasInit) {
                this.showStockQuoteChartValue("");
            }
        } else {
            this.showStockQuoteChartValue("");
        }
    }

    /**
     * Reports whether any market in the array is a prefix of the stock's code type. Entries are
     * upper-cased before comparing, so a config entry hk matches a code type beginning with HK.
     * Empty entries are skipped, and a null array gives false.
     */
    private boolean checkQuoteMarketExist(JSONArray marketArray) throws JSONException {
        if (marketArray != null) {
            int size = marketArray.length();
            String code = this.mStock.getCodeType();

            for (int i = 0; i < size; i++) {
                String chartCode = ((String) marketArray.get(i)).toUpperCase();
                if (!TextUtils.isEmpty(chartCode) && code.startsWith(chartCode)) {
                    return true;
                }
            }

            return false;
        }
        return false;
    }

    /**
     * Copies the launch extras into fields: stock, GmuConfig and its style, K-line period, level-2
     * flags and status, and the quoteChart array. Missing boolean and int extras fall back to
     * false and 0, and the whole step is skipped when there are no extras.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mStock = (Stock) bundle.get("stock_key");
            config = (GmuConfig) bundle.get("bundle_key_gmu_config");
            if (config != null) {
                mGmuStyleConfig = config.getStyle();
            }
            this.peroid = bundle.getInt("kline_period_type", -1);

            haveLevel2 = bundle.getBoolean("level2_config");
            mCurrentLevel2Status = bundle.getInt("level2_process_status");
            mContinueUse = bundle.getBoolean("level2_continue_use");

            JSONObject configObj = config != null ? config.getConfig() : null;

            if (configObj != null && configObj.has("quoteChart")) {
                try {
                    mGumQuoteChartArray = configObj.getJSONArray("quoteChart");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Adds minute K-line tabs by searching the JSON text of extraCharts for KLINE1MIN, KLINE5MIN,
     * KLINE15MIN, KLINE30MIN and KLINE60MIN in upper or lower case. Tabs are always added in the
     * order 1, 5, 15, 30, 60 minutes, whatever the config order. An empty array adds nothing, and
     * extraTitles is not read.
     */
    public void handleMinutesKLine(String extraTitles, JSONArray extraCharts) {
        int textSelectColor = GmuConfig.getGmuStyleColorValue(this.mGmuStyleConfig, "tabViewSelectedTextColoe2");
        int textColor = GmuConfig.getGmuStyleColorValue(this.mGmuStyleConfig, "tabViewTextColor");
        if (extraCharts.length() != 0) {
            String chartName = extraCharts.toString();

            // Substring tests do not overlap: the text KLINE15MIN does not contain KLINE5MIN,
            // because KLINE is followed by 1 there.
            if (chartName.contains("KLINE1MIN") || chartName.contains("kline1min")) {
                mQuoteBar.addButton(QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STRING, "hlsdlg_qii_kline_period_minute_1"),
                        QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_1_button"),
                        QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STYLE, "hlsdlg_qii_quote_bar_nomal_value"), textSelectColor, textColor);
            }
            if (chartName.contains("KLINE5MIN") || chartName.contains("kline5min")) {
                mQuoteBar.addButton(QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STRING, "hlsdlg_qii_kline_period_minute_5"),
                        QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_5_button"),
                        QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STYLE, "hlsdlg_qii_quote_bar_nomal_value"), textSelectColor, textColor);
            }
            if (chartName.contains("KLINE15MIN") || chartName.contains("kline15min")) {
                mQuoteBar.addButton(QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STRING, "hlsdlg_qii_kline_period_minute_15"),
                        QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_15_button"),
                        QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STYLE, "hlsdlg_qii_quote_bar_nomal_value"), textSelectColor, textColor);
            }
            if (chartName.contains("KLINE30MIN") || chartName.contains("kline30min")) {
                mQuoteBar.addButton(QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STRING, "hlsdlg_qii_kline_period_minute_30"),
                        QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_30_button"),
                        QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STYLE, "hlsdlg_qii_quote_bar_nomal_value"), textSelectColor, textColor);
            }
            if (chartName.contains("KLINE60MIN") || chartName.contains("kline60min")) {
                mQuoteBar.addButton(QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STRING, "hlsdlg_qii_kline_period_minute_60"),
                        QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_60_button"),
                        QWResUtil.getResourceId(this.getActivity(), QWResUtil.ResType.STYLE, "hlsdlg_qii_quote_bar_nomal_value"), textSelectColor, textColor);
            }

            return;
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
    }

    /**
     * Fills the focus info bar for the bar under the finger; indexes outside 0 to data size minus
     * 1 are ignored. For US stocks with CCT configured, the date label is moved to GMT+8. Prices
     * are coloured against the previous bar's close, or against the previous settlement for
     * futures when it is above 1e-05.
     */
    @Override
    public void onFocus(int index, KlineViewModel view, QwKlineView klineView) {
        if (index < view.getDataSize() && index >= 0) {

            if (!this.mFocusInfoWiddget.isShown()) {
                this.mFocusInfoWiddget.setVisibility(View.VISIBLE);
            }
            String openDate = view.getDateTimeStr(index);
            if (mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)) {
                try {
                    JSONObject mainConfig = mainGmuConfig.getConfig();
                    if (mainConfig.has("localTimeZone") && mainConfig.getString("localTimeZone").equals("CCT")) { //判断是否需要时区转换

                        //时间转换
                        SimpleDateFormat sdf = null;
                        // Minute-period labels carry a time after two spaces, while day-period
                        // labels are date only, so the pattern must match the label or parse fails
                        // and the label is kept as it is.
                        if (openDate.contains("  ")) {
                            sdf = new SimpleDateFormat("yyyyMMdd  HH:mm");
                        } else {
                            sdf = new SimpleDateFormat("yyyyMMdd");
                        }
                        try {
                            Date date = sdf.parse(openDate);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);

                            TimeZone sourceTZ = null;
                            // A positive summer-time flag for the market gives GMT-4 as the source
                            // zone; otherwise GMT-5 is used.
                            int isSummerFlag = QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType());
                            if (isSummerFlag > 0) {
                                sourceTZ = TimeZone.getTimeZone("GMT-4");
                            } else {
                                sourceTZ = TimeZone.getTimeZone("GMT-5");

                            }

                            TimeZone destTZ = TimeZone.getTimeZone("GMT+8");
                            // For example, with GMT-5 as the source, 09:30 becomes 22:30 of the
                            // same day (shifted by 13 hours).
                            openDate = dateTransformBetweenTimeZone(cal.getTime(), sdf, sourceTZ, destTZ);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            String[] displayTitle = new String[]{openDate, "开", "高", "低", "收", "幅", "量"};
            this.mFocusInfoWiddget.setLabels(displayTitle);
            // The view model reads values at its current index, so the cursor is moved to the
            // previous bar to read its close and then moved back before the values below are read.
            view.setIndex(index);
            String vol = QWFormatUtils.formatStockVolume(mStock, view.getTotalDealAmount() / this.mHand);
            // For index 0 there is no earlier bar, so the bar's own close is the base and the
            // close is coloured as unchanged.
            double preClose = view.getClosePrice();
            if (index > 0) {
                view.setIndex(index - 1);
                preClose = view.getClosePrice();
            }
            view.setIndex(index);
            if (QWQuoteBase.isFuture(mStock)) {
                vol = QWFormatUtils.formatBigNumber(view.getTotalDealAmount());
                if (view.getSettlement(index - 1) > 1e-05) {
                    preClose = view.getSettlement(index - 1);
                }
            }
            String[] displayValue = new String[]{null,
                    QWFormatUtils.formatPrice(mStock, view.getOpenPrice()),
                    QWFormatUtils.formatPrice(mStock, view.getMaxPrice()),
                    QWFormatUtils.formatPrice(mStock, view.getMinPrice()),
                    QWFormatUtils.formatPrice(mStock, view.getClosePrice()), view.getUpDownPercentStr(), vol};
            // The first slot is the date label, which already holds its text, so its value is null
            // and its colour 0; volume always uses the plain text colour.
            int[] displayTextColor = new int[]{0, QWColorUtils.getColor(view.getOpenPrice(), preClose), QWColorUtils.getColor(view.getMaxPrice(), preClose), QWColorUtils.getColor(view.getMinPrice(), preClose), QWColorUtils.getColor(view.getClosePrice(), preClose), QWColorUtils.getColor(view.getClosePrice(), preClose), QWColorUtils.CHAR_COLOR};
            this.mFocusInfoWiddget.setValues(displayValue, displayTextColor);
        }
    }

    /**
     * Shifts the instant by the difference of the two zones' raw offsets and formats the result
     * with the formatter's own zone. Raw offsets ignore daylight saving, so callers pick the
     * source zone themselves. From GMT-4 to GMT+8, for example, the time moves 12 hours later.
     */
    public String dateTransformBetweenTimeZone(Date date, DateFormat formatter, TimeZone oldZone, TimeZone newZone) {
        Long timeLong = date.getTime();
        timeLong = timeLong - oldZone.getRawOffset() + newZone.getRawOffset();
        date = new Date(timeLong) ;
        return getTime(date, formatter);
    }

    public String getTime(Date date, DateFormat formatter) {
        return formatter.format(date);
    }

    /**
     * A mode change invalidates the loaded bars, so they are cleared and the current period is
     * loaded again.
     */
    @Override
    public void onKlineModeChanged(int modeIndex) {
        this.mKlineViewModel.setStockDatas(null);
        this.loadKlineData();
    }

    /**
     * When the left edge of the visible range comes within 100 bars of the oldest loaded bar, it
     * requests 100 more bars ending at the oldest bar's date and time. This only happens if no
     * such request is pending.
     */
    @Override
    public void onLeftDataChanged(int start, KlineViewModel view, QwKlineView klineView) {
        if (start < 100 && !this.mIsKlineDataLoading) {
            this.mIsKlineDataLoading = true;
            ArrayList<StockKline.Item> list = this.mKlineViewModel.getStockDatas();
            if (list != null && list.size() != 0) {
                StockKline.Item model = list.get(0);
                this.mDataCenter.loadKline(this.mStock, model.getDate(), model.getTime(), this.mPeroid, 100, this.mHandler, null);
            }
        }
    }

    /**
     * Registers for timer refreshes only while the screen is in the foreground; onPause removes it
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mStopRefreshing = false;
        QWTimer.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mStopRefreshing = true;
        QWTimer.getInstance().remove(this);
        if (mKlineView != null)
        {
            // Saves the chosen technical indicator so the next K-line widget on this screen starts
            // with it.
            AppConfig.setConfig("kline_technical_indicator_type", mKlineView.getTechnicalIndicatorType().toString());
        }
    }

    /**
     * On each timer tick, unless no realtime quote is held yet or its trade status is 5, reloads
     * the quote and ticks. It then refreshes only the chart views currently shown: K-line, the
     * market-specific trend view, and the five-day view.
     */
    @Override
    public void onTimer() {
        if (mStockRealtime != null && mStockRealtime.getTradeStatus() != 5) {
            loadRealtime();
            loadDealDetail();
            if (mKlineView != null && mKlineView.isShown()) {
                this.refreshKline();
            }
            // For US stocks, indexes, Hong Kong stocks and blocks, the intraday chart is checked
            // through mTrendView; for other stocks, it is checked through mTrendWidget.
            if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isIndex(mStock) || QWQuoteBase.isHKStock(this.mStock) || QWQuoteBase.isBlock(mStock)) {
                if (mTrendView != null && mTrendView.isShown()) {
                    this.loadTrendData();
                }
                if (m5DayTrendView != null && m5DayTrendView.isShown()) {
                    this.load5DayTrendData();
                }
            } else {
                if (mTrendWidget != null && mTrendWidget.isShown()) {
                    this.loadTrendData();
                }
                if (m5DayTrendView != null && m5DayTrendView.isShown()) {
                    this.load5DayTrendData();
                }
            }
        }
    }

    /**
     * Refreshes the newest K-line bars by requesting from the second-to-last loaded bar, so the
     * last bar is fetched again with its latest values. With 200 bars the request starts at index
     * 198; with a single bar it starts at index 0. The tag includes the period, for example
     * refreshKline plus the period value.
     */
    public void refreshKline() {
        if (mKlineViewModel != null) {
            ArrayList<StockKline.Item> list = mKlineViewModel.getStockDatas();


            if (list != null && list.size() != 0) {
                int start = list.size() - 1;
                int startTemp = start;
                if (startTemp > 0) {
                    start -= 1;
                }
                StockKline.Item model = list.get(start);

                mDataCenter.loadKline(this.mStock, model.getDate(), model.getTime(), this.mPeroid, 100, this.mHandler, "refreshKline" + mPeroid, 2);
            }
        }
    }



    /**
     * Hides the focus info bar when the finger leaves the K-line, so the tab bar area is visible
     * again.
     */
    @Override
    public void onUnFocus(KlineViewModel view, QwKlineView klineView) {
        if (this.mFocusInfoWiddget.isShown()) {
            this.mFocusInfoWiddget.setVisibility(View.GONE);
        }
    }

    /**
     * Handles every click routed through mOnClickListener: tab buttons, chart container and back
     * button. It sends an analytics event if collection is available, shows the chart for the tab,
     * and records the choice through setReturnQiiQuoteStocckActivityParams. The fund tab is not
     * recorded, and ids with no matching tab only send the event.
     */
    protected void onViewClick(View clickedView) {
        int buttonId = clickedView.getId();

        if (null != InformationCollection.getInstance()) {
            InformationCollection.getInstance().sendEvent("stock_landscape_switch_chart");
        }

        if (QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_day_button") == buttonId) {
            showKline(QWQuoteBase.KLinePeroid.PEROID_DAY);
            setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_DAY, buttonId, mContinueUse);

        } else if (QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_week_button") == buttonId) {
            showKline(QWQuoteBase.KLinePeroid.PEROID_WEEK);
            setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_WEEK, buttonId, mContinueUse);

        } else if (QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_month_button") == buttonId) {
            showKline(QWQuoteBase.KLinePeroid.PEROID_MONTH);
            setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_MONTH, buttonId, mContinueUse);

        } else if (QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_1_button") == buttonId) {
            showKline(QWQuoteBase.KLinePeroid.PEROID_1MIN);
            setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_1MIN, QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_1_button"), mContinueUse);

        } else if (QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_5_button") == buttonId) {
            showKline(QWQuoteBase.KLinePeroid.PEROID_5MIN);
            setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_5MIN, QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_5_button"), mContinueUse);

        } else if (QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_15_button") == buttonId) {
            showKline(QWQuoteBase.KLinePeroid.PEROID_15MIN);
            setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_15MIN, QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_15_button"), mContinueUse);

        } else if (QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_30_button") == buttonId) {
            showKline(QWQuoteBase.KLinePeroid.PEROID_30MIN);
            setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_30MIN, QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_30_button"), mContinueUse);

        } else if (QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_60_button") == buttonId) {
            showKline(QWQuoteBase.KLinePeroid.PEROID_60MIN);
            setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_60MIN, QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_60_button"), mContinueUse);

        } else if (QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_trend_button") == buttonId) {
            showTrend();
            // Intraday and five-day tabs pass -1 as period because they have no K-line period.
            setReturnQiiQuoteStocckActivityParams(true, -1, buttonId, mContinueUse);

        } else if (QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_5daytrend_button") == buttonId) {
            show5DayTrend();
            setReturnQiiQuoteStocckActivityParams(true, -1, buttonId, mContinueUse);

        } else if (QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_fund_net_worth_button") == buttonId) {
            showFundNetWorthTouchableView();

        } else if (QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_level2_button") == buttonId) {
            doLevel2();
            setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_LEVEL2, buttonId, mContinueUse);

        }
    }

    /**
     * Same incremental trend request as loadTrendData, using the last trend time and CRC, or 0 and
     * 0 when no series is held. The reply goes to mReplaceTodayTrendFor5DayTrendHandler instead of
     * mHandler.
     */
    public void replaceTodayTrendFor5DayTrend() {
        int currentTime = 0;
        int preCrc = 0;
        if (mTrendViewModel != null && mTrendViewModel.getTrends() != null) {
            int trendCount = mTrendViewModel.getTrendsCount();
            currentTime = mTrendViewModel.getTrendItem(trendCount - 1).getTime();
            preCrc = mTrendViewModel.getTrends().getCrc();
        }
        mDataCenter.loadTrends(this.mStock, currentTime, preCrc, mReplaceTodayTrendFor5DayTrendHandler, null);
    }


    /**
     * Stores in AppConfig that the chart choice came from this screen, the period and a
     * trendOrKMode word that onInitPage maps back to a tab. The level-2 tab and any other
     * unmatched id store trend, so they come back as the intraday tab.
     */
    public void setReturnQiiQuoteStocckActivityParams(Boolean isFromLandScape, int period, int resId, boolean mContinueUse) {
        AppConfig.setConfig("isFromLandScape", isFromLandScape + "");
        AppConfig.setConfig("mPeroidFromLandScape", period + "");
        if (resId == QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_day_button")) {
            AppConfig.setConfig("trendOrKMode", "day");
        } else if (resId == QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_week_button")) {
            AppConfig.setConfig("trendOrKMode", "week");
        } else if (resId == QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_month_button")) {
            AppConfig.setConfig("trendOrKMode", "month");
        } else if (resId == QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_1_button")) {
            AppConfig.setConfig("trendOrKMode", "trend1");
        } else if (resId == QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_5_button")) {
            AppConfig.setConfig("trendOrKMode", "trend5");
        } else if (resId == QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_15_button")) {
            AppConfig.setConfig("trendOrKMode", "trend15");
        } else if (resId == QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_30_button")) {
            AppConfig.setConfig("trendOrKMode", "trend30");
        } else if (resId == QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_kline_period_minute_60_button")) {
            AppConfig.setConfig("trendOrKMode", "trend60");
        } else if (resId == QWResUtil.getID(this.getActivity(), "hlsdlg_qii_bar_5daytrend_button")) {
            AppConfig.setConfig("trendOrKMode", "5daytrend");
        } else {
            AppConfig.setConfig("trendOrKMode", "trend");
        }

    }

    @Override
    public void setScreenOritention() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void setTimerInterval() {
        // The refresh interval comes from QuoteUtils.getRefreshTime and applies to the shared
        // QWTimer instance.
        QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
    }

    /**
     * Shows the fund net value chart. The widget is created, attached and configured only once,
     * and the data request is sent only at that time, if the widget says it needs data. Later
     * visits just make it the current content.
     */
    void showFundNetWorthTouchableView() {
        hideCurrentContentView();
        if (mFundNetWorthView == null) {
            mFundNetWorthView = new QiiFundNetWorthWidget(this);
            mFundNetWorthView.setViewType(true);
            mFundNetWorthView.setIsDrawAxisInside(true);
            mFundNetWorthView.setStock(mStock);
            mChartContainer.addView(mFundNetWorthView);
            mFundNetWorthView.setFundNetWorthEvent(mIFundNetWorthEvent);
            if (mFundNetWorthView.isNeedLoadFundNetWorthData()) {
                loadFundNetWorthData();
            }
        }
        mCurrentContentView = mFundNetWorthView;
        showCurrentContentView();
    }

    /**
     * Reads an int extra under the lower-cased key, falling back to defaultValue when there are no
     * extras or the key is absent. A value stored as another type, for example the string 5, is
     * parsed from its text instead. A non-numeric text makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getIntegerProperty(String key, int defaultValue) {
        int result = defaultValue;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Integer object;
            try {
                object = (Integer) bundle.get(key.toLowerCase(Locale.getDefault()));
            } catch (ClassCastException e) {
                object = Integer.parseInt(bundle.get(key.toLowerCase(Locale.getDefault())).toString());
            }
            if (object != null) {
                result = object.intValue();
            }
        }
        return result;
    }

    /**
     * Sums the trading minutes of all sessions, with times written as HHMM. A session from 930 to
     * 1130 gives (11-9)*60 + (30-30) = 120. A session that crosses midnight, from 2100 to 230,
     * gives (24-21)*60 + (2*60 - 0 + 30) = 330. It returns 0 for a null or empty model.
     */
    final int computeTimes(TrendViewModel model) {
        int totalMinutes = 0;
        if (model != null && model.getTrendsCount() != 0) {
            for (TradeTime tradeTime : model.getOpenCloseTime()) {
                int closeTime = tradeTime.getCloseTime(); //结束时间
                int openTime = tradeTime.getOpenTime();
                if (closeTime < openTime) {  //第2天
                    totalMinutes += (24 - openTime / 100) * 60 + ((closeTime / 100) * 60 - openTime % 100 + closeTime % 100);

                } else {
                    totalMinutes += (closeTime / 100 - openTime / 100) * 60 + (closeTime % 100 - openTime % 100);
                }
            }
        }

        return totalMinutes;
    }
}
