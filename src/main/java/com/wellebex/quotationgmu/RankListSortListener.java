/*
 * Applies a header sort tap to the rank list, then reloads as a Sort request.
 */
package com.wellebex.quotationgmu;

import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListHeadWidget.ScrollTableTitleSortOnClickListener;
import com.wellebex.quotewidget.utils.QWQuoteBase.SORT;

class RankListSortListener implements ScrollTableTitleSortOnClickListener {

    final RankListFragment fragment;

    RankListSortListener(RankListFragment ranklistfragment) {
        fragment = ranklistfragment;
    }

    @Override
    public void changeSort(SORT sort, int i) {
        // Order -1 falls back to the current view's default sort and order from viewAttrs; any
        // other value takes the tapped sort and order as given.
        if(i == -1) {
            fragment.mCurrentSortType = fragment.viewAttrs.get(fragment.mCurrentViewIndex).sortType;
            fragment.mCurrentOrderType = fragment.viewAttrs.get(fragment.mCurrentViewIndex).orderType;
        } else
		{
            fragment.mCurrentSortType = sort;
            fragment.mCurrentOrderType = i;
        }
        // Only the header is cleared here; the content rows stay until the reply refills them.
        fragment.mScrollTableListView.clearScrollTableHeader(fragment.mContext);
        fragment.mRequestResource = RankListRequestType.Sort;
        fragment.loadRankingStocksData();
    }
}
