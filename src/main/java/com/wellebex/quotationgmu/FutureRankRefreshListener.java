/*
 * Makes a pull from the end of the rank list load more rows. Pulls in any other mode, or while
 * pull-to-refresh is disabled, do nothing.
 */
package com.wellebex.quotationgmu;

import com.wellebex.quotationbase.widget.refreshlist.QwRefreshListBodyWidget;

class FutureRankRefreshListener implements QwRefreshListBodyWidget.OnRefreshListener {
    final FutureRankFragment fragment;

    FutureRankRefreshListener(FutureRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        boolean boo = fragment.scrollTableRefreshView.isPullToRefreshEnabled();
        int type = fragment.scrollTableRefreshView.getCurrentMode();
        if (boo) {
            switch (type) {
                // pulled from the end
                case 2: {
// 触发翻页
                    fragment.mRequestCount += 50;
                    // Set before loading because RankDataHandler builds its reply-matching key
                    // from mRequestResource. The count grows by 50, for example from 50 to 100.
                    fragment.mRequestResource = RequestResource.TurnPage;

                    fragment.loadRankingStocksData();
                }
                break;
            }
        }
    }
}
