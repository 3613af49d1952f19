/*
 * Relays a column header's load request from the scroll navigate view to the quote activity, which
 * handles the given title as a first click.
 */
package com.wellebex.stockdetailgmu.activity;

import com.wellebex.quotewidget.widget.QwScrollNavigateView;

class ColumnHeaderLoadListener implements QwScrollNavigateView.CommonColumnHeaderListener {
    final QiiQuoteStockActivity activity;

    ColumnHeaderLoadListener(QiiQuoteStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadData(String title) {
        this.activity.performFirstClick(title);
    }
}
