/*
 * Lays out its children in one row, each as wide and tall as the layout, and shows one page at a
 * time by scrolling. onInterceptTouchEvent takes a horizontal drag, and onTouchEvent then scrolls
 * by the finger's movement. When the finger lifts, the gesture picks the target page and
 * snapToScreen starts the Scroller. computeScroll moves the view frame by frame. mCurScreen is
 * shared by all of these, and onMeasure uses it to keep the current page in view after a resize.
 */
package com.wellebex.hybrid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages side by side, each as wide as this layout. A horizontal swipe goes to the next or previous
 * page (a fling, or a drag past half a page) and OnViewChangeListener hears the new page index.
 */
public class SwitchLayout extends ViewGroup {

    /**
     * Velocity is in pixels per second because computeCurrentVelocity(1000) is used; positive
     * means the finger moved right.
     */
    private static final int SNAP_VELOCITY = 600;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    /**
     * Index of the page last snapped to; only snapToScreen changes it.
     */
    private int mCurScreen;
    private float mLastMotionX;
    private float mDownX;
    private int mTouchSlop;
    private OnViewChangeListener mOnViewChangeListener;

    public SwitchLayout(Context context) {
        this(context, null);
    }

    public SwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Keeps the current page aligned after a size change: page 2 at width 1080 scrolls to
        // 2160.
        scrollTo(mCurScreen * MeasureSpec.getSize(widthMeasureSpec), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(left, 0, left + getWidth(), getHeight());
                left += getWidth();
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame jumps to the Scroller's position and asks for another frame until the
            // Scroller is finished.
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Takes over a gesture once it has moved sideways past the touch slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mLastMotionX = ev.getX();
            return false;
        }
        // Once this returns true, later events go to onTouchEvent; mLastMotionX from the down is
        // where its first scroll is measured from.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A touch during a settle stops it, so the finger takes the page where it currently
            // is.
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            mLastMotionX = event.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            // The finger moving left raises scrollX: x going from 300 to 280 scrolls by +20,
            // toward later pages.
            scrollBy((int) (mLastMotionX - event.getX()), 0);
            mLastMotionX = event.getX();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mVelocityTracker.computeCurrentVelocity(1000);
            float velocityX = mVelocityTracker.getXVelocity();
            if (velocityX > SNAP_VELOCITY) {
                snapToScreen(mCurScreen - 1);
            } else if (velocityX < -SNAP_VELOCITY) {
                snapToScreen(mCurScreen + 1);
            } else {
                // Without a fling, the nearest page wins: scrollX 1700 at width 1080 gives
                // (1700+540)/1080 = 2. Math.max avoids dividing by zero before layout.
                snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
            }
            // Recycling and clearing the tracker makes the next gesture obtain a fresh one.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
            break;
        default:
            break;
        }
        return true;
    }

    private void snapToScreen(int whichScreen) {
        // Clamped to the child range; with no children this gives 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int dx = whichScreen * getWidth() - getScrollX();
        // The duration equals the distance in pixels, so a 540 px settle takes 540 ms.
        mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
        invalidate();
        // The listener hears only a real page change, not a snap back to the same page.
        if (whichScreen != mCurScreen) {
            mCurScreen = whichScreen;
            if (mOnViewChangeListener != null) {
                mOnViewChangeListener.onViewChange(mCurScreen);
            }
        }
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mOnViewChangeListener = listener;
    }

    public interface OnViewChangeListener {
        void onViewChange(int view);
    }
}
