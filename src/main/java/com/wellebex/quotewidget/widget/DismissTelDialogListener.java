/*
 * On any click, dismisses the widget's mTelDialog, which must already exist when the click
 * arrives.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;

class DismissTelDialogListener implements View.OnClickListener {

	final QiiLevel2Widget widget;

	DismissTelDialogListener(QiiLevel2Widget widget) {
		this.widget = widget;
	}

	public void onClick(View view) {
		widget.mTelDialog.dismiss();
	}
}
