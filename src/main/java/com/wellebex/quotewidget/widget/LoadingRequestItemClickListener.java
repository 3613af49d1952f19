/*
 * Passes the tag of a tapped row in the loading-request list to the widget's item callback. That
 * callback must be set beforehand, because it is called without a null check.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;
import android.widget.AdapterView;

class LoadingRequestItemClickListener implements AdapterView.OnItemClickListener {

    final QwLoadingRequestListViewWidget listWidget;

    LoadingRequestItemClickListener(QwLoadingRequestListViewWidget listWidget) {
        this.listWidget = listWidget;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {


        // 点击列表
        listWidget.onItemClickListener.onItemClickListener(view.getTag());
    }
}
