package com.wellebex.frameworkgmu;

import com.wellebex.hybrid.widget.TabBarButton;
import com.wellebex.hybrid.widget.TabBarGroup;

/**
 * Posted by beforeTabChange 300 ms after a tab switch. It re-enables the menu buttons that
 * beforeTabChange disabled while the new page was opening.
 */
class TabBarPositionTask implements Runnable {
	final GMUActivity activity;
	final TabBarGroup bar;

	TabBarPositionTask(GMUActivity activity, TabBarGroup bar) {
		this.activity = activity;
		this.bar = bar;
	}

	@Override
	public void run() {
		for (int i = 0; i < activity.mMenusLength; ++i) {
			TabBarButton button = (TabBarButton) bar.getChildAt(i);
			button.setEnabled(true);
			button.setClickable(true);
		}
	}
}
