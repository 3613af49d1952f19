package com.wellebex.quotewidget.widget;

import android.view.View;
import android.widget.TextView;

/**
 * A tap on a bid/offer row hands that row's price text to the price listener, if one is set.
 */
class BidOfferClickListener implements View.OnClickListener {

    final QiiStockBidOfferListWidget widget;

    BidOfferClickListener(QiiStockBidOfferListWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        // The row's tag is its price view (see initEvents).
        TextView priceView = (TextView) v.getTag();
        if (widget.mOnPriceSelected != null) {
            widget.mOnPriceSelected.onPriceSelected(priceView.getText().toString());
        }
    }
}
