/*
 * Applies a tapped column sort, ignoring a status of -1. Otherwise the fragment takes the new sort
 * type and order, goes back to the first page, clears the header and reloads the ranking as a Sort
 * request. Marking the request as Sort also lets timer refreshes run again.
 */
package com.wellebex.stockdetailgmu.fragment;

import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListHeadWidget.ScrollTableTitleSortOnClickListener;
import com.wellebex.quotewidget.utils.QWQuoteBase.SORT;

class TitleSortClickListener implements ScrollTableTitleSortOnClickListener {
    final QiiQuoteBlockRankStockFragment fragment;

    TitleSortClickListener(QiiQuoteBlockRankStockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void changeSort(SORT type, int status) {
        if (status == -1)
            return;
        fragment.sort_type = type;
        fragment.mOrderType = status;
        fragment.mBegin = 0;
        fragment.mScrollTableListView.clearScrollTableHeader(fragment.mContext);
        fragment.mRequestResource = RequestType.Sort;
        fragment.loadRankingStocksData();
    }
}
