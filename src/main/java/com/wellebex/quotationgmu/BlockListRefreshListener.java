/*
 * Handles a pull on the block list, and ignores every pull while pull-to-refresh is disabled. A
 * pull from the start reloads the current tab. A pull from the end first grows that tab's stored
 * request count by 20.
 */
package com.wellebex.quotationgmu;

import com.wellebex.quotationbase.widget.refreshlist.QwRefreshListBodyWidget;

class BlockListRefreshListener implements QwRefreshListBodyWidget.OnRefreshListener {
    final BlockListFragment fragment;

    BlockListRefreshListener(BlockListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        boolean boo = fragment.scrollTableRefreshView.isPullToRefreshEnabled();
        int type = fragment.scrollTableRefreshView.getCurrentMode();
        if (boo) {
            switch (type) {
                // pulled from the start
                case 1: {
                    fragment.loadRankingStocksData();
                }
                break;
                // pulled from the end
                case 2: {
                    // Tab index 0 keeps a fixed count, matching BlockTabClickListener turning
                    // paging off for it. Other tabs grow, for example from 20 to 40, and the map
                    // keeps the new size per tab.
                    if (fragment.mCurrentViewIndex != 0) {
                        fragment.mRequestCount = fragment.categoryRrequestCountHashMap.get(fragment.mCurrentViewIndex);
                        fragment.mRequestCount += 20;
                        fragment.categoryRrequestCountHashMap.put(fragment.mCurrentViewIndex, fragment.mRequestCount);
                    }
                    fragment.loadRankingStocksData();
                }
                break;
            }
        }
    }
}
