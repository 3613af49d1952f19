/*
 * Opens the related-block page for the activity's stock, handing over the GMU config and the stock
 * in a bundle under the extraParams key.
 */
package com.wellebex.stockdetailgmu.activity;

import android.content.Intent;
import android.os.Bundle;

import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.widget.QWStockRealtimeWidget;

/**
 * 进入相关板块
 *
 */
class RelatedBlockNavigator implements QWStockRealtimeWidget.StockRelatedBlockI {
    final private QiiQuoteStockActivity activity;

    RelatedBlockNavigator(final QiiQuoteStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void goToStockRelatedBlock() {

        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_key_gmu_config",activity.mGmuConfig);
        bundle.putSerializable("stock", activity.mStock);

        // Fund products are ignored, so tapping does nothing for them; mStock must be non-null
        // here because it is read without a check.
        if (Stock.ProductType.PRODUCT_FUND != activity.mStock.getProductType()) {
            Intent intent = new Intent();
            intent.setClass(activity, QiiQuoteStockRelatedBlockActivity.class);
            intent.putExtra("extraParams",bundle);
            activity.startActivity(intent);
        }
    }
}
