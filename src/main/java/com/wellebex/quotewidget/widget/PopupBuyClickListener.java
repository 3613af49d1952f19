package com.wellebex.quotewidget.widget;

import android.view.View;

class PopupBuyClickListener implements View.OnClickListener {

	final QiiLevel2Widget widget;

	PopupBuyClickListener(QiiLevel2Widget widget) {
		this.widget = widget;
	}

	/**
	 * Renew in the expiry popup: closes it and goes to the renewal page.
	 */
	public void onClick(View view) {
		widget.mLevel2PopupWindow.dismiss();
		widget.mInterface.renew();
	}
}
