/*
 * Reads the activity's popupWindow at click time, so the popup must exist before the close button
 * is clicked.
 */
package com.wellebex.scanninggmu;

import android.view.View;

/**
 * Closes the analyze popup.
 */
class PopupCloseListener implements View.OnClickListener {
	final QRCodeResultActivity activity;

	PopupCloseListener(QRCodeResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
