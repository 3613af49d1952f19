/*
 * Switches the rank page to another view when a navigation item is chosen. The string is parsed as
 * an index into viewAttrs, and that view's default order and sort become current. Cached headers
 * are dropped, the table content is cleared and data reloads as a SwitchMarket request.
 */
package com.wellebex.quotationgmu;

import com.wellebex.quotewidget.widget.QwScrollNavigateView.CommonColumnHeaderListener;

class RankColumnHeaderListener implements CommonColumnHeaderListener {

    final RankFragment fragment;

    RankColumnHeaderListener(RankFragment rankfragment) {
        fragment = rankfragment;
    }

    @Override
    public void loadData(String s) {
        // A non-numeric string throws NumberFormatException here before any state changes.
        fragment.mCurrentViewIndex = Integer.parseInt(s);
        RankViewAttrs rankviewattrs = fragment.viewAttrs.get(fragment.mCurrentViewIndex);
        fragment.mCurrentOrderType = rankviewattrs.getOrderType();
        fragment.mCurrentSortType = rankviewattrs.getSortType();
        fragment.mScrollTalbleRankColumnHeaders = null;
        fragment.mRequestResource = RankRequestType.SwitchMarket;
        fragment.mScrollTableListView.clearScrollTableContentAllViews(fragment.mContext);
        fragment.loadRankingStocksData();
    }
}
