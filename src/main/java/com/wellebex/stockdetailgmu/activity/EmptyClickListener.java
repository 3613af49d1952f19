/*
 * Click listener whose handler does nothing, so a view can take clicks without any action
 * following.
 */
package com.wellebex.stockdetailgmu.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final QiiQuoteStockActivity activity;

    EmptyClickListener(QiiQuoteStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
