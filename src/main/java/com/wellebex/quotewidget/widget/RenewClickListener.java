package com.wellebex.quotewidget.widget;

import android.view.View;

class RenewClickListener implements View.OnClickListener {

	final QiiLevel2Widget widget;

	RenewClickListener(QiiLevel2Widget widget) {
		this.widget = widget;
	}

	/**
	 * 立即续费: goes to the renewal page through the widget's interface.
	 */
	public void onClick(View view) {
		widget.mInterface.renew();
	}
}
