package com.wellebex.quotewidget.widget;

import android.view.View;

import com.wellebex.quotewidget.item.Stock;

class PopupContinueClickListener implements View.OnClickListener {

	final QiiLevel2Widget widget;
	final Stock stock;

	PopupContinueClickListener(QiiLevel2Widget widget, Stock stock) {
		this.widget = widget;
		this.stock = stock;
	}

	/**
	 * Continue in the expiry popup: later expiry notices are skipped and the data shows at once.
	 */
	public void onClick(View view) {
		widget.contineUse = true;
		widget.mLevel2PopupWindow.dismiss();
		widget.showLevel2Data(stock);
		widget.mInterface.continueUse(true);
	}
}
