/*
 * Handles the list widget's load-more callback for QiiInfoListMoreActivity. It marks the request
 * as a load-more, shows the widget's loading state, and increments splitePage before
 * sendInfoRequest, so the request reads the next page.
 */
package com.wellebex.stockdetailgmu.activity;

import com.wellebex.quotewidget.widget.QwLoadingRequestListViewWidget;

class LoadMoreClickListener implements QwLoadingRequestListViewWidget.QwLoadingMoreOnClickListener {
    private final QiiInfoListMoreActivity activity;

    LoadMoreClickListener(QiiInfoListMoreActivity qiiInfoListMoreActivity) {
        activity = qiiInfoListMoreActivity;
    }

    @Override
    public void loadingMore() {
        activity.mCurrentInfoRequestStatus = RequestType.LoadingMoreRequest;
        activity.mLoadingRequestWidget.loadingMoreStart();
        activity.splitePage++;
        activity.sendInfoRequest();
    }
}
