package com.wellebex.hybrid.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds only a post-inflate step to FragmentGroup.
 */
public class SegmentedGroup extends FragmentGroup {

	public SegmentedGroup(Context context) {
		super(context);
	}

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// segment backgrounds are not applied; only the child count is read
	private void inflateBackgrounds() {
		super.getChildCount();
	}

	@Override
	protected void onFinishInflate() {
		// Runs after super, so the inflated children are already present.
		super.onFinishInflate();
		inflateBackgrounds();
	}
}
