/*
 * Applies a tapped column sort to the rank list: it stores the field and order, restarts from the
 * first row, clears the header and reloads with the Sort source.
 */
package com.wellebex.quotationgmu;

import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListHeadWidget;
import com.wellebex.quotewidget.utils.QWQuoteBase;

class FutureRankSortListener implements QwScrollTableListHeadWidget.ScrollTableTitleSortOnClickListener {
    final FutureRankFragment fragment;

    FutureRankSortListener(FutureRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void changeSort(QWQuoteBase.SORT sort, int orderType) {
        // An order type of -1 is ignored and leaves the current sort and data untouched.
        if (orderType != -1) {
            // 排序字段
            fragment.sort_type = sort;
            // 排序方式
            fragment.mOrderType = orderType;
            // 开始位置
            fragment.mBegin = 0;

            fragment.mScrollTableListView.clearScrollTableHeader(fragment.mContext);

            // 引发请求的原因
            fragment.mRequestResource = RequestResource.Sort;
            fragment.loadRankingStocksData();
        }
    }
}
