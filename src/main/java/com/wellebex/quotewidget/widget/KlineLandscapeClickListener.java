/*
 * Forwards a click on the kline view to its landscape-switch callback; when no callback is set,
 * the click does nothing.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;

class KlineLandscapeClickListener implements View.OnClickListener {

    final QwKlineView klineView;

    KlineLandscapeClickListener(QwKlineView klineView) {
        this.klineView = klineView;
    }

    @Override
    public void onClick(View v) {
        if (null != klineView.switchtoLandscapeImpl) {
            klineView.switchtoLandscapeImpl.clickToLandScape();
        }
    }
}
