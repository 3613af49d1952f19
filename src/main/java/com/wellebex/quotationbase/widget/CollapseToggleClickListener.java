/*
 * Reads mCollapsed to pick the direction. The arrow image is deselected when expanding and
 * selected when collapsing, and showContent or hideContent does the work.
 */
package com.wellebex.quotationbase.widget;

import android.view.View;

/** Toggles the accordion between its collapsed and expanded states. */
class CollapseToggleClickListener implements View.OnClickListener {

	final QiiAccordionWidget accordion;

	CollapseToggleClickListener(final QiiAccordionWidget accordion) {
		this.accordion = accordion;
	}

	@Override
	public void onClick(View v) {
		if (accordion.mCollapsed) {
			accordion.img.setSelected(false);
			accordion.showContent();
		} else {
			accordion.img.setSelected(true);
			accordion.hideContent();
		}
	}

}
