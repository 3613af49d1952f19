/*
 * Keeps one FenbiListLayout row's price, time and amount text views together with the layout that
 * owns them.
 */
package com.wellebex.quotewidget.widget;

import android.widget.TextView;

class FenbiRowHolder {

    final FenbiListLayout owner;
    TextView priceView;
    TextView timeView;
    TextView amountView;

    FenbiRowHolder(FenbiListLayout owner) {
        this.owner = owner;
    }
}
