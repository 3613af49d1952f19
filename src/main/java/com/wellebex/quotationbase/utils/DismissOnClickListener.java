package com.wellebex.quotationbase.utils;

import android.content.DialogInterface;

/** Clears the shared alert dialog, dismisses it and forwards the click. */
final class DismissOnClickListener implements DialogInterface.OnClickListener {
	final DialogInterface.OnClickListener listener;

	DismissOnClickListener(final DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}

	public void onClick(final DialogInterface dialog, final int which) {
		// Cleared before dismissing so the helper no longer holds this dialog; the wrapped
		// listener may be null.
		QIINotificationHelper.sAlertDialog = null;
		dialog.dismiss();
		if (listener != null) {
			listener.onClick(dialog, which);
		}
	}
}
