/*
 * Draws a K-line chart with two areas. The upper rect holds candles plus one line per period in
 * KlineViewModel.MA_PARAM. The lower rect holds volume bars or a MACD, KDJ or RSI panel computed
 * over all bars. mStartIndex and mKlineBarWidth decide which bars are visible, and every drawChart
 * pass recomputes both rects and the price range. The touch listeners call doDrag, doZoom,
 * doMoveFocusPoint and undoFocusEvent, which change these fields and invalidate. While a crosshair
 * is shown, onDraw paints a cached bitmap of the chart and draws only the lines over it.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * K线图：上方蜡烛线和 MA5/10/30 均线，下方成交量或技术指标。竖屏显示最新的 K 线；横屏可拖动、双指缩放，
 * 并通过 IKlineEvent.onLeftDataChanged 报告最左一根的序号以便加载更早的数据。长按出十字线，报告手指下的 K 线。
 */
public class QwKlineView extends View {

	// 触摸状态，由 KlineTouchListener / KlineLongClickListener 读写
	boolean mEnableTouch;
	boolean isOnePiontPress;
	// 十字线开始时置 true：下一次绘制重新截取图表快照，移动十字线时只在快照上画线
	boolean isCutSnapshot;
	boolean mIsLandscape;
	/**
	 * Reset to NONE by undoFocusEvent when the finger lifts.
	 */
	KlineTouchMode mTouchMode = KlineTouchMode.NONE;
	PointF startPoint = new PointF();
	float mLastTouchX;
	// 超过此距离算拖动
	float mOffset;
	/**
	 * Pixel width of one bar slot, starting at 6dp. The number of visible bars is the upper rect's
	 * width divided by this.
	 */
	float mKlineBarWidth;
	/**
	 * Bar width and finger distance captured when a pinch begins. doZoom scales from them and does
	 * nothing while oldDistance is zero or less.
	 */
	float oldKlineWidth;
	float oldDistance;
	// 最左一根 K 线的序号，-1 表示还没有数据（有数据后显示最新的 K 线）
	int mStartIndex = -1;
	KlineViewModel mViewModel;
	QwKlineView self = this;
	IKlineEvent mKlineEvent;
	ISwitchtoLandscape switchtoLandscapeImpl;

	private Paint mPaint;
	private Rect mUpRect = new Rect();
	private Rect mDownRect = new Rect();
	private TechnicalIndicatorType mTechnicalIndicatorType = TechnicalIndicatorType.VOL;
	/**
	 * When false, onDraw always draws the chart directly and never uses the snapshot.
	 */
	private boolean mIsShowFocusLine = true;
	private boolean mIsShowBjTime;
	/**
	 * Index of the bar under the crosshair; -1 means no crosshair.
	 */
	private int mFocusIndex = -1;
	private int mFocusX;
	private int mFocusY;
	/**
	 * Cached chart image reused while the crosshair moves. undoFocusEvent drops it.
	 */
	private Bitmap mSnapshot;
	// 可见 K 线的价格范围
	private double mMaxPrice;
	/** Text height + 2 above and below the price area, set by drawChart (the paint's text size is fixed). */
	private int mPricePadding;
	/**
	 * Set with mMaxPrice by drawChart. doMoveFocusPoint relies on the values from the last draw.
	 */
	private double mMinPrice;

	public QwKlineView(Context context) {
		super(context);
		init(context);
	}

	public QwKlineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		// Text is 10dp, bars start 6dp wide, and the drag threshold is 5dp.
		mPaint.setTextSize(QWResUtil.dip2px(context, 10));
		mKlineBarWidth = QWResUtil.dip2px(context, 6);
		mOffset = QWResUtil.dip2px(context, 5);
		setOnTouchListener(new KlineTouchListener(this));
		setOnLongClickListener(new KlineLongClickListener(this));
		setOnClickListener(new KlineLandscapeClickListener(this));
	}

	/**
	 * For example, a 600px upper rect with 6px bars gives 100 bars. The floor of 1 covers the case
	 * before layout, when the rect width is still 0.
	 */
	private int getVisibleCount() {
		return Math.max(1, (int) (mUpRect.width() / mKlineBarWidth));
	}

	/**
	 * For example, with 250 bars and 100 visible, the start is kept in 0..150 so the last page
	 * stays full. With fewer bars than fit, the upper bound goes negative and the result is 0.
	 * mViewModel must be set before this is called.
	 */
	private int clampStart(int start) {
		return Math.max(0, Math.min(start, mViewModel.getDataSize() - getVisibleCount()));
	}

	/**
	 * Maps a price linearly, with the max at top plus padding and the min at bottom minus padding.
	 * For example, with top 1, padding 14, height 300, max 11 and min 10, a price of 10.5 gives 1
	 * + 14 + 0.5 × 272 = 151.
	 */
	private float getPriceY(double price) {
		return (float) (mUpRect.top + mPricePadding + (mMaxPrice - price) * (mUpRect.height() - mPricePadding * 2) / (mMaxPrice - mMinPrice));
	}

	/**
	 * Returns the center of the bar's slot. For example, with start 40, left 1 and width 6, index
	 * 42 gives 1 + 2.5 × 6 = 16.
	 */
	private float getBarX(int index) {
		return mUpRect.left + (index - mStartIndex + 0.5f) * mKlineBarWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mFocusIndex >= 0 && mIsShowFocusLine) {
			// createBitmap rejects zero sizes, hence the minimum of 1. Drawing into the snapshot
			// also refreshes the rects and price range that drawFocus and getPriceY use.
			if (isCutSnapshot || mSnapshot == null) {
				isCutSnapshot = false;
				mSnapshot = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
				drawChart(new Canvas(mSnapshot));
			}
			canvas.drawBitmap(mSnapshot, 0, 0, null);
			drawFocus(canvas);
		} else {
			drawChart(canvas);
		}
	}

	private void drawChart(Canvas canvas) {
		int textHeight = QWResUtil.getTextHeight(mPaint);
		mPricePadding = textHeight + 2;
		// For example, a 400px view with 12px text gives charts 374, an upper rect from 1 to 281,
		// a two-line gap for dates, and a lower rect from 305 to 399.
		int chartsHeight = getHeight() - textHeight * 2 - 2;
		mUpRect.set(1, 1, getWidth() - 1, 1 + chartsHeight * 3 / 4);
		mDownRect.set(1, mUpRect.bottom + textHeight * 2, getWidth() - 1, getHeight() - 1);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1);
		mPaint.setColor(QWColorUtils.BORDER_COLOR);
		canvas.drawRect(mUpRect, mPaint);
		canvas.drawRect(mDownRect, mPaint);

		int size = mViewModel == null ? 0 : mViewModel.getDataSize();
		// With no data the border is still drawn. The start resets so the next data set opens on
		// its newest bars.
		if (size == 0) {
			mStartIndex = -1;
			return;
		}
		int visible = getVisibleCount();
		// On the first draw, or whenever the view is not landscape, the newest bars are shown: 250
		// bars with 100 visible gives start 150. In landscape the dragged start is kept, clamped
		// in case the width or data size changed.
		mStartIndex = (mStartIndex < 0 || !mIsLandscape) ? Math.max(0, size - visible) : clampStart(mStartIndex);
		int end = Math.min(size, mStartIndex + visible);
		ArrayList<StockKline.Item> items = mViewModel.getStockDatas();

		// The range is seeded from the first visible bar, then widened by each visible high, low
		// and positive MA value.
		mMaxPrice = items.get(mStartIndex).getHighPrice();
		mMinPrice = items.get(mStartIndex).getLowPrice();
		for (int i = mStartIndex; i < end; i++) {
			mMaxPrice = Math.max(mMaxPrice, items.get(i).getHighPrice());
			mMinPrice = Math.min(mMinPrice, items.get(i).getLowPrice());
			for (int n : KlineViewModel.MA_PARAM) {
				double ma = mViewModel.getMA(n, i);
				if (ma > 0) {
					mMaxPrice = Math.max(mMaxPrice, ma);
					mMinPrice = Math.min(mMinPrice, ma);
				}
			}
		}
		// A flat range is opened by 0.01 on each side so getPriceY never divides by zero.
		if (mMaxPrice - mMinPrice < 1e-6) {
			mMaxPrice += 0.01;
			mMinPrice -= 0.01;
		}

		// 蜡烛：收盘高于开盘为涨色，低于为跌色
		mPaint.setStyle(Paint.Style.FILL);
		// The body spans 35% of the bar width on each side of center, at least 0.5px. It is at
		// least 1px tall, so a bar whose open equals its close still shows.
		float halfBody = Math.max(0.5f, mKlineBarWidth * 0.35f);
		for (int i = mStartIndex; i < end; i++) {
			StockKline.Item item = items.get(i);
			float x = getBarX(i);
			mPaint.setColor(QWColorUtils.getColor(item.getClosePrice(), item.getOpenPrice()));
			canvas.drawLine(x, getPriceY(item.getHighPrice()), x, getPriceY(item.getLowPrice()), mPaint);
			float top = getPriceY(Math.max(item.getOpenPrice(), item.getClosePrice()));
			float bottom = getPriceY(Math.min(item.getOpenPrice(), item.getClosePrice()));
			canvas.drawRect(x - halfBody, top, x + halfBody, Math.max(bottom, top + 1), mPaint);
		}

		// 均线：不足周期的 K 线没有均线值
		mPaint.setStyle(Paint.Style.STROKE);
		for (int m = 0; m < KlineViewModel.MA_PARAM.length; m++) {
			Path path = new Path();
			// A bar with no positive MA value is skipped. The path starts at the first bar that
			// has one and joins only bars that have values.
			boolean started = false;
			for (int i = mStartIndex; i < end; i++) {
				double ma = mViewModel.getMA(KlineViewModel.MA_PARAM[m], i);
				if (ma > 0) {
					if (started) {
						path.lineTo(getBarX(i), getPriceY(ma));
					} else {
						path.moveTo(getBarX(i), getPriceY(ma));
						started = true;
					}
				}
			}
			mPaint.setColor(QWColorUtils.MA_COLOR[m]);
			canvas.drawPath(path, mPaint);
		}

		// 最高、最低价和首尾日期
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(QWColorUtils.CHAR_COLOR);
		canvas.drawText(QWFormatUtils.formatPrice(mViewModel.getStock(), mMaxPrice), mUpRect.left + 2, mUpRect.top + textHeight + 1, mPaint);
		canvas.drawText(QWFormatUtils.formatPrice(mViewModel.getStock(), mMinPrice), mUpRect.left + 2, mUpRect.bottom - 2, mPaint);
		float dateY = mUpRect.bottom + textHeight * 1.5f;
		canvas.drawText(getDateLabel(mStartIndex), mUpRect.left, dateY, mPaint);
		String last = getDateLabel(end - 1);
		canvas.drawText(last, mUpRect.right - mPaint.measureText(last), dateY, mPaint);

		// The lower panel uses the same start and end, so its bars line up under the candles.
		drawIndicator(canvas, items, end);
	}

	/**
	 * 日期标签，分钟 K 线带时间；显示北京时间时美股分钟 K 线加 12 小时（夏令时）或 13 小时
	 */
	private String getDateLabel(int index) {
		// Date and time are separated by two spaces in the model's string. A string that fails to
		// parse is returned unchanged.
		String text = mViewModel.getDateTimeStr(index);
		boolean hasTime = text.contains("  ");
		try {
			Date date = new SimpleDateFormat(hasTime ? "yyyyMMdd  HH:mm" : "yyyyMMdd").parse(text);
			if (mIsShowBjTime && hasTime) {
				int summerTimeFlag = QWQuoteBase.getMarketTypeSummerTimeFlag(mViewModel.getStock().getCodeType());
				// Minute bars shift 12 hours when the market's summer-time flag is positive and 13
				// hours otherwise. Daily bars are never shifted.
				date = new Date(date.getTime() + (summerTimeFlag > 0 ? 12 : 13) * 3600000L);
			}
			return new SimpleDateFormat(hasTime ? "MM-dd HH:mm" : "yyyy-MM-dd").format(date);
		} catch (ParseException e) {
			return text;
		}
	}

	/**
	 * 成交量柱（颜色同蜡烛），或指标线（MACD 另画 DIF-DEA 柱）
	 */
	private void drawIndicator(Canvas canvas, ArrayList<StockKline.Item> items, int end) {
		double[][] lines = computeIndicator(items);
		// Starting max and min at 0 keeps the zero line inside the range, so volume bars rise from
		// the bottom and MACD bars grow from zero. For example, MACD values from -0.2 to 0.3 put
		// zeroY at 0.2 × scale above the bottom.
		double max = 0;
		double min = 0;
		for (double[] line : lines) {
			for (int i = mStartIndex; i < end; i++) {
				max = Math.max(max, line[i]);
				min = Math.min(min, line[i]);
			}
		}
		// When every visible value is 0, nothing is drawn in the lower panel.
		if (max - min < 1e-9) {
			return;
		}
		float scale = (float) (mDownRect.height() / (max - min));
		float zeroY = (float) (mDownRect.bottom - (0 - min) * scale);
		// VOL 的量和 MACD 的最后一组画成柱
		int barLines = (mTechnicalIndicatorType == TechnicalIndicatorType.VOL || mTechnicalIndicatorType == TechnicalIndicatorType.MACD) ? 1 : 0;
		mPaint.setStyle(Paint.Style.FILL);
		for (int i = mStartIndex; barLines > 0 && i < end; i++) {
			double value = lines[lines.length - 1][i];
			StockKline.Item item = items.get(i);
			mPaint.setColor(mTechnicalIndicatorType == TechnicalIndicatorType.VOL
					? QWColorUtils.getColor(item.getClosePrice(), item.getOpenPrice()) : QWColorUtils.getColor(value, 0));
			float x = getBarX(i);
			float y = (float) (mDownRect.bottom - (value - min) * scale);
			canvas.drawRect(x - Math.max(0.5f, mKlineBarWidth * 0.35f), Math.min(y, zeroY), x + Math.max(0.5f, mKlineBarWidth * 0.35f), Math.max(y, zeroY), mPaint);
		}
		mPaint.setStyle(Paint.Style.STROKE);
		for (int l = 0; l < lines.length - barLines; l++) {
			Path path = new Path();
			for (int i = mStartIndex; i < end; i++) {
				float y = (float) (mDownRect.bottom - (lines[l][i] - min) * scale);
				if (i == mStartIndex) {
					path.moveTo(getBarX(i), y);
				} else {
					path.lineTo(getBarX(i), y);
				}
			}
			mPaint.setColor(QWColorUtils.MA_COLOR[l]);
			canvas.drawPath(path, mPaint);
		}
	}

	/**
	 * 指标值，每根 K 线一个：VOL 量；MACD 的 DIF、DEA、2×(DIF-DEA)（12、26、9）；KDJ 的 K、D、J（9、3、3）；RSI 6、12、24
	 */
	private double[][] computeIndicator(ArrayList<StockKline.Item> items) {
		// Runs over the whole list, not just the visible bars, so the recursive averages are
		// warmed up from the first bar. It reads items.get(0), so the list must not be empty;
		// drawChart returns earlier when it is.
		int size = items.size();
		switch (mTechnicalIndicatorType) {
		case MACD: {
			double[][] result = new double[3][size];
			double ema12 = items.get(0).getClosePrice();
			double ema26 = ema12;
			double dea = 0;
			for (int i = 0; i < size; i++) {
				double close = items.get(i).getClosePrice();
				// Each EMA step weights the new value by 2/(n+1): 2/13 for 12, 2/27 for 26 and
				// 2/10 for the 9-period DEA.
				ema12 = (ema12 * 11 + close * 2) / 13;
				ema26 = (ema26 * 25 + close * 2) / 27;
				double dif = ema12 - ema26;
				dea = (dea * 8 + dif * 2) / 10;
				result[0][i] = dif;
				result[1][i] = dea;
				result[2][i] = (dif - dea) * 2;
			}
			return result;
		}
		case KDJ: {
			double[][] result = new double[3][size];
			double k = 50;
			double d = 50;
			for (int i = 0; i < size; i++) {
				double high = items.get(i).getHighPrice();
				double low = items.get(i).getLowPrice();
				// The window is the current bar plus up to 8 earlier bars. A flat window gives RSV
				// 50, and K and D both start at 50 and move a third of the way each bar.
				for (int j = Math.max(0, i - 8); j < i; j++) {
					high = Math.max(high, items.get(j).getHighPrice());
					low = Math.min(low, items.get(j).getLowPrice());
				}
				double rsv = high == low ? 50 : (items.get(i).getClosePrice() - low) / (high - low) * 100;
				k = (k * 2 + rsv) / 3;
				d = (d * 2 + k) / 3;
				result[0][i] = k;
				result[1][i] = d;
				result[2][i] = k * 3 - d * 2;
			}
			return result;
		}
		case RSI: {
			int[] periods = { 6, 12, 24 };
			double[][] result = new double[3][size];
			for (int p = 0; p < periods.length; p++) {
				double up = 0;
				double down = 0;
				for (int i = 1; i < size; i++) {
					double diff = items.get(i).getClosePrice() - items.get(i - 1).getClosePrice();
					// Each period smooths gains and losses with weight 1/period. For example,
					// period 6 with a first change of +0.6 gives up 0.1, down 0 and RSI 100. Index
					// 0 has no previous close and keeps 0.
					up = (up * (periods[p] - 1) + Math.max(diff, 0)) / periods[p];
					down = (down * (periods[p] - 1) + Math.max(-diff, 0)) / periods[p];
					result[p][i] = up + down == 0 ? 50 : up * 100 / (up + down);
				}
			}
			return result;
		}
		default: {
			double[][] result = new double[1][size];
			for (int i = 0; i < size; i++) {
				result[0][i] = items.get(i).getVolume();
			}
			return result;
		}
		}
	}

	/**
	 * Draws a horizontal line at the focused close across the upper rect, a vertical line through
	 * both rects, and a 2px dot where they meet.
	 */
	private void drawFocus(Canvas canvas) {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(1);
		mPaint.setColor(QWColorUtils.FOCUS_LINE_COLOR);
		canvas.drawLine(mUpRect.left, mFocusY, mUpRect.right, mFocusY, mPaint);
		canvas.drawLine(mFocusX, mUpRect.top, mFocusX, mUpRect.bottom, mPaint);
		canvas.drawLine(mFocusX, mDownRect.top, mFocusX, mDownRect.bottom, mPaint);
		canvas.drawCircle(mFocusX, mFocusY, 2f, mPaint);
	}

	/**
	 * 拖动：手指右移看更早的 K 线，每移过一根宽度挪一根
	 */
	void doDrag(MotionEvent event) {
		// Only whole bars count. mLastTouchX advances by the amount used, so the remainder carries
		// into the next move. For example, with 6px bars, a 20px move right shifts 3 bars,
		// advances the anchor 18px and lowers the start by 3.
		int moved = (int) ((event.getX() - mLastTouchX) / mKlineBarWidth);
		if (moved != 0 && mStartIndex >= 0) {
			mLastTouchX += moved * mKlineBarWidth;
			mStartIndex = clampStart(mStartIndex - moved);
			invalidate();
		}
	}

	/**
	 * 双指缩放：K 线宽度按两指距离与起始距离之比变化（2dp 到 20dp），最右一根不动
	 */
	void doZoom(MotionEvent event) {
		if (event.getPointerCount() < 2 || oldDistance <= 0 || mStartIndex < 0) {
			return;
		}
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		// The right end is kept fixed. For example, start 150 with 100 visible gives end 250.
		// Doubling the width from 6 to 12 leaves 50 visible, so the start becomes 200.
		int end = mStartIndex + getVisibleCount();
		mKlineBarWidth = Math.max(QWResUtil.dip2px(getContext(), 2),
				Math.min(QWResUtil.dip2px(getContext(), 20), oldKlineWidth * distance / oldDistance));
		mStartIndex = clampStart(end - getVisibleCount());
		invalidate();
	}

	/**
	 * 十字线移到 x 处的 K 线（限在可见范围），焦点在该 K 线收盘价上
	 */
	void doMoveFocusPoint(float x) {
		// Needs data and a completed draw, because the slot mapping and price range come from the
		// last drawChart.
		if (mViewModel == null || mViewModel.getDataSize() == 0 || mStartIndex < 0) {
			return;
		}
		int end = Math.min(mViewModel.getDataSize(), mStartIndex + getVisibleCount());
		int index = mStartIndex + (int) ((x - mUpRect.left) / mKlineBarWidth);
		// An x outside the visible bars snaps to the first or last visible bar.
		mFocusIndex = Math.max(mStartIndex, Math.min(index, end - 1));
		mFocusX = (int) getBarX(mFocusIndex);
		mFocusY = (int) getPriceY(mViewModel.getStockDatas().get(mFocusIndex).getClosePrice());
		invalidate();
		if (mKlineEvent != null) {
			mKlineEvent.onFocus(mFocusIndex, mViewModel, this);
		}
	}

	/**
	 * 手指抬起：结束拖动、缩放或十字线，有焦点时报告 onUnFocus
	 */
	void undoFocusEvent() {
		ViewParent parent = getParent();
		if (parent != null) {
			// Lets the parent intercept touches again after the gesture.
			parent.requestDisallowInterceptTouchEvent(false);
		}
		mTouchMode = KlineTouchMode.NONE;
		if (mFocusIndex >= 0) {
			mFocusIndex = -1;
			// Dropping the snapshot makes the next crosshair take a fresh image of the current
			// chart.
			mSnapshot = null;
			invalidate();
			if (mKlineEvent != null) {
				mKlineEvent.onUnFocus(mViewModel, this);
			}
		}
	}

	public void setData(KlineViewModel model) {
		mViewModel = model;
		// Resetting the start makes the new model open on its newest bars.
		mStartIndex = -1;
		invalidate();
	}

	/**
	 * 在前面插入了 count 根更早的 K 线：最左序号随之后移，画面不动
	 */
	public void dataAdded(int count) {
		// For example, start 0 with 100 older bars inserted becomes start 100, so the same bars
		// stay on screen. No redraw is requested here.
		if (mStartIndex >= 0) {
			mStartIndex += count;
		}
	}

	public void setEnableTouch(boolean enableTouch) {
		mEnableTouch = enableTouch;
	}

	/**
	 * false：十字线由宿主画在图外（按 getfocusX/Y 定位），这里只报告焦点
	 */
	public void setShowFocusLine(boolean showFocusLine) {
		mIsShowFocusLine = showFocusLine;
	}

	public void setIsShowBjTime(boolean isShowBjTime) {
		mIsShowBjTime = isShowBjTime;
	}

	public void setKlineEvent(IKlineEvent klineEvent) {
		mKlineEvent = klineEvent;
	}

	public void setISwitchtoLandscapeImple(ISwitchtoLandscape imple) {
		switchtoLandscapeImpl = imple;
	}

	public void setTechnicalIndicatorType(TechnicalIndicatorType type) {
		mTechnicalIndicatorType = type;
		invalidate();
	}

	public TechnicalIndicatorType getTechnicalIndicatorType() {
		return mTechnicalIndicatorType;
	}

	public int getfocusX() {
		return mFocusX;
	}

	public int getfocusY() {
		return mFocusY;
	}

	public Rect getUpRect() {
		return mUpRect;
	}

	public Rect getDownRect() {
		return mDownRect;
	}

	public interface IKlineEvent {
		void onFocus(int index, KlineViewModel model, QwKlineView view);

		void onUnFocus(KlineViewModel model, QwKlineView view);

		void onLeftDataChanged(int startIndex, KlineViewModel model, QwKlineView view);

		void onKlineModeChanged(int mode);
	}

	public interface ISwitchtoLandscape {
		void clickToLandScape();
	}

	/**
	 * 下方区域的指标；名称以 toString() 存入配置，再以 valueOf() 读回
	 */
	public enum TechnicalIndicatorType {
		VOL, MACD, KDJ, RSI
	}
}
