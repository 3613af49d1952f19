/*
 * Turns the refresh list's pull gestures into page navigation on the history activity: pulling
 * down steps back a page, pulling up steps forward when getMore allows, and each step relabels the
 * footer with the new page number.
 */
package com.wellebex.scanninggmu;

import com.wellebex.scanninggmu.candeleterefresh.CanDeleteRefreshPullListener;

class HistoryPullListener implements CanDeleteRefreshPullListener{

	final QRCodeHistoryActivity activity;
	
	HistoryPullListener(QRCodeHistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPullDownRefresh() {
		int count = 0;
		if (null != activity.mOrCodeListAdapter) {
			count = activity.mOrCodeListAdapter.getCount();
		}
		// Paging applies only once the adapter holds at least a full page; e.g. with mPageCount 20
		// and 20 rows on page 3, pulling down shows page 2, while page 1 stays put.
		if (count != 0 && count >= activity.mPageCount) {
			activity.mCanDeleteRefreshLv.finishRefresh();
			if (activity.mSplitePages > 1) {
				activity.mSplitePages -= 1;
				activity.mCanDeleteRefreshLv.setFooterShowTxt("查看第" + activity.mSplitePages + "页数据");
				activity.turnUpPage(activity.mSplitePages);
			}
		} else {
			// An empty or partial page just ends both the refresh and load-more states.
			activity.mCanDeleteRefreshLv.finishRefresh();
			activity.mCanDeleteRefreshLv.finishLoadMore();
		}
	}
	
	@Override
	public void onPullUpLoadMore() {
		int count = 0;
		if (null != activity.mOrCodeListAdapter) {
			count = activity.mOrCodeListAdapter.getCount();
		}
		if (count != 0 && count >= activity.mPageCount) {
			activity.mCanDeleteRefreshLv.finishLoadMore();
			if (activity.getMore()) {
				activity.mSplitePages += 1;
				activity.mCanDeleteRefreshLv.setFooterShowTxt("查看第" + activity.mSplitePages + "页数据");
				activity.turnDownPage(activity.mSplitePages);
			} else {
				activity.mCanDeleteRefreshLv.finishRefresh();
			}
		} else {
			activity.mCanDeleteRefreshLv.finishRefresh();
			activity.mCanDeleteRefreshLv.finishLoadMore();
		}
	}
	
}
