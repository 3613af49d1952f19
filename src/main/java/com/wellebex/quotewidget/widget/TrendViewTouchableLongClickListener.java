package com.wellebex.quotewidget.widget;

import android.view.View;

class TrendViewTouchableLongClickListener implements View.OnLongClickListener {

    final QwTrendViewTouchable touchableView;

    TrendViewTouchableLongClickListener(QwTrendViewTouchable touchableView) {
        this.touchableView = touchableView;
    }

    @Override
    public boolean onLongClick(View v) {
        // Mode is set before onDown so later moves reach onMove.
        touchableView.mTouchMode = TrendTouchMode.FOCUS_MOVE;
        touchableView.onDown();
        return true;
    }
}
