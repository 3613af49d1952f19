/*
 * Drives a portrait stock detail screen. It builds the stock from the input parameters, then reads
 * the module's JSON configuration to choose the realtime fields, chart buttons, bid/offer panel
 * and information tabs, and wires views, handlers and listeners together. Data-center loads and
 * HTTP tasks report back through Handler callbacks that feed view models and widgets, while a
 * shared timer drives periodic refreshes through onTimer. Chart switching goes through
 * onViewClick, which records the selected button and mode in app config so onResume can restore
 * them after the landscape screen. Information tabs are dispatched by numeric header values in
 * performFirstClick, which either reuses cached lists or starts a paged request. onInitPage must
 * parse the stock before applyCustomGmuConfig, because market matching reads mStock.
 */
package com.wellebex.stockdetailgmu.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.wellebex.gmubase.InformationStatistics.InformationStatisticsImpl;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.InformationCollection;
import com.wellebex.gmubase.network.HttpManager.HttpAsyncTask;
import com.wellebex.gmubase.network.HttpManager;
import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.gmubase.utils.ResUtil.ResType;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView.IXScrollViewListener;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.StockPageManager;
import com.wellebex.quotationbase.consts.QuoteKeys;
import com.wellebex.quotationbase.datacenter.ConnectionManager;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.item.TabItem;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.utils.RuntimeConfig;
import com.wellebex.quotationbase.widget.QiiAccordionWidget;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock.ProductType;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockFinalInfoData;
import com.wellebex.quotewidget.item.StockMeansInfoData;
import com.wellebex.quotewidget.item.TradeTime;
import com.wellebex.quotewidget.kline.StockKline.Item;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase.KLinePeroid;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.utils.QWTimer.ITimerCallback;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.StockFinalInfoViewModel;
import com.wellebex.quotewidget.viewmodel.StockMeansInfoViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;
import com.wellebex.quotewidget.widget.InScorllViewListView;
import com.wellebex.quotewidget.widget.QWStockRealtimeWidget.StockRelatedBlockI;
import com.wellebex.quotewidget.widget.QWStockRealtimeWidget;
import com.wellebex.quotewidget.widget.Qii5DayTrendWidget;
import com.wellebex.quotewidget.widget.QiiButtonGroupHasBG;
import com.wellebex.quotewidget.widget.QiiFocusInfoPorlraitWidget;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiLevel1Widget;
import com.wellebex.quotewidget.widget.QiiLevel2PortraitWidget.ITranscation;
import com.wellebex.quotewidget.widget.QiiLevel2PortraitWidget;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;
import com.wellebex.quotewidget.widget.QiiStockInfoFinalsWidget;
import com.wellebex.quotewidget.widget.QiiStockInfoMeansWidget;
import com.wellebex.quotewidget.widget.QiiStockMoneyFlowWidget;
import com.wellebex.quotewidget.widget.QiiTrendWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable.ISwitchtoLandscape;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwFundNetWorthTouchableView;
import com.wellebex.quotewidget.widget.QwKlineView.IKlineEvent;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwScrollNavigateView.CommonColumnHeaderListener;
import com.wellebex.quotewidget.widget.QwScrollNavigateView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.StockDetailModule;
import com.wellebex.stockdetailgmu.adapter.KeyValueAdapter;
import com.wellebex.stockdetailgmu.adapter.QiiInfoListAdapter;
import com.wellebex.stockdetailgmu.info.InfoParser;
import com.wellebex.stockdetailgmu.info.InfoType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiiQuoteStockActivity extends QiiStockBaseActivity implements XScrollView.IXScrollViewListener,
		QWTimer.ITimerCallback, Qw5DayTrendViewTouchable.ISwitchtoLandscape, QwKlineView.IKlineEvent,
		QwKlineView.ISwitchtoLandscape, QwTrendViewTouchable.ISwitchtoLandscape {
	/* Stock parameters */
	protected int mLeadingType;
	/**
	 * Static and shared by every instance of the screen; the static block fills it once at class
	 * load with market code strings.
	 */
	public static ArrayList<String> mMarketFilterArray;

	/**
	 * Half the display width in pixels, set in onInitPage from the display metrics.
	 */
	int HALF_SCREEN_WIDTH;

	/* Current Stock */
	protected Stock mStock;

	/* Data Center */
	protected IDataCenter mDataCenter;

	protected Context mContext;

	/* Count */
	private long firClick;
	private long secClick;
	private int count;

    /******************************************************************************************************************************/

	/**
	 * GMU
	 */
	protected QiiButtonGroupHasBG mQuoteBar;
	/**
	 * Static, so the value carries over between instances of the screen. When true, doLevel2 shows
	 * level-2 data at once without checking the login status; onResume resets it to false when the
	 * login check fails.
	 */
	public static boolean mContinueUse = false;
	protected ListView mInfoListView;
	private LinearLayout usinfo_1_viewstub;
	private LinearLayout usinfo_2_viewstub;
	private LinearLayout usinfo_contentll;
	private LinearLayout furture_info_subview;
	protected FrameLayout mLevelDateWidget;
	protected ImageView mLevelChangeBtn;
	protected LinearLayout mLevelTitle;
	protected TextView mLevelTitleBuy;
	protected TextView mLevelTitleSell;

	protected WebView mCustomStockInfoView;
	protected InfoType mCurrentInfoType = null;
	/**
	 * Page number sent as page_no with each information request; performFirstClick resets it to 1
	 * before a first load of a tab.
	 */
	protected int mCurrentInfoSplitePage = 1;// 浏览页码
	protected ArrayList<QiiInfoListDetails> mNewsList = null;
	protected ArrayList<QiiInfoListDetails> mNoticeList = null;// 公告列表数据
	protected ArrayList<QiiInfoListDetails> mStudyReportList = null;// 研报列表数据
	protected StockFinalInfoData mFinals = null;
	protected StockMeansInfoData mMeans = null;
	protected QiiInfoListAdapter mAdapter = null;
	/**
	 * Start id for news paging. fillInfoModels sets it to the id of the last item of each news
	 * page, and getRequestHashmapParam_Info sends it as start_id. Notices and study reports keep
	 * their own start ids.
	 */
	protected String mStartId = "0";
	/**
	 * Label arrays for the two rows of the realtime widget. showGmuRealtime or showDefaultRealtime
	 * fill them before showRealtime builds the widget from them.
	 */
	protected String[] upInfomation = null;
	protected String[] downInfomation = null;

	/**
	 * Set to true in onPause and back to false in onResume.
	 */
	protected boolean mStopRefreshing;


	protected WebView mUsStockInfoView;

	protected TextView mStockF10InfoView;

    /**
     * K线+分时
     */
    protected QiiTrendWidget mTrendView;
	protected QwTrendViewTouchable mQwTrendView;
	protected QwKlineView mKlineView;
	protected TrendViewModel mTrendViewModel;
	protected KlineViewModel mKlineViewModel;
	protected TrendViewModel m5DayTrendViewModel;
	protected QwScrollNavigateView mScrollNavigateView;
	/**
	 * Configured extra chart list for minute k-lines, stored by handleMinutesKLine.
	 * activeKLineMinutes scans its text to decide which minute periods the popup offers.
	 */
	private JSONArray mKLineMinutes;
	protected ListView mKLineMinutesListView;
	protected PopupWindow mKLineMinutesPopupWindow;

    /**
     * 5日切换
     */
	protected FrameLayout mChartContainer;
	protected Qii5DayTrendWidget m5DayTrendView;
	protected Qw5DayTrendViewTouchable mQw5DayTrendView;

	protected LinearLayout mFrameContainer;
	protected View mCommonLoadingMoreUpLine;
	protected TextView mCommonLoadingMoreTV;
	protected LinearLayout mRefreshLoadingPb;

	protected LinearLayout containerView;

	/**
	 * Raw arrays from the module configuration, read once in applyCustomGmuConfig: report-form
	 * field lists and chart button lists, each entry keyed by a list of markets.
	 */
	private JSONArray mGumReportFormArray;
	private JSONArray mGumQuoteChartArray;
	/**
	 * Configured stockInfo entries; applyCustomGmuConfig keeps the first one whose markets match
	 * the stock in mGmuQuoteStockInfoViewJsonObject, which stays null when none matched.
	 */
	protected JSONArray mGmuQuoteStockInfoViewJsonArray = null;// 配置文件
	protected JSONObject mGmuQuoteStockInfoViewJsonObject = null;
	JSONObject mGmuStyleObj;

	/**
	 * Set when a custom info entry carries an info list instead of URL sources; performFirstClick
	 * then takes the standard tab path instead of loading custom URLs.
	 */
	private boolean configurationStockInfo = false;

    // 个股基本信息
    protected QiiStockInfoFinalsWidget mStockFinalWidget;
	protected QiiStockInfoMeansWidget mStockMeansWidget;

	// 资金流入流出图
	protected QiiStockMoneyFlowWidget mFundFlowWidget;

	private TextView mTextMa5;
	private TextView mTextMa10;
	private TextView mTextMa30;

	protected GestureDetector mGestureDetector;
	private DisplayMetrics mDisplayM;
	protected RelativeLayout mClosemarketforusrl;
	protected TextView mClosemarketforustv;
	TextView mFocusVLine;
	TextView mFocusVDLine;
	TextView mFocusHLine;
	TextView mFocusTextLine;

	private FrameLayout mFocuslineFl;
	/**
	 * When true, the focus line is drawn with the activity's own views, looked up in onInitPage
	 * and positioned in onFocus, and the built-in focus line of each chart is turned off.
	 */
	boolean isOutsideFocusLine = false;

	/**
	 * Guards onLeftDataChanged so a second history request is not started while the flag is set.
	 */
	boolean mIsKlineDataLoading;

	protected ViewModel mRealtimeViewModel;
	protected QWStockRealtimeWidget mRealtimeWidget;

	protected StockBottomBar mBottomBar = null;
	protected StockDetailModule mGMUCallback = null;

	/**
	 * User level from the runtime configuration; loadRealtime skips the plain realtime request
	 * when it is 2 and a level-2 widget exists.
	 */
	protected int mLevel = 1;
	/**
	 * Current chart period: -1 means trend or five-day trend, any other value is a KLinePeroid
	 * constant. showKline turns -1 into the day period before loading.
	 */
	protected int mPeroid;

	/**
	 * Set to 1 by doLevel1.
	 */
	protected int mGetDataKind = 1;// 五档或一档
	/**
	 * Set while startActivity is opening another stock page; a runnable posted by startActivity
	 * clears it two seconds later.
	 */
	protected boolean mActivityOpenning;
	/**
	 * Divisor applied to the bar volume in onFocus; onInitPage sets it to 1.
	 */
	float mHand;

	protected QiiAccordionWidget mIndexLeadAccordion;
	int mIndexRiseCount = 0;
	int mIndexFallCount = 0;
	double mSHIndexPreClosePrice = -1;
	double mSHIndexNewPrice = -1;
	boolean mHasBottomView = false;

	// 基金净值
	protected QiiFundNetWorthWidget mFundNetWorthView;
	protected ImageView mDetailDivbig;

	QWStockRealtimeWidget.StockRelatedBlockI mStockRelatedBlockI = new RelatedBlockNavigator(this);

	/**
	 * Receives the fund net worth response requested by loadFundNetWorthData.
	 */
	Handler handler_ = new FundNetWorthHandler(this);

	protected Realtime mStockRealtime;// 行情详情数据

	String stockCodeFansi = "";
	String productNameFansi = "";
	String deviceIdFansi = "";
	/**
	 * Query tail appended to every web page address built in performFirstClick.
	 */
	String suffix = "&tg=_blank&n=1&h=0";
	int FansiInfoInitHeightOffset = 10;

	private BroadcastReceiver mLevel2CheckStatusReceiver = new Level2CheckReceiver(this);

	private ViewStub fundFlowViewStub;
	private LinearLayout qii_stock_fund_flow_stub_identify;

	/**
	 * Target for most data-center loads (realtime, trends, k-lines, F10). The handler is created
	 * on the activity's main thread, so results are delivered there.
	 */
	protected Handler mHandler = new Handler(new QuoteMessageHandler(this));

	/**
	 * Receives trend data requested by replaceTodayTrendFor5DayTrend, kept apart from the regular
	 * trend results on mHandler.
	 */
	protected Handler mReplaceTodayTrendFor5DayTrendHandler = new Handler(new TrendMessageCallback(this));

	/**
	 * Registered with the data center by subscribeforlevel2 and removed again by
	 * unSubscribeforlevel2.
	 */
	Handler mLevel2Handler = new Handler(new Level2MessageCallback(this));

	/**
	 * Passed to InfoParser with every parse call.
	 */
	Handler infoParserHandler = new StockInfoErrorHandler(this);

	/**
	 * Receives the fund flow data requested by LoadFundFlow from initStockFundFlow and onRefresh.
	 */
	private Handler mMoneyFlowHandler = new Handler(new FundFlowMessageCallback(this));

	/**
	 * Posted 20 ms after onResume when the screen is not coming back from the landscape screen.
	 */
	Runnable mDelayedRunnableForInit = new LevelSwitchRunnable(this);

	// column header 's listener
	QwScrollNavigateView.CommonColumnHeaderListener commonColumnHeaderListener = new ColumnHeaderLoadListener(this);

	/**
	 * Resource id of the selected chart button. It is passed to the landscape screen and reset by
	 * onResume when coming back from it.
	 */
	protected int mChartId;

	/**
	 * Web views for custom URL sources, keyed by the configured URL before placeholder
	 * substitution, so switching back to a tab reuses its loaded page.
	 */
	private Map<String, WebView> mCustomStockInfoViewCache = new HashMap<>();
	/**
	 * Custom-info state set by applyCustomGmuConfig: mUseCustomStockInfoContent when the matched
	 * entry has type "custom", mCanShowCustomStockInfoContent when an entry matched the market.
	 * mCustomStockInfoContent holds the source URLs indexed by tab value.
	 */
	private boolean mUseCustomStockInfoContent;
	private boolean mCanShowCustomStockInfoContent;
	private String[] mCustomStockInfoContent;
	/**
	 * Paging start ids for notices and study reports, kept apart from mStartId so each list pages
	 * on its own.
	 */
	private String mNoticeStartId = "0";
	private String mStudyReportStartId = "0";

	protected ArrayList<String> mStockSpecialMarketFlags;
	private AdapterView.OnItemClickListener mInfoListOnItemClickListener = new StockInfoListItemClickListener(this);
	private View.OnClickListener mLoadingMoreOnClickListener = new InfoMoreClickListener(this);
	private QwTrendViewTouchable.ITrendEvent mTrendEvent = new TrendEventListener(this);

	private Qw5DayTrendViewTouchable.ITrendEvent m5DayTrendEvent = new FiveDayTrendEventListener(this);

	private QwFundNetWorthTouchableView.IFundNetWorthEvent mIFundNetWorthEvent = new FundNetWorthEventListener(this);
	protected GestureDetector.OnGestureListener mGestureChangeActivityListener = new ChangeActivityGestureListener(this);
	static {
		mMarketFilterArray = new ArrayList<String>();
		mMarketFilterArray.add("XSHG.ESA");// 上证A股
		mMarketFilterArray.add("XSHG.ESA.M");// 上证Ｂ股
		mMarketFilterArray.add("XSHE.ESA");// 深证Ａ股
		mMarketFilterArray.add("XSHE.ESA.M");// 深证Ｂ股
		mMarketFilterArray.add("XSHE.ESA.NEEQ");// 新三板
		mMarketFilterArray.add("XSHE.ESA.SMSE");// 中小板
		mMarketFilterArray.add("XSHE.ESA.GEM");// 创业版
	};


	/**
	 * Taken from the "enableLevel2" app config in onInitPage, then copied into haveLevel2, which
	 * is passed to the landscape screen.
	 */
	protected Boolean mHasLevel2Service = true;
	/**
	 * Set when the matched stockInfo entry has type "f10"; showStockInfoWidget and
	 * performFirstClick then load F10 content instead of the normal tabs.
	 */
	protected Boolean isF10Info = false;

	/**
	 * Set from the style's tabMenuStyle value "underline" and its headerHighlightTextColor. The
	 * color string is parsed with Color.parseColor where it is used, so it must be a valid color
	 * string.
	 */
	private Boolean isUseCustomTabMenuStyle = false;
	private Boolean isUseCustomTabMenuColor = false;
	private String customTabMenuColorValue = "#000000";

	/**
	 * Result of the level login check in doLevel2. Values 1, 2 and 3 each change the level-2
	 * widget display, and 2 also starts an authorization check. It is passed to the landscape
	 * screen.
	 */
	int mLevelStatus = 0;

	GmuConfig mainGmuConfig;
	
	private boolean haveLevel2 = false;
	
	public QiiLevel2PortraitWidget.ITranscation mIranscation = new Level2SubscriptionListener(this);

	/**
	 * Run on the UI thread by onTimer on each timer tick.
	 */
	private Runnable mRefreshRunnable = new RefreshRunnable(this);

	QiiLevel2Widget.ILevel2Widget mLevel2Interface = new Level2WidgetCallback(this);
	QiiFocusInfoPorlraitWidget mFocusInfoWidget;

    /**
     * Tells sendInfoRequest and buildInfoModel whether the request is a first load, a tab switch
     * or a further page.
     */
    protected RequestType mCurrentInfoRequestStatus = RequestType.InitRequest;

    /***** Widget ******/
	protected QiiLevel1Widget mLevel1View;
	protected QiiLevel2Widget mLevel2View;

	/**
	 * scrollview
	 */
	private XScrollView mXScrollView ;

    /**
     * When true, setPrimaryTitle and changeSecondTitle leave the header text alone. onInitPage
     * sets it from the module callback's hasData, and useCustomTitleContent can change it later.
     */
    private boolean mUseCustomTitleContent = false;

	private View.OnClickListener onCustomActionBottomBarItemClickListener = new GmuOpenClickListener(this);

	/**
	 * Builds the minute-period popup once; later calls do nothing while the popup exists. Entries
	 * come from substring checks on the text of mKLineMinutes, in the fixed order 1, 5, 15, 30, 60
	 * minutes. A list holding "kline5min" and "KLINE60MIN" yields two entries, 5 and 60.
	 * mKLineMinutes must already be set by handleMinutesKLine.
	 */
	private void activeKLineMinutes() {
		if (mKLineMinutesPopupWindow == null) {
			mKLineMinutesListView = new ListView(this);
			mKLineMinutesListView.setLayoutParams(new ViewGroup.LayoutParams(GmuUtils.dip2px(this, 58f), ViewGroup.LayoutParams.WRAP_CONTENT));
			mKLineMinutesListView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
			mKLineMinutesListView.setDividerHeight(1);
			GradientDrawable bottomBorderGroundDrawable = new GradientDrawable();
			bottomBorderGroundDrawable.setStroke(2, Color.parseColor("#cccccc"));
			bottomBorderGroundDrawable.setCornerRadius(6f);
			bottomBorderGroundDrawable.setColor(Color.parseColor("#ffffff"));
			mKLineMinutesListView.setBackgroundDrawable(bottomBorderGroundDrawable);

			ArrayList<String> linesV1V2 = new ArrayList<String>();
			if (mKLineMinutes.length() != 0) {
				String linesV = mKLineMinutes.toString();
				if (linesV.contains("KLINE1MIN") || linesV.contains("kline1min")) {
					linesV1V2.add("1分");
				}
				if (linesV.contains("KLINE5MIN") || linesV.contains("kline5min")) {
					linesV1V2.add("5分");
				}
				if (linesV.contains("KLINE15MIN") || linesV.contains("kline15min")) {
					linesV1V2.add("15分");
				}
				if (linesV.contains("KLINE30MIN") || linesV.contains("kline30min")) {
					linesV1V2.add("30分");
				}
				if (linesV.contains("KLINE60MIN") || linesV.contains("kline60min")) {
					linesV1V2.add("60分");
				}
			}
			KLineMinutesAdapter klineMinsAdapter = new KLineMinutesAdapter(this, this, linesV1V2);
			mKLineMinutesListView.setAdapter(klineMinsAdapter);
			// The popup is 48 dp wide, while the list view's own layout asks for 58 dp.
			int width = 48;
			mKLineMinutesPopupWindow = new PopupWindow(mKLineMinutesListView, GmuUtils.dip2px(this, width), ViewGroup.LayoutParams.WRAP_CONTENT);
			mKLineMinutesPopupWindow.setFocusable(true);
			mKLineMinutesPopupWindow.setOutsideTouchable(true);
			// With a background drawable set, the popup can be dismissed by touches outside it on
			// older platform versions.
			mKLineMinutesPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mKLineMinutesPopupWindow.setOnDismissListener(new KLinePeriodDismissListener(this));
			mKLineMinutesListView.setOnItemClickListener(new KLineMinuteItemClickListener(this, klineMinsAdapter));
		}
	}

	/**
	 * Returns true when the stock's code type starts with any non-empty entry of quoteMarkets.
	 * Each entry is upper-cased first; the code type is not. The short codes SS and SZ are first
	 * mapped to XSHG and XSHE, so a code type of "SS" matches an entry "xshg". A null array gives
	 * false. Each entry is cast to String, so it must be a JSON string.
	 */
	private boolean checkQuoteMarketExist(JSONArray quoteMarkets) throws JSONException {

		if (quoteMarkets != null) {
			int len = quoteMarkets.length();
			String quoteMarket = mStock.getCodeType();

			if (quoteMarket.equals("SS")) {
				quoteMarket = "XSHG";
			} else if (quoteMarket.equals("SZ")) {
				quoteMarket = "XSHE";
			}

			for (int i = 0; i < len; i++) {
				String jobj = (String) quoteMarkets.get(i);

				jobj = jobj.toUpperCase();

				if (TextUtils.isEmpty(jobj))
					continue;

				if (quoteMarket.startsWith(jobj))
					return true;
			}
		}

		return false;
	}


	/**
	 * Inserts a white 12 dp tag at the front of the second title container. Integer.MIN_VALUE
	 * means no color was given, and the tag then gets the drawable background instead. Empty text
	 * adds nothing.
	 */
	private void addFlag(String specialMarket, int color) {

		if (!TextUtils.isEmpty(specialMarket)) {

			TextView flagTipTextView = new TextView(getActivity());
			flagTipTextView.setText(specialMarket);
			flagTipTextView.setGravity(Gravity.CENTER);
			if (color != Integer.MIN_VALUE) {
				flagTipTextView.setBackgroundResource(0);
				flagTipTextView.setBackgroundColor(color);
			} else {
				flagTipTextView.setBackgroundResource(ResUtil.getDrawableId(getActivity(), "hlgb_gmu_business_icon"));
			}
			flagTipTextView.setIncludeFontPadding(false);
			flagTipTextView.setTextColor(Color.WHITE);
			flagTipTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

			LinearLayout.LayoutParams rangeLayoutParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			getHeader().getTitleView().getSecondTitleViewContainer().addView(flagTipTextView, 0, rangeLayoutParams1);
		}
	}

	/**
	 * Stores a parsed page in the cache for the current info type and returns the list to show.
	 * Null input hides the info view and returns null. Fewer than five items hide the load-more
	 * prompt, five or more show it. For news, a first request keeps the parsed list as it is;
	 * other requests copy it through fillInfoModels, which also records the next start id. Notices
	 * and study reports are always copied. Other types return an empty list. The returned list
	 * holds only this response's items.
	 */
	private ArrayList<QiiInfoListDetails> buildInfoModel(ArrayList<QiiInfoListDetails> infoList) {
		ArrayList<QiiInfoListDetails> models = new ArrayList<QiiInfoListDetails>();
		if (infoList == null) {
			hideInfoView();
			models = null;
		} else {
			if (infoList.size() < 5) {
				closeLoadingMoreDataClew();
			} else {
				loadingMoreDataClew();
			}
			if (mCurrentInfoType == InfoType.News) {
				if (mCurrentInfoRequestStatus != RequestType.InitRequest) {
					fillInfoModels(models, infoList);
					infoList = models;
				}
				this.mNewsList = infoList;
				models = infoList;
			} else if (mCurrentInfoType == InfoType.Notice) {
				fillInfoModels(models, infoList);
				mNoticeList = models;
			} else if (mCurrentInfoType == InfoType.StudyReport) {
				fillInfoModels(models, infoList);
				mStudyReportList = models;
			}
		}
		return models;
	}

	/**
	 * Detaches the adapter and hides the fund flow and custom web panels; changeInfoView calls it
	 * before it shows the list.
	 */
	private void clearInfoView() {
		mInfoListView.setAdapter(null);
		if (qii_stock_fund_flow_stub_identify != null) {
			qii_stock_fund_flow_stub_identify.setVisibility(View.GONE);
		}
		if (mCustomStockInfoView != null) {
			mCustomStockInfoView.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the load-more prompt and the line above it; used when a page holds fewer than five
	 * items.
	 */
	private void closeLoadingMoreDataClew() {
		mCommonLoadingMoreTV.setVisibility(View.GONE);
		mCommonLoadingMoreUpLine.setVisibility(View.GONE);
	}

	private void closeProgressClew() {
		if (mRefreshLoadingPb != null && mRefreshLoadingPb.getVisibility() == View.VISIBLE) {
			mRefreshLoadingPb.setVisibility(View.GONE);
		}
	}

	/**
	 * Total trading minutes of all sessions; open and close times are in HHmm form.
	 */
	final int computeTimes(TrendViewModel model) {
		// Adds up the session lengths, splitting each HHmm value into hours (value / 100) and
		// minutes (value % 100). Sessions 0930-1130 and 1300-1500 give 120 + 120 = 240. A null
		// model, or one with no trend points, gives 0.
		int minutes;
		if (model != null && model.getTrendsCount() != 0) {
			minutes = 0;
			for (TradeTime time : model.getOpenCloseTime()) {
				int closeTime = time.getCloseTime();
				int openTime = time.getOpenTime();
				// session runs past midnight
				if (closeTime < openTime) {
					// Minutes up to midnight plus minutes after it. For 2100-0230: (24 - 21) * 60
					// + 2 * 60 - 0 + 30 = 330.
					minutes = minutes + ((24 - openTime / 100) * 60 + closeTime / 100 * 60) - openTime % 100 + closeTime % 100;
					continue;
				}
				// Same-day session: for 0930-1130 the hour part adds (11 - 9) * 60 = 120, then 30
				// - 30 adds nothing.
				int hoursPart = minutes + (closeTime / 100 - openTime / 100) * 60;
				minutes = closeTime % 100 - openTime % 100 + hoursPart;
			}
		} else {
			minutes = 0;
		}
		return minutes;
	}

	final void doCheckLevel2Auth() {
		// Hands the level-2 authorization check for the current stock to QuoteUtils, together with
		// the level-2 widget.
		QuoteUtils.level2UserAuth(this, mLevel2View, mStock);
	}

	final void doLevel1() {

		// Shows the five-level bid/offer panel for stocks that are not US, HK or index quotes,
		// replacing any level-2 widget. The level-1 widget is created once and themed from the
		// style colors; later calls keep it and only show the divider. For futures, the buy and
		// sell titles are cut to their first two characters.
		if (!QWQuoteBase.isUsStock(mStock) &&
				!QWQuoteBase.isHKStock(mStock) && !QWQuoteBase.isIndex(mStock)) {
            if (null == mLevelDateWidget) {
                return;
            }

			mGetDataKind = 1;

				// 一档
			if (mLevel2View != null) {
				mLevelDateWidget.removeView(mLevel2View);
				mLevel2View = null;
			}

			if (mLevel1View == null) {
				mLevelChangeBtn.setBackgroundResource(ResUtil.getDrawableId(mContext, "hlsdg_qii_level2_ten_imgbtn"));

				if (QWQuoteBase.isFuture(mStock)) {
					String strBuy = getResources().getString(ResUtil.getStringId(mContext, "hlsdg_qii_level2_five_title_buy"));
					mLevelTitleBuy.setText(strBuy.substring(0, 2));
					String strSell = getResources().getString(ResUtil.getStringId(mContext, "hlsdg_qii_level2_five_title_sell"));
					mLevelTitleSell.setText(strSell.substring(0, 2));
				} else {
					mLevelTitleBuy.setText(getResources()
							.getString(ResUtil.getStringId(mContext, "hlsdg_qii_level2_five_title_buy")));
					mLevelTitleSell.setText(getResources().getString(
							ResUtil.getStringId(mContext, "hlsdg_qii_level2_five_title_sell")));
				}

				mLevel1View = new QiiLevel1Widget(this, mStock);

				// The widget exists at this point, but it is themed and added to the panel only
				// when a stock is set.
				if (mStock == null) {
					return;
				}

				int titleColor;
				int bidBkColor;
				int bidListHighlightColor;
				int askColor;
				int askListHighlightColor;

				titleColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "infoTextColor");
				bidBkColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "bidListBackgroundColor");
				bidListHighlightColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "bidListHighlightColor");
				askColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "offerListBackgroundColor");
				askListHighlightColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "offerListHighlightColor");

				mLevel1View.setTheme(bidBkColor, askColor, bidListHighlightColor, askListHighlightColor, titleColor);

				mLevelDateWidget.addView(mLevel1View);
			}

			// 当最后一个切换是1档时加竖线
			ImageView levelDivbig = (ImageView) findViewById(ResUtil.getID(mContext, "quote_detail_divbig2"));
			if (levelDivbig != null) {
				levelDivbig.setVisibility(View.VISIBLE);
			}

		}

	}


	/** 显示二级行情 */
	final void doLevel2() {
		// Counterpart of doLevel1 for the level-2 widget: the same market exclusions, removal of
		// the level-1 widget, and a level-2 widget created once and reused.
		if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isHKStock(mStock) || QWQuoteBase.isIndex(mStock)) {
			return;
		}
		if (mLevelDateWidget == null) {
			return;
		}
		if (mLevel1View != null) {
			mLevelDateWidget.removeView(mLevel1View);
			mLevel1View = null;
		}
		if (mLevel2View != null) {
			if (!mLevel2View.isShown()) {
				mLevel2View.setVisibility(View.VISIBLE);
				mLevel2View.setInterface(mLevel2Interface);
			}
		}
		// Re-read on every call; it decides the display below unless level-2 use is already
		// granted.
		mLevelStatus = QuoteUtils.checkLevelLogin(this);

		if (mLevel2View == null) {
			mLevel2View = new QiiLevel2Widget(this);
			mLevelDateWidget.addView(mLevel2View);
			mLevel2View.setVisibility(View.VISIBLE);
			mLevel2View.setInterface(mLevel2Interface);
		}

		// mContinueUse, or an app-config user_level of "2", skips the status check and shows the
		// data directly. Status values other than 1, 2 and 3 leave the widget as it is.
		if (mContinueUse || AppConfig.getConfig("user_level").equals("2")) {
			mLevel2View.showLevel2Data(mStock);
		} else {
			if (mLevelStatus == 1) {
				mLevel2View.changeLevel2WidgetShow(mLevelStatus, "");
			} else if (mLevelStatus == 2) {
				mLevel2View.changeLevel2WidgetShow(mLevelStatus, "");

				// 检查二级权限
				doCheckLevel2Auth();
			} else if (mLevelStatus == 3) {
				mLevel2View.changeLevel2WidgetShow(mLevelStatus, "");
			}
		}
	}



	/**
	 * Appends every source item to the destination in order. The last item's id, when non-empty,
	 * becomes the next start id for the current type: notices, study reports, or mStartId for any
	 * other type. An empty source changes nothing.
	 */
	private void fillInfoModels(ArrayList<QiiInfoListDetails> destInfoModels,
			ArrayList<QiiInfoListDetails> srcInfoModels) {
		int size = srcInfoModels.size();
		for (int i = 0; i < size; i++) {
			QiiInfoListDetails model = srcInfoModels.get(i);
			if (i == (size - 1)) {
				String id = model.getId();
				if (mCurrentInfoType == InfoType.Notice) {
					if (!TextUtils.isEmpty(id)) {
						mNoticeStartId = id;
					}
				} else if (mCurrentInfoType == InfoType.StudyReport) {
					if (!TextUtils.isEmpty(id)) {
						mStudyReportStartId = id;
					}
				} else {
					if (!TextUtils.isEmpty(id)) {
						mStartId = id;
					}
				}

			}
			destInfoModels.add(model);
		}
	}


	/**
	 * 获取债券资讯栏目头
	 * 
	 * @param normalColor
	 * @param selectColor
	 * @return
	 */
	private ArrayList<RankHeader> getBondStockInfoColumnHeaderList(
			int normalColor, int selectColor, JSONArray usageGmu) {
		// With no usage list, returns one bond-info tab with value "12". Otherwise it adds one
		// such tab for each "bondinfo" entry, matched case-insensitively. Header values are the
		// tab numbers performFirstClick switches on. A JSON error stops the loop and keeps the
		// headers added so far.
		ArrayList<RankHeader> headers = new ArrayList<RankHeader>();
		if (usageGmu == null) {
			String bondInfo = getString(ResUtil.getStringId(mContext,
					"hlsdg_qii_quote_bond_info"));
			headers.add(new RankHeader(bondInfo, "12",
					normalColor,selectColor));
		} else {
			try {
				if (usageGmu.length() > 0) {
					for (int i = 0; i < usageGmu.length(); i++) {
						String info = usageGmu.getString(i);
						if (info.equalsIgnoreCase("bondinfo")) {
							String bondInfo = getString(ResUtil.getStringId(
									mContext, "hlsdg_qii_quote_bond_info"));
							headers.add(new RankHeader(bondInfo,
									"12", normalColor,selectColor));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return headers;
	}


	/**
	 * 获取自配置资讯的头栏目
	 * 
	 * @param usageGmu
	 * @return
	 */
	private ArrayList<RankHeader> getCustomStockInfoColumnHeaderList(
			JSONObject usageGmu) {
		// Returns null when the configuration or the stock is missing, and an empty list when
		// custom content cannot be shown for this market. Header colors come from the module
		// config; Integer.MIN_VALUE stands for unset.
		if (usageGmu == null || mStock == null) {
			return null;
		}

		ArrayList<RankHeader> headers = new ArrayList<RankHeader>();
		int normalColor = Integer.MIN_VALUE;
		int selectColor = Integer.MIN_VALUE;
		try {
			if (mCanShowCustomStockInfoContent) {
				if (mGmuConfig != null) {
					normalColor = mGmuConfig
							.getStyleColor("tabViewTextColor");
					selectColor = mGmuConfig
							.getStyleColor("tabViewSelectedTextColoe");
				}

				// URL sources: each entry's title becomes a header whose value is its array index,
				// and its url is stored at the same index of mCustomStockInfoContent. An entry
				// without a title still stores its url, so header values and URL indexes stay
				// aligned.
				if (usageGmu.has("sources")) {
					try {
						JSONArray sourcesArray = usageGmu.getJSONArray("sources");
						if (sourcesArray != null) {
							int nLength = sourcesArray.length();
							mCustomStockInfoContent = new String[nLength];
							for (int i = 0; i < nLength; i++) {
								JSONObject source = sourcesArray.getJSONObject(i);
								if (source != null) {
									if (source.has("title")) {
										headers.add(new RankHeader(source.getString("title"), 
												String.valueOf(i), normalColor,selectColor));
									}

									if (source.has("url")) {
										mCustomStockInfoContent[i] = source.getString("url");
									}
								} else {
									break;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}	
				} else {
					// An info list instead of sources sets configurationStockInfo, shows the info
					// stub and falls back to the standard tab headers for that list.
					if (usageGmu.has("info")) {
						configurationStockInfo = true;
						LinearLayout levelWidgetStub = (LinearLayout) findViewById(ResUtil
								.getID(mContext, "qii_stock_info_stub"));
						levelWidgetStub.setVisibility(View.VISIBLE);
						((LinearLayout) findViewById(ResUtil.getID(mContext,"qii_stock_info_stub"))).setVisibility(View.VISIBLE);
						JSONArray usageGmuChild = usageGmu.getJSONArray("info");
						return getStockInfoColumnHeaderList(usageGmuChild);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return headers;
	}


	/**
	 * 获取基金资讯栏目头
	 * 
	 * @param normalColor
	 * @param selectColor
	 * @return
	 */
	private ArrayList<RankHeader> getFundStockInfoColumnHeaderList(
			int normalColor, int selectColor, JSONArray usageGmu) {
		// Fund tabs: without a usage list, one fund-info tab with value "13". With a list,
		// "faisfundnotice", "faisfundf10" and "fundinfo" give values 22, 23 and 13 in list order;
		// unknown keys are skipped.
		ArrayList<RankHeader> headers = new ArrayList<RankHeader>();
		if (usageGmu == null) {
			String fundInfo = getString(ResUtil.getStringId(mContext,
					"hlsdg_qii_quote_fund_info"));
			headers.add(new RankHeader(fundInfo, "13",
					normalColor,selectColor));
		} else {
			try {
				if (usageGmu.length() > 0) {
					for (int i = 0; i < usageGmu.length(); i++) {
						String info = usageGmu.getString(i);
						if (info.equalsIgnoreCase("faisfundnotice")) {
							String fundNotice =getString(ResUtil.getStringId(mContext,"hlsdg_qii_quote_fund_notice"));
							headers.add(new RankHeader(fundNotice,"22", normalColor, selectColor));
						} else if (info.equalsIgnoreCase("faisfundf10")) {
							String fundF10 = getString(ResUtil.getStringId(mContext, "hlsdg_qii_quote_fund_F10"));
							headers.add(new RankHeader(fundF10, "23",normalColor, selectColor));
						} else if (info.equalsIgnoreCase("fundinfo")) {							
							String fundInfo = getString(ResUtil.getStringId(mContext,"hlsdg_qii_quote_fund_info"));
							headers.add(new RankHeader(fundInfo, "13", normalColor, selectColor));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return headers;
	}


	/**
	 * 获取期货资讯栏目头
	 * 
	 * @param normalColor
	 * @param selectColor
	 * @return
	 */
	private ArrayList<RankHeader> getFuturesStockInfoColumnHeaderList(
			int normalColor, int selectColor, JSONArray usageGmu) {
		// Futures tabs: one contract-info tab with value "11" by default, or one per "futureinfo"
		// entry. performFirstClick routes value 11 to showUsHkIndexFundBondStockInfo, which loads
		// the contract details.
		ArrayList<RankHeader> headers = new ArrayList<RankHeader>();
		if (usageGmu == null) {
			String futuresContractInfo = getString(ResUtil.getStringId(
					mContext, "hlsdg_qii_quote_futures_contract_info"));
			headers.add(new RankHeader(futuresContractInfo,
					"11", normalColor,selectColor));
		} else {
			try {
				if (usageGmu.length() > 0) {
					for (int i = 0; i < usageGmu.length(); i++) {
						String info = usageGmu.getString(i);
						if (info.equalsIgnoreCase("futureinfo")) {
							String futuresContractInfo = getString(ResUtil
									.getStringId(mContext,
											"hlsdg_qii_quote_futures_contract_info"));
							headers.add(new RankHeader(futuresContractInfo,
									"11",normalColor,
									selectColor));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return headers;
	}


	public static String getGMUName() {
		// Key under which onInitPage looks up the module callback.
		return "stock_detail";
	}


	/**
	 * 获取港股资讯栏目头
	 * 
	 * @param normalColor
	 * @param selectColor
	 * @return
	 */
	private ArrayList<RankHeader> getHkStockInfoColumnHeaderList(
			int normalColor, int selectColor, JSONArray usageGmu) {
		// HK tabs: without a usage list, one company-info tab with value "10". Configured keys map
		// to 20 (F10), 28 (study report), 27 (notice), 26 (news) and 10 (company info).
		// performFirstClick opens web pages for 20 and 26 to 28, and 10 goes to
		// showUsHkIndexFundBondStockInfo.
		ArrayList<RankHeader> headers = new ArrayList<RankHeader>();
		if (usageGmu == null) {
			String hkCompanyInfo = getString(ResUtil.getStringId(mContext,
					"hlsdg_qii_quote_hk_company_info"));
			headers.add(new RankHeader(hkCompanyInfo,
					"10", normalColor, selectColor));
		} else {
			try {
				if (usageGmu.length() > 0) {
					for (int i = 0; i < usageGmu.length(); i++) {
						String info = usageGmu.getString(i);
						if (info.equalsIgnoreCase("faisf10")) {
							String fRoot = getString(ResUtil.getStringId(
									mContext, "hlsdg_activity_title_f10"));
							headers.add(new RankHeader(fRoot,
									"20", normalColor,
									selectColor));
						} else if (info.equalsIgnoreCase("faisreport")) {
							String fReport = getString(ResUtil.getStringId(
									mContext, "hlsdg_my_stock_navigate_bar_study_report"));
							headers.add(new RankHeader(fReport,
									"28", normalColor,
									selectColor));
						} else if (info.equalsIgnoreCase("faisnotice")) {
							String fNotice = getString(ResUtil.getStringId(
									mContext, "hlsdg_my_stock_navigate_bar_notice"));
							headers.add(new RankHeader(fNotice,
									"27", normalColor,
									selectColor));
						} else if (info.equalsIgnoreCase("faisnews")) {
							String fNews = getString(ResUtil.getStringId(
									mContext, "hlsdg_my_stock_navigate_bar_news"));
							headers.add(new RankHeader(fNews,
									"26", normalColor,
									selectColor));
						} else if (info.equalsIgnoreCase("companyinfo")) {
							String hkCompanyInfo = getString(ResUtil.getStringId(
									mContext,
									"hlsdg_qii_quote_hk_company_info"));
							headers.add(new RankHeader(hkCompanyInfo,
									"10", normalColor,
									selectColor));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return headers;
	}


	/**
	 * 获取指数栏目头
	 * 
	 * @param normalColor
	 *            资讯标题颜色
	 * @param selectColor
	 *            资讯标题选择时的颜色
	 * @param usageGmu
	 *            传入的usageGmu
	 * @return
	 */
	private ArrayList<RankHeader> getIndexInfoColumnHeaderList(int normalColor,
			int selectColor, JSONArray usageGmu) {
		// Only a fixed set of index codes gets rise and fall leader tabs, values 6 and 7; any
		// other index gets an empty list. Codes are compared both with the raw stock code and with
		// the display code.
		ArrayList<RankHeader> headers = new ArrayList<RankHeader>();
		String stockcode = mStock.getStockCode();
		String stockCodeType = QWQuoteBase.getDisplayCode(mStock);
		if ("2a01".equalsIgnoreCase(stockcode)
				|| "1a0001".equalsIgnoreCase(stockcode)
				|| "399006".equalsIgnoreCase(stockcode)
				|| "000001.SS".equals(stockCodeType)
				|| "000002.SS".equals(stockCodeType)
				|| "000003.SS".equals(stockCodeType)) {
			String riselist = getString(ResUtil.getStringId(mContext,
					"hlsdg_qii_quote_index_lead_rise_stocks"));
			String falllist = getString(ResUtil.getStringId(mContext,
					"hlsdg_qii_quote_index_lead_fall_stocks"));
			if (usageGmu == null) {
				headers.add(new RankHeader(riselist, "6",
						normalColor,selectColor));
				headers.add(new RankHeader(falllist, "7",
						normalColor, selectColor));
			} else {
				try {
					if (usageGmu.length() > 0) {
						for (int i = 0; i < usageGmu.length(); i++) {
							String info = usageGmu.getString(i);
							if (info.equalsIgnoreCase("riselist")) {
								headers.add(new RankHeader(riselist,
										"6",normalColor,
										selectColor));
							} else if (info.equalsIgnoreCase("falllist")) {
								headers.add(new RankHeader(falllist,
										"7",
										normalColor, selectColor));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return headers;
	}


	/** 从传入参数获取stockCode */
	private void getStockFromGmuInputParam(JSONObject gmuInputParam) {
		// The default stock is kept only when there are no input parameters. Otherwise a new empty
		// Stock is filled from whichever keys are present, and an error leaves the remaining
		// fields unset.
		mStock = new Stock();
		mStock.setStockCode("600570");
		mStock.setStockName("示例科技");
		mStock.setCodeType("XSHG.ESA.M");
		if (gmuInputParam == null) {
			return;
		}

		mStock = new Stock();
		try {
			if (gmuInputParam.has("stockCode")) {
				mStock.setStockCode(gmuInputParam.getString("stockCode"));
			}

			if (gmuInputParam.has("stockName")) {
				mStock.setStockName(gmuInputParam.getString("stockName"));
			}

			if (gmuInputParam.has("stocktype")) {
				mStock.setCodeType(gmuInputParam.getString("stocktype"));
			}

			// Applied after stocktype, so special_market wins when both keys are given.
			if (gmuInputParam.has("special_market")) {
				mStock.setCodeType(gmuInputParam.getString("special_market"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 获取股票资讯头栏目
	 * 
	 * @param usageGmu
	 * @return
	 */
	private ArrayList<RankHeader> getStockInfoColumnHeaderList(JSONArray usageGmu) {
		// Integer.MIN_VALUE stands for an unset color and is passed to the headers unchanged.
		int normalColor = Integer.MIN_VALUE;
		int selectColor = Integer.MIN_VALUE;
		if (mGmuConfig != null) {
			normalColor = mGmuConfig.getStyleColor("tabViewTextColor");
			selectColor = mGmuConfig.getStyleColor("tabViewSelectedTextColoe");
		}
		
		ArrayList<RankHeader> headers = null;
		// Categories are tested in this order, so a stock that matches several takes the first
		// matching branch.
		if (QWQuoteBase.isIndex(mStock)) {
			headers = getIndexInfoColumnHeaderList(normalColor, selectColor, usageGmu);
		} else if (QWQuoteBase.isUsStock(mStock)) {
			headers = getUsStockInfoColumnHeaderList(normalColor, selectColor, usageGmu);
		} else if (QWQuoteBase.isHKStock(mStock)) {
			headers = getHkStockInfoColumnHeaderList(normalColor, selectColor, usageGmu);
		} else if (QWQuoteBase.isFuture(mStock)) {
			headers = getFuturesStockInfoColumnHeaderList(normalColor,selectColor, usageGmu);
		} else if (QWQuoteBase.isBond(mStock)) {
			headers = getBondStockInfoColumnHeaderList(normalColor, selectColor, usageGmu);
		} else if (QWQuoteBase.isFund(mStock)) {
			headers = getFundStockInfoColumnHeaderList(normalColor, selectColor, usageGmu);
		} else {
			headers = new ArrayList<RankHeader>();
			// Default tab order with no configuration: news, fund flow, notice, study report,
			// company info, finance (values 1, 19, 2, 3, 4, 5).
			if (usageGmu == null) {
				String fNews = getString(ResUtil.getStringId(mContext,"hlsdg_my_stock_navigate_bar_news"));
				String fNotice = getString(ResUtil.getStringId(mContext,"hlsdg_my_stock_navigate_bar_notice"));
				String fStudyReport = getString(ResUtil.getStringId(mContext,"hlsdg_my_stock_navigate_bar_study_report"));
				String companyInfo = getString(ResUtil.getStringId(mContext,"hlsdg_qii_quote_hk_company_info"));
				String finals = getString(ResUtil.getStringId(mContext,"hlsdg_stock_info_finals"));
				String fundInfo = getString(ResUtil.getStringId(mContext,"hlsdg_stock_info_fund"));
				headers.add(new RankHeader(fNews, "1", normalColor, selectColor));
				headers.add(new RankHeader(fundInfo, "19", normalColor, selectColor));
				headers.add(new RankHeader(fNotice, "2", normalColor, selectColor));
				headers.add(new RankHeader(fStudyReport, "3", normalColor, selectColor));
				headers.add(new RankHeader(companyInfo, "4", normalColor, selectColor));
				headers.add(new RankHeader(finals, "5", normalColor,selectColor));
			} else {
				// Configured keys produce tabs in the order of the configuration; unknown keys are
				// skipped and repeated keys give repeated tabs.
				try {
					if (usageGmu.length() > 0) {
						for (int i = 0; i < usageGmu.length(); i++) {
							String info = usageGmu.getString(i);
							if (info.equalsIgnoreCase("finance")) {
								String finals = getString(ResUtil.getStringId(mContext, "hlsdg_stock_info_finals"));
								headers.add(new RankHeader(finals, "5", normalColor, selectColor));
							} else if (info.equalsIgnoreCase("companyinfo")) {
								String companyInfo = getString(ResUtil.getStringId(mContext,"hlsdg_qii_quote_hk_company_info"));
								headers.add(new RankHeader(companyInfo,"4", normalColor, selectColor));
							} else if (info.equalsIgnoreCase("faisf10")) {
								String fRoot = getString(ResUtil.getStringId(mContext,"hlsdg_activity_title_f10"));
								headers.add(new RankHeader(fRoot, "20", normalColor, selectColor));
							} else if (info.equalsIgnoreCase("fundflow")) {
								String fundInfo = getString(ResUtil.getStringId(mContext,"hlsdg_stock_info_fund"));
								headers.add(new RankHeader(fundInfo, "19", normalColor, selectColor));
							} else if (info.equalsIgnoreCase("report")) {
								String fStudyReport = getString(ResUtil.getStringId(mContext,"hlsdg_my_stock_navigate_bar_study_report"));
								headers.add(new RankHeader(fStudyReport, "3", normalColor, selectColor));
							} else if (info.equalsIgnoreCase("notice")) {
								String fNotice = getString(ResUtil.getStringId(mContext,"hlsdg_my_stock_navigate_bar_notice"));
								headers.add(new RankHeader(fNotice, "2", normalColor, selectColor));
							} else if (info.equalsIgnoreCase("news")) {
								String fNews = getString(ResUtil.getStringId(mContext,"hlsdg_my_stock_navigate_bar_news"));
								headers.add(new RankHeader(fNews, "1", normalColor, selectColor));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return headers;
	}


	private String getTime(Realtime real) {
		// Time label for the pull-to-refresh header, built without the trading status.
		return createRealtimeTimestampString(real, false);
	}


	private ArrayList<RankHeader> getUsStockInfoColumnHeaderList(int normalColor, int selectColor,JSONArray usageGmu) {
		// US tabs have fixed titles with values 8 (finance) and 14 (company info);
		// performFirstClick passes both to showUsHkIndexFundBondStockInfo.
		ArrayList<RankHeader> headers = new ArrayList<RankHeader>();
		if (usageGmu == null) {
			headers.add(new RankHeader("财务", "8",normalColor, selectColor));
			headers.add(new RankHeader("资料", "14", normalColor, selectColor));
		} else {
			try {
				if (usageGmu.length() > 0) {
					for (int i = 0; i < usageGmu.length(); i++) {
						String info = usageGmu.getString(i);
						if (info.equalsIgnoreCase("finance")) {
							headers.add(new RankHeader("财务","8", normalColor, selectColor));
						} else if (info.equalsIgnoreCase("companyinfo")) {
							headers.add(new RankHeader("资料","14", normalColor, selectColor));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return headers;
	}


	/** 隐藏资讯视图 */
	private void hideInfoView() {
		// Hides the list and finance panels and shows the no-data prompt. mStockMeansWidget must
		// already be set, which showStockInfoWidget does.
		if (mStockFinalWidget != null) {
			mStockFinalWidget.setVisibility(View.GONE);
		}
		if (mInfoListView != null) {
			mInfoListView.setVisibility(View.GONE);
		}
		noDataClew();
		mStockMeansWidget.setVisibility(View.GONE);
	}


	private void hideStockFinalsView() {
		// Called when the finance response parses to nothing; it hides every panel and shows the
		// no-data prompt.
		mStockFinalWidget.setVisibility(View.GONE);
		mInfoListView.setVisibility(View.GONE);
		noDataClew();
		mStockMeansWidget.setVisibility(View.GONE);
	}


	private void hideStockMeansView() {
		// Called when the company data response parses to nothing; it hides every panel and shows
		// the no-data prompt.
		mStockFinalWidget.setVisibility(View.GONE);
		mInfoListView.setVisibility(View.GONE);
		noDataClew();
		mStockMeansWidget.setVisibility(View.GONE);
	}


	private void initStockFundFlow() {
		// Inflates the fund flow stub the first time it is found, sets the bar title and text
		// color, and requests the fund flow data for the stock. Nothing happens when the stub is
		// not found.
		fundFlowViewStub = (ViewStub) findViewById(ResUtil.getID(mContext, "qii_stock_fund_flow_stub"));
		if (fundFlowViewStub != null) {
			if (qii_stock_fund_flow_stub_identify == null) {
				qii_stock_fund_flow_stub_identify = (LinearLayout)fundFlowViewStub.inflate();
			}
			String txt = mContext.getResources()
					.getString(ResUtil.getResourceId(mContext, ResType.STRING, "hlsdg_qii_fund_flow"));

			TextView tv = (TextView) findViewById(ResUtil.getID(mContext, "qii_quote_fund_flow_bar"));
			tv.setText(txt);
			if (mGmuConfig != null) {
				int color = mGmuConfig.getStyleColor("textColor");
				if (color != Integer.MIN_VALUE) {
					// A static field, so the text color applies to every money-flow widget, not
					// only this one.
					QiiStockMoneyFlowWidget.COLOR_TEXT = color;
					tv.setTextColor(color);
				}
			}
			mFundFlowWidget = (QiiStockMoneyFlowWidget) findViewById(ResUtil.getID(mContext, "qii_quote_fund_flow_widget"));
			LoadFundFlow(mStock, mMoneyFlowHandler);
		}
	}


	public static boolean isHkHsStock(Stock stock, JSONObject config) {
		// True only when the config sets enableQuoteReportDetail to true and the stock is an HK or
		// mainland stock that is neither an index nor a fund. An HK stock with the flag true gives
		// true; the same stock with the key missing gives false. A bad flag value is logged and
		// read as false.
		boolean isHkHsStock = false;
		boolean enableQuoteReportDetail = false;

		if (config != null) {
			if (config.has("enableQuoteReportDetail")) {
				try {
					enableQuoteReportDetail = config.getBoolean("enableQuoteReportDetail");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		if ((QWQuoteBase.StockCategory.HK_STOCK == QWQuoteBase.getStockCategory(stock) ||
				QWQuoteBase.StockCategory.CN_STOCK == QWQuoteBase.getStockCategory(stock)) &&
				!QWQuoteBase.isIndex(stock) && !QWQuoteBase.isFund(stock) && enableQuoteReportDetail) {
			isHkHsStock = true;
		}

		return isHkHsStock;
	}



	private void load5DayTrendData() {
		if (m5DayTrendView != null) {
		}
		// Requests the full five-day trend (time and crc both 0); the result arrives on mHandler.
		mDataCenter.load5DayTrends(mStock, 0, 0, mHandler, null);
	}


	private void loadFundNetWorthData() {
		// Requests the first page of 120 net-worth records for the display code; the result goes
		// to handler_. Nothing is sent when mStock is null.
		if (mStock != null) {
			String prodCode = QWQuoteBase.getDisplayCode(mStock);

			String url = QuoteUtils.QII_INFO_PATH_QUERY + "/fund_all_netvalue?en_prod_code="
					+ prodCode + "&page_no=1&page_count=120";
			HttpAsyncTask task = new HttpAsyncTask(null,
					HttpManager.RequestType.FundFlow);
			task.execute(null, null, null, handler_, url,
					ConnectionManager.AC_AUTHORIZATION);
		}
	}


	private void loadKlineData(int type) {
		// Requests the latest 120 bars of the given k-line type (date and time 0) through
		// mHandler.
		if (mStock != null) {
			mDataCenter.loadKline(mStock, 0L, 0L, type,120, mHandler, null);
		}
	}


	final void loadRealtime() {
		// The plain realtime request is skipped when the user level is 2 and a level-2 widget
		// exists.
		if (mLevel != 2 || mLevel2View == null) {
			mDataCenter.loadRealtime(mStock, mHandler, null);
		}
	}


	final void loadSHIndexPrice() {
		if (mDataCenter != null) {
			mDataCenter.loadSHIndexPrice(mHandler);
		}
	}


	final void loadSZIndexPrice() {
		if (mDataCenter != null) {
			mDataCenter.loadSZIndexPrice(mHandler);
		}
	}


	/**
	 * 请求完整分时图
	 */
	final void loadTrendData() {
		// Sends the time of the last held trend point and the crc of the held trend data with the
		// request; both are 0 when no trend data is held yet.
		int time = 0;
		int crc = 0;
		if (mTrendViewModel != null && mTrendViewModel.getTrends() != null) {
			time = mTrendViewModel.getTrendItem(mTrendViewModel.getTrendsCount() - 1).getTime();
			crc = mTrendViewModel.getTrends().getCrc();
		}

		mDataCenter.loadTrends(mStock,time, crc, mHandler, null);
	}


	// endregion 请求数据

	// region 加载更多相关的


	private void loadingExceptionDataClew(String message) {
		// Shows the error message in the prompt, disabled and unfocusable, so tapping it starts no
		// further load.
		if (mCommonLoadingMoreTV != null) {
			mCommonLoadingMoreTV.setVisibility(View.VISIBLE);
			mCommonLoadingMoreUpLine.setVisibility(View.VISIBLE);
			mCommonLoadingMoreTV.setEnabled(false);
			mCommonLoadingMoreTV.setFocusable(false);
			mCommonLoadingMoreTV.setText(message);
		}
	}


	private void loadingMoreDataClew() {
		// The one prompt state that is enabled and focusable, so a tap on it can load the next
		// page.
		if (mCommonLoadingMoreTV != null) {
			mCommonLoadingMoreTV.setVisibility(View.VISIBLE);
			mCommonLoadingMoreUpLine.setVisibility(View.VISIBLE);
			mCommonLoadingMoreTV.setEnabled(true);
			mCommonLoadingMoreTV.setFocusable(true);
			mCommonLoadingMoreTV.setText(getString(ResUtil.getStringId(mContext, "hlsdg_CommonLoadingMoreDataLable")));
		}
	}


	private void noDataClew() {
		// Unlike the other prompt states, this one leaves the line above the prompt as it is.
		if (mCommonLoadingMoreTV != null) {
			mCommonLoadingMoreTV.setVisibility(View.VISIBLE);
			mCommonLoadingMoreTV.setEnabled(false);
			mCommonLoadingMoreTV.setFocusable(false);
			mCommonLoadingMoreTV.setText(getString(ResUtil.getStringId(mContext, "hlsdg_CommonLoadingNoDataLable")));
		}
	}


	// endregion 加载更多相关的

	// region 回调

	/**
	 * 添加移除自选
	 */
	private void onAddMyStockClick() {

		// Toggles the stock in the user's list. Either way it broadcasts the same list-change
		// action and refreshes the header button. Removal reports onStockChanged to the module
		// callback, and adding reports setStock.
		RuntimeConfig mConfig = ApplicationTool.getInstance()
				.getRuntimeConfig(getApplicationContext());

		if (mStock != null && mConfig.existMyStock(mStock)) {
			mConfig.deleteMyStock(mStock);
			Intent intent = new Intent();
			intent.setAction("qii.change.my.stock.list.Action");
			LocalBroadcastManager.getInstance(QiiQuoteStockActivity.this).sendBroadcast(intent);
			if (mGMUCallback != null) {
				mGMUCallback.onStockChanged(mStock);
			}
		} else {
			mConfig.addMyStock(mStock);
			Intent intent = new Intent();
			intent.setAction("qii.change.my.stock.list.Action");
			LocalBroadcastManager.getInstance(QiiQuoteStockActivity.this).sendBroadcast(intent);
			if (mGMUCallback != null) {
				mGMUCallback.setStock(mStock);
			}
		}
		updateAddMyStockButtonStatus();
	}


	/**
	 * 停止刷新后的回调
	 */
	final void onLoad() {
		// Ends both the refresh and the load-more animations and stamps the header with the time
		// of the current realtime data.
		mXScrollView.stopRefresh();
		mXScrollView.stopLoadMore();
		mXScrollView.setRefreshTime(getTime(mStockRealtime));
	}


	// endregion 回调

	public static boolean openGMU(Context context, JSONObject config, Bundle bundle) {
		// context must be an Activity, because it is cast to one. A non-null config is serialized
		// to a JSON string and stored in the bundle under "GMU_JSON_OBJECT_PARAM" before the
		// screen is started.
		Activity activity = (Activity) context;
		Intent intent = new Intent();
		intent.setClass(activity, QiiQuoteStockActivity.class);

		if (config != null) {
			String json = config.toString();
			bundle.putSerializable("GMU_JSON_OBJECT_PARAM", json);
		}
		intent.putExtras(bundle);
		activity.startActivity(intent);
		return true;
	}


	private void register() {
		// Registers the level-2 check receiver for the "level2_check_sucess" local broadcast;
		// onDestroy unregisters it.
		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("qii.change.stock.recommend.up.down.number.list.Action");

		IntentFilter filter = new IntentFilter();
		filter.addAction("level2_check_sucess");
		LocalBroadcastManager.getInstance(QiiQuoteStockActivity.this).registerReceiver(mLevel2CheckStatusReceiver,
				filter);
	}


	// endregion 订阅

	private void parserInfoFinalResponse(String data) {

		// A null result hides the finance view. Otherwise the data is cached in mFinals, so
		// performFirstClick can show it again without a new request.
		StockFinalInfoData info = InfoParser.parseStockFinalInfo(infoParserHandler, mCurrentInfoType, data,
				QWQuoteBase.getDisplayCode(this.mStock));

		if (info == null) {
			hideStockFinalsView();
			return;
		}

		this.mFinals = info;
		showStockFinalsInfoView(info);
	}


	/**
	 * Fills the futures contract panel from the response. exchangeNameMap, contractTypeMap and
	 * deliveryMethodMap turn codes into names. Nothing happens before the panel is inflated by
	 * showUsHkIndexFundBondStockInfo(11).
	 */
	final void parserFurtureInfo(JSONObject data) {
		try {

			if (furture_info_subview != null) {
				TextView textView1 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_contract_abbr"));
				TextView textView2 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_contract_code"));
				TextView textView3 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_exchange_code"));
				TextView textView4 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_contract_type"));
				TextView textView5 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_contract_multiplier"));
				TextView textView6 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_price_unit"));
				TextView textView7 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_littlest_changeunit"));
				TextView textView8 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_changepct_limit"));
				TextView textView9 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_contract_month"));
				TextView textView10 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_exchange_date"));
				TextView textView11 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_lasttrading_date"));
				TextView textView12 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_lasttradingtime_desc"));
				TextView textView13 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_deliverydate_desc"));
				TextView textView14 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_lastdelivery_date"));
				TextView textView15 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_delivery_grades"));
				TextView textView16 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_min_marginratio"));
				TextView textView17 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_trading_commission"));
				TextView textView18 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_settprice_desc"));
				TextView textView19 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_delisettprice_desc"));
				TextView textView20 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_delivery_method"));
				TextView textView21 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_contract_introduction"));

				// Only the first entry of the data array is shown; fields missing from it become
				// empty text.
				if (data != null && data.has("data")) {
					JSONArray array = data.getJSONArray("data");
					if (array != null && array.length() > 0) {
						JSONObject object = (JSONObject) array.get(0);

						textView1.setText(object.optString("contract_abbr", ""));
						textView2.setText(object.optString("contract_code", ""));
						textView3.setText(exchangeNameMap(object.optString("exchange_code", "")));
						textView4.setText(contractTypeMap(object.optString("contract_type", "")));
						textView5.setText(object.optString("contract_multiplier", ""));
						textView6.setText(object.optString("price_unit", ""));
						textView7.setText(object.optString("littlest_changeunit", ""));
						textView8.setText(object.optString("changepct_limit", ""));
						textView9.setText(object.optString("contract_month", ""));
						textView10.setText(object.optString("exchange_date", ""));
						textView11.setText(object.optString("lasttrading_date", ""));
						textView12.setText(object.optString("lasttradingtime_desc", ""));
						textView13.setText(object.optString("deliverydate_desc", ""));
						textView14.setText(object.optString("lastdelivery_date", ""));
						textView15.setText(object.optString("delivery_grades", ""));
						String minMarginRatio = object.optString("min_marginratio", "");
						// The percent sign is added only when a value exists, so an empty ratio
						// stays empty.
						textView16.setText(TextUtils.isEmpty(minMarginRatio) ? minMarginRatio : minMarginRatio + "%");
						textView17.setText(object.optString("trading_commission", ""));
						textView18.setText(object.optString("settprice_desc", ""));
						textView19.setText(object.optString("delisettprice_desc", ""));
						textView20.setText(deliveryMethodMap(object.optString("delivery_method", "")));
						textView21.setText(object.optString("contract_introduction", ""));
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 美股公司信息
	 */
	final void parserUSStockCompanyInfo(JSONObject data) {

		// Reads the entry stored under the stock's display code inside "data", fills the company
		// panel, and requires that the panel be present. Keys missing from the entry stay empty;
		// an error skips the whole update.
		if (data != null && usinfo_2_viewstub != null) {
			if (data.has("data")) {

				String list_date = "";
				String secu_category = "";
				String listed_sector = "";
				String chi_name = "";
				String introduction = "";
				String country = "";
				String secu_market = "";

				try {

					String code = QWQuoteBase.getDisplayCode(mStock);

					JSONObject newdata = data.getJSONObject("data").getJSONObject(code);

					if (newdata != null) {
						if (newdata.has("list_date")) {
							// list_date must have at least ten characters; only the first ten are
							// shown.
							list_date = newdata.getString("list_date").substring(0, 10);
						}
						if (newdata.has("secu_category")) {
							secu_category = newdata.getString("secu_category");
						}
						if (newdata.has("listed_sector")) {
							listed_sector = newdata.getString("listed_sector");
						}
						if (newdata.has("chi_name")) {
							chi_name = newdata.getString("chi_name");
						}
						if (newdata.has("introduction")) {
							introduction = newdata.getString("introduction");
						}
						if (newdata.has("country")) {
							country = newdata.getString("country");
						}
						if (newdata.has("secu_market")) {
							secu_market = newdata.getString("secu_market");
						}

						TextView value1 = (TextView) usinfo_2_viewstub
								.findViewById(ResUtil.getID(mContext, "shangshidate_value"));
						value1.setText(list_date);

						TextView value2 = (TextView) usinfo_2_viewstub
								.findViewById(ResUtil.getID(mContext, "zhengquanleixing_value"));
						value2.setText(secu_category);

						TextView value3 = (TextView) usinfo_2_viewstub
								.findViewById(ResUtil.getID(mContext, "shangshibankuai_value"));
						value3.setText(listed_sector);

						TextView value4 = (TextView) usinfo_2_viewstub
								.findViewById(ResUtil.getID(mContext, "company_name_value1"));
						// An empty chi_name falls back to the stock name.
						value4.setText((chi_name == null || chi_name.length() <= 0) ? mStock.getStockName() : chi_name);

						TextView value5 = (TextView) usinfo_2_viewstub
								.findViewById(ResUtil.getID(mContext, "company_intruduce_value"));
						value5.setText(introduction);

						TextView value6 = (TextView) usinfo_2_viewstub
								.findViewById(ResUtil.getID(mContext, "country_value"));
						value6.setText(country);

						TextView value7 = (TextView) usinfo_2_viewstub
								.findViewById(ResUtil.getID(mContext, "jiaoyishichang_value"));
						value7.setText(secu_market);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * 美股财务信息
	 */
	final void parserUSStockFinance(JSONObject data) {

		// Asks the data center to split the response into one map per table and fills the matching
		// table. A null or empty result leaves the panel unchanged.
		ArrayList<HashMap<String, String>> list = mDataCenter.parserUSStockCompanyFinace(mStock, data);

		if (list == null || list.size() == 0) {
			return;
		}

		if (usinfo_1_viewstub != null) {

			String[] lirun = { "总收入", "毛利", "营业利润", "税前利润", "营业净利润", "净利润" };
			String[] xianjin = { "经营性现金流量净额", "投资性现金流量净额", "筹资性现金流量净额", "现金及现金等价物净增加额" };
			String[] zichanfuzhai = { "现金", "流动资产", "资产总计", "流动负债", "长期负债", "负债总计", "所有者权益" };

			for (int i = 0; i < list.size(); i++) {

				// Each entry's kind picks the table. The entry's endDate becomes the table title,
				// and the entry map is passed to the adapter with a fixed label array. Unknown
				// kinds are skipped.
				String kind = list.get(i).get("kind");
				if (kind.equals("lirun")) {

					TextView title = (TextView) usinfo_1_viewstub
							.findViewById(ResUtil.getID(mContext, "title2"));
					title.setText(list.get(i).get("endDate"));
					InScorllViewListView lirunlist = (InScorllViewListView) usinfo_1_viewstub
							.findViewById(ResUtil.getID(mContext, "lirunbiao_list"));
					KeyValueAdapter adapter = new KeyValueAdapter(mContext, list.get(i), lirun);
					lirunlist.setAdapter(adapter);
				} else if (kind.equals("xianjinliuliang")) {

					TextView title = (TextView) usinfo_1_viewstub
							.findViewById(ResUtil.getID(mContext, "title4"));
					title.setText(list.get(i).get("endDate"));
					InScorllViewListView xianjinlist = (InScorllViewListView) usinfo_1_viewstub
							.findViewById(ResUtil.getID(mContext, "xianjinliuliang_list"));
					KeyValueAdapter adapter = new KeyValueAdapter(mContext, list.get(i), xianjin);

					xianjinlist.setAdapter(adapter);
				} else if (kind.equals("zichanfuzhai")) {

					TextView title = (TextView) usinfo_1_viewstub
							.findViewById(ResUtil.getID(mContext, "title6"));
					title.setText(list.get(i).get("endDate"));
					InScorllViewListView zichanlist = (InScorllViewListView) usinfo_1_viewstub
							.findViewById(ResUtil.getID(mContext, "zichanfuzhaibiao_list"));
					KeyValueAdapter adapter = new KeyValueAdapter(mContext, list.get(i), zichanfuzhai);
					zichanlist.setAdapter(adapter);
				}
			}

		}

	}


	/***
	 * 请求信息列表
	 */
	private void sendInfoRequest() {
		// First loads and tab switches show the progress bar and hide the load-more prompt;
		// further pages keep the current display.
		if (mCurrentInfoRequestStatus == RequestType.InitRequest || mCurrentInfoRequestStatus == RequestType.switchRequest) {
			// 初始化
			if (mRefreshLoadingPb != null && mRefreshLoadingPb.getVisibility() == View.VISIBLE) {
				mRefreshLoadingPb.setVisibility(View.GONE);
			}
			if (mRefreshLoadingPb != null) {
				mRefreshLoadingPb.setVisibility(View.VISIBLE);
			}
			if (mCommonLoadingMoreTV != null) {
				mCommonLoadingMoreTV.setVisibility(View.GONE);
			}
			if (mCommonLoadingMoreUpLine != null) {
				mCommonLoadingMoreUpLine.setVisibility(View.GONE);
			}
		}

		// News, notices and study reports use the news path, except that a function number of
		// "notices" switches to the V3 path plus "/notices". Company data and finance use the
		// query path.
		String requestPath = QuoteUtils.QII_INFO_PATH_NEWS;
		if (InfoType.News == mCurrentInfoType || InfoType.Notice == mCurrentInfoType || InfoType.StudyReport == mCurrentInfoType) {
			if (mRequestFuncNum != null && mRequestFuncNum.compareTo("notices") == 0) {
				requestPath = QuoteUtils.QII_INFO_PATH_V3 + "/" + mRequestFuncNum;
			}
		} else if (InfoType.Means == mCurrentInfoType) {
			requestPath = QuoteUtils.QII_INFO_PATH_QUERY;
		} else if (InfoType.Finals == mCurrentInfoType) {
			requestPath = QuoteUtils.QII_INFO_PATH_QUERY;
		}
		// Passes the current page number, the list page size and the chosen path to the request
		// task.
		new InfomationRequestTask(this,this).execute(this, "getInfomation", mCurrentInfoSplitePage, QuoteUtils.LIST_ITEM_NUM,
				requestPath);
	}


	private void setBidOfferDataTitles() {
		// Finds the bid/offer title views, colors them from the style, and decides whether the
		// level switch button and the title row are shown.
		mLevelTitle = (LinearLayout) findViewById(ResUtil.getID(mContext, "ten_buy_sell_title"));
		// 设置买卖盘背景
		int mBackgroundColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "backgroundColor");
		int textColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "infoTextColor");
		if (mBackgroundColor != Integer.MIN_VALUE) {
			mLevelTitle.setBackgroundColor(mBackgroundColor);
		}

		mLevelTitleBuy = (TextView) findViewById(ResUtil.getID(mContext, "qii_widget_level_title_buy"));
		mLevelTitleSell = (TextView) findViewById(ResUtil.getID(mContext, "qii_widget_level_title_sell"));
		mLevelTitleBuy.setTextColor(textColor);
		mLevelTitleSell.setTextColor(textColor);
		 mLevelChangeBtn = (ImageView) findViewById(ResUtil.getID(mContext, "qii_widget_level_title_imagebtn"));

		// 档位切换开关，配置项为enableLevel2
		try {
			GmuConfig gmuConfig = GmuManager.getInstance().getMainGmuConfig();
			// The click listener is attached only when the main configuration has enableLevel2 set
			// to true. A missing key or false hides the switch button.
			if(gmuConfig.getConfig().has("enableLevel2") && (!gmuConfig.getConfig().has("enableLevel2") || gmuConfig.getConfig().getBoolean("enableLevel2"))){
				mLevelChangeBtn.setOnClickListener(new LevelChangeClickListener(this));
			}else{
				mLevelChangeBtn.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Hides the switch for commodity futures, finance futures and NEEQ stocks even when it was
		// enabled above.
		if(QWQuoteBase.isCommdityFuture(mStock)|| QWQuoteBase.isFinanceFuture(mStock)||(QWQuoteBase.isNeeqBlock(mStock))){
			// 期货和三板隐藏按钮
		    mLevelChangeBtn.setVisibility(View.GONE);
		}
		
		//五档盘口  美股，港股，指数不显示
		if(QWQuoteBase.isHKStock(mStock)||QWQuoteBase.isUsStock(mStock)||QWQuoteBase.isIndex(mStock)){
			mLevelTitle.setVisibility(View.GONE);
			ImageView view = (ImageView) findViewById(ResUtil.getID(mContext, "quote_detail_divbig2"));
			if(null!=view){
				view.setVisibility(View.GONE);
			}
		}
		
	}


	private void setKlineTechType() {
        // The stored name must match a TechnicalIndicatorType constant exactly, since valueOf
        // throws otherwise. An empty value or a missing k-line view leaves the indicator
        // unchanged.
        String value = AppConfig.getConfig("kline_technical_indicator_type");
        if (!TextUtils.isEmpty(value) && mKlineView != null) {
        	mKlineView.setTechnicalIndicatorType(QwKlineView.TechnicalIndicatorType.valueOf(value));
        }
    }

	
	final void setPrimaryTitle() {
    	// The title reads as the stock name followed by its display code in parentheses.
    	if ( !mUseCustomTitleContent ) {
    		this.setTitle(mStock.getStockName() + "(" + QWQuoteBase.getDisplayCode(mStock) + ")");
    	}
    }


	/**
	 * 显示周期为5日的图形
	 */
	private void show5DayTrend() {
		// Hides every other chart and shows the five-day trend. Index and US stocks use the
		// touchable view and other stocks use the widget; each is created once and reused. The
		// data request goes out before the view model is attached.
		if(mKlineView!=null){
			mKlineView.setVisibility(View.GONE);
		}
		if (mQwTrendView != null) {
			mQwTrendView.setVisibility(View.GONE);
		}
		if (mTrendView != null) {
			mTrendView.setVisibility(View.GONE);
		}

		if (mFundNetWorthView != null) {
			mFundNetWorthView.setVisibility(View.GONE);
		}
		if (QWQuoteBase.isIndex(mStock) || QWQuoteBase.isUsStock(mStock)) {
			if (mQw5DayTrendView == null) {
				mQw5DayTrendView = new Qw5DayTrendViewTouchable(this);
				mChartContainer.addView(mQw5DayTrendView);
				mQw5DayTrendView.setIsDrawAxisInside(true);
				mQw5DayTrendView.setTrendEvent(m5DayTrendEvent);
				mQw5DayTrendView.setISwitchtoLandscapeImple(this);
				if (isOutsideFocusLine) {
					// false就是外置
					mQw5DayTrendView.setShowFocusLine(false);
				}else{
					mQw5DayTrendView.setShowFocusLine(true);
				}
			}
			mQw5DayTrendView.setVisibility(View.VISIBLE);
			load5DayTrendData();
			mQw5DayTrendView.setTrendViewModel(m5DayTrendViewModel);
		} else {
			if (m5DayTrendView == null) {
				m5DayTrendView = new Qii5DayTrendWidget(this);
				m5DayTrendView.setIsDrawAxisInside(true);
				mChartContainer.addView(m5DayTrendView);
				m5DayTrendView.setTrendEvent(m5DayTrendEvent);
				m5DayTrendView.getmQwTrendView().setISwitchtoLandscapeImple(this);
				if (isOutsideFocusLine) {
					// false就是外置
					m5DayTrendView.getmQwTrendView().setShowFocusLine(false);
				}else{
					m5DayTrendView.getmQwTrendView().setShowFocusLine(true);
				}
			}
			m5DayTrendView.setVisibility(View.VISIBLE);
			load5DayTrendData();
			if (m5DayTrendView.getBidOfferList() != null) {
				m5DayTrendView.getBidOfferList().setVisibility(View.GONE);
			}
			m5DayTrendView.setTrendViewModel(m5DayTrendViewModel);
		}
	}


	private void showDefaultRealtime() {
		// Picks four upper and six lower field labels by category: US stocks, futures, funds, HK
		// indexes, other indexes, then other stocks. Labels are chosen only while the realtime
		// widget does not yet exist.
		if (QWQuoteBase.isUsStock(mStock)) {
			if (mRealtimeWidget == null) {
				upInfomation = new String[] { "\u4eca\u3000\u5f00", "\u6628\u3000\u6536", "\u6210\u4ea4\u91cf", "\u603b\u5e02\u503c" };

				downInfomation = new String[] { "\u6700\u3000\u9ad8", "\u6700\u3000\u4f4e", "\u5e02\u76c8\u7387", "52\u5468\u9ad8", "52\u5468\u4f4e",
						"\u6bcf\u80a1\u6536\u76ca" };
			}
		} else if (QWQuoteBase.isFinanceFuture(mStock) || QWQuoteBase.isCommdityFuture(mStock)) {
			if (mRealtimeWidget == null) {

				upInfomation = new String[] { "\u4eca\u3000\u5f00", "\u6301\u4ed3\u91cf", "\u6210\u4ea4\u91cf", "\u65e5\u589e\u4ed3" };

				downInfomation = new String[] { "\u6700\u3000\u9ad8", "\u5185\u3000\u76d8", "\u6628\u3000\u6536", "\u6700\u3000\u4f4e", "\u5916\u3000\u76d8",
						"\u6628\u3000\u7ed3" };
			}
		} else if (QWQuoteBase.isFund(mStock)) {
			if (mRealtimeWidget == null) {
				upInfomation = new String[] { "\u4eca\u3000\u5f00", "\u6628\u3000\u6536", "\u6700\u3000\u9ad8", "\u6700\u3000\u4f4e" };

				downInfomation = new String[] { "\u6362\u624b\u7387", "\u6210\u4ea4\u91cf", "\u51c0  \u503c", "\u6210\u4ea4\u989d", "\u6ea2  \u4ef7",
						"\u6ea2\u4ef7\u7387" };
			}
		} else {
			if (mRealtimeWidget == null) {
				if (QWQuoteBase.isIndex(mStock)) {
					// The HK label set needs both the index product type and the HK category;
					// other indexes get the second set.
					if (mStock.getProductType().equals(Stock.ProductType.PRODUCT_INDEX)
							&& QWQuoteBase.getStockCategory(mStock).equals(QWQuoteBase.StockCategory.HK_STOCK)) {
						upInfomation = new String[] { "\u4eca\u3000\u5f00", "\u6210\u4ea4\u989d", "\u6628\u3000\u6536", "\u632f\u3000\u5e45" };

						downInfomation = new String[] { "\u6700\u3000\u9ad8", "\u6700\u3000\u4f4e", "", "\u6da8\u5bb6\u6570", "\u5e73\u5bb6\u6570",
								"\u8dcc\u5bb6\u6570" };
					} else {
						upInfomation = new String[] { "\u4eca\u3000\u5f00", "\u6210\u4ea4\u91cf", "\u6628\u3000\u6536", "\u632f\u3000\u5e45" };

						downInfomation = new String[] { "\u6700\u3000\u9ad8", "\u6700\u3000\u4f4e", "\u6210\u4ea4\u989d", "\u6da8\u5bb6\u6570",
								"\u5e73\u5bb6\u6570", "\u8dcc\u5bb6\u6570" };
					}
				} else {
					upInfomation = new String[] { "\u4eca\u3000\u5f00", "\u6700\u3000\u9ad8", "\u6628\u3000\u6536", "\u6700\u3000\u4f4e" };

					downInfomation = new String[] { "\u6362\u624b\u7387", "\u6d41\u901a\u503c", "\u6210\u4ea4\u91cf", "\u5e02\u76c8\u7387",
							"\u603b\u5e02\u503c", "\u6210\u4ea4\u989d" };
				}
			}
		}
	}


	/**
	 * 基金净值图形的显示
	 */
	private void showFundNetWorth() {
		// Hides every other chart and shows the fund net worth view, which is created once.
		if (mKlineView != null && mKlineView.isShown()) {
			mKlineView.setVisibility(View.GONE);
		}
		if (mTrendView != null && mTrendView.isShown()) {
			mTrendView.setVisibility(View.GONE);
		}
		if (m5DayTrendView != null && m5DayTrendView.isShown()) {
			m5DayTrendView.setVisibility(View.GONE);
		}
		if (mQwTrendView != null && mQwTrendView.isShown()) {
			mQwTrendView.setVisibility(View.GONE);
		}

		if (mFundNetWorthView == null) {
			mFundNetWorthView = new QiiFundNetWorthWidget(this);
			mChartContainer.addView(mFundNetWorthView);
			mFundNetWorthView.setViewType(true);
			mFundNetWorthView.setStock(mStock);

			mFundNetWorthView.setIsDrawAxisInside(true);
			mFundNetWorthView.setVisibility(View.VISIBLE);
			mFundNetWorthView.setFundNetWorthEvent(mIFundNetWorthEvent);
			if (isOutsideFocusLine) {
				// false就是外置
				mFundNetWorthView.setShowFocusLine(false);
			}else{
				mFundNetWorthView.setShowFocusLine(true);
			}
		}
		// Data is requested on every call, while the view itself is built only once.
		loadFundNetWorthData();
	}


	private void showGmuRealtime() {
		// Chooses the report-form entry whose markets match the stock and turns its field keys
		// into labels through QWStockRealtimeWidget.getFieldValue. Null entries are skipped.
		boolean isExist = false;
		int length = mGumReportFormArray.length();
		try {
			for (int i = 0; i < length; i++) {
				Object stockObj = mGumReportFormArray.get(i);
				if (stockObj != null && !stockObj.toString().equals("null")) {
					JSONObject tmpObj = (JSONObject) stockObj;
					// The first matching entry ends the loop. Otherwise isExist holds the result
					// for the last entry checked, or for the entry where an exception ended the
					// loop.
					isExist = checkQuoteMarketExist(tmpObj.getJSONArray("markets"));
					if (isExist) {

						JSONArray fieldsArray = tmpObj.getJSONArray("fields");
						if (fieldsArray != null) {
							String field;
							int fieldsLength = fieldsArray.length();
							upInfomation = new String[4];

							// The first four fields fill the upper row and the rest fill the lower
							// row, so seven fields give four and three; at least four are
							// expected.
							downInfomation = new String[fieldsLength - 4];

							for (int j = 0; j < 4; j++) {
								field = (String) fieldsArray.get(j);
								field = QWStockRealtimeWidget.getFieldValue(field);
								upInfomation[j] = field;
							}

							for (int k = 0; k < (fieldsLength - 4); k++) {
								field = (String) fieldsArray.get(k + 4);
								field = QWStockRealtimeWidget.getFieldValue(field);
								downInfomation[k] = field;
							}

						}
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Default labels are used when no entry matched.
		if (!isExist) {
			showDefaultRealtime();
		}
	}


	/**
	 * 加载领涨/领跌数据
	 */
	final void showIndexLeadStocks() {
		// Shows the fall leaders when mLeadingType is 7 and the rise leaders otherwise. Nothing is
		// shown before realtime data exists or when the chosen list is null.
		if (mStockRealtime == null)
			return;
		ArrayList<Realtime> realtimeDatas = null;
		if (mStockRealtime != null) {
			// 7 表示领跌
			if (mLeadingType == 7) {
				realtimeDatas = mStockRealtime.getFallLeading();
			} else {
				realtimeDatas = mStockRealtime.getRiseLeading();
			}

		}

		if (realtimeDatas != null) {
			ArrayList<RealtimeViewModel> viewmodels = new ArrayList<RealtimeViewModel>();
			for (Realtime realtime : realtimeDatas) {
				RealtimeViewModel vm = new RealtimeViewModel();
				vm.setRealtime(realtime);
				viewmodels.add(vm);
			}

			// The accordion is created once and shows up to ten rows with no title and no "more"
			// link. It is added to the container only if the list is non-empty at creation; later
			// calls only replace its data.
			if (mIndexLeadAccordion == null) {
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				TabItem.WidgetItem widgetItem = new TabItem.WidgetItem();
				widgetItem.display = new TabItem.Display();
				widgetItem.display.displayCount = 10;// 领涨板块中默认显示10个
				widgetItem.hasMore = false; // 没有“更多”
				widgetItem.showTitle = false;
				widgetItem.display.displayType = "list";
				mIndexLeadAccordion = new QiiAccordionWidget(this,mGmuConfig);
				mIndexLeadAccordion.setConfig(widgetItem);
				if (viewmodels.size() != 0) {
					mFrameContainer.addView(mIndexLeadAccordion, llp);
				}
				StockListItemClickListener stockListItemClickListener = new StockListItemClickListener(this);
				mIndexLeadAccordion.setOnItemClickListener(stockListItemClickListener);
			}

			mIndexLeadAccordion.setRealtimeViewModels(viewmodels, "");
		}
	}


	private void showInfoView(ArrayList<QiiInfoListDetails> detailList) {
		// Builds a new adapter for each call, styled from the style object, with one row per item.
		// A null list or missing list view shows the no-data prompt instead.
		if (detailList == null || mInfoListView == null) {
			noDataClew();
			return;
		}

		mAdapter = new QiiInfoListAdapter(mContext,this);
		mAdapter.applyStyle(mGmuStyleObj);

		for (int i = 0, length = detailList.size(); i < length; i++) {
			QiiInfoListDetails details = detailList.get(i);
			mAdapter.addItem(details.getTitle(), details.getDate(), details);
		}

		mInfoListView.setOnItemClickListener(mInfoListOnItemClickListener);
		mInfoListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mInfoListView.setFocusable(false);
		// Sets the list view's height from the total height of its rows.
		QWResUtil.setListViewHeightBasedOnChildren(mInfoListView);
	}


	/**
	 * 显示k线图
	 */
	private void showKline() {
		// Shows the k-line view for mPeroid, using the day period when no k-line period is set.
		// The view is created once and configured there; every call hides the other charts, clears
		// the old bars and requests new ones.
		if (-1 == mPeroid) {
			mPeroid = QWQuoteBase.KLinePeroid.PEROID_DAY;
		}
		// Converts the chart period to the k-line type for this stock; the request uses that type.
		int klineMiN = QWQuoteBase.getKlinePeroid(mStock, mPeroid);

		if (mKlineView == null) {
			mKlineView = new QwKlineView(QiiQuoteStockActivity.this);
			mChartContainer.addView(mKlineView);
			mKlineView.setData(mKlineViewModel);

			// For US stocks, setIsShowBjTime is switched on when the main configuration's
			// localTimeZone is "CCT"; all other stocks have it off.
			if (mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)) { // 美股
				try {
					JSONObject gmuCfg = mainGmuConfig.getConfig();
					if (gmuCfg.has("localTimeZone") && gmuCfg.getString("localTimeZone").equals("CCT")) {
						mKlineView.setIsShowBjTime(true);
					} else {
						mKlineView.setIsShowBjTime(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				mKlineView.setIsShowBjTime(false);
			}
			mKlineView.setKlineEvent(QiiQuoteStockActivity.this);
			mKlineView.setISwitchtoLandscapeImple(this);
			mKlineView.setEnableTouch(true);
			setKlineTechType();
			
			if (isOutsideFocusLine) {
				// false就是外置
				mKlineView.setShowFocusLine(false);
			}else{
				mKlineView.setShowFocusLine(true);
			}
			
		}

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
		if (mFundNetWorthView != null) {
			mFundNetWorthView.setVisibility(View.GONE);
		}

		// Old bars are cleared before the new period is requested, so the redrawn view starts
		// empty.
		mKlineViewModel.setStockDatas(null);
		mKlineView.setVisibility(View.VISIBLE);
		mKlineView.invalidate();
		loadKlineData(klineMiN);
	}

	
	/**
	 * 设置实时行情显示数据
	 */
	private void showRealtime() {
		
		// 使用显示表--默认显示表显示
		if (mGumReportFormArray == null) {
			// Builds a new realtime widget from the chosen labels and inserts it at the top of the
			// frame container; onInitPage calls this once. mGmuConfig must be non-null here.
			showDefaultRealtime();

		} else {
			showGmuRealtime();

		}

		// 加载实时报价 深股通港股通
		boolean openGshhgt = isHkHsStock(mStock , mGmuConfig.getConfig());
		QWStockRealtimeWidget realtime = new QWStockRealtimeWidget(this, upInfomation, downInfomation, 3,openGshhgt,true);
		
		// Funds hide the related-block button row.
		if (ProductType.PRODUCT_FUND == mStock.getProductType()) {
			realtime.getStockRelatedBlockBtnLayout().setVisibility(View.GONE);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		realtime.setLayoutParams(params);
		mFrameContainer.addView(realtime, 0);
		this.mRealtimeWidget = realtime;
		// 设置个股详情实时行情字段颜色

		if (mGmuConfig != null) {
			int mStockFieldNameColor = mGmuConfig
					.getStyleColor("stockFieldNameColor");
			int mStockFieldValueColor = mGmuConfig
					.getStyleColor("stockFieldValueColor");
			mRealtimeWidget.setStockFieldNameColor(mStockFieldNameColor);
			mRealtimeWidget.setStockFieldValueColor(
					mStockFieldValueColor);

		}

		mRealtimeWidget.initTextValueAndColor();
		// Only stocks that pass isHkHsStock get a clickable widget wired to the related-block
		// navigator.
		if (openGshhgt) {
			mRealtimeWidget.setIsOpenOnclick(true);
			mRealtimeWidget.setOnClickListener(new RelatedBlockClickListener(this));
			mRealtimeWidget.setStockRelatedBlockI(mStockRelatedBlockI);
			
		}
		
	}


	
	/**
	 * 通过服务端返回的数据刷新财务指标
	 */
	private void showStockFinalsInfoView(StockFinalInfoData finalInfo) {
		// Rebuilds the finance panel from parsed data. Its colors come from mGmuConfig, while
		// showStockMeansInfoView reads them from the style object.
		mStockFinalWidget.clearAllChildrenView();
		StockFinalInfoViewModel model = new StockFinalInfoViewModel();
		int stockInfoTextColor = mGmuConfig.getStyleColor("infoTextColor");
		int stockInfoSepeorateLineColor = mGmuConfig
				.getStyleColor("seperatorLineColor");
		int stockInfoTipColor = mGmuConfig.getStyleColor("infoTipsColor");
		mStockFinalWidget.setStockMeansInfoColor(stockInfoTextColor,
				stockInfoSepeorateLineColor, stockInfoTipColor);
		model.setFinalData(finalInfo);
		mStockFinalWidget.setStockMeansInfoData(model);
	}


	/**
	 * 初始化下方详情显示
	 */
	final void showStockInfoWidget() {
		
		// Sets up the lower information area: stub visibility, the navigation bar's style and
		// headers, the loading views and the info list. It ends by opening the first tab, so the
		// first information load starts from here.
		HashMap<String, Object> otherTypeResultMap = QWQuoteBase
				.getOtherStockTypeResult(mStock);
		boolean isOtherType = false;
		if (otherTypeResultMap != null) {
			isOtherType = (Boolean) otherTypeResultMap.get("type");
			((Integer) otherTypeResultMap.get("flag")).intValue();
		}
		
		LinearLayout stub = null;
		// Without custom content, the info stub is shown for stocks that are neither indexes nor
		// other types; other types hide the scroll view's empty view instead. Custom content hides
		// the stub.
		if (!mUseCustomStockInfoContent) {
           if (!QWQuoteBase.isIndex(mStock)) {
            	if (isOtherType) {
            		View xscrollviewEmptyView = findViewById(ResUtil.getID(this, "xscrollerview_empty"));
            		if (xscrollviewEmptyView != null) {
						xscrollviewEmptyView.setVisibility(View.GONE);
					}
            		
    			} else {
    				stub = (LinearLayout) findViewById(ResUtil .getID(mContext, "qii_stock_info_stub"));
            		stub.setVisibility(View.VISIBLE);
    			}
			}										
		}else {
			stub = (LinearLayout) findViewById(ResUtil .getID(mContext, "qii_stock_info_stub"));
			stub.setVisibility(View.GONE);
		}

		// Falls back to a resource color when the module config gives none.
		int backGroundColor = Integer.MIN_VALUE;
		if (mGmuConfig != null) {
			backGroundColor = mGmuConfig.getStyleColor("backgroundColor");
		}
		if (backGroundColor == Integer.MIN_VALUE) {
			backGroundColor = ResUtil.getColor(mContext, "hlsdg_common_hsv_bg");
		}

		mScrollNavigateView = (QwScrollNavigateView) findViewById(ResUtil.getID(mContext, "StockNavigageView"));
		if(isUseCustomTabMenuStyle){
			mScrollNavigateView.setCustomTabMenuStyleEffectiv(true);
			mScrollNavigateView.resetBigPic();
			if (isUseCustomTabMenuColor) {
				mScrollNavigateView.setCustomTabMenuColorValue(customTabMenuColorValue);
			}
		}
			mScrollNavigateView.setBackgroundColor(backGroundColor);
			mScrollNavigateView.setScroll(false);
			mScrollNavigateView.setMaxItemOneLine(5);
		
		mScrollNavigateView.setType("StockInfo");
		
		// F10 mode loads the title list and the first F10 item right away.
		if (isF10Info) {
			// 若是F10的数据则加载F10的数据
			mStockF10InfoView = (TextView) findViewById(ResUtil.getID(mContext, "qii_stock_f10info_tv"));
			loadF10StockInfoTitleList();
			// 添加默认的第一项的数据
			loadF10StockInfo(0);

		}else {
			if (mUseCustomStockInfoContent) {

				// 加载自定义的个股信息显示项内容
				ImageView bigdiv = (ImageView)findViewById(ResUtil.getID(mContext, "quote_detail_divbig3"));
				ImageView smalldiv = (ImageView)findViewById(ResUtil.getID(mContext, "quote_detail_div3"));
				if (mCanShowCustomStockInfoContent) {
					ArrayList<RankHeader> columnHeaders = getCustomStockInfoColumnHeaderList(mGmuQuoteStockInfoViewJsonObject);
					if(bigdiv != null){bigdiv.setVisibility(View.VISIBLE);}//顶部大分割线
					if(smalldiv != null){smalldiv.setVisibility(View.VISIBLE);}//导航下面小分割线
					mScrollNavigateView.setColumnHeader(columnHeaders);
					mScrollNavigateView.buildScrollNavigateView();
					mScrollNavigateView.setCommonColumnHeaderListener(commonColumnHeaderListener);
					if(mCustomStockInfoContent != null && mCustomStockInfoContent.length > 0){
						showCustomStockInfo(mCustomStockInfoContent[0]);
					}
					
				} else {
					if(bigdiv != null){bigdiv.setVisibility(View.GONE);}//顶部大分割线
					if(smalldiv != null){smalldiv.setVisibility(View.GONE);}//导航下面小分割线
				}
			} else {
				// 加载正常的显示项内容
				ArrayList<RankHeader> columnHeaders = getStockInfoColumnHeaderList(null);
				ImageView bigdiv = (ImageView)findViewById(ResUtil.getID(mContext, "quote_detail_divbig3"));
				ImageView smalldiv = (ImageView)findViewById(ResUtil.getID(mContext, "quote_detail_div3"));
				// A single index-info header hides the navigation bar and both dividers instead of
				// showing one tab.
				if (columnHeaders.size() == 1
						&& columnHeaders.get(0).name.equals(getString(ResUtil.getResourceId(mContext, ResType.STRING, "hlsdg_qii_quote_index_info")))) {
					
					mScrollNavigateView.setVisibility(View.GONE);
					if(bigdiv != null){bigdiv.setVisibility(View.GONE);}//顶部大分割线
					if(smalldiv != null){smalldiv.setVisibility(View.GONE);}//导航下面小分割线
				}else {
					mScrollNavigateView.setColumnHeader(columnHeaders);
					if(bigdiv != null){bigdiv.setVisibility(View.VISIBLE);}//顶部大分割线
					if(smalldiv != null){smalldiv.setVisibility(View.VISIBLE);}//导航下面小分割线
				}
				
				mScrollNavigateView.buildScrollNavigateView();
				mScrollNavigateView.setCommonColumnHeaderListener(commonColumnHeaderListener);
			}

		}
		
		QWQuoteBase.isOpenStockFundFlow(mGmuConfig.getConfig(), "stockInfo");
		
		// These views are looked up before performFirstClick below, which uses them for prompts
		// and panels.
		mRefreshLoadingPb = (LinearLayout) findViewById(ResUtil.getID(mContext, "CommonRefreshLoadingProgressBarLayout"));
		mCommonLoadingMoreTV = (TextView) findViewById(ResUtil.getID(mContext, "CommonLoadingMoreTV"));
		mCommonLoadingMoreUpLine = findViewById(ResUtil.getID(mContext, "CommonLoadingMoreUpLine"));
		mCommonLoadingMoreTV.setOnClickListener(mLoadingMoreOnClickListener);
		
		mStockMeansWidget = (QiiStockInfoMeansWidget) findViewById(ResUtil.getID( mContext, "StockMeansView"));
		mStockFinalWidget = (QiiStockInfoFinalsWidget) findViewById(ResUtil.getID(mContext, "StockFinalView"));
		
		// 在股票消息页面，添加点击效果
		int tabColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj,"tableCellHighlightedColor");
		int tabViewNormal = GmuConfig.getGmuStyleColorValue(mGmuStyleObj,"seperatorLineColor");

        mInfoListView = (ListView) findViewById(ResUtil.getID(mContext, "refresh_list"));
		if (tabColor != Integer.MIN_VALUE) {
			ColorDrawable colorDrawable = new ColorDrawable();
			colorDrawable.setColor(tabColor);
			mInfoListView.setSelector(colorDrawable);
		}
		if (tabViewNormal != Integer.MIN_VALUE) {
			ColorDrawable colorDrawable = new ColorDrawable();
			colorDrawable.setColor(tabViewNormal);
			mInfoListView.setDivider(colorDrawable);
			mInfoListView.setDividerHeight(GmuUtils.dip2px(mContext, 1.0F));
		}

		// Opens the first tab by its header value, as if the user had tapped it.
		if (mScrollNavigateView.getColumnHeader() != null  
				&& mScrollNavigateView.getColumnHeader().size() > 0 
				&& mScrollNavigateView.getColumnHeader().get(0) != null){
			performFirstClick(mScrollNavigateView.getColumnHeader().get(0).getValue());
		}
	}


	/**
	 * 通过服务端返回的数据刷新个股的公司信息
	 */
	private void showStockMeansInfoView(StockMeansInfoData meansData, boolean isHistoryNotice) {
		// isHistoryNotice is true for fresh responses and false when performFirstClick shows
		// cached data; the widget receives it with the model.
		mStockMeansWidget.clearAllChildrenView();
		StockMeansInfoViewModel model = new StockMeansInfoViewModel();
		int stockInfoTextColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "infoTextColor");
		int stockInfoSepeorateLineColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "seperatorLineColor");
		int stockInfoTipColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "infoTipsColor");
		mStockMeansWidget.setStockMeansInfoColor(stockInfoTextColor, stockInfoSepeorateLineColor, stockInfoTipColor);

		model.setMeansData(meansData);
		mStockMeansWidget.setStockMeansInfoData(model, isHistoryNotice);
	}


	/**
	 * 设置报价图表切换栏按钮
	 */
	private void showStockQuoteChartValue(String quoteChart) {
		// Adds chart buttons to the quote bar. An empty name adds the four defaults: trend, day,
		// week and month. A recognized name adds its single button, compared case-insensitively;
		// unknown names add nothing.
		int qiibutton_color = getResources().getColor(ResUtil.getColorId(mContext, "hlsdg_white_c"));
		int white = getResources().getColor(ResUtil.getColorId(mContext, "hlsdg_app_navi_bar_font_color"));

		/**
		 * 从gmu的json中读取tab菜单的字体颜色
		 */
		if (mGmuStyleObj != null) {
			// Style colors, when a style exists, replace the resource defaults, even if the style
			// has no value for them.
			qiibutton_color = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "tabViewSelectedTextColoe2");
			white = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "tabViewTextColor");
		}
		/**
		 * 如果开启了可定制的详情页菜单样式且改变颜色，选中颜色从配置中取
		 */
		if(isUseCustomTabMenuStyle && isUseCustomTabMenuColor){
			// The custom underline style replaces the selected color with the configured color
			// string.
			qiibutton_color =  Color.parseColor(customTabMenuColorValue);
		}

		if (TextUtils.isEmpty(quoteChart)) {
			mQuoteBar.addButton(ResUtil.getResourceId(mContext, ResType.STRING,
					"hlsdg_qii_trend"), ResUtil.getID(mContext,
					"hlsdg_qii_bar_trend_button"),
					ResUtil.getResourceId(mContext, ResType.STYLE,
							"hlsdg_qii_quote_bar_nomal_value"), qiibutton_color,
					white);
			mQuoteBar.addButton(ResUtil.getResourceId(mContext, ResType.STRING,
					"hlsdg_qii_kline_period_day"), ResUtil.getID(mContext,
					"hlsdg_qii_bar_kline_period_day_button"), ResUtil
					.getResourceId(mContext, ResType.STYLE,
							"hlsdg_qii_quote_bar_nomal_value"), qiibutton_color,
					white);
			mQuoteBar.addButton(ResUtil.getResourceId(mContext, ResType.STRING,
					"hlsdg_qii_kline_period_week"), ResUtil.getID(mContext,
					"hlsdg_qii_bar_kline_period_week_button"), ResUtil
					.getResourceId(mContext, ResType.STYLE,
							"hlsdg_qii_quote_bar_nomal_value"), qiibutton_color,
					white);
			mQuoteBar.addButton(ResUtil.getResourceId(mContext, ResType.STRING,
					"hlsdg_qii_kline_period_month"), ResUtil.getID(mContext,
					"hlsdg_qii_bar_kline_period_month_button"), ResUtil
					.getResourceId(mContext, ResType.STYLE,
							"hlsdg_qii_quote_bar_nomal_value"), qiibutton_color,
					white);
		} else if ("TrendLine".equalsIgnoreCase(quoteChart)) {
			mQuoteBar.addButton(ResUtil.getResourceId(mContext, ResType.STRING,
					"hlsdg_qii_trend"), ResUtil.getID(mContext,
					"hlsdg_qii_bar_trend_button"), ResUtil.getStyleId(mContext,
					"hlsdg_qii_quote_bar_nomal_value"), qiibutton_color, white);
		} else if ("TRENDLINE5DAY".equalsIgnoreCase(quoteChart)) {
			mQuoteBar.addButton(ResUtil.getResourceId(mContext, ResType.STRING,
					"hlsdg_qii_5daytrend"), ResUtil.getID(mContext,
					"hlsdg_qii_bar_5daytrend_button"), ResUtil.getResourceId(
					mContext, ResType.STYLE, "hlsdg_qii_quote_bar_nomal_value"),
					qiibutton_color, white);
		} else if ("KLineDay".equalsIgnoreCase(quoteChart)) {
			mQuoteBar.addButton(ResUtil.getStringId(mContext,
					"hlsdg_qii_kline_period_day"), ResUtil.getID(mContext,
					"hlsdg_qii_bar_kline_period_day_button"), ResUtil
					.getStyleId(mContext,
							"hlsdg_qii_quote_bar_nomal_value"), qiibutton_color,
					white);
		} else if ("KLineWeek".equalsIgnoreCase(quoteChart)) {
			mQuoteBar.addButton(ResUtil.getStringId(mContext,
					"hlsdg_qii_kline_period_week"), ResUtil.getID(mContext,
					"hlsdg_qii_bar_kline_period_week_button"), ResUtil
					.getStyleId(mContext,
							"hlsdg_qii_quote_bar_nomal_value"), qiibutton_color,
					white);
		} else if ("KLineMonth".equalsIgnoreCase(quoteChart)) {
			mQuoteBar.addButton(ResUtil.getStringId(mContext,
					"hlsdg_qii_kline_period_month"), ResUtil.getID(mContext,
					"hlsdg_qii_bar_kline_period_month_button"), ResUtil
					.getStyleId(mContext,
							"hlsdg_qii_quote_bar_nomal_value"), qiibutton_color,
					white);
		} else if ("NetValue".equalsIgnoreCase(quoteChart)) {
			mQuoteBar.addButton(ResUtil.getStringId(mContext,
					"hlsdg_qii_fund_net_worth"), ResUtil.getID(mContext,
					"hlsdg_qii_bar_fund_net_worth_button"), ResUtil
					.getStyleId(mContext,
							"hlsdg_qii_quote_bar_nomal_value"), qiibutton_color,
					white);
		}
		int backgroutColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj,"backgroundColor");
		if (backgroutColor != Integer.MIN_VALUE) {
			mQuoteBar.setTabBackgroundColor(backgroutColor);
		}
	}


	/**
	 * Hides the other charts and shows the intraday trend. Index and US stocks use the touchable
	 * view and other stocks use the widget; each is created once and then gets the current trend
	 * view model on every call.
	 */
	final void showTrend() {
		if (mKlineView != null) {
			mKlineView.setVisibility(View.GONE);
		}
		if (mQw5DayTrendView != null) {
			mQw5DayTrendView.setVisibility(View.GONE);
		}
		if (m5DayTrendView != null) {
			m5DayTrendView.setVisibility(View.GONE);
		}

		if (mFundNetWorthView != null) {
			mFundNetWorthView.setVisibility(View.GONE);
		}

		if (QWQuoteBase.isIndex(mStock) || QWQuoteBase.isUsStock(mStock)) {
			if (mQwTrendView == null) {
				mQwTrendView = new QwTrendViewTouchable(this);
				mChartContainer.addView(mQwTrendView);
				// For US stocks, setIsShowBjTime follows the main configuration's localTimeZone
				// "CCT", as in showKline.
				if(mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)){
				    try {
                        JSONObject config = mainGmuConfig.getConfig();
                        if(config.has("localTimeZone") && config.getString("localTimeZone").equals("CCT")){
                            mQwTrendView.setIsShowBjTime(true);
                        }else{
                            mQwTrendView.setIsShowBjTime(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
				} else {
					mQwTrendView.setIsShowBjTime(false);
				}
				mQwTrendView.setIsDrawAxisInside(true);
				mQwTrendView.setTrendEvent(mTrendEvent);
				mQwTrendView.setISwitchtoLandscapeImple(this);
				if(isOutsideFocusLine){
					mQwTrendView.setShowFocusLine(false);
				}else{
					mQwTrendView.setShowFocusLine(true);
				}
			}
			mQwTrendView.setVisibility(View.VISIBLE);
			mQwTrendView.setTrendViewModel(mTrendViewModel);
		} else {
			if (mTrendView == null) {
				mTrendView = new QiiTrendWidget(this);
				mTrendView.setIsDrawAxisInside(true);
				mChartContainer.addView(mTrendView);
				mTrendView.setTrendEvent(mTrendEvent);
				mTrendView.getmQwTrendView().setISwitchtoLandscapeImple(this);
				mTrendView.getmQwTrendView().setShowFocusLine(false);
				if(isOutsideFocusLine){
					mTrendView.getmQwTrendView().setShowFocusLine(false);
				}else{
					mTrendView.getmQwTrendView().setShowFocusLine(true);
				}
			}
			mTrendView.setVisibility(View.VISIBLE);
			mTrendView.setTrendViewModel(mTrendViewModel);
			if (mTrendView.getBidOfferList() != null)
				mTrendView.getBidOfferList().setVisibility(View.GONE);
		}

	}


	
	/**
	 * Adds the chart buttons of the first quoteChart entry whose markets match the stock, plus the
	 * minute k-line button when the entry has extraTitle and extraChart. With no configuration or
	 * no match, the four default buttons are added.
	 */
	private void stockQuoteChartInit() {
		boolean isFindMatchCode = false;
		if (mGumQuoteChartArray != null) {
			int quoteArrayLength = mGumQuoteChartArray.length();
			JSONArray chartJsonArray;
			JSONObject arrayItemJson;
			try {
				for (int i = 0; i < quoteArrayLength; i++) {
					arrayItemJson = (JSONObject) mGumQuoteChartArray.get(i);
					JSONArray marketArray = arrayItemJson.getJSONArray("markets");
					if (checkQuoteMarketExist(marketArray)) {
						isFindMatchCode = true;
						chartJsonArray = arrayItemJson.getJSONArray("chart");
						if (chartJsonArray != null) {
							int arrayLength = chartJsonArray.length();
							for (int j = 0; j < arrayLength; j++) {
								showStockQuoteChartValue((String) chartJsonArray.get(j));
							}
						}
						if(arrayItemJson.has("extraTitle") && arrayItemJson.has("extraChart")){
							handleMinutesKLine(arrayItemJson.getString("extraTitle"), arrayItemJson.getJSONArray("extraChart"));
						}
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!isFindMatchCode) {
				showStockQuoteChartValue("");
			}
		} else {
			showStockQuoteChartValue("");
		}
	}


	

	/**
	 * Hands the level-2 state, the chart period and button, the stock and the module config to the
	 * landscape screen. When it returns, onResume reads the app-config values saved by
	 * onViewClick.
	 */
	private void switchToStockLandspace() {
		Bundle param = new Bundle();
        param.putBoolean("level2_config", haveLevel2);
        param.putInt("level2_process_status", mLevelStatus);
        param.putBoolean("level2_continue_use", mContinueUse);
        param.putInt("kline_period_type", mPeroid);
        param.putInt("kline_chart_id", mChartId);
        param.putSerializable("stock_key", mStock);
        param.putParcelable("bundle_key_gmu_config", mGmuConfig);
        GmuManager.getInstance().openGmu(this, "gmu://stockdetaillandscape",null, param);
        
	}


	/**
	 * 更新加入自选按钮的状态
	 */
	private void updateAddMyStockButtonStatus() {
		// Hides the add-to-list button when the config sets isHiddenAddStockBtn to true. Otherwise
		// the icon shows delete when the stock is in the user's list and add when it is not.
		try {
			if(mGmuConfig.getConfig().has("isHiddenAddStockBtn") && mGmuConfig.getConfig().getBoolean("isHiddenAddStockBtn")){
				getHeader().getRightBtn1().setVisibility(View.GONE);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		getHeader().getRightBtn1().setText(null);
		getHeader().getRightBtn1().setVisibility(View.VISIBLE);
		RuntimeConfig pi = ApplicationTool.getInstance().getRuntimeConfig(getApplicationContext());
		if (mStock != null && pi.existMyStock(mStock)) {
			getHeader().getRightBtn1().setBackgroundResource(ResUtil.getDrawableId(mContext, "hlsdg_qii_quote_detail_delete"));
		} else {
			getHeader().getRightBtn1().setBackgroundResource(ResUtil.getDrawableId(mContext, "hlsdg_qii_quote_detail_add"));
		}
	}

	
	public void LoadFundFlow(Stock stock,Handler handler)
    {
        // Requests fund flow by order for the stock's display code from the web server root; the
        // result goes to the given handler. A null stock sends nothing.
        if(null != stock)
        {

            HttpManager.HttpAsyncTask task = new HttpManager.HttpAsyncTask(null, HttpManager.RequestType.FundFlow);
            Object[] args ={ null,null, null,handler, 
                    String.format("%s%s?get_type=byorder&en_prod_code=%s",
                            AppConfig.getWebServerRoot(),
                            "quote/v1/fundflow",
                            QWQuoteBase.getDisplayCode(stock)), ConnectionManager.AC_AUTHORIZATION};
            task.execute(args);
        }
    }

 

	/**
	 * Reads the module configuration once during onInitPage: report-form and chart arrays, the
	 * stockInfo mode, the bottom menu and the tab menu style. It must run after the stock is
	 * parsed, because market matching reads mStock, and before the widgets built from these
	 * settings.
	 */
	protected void applyCustomGmuConfig() {
		if (mGmuConfig != null) {
			JSONObject gmuConfigJsonObject = mGmuConfig.getConfig();
			if (gmuConfigJsonObject != null) {
				try {
					if (gmuConfigJsonObject.has("reportForm"))
						mGumReportFormArray = gmuConfigJsonObject
								.getJSONArray("reportForm");
					if (gmuConfigJsonObject.has("quoteChart"))
						mGumQuoteChartArray = gmuConfigJsonObject
								.getJSONArray("quoteChart");
					if (gmuConfigJsonObject.has("stockInfo")) 
						mGmuQuoteStockInfoViewJsonArray = gmuConfigJsonObject
							.getJSONArray("stockInfo");
					// Builds the bottom bar from the left and right button lists, skipping entries
					// that are null or "null", and adds it to the footer.
					if (gmuConfigJsonObject.has("bottomMenu")) {
						mBottomBar = new StockBottomBar(
								QiiQuoteStockActivity.this);
						if (gmuConfigJsonObject.getJSONObject("bottomMenu")
								.has("left")) {
							JSONArray leftArray = gmuConfigJsonObject
									.getJSONObject("bottomMenu").getJSONArray(
											"left");
							for (int i = 0; i < leftArray.length(); i++) {
								if (leftArray.opt(i) != null
										&& !leftArray.opt(i).toString()
												.equals("null")) {
									TextView buttonItem = createBottomBarItem(leftArray
											.getJSONObject(i));
									if (buttonItem != null)
										mBottomBar.addLeftButton(buttonItem);
								}
							}
						}
						if (gmuConfigJsonObject.getJSONObject("bottomMenu")
								.has("right")) {
							JSONArray rightArrayObject = gmuConfigJsonObject
									.getJSONObject("bottomMenu").getJSONArray(
											"right");
							for (int i = 0; i < rightArrayObject.length(); i++) {
								if (rightArrayObject.opt(i) != null
										&& !rightArrayObject.opt(i).toString()
												.equals("null")) {
									TextView buttonItem = createBottomBarItem(rightArrayObject
											.getJSONObject(i));
									if (buttonItem != null)
										mBottomBar.addRightButton(buttonItem);
								}
							}
						}
						getFooter().addView(mBottomBar);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
				
					try {
						// Picks the first stockInfo entry whose markets match the stock. Entries
						// without markets are skipped, and a null entry stops the search with
						// custom content turned off.
						if (mGmuQuoteStockInfoViewJsonArray != null) {
							int mGmuQuoteStockInfoViewJsonArrayLength = mGmuQuoteStockInfoViewJsonArray.length();
							for (int i = 0; i < mGmuQuoteStockInfoViewJsonArrayLength; i++) {
								JSONObject data = mGmuQuoteStockInfoViewJsonArray.getJSONObject(i);
								if (data == null) {
									mCanShowCustomStockInfoContent = false;
									break;
								}
								
								JSONArray dataArray = null;
								if (data.has("markets")) 
									dataArray = data.getJSONArray("markets");
								if (null == dataArray || !checkQuoteMarketExist(dataArray)) {
									continue;
								} else {
									mCanShowCustomStockInfoContent = true;
									mGmuQuoteStockInfoViewJsonObject = data;
									break;
								}
							}
							
							// The entry's type decides the info mode: "f10", "custom", or neither.
							// No match turns both modes off, and so does any error while reading.
							if (mGmuQuoteStockInfoViewJsonObject != null) {
								if (mGmuQuoteStockInfoViewJsonObject.get("type").equals("f10")) {
									isF10Info = true;
								} else if (mGmuQuoteStockInfoViewJsonObject.get("type").equals("custom")) {
									mUseCustomStockInfoContent = true;
								}
							} else {
								isF10Info = false;
								mUseCustomStockInfoContent = false;
							}
							
						} 
					} catch (Exception e) {
						isF10Info = false;
						mUseCustomStockInfoContent = false;
						e.printStackTrace();
					}
		}
		
		// A tabMenuStyle of "underline" turns on the custom tab style; a headerHighlightTextColor
		// in the same style also turns on the custom color.
		if (mGmuStyleObj.has("tabMenuStyle")) {
			try {
				String tabMenuStyleString = mGmuStyleObj.getString("tabMenuStyle");
				if (tabMenuStyleString.equals("underline")) {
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
	}


	protected void changeFinalView() {
		// Shows the finance panel and hides the list, prompt, company data, fund flow and custom
		// web panels.
		if(mStockFinalWidget != null)
			mStockFinalWidget.setVisibility(View.VISIBLE);
		if(mInfoListView != null)
			mInfoListView.setVisibility(View.GONE);
		if (mCommonLoadingMoreTV != null) {
			mCommonLoadingMoreTV.setVisibility(View.GONE);
		}
		if (mCommonLoadingMoreUpLine != null) {
			mCommonLoadingMoreUpLine.setVisibility(View.GONE);
		}
		if(mStockMeansWidget != null)
			mStockMeansWidget.setVisibility(View.GONE);
		if (qii_stock_fund_flow_stub_identify != null)
			qii_stock_fund_flow_stub_identify.setVisibility(View.GONE);
		if (mCustomStockInfoView != null) {
			mCustomStockInfoView.setVisibility(View.GONE);
		}
	}

	
	protected void changeFundFlowView() {
		// Shows the fund flow panel, and initStockFundFlow loads its data, while the other panels
		// and the prompt are hidden.
		if (qii_stock_fund_flow_stub_identify != null)
			qii_stock_fund_flow_stub_identify.setVisibility(View.VISIBLE);
		initStockFundFlow();
		
		if (mCommonLoadingMoreTV != null) {
			mCommonLoadingMoreTV.setVisibility(View.GONE);
		}
		if (mCommonLoadingMoreUpLine != null) {
			mCommonLoadingMoreUpLine.setVisibility(View.GONE);
		}
		
		if(mInfoListView != null)
			mInfoListView.setVisibility(View.GONE);
		if(mStockMeansWidget != null)
			mStockMeansWidget.setVisibility(View.GONE);
		if(mStockFinalWidget != null)
			mStockFinalWidget.setVisibility(View.GONE);
		if (mCustomStockInfoView != null) {
			mCustomStockInfoView.setVisibility(View.GONE);
		}
	}


	public void changeIcon(TextView tv, int top) {
		// top selects the arrow: 0 white down, 1 white up, 2 black down. Any other value leaves no
		// drawable to bound; the calls here pass only these three.
		Drawable drawable = null;
		if (top == 0) {
			drawable = getResources().getDrawable(QWResUtil.getDrawableId(mContext, "hlsdg_trendwhitearrowdown"));
		}
		if (top == 1) {
			drawable = getResources().getDrawable(QWResUtil.getDrawableId(mContext, "hlsdg_trendwhitearrowup"));
		}
		if (top == 2) {
			drawable = getResources().getDrawable(QWResUtil.getDrawableId(mContext, "hlsdg_trendblackarrowdown"));
		}
		drawable.setBounds(0, 0, 2, 2);
		tv.setCompoundDrawablePadding(6);
		tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
	}


	protected void changeInfoView() {
		// Shows the empty info list after clearInfoView and hides the other panels;
		// performFirstClick fills the list afterwards.
		if(mInfoListView != null){
			clearInfoView();
			mInfoListView.setVisibility(View.VISIBLE);
			mStockMeansWidget.setVisibility(View.GONE);
			mStockFinalWidget.setVisibility(View.GONE);
			if (qii_stock_fund_flow_stub_identify != null)
				qii_stock_fund_flow_stub_identify.setVisibility(View.GONE);
			if (mCustomStockInfoView != null) {
				mCustomStockInfoView.setVisibility(View.GONE);
			}
		}
	}


	protected void changeMeanView() {
		// Shows the company data panel and hides the list, prompt, finance, fund flow and custom
		// web panels.
		if(mStockMeansWidget != null)
			mStockMeansWidget.setVisibility(View.VISIBLE);
		if(mInfoListView != null)
			mInfoListView.setVisibility(View.GONE);
		if (mCommonLoadingMoreTV != null) {
			mCommonLoadingMoreTV.setVisibility(View.GONE);
		}
		if (mCommonLoadingMoreUpLine != null) {
			mCommonLoadingMoreUpLine.setVisibility(View.GONE);
		}
		if(mStockFinalWidget != null)
			mStockFinalWidget.setVisibility(View.GONE);	
		if (qii_stock_fund_flow_stub_identify != null)
			qii_stock_fund_flow_stub_identify.setVisibility(View.GONE);
		if (mCustomStockInfoView != null) {
			mCustomStockInfoView.setVisibility(View.GONE);
		}
	}


	/**
	 * 修改二级标题
	 * 
	 * @param realtime
	 */
	protected void changeSecondTitle(Realtime realtime) {
		// Puts the trading status and timestamp in the second title unless custom title content is
		// on.
		if(!mUseCustomTitleContent)
			getHeader().setSecondTitle(createRealtimeTimestampString(realtime, true));
	}


	@Override
	public void clickToLandScape() {
		// Called by the charts to ask for the landscape screen.
		switchToStockLandspace();
	}


	/**
	 * 生成行情时间字符串，display 为 true 时在前面加上交易状态
	 */
	public String createRealtimeTimestampString(Realtime realtime,
			boolean display) {
		// Builds "MM/dd  HH:mm:ss" from the realtime timestamp and the market trade date. With
		// display true, the trading status name is put in front. Without a positive trade date,
		// only the time part is returned.
		StringBuilder sb = new StringBuilder();
		if (realtime != null) {
			long timeSinceEpoch = realtime.getTimestamp();
			// Timestamps from 10000 to 999999 are taken as HHmmss; other values above 1000 are
			// divided by 1000 first. 93015 gives 9:30:15, and 93015000 gives the same. 1000 or
			// less gives 00:00:00.
			if(timeSinceEpoch > 1000){
				if(timeSinceEpoch >= 10000 && timeSinceEpoch <= 999999){
					sb.append(timeSinceEpoch);
				}
				else{
					sb.append(timeSinceEpoch/1000);
				}
				// Colons are inserted counting from the end, so hours of one or two digits both
				// work.
				sb.insert(sb.length() - 4, ":");
				sb.insert(sb.length() - 2, ":");
			}
			else {
				sb.append("00:00:00");
			}
		}else {
			sb.append("00:00:00");
		}

		sb.insert(0, "  ");
		// A positive trade date in yyyyMMdd form is put in front; deleting the first four
		// characters drops the year, and a slash after the month gives MM/dd.
		long marketTypeTradeDate = QWQuoteBase.getMarketTypeTradeDate(mStock);
		if (0 < marketTypeTradeDate) {
			sb.insert(0, marketTypeTradeDate);
			sb.delete(0, 4);
			sb.insert(2, "/");
			
			// For US stocks with localTimeZone "CCT", the string is read back as a date and moved
			// from GMT-4 (summer-time flag above zero) or GMT-5 to GMT+8, replacing the whole
			// buffer. Other US setups get the market's time zone label appended.
			if(mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)){
			    try {
                    JSONObject config = mainGmuConfig.getConfig();
                    if(config.has("localTimeZone") && config.getString("localTimeZone").equals("CCT")){
                        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm:ss");
                        long nowTime = 0;
                        try {
                            nowTime = formatter.parse(sb.toString()).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date date = new Date(nowTime);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        TimeZone fromTimeZone;
                        if(QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType()) > 0){
                            fromTimeZone = TimeZone.getTimeZone("GMT-4");
                        }else {
                            fromTimeZone = TimeZone.getTimeZone("GMT-5");
                        }
                        TimeZone toTimeZone = TimeZone.getTimeZone("GMT+8");
                        String time = dateTransformBetweenTimeZone(calendar.getTime(), formatter, fromTimeZone, toTimeZone);
                        sb.delete(0, sb.length());
                        sb.insert(0, time);
                    }else{
                        sb.append(" ");
                        sb.append(QWQuoteBase.getMarketTypeTimeZone(mStock.getCodeType()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
			}
			
			// The status comes first, then two spaces, then the date and time.
			if (display) {
				sb.insert(0, "  ");
				if (realtime != null) {
					String tradeStatus = QuoteGmuUtils.getTradeStatusName(realtime
							.getTradeStatus());
					if (!TextUtils.isEmpty(tradeStatus)) {
						sb.insert(0, tradeStatus);
					}
				}
			}
		}
		return sb.toString();

	}


	@Override
	public Boolean computeScrollVerticalDistance() {
		return true;
	}

	
	
	/**
	 * Maps contract type codes 1 to 4 to fixed names; other codes are returned unchanged, and
	 * empty input gives an empty string.
	 */
	public String contractTypeMap(String strContractType) {
		if(TextUtils.isEmpty(strContractType)){
			return "";
		}
		String contractType = strContractType;
		if("1".equals(strContractType))
		{
			contractType = "商品期货";
		}else if("2".equals(strContractType))
		{
			contractType = "货币期货";
		}else if("3".equals(strContractType))
		{
			contractType = "利率期货";
		}else if("4".equals(strContractType))
		{
			contractType = "股指期货";
		}
		return contractType;
	}

	protected TextView createBottomBarItem(JSONObject jsonObject) {
		// Builds a bottom bar button with 32 raw pixels of padding on each side (not dp). The
		// action string is kept as the view tag, and every item shares
		// onCustomActionBottomBarItemClickListener.
		String title = jsonObject.optString("title");
		String action = jsonObject.optString("action");
		TextView rightButton = new TextView(mContext);
		rightButton.setGravity(Gravity.CENTER_VERTICAL);
		int leftPadding = 16 * 2;
		int rightPadding = 16 * 2;
		rightButton.setPadding(leftPadding, 0, rightPadding, 0);
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
		rightButton.setTextColor(Color.parseColor("#333333"));
		rightButton.setOnClickListener(onCustomActionBottomBarItemClickListener);
		rightButton.setTag(action);
		rightButton.setText(title);
		return rightButton;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	protected void loadF10StockInfoTitleList() {
		// Requests the F10 title list for the stock through mHandler; nothing is sent without a
		// data center.
		if (mDataCenter != null) {
			mDataCenter.loadF10StockInfoTitleList(mStock, mHandler);
		}
	}


	/**
	 * 加载F10资讯
	 */
	protected void loadF10StockInfo(int loadType) {
		// loadType is the index of the F10 item to load; performFirstClick passes the tab value
		// and showStockInfoWidget passes 0.
		if (mDataCenter != null) {
			mDataCenter.loadF10StockInfo(mStock, mHandler, loadType);
		}
	}


	/**
	 * 上一个股票
	 */
	protected Stock getPrevStock() {
		// The stock before the current one in the list kept by ApplicationTool.
		return ApplicationTool.getInstance().getPrevStock(mStock);
	}


	/**
	 * 下一个股票
	 */
	protected Stock getNextStock() {
		// The stock after the current one in the list kept by ApplicationTool.
		return ApplicationTool.getInstance().getNextStock(mStock);
	}


	@Override
	protected void onDestroy() {
		// Unregisters the receiver that register added in onInitPage.
		if (mLevel2CheckStatusReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mLevel2CheckStatusReceiver);
		}
		super.onDestroy();
	}


	// 手势识别器存在时，触摸事件同时交给onTouchEvent处理
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The gesture detector sees each event after normal dispatch; its result does not change
		// the returned value.
		boolean handled = super.dispatchTouchEvent(event);
		if (mGestureDetector != null) {
			onTouchEvent(event);
		}
		return handled;
	}


	View initScrollView(Context context) {
		// Inflates the pull-to-refresh container with the detail layout inside. Pull refresh is on
		// and load-more off, and this activity handles refresh through onRefresh. onSetContentView
		// calls it before onInitPage looks up any view.
		containerView = (LinearLayout) View.inflate(context,
				ResUtil.getLayout(getActivity(), "hlsdg_qii_neeq_quote_stock_refresh_scroll_view"), null);
		containerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mXScrollView = (XScrollView) containerView.findViewById(ResUtil.getID(getActivity(), "scroll_view"));
		mXScrollView.setPullRefreshEnable(true);
		mXScrollView.setPullLoadEnable(false);
		mXScrollView.setAutoLoadEnable(false);
		mXScrollView.setIXScrollViewListener(this);
		mXScrollView.setRefreshTime(getTime(mStockRealtime));
		mXScrollView.setViewByRes(ResUtil.getLayout(getActivity(), "hlsdg_activity_qii_stock"));
		return containerView;
	}


	/**
	 * 隐藏焦点信息窗
	 */
	public void hideFocusInfoWin() {
		// Hides the focus info window and shows the quote bar and divider again; the outside focus
		// lines hide with it.
		if (mFocusInfoWidget.isShown()) {
			mFocusInfoWidget.setVisibility(View.GONE);
			if (isOutsideFocusLine && mFocuslineFl != null)
				mFocuslineFl.setVisibility(View.GONE);
			mQuoteBar.setVisibility(View.VISIBLE);
			mDetailDivbig.setVisibility(View.VISIBLE);
		}
	}


	public void hideMa() {
		// The MA views are looked up only when isOutsideFocusLine is true, so they exist only in
		// that mode.
		if (mTextMa5.isShown())
			mTextMa5.setVisibility(View.GONE);
		if (mTextMa10.isShown())
			mTextMa10.setVisibility(View.GONE);
		if (mTextMa30.isShown())
			mTextMa30.setVisibility(View.GONE);
	}


	@Override
	public void onFocus(int mFocusIndex, KlineViewModel klineModel, QwKlineView klineView) {
		// Ignores indexes outside the loaded bars.
		if (mFocusIndex >= klineModel.getDataSize() || mFocusIndex < 0)
			return;
		Log.w("333 mFocusIndex=", mFocusIndex + ",focusX=" + 1);
		showFocusInfoWin();
		String KDataTime = klineModel.getDateTimeStr(mFocusIndex);

		//美股等k线时间特殊处理开始{{
		if (mainGmuConfig != null){
			if (QWQuoteBase.isUsStock(mStock)){
				try {
					JSONObject o = mainGmuConfig.getConfig();
					if (o.has("localTimeZone")){
						if (o.getString("localTimeZone").equals("CCT")){

							SimpleDateFormat dateFormatGMTSource = null;
							// Intraday bar times have two spaces between date and time, daily bars
							// have the date only, so the parse pattern follows the string's form.
							if(KDataTime.contains("  ")){
								dateFormatGMTSource = new SimpleDateFormat("yyyyMMdd  HH:mm");//接口的时间的分割符是2个空格的
							} else {
								dateFormatGMTSource = new SimpleDateFormat("yyyyMMdd");
							}
							try {
								Date dateSource = dateFormatGMTSource.parse(KDataTime);//字符串转成Date类型
								Calendar calendar = Calendar.getInstance();
								calendar.setTime(dateSource);//这里的dateSource表示需要转换的时间

								TimeZone sourceZone;
								TimeZone targetZone;

								// A summer-time flag above zero uses GMT-4, otherwise GMT-5;
								// either way the time is moved to GMT+8 and formatted with the
								// same pattern.
								if (QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType()) > 0) {//夏令时
									sourceZone = TimeZone.getTimeZone("GMT-4");
								} else {
									sourceZone = TimeZone.getTimeZone("GMT-5");
								}
								targetZone =  TimeZone.getTimeZone("GMT+8");

								KDataTime = dateTransformBetweenTimeZone(calendar.getTime(), dateFormatGMTSource, sourceZone, targetZone);


							} catch (ParseException exception) {
								exception.printStackTrace();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		//}}美股等k线时间特殊处理结束

		String[] titles = { "开", "高", "量", "", "收", "低", "幅" };
		mFocusInfoWidget.setLabels(titles);

		//注意：所有指标的currentIndex都是mFocusIndex
		klineModel.setIndex(mFocusIndex);

		// The volume is divided by mHand before formatting.
		String vol = QWFormatUtils.formatStockVolume(mStock, klineModel.getTotalDealAmount() / mHand);
		double close = klineModel.getClosePrice();
		// The reference price for colouring is the previous bar's close. For index 0 the
		// current bar's close is used instead.
		if (mFocusIndex > 0) {
			// The reference close is read by moving the model's index back one bar and then
			// restoring it, since the getters read the bar at the model's current index.
			klineModel.setIndex(mFocusIndex - 1);
			close = klineModel.getClosePrice();
		}
		klineModel.setIndex(mFocusIndex);


		//期货单独处理，收盘价为昨结
		if (QWQuoteBase.isFuture(mStock)) {
			// Futures show the raw volume and use the previous bar's settlement as the reference
			// when it is above 1e-5.
			vol = QWFormatUtils.formatBigNumber(klineModel.getTotalDealAmount());
			if (klineModel.getSettlement(mFocusIndex - 1) > 1e-5)
				close = klineModel.getSettlement(mFocusIndex - 1);
		}

		// Value order follows the titles: open, high, volume, time, close, low and change percent.
		// Volume and time are drawn in black, the prices are colored against the reference close.
		String[] o = new String[] {
				QWFormatUtils.formatPrice(mStock, klineModel.getOpenPrice()),
				QWFormatUtils.formatPrice(mStock, klineModel.getMaxPrice()),
				vol,
				KDataTime,
				QWFormatUtils.formatPrice(mStock, klineModel.getClosePrice()),
				QWFormatUtils.formatPrice(mStock, klineModel.getMinPrice()),
				klineModel.getUpDownPercentStr()
		};
		int[] c = new int[] { QWColorUtils.getColor(klineModel.getOpenPrice(), close),
				QWColorUtils.getColor(klineModel.getMaxPrice(), close), Color.BLACK,
				Color.BLACK, QWColorUtils.getColor(klineModel.getClosePrice(), close),
				QWColorUtils.getColor(klineModel.getMinPrice(), close), QWColorUtils.getColor(klineModel.getClosePrice(), close) };
		mFocusInfoWidget.setValues(o, c);

		int x = klineView.getfocusX();
		int y = klineView.getfocusY();
		Rect rect = klineView.getUpRect();
		Rect downRect = klineView.getDownRect();

		if (isOutsideFocusLine) {
			// 外部FocusLine
			FrameLayout.LayoutParams pl = new FrameLayout.LayoutParams(mFocusVLine.getLayoutParams());
			// The vertical line runs down to the upper chart's bottom, a second segment starts at
			// the lower chart's top, and the horizontal line spans the upper chart at the focus y.
			pl.setMargins(x, 0, 0, klineView.getHeight() - rect.bottom);
			mFocusVLine.setLayoutParams(pl);

			pl = new FrameLayout.LayoutParams(mFocusVDLine.getLayoutParams());
			pl.setMargins(x, downRect.top, 0, 1);
			mFocusVDLine.setLayoutParams(pl);

			pl = new FrameLayout.LayoutParams(mFocusHLine.getLayoutParams());
			pl.setMargins(rect.left, y, klineView.getWidth() - rect.right, 0);
			mFocusHLine.setLayoutParams(pl);
			mFocusTextLine.setText(QWFormatUtils.formatPrice(mStock, klineModel.getClosePrice()));
			// The price label sits against the upper chart's right edge, raised 7 dp above the
			// focus y.
			int textHeight = QWResUtil.dip2px(mFocusTextLine.getContext(), 7f);
			pl = new FrameLayout.LayoutParams(mFocusTextLine.getLayoutParams());
			pl.setMargins(rect.right - mFocusTextLine.getWidth(), y - textHeight,
					0, 0);
			mFocusTextLine.setLayoutParams(pl);

			// 均线
			showMa();
			mTextMa5.setText("MA"
					+ KlineViewModel.MA_PARAM[0]
					+ ": "
					+ QWFormatUtils.formatPrice(mStock, klineModel.getMA(KlineViewModel.MA_PARAM[0], mFocusIndex)));
			mTextMa5.setTextColor(QWColorUtils.MA_COLOR[0]);

			mTextMa10.setText("MA"
					+ KlineViewModel.MA_PARAM[1]
					+ ": "
					+ QWFormatUtils.formatPrice(mStock, klineModel.getMA(KlineViewModel.MA_PARAM[1], mFocusIndex)));
			mTextMa10.setTextColor(QWColorUtils.MA_COLOR[1]);

			mTextMa30.setText("MA"
					+ KlineViewModel.MA_PARAM[2]
					+ ": "
					+ QWFormatUtils.formatPrice(mStock, klineModel.getMA(KlineViewModel.MA_PARAM[2], mFocusIndex)));
			mTextMa30.setTextColor(QWColorUtils.MA_COLOR[2]);
		}
	}


	public String dateTransformBetweenTimeZone(Date date, DateFormat dateFormat, TimeZone from, TimeZone to) {
		// Shifts the instant by the difference of the raw offsets and formats it with the given
		// format. From GMT-5 to GMT+8 that adds 13 hours, so 09:30 becomes 22:30. Raw offsets
		// ignore daylight saving, so the caller picks the zone.
		Long timeLong = date.getTime() - from.getRawOffset() + to.getRawOffset();
		return getTime(new Date(timeLong), dateFormat);
	}


	public String getTime(Date date, DateFormat dateFormat) {
		return dateFormat.format(date);
	}


	// 交割方式代码转为名称
	public String deliveryMethodMap(String deliveryMethod) {
		// Delivery codes 1 and 2 map to fixed names; other codes are returned unchanged, and empty
		// input gives an empty string.
		if (TextUtils.isEmpty(deliveryMethod)) {
			deliveryMethod = "";
		} else if ("1".equals(deliveryMethod)) {
			deliveryMethod = "\u5b9e\u7269\u4ea4\u5272";
		} else if ("2".equals(deliveryMethod)) {
			deliveryMethod = "\u73b0\u91d1\u7ed3\u7b97";
		}
		return deliveryMethod;
	}


	// 交易所代码转为交易所名称
	public String exchangeNameMap(String exchangeCode) {
		// Maps exchange codes to fixed display names. Codes not listed, such as 42, are returned
		// unchanged, and empty input gives an empty string.
		if (TextUtils.isEmpty(exchangeCode)) {
			exchangeCode = "";
		} else if ("10".equals(exchangeCode)) {
			exchangeCode = "\u4e0a\u6d77\u671f\u8d27\u4ea4\u6613\u6240";
		} else if ("13".equals(exchangeCode)) {
			exchangeCode = "\u5927\u8fde\u5546\u54c1\u4ea4\u6613\u6240";
		} else if ("15".equals(exchangeCode)) {
			exchangeCode = "\u90d1\u5dde\u5546\u54c1\u4ea4\u6613\u6240";
		} else if ("20".equals(exchangeCode)) {
			exchangeCode = "\u4e2d\u56fd\u91d1\u878d\u671f\u8d27\u4ea4\u6613\u6240";
		} else if ("31".equals(exchangeCode)) {
			exchangeCode = "\u53f0\u6e7e\u671f\u8d27\u4ea4\u6613\u6240";
		} else if ("32".equals(exchangeCode)) {
			exchangeCode = "\u9999\u6e2f\u671f\u8d27\u4ea4\u6613\u6240";
		} else if ("33".equals(exchangeCode)) {
			exchangeCode = "\u65b0\u52a0\u5761\u4ea4\u6613\u6240";
		} else if ("34".equals(exchangeCode)) {
			exchangeCode = "\u5927\u962a\u8bc1\u5238\u4ea4\u6613\u6240";
		} else if ("35".equals(exchangeCode)) {
			exchangeCode = "\u97e9\u56fd\u8bc1\u5238\u671f\u8d27\u4ea4\u6613\u6240";
		} else if ("36".equals(exchangeCode)) {
			exchangeCode = "\u4f26\u6566\u56fd\u9645\u91d1\u878d\u671f\u8d27\u548c\u671f\u6743\u4ea4\u6613\u6240";
		} else if ("37".equals(exchangeCode)) {
			exchangeCode = "\u4f26\u6566\u91d1\u5c5e\u4ea4\u6613\u6240";
		} else if ("38".equals(exchangeCode)) {
			exchangeCode = "\u7ebd\u7ea6\u5546\u4e1a\u4ea4\u6613\u6240";
		} else if ("39".equals(exchangeCode)) {
			exchangeCode = "\u829d\u52a0\u54e5\u671f\u8d27\u4ea4\u6613\u6240";
		} else if ("40".equals(exchangeCode)) {
			exchangeCode = "\u829d\u52a0\u54e5\u5546\u4e1a\u4ea4\u6613\u6240";
		} else if ("41".equals(exchangeCode)) {
			exchangeCode = "\u7ebd\u7ea6\u671f\u8d27\u4ea4\u6613\u6240";
		} else if ("43".equals(exchangeCode)) {
			exchangeCode = "\u7ebd\u7ea6\u5546\u54c1\u4ea4\u6613\u6240";
		} else if ("44".equals(exchangeCode)) {
			exchangeCode = "\u4f26\u6566\u6d32\u9645\u4ea4\u6613\u6240";
		} else if ("51".equals(exchangeCode)) {
			exchangeCode = "\u829d\u52a0\u54e5\u56fd\u9645\u8d27\u5e01\u5e02\u573a";
		}
		return exchangeCode;
	}


	public void inintFansiF10RequestParams(){
		// Sets the stock code, product name and device id that performFirstClick puts into the web
		// page queries.
		stockCodeFansi = mStock.getStockCode();
		productNameFansi = "HSJY_1025";
		deviceIdFansi = AppConfig.getRandomUUID();

	}


	@Override
	public HashMap<String, Object> getRequestHashmapParam_Info() {
		// Notice requests use the V3 parameters. Other types build an ordered map of function id,
		// page, page size, order and filter, then add prod_code with the type's start id for news
		// and study reports, or en_prod_code for company data and finance.
		if (InfoType.Notice == mCurrentInfoType)
			return getRequestHashmapParam_Info_V3();

		HashMap<String, Object> hmap = new LinkedHashMap<String, Object>();
		hmap.put("function_id", mRequestFuncNum);
		hmap.put("page_no", mCurrentInfoSplitePage);
		hmap.put("page_count", QuoteUtils.LIST_ITEM_NUM);
		hmap.put("order", "time_desc");
		hmap.put("filter", "content");

		if (InfoType.News == mCurrentInfoType || InfoType.Notice == mCurrentInfoType || InfoType.StudyReport == mCurrentInfoType) {
			hmap.put("prod_code", QWQuoteBase.getDisplayCode(mStock));
			if (mCurrentInfoType == InfoType.Notice)
				hmap.put("start_id", mNoticeStartId);
			else if (mCurrentInfoType == InfoType.StudyReport)
				hmap.put("start_id", mStudyReportStartId);
			else
				hmap.put("start_id", mStartId);
		} else if (InfoType.Means == mCurrentInfoType || InfoType.Finals == mCurrentInfoType) {
			hmap.put("en_prod_code", QWQuoteBase.getDisplayCode(mStock));
		}
		return hmap;
	}


	public HashMap<String, Object> getRequestHashmapParam_Info_V3() {
		// V3 parameters: page number, page size and, for notices, the display code as symbols.
		LinkedHashMap<String, Object> hmap = new LinkedHashMap<String, Object>();// LinkedHashMap顺序
		hmap.put("page_no", mCurrentInfoSplitePage);
		hmap.put("page_count", QuoteUtils.LIST_ITEM_NUM);

		if (InfoType.Notice == mCurrentInfoType) {
			hmap.put("symbols", QWQuoteBase.getDisplayCode(mStock));
		}
		return hmap;
	}


	public void handleMinutesKLine(String buttonName, JSONArray kLine) {
		// Stores the minute period list for activeKLineMinutes and adds the minute button to the
		// quote bar with its pop-down effect. Colors are chosen as in showStockQuoteChartValue.
		mKLineMinutes = kLine;

		int colorNormal = getResources().getColor(ResUtil.getColorId(mContext, "hlsdg_white_c"));
		int colorPress = getResources().getColor(ResUtil.getColorId(mContext, "hlsdg_app_navi_bar_font_color"));
		if (mGmuStyleObj != null){
			colorNormal = GmuConfig.getGmuStyleColorValue(mGmuStyleObj,"tabViewSelectedTextColoe2");
			colorPress = GmuConfig.getGmuStyleColorValue(mGmuStyleObj,"tabViewTextColor");
		}

		if (isUseCustomTabMenuStyle && isUseCustomTabMenuColor) {
			colorNormal = Color.parseColor(customTabMenuColorValue);
		}

		mQuoteBar.addButton(buttonName, ResUtil.getID(mContext, "hlsdg_qii_bar_kline_period_minutes_button"), ResUtil.getResourceId(mContext, ResUtil.ResType.STYLE, "hlsdg_qii_quote_bar_nomal_value"), colorNormal, colorPress);
		mQuoteBar.setHasPopDownEffectIndex(ResUtil.getID(mContext, "hlsdg_qii_bar_kline_period_minutes_button"));
	}

	
	@Override
	protected void onInitPage() {
		mContext = getActivity();

		// Builds the whole screen. The order matters: stock first, then configuration, then the
		// views that read both.
		mGmuStyleObj = mGmuConfig.getStyle();
		getStockFromGmuInputParam(mInputParam);
		applyCustomGmuConfig();
		int backgroundValue = GmuConfig.getGmuStyleColorValue(mGmuStyleObj,
				"backgroundColor");
		containerView.setBackgroundColor(backgroundValue);
		Object object = GmuManager.getInstance().getGMUCallback(getGMUName());
		if (object instanceof StockDetailModule) {
			mGMUCallback = (StockDetailModule) object;
		}

		// 处理设置单独标题的情况
		if (mGMUCallback != null) {
			mUseCustomTitleContent = mGMUCallback.hasData();
		}
		
		setPrimaryTitle();
		register();
		// From here mContext is this activity; the lookups above used getActivity().
		mContext = this;
		// Starts in trend mode with volume divided by 1, and the trend button as the selected
		// chart.
		mPeroid = -1;
		mHand = 1.0f;
		mChartId = ResUtil.getID(mContext, "hlsdg_qii_bar_trend_button");
		if("true".equalsIgnoreCase( AppConfig.getConfig("enableLevel2"))) {
			mHasLevel2Service = true;
		}else {
			mHasLevel2Service = false;
		}
		haveLevel2 = mHasLevel2Service;
		mFrameContainer = (LinearLayout) findViewById(ResUtil.getID(mContext,
				"frame_container"));
		mChartContainer = (FrameLayout) findViewById(ResUtil.getID(mContext,
				"quote_widget"));
		ViewClickListener viewClickListener = new ViewClickListener(this);

		mChartContainer.setOnClickListener(viewClickListener);

		mQuoteBar = (QiiButtonGroupHasBG) findViewById(ResUtil.getID(mContext,
				"qii_quote_bar"));
		if(isUseCustomTabMenuStyle) {
			mQuoteBar.setCustomTabMenuStyleEffective(true);
		}
		mQuoteBar.setOnButtonClick(viewClickListener);
  
		
		usinfo_contentll = (LinearLayout)  findViewById(ResUtil.getID(mContext,
				"usstock_info"));
		usinfo_1_viewstub = (LinearLayout)  findViewById(ResUtil.getID(mContext,
				"usinfo_1_viewstub"));
		usinfo_2_viewstub = (LinearLayout)  findViewById(ResUtil.getID(mContext,
				"usinfo_2_viewstub"));
		mClosemarketforusrl = (RelativeLayout) findViewById(ResUtil.getID(mContext,
				"closemarket_for_usrl"));
		mClosemarketforustv = (TextView) findViewById(ResUtil.getID(mContext,
				"closemarket_for_ustv"));
		
		mClosemarketforusrl.setVisibility(View.GONE);
		
		mDisplayM = this.getResources().getDisplayMetrics();
		HALF_SCREEN_WIDTH = mDisplayM.widthPixels / 2;

		mDataCenter = DataCenterFactory.getDataCenter(this, mStock);
		mKlineViewModel = new KlineViewModel(mStock);
		mKlineViewModel.setStock(mStock);

		/* 焦点线表示 */
		mFocusInfoWidget = (QiiFocusInfoPorlraitWidget) findViewById(QWResUtil
				.getID(getActivity(),"qii_quote_focus_info"));
		mDetailDivbig = (ImageView) findViewById(QWResUtil.getID(getActivity(),
				"quote_detail_divbig1"));
		if (isOutsideFocusLine) {
			mFocuslineFl = (FrameLayout) findViewById(QWResUtil.getID(
					getActivity(), "focusline_rect"));
			mFocusHLine = (TextView) findViewById(QWResUtil.getID(getActivity(),
					"focus_hline"));
			mFocusVLine = (TextView) findViewById(QWResUtil.getID(getActivity(),
					"focus_vline"));
			mFocusVDLine = (TextView) findViewById(QWResUtil.getID(getActivity(),
					"focus_vdownline"));
			mFocusTextLine = (TextView) findViewById(QWResUtil.getID(
					getActivity(), "focus_textline"));
			mTextMa5 = (TextView) findViewById(QWResUtil.getID(getActivity(), "focus_ma5"));		
			mTextMa10 = (TextView) findViewById(QWResUtil.getID(getActivity(), "focus_ma10"));			
			mTextMa30 = (TextView) findViewById(QWResUtil.getID(getActivity(), "focus_ma30"));
		}
		// A missing level reads as "" or "null" and means level 1; any other value must be a whole
		// number for Integer.valueOf.
		String userLevel = AppConfig.getRuntimeConfig("userlevelstatus");
		if (userLevel.equals("") || userLevel.equals("null")) {
			mLevel = 1;
		} else {
			mLevel = Integer.valueOf(userLevel);
		}
		inintFansiF10RequestParams();
	 
		mLevelDateWidget = (FrameLayout) findViewById(ResUtil.getID(mContext,
				"qii_widget_level_main"));

		// These steps run in order: header button, realtime widget, chart buttons, bid/offer
		// titles, then the info tabs, which start the first tab load.
		updateAddMyStockButtonStatus();
		showRealtime();
		stockQuoteChartInit();
		setBidOfferDataTitles();
		showStockInfoWidget();
		mQuoteBar.findViewById(mChartId);
		// 底部自定义视图
		if (mGMUCallback != null) {
			mGMUCallback.onStockUpdated(mStock);
			View bottom = mGMUCallback.createView(mContext);
			LinearLayout footer = getFooter();
			if (bottom != null && footer != null) {
				footer.removeAllViews();
				footer.addView(bottom);
				mHasBottomView = true;
			}
		}

		
	}

	
	@Override
	public void onKlineModeChanged(int type) {
		// Clears the bars and reloads the latest data for the current period when the chart mode
		// changes.
		mKlineViewModel.setStockDatas(null);
		loadKlineData(QWQuoteBase.getKlinePeroid(mStock, mPeroid));
	}

	@Override
	public void onLeftDataChanged(int left, KlineViewModel model, QwKlineView view) {
		// 向左滑动接近最早数据时，加载更早的K线
		if (left < 100 && !mIsKlineDataLoading ) {
			mIsKlineDataLoading = true;
			ArrayList<Item> historyLineSet = mKlineViewModel.getStockDatas() ;
			if(null != historyLineSet && historyLineSet.size() != 0){
				Item lastItem = historyLineSet.get(0);
				mDataCenter.loadKline(mStock, lastItem.getDate(), lastItem.getTime(), QWQuoteBase.getKlinePeroid(mStock, mPeroid), 100, mHandler,
						null);
			}
		}
	}


	@Override
	public void onUnFocus(KlineViewModel model,  QwKlineView view) {
		hideFocusInfoWin();
	}


	@Override
	public void onLoadMore() { 
	}


	@Override
	public void onPause() {
		super.onPause();
		mStopRefreshing = true;
		QWTimer.getInstance().remove(this);
		if (mLevel1View != null) {
		}

		if (mLevel2View != null) {
			/* 取消TCP注册 */
			unSubscribeforlevel2(mStock);
			mIranscation.unsubcriber();
		}
	}


	@Override
	public void onRefresh() {
		// Trade status 5 skips every load and only ends the refresh animation. Any other status,
		// or no realtime data yet, reloads realtime data, ticks when level 1 is shown, the visible
		// trend chart, and fund flow for other stocks.
		if (mStockRealtime == null
				|| mStockRealtime.getTradeStatus() != 5) {
			loadRealtime(); 
			if (mLevel1View != null) {

				mDataCenter.loadStockTick(mStock, 0, 8, mHandler, null);
			}
			if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isIndex(mStock)) {
				if (mQwTrendView != null && mQwTrendView.isShown()) {
					loadTrendData();
				}

				if (mQw5DayTrendView != null && mQw5DayTrendView.isShown()) {
					load5DayTrendData();
				}

				
			} else {
				if (mTrendView != null && mTrendView.isShown()) {
					loadTrendData();
				}

				if (m5DayTrendView != null && m5DayTrendView.isShown()) {
					load5DayTrendData();
				}
				 
				if (mFundFlowWidget != null) {
					LoadFundFlow(mStock, mMoneyFlowHandler);
				}

			 
			}

		 
			
		} else {
			onLoad();
		}
	}


	@Override
	public void onResume() {
		super.onResume();

		mStopRefreshing = false;
		if (AppConfig.checkLoginAuth(this)) {

		} else {
			mContinueUse = false;
		}
		if(getFooter()!=null && getFooter().getVisibility() == View.VISIBLE) {
			mHasBottomView = true;
		}

		loadRealtime();
		if (!TextUtils.isEmpty(AppConfig.getConfig("isFromLandScape"))) {
			if (AppConfig.getConfig("isFromLandScape").equals("true")) {
				AppConfig.setConfig("isFromLandScape", "false");
				// The saved period must be a whole number, as parseInt throws otherwise.
				mPeroid = Integer.parseInt( AppConfig.getConfig("mPeroidFromLandScape"));
				mChartId = QWResUtil.getID(getActivity(),
						"hlsdg_qii_bar_trend_button");
				String chartType = AppConfig.getConfig("trendOrKMode");
				if (!TextUtils.isEmpty(chartType)) {
					if (chartType.equals("day")) {
						mChartId = QWResUtil.getID(getActivity(),
								"hlsdg_qii_bar_kline_period_day_button");
					} else if (chartType.equals("week")) {
						mChartId = QWResUtil.getID(getActivity(),
								"hlsdg_qii_bar_kline_period_week_button");
					} else if (chartType.equals("month")) {
						mChartId = QWResUtil.getID(getActivity(),
								"hlsdg_qii_bar_kline_period_month_button");
					} else if (chartType.equals("trend")) {
						mChartId = QWResUtil.getID(getActivity(),
								"hlsdg_qii_bar_trend_button");
					} else if (chartType.equals("5daytrend")) {
						mChartId = QWResUtil.getID(getActivity(),
								"hlsdg_qii_bar_5daytrend_button");
					} else if (chartType.equals("trend1")) {
						mChartId = QWResUtil.getID(getActivity(),
								"hlsdg_qii_bar_kline_period_minutes_button");
					} else if (chartType.equals("trend5")) {
						mChartId = QWResUtil.getID(getActivity(),
								"hlsdg_qii_bar_kline_period_minutes_button");
					} else if (chartType.equals("trend15")) {
						mChartId = QWResUtil.getID(getActivity(),
								"hlsdg_qii_bar_kline_period_minutes_button");
					} else if (chartType.equals("trend30")) {
						mChartId = QWResUtil.getID(getActivity(),
								"hlsdg_qii_bar_kline_period_minutes_button");
					} else if (chartType.equals("trend60")) {
						mChartId = QWResUtil.getID(getActivity(),
								"hlsdg_qii_bar_kline_period_minutes_button");
					}
				}
				// Clicking the saved button runs onViewClick as a user tap would. A missing button
				// selects the first tab instead.
				View item = mQuoteBar.findViewById(mChartId);
				if (item != null) {
					item.performClick();

					// For minute modes, the popup opened by the click is closed and the specific
					// minute period is applied directly.
					if (chartType.equals("trend1") || chartType.equals("trend5")
							|| chartType.equals("trend15")
							|| chartType.equals("trend30") || chartType.equals("trend60")) {
						
						mQuoteBar.setIsPopDownItemClick(true);
						if (null != mKLineMinutesPopupWindow) {
							mKLineMinutesPopupWindow.dismiss();
						}
						
						if(chartType.equals("trend1")){
							perform1MinuteKLineClickEvent();
						}else if(chartType.equals("trend5")){
							perform5MinuteKLineClickEvent();
						}else if (chartType.equals("trend15")){
							perform15MinuteKLineClickEvent();
						}else if (chartType.equals("trend30")){
							perform30MinuteKLineClickEvent();
						}else if (chartType.equals("trend60")){
							perform60MinuteKLineClickEvent();
						}
					}
				} else {
					mQuoteBar.selectTabItem(0);
				}
			} else {
				mLevelDateWidget.postDelayed(mDelayedRunnableForInit, 20);
			}

		} else {
			mLevelDateWidget.postDelayed(mDelayedRunnableForInit, 20);
		}
		QWTimer.getInstance().register(this);
		setKlineTechType();
		registerGestureChangeActivity();
		updateAddMyStockButtonStatus();
	}


	@Override
	public void onRight1ButtonClicked(View v) {
		onAddMyStockClick();
	}

	
	@Override
	protected void onSetContentView(Context context, ViewGroup container) {
		// Adds the scroll view to the page content and keeps the main module config for the time
		// zone checks.
		mLayout.getContent().addView(initScrollView(this));

		mainGmuConfig = GmuManager.getInstance().getMainGmuConfig();
	}


	@Override
	public void onTimer() {
		// Posts the refresh to the UI thread, where it can touch the views.
		runOnUiThread(mRefreshRunnable);
	}


	protected void onViewClick(View v, int id) {
		// Switches the chart for the tapped quote-bar button: it sets the period, records the
		// button in mChartId and saves the mode under trendOrKMode for onResume. The minute button
		// only opens the period popup; the level-2 button shows level-2 data.
		int viewId = v.getId();
		if (ResUtil.getID(mContext, "hlsdg_qii_bar_kline_period_day_button") == viewId) {
			mPeroid = KLinePeroid.PEROID_DAY;
			mChartId = viewId;
			showKline();
			AppConfig.setConfig("trendOrKMode", "day");
			if (InformationCollection.getInstance() != null) {
				InformationCollection.getInstance().sendEvent(
						"stock_detail_switch_chart");
			}
		} else if (ResUtil
				.getID(mContext, "hlsdg_qii_bar_kline_period_week_button") == viewId) {
			mPeroid = KLinePeroid.PEROID_WEEK;
			showKline();
			mChartId = viewId;
			AppConfig.setConfig("trendOrKMode", "week");
			if (InformationCollection.getInstance() != null) {
				InformationCollection.getInstance().sendEvent(
						"stock_detail_switch_chart");
			}
		} else if (ResUtil.getID(mContext,
				"hlsdg_qii_bar_kline_period_month_button") == viewId) {
			mChartId = viewId;
			mPeroid = KLinePeroid.PEROID_MONTH;
			showKline();
			AppConfig.setConfig("trendOrKMode", "month");
			if (InformationCollection.getInstance() != null) {
				InformationCollection.getInstance().sendEvent(
						"stock_detail_switch_chart");
			}
		} else if (ResUtil.getID(mContext, "hlsdg_qii_bar_trend_button") == viewId) {
			mChartId = viewId;
			showTrend();
			loadTrendData();
			mPeroid = -1;
			AppConfig.setConfig("trendOrKMode", "trend");
			if (InformationCollection.getInstance() != null) {
				InformationCollection.getInstance().sendEvent(
						"stock_detail_switch_chart");
			}
		} else if (ResUtil.getID(mContext, "hlsdg_qii_bar_5daytrend_button") == viewId) {
			mChartId = viewId;
			show5DayTrend();
			mPeroid = -1;
			AppConfig.setConfig("trendOrKMode", "5daytrend");
			if (InformationCollection.getInstance() != null) {
				InformationCollection.getInstance().sendEvent(
						"stock_detail_switch_chart");
			}
		} else if (ResUtil.getID(mContext,
				"hlsdg_qii_bar_kline_period_minutes_button") == viewId) {
			// The popup is built on first use and shown only when it is not already open, turning
			// the arrow up.
			if (null == mKLineMinutesPopupWindow) {
				activeKLineMinutes();
			}
			if (!mKLineMinutesPopupWindow.isShowing()) {
				TextView textView = (TextView) v.findViewById(QWResUtil.getID(
						mContext, "hlsdb_button_text"));
				changeIcon(textView, 1);

				mKLineMinutesPopupWindow.showAsDropDown(textView, -6, 16);
			}
		} else if (ResUtil.getID(mContext,
				"hlsdg_qii_bar_fund_net_worth_button") == viewId) {
			showFundNetWorth();
			mChartId = viewId;
		} else if (ResUtil.getID(mContext,
				"qii_bar_level2_button") == viewId) {
			mPeroid = KLinePeroid.PEROID_LEVEL2;
			mChartId = viewId;
			doLevel2();
			if (InformationCollection.getInstance() != null) {
				InformationCollection.getInstance().sendEvent(
						"stock_detail_switch_level");
			}
		}
		// Any other button resets the minute button's arrow and clears its pop-down state, which
		// assumes the minute button exists in the bar.
		if (viewId != ResUtil.getID(mContext, "hlsdg_qii_bar_kline_period_minutes_button")) {
			TextView textView = (TextView) mQuoteBar.findViewById(ResUtil
					.getID(mContext, "hlsdg_qii_bar_kline_period_minutes_button"))
					.findViewById(ResUtil.getID(mContext, "hlsdb_button_text"));
			changeIcon(textView, 2);
			mQuoteBar.setIsPopDownItemClick(false);
		}
		
	}


	public void parserInfoBaseResponse(String jsonObjStr) {
		// Parses a news, notice or report page, caches it through buildInfoModel and shows it;
		// without a list view it only shows the no-data prompt.
		if (null == mInfoListView) {
			noDataClew();
		} else {
			ArrayList<QiiInfoListDetails> newsList = InfoParser.parseInfo(this,
					infoParserHandler, mCurrentInfoType, jsonObjStr,getRequestHashmapParam_Info());
			showInfoView(buildInfoModel(newsList));
		}
	}


	protected void parserInfoError(String errorMsg) {
		// Only list types show the error in the load-more prompt; company data and finance errors
		// change nothing here.
		if (InfoType.News == mCurrentInfoType
				|| InfoType.Notice == mCurrentInfoType
				|| InfoType.StudyReport == mCurrentInfoType) {
			loadingExceptionDataClew(errorMsg);
		} else if (InfoType.Means == mCurrentInfoType) {
		} else if (InfoType.Finals == mCurrentInfoType) {
		}
	}


	public void parserInfoMeanResponse(String jsonObjStr) {
		// A null result hides the company data view; otherwise it is cached in mMeans and shown as
		// a fresh response.
		StockMeansInfoData means = InfoParser.parseMeans(infoParserHandler,
				mCurrentInfoType, jsonObjStr, QWQuoteBase.getDisplayCode(mStock));
		if (means == null) {
			hideStockMeansView();
		} else {
			mMeans = means;
			showStockMeansInfoView(means, true);
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Gestures are checked only when QuoteKeys.USE_GESTURE is on; a consumed gesture ends the
		// event here.
		if (QuoteKeys.USE_GESTURE && null != mGestureDetector
				&& mGestureDetector.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}


    /**
     * 处理资讯内容
     */
    @Override
    public void parserInfoResponse(String json, boolean entryWidget) {
        // 无论任何类型，都必须判断，如果是空的，则取消任何加载
        if (TextUtils.isEmpty(json)) {
            closeProgressClew();
            noDataClew();
        } else { // 根据不同类别，解析
            // 基本咨询：新闻／公告／研报
            if (InfoType.News == mCurrentInfoType
                    || InfoType.Notice == mCurrentInfoType
                    || InfoType.StudyReport == mCurrentInfoType) {
                parserInfoBaseResponse(json);
            }
            else if (InfoType.Means == mCurrentInfoType) {
                parserInfoMeanResponse(json);
            }
            // 主要财务
            else if (InfoType.Finals == mCurrentInfoType) {
                parserInfoFinalResponse(json);
            }
            // The progress indicator is hidden after parsing for every type.
            closeProgressClew();
        }
    }


    public void perform15MinuteKLineClickEvent() {
        // Sets the 15-minute period, updates the minute button label and arrow, saves the mode for
        // onResume and shows the k-line view.
        mPeroid = QWQuoteBase.KLinePeroid.PEROID_15MIN;
        TextView textView = (TextView) mQuoteBar
                .findViewById(
                        ResUtil.getID(mContext,
                                "hlsdg_qii_bar_kline_period_minutes_button"))
                .findViewById(
                        ResUtil.getID(mContext, "hlsdb_button_text"));
        textView.setText("15分");
        changeIcon(textView, 0);
        AppConfig.setConfig("trendOrKMode", "trend15");
        showKline();
        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().sendEvent(
                    "stock_detail_switch_chart");
        }
    }


    public void perform1MinuteKLineClickEvent() {
        // Sets the 1-minute period, updates the minute button label and arrow, saves the mode for
        // onResume and shows the k-line view.
        mPeroid = QWQuoteBase.KLinePeroid.PEROID_1MIN;
        TextView textView = (TextView) mQuoteBar
                .findViewById(
                        ResUtil.getID(mContext,
                                "hlsdg_qii_bar_kline_period_minutes_button"))
                .findViewById(
                        ResUtil.getID(mContext, "hlsdb_button_text"));
        textView.setText("1分");
        changeIcon(textView, 0);
        AppConfig.setConfig("trendOrKMode", "trend1");
        showKline();
        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().sendEvent(
                    "stock_detail_switch_chart");
        }
    }


    public void perform30MinuteKLineClickEvent() {
        // Sets the 30-minute period, updates the minute button label and arrow, saves the mode for
        // onResume and shows the k-line view.
        mPeroid = QWQuoteBase.KLinePeroid.PEROID_30MIN;
        TextView textView = (TextView) mQuoteBar
                .findViewById(
                        ResUtil.getID(mContext,
                                "hlsdg_qii_bar_kline_period_minutes_button"))
                .findViewById(
                        ResUtil.getID(mContext, "hlsdb_button_text"));
        textView.setText("30分");
        changeIcon(textView, 0);
        AppConfig.setConfig("trendOrKMode", "trend30");
        showKline();
        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().sendEvent(
                    "stock_detail_switch_chart");
        }
    }


    public void perform5MinuteKLineClickEvent() {
        // Sets the 5-minute period, updates the minute button label and arrow, saves the mode for
        // onResume and shows the k-line view.
        mPeroid = QWQuoteBase.KLinePeroid.PEROID_5MIN;
        TextView textView = (TextView) mQuoteBar
                .findViewById(
                        ResUtil.getID(mContext,
                                "hlsdg_qii_bar_kline_period_minutes_button"))
                .findViewById(
                        ResUtil.getID(mContext, "hlsdb_button_text"));
        textView.setText("5分");
        changeIcon(textView, 0);
        AppConfig.setConfig("trendOrKMode", "trend5");
        showKline();
        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().sendEvent(
                    "stock_detail_switch_chart");
        }
    }


    public void perform60MinuteKLineClickEvent() {
        // Sets the 60-minute period, updates the minute button label and arrow, saves the mode for
        // onResume and shows the k-line view.
        mPeroid = QWQuoteBase.KLinePeroid.PEROID_60MIN;
        TextView textView = (TextView) mQuoteBar
                .findViewById(
                        ResUtil.getID(mContext,
                                "hlsdg_qii_bar_kline_period_minutes_button"))
                .findViewById(
                        ResUtil.getID(mContext, "hlsdb_button_text"));
        textView.setText("60分");
        changeIcon(textView, 0);
        AppConfig.setConfig("trendOrKMode", "trend60");
        showKline();
        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().sendEvent(
                    "stock_detail_switch_chart");
        }
    }


    public void performFirstClick(String guideViewTag) {
        // The tag must be a whole number, as parseInt throws otherwise; it is the header value set
        // by the header builders.
        int value = Integer.parseInt(guideViewTag);
        if (isF10Info) {
            loadF10StockInfo(value);
        } else if (mUseCustomStockInfoContent && !configurationStockInfo) {
            if (mCustomStockInfoContent != null) {
                showCustomStockInfo(mCustomStockInfoContent[value]);
            }
        } else {
            ArrayList<QiiInfoListDetails> data = null;
            StockFinalInfoData finals = null;
            StockMeansInfoData means = null;
            // Values 1 to 5 select a cached list or panel and set the request type and function
            // number; 6 and 7 show index leaders; 8 to 14 go to showUsHkIndexFundBondStockInfo; 19
            // shows fund flow; 20 to 28 open web pages. Unknown values fall back to news.
            switch (value) {
                case 1:// 资讯
                    mCurrentInfoRequestStatus = RequestType.switchRequest;
                    mCurrentInfoType = InfoType.News;
                    mRequestFuncNum = "20103001";
                    data = mNewsList;
                    changeInfoView();
                    break;
                case 2:// 公告
                    mCurrentInfoRequestStatus = RequestType.switchRequest;
                    mCurrentInfoType = InfoType.Notice;
                    mRequestFuncNum = "notices";
                    data = mNoticeList;
                    changeInfoView();
                    break;
                case 3:// 研报
                    mCurrentInfoRequestStatus = RequestType.switchRequest;
                    mCurrentInfoType = InfoType.StudyReport;
                    mRequestFuncNum = "20103004";
                    data = mStudyReportList;
                    changeInfoView();
                    break;
                case 4:
                    mCurrentInfoType = InfoType.Means;
                    mRequestFuncNum = "20101002,20101004,20101005,20101011";
                    means = mMeans;
                    changeMeanView();
                    break;
                case 5:// 主要财务
                    mCurrentInfoType = InfoType.Finals;
                    mRequestFuncNum = "20101009,20101010";
                    finals = mFinals;
                    changeFinalView();
                    break;
                case 6:
                    mCurrentInfoType = InfoType.other;
                    mLeadingType = 6;
                    showIndexLeadStocks();
                    break;
                case 7:
                    mCurrentInfoType = InfoType.other;
                    mLeadingType = 7;
                    showIndexLeadStocks();
                    break;
                case 8:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(8);
                    break;
                case 9:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(9);
                    break;
                case 10:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(10);
                    break;
                case 11:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(11);
                    break;
                case 12:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(12);
                    break;
                case 13:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(13);
                    break;
                case 14:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(14);
                    break;
                case 19:// 资金流向
                    mCurrentInfoType = InfoType.FundFlow;
                    changeFundFlowView();
                    break;
                case 20:// F10
                    if (QWQuoteBase.isHKStock(mStock)) {

                        mCurrentInfoType = InfoType.FansiF10;
                        String hkf10 = "https://quote-info.example/apps/minfo/hkf10.html?s="
                                + stockCodeFansi
                                + "&p="
                                + productNameFansi
                                + "&u="
                                + deviceIdFansi + suffix;
                        if (null != mCustomStockInfoView) {
                            mCustomStockInfoView.setVisibility(View.INVISIBLE);
                        }
                        showFansiRelatedInfo(hkf10);
                    } else {
                        mCurrentInfoType = InfoType.FansiF10;
                        String f10 = "https://quote-info.example/apps/minfo/f10.html?s="
                                + stockCodeFansi
                                + "&p="
                                + productNameFansi
                                + "&u=" + deviceIdFansi + suffix;
                        showFansiRelatedInfo(f10);
                    }
                    break;
                case 22:// 基金--基金公告
                    try {
                        mCurrentInfoType = InfoType.FansiFundNotice;
                        String hkjjgg = "https://quote-info.example/apps/minfo/jjgonggao.html?s="
                                + stockCodeFansi
                                + "&p="
                                + productNameFansi
                                + "&u="
                                + deviceIdFansi
                                + suffix;
                        showFansiRelatedInfo(hkjjgg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 23:// 基金--基金F10
                    try {
                        mCurrentInfoType = InfoType.FansiFundF10;
                        String jjf10 = "https://quote-info.example/apps/minfo/jjf10.html?s="
                                + stockCodeFansi
                                + "&p="
                                + productNameFansi
                                + "&u=" + deviceIdFansi + suffix;
                        showFansiRelatedInfo(jjf10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 26:// 港股资讯
                    try {
                        mCurrentInfoType = InfoType.FansiNews;
                        showFansiRelatedInfo("https://quote-info.example/apps/minfo/hknews.html?s="
                                + stockCodeFansi
                                + "&p="
                                + productNameFansi
                                + "&u="
                                + deviceIdFansi
                                + suffix);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 27:// 港股公告
                    try {
                        mCurrentInfoType = InfoType.FansiNotice;
                        showFansiRelatedInfo("https://quote-info.example/apps/minfo/hkgonggao.html?s="
                                + stockCodeFansi
                                + "&p="
                                + productNameFansi
                                + "&u="
                                + deviceIdFansi
                                + suffix);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 28:// 港股研报
                    try {
                        mCurrentInfoType = InfoType.FansiStudyReport;
                        showFansiRelatedInfo("https://quote-info.example/apps/minfo/hkyanbao.html?s="
                                + stockCodeFansi
                                + "&p="
                                + productNameFansi
                                + "&u=" + deviceIdFansi + suffix);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    mCurrentInfoRequestStatus = RequestType.switchRequest;
                    mCurrentInfoType = InfoType.News;
                    mRequestFuncNum = "20103001";
                    changeInfoView();
                    break;
            }

            // 统计点击事件
            try {
                // Only tabs 1 to 5 are tracked, under the name of the header whose value matches
                // the tab.
                if (InformationStatisticsImpl.getInstance() != null
                        && (value == 1 || value == 2 || value == 3 || value == 4 || value == 5)) {
                    ArrayList<RankHeader> rankHeaderList = mScrollNavigateView
                            .getColumnHeader();
                    // The header whose value matches the tab gives the event name. Any exception
                    // here is caught, so it only drops the statistics event.
                    String eventName = null;
                    for (RankHeader header : rankHeaderList) {
                        if (String.valueOf(value).equals(header.getValue())) {
                            eventName = header.getName();
                            break;
                        }
                    }
                    if (eventName != null) {
                        JSONObject json = new JSONObject();
                        json.put("分类", "点击事件");
                        json.put("名称", "点击" + eventName);
                        InformationStatisticsImpl.getInstance().track(getActivity(),
                                "点击" + eventName, json);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 指数、美股，则不执行以下
            if (QWQuoteBase.isIndex(mStock) || QWQuoteBase.isUsStock(mStock)) {
                return;
            } else {
                // 进入，分别处理相应的刷新详情操作
                if (data == null && finals == null && means == null
                        && (InfoType.News == mCurrentInfoType
                        || InfoType.Notice == mCurrentInfoType
                        || InfoType.StudyReport == mCurrentInfoType
                        || InfoType.Means == mCurrentInfoType
                        || InfoType.Finals == mCurrentInfoType)) { // 没有数据
                    mCurrentInfoSplitePage = 1;
                    sendInfoRequest();
                } else if (InfoType.News == mCurrentInfoType
                        || InfoType.Notice == mCurrentInfoType
                        || InfoType.StudyReport == mCurrentInfoType) {
                    // Cached lists with fewer than five items hide the load-more prompt, as a
                    // fresh response would.
                    if (data.size() < 5) {
                        closeLoadingMoreDataClew();
                    } else {
                        loadingMoreDataClew();
                    }
                    showInfoView(data);
                } else if (InfoType.Means == mCurrentInfoType) {
                    showStockMeansInfoView(means, false);
                } else if (InfoType.Finals == mCurrentInfoType) {
                    showStockFinalsInfoView(finals);
                }
            }
        }
    }


    @Override
    protected void registerGestureChangeActivity() {
        // A new detector is built on every resume with the listener that changes screens.
        mGestureDetector = new GestureDetector(
                this,
                mGestureChangeActivityListener);

    }


    public void replaceTodayTrendFor5DayTrend() {
        // Same incremental trend request as loadTrendData, but the result goes to
        // mReplaceTodayTrendFor5DayTrendHandler.
        int time = 0;
        int crc = 0;
        if (mTrendViewModel != null && mTrendViewModel.getTrends() != null) {
            time = mTrendViewModel.getTrendItem(
                    mTrendViewModel.getTrendsCount() - 1).getTime();
            crc = mTrendViewModel.getTrends().getCrc();
        }
        Handler callback = mReplaceTodayTrendFor5DayTrendHandler;
        mDataCenter.loadTrends(mStock, time, crc, callback, null);
    }



    /**
     * 添加标记文字
     *
     * @param flags      增加的标记
     * @param evenColor  偶数标记颜色
     * @param oddColor   奇数标记颜色
     */
    public void setBizFlags(ArrayList<String> flags, int evenColor, int oddColor) {
        // Removes earlier tags, keeping the container's last child, then adds each flag at the
        // front. Flags A and B therefore show as B, A. Colors alternate by index: even indexes use
        // evenColor and odd ones oddColor.
        LinearLayout flagLayout = getHeader().getTitleView().getSecondTitleViewContainer();
        // 移除之前的标记
        while (flagLayout.getChildCount() > 1) {
            flagLayout.removeViewAt(0);
        }
        // An empty or null list only clears the old tags and leaves the container's visibility
        // unchanged.
        if (flags == null || flags.size() == 0) {
            return;
        } else {
            for (int i = 0; i < flags.size(); i++) {
                int color = (i % 2 == 0) ? evenColor : oddColor;
                addFlag(flags.get(i), color);
            }
        }
        flagLayout.setVisibility(View.VISIBLE);
    }


    public void setBizFlags(ArrayList<String> flags) {
        // Both colors unset, so every tag gets the drawable background.
        setBizFlags(flags, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }



    public void setBottomData(Object data) {

    }


    @Override
    public void setTimerInterval() {
        // Sets the shared timer's interval to the configured refresh time.
        QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
    }


    /**
     * 美股显示盘后
     */
    public void setUsStockCloseMarketData(Realtime realtime) {
        // Shows the after-hours price, change and percent for US stocks, or a no-data text when
        // the after-hours price is not positive. realtime must be non-null.
        if (null == mClosemarketforusrl) {
            return;
        }
        if (null == mClosemarketforustv) {
            mClosemarketforustv = (TextView) mClosemarketforusrl
                    .findViewById(ResUtil.getID(mContext, "closemarket_for_ustv"));
        }
        if (null == mClosemarketforustv) {
            return;
        }

        // 如果盘后价格有返回，显示
        double closePrice = realtime.getBeforeAfterPrice();

        // The base is the latest price, or the previous close when the latest is 0. After-hours
        // 10.5 against 10 gives a change of 0.5 and 0.05 as a percent; a base of 0 shows the
        // null-price text.
        if (closePrice > 0) {
            // 最新价
            double newPrice = realtime.getNewPrice();
            if (0.0 == newPrice) {
                newPrice = realtime.getPreClosePrice();
            }
            // 涨跌额
            double rise = closePrice - newPrice;

            // 涨跌幅
            String closemarket;
            if (newPrice != 0.0) {
                closemarket = QWFormatUtils
                        .formatPercent(rise / newPrice);
            } else {
                closemarket = getString(ResUtil.getStringId(mContext,
                        "qii_quote_price_null"));
            }

            int textColor = ColorUtils.getColor(closePrice, newPrice);

            mClosemarketforustv.setTextColor(textColor);
            String value;
            value = "盘后" + "     " + QWFormatUtils.format(3, closePrice)
                    + "     "
                    + QWFormatUtils.format(3, rise) + "     " + closemarket;
            mClosemarketforustv.setText(value);
        } else {
            mClosemarketforustv.setTextColor(ColorUtils.getColor(0f, 0f));
            mClosemarketforustv.setText("无盘后数据");
        }
    }


	protected void showCustomStockInfo(String url) {
		// Shows the custom web page for a configured URL, removing the current custom view from
		// the container first. A new view replaces (#stockCode) and (#codeType) and loads remote
		// addresses directly, or local ones from the app's files directory under data/. Cached
		// views keep the stock they were built for.
		if (mCustomStockInfoView != null) {
			mFrameContainer.removeView(mCustomStockInfoView);
			mCustomStockInfoView = null;
		}

		mCustomStockInfoView = mCustomStockInfoViewCache.get(url);
		if (mCustomStockInfoView == null) {
			String temp = url.replace("(#stockCode)",
					mStock.getStockCode()).replace("(#codeType)",
					mStock.getCodeType());
			boolean remote = temp.startsWith("http://") || temp.startsWith("https://");
			mCustomStockInfoView = new WebView(this);
			WebSettings settings = mCustomStockInfoView.getSettings();
			settings.setJavaScriptEnabled(true);
			// File access is allowed only for local pages; universal file access is then turned on
			// by reflection on newer platforms.
			settings.setAllowFileAccess(!remote);// 让webview支持js下直接访问本地文件
			/* 让webview 支持js 直接访问 本地文件 */
			try {
				if (!remote && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					Method m = mCustomStockInfoView.getSettings().getClass()
							.getMethod("setAllowUniversalAccessFromFileURLs",
									new Class[] { boolean.class });
					if (m != null) {
						m.invoke(mCustomStockInfoView.getSettings(),
								new Object[] { true });
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			mCustomStockInfoView.setWebViewClient(new FinishLoadWebViewClient(this));

			mCustomStockInfoViewCache.put(url, mCustomStockInfoView);

			if (remote) {
				mCustomStockInfoView.loadUrl(temp);
			} else {
				mCustomStockInfoView
						.loadUrl("file://"
								+ mContext.getApplicationContext().getFilesDir()
										.getAbsolutePath() + "/data/" + temp);
			}
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mFrameContainer.addView(mCustomStockInfoView, params);
	}


	/**
	 * 隐藏其它内容后显示网页
	 * @param page 网页地址
	 */
	public void showFansiRelatedInfo(String page) {
		// Hides the list, prompt, panels and progress bar, then loads the page in a new web view.
		if (mCommonLoadingMoreTV != null)
			mCommonLoadingMoreTV.setVisibility(View.GONE);
		if (mCommonLoadingMoreUpLine != null)
			mCommonLoadingMoreUpLine.setVisibility(View.GONE);
		if (mInfoListView != null)
			mInfoListView.setVisibility(View.GONE);
		if (mStockMeansWidget != null)
			mStockMeansWidget.setVisibility(View.GONE);
		if (mStockFinalWidget != null)
			mStockFinalWidget.setVisibility(View.GONE);
		if (qii_stock_fund_flow_stub_identify != null) // 资金流向
			qii_stock_fund_flow_stub_identify.setVisibility(View.GONE);
		if (mRefreshLoadingPb != null)
			mRefreshLoadingPb.setVisibility(View.GONE);
		showFansiStockInfo(page);
	}


	/**
	 * 在webview中加载网页
	 * @param url 网页地址
	 */
	protected void showFansiStockInfo(String url) {
		// Always builds a new 500 dp tall web view for the page, replacing the current custom
		// view. The resize client receives the same layout params object.
		if (mCustomStockInfoView != null) {
			mFrameContainer.removeView(mCustomStockInfoView);
			mCustomStockInfoView = null;
		}
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mCustomStockInfoView = new WebView(this);
		params.height = GmuUtils.dip2px(this, 500.0F);// 设置webview 高度
		// A page counts as local when it starts with "file:", in any case; only then is file
		// access allowed.
		boolean localPage = url != null && url.regionMatches(true, 0, "file:", 0, 5);
		WebSettings settings = mCustomStockInfoView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(localPage);// 让webview支持js下直接访问本地文件
		settings.setSupportZoom(true); // 允许的缩放
		settings.setAllowContentAccess(true);
		if (localPage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowFileAccessFromFileURLs(true);
		}
		settings.setAllowFileAccess(localPage);
		mCustomStockInfoView
				.setDownloadListener(new FansiStockInfoDownloadListener(this));
		/* 让webview 支持js 直接访问 本地文件 */
		try {
			if (localPage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				Method m = mCustomStockInfoView.getSettings().getClass()
						.getMethod("setAllowUniversalAccessFromFileURLs",
								new Class[] { boolean.class });
				if (m != null) {
					m.invoke(mCustomStockInfoView.getSettings(),
							new Object[] { true });
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		mCustomStockInfoView.setWebViewClient(new WebViewResizeClient(this,
				params));
		mFrameContainer.addView(mCustomStockInfoView, params);
		mCustomStockInfoView.setVisibility(View.VISIBLE);
		mCustomStockInfoView.loadUrl(url);
	}


	/**
	 * 显示指标切换界面
	 */
	public void showFocusInfoWin() {
		// Shows the focus info window and hides the quote bar and divider; the outside focus lines
		// are shown with it.
		if (!mFocusInfoWidget.isShown()) {
			mFocusInfoWidget.setVisibility(View.VISIBLE);
			if (isOutsideFocusLine) {
				if (mFocuslineFl != null) {
					mFocuslineFl.setVisibility(View.VISIBLE);
				}
			}
			mQuoteBar.setVisibility(View.GONE);
			mDetailDivbig.setVisibility(View.GONE);
		}
	}


	/** 显示MA */
	public void showMa() {
		// Shows the three MA labels; they exist only in outside focus-line mode.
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
	 * 美股的公司信息，和一些信息搜不到时候需要
	 * 
	 * @param type
	 */
	protected void showUsHkIndexFundBondStockInfo(final int type) {
		// Types 8, 14 and 11 use native panels: US finance, US company data and futures contract
		// details, each with its own request. Other types load the bundled company page in a web
		// view built once. That web view's client keeps the type it was created with; later calls
		// only reload the page.
		getHeader().setOnClickListener(new EmptyClickListener(this));
		if (type == 14
				|| type == 8
				|| type == 11) {
			if (usinfo_contentll != null) {
				usinfo_contentll.setVisibility(View.VISIBLE);
			}
			if (type == 8) {
				mDataCenter.loadNewUSStockFinance(mStock, "", -1, 12,
						mHandler, 0L);

				usinfo_1_viewstub.setVisibility(View.VISIBLE);
				usinfo_2_viewstub.setVisibility(View.GONE);
			}
			if (type == 14) {
				mDataCenter.loadNewUSStockCompanyInfo(mStock, mHandler, 0L);
				usinfo_2_viewstub.setVisibility(View.VISIBLE);
				usinfo_1_viewstub.setVisibility(View.GONE);
			}
			if (type == 11) {
				/** 请求期货基本资料数据信息 */
				mDataCenter.loadNewFurtureContractInfo(mStock, mHandler);
				// The futures stub is inflated only on the first call; later calls reuse the
				// inflated view.
				ViewStub stub_furtureinfo = (ViewStub) findViewById(ResUtil
						.getID(mContext, "furtureinfo"));
				if (furture_info_subview == null)
					furture_info_subview = (LinearLayout) stub_furtureinfo
							.inflate();

			}

		} else {
			if (usinfo_contentll != null) {
				usinfo_contentll.setVisibility(View.GONE);
			}
			if (mUsStockInfoView == null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				mUsStockInfoView = new WebView(this);

				WebSettings settings = mUsStockInfoView.getSettings();
				settings.setJavaScriptEnabled(true);
				settings.setAllowFileAccess(true);// 让webview支持js下直接访问本地文件
				/* 让webview 支持js 直接访问 本地文件 */
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						Method m = mUsStockInfoView.getSettings().getClass()
								.getMethod(
										"setAllowUniversalAccessFromFileURLs",
										new Class[] { boolean.class });
						if (m != null) {
							m.invoke(mUsStockInfoView.getSettings(),
									new Object[] { true });
						}
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}

				mUsStockInfoView
						.setWebViewClient(new StockInfoWebViewClient(this, type));

				mFrameContainer.addView(mUsStockInfoView, params);
			}
			String url = "file:///android_asset/www/" + "cmpInfo.html";
			mUsStockInfoView.loadUrl(url);
		}
	}


	protected boolean startActivity(final Stock stock) {
		// Opens another stock page at most once per two seconds; a runnable posted on every call
		// clears the flag. A null stock or a call within the window returns false. The current
		// screen closes unless the new stock is a block.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mActivityOpenning = false;
			}
		}, 2000);
		if (stock == null) {
			return false;
		}
		if (mActivityOpenning == false) {
			mActivityOpenning = true;
			LogUtils.d("startActivity", "startActivity code: " + stock.getStockCode());
			StockPageManager.openStockPage(this, stock, null);

			if (!QWQuoteBase.isBlock(stock)) {
				if (stock != null && !isFinishing()) {
					finish();
				}
			}
		} else {
			return false;
		}
		return true;
	}


	/** 订阅level2行情 */
	public void subscribeforlevel2(Stock stock) {
		// Subscribes mLevel2Handler to level-2 data for the stock through that stock's data
		// center.
		IDataCenter dataCenter = DataCenterFactory
				.getDataCenter(this, stock);
		dataCenter.addSubscriber(mLevel2Handler, stock, 4001);
	}


	/** 取消订阅level2行情 */
	public void unSubscribeforlevel2(Stock stock) {
		IDataCenter dataCenter = DataCenterFactory
				.getDataCenter(this, stock);
		// Removes the mLevel2Handler subscription added by subscribeforlevel2.
		dataCenter.removeSubscriber(mLevel2Handler, stock, 4001);
	}


	/**
	 * 设置是否使用自定义标题栏内容
	 */
	public void useCustomTitleContent(boolean useCustomTitleContent) {
		// Takes effect on the next setPrimaryTitle or changeSecondTitle call; text already shown
		// stays.
		mUseCustomTitleContent = useCustomTitleContent;
	}
}
