package com.wellebex.quotationbase.widget.scrolltable;

import android.view.View;

/**
 * Forwards every click on a table row view to the content widget's handler.
 */
class ScrollTableItemClickListener2 implements View.OnClickListener {
	final QwScrollTableListContentWidget contentWidget;
	ScrollTableItemClickListener2(QwScrollTableListContentWidget contentWidget){
		this.contentWidget = contentWidget;
	}
	
	@Override
	public void onClick(View v){
		contentWidget.scrollTableListItemOnClickListener(v);
	}

}
