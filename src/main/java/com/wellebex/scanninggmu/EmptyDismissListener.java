package com.wellebex.scanninggmu;

import android.content.DialogInterface;

/**
 * Dismiss listener of the save dialog; dismissing it does nothing more.
 */
class EmptyDismissListener implements DialogInterface.OnDismissListener {
	final QRCodeResultActivity activity;

	EmptyDismissListener(QRCodeResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
