/*
 * Applies a header sort choice to the block list. Unless type is -1, it stores the sort field and
 * order on the fragment, clears the header state and reloads the ranking data.
 */
package com.wellebex.quotationgmu;

import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListHeadWidget;
import com.wellebex.quotewidget.utils.QWQuoteBase;

class ScrollTableSortListener implements QwScrollTableListHeadWidget.ScrollTableTitleSortOnClickListener
{
    final BlockListFragment fragment;

    ScrollTableSortListener(BlockListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void changeSort(QWQuoteBase.SORT sortType, int type)
    {
        if (type != -1) {
            fragment.sort_type = sortType;
            fragment.mOrderType = type;
            fragment.mScrollTableListView.clearScrollTableHeader(fragment.mContext);
            fragment.loadRankingStocksData(); // 加载stock数据
        }
    }
}
