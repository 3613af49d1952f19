/*
 * Turns a data-center reply holding a list of Realtime quotes into the block list screen. Each
 * quote becomes a RealtimeViewModel for the scroll table and a BlockItem stored on
 * BlockListFragment at the same index. The handler writes the fragment's mBlockItems,
 * mScrollTableListView and scrollTableRefreshView directly, so it only acts while the fragment is
 * attached.
 */
package com.wellebex.quotationgmu;

import android.os.Handler;
import android.os.Message;

import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.List;

class BlockDataHandler implements Handler.Callback {
    final BlockListFragment fragment;

    BlockDataHandler(BlockListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returned to the Handler, and true only after a reply has been applied, so a detached
        // fragment or an empty message leaves it false.
        boolean flag = false;
        if (fragment != null && fragment.isAdded()) {
            if (msg != null && msg.obj != null) {
                QiiDataCenterMessage qiiMessage = (QiiDataCenterMessage) msg.obj;

                List<RealtimeViewModel> realtimeViewModels = new ArrayList<RealtimeViewModel>();

                @SuppressWarnings("unchecked")
                final ArrayList<Realtime> realtimes = (ArrayList<Realtime>) qiiMessage.getMessageData(null);
                final int num = realtimes.size();
                // The array is replaced, not appended to: a reply of three quotes leaves exactly
                // three items, and an empty reply leaves a zero-length array and an empty table.
                fragment.mBlockItems = new BlockItem[num];

                for (int i = 0; i < num; i++) {
                    Realtime realtime = realtimes.get(i);

                    RealtimeViewModel realtimeViewModel = new RealtimeViewModel();
                    realtimeViewModel.setStockCodeTypeComplexShow(QWQuoteBase.getDisplayCode(realtime.getStock()));
                    realtimeViewModel.setRealtime(realtime);

                    BlockItem item = new BlockItem();
                    item.setCodeType(realtime.getCodeType());
                    item.setStockCode(realtime.getCode());
                    item.setSpecialMarker(realtime.getSpecialMarker());
                    item.setStockName(realtime.getName());
                    item.setPreClosePrice(realtime.getPreClosePrice());

                    // The counts are read from the view model after setRealtime, so they come from
                    // this same quote.
                    item.setRiseCount(realtimeViewModel.getRiseCount());
                    item.setFallCount(realtimeViewModel.getFallCount());
                    item.setFlatCount(realtimeViewModel.getFlatCount());

                    fragment.mBlockItems[i] = item;

                    realtimeViewModels.add(realtimeViewModel);
                }
                flag = true;
                // Items and view models are filled in the same loop, so mBlockItems[i] describes
                // row i of the table.
                fragment.mScrollTableListView.setScrollTableContent(QuoteUtils.ScrollTableBusinessType.Block,
                        realtimeViewModels, fragment.getScrollTalbleRankColumnHeaders(),
                        false, fragment.showMarketFlag, fragment.showBusiFlag);

                fragment.scrollTableRefreshView.onRefreshComplete();
            }
        }
        return flag;
    }
}
