/*
 * Delivers data center query replies to the search activity's list. A reply is kept only when no
 * query is stored or its tag equals the current mQueryString, so results for stale text are
 * dropped and the method returns false for them.
 */
package com.wellebex.keyboardgmu.activity;

import android.os.Handler;
import android.os.Message;

import com.wellebex.keyboardgmu.adapter.StockSearchAdapter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;

import java.util.ArrayList;

class SearchMessageCallback implements Handler.Callback {
	final QiiQuoteStockSearchActivity activity;
	
	SearchMessageCallback(QiiQuoteStockSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean flag = false;
        if (msg != null) {
        	// SearchTextWatcher tags each request with its query text; e.g. a reply for "60" that
        	// arrives after the box holds "600" is ignored.
        	QiiDataCenterMessage dMessage = (QiiDataCenterMessage) msg.obj;
			ArrayList stocks = dMessage.getMessageData(null);
			if (activity.mQueryString == null
					|| activity.mQueryString.equals(dMessage.getUserInfo())) {
				
				// Appending relies on SearchTextWatcher having already emptied the list when the
				// text changed.
				if (activity.mStockSearchAdapter == null) {
					activity.mStockSearchAdapter = new StockSearchAdapter(
							activity.mQwSearchView.getContext(), stocks,
							activity.mRes, activity);
					
					activity.mStockSearchAdapter.setStyle(activity.mGmuConfig.getStyle());
					activity.mStockSearchAdapter.setConfig(activity.mGmuConfig.getConfig());
					activity.mQwSearchView.getListView().setAdapter(
							activity.mStockSearchAdapter);
				} else {
					activity.mStockSearchAdapter
							.appendStocks(stocks);
				}

				flag = true;
			} else {
				flag = false;
			}
        }

        return flag;
	}
	
}
