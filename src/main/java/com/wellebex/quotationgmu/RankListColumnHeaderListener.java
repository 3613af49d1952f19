/*
 * Switches the rank list to another view when a navigation item is chosen. The string is parsed as
 * an index into viewAttrs, and that view's default order and sort become current. Cached headers
 * are dropped, the table content is cleared and data reloads as a SwitchMarket request.
 */
package com.wellebex.quotationgmu;

import com.wellebex.quotewidget.widget.QwScrollNavigateView.CommonColumnHeaderListener;

class RankListColumnHeaderListener implements CommonColumnHeaderListener {

    final RankListFragment fragment;

    RankListColumnHeaderListener(RankListFragment ranklistfragment) {
        fragment = ranklistfragment;
    }

    @Override
    public void loadData(String s) {
        // A non-numeric string throws NumberFormatException here, before any fragment state
        // changes.
        fragment.mCurrentViewIndex = Integer.parseInt(s);
        RankListViewAttrs ranklistviewattrs = fragment.viewAttrs.get(fragment.mCurrentViewIndex);
        fragment.mCurrentOrderType = ranklistviewattrs.getOrderType();
        fragment.mCurrentSortType = ranklistviewattrs.getSortType();
        fragment.mScrollTalbleRankColumnHeaders = null;
        fragment.mRequestResource = RankListRequestType.SwitchMarket;
        fragment.mScrollTableListView.clearScrollTableContentAllViews(fragment.mContext);
        fragment.loadRankingStocksData();
    }
}
