/*
 * Sets up the related-block table of QiiQuoteStockRelatedBlockActivity and starts its data load.
 * The table is found in mFrameContainer and given the Block column headers, with no paging and no
 * sort clicks. It is wired to the activity's item click listener and styled from mGmuConfig.
 * Loading then asks for related blocks when none are cached, and their 8002 reply fills
 * mBlockItems; when blocks are cached, it asks straight for their snapshots.
 */
package com.wellebex.stockdetailgmu.activity;

import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;
import com.wellebex.quotewidget.item.BlockItem;

import java.util.List;

class StockRelatedBlockSetupRunnable implements Runnable {
    final QiiQuoteStockRelatedBlockActivity activity;

    StockRelatedBlockSetupRunnable(QiiQuoteStockRelatedBlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.mStockRelatedBlockScollTable = ((QwScrollTableListWidget) this.activity.mFrameContainer.findViewById(ResUtil.getID(this.activity.mContext, "combining_table_view")));
        List scrollTableRankColumnHeaders = this.activity.getScrollTalbleRankColumnHeaders();
        this.activity.mStockRelatedBlockScollTable.setTurnPage(false);
        this.activity.mStockRelatedBlockScollTable.setScrollTableTitle(QuoteUtils.ScrollTableBusinessType.Block, scrollTableRankColumnHeaders);
        this.activity.mStockRelatedBlockScollTable.setScrollTableTitleSortOnClickListener(null);
        this.activity.mStockRelatedBlockScollTable.setScrollTableListItemOnClickListener(this.activity.mListViewOnItemClickListener);
        this.activity.mStockRelatedBlockScollTable.setScrollTableDefaultData(QuoteUtils.ScrollTableBusinessType.Block, scrollTableRankColumnHeaders, false, false);
        QuoteGmuUtils.setScollTableViewGmuStyle(this.activity.mStockRelatedBlockScollTable, this.activity.mGmuConfig);
        // Both listeners return true for every touch, so the header and content horizontal scroll
        // views never handle touches themselves.
        this.activity.mStockRelatedBlockScollTable.getmScrollTableListHeadWidget().mMoveableTitleHsv.setOnTouchListener(new TitleTouchListener(this));
        this.activity.mStockRelatedBlockScollTable.getmScrollTableListContentWidget().getQwScrollTableHorizontalScrollView().setOnTouchListener(new ContentTouchListener(this));
        // With no cached items (null or empty, which also covers an earlier reply in which every
        // entry was filtered out), the related blocks are requested again. Otherwise the cached
        // items are reused with the same "stocks_snapshot" tag used after an 8002 reply.
        if ((this.activity.mBlockItems == null) || (this.activity.mBlockItems.size() == 0)) {
            this.activity.mDataCenter.loadStockRelatedBlocks(this.activity.mStock, this.activity.mHandler, null);
        } else {
            try {
                BlockItem[] arrayOfBlockItem = new BlockItem[this.activity.mBlockItems.size()];
                this.activity.mBlockItems.toArray(arrayOfBlockItem);
                this.activity.mDataCenter.loadListRealtime(arrayOfBlockItem, this.activity.mHandler, "stocks_snapshot");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
