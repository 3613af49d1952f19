/*
 * A dismiss listener that holds a widget reference but does nothing when the dialog is dismissed.
 */
package com.wellebex.quotewidget.widget;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

	final QiiLevel2Widget widget;

	DialogDismissListener(QiiLevel2Widget widget) {
		this.widget = widget;
	}

	public void onDismiss(DialogInterface dialogInterface) {

	}
}
