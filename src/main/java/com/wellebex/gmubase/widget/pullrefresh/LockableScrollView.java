/*
 * ScrollView whose package-visible mEnableScroll flag gates both intercepting and handling
 * touches. When the flag is false it consumes no touch, so the content does not scroll and events
 * go back to the parent.
 */
package com.wellebex.gmubase.widget.pullrefresh;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * XScrollView 的滚动区域，可关闭滚动
 */
class LockableScrollView extends ScrollView {
    boolean mEnableScroll = true;

    LockableScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mEnableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mEnableScroll && super.onTouchEvent(ev);
    }
}
