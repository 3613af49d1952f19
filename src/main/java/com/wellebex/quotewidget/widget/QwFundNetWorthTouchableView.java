/*
 * Adds touch-driven focus to the fund net-worth chart. Listeners installed by every constructor
 * feed onDown, onMove and onUp, which turn a touch x into an item index, store it with a show
 * flag, notify an optional IFundNetWorthEvent and request a redraw. onDraw then paints the parent
 * chart and, on top of it, a crosshair through the focused item, plus a price tag when axes are
 * drawn inside. mFocueIndex and mIsShowFocusInfo are the state shared by the touch handlers and
 * drawing; -1 and false mean nothing is focused. isShowFocusLine controls only painting, so the
 * callbacks still fire when it is off.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.wellebex.quotewidget.item.StockFundNetWorth.Item;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.FundNetWorthViewModel;

public class QwFundNetWorthTouchableView extends QwFundNetWorthView implements TouchableChart {
    private boolean mEnableTouch;
    private boolean isShowFocusLine = true;


    /**
     * Optional listener; every notification checks it for null first, so the view works without
     * one.
     */
    private IFundNetWorthEvent mFundNetWorthEvent;

    public QwFundNetWorthTouchableView(final Context context, final AttributeSet attributeSet,
                           final int defStyle) {
        super(context, attributeSet, defStyle);
        // Each constructor ends here, so click, long-click and touch handling are wired whichever
        // constructor creates the view.
        setTouchListener();
    }

    public QwFundNetWorthTouchableView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        setTouchListener();
    }

    public QwFundNetWorthTouchableView(final Context context) {
        super(context);
        setTouchListener();
    }

    /**
     * Draws the focused value as a boxed label on the horizontal focus line, only when axes are
     * drawn inside the chart. The box is 12dp tall and centred on y, and it is as wide as the text
     * plus 4dp padding on each side plus 2px. It is pinned to the chart's right edge, or to the
     * left edge when a box starting at x would pass the right edge. Example: 30px of text and 8px
     * padding each side give a width of 48; with right at 700 and x at 680, the box goes to the
     * left edge.
     */
    private void drawCurPrice(Canvas canvas, double value, float x, float y) {
        if (mIsDrawAxisInside) {
            String price = QWFormatUtils.formatPrice(mViewModel.getStock(), value);
            int textWidth = (int) mPaint.measureText(price);
            int paddingLeft = QWResUtil.dip2px(getContext(), 4F);
            int paddingRight = paddingLeft;
            float width = textWidth + 2 + paddingLeft + paddingRight;
            float height = QWResUtil.dip2px(getContext(), 12F);
            float left = 0;
            float right = 0;
            float top = y - height / 2;
            float bottom = y + height / 2;
            if (x + width > mFundNetWorthChartRect.right) {
                left = mFundNetWorthChartRect.left;
                right = mFundNetWorthChartRect.left + width;
            } else {
                left = mFundNetWorthChartRect.right - width;
                right = mFundNetWorthChartRect.right;
            }
            // The style is saved so the text is drawn with whatever style the caller had set.
            Paint.Style preStyle = mPaint.getStyle();
            // A 1px outline is drawn first, then the fill inset by 1px on every side, so the
            // outline stays visible around it; the float drawRoundRect overload exists only from
            // Lollipop on, so older versions get square corners.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(1);
            mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_BG_COLOR_STROKE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(left, top, right, bottom, 2F, 2F, mPaint);
            } else {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(1f);
            mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_BG_COLOR);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(left + 1, top + 1, right - 1, bottom - 1, 2F, 2F, mPaint);
            } else {
                canvas.drawRect(left + 1, top + 1, right - 1, bottom - 1, mPaint);
            }
            // Baseline that centres a digit-high line of text in the box: half of the box height
            // plus the text height, measured from its top, plus the 1px outline.
            float textTop = (height + QWResUtil.getTextHeight(mPaint)) / 2.0f + top + 1;
            mPaint.setStyle(preStyle);
            mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_TEXT_COLOR);
            canvas.drawText(price, left + paddingLeft, textTop, mPaint);
        }
    }

    /**
     * Draws nothing unless a touch has set focus, and nothing when the model returns no item at
     * that index. x follows the same formula as getCorrectFundNetWorthX, so index 0 lies one item
     * width right of the chart's left edge; y uses the same value-to-pixel mapping as the curve.
     */
    private void drawFocusLine(Canvas canvas) {
        if (mIsShowFocusInfo) {
            Item item = mViewModel.getFundNetWorthItem(mFocueIndex);
            if (item != null) {
                float currentPriceYCoordinate = getCorrectFundNetWorthY(item.getUnitNetValue());
                float singleItemWidth = getSingleItemWidth();
                float currentPriceXCoordinate = mFocueIndex * singleItemWidth + mFundNetWorthChartRect.left + singleItemWidth;
                mPaint.setColor(QWColorUtils.FOCUS_LINE_COLOR);
                canvas.drawLine(mFundNetWorthChartRect.left, currentPriceYCoordinate,
                        mFundNetWorthChartRect.right, currentPriceYCoordinate, mPaint);
                canvas.drawLine(currentPriceXCoordinate, mFundNetWorthChartRect.top,
                        currentPriceXCoordinate, mFundNetWorthChartRect.bottom, mPaint);
                // The marker radius scales with the border width: 4px at the default 1px border.
                canvas.drawCircle(currentPriceXCoordinate, currentPriceYCoordinate,
                        mBorderWidth * 4, mPaint);
                drawCurPrice(canvas, item.getUnitNetValue(), currentPriceXCoordinate, currentPriceYCoordinate);
            }
        }
    }


    /**
     * Touch-down coordinates read by onDown; getStartPoint hands out this same object, so it must
     * be filled before onDown runs.
     */
    PointF startPoint = new PointF();
    TrendTouchMode mTouchMode;
    /**
     * Index of the focused item within the visible window, or -1 when no focus is shown.
     */
    int mFocueIndex;
    protected boolean mIsShowFocusInfo;

    /**
     * Maps the stored start point to an item index when it falls inside the chart band; otherwise
     * it clears focus without repainting or notifying. The index scales x across mTotalCount
     * items: with mTotalCount 120, mChartWidth 600 and x 250, (250*120)/600 = 50. Results at or
     * past the visible count clamp to its last index, and negatives clamp to 0. y is compared with
     * the rect height without subtracting the rect top. Always returns true.
     */
    public final boolean onDown() {
        float x = startPoint.x - mFundNetWorthChartRect.left;
        float y = startPoint.y;
        float height = mFundNetWorthChartRect.height();
        if (mBorderWidth <= x && x <= mChartWidth + mBorderWidth && 0 <= y && y <= height) {
            // 显示FocusLine
            mIsShowFocusInfo = true;
            mFocueIndex = (int) ((x * mTotalCount) / mChartWidth);
            int visibileCount = getVisibleCount();
            if (mFocueIndex >= visibileCount && visibileCount > 0) {
                mFocueIndex = visibileCount - 1;
            } else if (mFocueIndex < 0) {
                mFocueIndex = 0;
            }
            if(isShowFocusLine){
                repaint();
            }
            if (mFundNetWorthEvent != null) {
                mFundNetWorthEvent.onFocus(mFocueIndex, mViewModel, this);
            }
        } else {
            // 隐藏FocusLine
            mFocueIndex = -1;
            mIsShowFocusInfo = false;
        }
        return true;
    }

    /**
     * Tracks a drag within the chart's height; a move whose y is outside leaves focus unchanged. x
     * is clamped to the plot before it is divided by the item width, so dragging past either side
     * keeps an end item focused. Example: a 605px rect with 120 visible items gives 605/121 = 5px
     * per item, so x 250 focuses index 50. Indexes at or past the visible count clamp to its last
     * index.
     */
    public final void onMove(MotionEvent event) {
        float x = event.getX() - mFundNetWorthChartRect.left;
        float y = event.getY();
        float height = getTrendChartHeight();
        if (0 <= y && y <= height) {
            // 右移、左移
            if (mBorderWidth >= x) {
                x = mBorderWidth;
            } else if (x >= mBorderWidth + mChartWidth) {
                x = mChartWidth;
            }
            mFocueIndex = (int) (x / getSingleItemWidth());
            int visibileCount = getVisibleCount();
            if (mFocueIndex >= visibileCount && visibileCount > 0) {
                mFocueIndex = visibileCount - 1;
            }
            if(isShowFocusLine){
                repaint();
            }

            if (mFundNetWorthEvent != null) {
                mFundNetWorthEvent.onFocus(mFocueIndex, mViewModel, this);
            }
        }
    }

    /**
     * Ends a gesture: lets the parent intercept touches again, resets the touch mode, clears focus
     * and notifies onUnFocus. It repaints whatever isShowFocusLine is, so a crosshair left from
     * the gesture is removed.
     */
    public final void onUp() {
        Log.d("1", "ACTION_UP");
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        mTouchMode = TrendTouchMode.NONE;
        // 隐藏FocusLine
        mIsShowFocusInfo = false;
        mFocueIndex = -1;

        if (mFundNetWorthEvent != null) {
            mFundNetWorthEvent.onUnFocus(mViewModel, this);
        }

        repaint();
    }

    private void repaint() {
        // postInvalidate only schedules onDraw, and it may be called off the UI thread.
        postInvalidate();
    }

    /**
     * 设置touch事件
     */
    private void setTouchListener() {
        setOnLongClickListener(new TrendViewTouchableLongClickListener(this));
        setOnClickListener(new TrendViewTouchableClickListener(this));
        setOnTouchListener(new TrendViewTouchableTouchListener(this));
    }

    /**
     * Returns the live point object rather than a copy, so writes to it change what onDown reads.
     */
    public PointF getStartPoint() {
        return startPoint;
    }

    public TrendTouchMode getTouchMode() {
        return mTouchMode;
    }

    public void setTouchMode(TrendTouchMode touchMode) {
        mTouchMode = touchMode;
    }

    /**
     * 基金净值图没有横屏切换，单击不做事
     */
    public void clickToLandScape() {
    }

    public IFundNetWorthEvent getFundNetWorthEvent() {
        return mFundNetWorthEvent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The crosshair is drawn after the parent's chart, so it lies on top of the curve and its
        // fill.
        super.onDraw(canvas);
        if(isShowFocusLine) {
            drawFocusLine(canvas);
        }
    }

    public void setFundNetWorthEvent(IFundNetWorthEvent mFundNetWorthEvent) {
        this.mFundNetWorthEvent = mFundNetWorthEvent;
    }

    public void setShowFocusLine(boolean showFocusLine) {
        isShowFocusLine = showFocusLine;
    }

    /**
     * onFocus runs after each onDown or onMove that lands in the chart and receives the clamped
     * index; onUnFocus runs on every onUp.
     */
    public interface IFundNetWorthEvent {
        void onFocus(int index, FundNetWorthViewModel mViewModel, QwFundNetWorthTouchableView fundNetWorthTouchableView);
        void onUnFocus(FundNetWorthViewModel mViewModel, QwFundNetWorthTouchableView fundNetWorthTouchableView);
    }
}
