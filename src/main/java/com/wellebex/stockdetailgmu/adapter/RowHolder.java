package com.wellebex.stockdetailgmu.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Caches the views of one KeyValueAdapter row.
 */
class RowHolder {

	TextView nameView;
	TextView valueView;
	View dividerView;
}
