/*
 * Applies quote pushes to the my-stock list. Each incoming Realtime is matched by serialized stock
 * key to its existing RealtimeViewModel in mRankStockModelMaps and updated in place. Code 3001
 * keeps the current order, while code 5001 re-sorts a copy of mRankStockModelList by the
 * fragment's sort field and direction. The resulting list becomes mCurrentRankStockModels, is then
 * filtered by mMarketFilter and passed to showQuoteListData.
 */
package com.wellebex.mystockgmu;

import android.os.Handler;
import android.os.Message;

import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.utils.SortUtils;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.Collections;

class MyStockQuoteHandlerCallback implements Handler.Callback {
    final MyStockFragment mystockfragment;

    MyStockQuoteHandlerCallback(MyStockFragment myStockFragment) {
        this.mystockfragment = myStockFragment;
    }

    /**
     * A quote with no matching view model is skipped and never adds a row.
     */
    private void updateRealtimeData(QiiDataCenterMessage qiiDataCenterMessage, boolean resort) {
        ArrayList<RealtimeViewModel> arrayList = null;
        ArrayList<Realtime> messageData = qiiDataCenterMessage.getMessageData(null);
        // When resort is true, arrayList collects the updated models, but afterwards it only
        // decides the branch; the sort always runs on the full mRankStockModelList.
        if (resort) {
            arrayList = new ArrayList<>();
        }
        for (int i = 0; i < messageData.size(); i++) {
            Realtime realtime = messageData.get(i);
            String serialize = QWQuoteBase.serializeStock(realtime);
            RealtimeViewModel realtimeViewModel = this.mystockfragment.mRankStockModelMaps.get(serialize);
            if (realtimeViewModel != null) {
                realtimeViewModel.setStockCodeTypeComplexShow(QWQuoteBase.getDisplayCode(realtime.getStock()));
                realtimeViewModel.setRealtime(realtime);
                if (arrayList != null) {
                    arrayList.add(realtimeViewModel);
                }
            }
        }
        ArrayList<RealtimeViewModel> rankStockModels;
        if (arrayList != null) {
            QWQuoteBase.SORT sort = this.mystockfragment.getmSortType();
            int orderType = this.mystockfragment.getmOrderType();
            // SortUtils is a shared instance, so its sort type and order are set just before each
            // use.
            SortUtils instance = SortUtils.getInstance();
            instance.setmSortType(sort);
            instance.setmOrderType(orderType);
            // Sorting a copy leaves mRankStockModelList in its original order for later 3001
            // updates.
            ArrayList<RealtimeViewModel> sortedModels = new ArrayList<>();
            sortedModels.addAll(this.mystockfragment.mRankStockModelList);
            try {
                Collections.sort(sortedModels, instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rankStockModels = sortedModels;
        } else {
            rankStockModels = this.mystockfragment.mRankStockModelList;
        }
        // The unfiltered list is stored here; only the list that is shown is filtered by market.
        this.mystockfragment.mCurrentRankStockModels = rankStockModels;
        ArrayList<RealtimeViewModel> filterMarketWithRealtimeViewModels = QuoteUtils.filterMarketWithRealtimeViewModels(this.mystockfragment.mMarketFilter, rankStockModels);
        this.mystockfragment.showQuoteListData(filterMarketWithRealtimeViewModels);
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message message) {
        // Messages that arrive after the fragment is detached, or that carry no data, are dropped;
        // returning true on every path keeps the Handler's own handleMessage from running.
        if (this.mystockfragment == null || !this.mystockfragment.isAdded() || message == null || message.obj == null) {
            return true;
        }
        QiiDataCenterMessage qiiDataCenterMessage = (QiiDataCenterMessage) message.obj;
        switch (message.what) {
            case 3001:
                updateRealtimeData(qiiDataCenterMessage, false);
                return true;
            case 5001:
                updateRealtimeData(qiiDataCenterMessage, true);
                return true;
            default:
                return true;
        }
    }
}
