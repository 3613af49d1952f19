/*
 * Reapplies selection state to a swipe item: it opens the item if the adapter reports its current
 * position as selected, and closes it otherwise.
 */
package com.wellebex.scanninggmu;

import com.wellebex.scanninggmu.candeleterefresh.ItemAction;
import com.wellebex.scanninggmu.candeleterefresh.SwipeBaseItem;

class RestoreSwipeListener implements ItemAction {
	private int position;

	final QrCodeAdapter adapter;
	
	RestoreSwipeListener(QrCodeAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	
	/**
	 * Called when the row is recycled for another position.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * 检查当前itemView的选择状态，若未选中则撤回到非Swipe状态
	 */
	@Override
	public void perform(SwipeBaseItem swipeItem) {
		if (adapter.isItemSelected(position)) {
			swipeItem.open(false, false);
		} else {
			swipeItem.close(false, false);
		}
	}
}
