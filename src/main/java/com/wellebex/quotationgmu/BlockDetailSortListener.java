/*
 * Handles a sort click on the block detail table's column titles: unless the flag is -1, it stores
 * the field and order on the fragment, rewinds paging to zero, clears the header and reloads data
 * tagged as a sort request.
 */
package com.wellebex.quotationgmu;

import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListHeadWidget.ScrollTableTitleSortOnClickListener;
import com.wellebex.quotewidget.utils.QWQuoteBase.SORT;

class BlockDetailSortListener implements
		ScrollTableTitleSortOnClickListener {

	final BlockDetailFragment fragment;

	BlockDetailSortListener(BlockDetailFragment blockDetailFragment) {
		fragment = blockDetailFragment;
	}

	@Override
	public void changeSort(SORT sort, int sortFlag) {
		if (sortFlag != -1) {
			fragment.sort_type = sort;

			fragment.mOrderType = sortFlag;
			fragment.mBegin = 0;
			fragment.mScrollTableListView
					.clearScrollTableHeader(fragment.mContext);

			fragment.mRequestResource = RequestResource.Sort;

			fragment.loadRankingStocksData();
		}
	}
}
