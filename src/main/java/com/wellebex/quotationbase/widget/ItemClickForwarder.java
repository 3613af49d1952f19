/*
 * Passes list item clicks through, unchanged, to the accordion's mOnItemClickListener, and drops
 * them while no listener is set.
 */
package com.wellebex.quotationbase.widget;

import android.view.View;
import android.widget.AdapterView;

class ItemClickForwarder implements AdapterView.OnItemClickListener {
	final QiiAccordionWidget accordion;
	ItemClickForwarder(QiiAccordionWidget accordion) {
		this.accordion = accordion;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (accordion.mOnItemClickListener != null) {
			accordion.mOnItemClickListener.onItemClick(parent, view, position, id);
		}
	}
}
