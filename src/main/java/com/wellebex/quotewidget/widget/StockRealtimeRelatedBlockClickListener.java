/*
 * On a click, asks the realtime widget's related-block callback to go to the related block; with
 * no callback set, the click does nothing.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;

class StockRealtimeRelatedBlockClickListener implements View.OnClickListener {

    final QWStockRealtimeWidget realtimeWidget;

    StockRealtimeRelatedBlockClickListener(QWStockRealtimeWidget realtimeWidget) {
        this.realtimeWidget = realtimeWidget;
    }

    @Override
    public void onClick(View v) {
        if (null != realtimeWidget.stockRelatedBlockI) {
            realtimeWidget.stockRelatedBlockI.goToStockRelatedBlock();
        }

    }
}
