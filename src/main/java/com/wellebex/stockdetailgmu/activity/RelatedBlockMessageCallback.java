/*
 * Drives the related-block list of QiiQuoteStockRelatedBlockActivity from data-center replies. A
 * related-blocks reply (8002) is filtered into BlockItems kept in mBlockItems, and their realtime
 * snapshots are then requested with the "stocks_snapshot" tag. A 3001 snapshot reply with that tag
 * goes to stocksSnapshotDataParser, and an untagged 3001 goes to the single-stock parser. It
 * returns false in every case, so the owning Handler sees the message too.
 */
package com.wellebex.stockdetailgmu.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.List;

class RelatedBlockMessageCallback implements Handler.Callback {
    final QiiQuoteStockRelatedBlockActivity activity;

    RelatedBlockMessageCallback(QiiQuoteStockRelatedBlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Nothing runs once the activity is finishing or for a message without obj; obj must be a
        // QiiDataCenterMessage or the cast throws.
        if (this.activity != null && !this.activity.isFinishing() && msg != null && msg.obj != null) {
            QiiDataCenterMessage localQiiDataCenterMessage = (QiiDataCenterMessage) msg.obj;
            if (msg.what == 3001) {
                Object localObject = localQiiDataCenterMessage.getUserInfo();
                // A 3001 tagged with anything other than "stocks_snapshot" is ignored.
                if (localObject != null) {
                    String flag = (String) localObject;
                    if ((!TextUtils.isEmpty(flag)) && ("stocks_snapshot".equals(flag))) {
                        this.activity.stocksSnapshotDataParser(localQiiDataCenterMessage);
                    }
                } else {
                    this.activity.stockSnapshotDataParser(localQiiDataCenterMessage);
                }
            } else {
                if (msg.what != 8002) {
                    return false;
                }
                List blocksList = new ArrayList();
                ArrayList<Realtime> realtimeList = localQiiDataCenterMessage.getMessageData(null);
                int realtimeListSize = realtimeList.size();
                // mBlockItems is replaced rather than appended to, so each 8002 reply rebuilds the
                // list from scratch.
                this.activity.mBlockItems = new ArrayList();
                Realtime localRealtime;
                for (int i = 0; i < realtimeListSize; i++) {
                    localRealtime = realtimeList.get(i);
                    RealtimeViewModel localRealtimeViewModel = new RealtimeViewModel();
                    localRealtimeViewModel.setStockCodeTypeComplexShow(QWQuoteBase.getDisplayCode(localRealtime.getStock()));
                    localRealtimeViewModel.setRealtime(localRealtime);
                    BlockItem localBlockItem = new BlockItem();
                    localBlockItem.setCodeType(localRealtime.getCodeType());
                    localBlockItem.setStockCode(localRealtime.getCode());
                    localBlockItem.setSpecialMarker(localRealtime.getSpecialMarker());
                    localBlockItem.setStockName(localRealtime.getName());
                    localBlockItem.setPreClosePrice(localRealtime.getPreClosePrice());
                    localBlockItem.setRiseCount(localRealtimeViewModel.getRiseCount());
                    localBlockItem.setFallCount(localRealtimeViewModel.getFallCount());
                    localBlockItem.setFlatCount(localRealtimeViewModel.getFlatCount());
                    // An entry is kept only when it is not a block index and has the same stock
                    // category as the current stock; for example, a reply of five entries that
                    // holds two block indexes keeps at most three.
                    if ((!QWQuoteBase.isBlockIndex(localBlockItem)) && (QWQuoteBase.getStockCategory(this.activity.mStock) == QWQuoteBase.getStockCategory(localBlockItem))) {
                        this.activity.mBlockItems.add(localBlockItem);
                        blocksList.add(localRealtimeViewModel);
                    }
                }
                BlockItem[] blockItemsArray = null;
                try {
                    // blocksList grows in step with mBlockItems, so its size matches the list
                    // copied into the array handed to loadListRealtime.
                    blockItemsArray = new BlockItem[blocksList.size()];
                    this.activity.mBlockItems.toArray(blockItemsArray);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.activity.mDataCenter.loadListRealtime(blockItemsArray, this.activity.mHandler, "stocks_snapshot");
            }
        }
        return false;
    }
}
