package com.wellebex.quotewidget.widget;

import android.view.View;

class BuyLevel2ClickListener implements View.OnClickListener {

	final QiiLevel2Widget widget;

	BuyLevel2ClickListener(QiiLevel2Widget widget) {
		this.widget = widget;
	}

	/**
	 * 立即抢Level2: goes to the order page through the widget's interface.
	 */
	public void onClick(View view) {
		widget.mInterface.order();
	}
}
