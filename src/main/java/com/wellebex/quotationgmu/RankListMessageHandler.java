/*
 * Turns data-center replies for the rank list into table rows. A reply is accepted only if its
 * user info matches the fragment's current sort flag, the tag built from the current sort, order
 * and request type, or the literal "rcsl". Accepted Realtime items become view models with a
 * display code. They replace mRankStockModels, fill the scroll table and end the refresh
 * indicator.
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

class RankListMessageHandler implements Handler.Callback {
    final RankListFragment fragment;

    RankListMessageHandler(RankListFragment ranklistfragment) {
        fragment = ranklistfragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Replies that arrive while the fragment is not added, or carry no payload, are dropped;
        // any payload is cast to QiiDataCenterMessage.
        if(fragment != null && fragment.isAdded() && message != null && message.obj != null) {
            QiiDataCenterMessage qiidatacentermessage = (QiiDataCenterMessage)message.obj;
            String s = (String)qiidatacentermessage.getUserInfo();
            // The tag is sort type text, then order number, then request type name; for example
            // order -1 with a Refresh request ends in "-1Refresh", so replies tagged for an
            // earlier state fail the match.
            String expectedFlag = (new StringBuilder()).append(fragment.mCurrentSortType.toString()).append(fragment.mCurrentOrderType).append(fragment.mRequestResource.toString()).toString();
            if(s != null && (s.equals(fragment.mCurrentSortFlag) || expectedFlag.equals(s) || s.equals("rcsl"))) {
                ArrayList arraylist = qiidatacentermessage.getMessageData(null);
                ArrayList viewModels = new ArrayList();
                for(int i = 0; i < arraylist.size(); i++) {
                    Realtime realtime = (Realtime)arraylist.get(i);
                    RealtimeViewModel realtimeviewmodel = new RealtimeViewModel();
                    realtimeviewmodel.setStockCodeTypeComplexShow(QWQuoteBase.getDisplayCode(realtime.getStock()));
                    realtimeviewmodel.setRealtime(realtime);
                    viewModels.add(realtimeviewmodel);
                }

                fragment.mRankStockModels = viewModels;
                boolean flag;
                // The flag given to setScrollTableContent is false only for Refresh and true for
                // General, Sort, TurnPage and SwitchMarket.
                if(fragment.mRequestResource == RankListRequestType.Refresh) {
                    flag = false;
                } else {
                    flag = true;
                }
                fragment.mScrollTableListView.setScrollTableContent(QuoteUtils.ScrollTableBusinessType.Rank, viewModels, fragment.getScrollTalbleRankColumnHeaders(), flag, fragment.showMarketFlag, fragment.showBusiFlag);
                fragment.scrollTableRefreshView.onRefreshComplete();
            }
        }
        // Returns false in every case, whether or not the reply was accepted.
        return false;
    }
}
