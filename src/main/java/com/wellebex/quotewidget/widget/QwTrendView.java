/*
 * Draws an intraday chart in three stacked bands: the price area, a time-label strip and the
 * volume bars. Each onDraw first recomputes three things: the band rectangles from the view size,
 * the minute-point count from the trading sessions, and the price range around the previous close.
 * Every x and y mapping reads those fields, so this happens before any drawing. One Paint serves
 * all steps, so each step sets its own style, colour and stroke. With no view model only the frame
 * and the dashed guides appear.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.quotewidget.item.StockTrend.Item;
import com.wellebex.quotewidget.item.TradeTime;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;

import java.util.List;

/**
 * 分时图：上方价格区（分时线、均价线、左价格右涨跌幅坐标），中间时间坐标，下方成交量柱。
 * 纵轴以昨收（期货为昨结）为中线，上下各留 mPriceIntervals / 2 的价格幅度。
 */
public class QwTrendView extends View {

	protected Paint mPaint;
	/**
	 * Source of the stock, quote snapshot, minute items, extremes and sessions; while it is null,
	 * onDraw skips every step that reads it.
	 */
	protected TrendViewModel mViewModel;
	// 价格区、成交量区
	protected Rect mTrendChartRect;
	protected Rect mVolumeChartRect;
	/**
	 * Stroke width in pixels for the frame and the volume bars; it is also the margin and the unit
	 * of the x offset.
	 */
	protected int mBorderWidth;
	// 价格区左右边距在内的总宽度：绘图宽度为 mChartWidth - mMargin * 2
	protected int mChartWidth;
	protected int mMargin;
	// 坐标文字与边框的间距
	protected int mValueMargin;
	// 横轴点数：交易分钟数 + 1
	protected int mTotalCount = 241;
	// 纵轴的价格总幅度
	protected double mPriceIntervals;
	protected PathEffect mDashPath;
	// 分时线、均价线的线宽
	private float mTrendLineWidth;
	/**
	 * When true, price and percent labels go inside the price area and measureChart reserves no
	 * side strips.
	 */
	protected boolean mIsDrawAxisInside;
	/**
	 * Read only when time labels are drawn; setting it does not repaint.
	 */
	private boolean mIsShowBjTime;

	public QwTrendView(Context context) {
		super(context);
		init(context);
	}

	public QwTrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QwTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Runs inside the superclass constructors, before any subclass field initializers.
	 */
	void init(Context context) {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(QWResUtil.dip2px(context, 10));
		mBorderWidth = 1;
		mMargin = mBorderWidth;
		mValueMargin = QWResUtil.dip2px(context, 2);
		mDashPath = new DashPathEffect(new float[] { 4, 4 }, 0);
		mTrendLineWidth = getResources().getDimension(QWResUtil.getDimensionId(context, "hlsdb_trend_line_width"));
		mTrendChartRect = new Rect();
		mVolumeChartRect = new Rect();
	}

	/**
	 * 一个交易日的分钟数（跨零点的时段按隔天收盘计），例如 0930-1130、1300-1500 为 240
	 */
	private static int getTradeMinutes(List<TradeTime> openCloseTimes) {
		int minutes = 0;
		for (TradeTime time : openCloseTimes) {
			int close = time.getCloseTime();
			int open = time.getOpenTime();
			// A session past midnight gets 2400 added to its close: 2100-0230 becomes 2100-2630,
			// giving (26-21)*60 + 30 - 0 = 330 minutes.
			if (close < open) {
				close += 2400;
			}
			minutes += (close / 100 - open / 100) * 60 + close % 100 - open % 100;
		}
		return minutes;
	}

	private List<TradeTime> getOpenCloseTime() {
		return mViewModel == null ? QWQuoteBase.getOpenCloseTradeTime(null) : mViewModel.getOpenCloseTime();
	}

	/**
	 * 计算坐标数量
	 */
	protected void computeTimes() {
		int minutes = getTradeMinutes(getOpenCloseTime());
		// Zero minutes keeps the previous count, which is 241 at first.
		if (minutes > 0) {
			mTotalCount = minutes + 1;
		}
	}

	/**
	 * 昨收价，期货有行情快照时为昨结算价
	 */
	private double getLastClosePrice() {
		// Needs a non-null view model; the draw paths reach it only after checking mViewModel.
		if (QWQuoteBase.isFuture(mViewModel.getStock()) && mViewModel.getRealtime() != null) {
			return mViewModel.getRealtime().getFuturesPrevSettlement();
		}
		return mViewModel.getStock().getPreClosePrice();
	}

	/**
	 * 按视图大小划分价格区、时间坐标和成交量区。坐标画在外侧时左右各留一个坐标文字宽度。
	 */
	private void measureChart() {
		int textHeight = getTextHeight(mPaint);
		int axisWidth = 0;
		if (!mIsDrawAxisInside) {
			// Leaves room for a "-10.00%" label plus the border and text margins; adding 0.5f
			// before rounding takes the width up.
			axisWidth = Math.round(mPaint.measureText("-10.00%") + 0.5f) + mBorderWidth + mValueMargin * 2;
		}
		mChartWidth = getWidth() - axisWidth * 2;
		int timeAxisHeight = textHeight * 2;
		// Example: height 400 and text height 12 give a 24-pixel time strip and 374 pixels for
		// both charts, so the price area gets 374 * 3 / 4 = 280 (y 1 to 281) and the volume area
		// runs from y 305 to 399.
		int chartsHeight = getHeight() - timeAxisHeight - mBorderWidth * 2;
		mTrendChartRect.set(axisWidth + mMargin, mBorderWidth, axisWidth + mChartWidth - mMargin,
				mBorderWidth + chartsHeight * 3 / 4);
		mVolumeChartRect.set(mTrendChartRect.left, mTrendChartRect.bottom + timeAxisHeight, mTrendChartRect.right,
				getHeight() - mBorderWidth);
	}

	/**
	 * 纵轴幅度取最高、最低价离昨收较远的一边的两倍；没有数据或价格不动时为昨收的 ±1%
	 */
	private void computePriceIntervals() {
		mPriceIntervals = 0;
		double lastClosePrice = getLastClosePrice();
		if (mViewModel.getTrendsCount() > 0) {
			double delta = Math.max(Math.abs(mViewModel.getMaxPrice() - lastClosePrice),
					Math.abs(lastClosePrice - mViewModel.getMinPrice()));
			// Doubling the larger distance keeps the close on the centre line: close 10, high 10.3
			// and low 9.9 give 0.6, an axis from 9.7 to 10.3.
			mPriceIntervals = delta * 2;
		}
		if (mPriceIntervals < 1e-6) {
			// A flat or empty day on close 10 gets 0.2 (9.9 to 10.1); a close of 0 or below gets
			// 1.
			mPriceIntervals = lastClosePrice > 0 ? lastClosePrice * 0.02 : 1;
		}
	}

	void drawBorder(Canvas canvas) {
		mPaint.setColor(QWColorUtils.BORDER_COLOR);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mBorderWidth);
		canvas.drawRect(mTrendChartRect, mPaint);
		canvas.drawRect(mVolumeChartRect, mPaint);

		// 昨收中线和各交易时段的分隔线为虚线
		PathEffect effect = mPaint.getPathEffect();
		mPaint.setPathEffect(mDashPath);
		float middleY = (mTrendChartRect.top + mTrendChartRect.bottom) / 2f;
		canvas.drawLine(mTrendChartRect.left, middleY, mTrendChartRect.right, middleY, mPaint);
		List<TradeTime> openCloseTimes = getOpenCloseTime();
		int minutes = 0;
		// Lines go only between sessions: 0930-1130 and 1300-1500 give one line, at minute index
		// 120.
		for (int i = 0; i < openCloseTimes.size() - 1; i++) {
			minutes += getTradeMinutes(openCloseTimes.subList(i, i + 1));
			float x = getCorrectTrendX(minutes);
			canvas.drawLine(x, mTrendChartRect.top, x, mTrendChartRect.bottom, mPaint);
			canvas.drawLine(x, mVolumeChartRect.top, x, mVolumeChartRect.bottom, mPaint);
		}
		mPaint.setPathEffect(effect);

		// formatAxisTime may read the view model's stock, so time labels need one.
		if (mViewModel != null) {
			mPaint.setStyle(Paint.Style.FILL);
			drawTimeTexts(canvas);
		}
	}

	/**
	 * 时间坐标：开盘、各时段交界（"11:30/13:00"）、收盘
	 */
	void drawTimeTexts(Canvas canvas) {
		List<TradeTime> openCloseTimes = getOpenCloseTime();
		if (openCloseTimes.isEmpty()) {
			return;
		}
		mPaint.setColor(QWColorUtils.CHAR_COLOR);
		float y = mTrendChartRect.bottom + getTextHeight(mPaint) * 1.5f;
		String open = formatAxisTime(openCloseTimes.get(0).getOpenTime());
		canvas.drawText(open, mTrendChartRect.left, y, mPaint);
		int minutes = 0;
		for (int i = 0; i < openCloseTimes.size() - 1; i++) {
			minutes += getTradeMinutes(openCloseTimes.subList(i, i + 1));
			String text = formatAxisTime(openCloseTimes.get(i).getCloseTime()) + "/"
					+ formatAxisTime(openCloseTimes.get(i + 1).getOpenTime());
			// Centred on the separator x from drawBorder; the opening and closing labels are
			// aligned to the edges so they stay inside the chart.
			canvas.drawText(text, getCorrectTrendX(minutes) - mPaint.measureText(text) / 2, y, mPaint);
		}
		String close = formatAxisTime(openCloseTimes.get(openCloseTimes.size() - 1).getCloseTime());
		canvas.drawText(close, mTrendChartRect.right - mPaint.measureText(close), y, mPaint);
	}

	/**
	 * HHMM 转为 "HH:mm"；显示北京时间时美股加 12 小时（夏令时）或 13 小时
	 */
	private String formatAxisTime(int time) {
		if (mIsShowBjTime && QWQuoteBase.isUsStock(mViewModel.getStock())) {
			int summerTimeFlag = QWQuoteBase.getMarketTypeSummerTimeFlag(mViewModel.getStock().getCodeType());
			// Example in summer time: 0930 gives 2130, and 1600 gives 2800 % 2400 = 400.
			time = (time + (summerTimeFlag > 0 ? 1200 : 1300)) % 2400;
		}
		return QWFormatUtils.formatTime(time);
	}

	/**
	 * 均价线和分时线（值为 0 的点跳过），再画左侧价格、右侧涨跌幅坐标
	 */
	protected void drawTrend(Canvas canvas) {
		int count = mViewModel.getTrendsCount();
		if (count == 0) {
			return;
		}
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mTrendLineWidth);
		Path avgPath = new Path();
		Path pricePath = new Path();
		boolean avgStarted = false;
		boolean priceStarted = false;
		for (int i = 0; i < count; i++) {
			Item item = mViewModel.getTrendItem(i);
			float x = getCorrectTrendX(i);
			// Values not above 1e-6 are skipped; the first valid point starts the path with
			// moveTo, and later gaps are bridged by joining the valid neighbours.
			if (item.getWavg() > 1e-6) {
				float y = getCorrectTrendY(item.getWavg());
				if (avgStarted) {
					avgPath.lineTo(x, y);
				} else {
					avgPath.moveTo(x, y);
					avgStarted = true;
				}
			}
			// 缺失的分钟点价格为 0，跳过
			if (item.getPrice() > 1e-6) {
				if (priceStarted) {
					pricePath.lineTo(x, getCorrectTrendY(item.getPrice()));
				} else {
					pricePath.moveTo(x, getCorrectTrendY(item.getPrice()));
					priceStarted = true;
				}
			}
		}
		// The average line is drawn first, so the price line lies over it.
		mPaint.setColor(QWColorUtils.TREND_AVERAGE_LINE_COLOR);
		canvas.drawPath(avgPath, mPaint);
		mPaint.setColor(QWColorUtils.TREND_PRICE_LINE_COLOR);
		canvas.drawPath(pricePath, mPaint);

		mPaint.setStyle(Paint.Style.FILL);
		double lastClosePrice = getLastClosePrice();
		// Close 10 and range 0.6 give labels 10.3, 10 and 9.7, with ratios 0.03, 0 and -0.03
		// before formatting.
		double[] prices = { lastClosePrice + mPriceIntervals / 2, lastClosePrice, lastClosePrice - mPriceIntervals / 2 };
		int textHeight = getTextHeight(mPaint);
		float[] ys = { mTrendChartRect.top + textHeight + mValueMargin,
				(mTrendChartRect.top + mTrendChartRect.bottom + textHeight) / 2f, mTrendChartRect.bottom - mValueMargin };
		for (int i = 0; i < prices.length; i++) {
			String price = QWFormatUtils.formatPrice(mViewModel.getStock(), prices[i]);
			// A zero close gets fixed text, since the ratio would otherwise divide by zero.
			String ratio = lastClosePrice == 0 ? "0.00%" : QWFormatUtils.formatPercent((prices[i] - lastClosePrice) / lastClosePrice);
			mPaint.setColor(QWColorUtils.getColor(prices[i], lastClosePrice));
			float priceX = mTrendChartRect.left + mBorderWidth + mValueMargin;
			float ratioX = mTrendChartRect.right - mPaint.measureText(ratio) - mValueMargin;
			if (!mIsDrawAxisInside) {
				priceX = mTrendChartRect.left - mPaint.measureText(price) - mBorderWidth - mValueMargin;
				ratioX = mTrendChartRect.right + mBorderWidth + mValueMargin;
			}
			canvas.drawText(price, priceX, ys[i], mPaint);
			canvas.drawText(ratio, ratioX, ys[i], mPaint);
		}
	}

	/**
	 * 成交量柱：量为累计量，每分钟的量是与前一点的差；颜色按与前一分钟价格（首点与昨收）比较
	 */
	private void drawVolumes(Canvas canvas) {
		long maxVolume = mViewModel.getMaxVolume();
		int count = mViewModel.getTrendsCount();
		// This also keeps the division by maxVolume below from dividing by zero.
		if (maxVolume <= 0) {
			return;
		}
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mBorderWidth);
		double prePrice = getLastClosePrice();
		long preVolume = 0;
		for (int i = 0; i < count; i++) {
			Item item = mViewModel.getTrendItem(i);
			// Volumes are cumulative, so each bar is the change from the prior item: 100, 250 and
			// 30 give bars of 100, 150 and 30.
			long volume = item.getVol() - preVolume;
			// 五日分时换日时累计量重新开始
			if (volume < 0) {
				volume = item.getVol();
			}
			// Clamped so no bar rises past the top of the volume area.
			volume = Math.min(volume, maxVolume);
			float x = getCorrectTrendX(i);
			float top = mVolumeChartRect.bottom - (float) ((double) volume * mVolumeChartRect.height() / maxVolume);
			mPaint.setColor(QWColorUtils.getColor(item.getPrice(), prePrice));
			canvas.drawLine(x, mVolumeChartRect.bottom, x, top, mPaint);
			prePrice = item.getPrice();
			preVolume = item.getVol();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Rectangles, point count and price range are rebuilt on every draw before any x or y is
		// mapped, so size or data changes need no extra call.
		measureChart();
		computeTimes();
		if (mViewModel != null) {
			computePriceIntervals();
		}
		drawBorder(canvas);
		if (mViewModel != null) {
			drawTrend(canvas);
			drawVolumes(canvas);
		}
	}

	/**
	 * 第 index 个分钟点的横坐标
	 */
	public float getCorrectTrendX(int index) {
		// Maps the index linearly across mChartWidth - 2 * mMargin in mTotalCount steps, shifted
		// right by three border widths; QwTrendViewTouchable.getIndexAt inverts it.
		return mTrendChartRect.left + mBorderWidth * 3 + (float) ((double) (mChartWidth - mMargin * 2) * index / mTotalCount);
	}

	/**
	 * 价格的纵坐标：价格区顶部为昨收 + mPriceIntervals / 2，底部为昨收 - mPriceIntervals / 2
	 */
	public float getCorrectTrendY(double price) {
		double top = getLastClosePrice() + mPriceIntervals / 2;
		// The top of the range maps to the area's top edge and the previous close to its middle.
		return (float) (mTrendChartRect.top + (top - price) * mTrendChartRect.height() / mPriceIntervals);
	}

	/**
	 * 价格区底边的纵坐标（价格区从视图顶部开始）
	 */
	protected int getTrendChartHeight() {
		// Upper y limit that QwTrendViewTouchable.onMove treats as inside the price area.
		return mTrendChartRect.bottom;
	}

	protected int getTextHeight(Paint paint) {
		return QWResUtil.getTextHeight(paint);
	}

	protected void repaint() {
		// invalidate belongs on the UI thread; other threads post the request to the view's queue
		// instead.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			invalidate();
		} else {
			post(new TrendViewInvalidateRunnable(this));
		}
	}

	public boolean isDrawAxisInside() {
		return mIsDrawAxisInside;
	}

	public void setIsDrawAxisInside(boolean isDrawAxisInside) {
		mIsDrawAxisInside = isDrawAxisInside;
		repaint();
	}

	public void setIsShowBjTime(boolean isShowBjTime) {
		mIsShowBjTime = isShowBjTime;
	}

	public void setTrendViewModel(TrendViewModel model) {
		mViewModel = model;
		repaint();
	}

	/**
	 * Returns the live rectangle that measureChart resets on each draw, not a copy.
	 */
	public Rect getUpRect() {
		return mTrendChartRect;
	}

	public Rect getDownRect() {
		return mVolumeChartRect;
	}
}
