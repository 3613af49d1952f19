/*
 * Sends the open-more click to the accordion's listener with mConfig.actionPage, and ignores it
 * while no listener is set.
 */
package com.wellebex.quotationbase.widget;

import android.view.View;

class OpenMoreClickForwarder implements View.OnClickListener {
	final QiiAccordionWidget accordion;
	OpenMoreClickForwarder(QiiAccordionWidget accordion) {
		this.accordion = accordion;
	}
	@Override
	public void onClick(View v) {
		if (accordion.mOnOpenMoreClickListener != null) {
			accordion.mOnOpenMoreClickListener.onClick(accordion.mConfig.actionPage, accordion);
		}
	}
}
