/*
 * Drives the kline view's gesture state from raw touch events by writing directly into its fields.
 * A down event resets the mode to NONE, a second finger switches it to ZOOM, and movement past
 * mOffset from the start point turns NONE into DRAG. Drag and zoom act only in landscape and then
 * report the new start index. FOCUS_MOVE, which the long-press handler sets, moves the focus
 * point, and any lift or cancel ends the focus display.
 */
package com.wellebex.quotewidget.widget;

import android.view.MotionEvent;
import android.view.View;

class KlineTouchListener implements View.OnTouchListener {
    final QwKlineView klineView;

    KlineTouchListener(QwKlineView klineView) {
        this.klineView = klineView;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // With touch disabled, the event is left to the view's own handling.
        if (!klineView.mEnableTouch) {
            return false;
        }

        // Set true only for zoom and focus moves, so down and drag events still reach the view's
        // own handling, including long-press detection.
        boolean handled = false;
        int pointerCount = event.getPointerCount();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Marks a single-finger press; the long-press handler requires this before it
                // enters FOCUS_MOVE.
                klineView.isOnePiontPress = true;
                klineView.startPoint.set(event.getX(), event.getY());
                klineView.mLastTouchX = event.getX();
                klineView.mTouchMode = KlineTouchMode.NONE;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Any extra finger clears the single-press flag, but zoom starts only when there
                // are exactly two fingers.
                klineView.isOnePiontPress = false;
                if (pointerCount == 2) {
                    klineView.oldKlineWidth = klineView.mKlineBarWidth;
                    // Stores the bar width and the finger distance at the start of the pinch as
                    // the zoom baseline; e.g. fingers at (100,200) and (400,600) give sqrt(300*300
                    // + 400*400) = 500.
                    klineView.oldDistance = (float) Math
                            .sqrt((event.getX(0) - event.getX(1))
                                    * (event.getX(0) - event.getX(1))
                                    + (event.getY(0) - event.getY(1))
                                    * (event.getY(0) - event.getY(1)));
                    klineView.mTouchMode = KlineTouchMode.ZOOM;
                    handled = true;
                }
                // 双指
                break;

            case MotionEvent.ACTION_MOVE:
                // A move leaves NONE only once either axis passes mOffset from the down point, so
                // small jitter is not taken as a drag.
                if (klineView.mTouchMode == KlineTouchMode.NONE) {
                    float offsetX = Math.abs(event.getX() - klineView.startPoint.x);
                    float offsetY = Math.abs(event.getY() - klineView.startPoint.y);
                    if (offsetX > klineView.mOffset || offsetY > klineView.mOffset) {
                        klineView.mTouchMode = KlineTouchMode.DRAG;
                    }
                }

                // In portrait, DRAG and ZOOM change nothing here, and the event is not consumed.
                if (klineView.mIsLandscape && (klineView.mTouchMode == KlineTouchMode.DRAG)) {
                    klineView.doDrag(event);
                    if (klineView.mKlineEvent != null) {
                        klineView.mKlineEvent.onLeftDataChanged(klineView.mStartIndex, klineView.mViewModel, klineView.self);
                    }
                } else if (klineView.mIsLandscape && (klineView.mTouchMode == KlineTouchMode.ZOOM)) {
                    klineView.doZoom(event);
                    if (klineView.mKlineEvent != null) {
                        klineView.mKlineEvent.onLeftDataChanged(klineView.mStartIndex, klineView.mViewModel, klineView.self);
                    }
                    handled = true;
                } else if (klineView.mTouchMode == KlineTouchMode.FOCUS_MOVE) {
                    klineView.doMoveFocusPoint(event.getX());
                    // 消费滑动事件
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any finger lift ends the focus display, even the lift of one finger during a
                // pinch.
                klineView.undoFocusEvent();
                break;
            default:
                break;
        }
        return handled;
    }
}
