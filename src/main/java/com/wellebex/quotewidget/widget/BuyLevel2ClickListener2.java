/*
 * On click, passes the widget's context and the phone number captured at construction to
 * mInterface.enterBuyLevel2Page, and only then dismisses mTelDialog.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;

class BuyLevel2ClickListener2 implements View.OnClickListener {

	final String telNumber;
	final QiiLevel2Widget widget;

	BuyLevel2ClickListener2(QiiLevel2Widget widget, String telNumber) {
		this.widget = widget;
		this.telNumber = telNumber;
	}

	public void onClick(View view) {
		widget.mInterface.enterBuyLevel2Page(widget.getContext(), telNumber);
		widget.mTelDialog.dismiss();
	}
}
