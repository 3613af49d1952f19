/*
 * Forwards each list item click, with the clicked view, to the content widget's item handler.
 */
package com.wellebex.quotationbase.widget.scrolltable;

import android.view.View;

class ScrollTableItemClickListener implements View.OnClickListener {
	final QwScrollTableListContentWidget contentWidget;
	ScrollTableItemClickListener(QwScrollTableListContentWidget contentWidget){
		this.contentWidget = contentWidget;
	}
	
	@Override
	public void onClick(View v){
		contentWidget.scrollTableListItemOnClickListener(v);
	}

}
