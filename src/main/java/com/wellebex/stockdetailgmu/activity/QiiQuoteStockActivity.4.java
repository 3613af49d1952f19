package com.wellebex.stockdetailgmu.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.item.TabItem;
import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.widget.QiiAccordionWidget;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.QWStockRealtimeWidget;
import com.wellebex.quotewidget.widget.Qii5DayTrendWidget;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiTrendWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwFundNetWorthTouchableView;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.adapter.QiiInfoListAdapter;
import com.wellebex.stockdetailgmu.model.InfoType;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stock detail screen: chooses and lazily builds the chart views (K-line, intraday, five-day, fund
 * net worth), the realtime field labels, the bid/offer title row, the index leader list and the
 * news/notice list. Each chart view is created once, added to mChartContainer and then only shown
 * or hidden.
 */
public class QiiQuoteStockActivity extends QiiStockBaseActivity implements XScrollView.IXScrollViewListener,
		QWTimer.ITimerCallback, Qw5DayTrendViewTouchable.ISwitchtoLandscape, QwKlineView.IKlineEvent,
		QwKlineView.ISwitchtoLandscape, QwTrendViewTouchable.ISwitchtoLandscape {

	protected Context mContext;

	/**
	 * The value 7 selects the falling leaders in showIndexLeadStocks; any other value selects the
	 * rising leaders.
	 */
	protected int mLeadingType;

	protected FrameLayout mChartContainer;
	protected ListView mInfoListView;
	protected LinearLayout mFrameContainer;

	private boolean mUseCustomTitleContent = false;

	protected Realtime mStockRealtime;

	// GMU展示的字段数组
	private JSONArray mGumReportFormArray;

	// 主GMU配置
	GmuConfig mainGmuConfig;

	JSONObject mGmuStyleObj;

	protected Stock mStock;

	// 当前信息类型
	protected InfoType mCurrentInfoType = null;

	protected QwKlineView mKlineView;
	protected KlineViewModel mKlineViewModel;
	protected QwTrendViewTouchable mQwTrendView;
	protected Qw5DayTrendViewTouchable mQw5DayTrendView;
	protected QiiTrendWidget mTrendView;
	protected Qii5DayTrendWidget m5DayTrendView;
	protected TrendViewModel m5DayTrendViewModel;

	protected QWStockRealtimeWidget mRealtimeWidget;

	protected QiiAccordionWidget mIndexLeadAccordion;

	protected QiiFundNetWorthWidget mFundNetWorthView;

	protected QiiInfoListAdapter mAdapter = null;

	// 显示周期
	protected int mPeroid;

	// 信息的请求状态
	protected RequestType mCurrentInfoRequestStatus = RequestType.InitRequest;

	/**
	 * Page numbers start at 1 and are sent with each information request.
	 */
	protected int mCurrentInfoSplitePage = 1;

	protected LinearLayout mLevelTitle;
	protected TextView mLevelTitleBuy;
	protected TextView mLevelTitleSell;
	protected ImageView mLevelChangeBtn; // 档位变换按钮
	protected LinearLayout mRefreshLoadingPb;

	protected View mCommonLoadingMoreUpLine;
	protected TextView mCommonLoadingMoreTV;
	protected String[] upInfomation = null;

	protected String[] downInfomation = null;


	private AdapterView.OnItemClickListener mInfoListOnItemClickListener = new InfoListItemClickListener2(this);

	private Qw5DayTrendViewTouchable.ITrendEvent m5DayTrendEvent = new FiveDayTrendEventListener(this);

	private QwFundNetWorthTouchableView.IFundNetWorthEvent mIFundNetWorthEvent = new FundNetWorthEventListener(this);

	/**
	 * Read only when a chart view is first created, so changing it later does not affect charts
	 * that already exist.
	 */
	boolean isOutsideFocusLine = false;

	/***
	 * 请求信息列表
	 */
	private void sendInfoRequest() {
		// The loading indicator and "load more" reset happen only for the first request or a type
		// switch. Page requests leave them alone.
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

		// The news path is the default. Notices use the v3 path only when mRequestFuncNum is
		// "notices". Means and Finals share the query path.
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
		// The arguments are the current page, the page size and the chosen path.
		new InfomationRequestTask(this,this).execute(this, "getInfomation", mCurrentInfoSplitePage, QuoteUtils.LIST_ITEM_NUM,
				requestPath);
	}

	private void setBidOfferDataTitles() {
		mLevelTitle = (LinearLayout) findViewById(ResUtil.getID(mContext, "ten_buy_sell_title"));
		// 设置买卖盘背景
		int mBackgroundColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "backgroundColor");
		int textColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "infoTextColor");
		// Integer.MIN_VALUE means the style does not set a background color, so the layout's own
		// background is kept.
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
			// The click listener is set only when enableLevel2 is present and true. A missing or
			// false value hides the button. A non-boolean value throws and leaves the button
			// untouched.
			if(gmuConfig.getConfig().has("enableLevel2") && (!gmuConfig.getConfig().has("enableLevel2") || gmuConfig.getConfig().getBoolean("enableLevel2"))){
				mLevelChangeBtn.setOnClickListener(new LevelChangeClickListener(this));
			}else{
				mLevelChangeBtn.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs after the enableLevel2 check, so futures and NEEQ stocks always hide the
		// button, whatever the configuration says.
		if(QWQuoteBase.isCommdityFuture(mStock)|| QWQuoteBase.isFinanceFuture(mStock)||(QWQuoteBase.isNeeqBlock(mStock))){
			// 期货和三板隐藏按钮
		    mLevelChangeBtn.setVisibility(View.GONE);
		}
		
		//五档盘口  美股，港股，指数不显示
		if(QWQuoteBase.isHKStock(mStock)||QWQuoteBase.isUsStock(mStock)||QWQuoteBase.isIndex(mStock)){
			// For HK, US and index quotes the whole title row and its divider are hidden, not just
			// the switch button.
			mLevelTitle.setVisibility(View.GONE);
			ImageView view = (ImageView) findViewById(ResUtil.getID(mContext, "quote_detail_divbig2"));
			if(null!=view){
				view.setVisibility(View.GONE);
			}
		}
		
	}

	private void setKlineTechType() {
        String value = AppConfig.getConfig("kline_technical_indicator_type");
        if (!TextUtils.isEmpty(value) && mKlineView != null) {
        	// valueOf throws IllegalArgumentException if the configured value is not exactly the
        	// name of a TechnicalIndicatorType constant.
        	mKlineView.setTechnicalIndicatorType(QwKlineView.TechnicalIndicatorType.valueOf(value));
        }
    }
	
	final void setPrimaryTitle() {
    	// Once a custom title is in use, it is never overwritten with the name and code.
    	if ( !mUseCustomTitleContent ) {
    		this.setTitle(mStock.getStockName() + "(" + QWQuoteBase.getDisplayCode(mStock) + ")");
    	}
    }

	/**
	 * 显示周期为5日的图形
	 */
	private void show5DayTrend() {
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
		// Indexes and US stocks use the touchable view directly. All other stocks use the widget
		// wrapper, with its bid/offer list hidden.
		if (QWQuoteBase.isIndex(mStock) || QWQuoteBase.isUsStock(mStock)) {
			// Listeners and the focus-line mode are set only when the view is created. Later calls
			// just show the view and reload its data.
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

	/**
	 * Labels are assigned only while mRealtimeWidget is null, so once the widget exists these
	 * arrays are never replaced. Every branch fills 4 upper and 6 lower labels.
	 */
	private void showDefaultRealtime() {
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
					// HK indexes get their own label set. Other indexes fall through to the
					// general index labels.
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
		// Only views that are currently showing are hidden.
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

		// The widget is set up with mStock only on first creation. Data is reloaded on every call.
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
		loadFundNetWorthData();
	}

	private void showGmuRealtime() {
		boolean isExist = false;
		int length = mGumReportFormArray.length();
		try {
			for (int i = 0; i < length; i++) {
				Object stockObj = mGumReportFormArray.get(i);
				// org.json stores JSON nulls as JSONObject.NULL, whose string form is "null", so
				// those entries are skipped.
				if (stockObj != null && !stockObj.toString().equals("null")) {
					JSONObject tmpObj = (JSONObject) stockObj;
					// isExist is reassigned for every entry, so after the loop it holds the result
					// for the last entry checked, or for the entry where an exception ended the
					// loop.
					isExist = checkQuoteMarketExist(tmpObj.getJSONArray("markets"));
					if (isExist) {

						JSONArray fieldsArray = tmpObj.getJSONArray("fields");
						if (fieldsArray != null) {
							String field;
							int fieldsLength = fieldsArray.length();
							upInfomation = new String[4];

							// The first four configured fields fill the upper row and the rest
							// fill the lower row. For example, 10 fields give 4 upper labels and 6
							// lower labels.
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
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The built-in labels are used only when no configured entry matched the stock's market.
		if (!isExist) {
			showDefaultRealtime();
		}
	}

	/**
	 * 加载领涨/领跌数据
	 */
	final void showIndexLeadStocks() {
		if (mStockRealtime == null)
			return;
		// realtimeDatas stays null unless realtime data has arrived, and then nothing is built.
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

			// The accordion is built once, and it is added to mFrameContainer only if the first
			// list it receives is non-empty. Later calls only replace its view models.
			if (mIndexLeadAccordion == null) {
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				TabItem.WidgetItem widgetItem = new TabItem.WidgetItem();
				widgetItem.display = new TabItem.Display();
				// Shows at most 10 leaders, with no "more" entry and no title.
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
		// A null list or a missing ListView shows the no-data prompt. An empty list still installs
		// an empty adapter.
		if (detailList == null || mInfoListView == null) {
			noDataClew();
			return;
		}

		// A new adapter is created on every call, so items from any earlier result are dropped
		// rather than appended.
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
		// Sizes the ListView to the total height of its rows so that the whole list appears inside
		// the page's scroll view.
		QWResUtil.setListViewHeightBasedOnChildren(mInfoListView);
	}

	/**
	 * 显示k线图
	 */
	private void showKline() {
		// -1 means no period has been chosen yet, so the day period is used.
		if (-1 == mPeroid) {
			mPeroid = QWQuoteBase.KLinePeroid.PEROID_DAY;
		}
		// Converts the period into the value loadKlineData expects for this stock.
		int klineMiN = QWQuoteBase.getKlinePeroid(mStock, mPeroid);

		if (mKlineView == null) {
			mKlineView = new QwKlineView(QiiQuoteStockActivity.this);
			mChartContainer.addView(mKlineView);
			mKlineView.setData(mKlineViewModel);

			if (mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)) { // 美股
				try {
					JSONObject gmuCfg = mainGmuConfig.getConfig();
					// US K-lines show Beijing time only when localTimeZone is exactly "CCT". A
					// missing or different value keeps market time.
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

		// Clears the previous period's data so it is not drawn while loadKlineData fetches the new
		// period.
		mKlineViewModel.setStockDatas(null);
		mKlineView.setVisibility(View.VISIBLE);
		mKlineView.invalidate();
		loadKlineData(klineMiN);
	}
}
