/*
 * Forwards a plain click on a touchable chart to its landscape-switch method, with no check and no
 * extra state.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;

class TrendViewTouchableClickListener implements View.OnClickListener {

    final TouchableChart touchableView;

    TrendViewTouchableClickListener(TouchableChart touchableView) {
        this.touchableView = touchableView;
    }

    @Override
    public void onClick(View v) {
        touchableView.clickToLandScape();
    }
}
