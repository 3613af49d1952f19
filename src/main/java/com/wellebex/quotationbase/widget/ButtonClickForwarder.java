/*
 * Sends a button click to the accordion's mIOnBtnClickListener, passing mConfig.display and the
 * accordion itself.
 */
package com.wellebex.quotationbase.widget;

import android.view.View;

class ButtonClickForwarder implements View.OnClickListener {

	final QiiAccordionWidget accordion;
	
	ButtonClickForwarder(final QiiAccordionWidget accordion) {
		this.accordion = accordion;
	}

	@Override
	public void onClick(View v) {
		accordion.mIOnBtnClickListener.onClick(accordion.mConfig.display, accordion);
	}

}
