/*
 * On any click, hands off to mStockRelatedBlockI.goToStockRelatedBlock on the activity; the
 * clicked view itself is not inspected.
 */
package com.wellebex.stockdetailgmu.activity;

import android.view.View;

class RelatedBlockClickListener implements View.OnClickListener {
    final QiiQuoteStockActivity activity;

    RelatedBlockClickListener(QiiQuoteStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mStockRelatedBlockI.goToStockRelatedBlock();
    }
}
