/*
 * Forwards a delete request for a list position straight to the history activity's deleteItem
 * method.
 */
package com.wellebex.scanninggmu;

class HistoryDeleteCallback implements DeleteCallback{

	final QRCodeHistoryActivity activity;

	HistoryDeleteCallback(QRCodeHistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDeleteItem(int deleteItemPos) {
		activity.deleteItem(deleteItemPos);
	}
}
