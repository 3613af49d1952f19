/*
 * Opens or closes a set of menu buttons when the main button is pressed, animating their wrapper
 * in or out and spinning the main button a full turn over 300 ms. After inflation, the two
 * children are found by type. A boolean tracks which state the next press produces.
 */
package com.wellebex.hybrid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class MenuWidget extends FrameLayout {
	boolean areButtonsShowing;

	FrameLayout mMenuButtonsWrapper;
	ImageButton mMainMenuButton;

	final void menu_onclick() {
		if (!areButtonsShowing) {
			// Show menu
			MenuWidgetAnimations.startAnimationsIn(mMenuButtonsWrapper, 300);
			mMainMenuButton.startAnimation(MenuWidgetAnimations
					.getRotateAnimation(0, -360, 300));
		} else {
			// Hide menu
			MenuWidgetAnimations.startAnimationsOut(mMenuButtonsWrapper, 300);
			mMainMenuButton.startAnimation(MenuWidgetAnimations
					.getRotateAnimation(-360, 0, 300));
		}
		// Flipped after the animations start; it begins false, so the first press shows the menu.
		areButtonsShowing = !areButtonsShowing;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The menu buttons' wrapper is the child FrameLayout and the main button the child
		// ImageButton.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ImageButton) {
				mMainMenuButton = (ImageButton) getChildAt(i);
			} else if (getChildAt(i) instanceof FrameLayout) {
				mMenuButtonsWrapper = (FrameLayout) getChildAt(i);
			}
		}

		// The click handler is wired only when a wrapper child exists.
		if (mMenuButtonsWrapper != null) {
			mMainMenuButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					menu_onclick();
				}
			});
		}
	}

	public MenuWidget(Context context) {
		super(context);
	}

	public MenuWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
