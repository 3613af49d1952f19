/*
 * Handles taps on a row's third column by moving the adapter's columnIndex forward and wrapping to
 * zero past the last column (with 3 columns, index 2 becomes 0). It then reports the new index to
 * the adapter's listener, which must be set before any tap.
 */
package com.wellebex.mystockgmu;

import android.view.View;

class ColumnClickListener implements View.OnClickListener {
	final MyStockAdapter adapter;
	ColumnClickListener(MyStockAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		adapter.columnIndex ++ ;
		if (adapter.columns != null && (adapter.columnIndex + 1 > adapter.columns.length)) {
			adapter.columnIndex = 0;
		}
		adapter.listener.onColumnChanged(adapter.columnIndex);
	}

}
