/*
 * Forwards each column header click, with the clicked view, to the head widget's sort handler.
 */
package com.wellebex.quotationbase.widget.scrolltable;

import android.view.View;

class ScrollTableColumnSortClickListener implements View.OnClickListener {
	final QwScrollTableListHeadWidget headWidget;

	ScrollTableColumnSortClickListener(QwScrollTableListHeadWidget headWidget) {
		this.headWidget = headWidget;
	}

	@Override
	public void onClick(View v) {
		headWidget.scrollTableColumnSortOnClickListener(v);
	}
}
