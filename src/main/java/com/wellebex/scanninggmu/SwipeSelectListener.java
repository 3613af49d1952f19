/*
 * Keeps the adapter's selection in step with swiping. Opening a row records its position and
 * closing one removes it, using the set in Multiple mode and the single field otherwise.
 */
package com.wellebex.scanninggmu;

import com.wellebex.scanninggmu.candeleterefresh.SimpleSwipeListener;
import com.wellebex.scanninggmu.candeleterefresh.SwipeBaseItem;
import com.wellebex.scanninggmu.candeleterefresh.SwipeMode;

/**
 * 滑动选择item时间监听
 */
class SwipeSelectListener extends SimpleSwipeListener {

	private int position;

	final QrCodeAdapter adapter;

	SwipeSelectListener(QrCodeAdapter adapter, int position) {
		this.adapter=adapter;
		this.position = position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public void onStartClose(SwipeBaseItem item) {
		if (adapter.viewMode == SwipeMode.Multiple) {
			adapter.selectedPositions.remove(position);
		} else {
			adapter.selectedPosition = adapter.noPosition;
		}
	}

	@Override
	public void onOpened(SwipeBaseItem item) {
		if (adapter.viewMode == SwipeMode.Multiple) {
			adapter.selectedPositions.add(position);
		} else {
			// Other rows are collapsed before this position is recorded, so if their closing
			// resets selectedPosition, that happens before the new value is set.
			adapter.closeOtherItems(item);
			adapter.selectedPosition = position;
		}
	}

}
