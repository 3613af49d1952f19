/*
 * Turns pull gestures on the ranking table into page loads. A pull from the top moves the
 * fragment's offset mBegin back by 20, and a pull from the bottom moves it forward by 20. Both
 * mark the request as TurnPage before calling loadRankingStocksData.
 */
package com.wellebex.stockdetailgmu.fragment;

import com.wellebex.quotationbase.widget.refreshlist.QwRefreshListBodyWidget.OnRefreshListener;

class PullRefreshListener implements OnRefreshListener {
    final QiiQuoteBlockRankStockFragment fragment;

    PullRefreshListener(QiiQuoteBlockRankStockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        boolean isPullDownEnable = fragment.scrollTableRefreshView.isPullToRefreshEnabled();
        final int mode = fragment.scrollTableRefreshView.getCurrentMode();

        // When pull-to-refresh is off, nothing is loaded and onRefreshComplete is not called.
        if (!isPullDownEnable) {
            return;
        }
        switch (mode) {
            case 1://往下拉取上一页
                // The offset never drops below zero: an mBegin of 45 becomes 25, and an mBegin of
                // 10 becomes 0.
                if (fragment.mBegin >= 20) {
                    fragment.mBegin = fragment.mBegin - 20;
                } else if (fragment.mBegin < 20) {
                    fragment.mBegin = 0;
                }
                fragment.mRequestResource = RequestType.TurnPage;
                fragment.loadRankingStocksData();
                break;

            case 2://上拉加载下一页
                // With canTurnPage false, the refresh indicator is closed and mBegin is left as it
                // is.
                if (!fragment.canTurnPage) {
                    fragment.scrollTableRefreshView.onRefreshComplete();
                    return;
                }
                fragment.mBegin = fragment.mBegin + 20;
                fragment.mRequestResource = RequestType.TurnPage;
                fragment.loadRankingStocksData();
                break;
        }
    }
}
