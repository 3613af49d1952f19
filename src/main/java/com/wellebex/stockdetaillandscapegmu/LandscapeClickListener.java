/*
 * Handles clicks on the landscape screen: either back control closes the activity, and any other
 * view is passed to the activity's onViewClick.
 */
package com.wellebex.stockdetaillandscapegmu;

import android.view.View;

import com.wellebex.quotewidget.utils.QWResUtil;

class LandscapeClickListener implements View.OnClickListener {
    final QiiQuoteStockLandscapeActivity activity;

    LandscapeClickListener(QiiQuoteStockLandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both back ids are looked up by resource name on each click.
        if (id == QWResUtil.getID(this.activity.getActivity(), "landscape_back_button_image") || id == QWResUtil.getID(this.activity.getActivity(), "back_button")) {
            this.activity.finish();
        }else {
            this.activity.onViewClick(v);
        }
    }
}
