/*
 * Calls the list widget's load-more callback when its view is clicked; the callback has no null
 * check and must be set first.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;

class LoadingRequestListClickListener implements View.OnClickListener {

    final QwLoadingRequestListViewWidget listWidget;

    LoadingRequestListClickListener(QwLoadingRequestListViewWidget listWidget) {
        this.listWidget = listWidget;
    }

    @Override
    public void onClick(View v) {
        // 加载更多
        listWidget.loadingMoreOnClickListener.loadingMore();
    }
}
