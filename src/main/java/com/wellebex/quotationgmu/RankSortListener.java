/*
 * Applies a header sort tap to the rank page, then reloads as a Sort request.
 */
package com.wellebex.quotationgmu;

import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListHeadWidget.ScrollTableTitleSortOnClickListener;
import com.wellebex.quotewidget.utils.QWQuoteBase.SORT;

class RankSortListener implements ScrollTableTitleSortOnClickListener {

    final RankFragment fragment;

    RankSortListener(RankFragment rankfragment) {
        fragment = rankfragment;
    }

    @Override
    public void changeSort(SORT sort, int i) {
        // Order -1 falls back to the current view's default sort and order from viewAttrs; any
        // other value takes the tapped sort and order.
        if(i == -1) {
            fragment.mCurrentSortType = fragment.viewAttrs.get(fragment.mCurrentViewIndex).sortType;
            fragment.mCurrentOrderType = fragment.viewAttrs.get(fragment.mCurrentViewIndex).orderType;
        } else {
            fragment.mCurrentSortType = sort;
            fragment.mCurrentOrderType = i;
        }
        // Only the header is cleared; the content rows stay until the reply refills them.
        fragment.mScrollTableListView.clearScrollTableHeader(fragment.mContext);
        fragment.mRequestResource = RankRequestType.Sort;
        fragment.loadRankingStocksData();
    }
}
