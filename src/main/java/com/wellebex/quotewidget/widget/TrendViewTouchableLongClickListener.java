/*
 * Starts focus movement on a long press by setting the chart to FOCUS_MOVE before calling onDown.
 * It always reports the press as consumed.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;

class TrendViewTouchableLongClickListener implements View.OnLongClickListener {

    final TouchableChart touchableView;

    TrendViewTouchableLongClickListener(TouchableChart touchableView) {
        this.touchableView = touchableView;
    }

    @Override
    public boolean onLongClick(View v) {
        touchableView.setTouchMode(TrendTouchMode.FOCUS_MOVE);
        touchableView.onDown();
        return true;
    }
}
