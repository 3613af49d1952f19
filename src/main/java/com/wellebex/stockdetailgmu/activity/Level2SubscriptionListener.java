/*
 * Lets the level-2 widget start and stop level-2 data for the current stock. Both calls look up
 * the stock's data center afresh and add or remove mLevel2Handler under type code 4002.
 */
package com.wellebex.stockdetailgmu.activity;

import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotewidget.widget.QiiLevel2PortraitWidget;

class Level2SubscriptionListener implements QiiLevel2PortraitWidget.ITranscation {
    final QiiQuoteStockActivity activity;

    Level2SubscriptionListener(QiiQuoteStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subcriber() {
        IDataCenter datacenter = DataCenterFactory.getDataCenter(activity, activity.mStock);
        if (datacenter != null) {
            datacenter.addSubscriber(activity.mLevel2Handler, activity.mStock, 4002);
        }
    }

    @Override
    public void unsubcriber() {
        // Mirrors subcriber with the same handler, stock and code; when no data center exists for
        // the stock, both calls do nothing.
        IDataCenter datacenter = DataCenterFactory.getDataCenter(activity, activity.mStock);
        if (datacenter != null) {
            datacenter.removeSubscriber(activity.mLevel2Handler, activity.mStock, 4002);
        }
    }
}
