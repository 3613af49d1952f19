/*
 * Consumes every long press on a history row and does nothing else.
 */
package com.wellebex.scanninggmu;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener{

	final QRCodeHistoryActivity activity;
	HistoryItemLongClickListener(QRCodeHistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returning true marks the long press as handled, so no click follows it.
		return true;
	}
}
