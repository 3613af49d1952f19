/*
 * Touch listener set on the related-block table's movable header scroller; it returns true for
 * every event, so that view never handles touches itself.
 */
package com.wellebex.stockdetailgmu.activity;

import android.view.MotionEvent;
import android.view.View;

class TitleTouchListener implements View.OnTouchListener {
    final StockRelatedBlockSetupRunnable activity;

    TitleTouchListener(StockRelatedBlockSetupRunnable activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
