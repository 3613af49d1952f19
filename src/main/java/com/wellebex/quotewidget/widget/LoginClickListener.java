/*
 * On any click, forwards to the widget's mInterface.login(), so mInterface must be set by then.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

	final QiiLevel2Widget widget;

	LoginClickListener(QiiLevel2Widget widget) {
		this.widget = widget;
	}

	public void onClick(View view) {
		widget.mInterface.login();
	}
}
