/*
 * Turns refresh events from the fragment's refresh view into page moves of 20 rows on mBegin,
 * marks the request as TurnPage and reloads through loadRankingStocksData.
 */
package com.wellebex.quotationgmu;

import com.wellebex.quotationbase.widget.refreshlist.QwRefreshListBodyWidget.OnRefreshListener;

class BlockDetailRefreshListener implements OnRefreshListener {

	final BlockDetailFragment fragment;

	BlockDetailRefreshListener(BlockDetailFragment blockdetailfragment) {
		fragment = blockdetailfragment;
	}

	@Override
	public void onRefresh() {
		boolean flag = fragment.scrollTableRefreshView.isPullToRefreshEnabled();
		int mode = fragment.scrollTableRefreshView.getCurrentMode();
		// Nothing happens while pull-to-refresh is disabled, whatever the mode.
		if(flag) {
			switch(mode) {
			case 1:
				// Moves back one page but clamps at zero: mBegin 35 becomes 15, mBegin 10 becomes
				// 0.
				if(fragment.mBegin >= 20) {
					fragment.mBegin = fragment.mBegin - 20;
				} else {
					fragment.mBegin = 0;
				}
				fragment.mRequestResource = RequestResource.TurnPage;
				fragment.loadRankingStocksData();
				break;

			case 2:
				// When canTurnPage is false, no request is made and the refresh view is only told
				// the refresh is complete.
				if(fragment.canTurnPage) {
					fragment.mBegin = 20 + fragment.mBegin;
					fragment.mRequestResource = RequestResource.TurnPage;
					fragment.loadRankingStocksData();
				} else {
					fragment.scrollTableRefreshView.onRefreshComplete();
				}
				break;

			default:
				return;
			}
		}
	}
}
