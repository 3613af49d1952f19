package com.wellebex.quotewidget.widget;

import android.widget.TextView;

/**
 * Caches one row's text views so rebinding skips view lookups.
 */
class BuySellListHolder {

    final BuySellListLayout owner;
    TextView priceView, timeView, volumeView;

    BuySellListHolder(BuySellListLayout owner) {
        this.owner = owner;
    }
}
