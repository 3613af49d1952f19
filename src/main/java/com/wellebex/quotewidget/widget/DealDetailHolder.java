/*
 * Caches the three text views of one trade row, so a recycled row skips the lookups by id.
 */
package com.wellebex.quotewidget.widget;

import android.widget.TextView;

class DealDetailHolder {

    final DealDetailAdapter2 owner;
    TextView priceView;
    TextView timeView;
    TextView volumeView;

    DealDetailHolder(DealDetailAdapter2 owner) {
        this.owner = owner;
    }
}
