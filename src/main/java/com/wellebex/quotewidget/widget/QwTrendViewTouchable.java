/*
 * Adds a long-press crosshair to the trend chart. The listeners set in init feed the
 * TouchableChart calls. onDown maps the press point to a minute index, onMove follows the finger
 * while it stays within the price area's height, and onUp clears the focus. Each accepted focus is
 * reported through ITrendEvent. When isShowFocusLine is on, onDraw draws the crosshair and a price
 * box over the base chart.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.wellebex.quotewidget.item.StockTrend.Item;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;

/**
 * 可触摸的分时图：长按出十字线并随手指移动，通过 ITrendEvent 报告手指下的分钟点，抬起后消失；单击切换横屏。
 */
public class QwTrendViewTouchable extends QwTrendView implements TouchableChart {
	TrendTouchMode mTouchMode;
	PointF startPoint = new PointF();
	ISwitchtoLandscape switchtoLandscapeImpl;
	/**
	 * -1 when no point is focused; otherwise an index clamped into the view model's items.
	 */
	private int mFocusIndex = -1;
	private boolean mIsShowFocusInfo;
	private boolean isShowFocusLine = true;
	private ITrendEvent mTrendEvent;

	public QwTrendViewTouchable(Context context) {
		super(context);
	}

	public QwTrendViewTouchable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	void init(Context context) {
		// Runs during the superclass constructor, before this class's field initializers, so
		// nothing here may read this class's fields, which are still unset.
		super.init(context);
		setOnLongClickListener(new TrendViewTouchableLongClickListener(this));
		setOnClickListener(new TrendViewTouchableClickListener(this));
		setOnTouchListener(new TrendViewTouchableTouchListener(this));
	}

	/**
	 * 横坐标对应的分钟点，限制在已有数据内
	 */
	private int getIndexAt(float x) {
		// Inverts getCorrectTrendX: an x mapped from index 120 rounds back to 120. A finger beyond
		// the data clamps to the first or last item.
		int index = Math.round((x - mTrendChartRect.left - mBorderWidth * 3) * mTotalCount / (mChartWidth - mMargin * 2));
		return Math.max(0, Math.min(index, mViewModel.getTrendsCount() - 1));
	}

	private void focusAt(float x) {
		mFocusIndex = getIndexAt(x);
		if (isShowFocusLine) {
			repaint();
		}
		// Called on every accepted move, even when the index has not changed.
		if (mTrendEvent != null) {
			mTrendEvent.onFocus(mFocusIndex, mViewModel, this);
		}
	}

	/**
	 * 长按：按下点在价格区内且有数据时显示十字线
	 */
	public final boolean onDown() {
		// A press outside the price area, or with no items, clears the focus but still takes the
		// gesture.
		if (mViewModel != null && mViewModel.getTrendsCount() > 0 && mTrendChartRect.contains((int) startPoint.x, (int) startPoint.y)) {
			mIsShowFocusInfo = true;
			focusAt(startPoint.x);
		} else {
			mFocusIndex = -1;
			mIsShowFocusInfo = false;
		}
		ViewParent parent = getParent();
		if (parent != null) {
			// Stops a scrolling parent from taking the drag while the finger is down; onUp
			// releases it.
			parent.requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	/**
	 * 移出价格区高度的移动被忽略，保留上一个焦点
	 */
	public final void onMove(MotionEvent event) {
		// Only the y range is checked here; an x outside the chart is clamped by getIndexAt.
		if (mIsShowFocusInfo && 0 <= event.getY() && event.getY() <= getTrendChartHeight()) {
			focusAt(event.getX());
		}
	}

	public final void onUp() {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
		mTouchMode = TrendTouchMode.NONE;
		mIsShowFocusInfo = false;
		mFocusIndex = -1;
		if (mTrendEvent != null) {
			// Sent on every lift, whether or not a focus was shown.
			mTrendEvent.onUnFocus(mViewModel, this);
		}
		repaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Item item = mIsShowFocusInfo && isShowFocusLine ? mViewModel.getTrendItem(mFocusIndex) : null;
		if (item == null) {
			return;
		}
		// The horizontal line passes through the focused item's price, and the vertical one runs
		// through both chart areas.
		float x = getCorrectTrendX(mFocusIndex);
		float y = getCorrectTrendY(item.getPrice());
		mPaint.setStyle(Style.FILL);
		mPaint.setStrokeWidth(1);
		mPaint.setColor(QWColorUtils.FOCUS_LINE_COLOR);
		canvas.drawLine(mTrendChartRect.left, y, mTrendChartRect.right, y, mPaint);
		canvas.drawLine(x, mTrendChartRect.top, x, mTrendChartRect.bottom, mPaint);
		canvas.drawLine(x, mVolumeChartRect.top, x, mVolumeChartRect.bottom, mPaint);
		canvas.drawCircle(x, y, 2f, mPaint);

		// 价格框：坐标在外侧时画在图右边，否则贴在十字线的另一侧
		String price = QWFormatUtils.formatPrice(mViewModel.getStock(), item.getPrice());
		int padding = QWResUtil.dip2px(getContext(), 4);
		float width = mPaint.measureText(price) + padding * 2;
		float height = QWResUtil.dip2px(getContext(), 12);
		float left = mTrendChartRect.right - width;
		// Inside mode keeps the box at the right edge unless, starting at x, it would pass that
		// edge; then it moves to the left edge.
		if (!mIsDrawAxisInside) {
			left = mTrendChartRect.right + 8;
		} else if (x + width > mTrendChartRect.right) {
			left = mTrendChartRect.left;
		}
		mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_BG_COLOR);
		// The same rectangle is filled and then stroked, centred vertically on the price line.
		canvas.drawRect(left, y - height / 2, left + width, y + height / 2, mPaint);
		mPaint.setStyle(Style.STROKE);
		mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_BG_COLOR_STROKE);
		canvas.drawRect(left, y - height / 2, left + width, y + height / 2, mPaint);
		mPaint.setStyle(Style.FILL);
		mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_TEXT_COLOR);
		// A baseline half a text height below y puts the text roughly centred in the box.
		canvas.drawText(price, left + padding, y + getTextHeight(mPaint) / 2f, mPaint);
	}

	public PointF getStartPoint() {
		return startPoint;
	}

	public TrendTouchMode getTouchMode() {
		return mTouchMode;
	}

	public void setTouchMode(TrendTouchMode touchMode) {
		mTouchMode = touchMode;
	}

	public void clickToLandScape() {
		if (switchtoLandscapeImpl != null) {
			switchtoLandscapeImpl.clickToLandScape();
		}
	}

	public void setISwitchtoLandscapeImple(ISwitchtoLandscape imple) {
		switchtoLandscapeImpl = imple;
	}

	/**
	 * false：十字线由宿主画在图外（按 getCorrectTrendX/Y 定位），这里只报告焦点
	 */
	public void setShowFocusLine(boolean showFocusLine) {
		isShowFocusLine = showFocusLine;
	}

	public void setTrendEvent(ITrendEvent trendEvent) {
		mTrendEvent = trendEvent;
	}

	public interface ISwitchtoLandscape {
		void clickToLandScape();
	}

	public interface ITrendEvent {
		void onFocus(int index, TrendViewModel viewModel, QwTrendViewTouchable trendView);

		void onUnFocus(TrendViewModel viewModel, QwTrendViewTouchable trendView);
	}
}
