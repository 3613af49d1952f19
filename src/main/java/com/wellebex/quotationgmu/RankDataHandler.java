/*
 * Applies rank list replies to FutureRankFragment and drops replies that belong to an older
 * request. A reply is matched by its user-info string against a key built from the fragment's
 * current sort, order, request source and begin position, so these fields must still hold the
 * values the request was sent with. Accepted quotes become RealtimeViewModels, shown in the scroll
 * table and kept on the fragment for row clicks.
 */
package com.wellebex.quotationgmu;

import android.os.Handler;
import android.os.Message;

import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.List;

class RankDataHandler implements Handler.Callback {
    final FutureRankFragment fragment;

    RankDataHandler(FutureRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean flag = false;
        if (fragment != null && fragment.isAdded()) {
            if (msg != null && msg.obj != null) {
                QiiDataCenterMessage qiiMessage = (QiiDataCenterMessage) msg.obj;
                final String requestMsg = (String) qiiMessage.getUserInfo();
                final String currentRequest = fragment.sort_type.toString() + fragment.mOrderType + fragment.mRequestResource.toString() + fragment.mBegin;
                // A reply is accepted when it has no tag, equals mCurrentSortFlag, or equals the
                // current key. For order type 1, source Sort and begin 0 the key ends in "1Sort0".
                // So once a new sort resets mBegin to 0, a reply tagged with begin 50 no longer
                // matches the key and is skipped unless it equals mCurrentSortFlag.
                if ((requestMsg == null) || (requestMsg.equals(fragment.mCurrentSortFlag)) || (currentRequest.equals(requestMsg))) {
                    @SuppressWarnings("unchecked")
                    final ArrayList<Realtime> realtimes = (ArrayList<Realtime>) qiiMessage.getMessageData(null);

                    List<RealtimeViewModel> realtimeViewModels = new ArrayList<RealtimeViewModel>();

                    for (int i = 0; i < realtimes.size(); i++) {
                        Realtime realtime = realtimes.get(i);

                        RealtimeViewModel realtimeViewModel = new RealtimeViewModel();
                        realtimeViewModel.setStockCodeTypeComplexShow(QWQuoteBase.getDisplayCode(realtime.getStock()));
                        realtimeViewModel.setRealtime(realtime);
                        realtimeViewModels.add(realtimeViewModel);
                    }

                    // Every request source except TimeRefresh passes true as the fourth argument,
                    // and timed refreshes pass false.
                    if (fragment.mRequestResource != RequestResource.TimeRefresh) {
                        fragment.mScrollTableListView.setScrollTableContent(QuoteUtils.ScrollTableBusinessType.Rank, realtimeViewModels,
                                fragment.getScrollTalbleRankColumnHeaders(), true, fragment.showMarketFlag, fragment.showBusiFlag);
                    } else {
                        fragment.mScrollTableListView.setScrollTableContent(QuoteUtils.ScrollTableBusinessType.Rank, realtimeViewModels,
                                fragment.getScrollTalbleRankColumnHeaders(), false, fragment.showMarketFlag, fragment.showBusiFlag);
                    }
                    fragment.scrollTableRefreshView.onRefreshComplete();

                    // FutureRankItemClickListener passes this stored list to the detail page.
                    fragment.mRealtimeViewModels = realtimeViewModels;
                }
            }
        }
        return flag;
    }
}
