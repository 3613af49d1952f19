/*
 * Calls the loading widget's loading callback on a click, so that callback must be set before any
 * click arrives.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;

class LoadingWidgetClickListener implements View.OnClickListener {

    final QwLoadingWidget loadingWidget;

    LoadingWidgetClickListener(QwLoadingWidget loadingWidget) {
        this.loadingWidget = loadingWidget;
    }

    @Override
    public void onClick(View v) {
        loadingWidget.loadingOnClickListener.loading();
    }
}
