/*
 * Opens the detail page for a tapped item in the more-information list of QiiInfoListMoreActivity.
 */
package com.wellebex.stockdetailgmu.activity;

import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.widget.QwLoadingRequestListViewWidget;

class InfoListItemClickListener implements QwLoadingRequestListViewWidget.QwLoadingListItemClickListener {
    final QiiInfoListMoreActivity activity;

    InfoListItemClickListener(QiiInfoListMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClickListener(Object obj) {
        // Null items are ignored, and non-null ones must be QiiInfoListDetails or the cast throws.
        // mInfoType 0 passes true to loadInfoListDetailsData, and every other type passes false.
        if (obj != null) {
            QiiInfoListDetails item = (QiiInfoListDetails) obj;
            if (this.activity.mInfoType == 0) {
                QuoteUtils.loadInfoListDetailsData(this.activity, item, true);
            } else {
                QuoteUtils.loadInfoListDetailsData(this.activity, item, false);
            }
        }
    }
}
