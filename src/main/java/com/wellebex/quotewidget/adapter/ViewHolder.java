/*
 * Holds one row's key and value TextViews, so rebinding skips the view lookups.
 */
package com.wellebex.quotewidget.adapter;

import android.widget.TextView;

class ViewHolder {
    TextView keyView;
    TextView valueView;
}
