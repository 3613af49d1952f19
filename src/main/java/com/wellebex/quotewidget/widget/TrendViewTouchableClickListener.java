package com.wellebex.quotewidget.widget;

import android.view.View;

class TrendViewTouchableClickListener implements View.OnClickListener {

    final QwTrendViewTouchable touchableView;

    TrendViewTouchableClickListener(QwTrendViewTouchable touchableView) {
        this.touchableView = touchableView;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until a landscape switch handler is set.
        if (null != touchableView.switchtoLandscapeImpl) {
            touchableView.switchtoLandscapeImpl.clickToLandScape();
        }
    }
}
