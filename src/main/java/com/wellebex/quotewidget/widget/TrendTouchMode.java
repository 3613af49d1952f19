/*
 * Gesture states for the trend charts; the touchable-chart listeners set and read FOCUS_MOVE.
 */
package com.wellebex.quotewidget.widget;

enum TrendTouchMode {
    NONE, DRAG, FOCUS_MOVE, ZOOM;
}
