package com.wellebex.stockdetailgmu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.widget.QiiAccordionWidget;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockFinalInfoData;
import com.wellebex.quotewidget.item.StockMeansInfoData;
import com.wellebex.quotewidget.item.TradeTime;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;
import com.wellebex.quotewidget.widget.QWStockRealtimeWidget;
import com.wellebex.quotewidget.widget.Qii5DayTrendWidget;
import com.wellebex.quotewidget.widget.QiiButtonGroupHasBG;
import com.wellebex.quotewidget.widget.QiiFocusInfoPorlraitWidget;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiLevel1Widget;
import com.wellebex.quotewidget.widget.QiiLevel2PortraitWidget;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;
import com.wellebex.quotewidget.widget.QiiStockInfoFinalsWidget;
import com.wellebex.quotewidget.widget.QiiStockInfoMeansWidget;
import com.wellebex.quotewidget.widget.QiiStockMoneyFlowWidget;
import com.wellebex.quotewidget.widget.QiiTrendWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwFundNetWorthTouchableView;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwScrollNavigateView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.StockDetailModule;
import com.wellebex.stockdetailgmu.adapter.QiiInfoListAdapter;
import com.wellebex.stockdetailgmu.model.InfoType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiiQuoteStockActivity extends QiiStockBaseActivity implements XScrollView.IXScrollViewListener,
		QWTimer.ITimerCallback, Qw5DayTrendViewTouchable.ISwitchtoLandscape, QwKlineView.IKlineEvent,
		QwKlineView.ISwitchtoLandscape, QwTrendViewTouchable.ISwitchtoLandscape {
	/* Stock parameters */
	protected int mLeadingType;
	/**
	 * This list is static and shared by all instances. It is filled once when the class loads.
	 */
	public static ArrayList<String> mMarketFilterArray;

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
	 * This flag is static, so it is shared across instances.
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
	 * Page numbers start at 1.
	 */
	protected int mCurrentInfoSplitePage = 1;// 浏览页码
	protected ArrayList<QiiInfoListDetails> mNewsList = null;
	protected ArrayList<QiiInfoListDetails> mNoticeList = null;// 公告列表数据
	protected ArrayList<QiiInfoListDetails> mStudyReportList = null;// 研报列表数据
	protected StockFinalInfoData mFinals = null;
	protected StockMeansInfoData mMeans = null;
	protected QiiInfoListAdapter mAdapter = null;
	protected String mStartId = "0";
	protected String[] upInfomation = null;
	protected String[] downInfomation = null;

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

	private JSONArray mGumReportFormArray;
	private JSONArray mGumQuoteChartArray;
	protected JSONArray mGmuQuoteStockInfoViewJsonArray = null;// 配置文件
	protected JSONObject mGmuQuoteStockInfoViewJsonObject = null;
	JSONObject mGmuStyleObj;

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
	boolean isOutsideFocusLine = false;

	boolean mIsKlineDataLoading;

	protected ViewModel mRealtimeViewModel;
	protected QWStockRealtimeWidget mRealtimeWidget;

	protected StockBottomBar mBottomBar = null;
	protected StockDetailModule mGMUCallback = null;

	/**
	 * Starts at 1, the level-1 depth.
	 */
	protected int mLevel = 1;
	protected int mPeroid;

	protected int mGetDataKind = 1;// 五档或一档
	protected boolean mActivityOpenning;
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

	Handler handler_ = new ActivityHandler(this);

	protected Realtime mStockRealtime;// 行情详情数据

	String stockCodeFansi = "";
	String productNameFansi = "";
	String deviceIdFansi = "";
	/**
	 * Query suffix appended to the info page address.
	 */
	String suffix = "&tg=_blank&n=1&h=0";
	int FansiInfoInitHeightOffset = 10;

	private BroadcastReceiver mLevel2CheckStatusReceiver = new Level2CheckReceiver(this);

	private ViewStub fundFlowViewStub;
	private LinearLayout qii_stock_fund_flow_stub_identify;

	protected Handler mHandler = new Handler(new QuoteMessageHandler(this));

	protected Handler mReplaceTodayTrendFor5DayTrendHandler = new Handler(new TrendMessageCallback(this));

	Handler mLevel2Handler = new Handler(new Level2MessageCallback(this));

	Handler infoParserHandler = new StockInfoErrorHandler(this);

	private Handler mMoneyFlowHandler = new Handler(new FundFlowMessageCallback(this));

	Runnable mDelayedRunnableForInit = new LevelSwitchRunnable(this);

	// column header 's listener
	QwScrollNavigateView.CommonColumnHeaderListener commonColumnHeaderListener = new ColumnHeaderLoadListener(this);

	protected int mChartId;

	/**
	 * One WebView is kept per key so that switching tabs can reuse a loaded page.
	 */
	private Map<String, WebView> mCustomStockInfoViewCache = new HashMap<>();
	private boolean mUseCustomStockInfoContent;
	private boolean mCanShowCustomStockInfoContent;
	private String[] mCustomStockInfoContent;
	private String mNoticeStartId = "0";
	private String mStudyReportStartId = "0";

	protected ArrayList<String> mStockSpecialMarketFlags;
	private AdapterView.OnItemClickListener mInfoListOnItemClickListener = new InfoListItemClickListener2(this);
	private View.OnClickListener mLoadingMoreOnClickListener = new InfoMoreClickListener(this);
	private QwTrendViewTouchable.ITrendEvent mTrendEvent = new TrendEventListener(this);

	private Qw5DayTrendViewTouchable.ITrendEvent m5DayTrendEvent = new FiveDayTrendEventListener(this);

	private QwFundNetWorthTouchableView.IFundNetWorthEvent mIFundNetWorthEvent = new FundNetWorthEventListener(this);
	protected GestureDetector.OnGestureListener mGestureChangeActivityListener = new GestureChangeListener(this);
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
	 * Assumed available until a check says otherwise.
	 */
	protected Boolean mHasLevel2Service = true;
	protected Boolean isF10Info = false;

	private Boolean isUseCustomTabMenuStyle = false;
	private Boolean isUseCustomTabMenuColor = false;
	/**
	 * Used only when the custom tab menu colour is enabled.
	 */
	private String customTabMenuColorValue = "#000000";

	int mLevelStatus = 0;

	GmuConfig mainGmuConfig;
	
	private boolean haveLevel2 = false;
	
	public QiiLevel2PortraitWidget.ITranscation mIranscation = new Level2SubscriptionListener(this);

	private Runnable mRefreshRunnable = new RefreshRunnable(this);

	QiiLevel2Widget.ILevel2Widget mLevel2Interface = new Level2WidgetListener(this);
	QiiFocusInfoPorlraitWidget mFocusInfoWidget;

    protected RequestType mCurrentInfoRequestStatus = RequestType.InitRequest;

    /***** Widget ******/
	protected QiiLevel1Widget mLevel1View;
	protected QiiLevel2Widget mLevel2View;

	/**
	 * scrollview
	 */
	private XScrollView mXScrollView ;

    private boolean mUseCustomTitleContent = false;

	private View.OnClickListener onCustomActionBottomBarItemClickListener = new BottomBarItemClickListener(this);

	/**
	 * Builds the period popup only once. Later calls do nothing, so changes to mKLineMinutes after
	 * the first call are not shown. mKLineMinutes must be non-null here.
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
			// Matches on the JSON text of the whole array, in all-caps or all-lowercase form only.
			// Menu order is always 1, 5, 15, 30, 60 minutes, whatever the configured order. An
			// empty array gives an empty menu.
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
			int width = 48;
			// The popup width, not the list view's 58dp, sets the visible width.
			mKLineMinutesPopupWindow = new PopupWindow(mKLineMinutesListView, GmuUtils.dip2px(this, width), ViewGroup.LayoutParams.WRAP_CONTENT);
			mKLineMinutesPopupWindow.setFocusable(true);
			mKLineMinutesPopupWindow.setOutsideTouchable(true);
			// A background drawable is set so that touches outside the popup dismiss it.
			mKLineMinutesPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mKLineMinutesPopupWindow.setOnDismissListener(new KLinePeriodDismissListener(this));
			mKLineMinutesListView.setOnItemClickListener(new KLineMinuteItemClickListener(this, klineMinsAdapter));
		}
	}

	/**
	 * Returns true when the stock's market type starts with any configured entry. SS and SZ are
	 * first mapped to XSHG and XSHE, so an entry "XSHG" matches "XSHG.ESA.M". A null array gives
	 * false.
	 */
	private boolean checkQuoteMarketExist(JSONArray quoteMarkets) throws JSONException {

		if (quoteMarkets != null) {
			int len = quoteMarkets.length();
			// Only the configured entries are upper-cased below, so the stock's code type must
			// already be upper case to match. It must also be non-null.
			String quoteMarket = mStock.getCodeType();

			if (quoteMarket.equals("SS")) {
				quoteMarket = "XSHG";
			} else if (quoteMarket.equals("SZ")) {
				quoteMarket = "XSHE";
			}

			for (int i = 0; i < len; i++) {
				// Each element must be a String, or the cast fails.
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
	 * Integer.MIN_VALUE means no colour was given. In that case the default badge drawable is used
	 * instead of a solid colour. Null or empty text adds nothing.
	 */
	private void addFlag(String specialMarket, int color) {

		if (!TextUtils.isEmpty(specialMarket)) {

			TextView flagTipTextView = new TextView(getActivity());
			flagTipTextView.setText(specialMarket);
			flagTipTextView.setGravity(Gravity.CENTER);
			if (color != Integer.MIN_VALUE) {
				// Clears any drawable background before the solid colour is applied.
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
			// Inserted at index 0, so the most recently added flag is shown first.
			getHeader().getTitleView().getSecondTitleViewContainer().addView(flagTipTextView, 0, rangeLayoutParams1);
		}
	}

	/**
	 * A null list hides the info view and returns null. A type other than news, notice or study
	 * report returns an empty list and stores nothing.
	 */
	private ArrayList<QiiInfoListDetails> buildInfoModel(ArrayList<QiiInfoListDetails> infoList) {
		ArrayList<QiiInfoListDetails> models = new ArrayList<QiiInfoListDetails>();
		if (infoList == null) {
			hideInfoView();
			models = null;
		} else {
			// Fewer than 5 items is taken as the last page, so the load-more prompt is hidden.
			if (infoList.size() < 5) {
				closeLoadingMoreDataClew();
			} else {
				loadingMoreDataClew();
			}
			if (mCurrentInfoType == InfoType.News) {
				// On the initial request the incoming list itself becomes mNewsList. Later
				// requests go through fillInfoModels into a new list.
				if (mCurrentInfoRequestStatus != RequestType.InitRequest) {
					fillInfoModels(models, infoList);
					infoList = models;
				}
				this.mNewsList = infoList;
				models = infoList;
			} else if (mCurrentInfoType == InfoType.Notice) {
				// Notices and study reports always go through fillInfoModels, whatever the request
				// type.
				fillInfoModels(models, infoList);
				mNoticeList = models;
			} else if (mCurrentInfoType == InfoType.StudyReport) {
				fillInfoModels(models, infoList);
				mStudyReportList = models;
			}
		}
		return models;
	}

	private void clearInfoView() {
		mInfoListView.setAdapter(null);
		if (qii_stock_fund_flow_stub_identify != null) {
			qii_stock_fund_flow_stub_identify.setVisibility(View.GONE);
		}
		if (mCustomStockInfoView != null) {
			mCustomStockInfoView.setVisibility(View.GONE);
		}
	}

	private void closeLoadingMoreDataClew() {
		mCommonLoadingMoreTV.setVisibility(View.GONE);
		mCommonLoadingMoreUpLine.setVisibility(View.GONE);
	}

	private void closeProgressClew() {
		// Hides the loading bar only when it is showing. A missing bar is ignored.
		if (mRefreshLoadingPb != null && mRefreshLoadingPb.getVisibility() == View.VISIBLE) {
			mRefreshLoadingPb.setVisibility(View.GONE);
		}
	}

	/**
	 * Total trading minutes of all sessions; open and close times are in HHmm form.
	 */
	final int computeTimes(TrendViewModel model) {
		int minutes;
		// With no trend points the result is 0, even when the model has session times.
		if (model != null && model.getTrendsCount() != 0) {
			minutes = 0;
			for (TradeTime time : model.getOpenCloseTime()) {
				int closeTime = time.getCloseTime();
				int openTime = time.getOpenTime();
				// session runs past midnight
				if (closeTime < openTime) {
					// Worked example for a session that runs past midnight, open 2100 and close
					// 0230: (24 - 21) * 60 + 2 * 60 - 0 + 30 = 330 minutes.
					minutes = minutes + ((24 - openTime / 100) * 60 + closeTime / 100 * 60) - openTime % 100 + closeTime % 100;
					continue;
				}
				// Worked example for a same-day session, open 0930 and close 1130: (11 - 9) * 60 =
				// 120, then 30 - 30 + 120 = 120 minutes, added to the running total.
				int hoursPart = minutes + (closeTime / 100 - openTime / 100) * 60;
				minutes = closeTime % 100 - openTime % 100 + hoursPart;
			}
		} else {
			minutes = 0;
		}
		return minutes;
	}

	final void doCheckLevel2Auth() {
		QuoteUtils.level2UserAuth(this, mLevel2View, mStock);
	}

	/**
	 * Level-1 quotes apply only to stocks that are not US, Hong Kong or index quotes. Those return
	 * without changes.
	 */
	final void doLevel1() {

		if (!QWQuoteBase.isUsStock(mStock) &&
				!QWQuoteBase.isHKStock(mStock) && !QWQuoteBase.isIndex(mStock)) {
            if (null == mLevelDateWidget) {
                return;
            }

			// 1 marks the level-1 depth in mGetDataKind.
			mGetDataKind = 1;

				// 一档
			if (mLevel2View != null) {
				mLevelDateWidget.removeView(mLevel2View);
				mLevel2View = null;
			}

			// The level-1 widget and its titles are built only once. Later calls reuse the
			// existing view.
			if (mLevel1View == null) {
				mLevelChangeBtn.setBackgroundResource(ResUtil.getDrawableId(mContext, "hlsdg_qii_level2_ten_imgbtn"));

				if (QWQuoteBase.isFuture(mStock)) {
					String strBuy = getResources().getString(ResUtil.getStringId(mContext, "hlsdg_qii_level2_five_title_buy"));
					// For futures the buy and sell titles keep only their first two characters.
					// These strings must be at least two characters long.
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

				if (mStock == null) {
					return;
				}

				int titleColor;
				int bidBkColor;
				int bidListHighlightColor;
				int askColor;
				int askListHighlightColor;

				// Colours come from the GMU style object. Keys missing there fall back to whatever
				// GmuConfig returns.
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
			// The divider is shown on every call, even when the level-1 view already existed.
			if (levelDivbig != null) {
				levelDivbig.setVisibility(View.VISIBLE);
			}

		}

	}
}
