/*
 * Table content that routes setEmptyView through its owning refresh widget, which places the view
 * in its frame. setEmptyViewInternal then applies it through the superclass, so both layers stay
 * in step.
 */
package com.wellebex.quotationbase.widget.scrolltable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import com.wellebex.quotationbase.widget.refreshlist.QwRefreshListEmptyWidget;

class RefreshListContentWidget extends QwScrollTableListContentWidget
		implements
			QwRefreshListEmptyWidget {
	final QwScrollTableRefreshListWidget refreshListWidget;

	public RefreshListContentWidget(QwScrollTableRefreshListWidget
									refreshListWidget,Context context,AttributeSet attrs){
		super(context,attrs);
		this.refreshListWidget = refreshListWidget;
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo () {
		return super.getContextMenuInfo();
	}

	@Override
	public void setEmptyView (View view) {
		// Goes through the owner so the view is also added to its frame, not only registered here.
		refreshListWidget.setEmptyView(view);
	}

	@Override
	public void setEmptyViewInternal (View view) {
		// The refresh widget adds the view to its frame and then calls this, so it ends here.
		super.setEmptyView(view);
	}

}
