/*
 * Gesture states that the kline touch and long-press listeners switch between.
 */
package com.wellebex.quotewidget.widget;

enum KlineTouchMode {
    NONE, DRAG, FOCUS_MOVE, ZOOM;
}
