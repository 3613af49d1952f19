/*
 * Per-row record stored as a tag on each swipe item, letting a recycled row's listeners be
 * repointed at its new position.
 */
package com.wellebex.scanninggmu;

class ItemViewTag {

	SwipeSelectListener swipeListener;

	RestoreSwipeListener restoreListener;

	int position;

	final QrCodeAdapter adapter;

	ItemViewTag(QrCodeAdapter adapter,int position, SwipeSelectListener swipeListener,
			RestoreSwipeListener restoreListener) {
		this.adapter = adapter;
		this.swipeListener = swipeListener;
		this.restoreListener = restoreListener;
		this.position = position;
	}
}
