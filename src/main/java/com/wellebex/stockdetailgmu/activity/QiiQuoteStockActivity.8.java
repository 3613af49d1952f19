package com.wellebex.stockdetailgmu.activity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.InformationCollection;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView.IXScrollViewListener;
import com.wellebex.quotationbase.consts.QuoteKeys;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockMeansInfoData;
import com.wellebex.quotewidget.kline.StockKline.Item;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWQuoteBase.KLinePeroid;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.utils.QWTimer.ITimerCallback;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.widget.Qii5DayTrendWidget;
import com.wellebex.quotewidget.widget.QiiButtonGroupHasBG;
import com.wellebex.quotewidget.widget.QiiFocusInfoPorlraitWidget;
import com.wellebex.quotewidget.widget.QiiLevel1Widget;
import com.wellebex.quotewidget.widget.QiiLevel2PortraitWidget.ITranscation;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;
import com.wellebex.quotewidget.widget.QiiStockMoneyFlowWidget;
import com.wellebex.quotewidget.widget.QiiTrendWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable.ISwitchtoLandscape;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwKlineView.IKlineEvent;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.StockDetailModule;
import com.wellebex.stockdetailgmu.info.InfoParser;
import com.wellebex.stockdetailgmu.info.InfoType;
import java.util.ArrayList;
import org.json.JSONObject;

public class QiiQuoteStockActivity extends QiiStockBaseActivity implements IXScrollViewListener,
		ITimerCallback, ISwitchtoLandscape, IKlineEvent,
		com.wellebex.quotewidget.widget.QwKlineView.ISwitchtoLandscape,
		com.wellebex.quotewidget.widget.QwTrendViewTouchable.ISwitchtoLandscape {

	protected Context mContext;

	private DisplayMetrics mDisplayM;
	protected LinearLayout containerView;

	protected LinearLayout mFrameContainer;
	protected FrameLayout mChartContainer;
	protected QiiButtonGroupHasBG mQuoteBar;
	
	private LinearLayout usinfo_contentll;
	private LinearLayout usinfo_1_viewstub;
	private LinearLayout usinfo_2_viewstub;
	protected RelativeLayout mClosemarketforusrl;
	protected ImageView mDetailDivbig;
	protected TextView mClosemarketforustv;
	
	private TextView mTextMa5 ;
	private TextView mTextMa10;
	private TextView mTextMa30;
	
	
	// 分时
	protected QiiTrendWidget mTrendView;
	// 5日分时
	protected Qii5DayTrendWidget m5DayTrendView;
	protected Qw5DayTrendViewTouchable mQw5DayTrendView;
	protected QwTrendViewTouchable mQwTrendView;

	// 资金流向
	protected QiiStockMoneyFlowWidget mFundFlowWidget;

	// 行情 level1
	protected QiiLevel1Widget mLevel1View;
	// 行情 level2
	protected QiiLevel2Widget mLevel2View;
	
	protected FrameLayout mLevelDateWidget;//level1、level2容器

	protected InfoType mCurrentInfoType = null;
	protected int mLevel = 1;
	protected StockDetailModule mGMUCallback = null;

	protected PopupWindow mKLineMinutesPopupWindow;

	protected Stock mStock;
	protected Realtime mStockRealtime;
	protected int mPeroid;
	protected int mChartId;
	protected IDataCenter mDataCenter;

	int HALF_SCREEN_WIDTH;

	protected KlineViewModel mKlineViewModel;

	protected ListView mInfoListView;

	boolean isOutsideFocusLine = false;//是否开启外部焦点线
	private FrameLayout mFocuslineFl;
	TextView mFocusHLine;
	TextView mFocusVDLine;//竖着的虚线
	TextView mFocusVLine;
	TextView mFocusTextLine;
	QiiFocusInfoPorlraitWidget mFocusInfoWidget;
	 
	float mHand;

	protected boolean mStopRefreshing;

	public static boolean mContinueUse;

	private boolean mUseCustomTitleContent = false;
	protected Boolean mHasLevel2Service = true;

	private Runnable mRefreshRunnable = new RefreshRunnable(this);
	boolean mHasBottomView = false;
	/**
	 * These handlers use the looper of the thread that constructs the activity.
	 */
	protected Handler mHandler = new Handler(new QuoteHandlerCallback(this));
	Handler infoParserHandler = new InfoParserHandler(this);
	private Handler mMoneyFlowHandler = new Handler(new MoneyFlowHandlerCallback(this));
	GmuConfig mainGmuConfig;
	
	@Override
	protected void onInitPage() {
		mContext = getActivity();

		mGmuStyleObj = mGmuConfig.getStyle();
		// mStock must be filled here first, because the data center and the K-line model below are
		// built from it.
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
		// From here on, resource lookups and widget creation use this activity as the context.
		mContext = this;
		// The page opens on the intraday trend chart, which carries no K-line period.
		mPeroid = -1;
		mHand = 1.0f;
		mChartId = ResUtil.getID(mContext, "hlsdg_qii_bar_trend_button");
		// Level 2 is enabled only when enableLevel2 equals "true", ignoring case. Any other value,
		// null included, disables it.
		if("true".equalsIgnoreCase( AppConfig.getConfig("enableLevel2"))) {
			mHasLevel2Service = true;
		}else {
			mHasLevel2Service = false;
		}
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
		// Integer division: a 1080 px wide screen gives 540, and a 1081 px screen also gives 540.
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
		// An empty value or the text "null" means level 1. Any other value must be a decimal
		// integer, because Integer.valueOf throws otherwise.
		String userLevel = AppConfig.getRuntimeConfig("userlevelstatus");
		if (userLevel.equals("") || userLevel.equals("null")) {
			mLevel = 1;
		} else {
			mLevel = Integer.valueOf(userLevel);
		}
		inintFansiF10RequestParams();
	 
		mLevelDateWidget = (FrameLayout) findViewById(ResUtil.getID(mContext,
				"qii_widget_level_main"));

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
			// The footer is replaced only when the callback supplies a view and a footer exists.
			if (bottom != null && footer != null) {
				footer.removeAllViews();
				footer.addView(bottom);
				mHasBottomView = true;
			}
		}

		
	}
	
	@Override
	public void onKlineModeChanged(int type) {
		// The cached bars are dropped so the new mode is drawn only from freshly loaded data.
		mKlineViewModel.setStockDatas(null);
		loadKlineData(QWQuoteBase.getKlinePeroid(mStock, mPeroid));
	}

	boolean mIsKlineDataLoading;
	@Override
	public void onLeftDataChanged(int left, KlineViewModel model, QwKlineView view) {
		// 向左滑动接近最早数据时，加载更早的K线
		if (left < 100 && !mIsKlineDataLoading ) {
			mIsKlineDataLoading = true;
			ArrayList<Item> historyLineSet = mKlineViewModel.getStockDatas() ;
			if(null != historyLineSet && historyLineSet.size() != 0){
				// Index 0 holds the oldest bar loaded so far, so its date and time anchor the
				// request for earlier data.
				Item lastItem = historyLineSet.get(0);
				mDataCenter.loadKline(mStock, lastItem.getDate(), lastItem.getTime(), mPeroid, 100, mHandler,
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
		// Refreshing stops and the timer is removed, so onTimer cannot fire while paused. onResume
		// registers it again.
		mStopRefreshing = true;
		QWTimer.getInstance().remove(this);
		if (mLevel1View != null) {
		}

		if (mLevel2View != null) {
			/* 取消TCP注册 */
			unSubscribeforlevel2(mStock);
			// Level 2 subscriptions are dropped while paused.
			mIranscation.unsubcriber();
		}
	}

	@Override
	public void onRefresh() {
		// A full reload runs when no realtime snapshot exists yet or its trade status is anything
		// other than 5. Otherwise only onLoad() is called.
		if (mStockRealtime == null
				|| mStockRealtime.getTradeStatus() != 5) {
			loadRealtime(); 
			if (mLevel1View != null) {

				mDataCenter.loadStockTick(mStock, 0, 8, mHandler, null);
			}
			// US stocks and indexes use the touchable trend views. Other stocks use the Qii
			// widgets and also refresh fund flow. In both cases a chart reloads only while it is
			// shown.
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
			// The flag is static, so a failed login check clears it for every instance of this
			// page.
			mContinueUse = false;
		}
		// This only ever sets the flag to true; a hidden footer leaves an earlier true value in
		// place.
		if(getFooter()!=null && getFooter().getVisibility() == View.VISIBLE) {
			mHasBottomView = true;
		}

		loadRealtime();
		// Coming back from landscape is handled once: the flag is reset to "false" before use.
		// mPeroidFromLandScape must then hold an integer, because parseInt throws on an empty or
		// non-numeric value.
		if (!TextUtils.isEmpty(AppConfig.getConfig("isFromLandScape"))) {
			if (AppConfig.getConfig("isFromLandScape").equals("true")) {
				AppConfig.setConfig("isFromLandScape", "false");
				mPeroid = Integer.parseInt( AppConfig.getConfig("mPeroidFromLandScape"));
				// This is the fallback when trendOrKMode is empty or unrecognised: the intraday
				// trend tab.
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
				View item = mQuoteBar.findViewById(mChartId);
				if (item != null) {
					// performClick replays the tab selection through the bar's click listener. For
					// the minutes button this opens the minutes popup, so the popup is dismissed
					// below and the wanted period is applied directly instead.
					item.performClick();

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
					// The chart id is not part of this bar, so the first tab is selected instead.
					mQuoteBar.selectTabItem(0);
				}
			} else {
				// The level widget switch is deferred by 20 ms through a post on mLevelDateWidget.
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
	
	Runnable mDelayedRunnableForInit = new LevelSwitchRunnable(this);

	@Override
	public void onRight1ButtonClicked(View v) {
		onAddMyStockClick();
	}

	JSONObject mGmuStyleObj;
	
	@Override
	protected void onSetContentView(Context context, ViewGroup container) {
		mLayout.getContent().addView(initScrollView(this));

		mainGmuConfig = GmuManager.getInstance().getMainGmuConfig();
	}

	@Override
	public void onTimer() {
		// The refresh updates views and the timer callback may arrive off the UI thread, so the
		// work is posted there.
		runOnUiThread(mRefreshRunnable);
	}

	protected void onViewClick(View v, int id) {
		int viewId = v.getId();
		if (ResUtil.getID(mContext, "hlsdg_qii_bar_kline_period_day_button") == viewId) {
			mPeroid = KLinePeroid.PEROID_DAY;
			mChartId = viewId;
			showKline();
			// The chosen chart is stored in trendOrKMode, and onResume reads it back after a
			// return from landscape.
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
			// -1 marks a non-K-line chart; trend and 5-day trend both use it.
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
			// The popup is created lazily. activeKLineMinutes() must assign
			// mKLineMinutesPopupWindow, or the isShowing() call below fails.
			if (null == mKLineMinutesPopupWindow) {
				activeKLineMinutes();
			}
			if (!mKLineMinutesPopupWindow.isShowing()) {
				TextView textView = (TextView) v.findViewById(QWResUtil.getID(
						mContext, "hlsdb_button_text"));
				changeIcon(textView, 1);

				// The popup drops down under the button label, offset by -6 px horizontally and 16
				// px vertically.
				mKLineMinutesPopupWindow.showAsDropDown(textView, -6, 16);
			}
		} else if (ResUtil.getID(mContext,
				"hlsdg_qii_bar_fund_net_worth_button") == viewId) {
			// Fund net worth leaves mPeroid and trendOrKMode unchanged.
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
		// Every button except the minutes button resets the minutes label to icon state 2 and
		// clears the pop-down flag. The minutes button keeps them so its popup choice stays
		// marked.
		if (viewId != ResUtil.getID(mContext, "hlsdg_qii_bar_kline_period_minutes_button")) {
			TextView textView = (TextView) mQuoteBar.findViewById(ResUtil
					.getID(mContext, "hlsdg_qii_bar_kline_period_minutes_button"))
					.findViewById(ResUtil.getID(mContext, "hlsdb_button_text"));
			changeIcon(textView, 2);
			mQuoteBar.setIsPopDownItemClick(false);
		}
		
	}
	
  
	public ITranscation mIranscation = new Level2SubscriptionListener(this);

	public void parserInfoBaseResponse(String jsonObjStr) {
		// Without a list view the parsed result has nowhere to go, so the no-data hint is shown.
		if (null == mInfoListView) {
			noDataClew();
		} else {
			ArrayList<QiiInfoListDetails> newsList = InfoParser.parseInfo(this,
					infoParserHandler, mCurrentInfoType, jsonObjStr,getRequestHashmapParam_Info());
			showInfoView(buildInfoModel(newsList));
		}
	}

	protected void parserInfoError(String errorMsg) {
		// Only news, notices and study reports show the error text. Errors for means and finals
		// are ignored.
		if (InfoType.News == mCurrentInfoType
				|| InfoType.Notice == mCurrentInfoType
				|| InfoType.StudyReport == mCurrentInfoType) {
			loadingExceptionDataClew(errorMsg);
		} else if (InfoType.Means == mCurrentInfoType) {
		} else if (InfoType.Finals == mCurrentInfoType) {
		}
	}

	public void parserInfoMeanResponse(String jsonObjStr) {
		StockMeansInfoData means = InfoParser.parseMeans(infoParserHandler,
				mCurrentInfoType, jsonObjStr, QWQuoteBase.getDisplayCode(mStock));
		// A null parse result hides the means view. Otherwise the result is kept in mMeans and
		// shown.
		if (means == null) {
			hideStockMeansView();
		} else {
			mMeans = means;
			showStockMeansInfoView(means, true);
		}
	}

	protected StockMeansInfoData mMeans = null;
	private Boolean isUseCustomTabMenuStyle = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector consumes the event only when gestures are enabled, a detector is
		// set and it reports the event as handled. Every other case falls through to the default
		// handling.
		if (QuoteKeys.USE_GESTURE && null != mGestureDetector
				&& mGestureDetector.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	protected GestureDetector mGestureDetector;
}
