/*
 * Turns a long press on the kline view into focus-line movement, but only for a single-finger
 * press that has not yet become a drag or a zoom.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;
import android.view.ViewParent;

/**
 * 长按监听，十字线移动
 */
class KlineLongClickListener implements View.OnLongClickListener {

    final QwKlineView klineView;

    KlineLongClickListener(QwKlineView klineView) {
        this.klineView = klineView;
    }

    @Override
    public boolean onLongClick(View arg0) {
        // 不允许多点触摸
        if (klineView.isOnePiontPress
                && (KlineTouchMode.NONE == klineView.mTouchMode)) {
            // FOCUS_MOVE makes later move events drive the focus point. The parent is told not to
            // intercept, so it cannot take over the gesture.
            klineView.mTouchMode = KlineTouchMode.FOCUS_MOVE;
            klineView.isCutSnapshot = true;
            klineView.doMoveFocusPoint(klineView.startPoint.x);
            ViewParent viewParent = klineView.getParent();
            if (viewParent != null) {
                viewParent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Always reports the long press as consumed, even when nothing changed.
        return true;
    }
}
