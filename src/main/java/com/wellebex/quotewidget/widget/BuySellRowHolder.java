/*
 * Keeps one BuySellListLayout row's title, price and amount text views together with the layout
 * that owns them.
 */
package com.wellebex.quotewidget.widget;

import android.widget.TextView;

class BuySellRowHolder {

    final BuySellListLayout owner;
    TextView titleView, priceView, amountView;

    BuySellRowHolder(BuySellListLayout owner) {
        this.owner = owner;
    }
}
