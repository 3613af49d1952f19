package com.wellebex.stockdetailgmu.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.utils.ResUtil.ResType;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView.IXScrollViewListener;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.Stock.ProductType;
import com.wellebex.quotewidget.item.StockFinalInfoData;
import com.wellebex.quotewidget.item.StockMeansInfoData;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer.ITimerCallback;
import com.wellebex.quotewidget.viewmodel.StockFinalInfoViewModel;
import com.wellebex.quotewidget.viewmodel.StockMeansInfoViewModel;
import com.wellebex.quotewidget.widget.QWStockRealtimeWidget;
import com.wellebex.quotewidget.widget.QWStockRealtimeWidget.StockRelatedBlockI;
import com.wellebex.quotewidget.widget.QiiButtonGroupHasBG;
import com.wellebex.quotewidget.widget.QiiStockInfoFinalsWidget;
import com.wellebex.quotewidget.widget.QiiStockInfoMeansWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwScrollNavigateView;
import com.wellebex.quotewidget.widget.QwScrollNavigateView.CommonColumnHeaderListener;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is the stock detail screen. It builds the realtime quote widget, the chart switch bar and
 * the lower info sections, and it handles the landscape switch from the trend and K-line views.
 */
public class QiiQuoteStockActivity extends QiiStockBaseActivity implements
		IXScrollViewListener, ITimerCallback, Qw5DayTrendViewTouchable.ISwitchtoLandscape, QwKlineView.IKlineEvent,
		QwKlineView.ISwitchtoLandscape, QwTrendViewTouchable.ISwitchtoLandscape {

	protected Context mContext;

	protected LinearLayout mFrameContainer;
	protected QWStockRealtimeWidget mRealtimeWidget;
	
	protected QwScrollNavigateView mScrollNavigateView;
	protected QiiStockInfoMeansWidget mStockMeansWidget;
	
	protected QiiStockInfoFinalsWidget mStockFinalWidget;
	protected TextView mStockF10InfoView;

	protected Stock mStock;

	protected LinearLayout mRefreshLoadingPb;
	protected TextView mCommonLoadingMoreTV;
	protected View mCommonLoadingMoreUpLine;
	protected ListView  mInfoListView;
	
	/**
	 * 是否显示F10信息
	 */
	protected Boolean isF10Info = false;
	/**
	 * 报价图表切换栏
	 */
	protected QiiButtonGroupHasBG mQuoteBar;

	JSONObject mGmuStyleObj;

	/**
	 * 个股信息视图配置对象
	 */
	protected JSONObject mGmuQuoteStockInfoViewJsonObject = null;
	/**
	 * 从配置表上获取的报表模板
	 */
	private JSONArray mGumReportFormArray;
	/** 是否使用定制的个股信息显示内容 */
	private boolean mUseCustomStockInfoContent = false;
	/** 是否可以显示定制的个股信息 */
	private boolean mCanShowCustomStockInfoContent = false;
	/** 需要定制显示的个股信息选项名称list */
	private String[] mCustomStockInfoContent = null;
	/** 股票实时信息--上涨下跌显示字段 */
	protected String[] upInfomation = null;
	protected String[] downInfomation = null;
	/** 是否使用可定制的详情页菜单样式 */
	private Boolean isUseCustomTabMenuStyle = false;
	/** 是否改变详情页菜单的颜色 */
	private Boolean isUseCustomTabMenuColor = false;
	/** 详情页菜单的颜色 */
	private String customTabMenuColorValue = "#000000";
	
	// 相关板块的监听器
	StockRelatedBlockI mStockRelatedBlockI = new RelatedBlockNavigator(this);
	CommonColumnHeaderListener commonColumnHeaderListener = new ColumnHeaderLoadListener(this);

	private View.OnClickListener mLoadingMoreOnClickListener = new InfoMoreClickListener(this);
	
	/**
	 * 设置实时行情显示数据
	 */
	private void showRealtime() {
		
		// 使用显示表--默认显示表显示
		if (mGumReportFormArray == null) {
			showDefaultRealtime();

		} else {
			showGmuRealtime();

		}

		// 加载实时报价 深股通港股通
		boolean openGshhgt = isHkHsStock(mStock , mGmuConfig.getConfig());
		QWStockRealtimeWidget realtime = new QWStockRealtimeWidget(this, upInfomation, downInfomation, 3,openGshhgt,true);
		
		// Funds never show the related-block button.
		if (ProductType.PRODUCT_FUND == mStock.getProductType()) {
			realtime.getStockRelatedBlockBtnLayout().setVisibility(View.GONE);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		realtime.setLayoutParams(params);
		// Index 0 puts the realtime widget above any views already in the container.
		mFrameContainer.addView(realtime, 0);
		this.mRealtimeWidget = realtime;
		// 设置个股详情实时行情字段颜色

		if (mGmuConfig != null) {
			// The configured field colors are set before initTextValueAndColor is called, so that
			// call runs with them already in place.
			int mStockFieldNameColor = mGmuConfig
					.getStyleColor("stockFieldNameColor");
			int mStockFieldValueColor = mGmuConfig
					.getStyleColor("stockFieldValueColor");
			mRealtimeWidget.setStockFieldNameColor(mStockFieldNameColor);
			mRealtimeWidget.setStockFieldValueColor(
					mStockFieldValueColor);

		}

		mRealtimeWidget.initTextValueAndColor();
		// Only stocks that pass isHkHsStock get a clickable realtime widget with related-block
		// navigation.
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
		// Old children are cleared first so repeated refreshes do not stack rows.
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
		
		HashMap<String, Object> otherTypeResultMap = QWQuoteBase
				.getOtherStockTypeResult(mStock);
		boolean isOtherType = false;
		if (otherTypeResultMap != null) {
			isOtherType = (Boolean) otherTypeResultMap.get("type");
			((Integer) otherTypeResultMap.get("flag")).intValue();
		}
		
		LinearLayout stub = null;
		// Custom content hides the stub. A non-index stock that is not an "other" type shows the
		// stub. For "other" types only the empty view is hidden, and for indexes nothing is
		// changed, so stub stays null.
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

		// Integer.MIN_VALUE means no color is configured. It stays in place when mGmuConfig is
		// null or the style has no value, and the resource color is used in that case.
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
			// These settings apply whether or not the custom tab menu style is used.
			mScrollNavigateView.setBackgroundColor(backGroundColor);
			mScrollNavigateView.setScroll(false);
			mScrollNavigateView.setMaxItemOneLine(5);
		
		mScrollNavigateView.setType("StockInfo");
		
		// F10 mode loads the title list first, then the item at index 0. It does not set up custom
		// or normal column headers.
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
				// When custom content may not be shown, the dividers are hidden and the navigation
				// view gets no headers, no build and no listener.
				if (mCanShowCustomStockInfoContent) {
					ArrayList<RankHeader> columnHeaders = getCustomStockInfoColumnHeaderList(mGmuQuoteStockInfoViewJsonObject);
					if(bigdiv != null){bigdiv.setVisibility(View.VISIBLE);}//顶部大分割线
					if(smalldiv != null){smalldiv.setVisibility(View.VISIBLE);}//导航下面小分割线
					mScrollNavigateView.setColumnHeader(columnHeaders);
					mScrollNavigateView.buildScrollNavigateView();
					mScrollNavigateView.setCommonColumnHeaderListener(commonColumnHeaderListener);
					// Only the first custom item is shown at start. A null or empty list shows
					// nothing.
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
				// A single header that is the index-info title has nothing to switch between. The
				// navigation bar and both dividers are hidden, but the view is still built below.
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
		// Selector and divider colors are replaced only when the style defines them. Otherwise the
		// list keeps its own.
		if (tabColor != Integer.MIN_VALUE) {
			ColorDrawable colorDrawable = new ColorDrawable();
			colorDrawable.setColor(tabColor);
			mInfoListView.setSelector(colorDrawable);
		}
		if (tabViewNormal != Integer.MIN_VALUE) {
			ColorDrawable colorDrawable = new ColorDrawable();
			colorDrawable.setColor(tabViewNormal);
			mInfoListView.setDivider(colorDrawable);
			// The divider is 1dp, converted to pixels for the current screen density.
			mInfoListView.setDividerHeight(GmuUtils.dip2px(mContext, 1.0F));
		}

		// Clicking the first header loads its content on first display. An empty or null header
		// list leaves the section without an initial load.
		if (mScrollNavigateView.getColumnHeader() != null  
				&& mScrollNavigateView.getColumnHeader().size() > 0 
				&& mScrollNavigateView.getColumnHeader().get(0) != null){
			performFirstClick(((RankHeader) mScrollNavigateView.getColumnHeader().get(0)).getValue());
		}
	}

	/**
	 * 通过服务端返回的数据刷新个股的公司信息
	 */
	private void showStockMeansInfoView(StockMeansInfoData meansData, boolean isHistoryNotice) {
		// Old children are cleared first so repeated refreshes do not stack rows. The colors here
		// come from mGmuStyleObj, while the financial view reads them from mGmuConfig.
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
		int qiibutton_color = getResources().getColor(ResUtil.getColorId(mContext, "hlsdg_white_c"));
		int white = getResources().getColor(ResUtil.getColorId(mContext, "hlsdg_app_navi_bar_font_color"));

		/**
		 * 从gmu的json中读取tab菜单的字体颜色
		 */
		if (mGmuStyleObj != null) {
			// When the style object exists, its values replace both resource defaults.
			qiibutton_color = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "tabViewSelectedTextColoe2");
			white = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "tabViewTextColor");
		}
		/**
		 * 如果开启了可定制的详情页菜单样式且改变颜色，选中颜色从配置中取
		 */
		if(isUseCustomTabMenuStyle && isUseCustomTabMenuColor){
			// This runs after the GMU style values, so the custom menu color always wins for the
			// selected text. Color.parseColor throws IllegalArgumentException if
			// customTabMenuColorValue is not a valid color string such as "#000000".
			qiibutton_color =  Color.parseColor(customTabMenuColorValue);
		}

		// An empty or null quoteChart adds four buttons: trend, day, week and month. Any other
		// value adds the one button whose name matches, ignoring case. An unknown name adds no
		// button, but the background is still applied.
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
		// The tab background is changed only when backgroundColor is configured.
		int backgroutColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj,"backgroundColor");
		if (backgroutColor != Integer.MIN_VALUE) {
			mQuoteBar.setTabBackgroundColor(backgroutColor);
		}
	}
}
