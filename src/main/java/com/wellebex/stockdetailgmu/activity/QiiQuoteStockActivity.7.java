package com.wellebex.stockdetailgmu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.utils.QWTimer.ITimerCallback;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.widget.QiiButtonGroupHasBG;
import com.wellebex.quotewidget.widget.QiiFocusInfoPorlraitWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwKlineView.IKlineEvent;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.model.InfoType;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiiQuoteStockActivity extends QiiStockBaseActivity
	implements XScrollView.IXScrollViewListener, ITimerCallback, Qw5DayTrendViewTouchable.ISwitchtoLandscape, IKlineEvent, QwKlineView.ISwitchtoLandscape, QwTrendViewTouchable.ISwitchtoLandscape
{
	//资讯
	protected InfoType mCurrentInfoType = null;

	protected QiiButtonGroupHasBG mQuoteBar;
	protected ImageView mDetailDivbig;

	QiiFocusInfoPorlraitWidget mFocusInfoWidget;
	// 点击K线时,焦点指到的位置
	TextView mFocusVLine;
	TextView mFocusVDLine;
	TextView mFocusHLine;
	TextView mFocusTextLine;
	private FrameLayout mFocuslineFl;

	private TextView mTextMa5;

	private TextView mTextMa10;

	private TextView mTextMa30;

	boolean isOutsideFocusLine = false;	// K线是否使用外部焦点线

	//资讯分页当前页码
	protected int mCurrentInfoSplitePage = 1;
	//资讯分页  开始序号
	protected String mStartId = "0";
	protected Context mContext;

	private XScrollView mXScrollView;

	private JSONArray mKLineMinutes;

	protected LinearLayout containerView;
	protected IDataCenter mDataCenter;
	protected Stock mStock;
	protected Realtime mStockRealtime;

	protected GestureDetector mGestureDetector;

	// 每手数量，成交量按手显示时作除数
	float mHand;

	JSONObject mGmuStyleObj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private String mNoticeStartId = "0";
	private String mStudyReportStartId = "0";

	private Boolean isUseCustomTabMenuStyle = false;
	private Boolean isUseCustomTabMenuColor = false;
	private String customTabMenuColorValue = "#000000";//16进制颜色字符串

	GmuConfig mainGmuConfig;

	// Fansi F10相关参数
	String stockCodeFansi = "", productNameFansi = "", deviceIdFansi= "";

	protected void loadF10StockInfoTitleList() {
		// When no data center is set, the request is skipped silently.
		if (mDataCenter != null) {
			mDataCenter.loadF10StockInfoTitleList(mStock, mHandler);
		}
	}

	/**
	 * 加载F10资讯
	 */
	protected void loadF10StockInfo(int loadType) {
		if (mDataCenter != null) {
			mDataCenter.loadF10StockInfo(mStock, mHandler, loadType);
		}
	}

	/**
	 * 上一个股票
	 */
	protected Stock getPrevStock() {
		return ApplicationTool.getInstance().getPrevStock(mStock);
	}

	/**
	 * 下一个股票
	 */
	protected Stock getNextStock() {
		return ApplicationTool.getInstance().getNextStock(mStock);
	}

	@Override
	protected void onDestroy() {
		if (mLevel2CheckStatusReceiver != null) {
			// Unregistered before super.onDestroy, so the receiver is removed while the activity
			// is still valid.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mLevel2CheckStatusReceiver);
		}
		super.onDestroy();
	}

	private BroadcastReceiver mLevel2CheckStatusReceiver = new Level2CheckReceiver(this);

	/**
	 * Data center callbacks for F10 and quote loads are delivered to this handler.
	 */
	protected Handler mHandler = new Handler(new QuoteMessageHandler(this));

	// 手势识别器存在时，触摸事件同时交给onTouchEvent处理
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only the result from the normal dispatch is returned. The gesture handling result is
		// ignored, so child views still consume their events.
		boolean handled = super.dispatchTouchEvent(event);
		if (mGestureDetector != null) {
			onTouchEvent(event);
		}
		return handled;
	}

	View initScrollView(Context context) {
		containerView = (LinearLayout) View.inflate(context,
				ResUtil.getLayout(getActivity(), "hlsdg_qii_neeq_quote_stock_refresh_scroll_view"), null);
		containerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mXScrollView = (XScrollView) containerView.findViewById(ResUtil.getID(getActivity(), "scroll_view"));
		// Pull-to-refresh is enabled, while pull-up and automatic loading are disabled.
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
		// Acts only while the focus window is shown. The external focus-line frame is hidden only
		// when external lines are in use.
		if (mFocusInfoWidget.isShown()) {
			mFocusInfoWidget.setVisibility(View.GONE);
			if (isOutsideFocusLine && mFocuslineFl != null)
				mFocuslineFl.setVisibility(View.GONE);
			mQuoteBar.setVisibility(View.VISIBLE);
			mDetailDivbig.setVisibility(View.VISIBLE);
		}
	}

	public void hideMa() {
		// Each MA label is hidden only if currently shown.
		if (mTextMa5.isShown())
			mTextMa5.setVisibility(View.GONE);
		if (mTextMa10.isShown())
			mTextMa10.setVisibility(View.GONE);
		if (mTextMa30.isShown())
			mTextMa30.setVisibility(View.GONE);
	}

	@Override
	public void onFocus(int mFocusIndex, KlineViewModel klineModel, QwKlineView klineView) {
		// An index outside the model is ignored before the focus window is shown.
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
						// The US time conversion runs only for US stocks when the GMU config sets
						// localTimeZone to "CCT". On a parse failure, KDataTime keeps the
						// interface value.
						if (o.getString("localTimeZone").equals("CCT")){

							SimpleDateFormat dateFormatGMTSource = null;
							// The interface separates date and time with two spaces. Intraday bars
							// match this format, while daily bars carry only the date.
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

								if (QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType()) > 0) {//夏令时
									sourceZone = TimeZone.getTimeZone("GMT-4");
								} else {
									sourceZone = TimeZone.getTimeZone("GMT-5");
								}
								targetZone =  TimeZone.getTimeZone("GMT+8");

								// Pure millisecond arithmetic: the formatter parses and formats in
								// the same default zone, so only the difference of raw offsets
								// matters. GMT-5 to GMT+8 adds 13 hours, so 09:30 becomes 22:30;
								// with the summer-time flag (GMT-4) it adds 12 hours. A date-only
								// value parses as 00:00, so it stays on the same day.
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

		// The volume is shown in hands. mHand must be nonzero: float division by zero gives
		// infinity rather than throwing.
		String vol = QWFormatUtils.formatStockVolume(mStock, klineModel.getTotalDealAmount() / mHand);
		double close = klineModel.getClosePrice();
		// The reference price for colouring is the previous bar's close. For index 0 or 1 the
		// current bar's close is used instead.
		if (mFocusIndex > 1) {
			klineModel.setIndex(mFocusIndex - 1);
			close = klineModel.getClosePrice();
		}
		// The index is restored before the values below are read. Without it, open, high and close
		// would come from the previous bar.
		klineModel.setIndex(mFocusIndex);


		//期货单独处理，收盘价为昨结
		if (QWQuoteBase.isFuture(mStock)) {
			vol = QWFormatUtils.formatBigNumber(klineModel.getTotalDealAmount());
			// For futures, the previous settlement replaces the reference close only when it is
			// positive. The volume is not divided by mHand.
			if (klineModel.getSettlement(mFocusIndex - 1) > 1e-5)
				close = klineModel.getSettlement(mFocusIndex - 1);
		}

		// Parallel to titles and to the colour array c: position 3 (empty title) carries the bar
		// time, and positions 2 and 3 are always black.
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
			// The vertical line runs from the top down to the bottom of the upper chart area. The
			// bottom margin is the view height minus rect.bottom.
			pl.setMargins(x, 0, 0, klineView.getHeight() - rect.bottom);
			mFocusVLine.setLayoutParams(pl);

			pl = new FrameLayout.LayoutParams(mFocusVDLine.getLayoutParams());
			// The second vertical segment starts at the top of the lower indicator area.
			pl.setMargins(x, downRect.top, 0, 1);
			mFocusVDLine.setLayoutParams(pl);

			pl = new FrameLayout.LayoutParams(mFocusHLine.getLayoutParams());
			// The horizontal line spans only the width of the upper chart area, at the focus y.
			pl.setMargins(rect.left, y, klineView.getWidth() - rect.right, 0);
			mFocusHLine.setLayoutParams(pl);
			mFocusTextLine.setText(QWFormatUtils.formatPrice(mStock, klineModel.getClosePrice()));
			int textHeight = QWResUtil.dip2px(mFocusTextLine.getContext(), 7f);
			pl = new FrameLayout.LayoutParams(mFocusTextLine.getLayoutParams());
			// The price label is right-aligned to the upper chart area and raised by 7dp so it
			// sits on the horizontal line.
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
		// Raw offsets only, with no daylight rule applied. The caller picks GMT-4 or GMT-5 itself
		// to cover summer time.
		Long timeLong = date.getTime() - from.getRawOffset() + to.getRawOffset();
		return getTime(new Date(timeLong), dateFormat);
	}

	public String getTime(Date date, DateFormat dateFormat) {
		return dateFormat.format(date);
	}

	// 交割方式代码转为名称
	public String deliveryMethodMap(String deliveryMethod) {
		// Null or empty input becomes "". Codes other than "1" and "2" are returned unchanged.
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
		// Null or empty input becomes "". Unlisted codes are returned unchanged.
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
		// Requires mStock to be set.
		stockCodeFansi = mStock.getStockCode();
		productNameFansi = "HSJY_1025";
		deviceIdFansi = AppConfig.getRandomUUID();

	}

	@Override
	public HashMap<String, Object> getRequestHashmapParam_Info() {
		// Notice requests use the V3 parameter set, which has no function_id, order or start_id.
		if (InfoType.Notice == mCurrentInfoType)
			return getRequestHashmapParam_Info_V3();

		// The LinkedHashMap keeps the parameters in insertion order.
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
			// Means and Finals use en_prod_code and send no start_id. Other types send only the
			// paging keys.
			hmap.put("en_prod_code", QWQuoteBase.getDisplayCode(mStock));
		}
		return hmap;
	}

	public HashMap<String, Object> getRequestHashmapParam_Info_V3() {
		LinkedHashMap<String, Object> hmap = new LinkedHashMap<String, Object>();// LinkedHashMap顺序
		hmap.put("page_no", mCurrentInfoSplitePage);
		hmap.put("page_count", QuoteUtils.LIST_ITEM_NUM);

		if (InfoType.Notice == mCurrentInfoType) {
			hmap.put("symbols", QWQuoteBase.getDisplayCode(mStock));
		}
		return hmap;
	}

	public void handleMinutesKLine(String buttonName, JSONArray kLine) {
		mKLineMinutes = kLine;

		int colorNormal = getResources().getColor(ResUtil.getColorId(mContext, "hlsdg_white_c"));
		int colorPress = getResources().getColor(ResUtil.getColorId(mContext, "hlsdg_app_navi_bar_font_color"));
		// Colour precedence runs from resource defaults, to GMU style, to the custom colour. The
		// custom colour replaces only the normal colour and needs both flags set.
		if (mGmuStyleObj != null){
			colorNormal = GmuConfig.getGmuStyleColorValue(mGmuStyleObj,"tabViewSelectedTextColoe2");
			colorPress = GmuConfig.getGmuStyleColorValue(mGmuStyleObj,"tabViewTextColor");
		}

		if (isUseCustomTabMenuStyle && isUseCustomTabMenuColor) {
			// customTabMenuColorValue must be a string Color.parseColor accepts, otherwise it
			// throws IllegalArgumentException.
			colorNormal = Color.parseColor(customTabMenuColorValue);
		}

		mQuoteBar.addButton(buttonName, ResUtil.getID(mContext, "hlsdg_qii_bar_kline_period_minutes_button"), ResUtil.getResourceId(mContext, ResUtil.ResType.STYLE, "hlsdg_qii_quote_bar_nomal_value"), colorNormal, colorPress);
		mQuoteBar.setHasPopDownEffectIndex(ResUtil.getID(mContext, "hlsdg_qii_bar_kline_period_minutes_button"));
	}
}
