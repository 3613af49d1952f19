/*
 * On any click, asks the widget to show its call dialog for one fixed tel: string hardcoded here.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;

class CallDialogClickListener implements View.OnClickListener {
	final QiiLevel2Widget widget;

	CallDialogClickListener(QiiLevel2Widget widget) {
		this.widget = widget;
	}

	public void onClick(View view) {
		widget.showCallDialog("tel://0000-00000000,7");
	}
}
