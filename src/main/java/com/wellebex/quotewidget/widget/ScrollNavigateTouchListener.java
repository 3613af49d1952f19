/*
 * Gates touch on a view by the navigate view's isScroll flag, which is read afresh on every event
 * so a change takes effect mid-gesture.
 */
package com.wellebex.quotewidget.widget;

import android.view.MotionEvent;
import android.view.View;

class ScrollNavigateTouchListener implements View.OnTouchListener {

    final QwScrollNavigateView navigateView;

    ScrollNavigateTouchListener(QwScrollNavigateView navigateView) {
        this.navigateView = navigateView;
    }

    /**
     * isScroll 为 false 时消费触摸事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return !navigateView.isScroll;
    }
}
