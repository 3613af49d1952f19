/*
 * Adds a touch-driven crosshair to the five-day chart. A press inside the price panel turns on
 * focus mode, picks the minute slot under the finger and flags a snapshot. The next onDraw copies
 * the normal chart into a bitmap, and each focused repaint draws that bitmap plus the crosshair
 * and a price tag instead of the full chart. onMove updates the slot and onUp clears focus and
 * repaints normally; each change is reported to an optional ITrendEvent listener.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.wellebex.quotewidget.item.StockTrend.Item;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;

public class Qw5DayTrendViewTouchable extends Qw5DayTrendView implements TouchableChart {
    private boolean mEnableTouch;
    TrendTouchMode mTouchMode;
    PointF startPoint = new PointF();
    /**
     * Focused slot index into the trend items, or -1 when nothing is focused.
     */
    int mFocueIndex;
    protected boolean mIsShowFocusInfo;
    private ITrendEvent mTrendEvent;
    private boolean isShowFocusLine = true;

    /**
     * Cached image of the chart, taken at the start of a press and replaced on the next press.
     */
    private Bitmap snapshotBitmap;
    /**
     * Set by onDown so the next onDraw takes a new snapshot; cleared when the snapshot is taken or
     * focus ends.
     */
    private boolean isCutSnapshot = false;
    ISwitchtoLandscape switchtoLandscapeImpl;

    public Qw5DayTrendViewTouchable(Context context) {
        super(context);
    }

    public Qw5DayTrendViewTouchable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Qw5DayTrendViewTouchable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draws a boxed price tag at the focus height, with 4 dp padding on each side and 12 dp tall,
     * outlined and then filled 1 pixel inside the outline.
     */
    private void drawCurPrice(Canvas canvas, double curPrice, float focusX, float focusY) {
        String priceString = QWFormatUtils.formatPrice(mViewModel.getStock(), curPrice);
        int textWidth = (int) mPaint.measureText(priceString);
        int padding = QWResUtil.dip2px(getContext(), 4);
        float rectWidth = (textWidth + 2) + padding * 2;
        float rectHeight = QWResUtil.dip2px(getContext(), 12);
        float left = 0, right = 0, top = 0, bottom = 0;


        // With the axis outside, the tag sits 8 pixels right of the panel; inside, it goes to the
        // right edge unless a tag starting at the focus x would pass that edge, in which case it
        // moves to the left edge.
        if (!isDrawAxisInside()) {
            left = mTrendChartRect.right + 8;
            right = left + rectWidth;
            top = focusY - rectHeight / 2f;
            bottom = focusY + rectHeight / 2f;
        }else if ((focusX + rectWidth) > mTrendChartRect.right) {
            left = mTrendChartRect.left;
            right = mTrendChartRect.left + rectWidth;
            top = focusY - rectHeight / 2f;
            bottom = focusY + rectHeight / 2f;
        } else {
            left = mTrendChartRect.right - rectWidth;
            right = mTrendChartRect.right;
            top = focusY - rectHeight / 2f;
            bottom = focusY + rectHeight / 2f;
        }
        Style oriStyle = mPaint.getStyle();
        mPaint.setStyle(Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_BG_COLOR_STROKE);

        // The drawRoundRect overload taking four floats exists from API 21, so older versions draw
        // a square rectangle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            canvas.drawRoundRect(left, top, right, bottom, 2f, 2f, mPaint);
        }else {

            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        mPaint.setStyle(Style.FILL);
        mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_BG_COLOR);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(left + 1, top + 1, right - 1, bottom - 1, 2f, 2f, mPaint);
        }else {
            canvas.drawRect(left + 1, top + 1, right - 1, bottom - 1, mPaint);
        }

        float textTopY = top + rectHeight / 2f + QWResUtil.getTextHeight(mPaint) / 2f + 1f;
        mPaint.setStyle(oriStyle);
        mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_TEXT_COLOR);
        canvas.drawText(priceString, left +padding, textTopY, mPaint);
    }

    /**
     * Turns the focused index back into an x with the same slot width and left offset as
     * drawTrend, then draws a line at that item's price, vertical lines through both panels, a dot
     * and the price tag.
     */
    private void drawFocusLine(Canvas canvas) {
        if (mIsShowFocusInfo) {
            Item it = mViewModel.getTrendItem(mFocueIndex);
            if (it != null) {
                float realFocusY = getCorrectTrendY(it.getPrice());
                float realFocusX = (float) ((double) ((mChartWidth - mMargin * 2) * mFocueIndex) / mTotalCount) + mTrendChartRect.left + (mBorderWidth * 3);
                mPaint.setColor(QWColorUtils.FOCUS_LINE_COLOR);
                canvas.drawLine(mTrendChartRect.left, realFocusY, mTrendChartRect.right, realFocusY, mPaint);
                canvas.drawLine(realFocusX, mTrendChartRect.top, realFocusX, mTrendChartRect.bottom, mPaint);
                canvas.drawLine(realFocusX, mVolumeChartRect.top, realFocusX, mVolumeChartRect.bottom, mPaint);

                canvas.drawCircle(realFocusX, realFocusY, 2f, mPaint);
                drawCurPrice(canvas, it.getPrice(), realFocusX, realFocusY);
            }
        }
    }


    /**
     * Reads the press position from startPoint.
     */
    public final boolean onDown() {
        float curx = startPoint.x - mTrendChartRect.left;
        float cury = startPoint.y;
        float height = mTrendChartRect.bottom - mTrendChartRect.top;
        // The hit test compares y from the view top with the price panel height, and x from the
        // panel's left edge with the chart width.
        if (0 <= cury && cury <= height && mBorderWidth <= curx && curx <= (mChartWidth + mBorderWidth)) {
            mIsShowFocusInfo = true;
            isCutSnapshot = true;
            // Slot under the finger; mChartWidth 600, mTotalCount 1201 and curx 300 give (int)
            // 600.5 = 600, then the index is clamped to the last existing item, as there may be
            // fewer items than slots.
            mFocueIndex = (int) ((curx * mTotalCount) / mChartWidth);
            if (mFocueIndex >= mViewModel.getTrendsCount()) {
                // 超出了最大值
                mFocueIndex = mViewModel.getTrendsCount() - 1;
            } else if (mFocueIndex < 0) {
                // 最小值
                mFocueIndex = 0;
            }
            if (isShowFocusLine) {
                repaint();
            }
            if (mTrendEvent != null) {
                mTrendEvent.onFocus(mFocueIndex, mViewModel , this);
            }
        } else {
            mFocueIndex = -1;
            mIsShowFocusInfo = false;
            isCutSnapshot = false;
        }

        // Runs even for a press outside the panel, so scrolling parents do not take the following
        // moves; onUp releases it.
        ViewParent parent = getParent();
        if (null != parent) {
            parent.requestDisallowInterceptTouchEvent(true);
        }

        return true;
    }

    /**
     * Unlike onDown, a move past the sides is clamped to the chart rather than ending focus, and a
     * move outside the panel height is ignored. The snapshot is not retaken, so only the crosshair
     * changes.
     */
    public final void onMove(MotionEvent event) {
        float curx = event.getX() - mTrendChartRect.left;
        float cury = event.getY();
        if ((0 <= cury) && (cury <= getTrendChartHeight())) {
            if (mBorderWidth >= curx) {
                curx = mBorderWidth;
            } else if (curx >= (mChartWidth + mBorderWidth)) {
                // This maps to index mTotalCount, which the item clamp below brings down to the
                // last item.
                curx = mChartWidth ;
            }
            mFocueIndex = (int) ((curx * mTotalCount) / mChartWidth);
            if (mFocueIndex >= mViewModel.getTrendsCount()) {
                // 超出了最大值
                mFocueIndex = mViewModel.getTrendsCount() - 1;
            }
            if (isShowFocusLine) {
                repaint();
            }
            if (mTrendEvent != null) {
                mTrendEvent.onFocus(mFocueIndex, mViewModel, this);
            }
        }
    }

    /**
     * Ends focus in every case, notifies the listener and repaints so onDraw goes back to the full
     * chart.
     */
    public final void onUp() {
        ViewParent parent = getParent();
        if (null != parent) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        mTouchMode = TrendTouchMode.NONE;
        mIsShowFocusInfo = false;
        isCutSnapshot = false;
        mFocueIndex = -1;
        if (mTrendEvent != null) {
            mTrendEvent.onUnFocus(mViewModel, this);
        }

        repaint();
    }

    private void setTouchListener() {
        setOnLongClickListener(new TrendViewTouchableLongClickListener(this));
        setOnClickListener(new TrendViewTouchableClickListener(this));
        setOnTouchListener(new TrendViewTouchableTouchListener(this));
    }

    /**
     * Renders the parent class's unfocused drawing into a new ARGB bitmap the size of the view;
     * returns null if resources are missing.
     */
    Bitmap createSnapshot() {
        int w = getWidth();
        int h = getHeight();
        Resources res = getResources();
        if (res == null) {
            Log.e("createSnapshot", "getResources failed");
            return null;
        }
        // A view not yet laid out still gets a 1 by 1 bitmap, since createBitmap rejects zero
        // sizes.
        Bitmap bmp = Bitmap.createBitmap(w <= 0 ? 1 : w, h <= 0 ? 1 : h, Bitmap.Config.ARGB_8888);
        if (bmp == null) {
            Log.e("createSnapshot", "createBitmap failed");
            return null;
        }
        bmp.setDensity(res.getDisplayMetrics().densityDpi);
        Canvas cvs = new Canvas(bmp);
        super.onDraw(cvs);
        cvs.setBitmap(null);
        return bmp;
    }

    public ITrendEvent getTrendEvent() {
        return mTrendEvent;
    }

    /**
     * Runs from the Qw5DayTrendView constructors before this class's field initializers, so a
     * value set here survives only in fields without an initializer, such as mEnableTouch.
     */
    @Override
    void init(Context context) {
        super.init(context);
        mEnableTouch = true;
        setTouchListener();
    }

    /**
     * While focused, the first frame after a press takes a new snapshot, recycling the old one,
     * and every focused frame draws the snapshot with the crosshair on top; otherwise the chart is
     * drawn normally.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mIsShowFocusInfo) {

            if (isCutSnapshot) {
                isCutSnapshot = false;
                if (snapshotBitmap != null) {
                    snapshotBitmap.recycle();
                }
                snapshotBitmap = createSnapshot();
            }
            if (snapshotBitmap != null) {
                canvas.drawBitmap(snapshotBitmap, 0, 0, mPaint);
            }
            drawFocusLine(canvas);
        }else {
            super.onDraw(canvas);
        }
    }


    /**
     * Returns the field itself, so a caller writing into it sets the position that onDown reads.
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

    public void clickToLandScape() {
        if (switchtoLandscapeImpl != null) {
            switchtoLandscapeImpl.clickToLandScape();
        }
    }

    public void setISwitchtoLandscapeImple(ISwitchtoLandscape imple) {
        switchtoLandscapeImpl = imple;
    }

    public void setShowFocusLine(boolean showFocusLine) {
        this.isShowFocusLine = showFocusLine;
    }

    public void setTrendEvent(ITrendEvent trendEvent) {
        mTrendEvent = trendEvent;
    }

    public interface ISwitchtoLandscape {

        void clickToLandScape();

    }

    /**
     * Called with the focused slot index on press and move, and once on release.
     */
    public interface ITrendEvent {

        void onFocus(int position, TrendViewModel vModel, Qw5DayTrendViewTouchable view);

        void onUnFocus(TrendViewModel vModel, Qw5DayTrendViewTouchable view);
    }

}
