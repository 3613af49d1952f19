package com.wellebex.quotewidget.widget;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * A chart with a long-press crosshair (one-day trend, five-day trend, fund net value), driven by
 * the TrendViewTouchable{LongClick,Click,Touch}Listener trio: a long press sets FOCUS_MOVE and
 * calls onDown at startPoint, moves in FOCUS_MOVE call onMove, a lift calls onUp, a tap asks for
 * landscape.
 */
interface TouchableChart {

    PointF getStartPoint();

    TrendTouchMode getTouchMode();

    void setTouchMode(TrendTouchMode touchMode);

    boolean onDown();

    void onMove(MotionEvent event);

    void onUp();

    void clickToLandScape();
}
