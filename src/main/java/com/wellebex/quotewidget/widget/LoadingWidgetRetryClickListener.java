/*
 * A retry click runs the same loading callback as the widget's main click handler, and that
 * callback must already be set.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;

class LoadingWidgetRetryClickListener implements View.OnClickListener {

    final QwLoadingWidget loadingWidget;

    LoadingWidgetRetryClickListener(QwLoadingWidget loadingWidget) {
        this.loadingWidget = loadingWidget;
    }

    @Override
    public void onClick(View v) {
        loadingWidget.loadingOnClickListener.loading();
    }
}
