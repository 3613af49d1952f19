/*
 * Opens the GMU page whose URI sits in the clicked view's tag, after putting the current stock's
 * code into it.
 */
package com.wellebex.stockdetailgmu.activity;

import android.view.View;

import com.wellebex.gmubase.manager.GmuManager;

class GmuOpenClickListener implements View.OnClickListener {
    final QiiQuoteStockActivity activity;

    GmuOpenClickListener(QiiQuoteStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String uri = (String) v.getTag();
        // Replaces every "%stockCode" placeholder, so a tag "a/%stockCode" with code "600570"
        // becomes "a/600570".
        uri = uri.replace("%stockCode", activity.mStock.getStockCode());
        GmuManager.getInstance().openGmu(activity.mContext, uri);
    }
}
