/*
 * Ends the accordion's hide animation by setting its content view to GONE once the animation
 * finishes, so the view stops taking layout space. The start and repeat callbacks do nothing.
 */
package com.wellebex.quotationbase.widget;

import android.view.View;
import android.view.animation.Animation;

class ContentHideAnimationListener implements Animation.AnimationListener {

	final QiiAccordionWidget accordion;
	
	ContentHideAnimationListener(final QiiAccordionWidget accordion) {
		this.accordion = accordion;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		accordion.mContentView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
