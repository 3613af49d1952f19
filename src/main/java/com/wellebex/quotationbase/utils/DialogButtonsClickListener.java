/*
 * Routes a two-button dialog's clicks. It dismisses the dialog and clears the helper's shared
 * sAlertDialog first, then passes the click to the positive or negative listener that matches the
 * button, skipping a null one.
 */
package com.wellebex.quotationbase.utils;

import android.content.DialogInterface;

final class DialogButtonsClickListener implements DialogInterface.OnClickListener {
	final DialogInterface.OnClickListener positiveListener;
	final DialogInterface.OnClickListener negativeListener;

	DialogButtonsClickListener(final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
	}

	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		QIINotificationHelper.sAlertDialog = null;

		// Any other button code, such as neutral, only dismisses the dialog and is never
		// forwarded.
		if (DialogInterface.BUTTON_POSITIVE == which && positiveListener != null) {
			positiveListener.onClick(dialog, which);
		} else if (DialogInterface.BUTTON_NEGATIVE == which && negativeListener != null) {
			negativeListener.onClick(dialog, which);
		}
	}
}
