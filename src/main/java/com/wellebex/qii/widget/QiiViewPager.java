package com.wellebex.qii.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

/**
 * Pager of the guide: its children are the pages, one shown at a time; a fling to the left shows
 * the next page and a fling to the right the previous one, stopping at the first and last page.
 */
public class QiiViewPager extends ViewFlipper {
    private final GestureDetector mDetector;

    public QiiViewPager(Context context) {
        this(context, null);
    }

    public QiiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                int page = getDisplayedChild() + (velocityX < 0 ? 1 : -1);
                if (page >= 0 && page < getChildCount()) {
                    setDisplayedChild(page);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The pages' own buttons still get their taps; only a fling is taken over here.
        return mDetector.onTouchEvent(ev) && ev.getAction() != MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }
}
