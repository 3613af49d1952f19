/*
 * Forwards every click to QiiQuoteStockActivity.onViewClick, passing the view and its id so the
 * activity can dispatch by id.
 */
package com.wellebex.stockdetailgmu.activity;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
    private final QiiQuoteStockActivity activity;

    ViewClickListener(QiiQuoteStockActivity qiiQuoteStockActivity) {
        activity = qiiQuoteStockActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onViewClick(v, v.getId());
    }
}
