/*
 * Maps refresh events from the rank list's refresh view to reloads. Mode 1 reloads as a Refresh
 * request. Mode 2 grows mRequestCount by 20 and reloads as TurnPage. Other modes, or a disabled
 * pull-to-refresh, do nothing.
 */
package com.wellebex.quotationgmu;

import com.wellebex.quotationbase.widget.refreshlist.QwRefreshListBodyWidget.OnRefreshListener;

class RankListRefreshListener implements OnRefreshListener {

    final RankListFragment fragment;

    RankListRefreshListener(RankListFragment ranklistfragment) {
        fragment = ranklistfragment;
    }

    @Override
    public void onRefresh() {
        boolean flag = fragment.scrollTableRefreshView.isPullToRefreshEnabled();
        int mode = fragment.scrollTableRefreshView.getCurrentMode();
        if(flag) {
            switch(mode) {
            case 1: 
                fragment.mRequestResource = RankListRequestType.Refresh;
                fragment.loadRankingStocksData();
                break;
            case 2: 
                // The count only grows here: 20 becomes 40, then 60 on the next turn.
                fragment.mRequestCount = 20 + fragment.mRequestCount;
                fragment.mRequestResource = RankListRequestType.TurnPage;
                fragment.loadRankingStocksData();
                break;
            default:
                return;
            }
        }
    }
}
