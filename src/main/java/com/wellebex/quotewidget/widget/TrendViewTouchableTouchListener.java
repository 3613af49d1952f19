/*
 * Feeds raw touch events to a touchable chart. A down event records the start point, move events
 * reach onMove only while the chart is in FOCUS_MOVE, and any lift or cancel calls onUp.
 */
package com.wellebex.quotewidget.widget;

import android.view.MotionEvent;
import android.view.View;

class TrendViewTouchableTouchListener implements View.OnTouchListener {

    final TouchableChart touchableView;

    TrendViewTouchableTouchListener(TouchableChart touchableView) {
        this.touchableView = touchableView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchableView.getStartPoint().set(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchableView.getTouchMode() == TrendTouchMode.FOCUS_MOVE) {
                    touchableView.onMove(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                touchableView.onUp();
                break;
            default:
                break;
        }

        // Never consumes the event, so the view still runs its own click and long-click detection.
        // The other chart listeners need that detection to enter FOCUS_MOVE.
        return false;
    }
}
