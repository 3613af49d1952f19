package com.wellebex.quotewidget.widget;

import android.view.View;

class AlreadyRenewClickListener implements View.OnClickListener {

	final QiiLevel2Widget widget;

	AlreadyRenewClickListener(QiiLevel2Widget widget) {
		this.widget = widget;
	}

	/**
	 * 我已续费: tells the host to check the renewed right again.
	 */
	public void onClick(View view) {
		widget.mInterface.haveToRenew();
	}
}
