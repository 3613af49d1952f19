package com.wellebex.quotewidget.widget;

import android.widget.TextView;

/**
 * Caches one row's text views so rebinding skips view lookups.
 */
class FenbiListHolder {

    final FenbiListLayout owner;
    TextView priceView;
    TextView timeView;
    TextView volumeView;

    FenbiListHolder(FenbiListLayout owner) {
        this.owner = owner;
    }
}
