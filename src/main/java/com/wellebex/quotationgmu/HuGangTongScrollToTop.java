/*
 * Runnable that, when run, scrolls the XScrollView given at construction back to offset (0, 0); it
 * also holds the fragment passed in alongside it.
 */
package com.wellebex.quotationgmu;

import com.wellebex.gmubase.widget.pullrefresh.XScrollView;

class HuGangTongScrollToTop implements Runnable {
    final HuGangTongGmuFragment fragment;

	HuGangTongScrollToTop(HuGangTongGmuFragment huGangTongGmuFragment, XScrollView mScrollView) {
		fragment = huGangTongGmuFragment;
		this.mScrollView = mScrollView;
	}

	final XScrollView mScrollView;

	@Override
		public void run() {
			mScrollView.scrollTo(0, 0);
		}
	}
