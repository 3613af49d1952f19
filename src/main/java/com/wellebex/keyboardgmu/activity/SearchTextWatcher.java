/*
 * Reacts to each edit of the search box, acting only after the text has changed. An empty box
 * shows the saved recent stocks, with the history title shown only if there are any. Non-empty
 * text clears the list, hides the title and starts an asynchronous query, whose replies reach
 * SearchMessageCallback through the activity's handler.
 */
package com.wellebex.keyboardgmu.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.wellebex.keyboardgmu.RecentStockHistory;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotewidget.item.Stock;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher {
	final QiiQuoteStockSearchActivity searchActivity;
	final Activity activity;
	
	SearchTextWatcher(QiiQuoteStockSearchActivity searchactivity, Activity activity) {
		this.searchActivity = searchactivity;
		this.activity = activity;
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void afterTextChanged(Editable s) {
        String query = s.toString();
        // Recent stocks are reread on every edit, so history saved by a result tap shows up when
        // the box is emptied.
        ArrayList<Stock> recentStocks = RecentStockHistory.getRecentStocks(activity);
        // Stored so SearchMessageCallback can drop replies for an older query, also when the text
        // was cleared. The query text is passed as each request's tag.
        searchActivity.mQueryString = query;
        if (TextUtils.isEmpty(query)) {
        	if (recentStocks == null
    				|| recentStocks.size() == 0) {
    			if (searchActivity.mQwSearchView.getHistoryTitle().getVisibility() == View.VISIBLE) {
    				searchActivity.mQwSearchView.getHistoryTitle().setVisibility(View.GONE);
    			}
    		} else {
    			if (searchActivity.mQwSearchView.getHistoryTitle().getVisibility() == View.GONE) {
    				searchActivity.mQwSearchView.getHistoryTitle().setVisibility(View.VISIBLE);
    			}	
    		}
        	
        	searchActivity.mStockSearchAdapter.refreshThirdPartCodes();
        	searchActivity.mStockSearchAdapter.setStocks(recentStocks, true);
        } else {
            // The list is emptied first because SearchMessageCallback appends replies to whatever
            // is already there.
            searchActivity.mStockSearchAdapter.setStocks(null, true);
            if (searchActivity.mQwSearchView.getHistoryTitle().getVisibility() == View.VISIBLE) {
				searchActivity.mQwSearchView.getHistoryTitle().setVisibility(View.GONE);
			}	
            IDataCenter dataCenter = DataCenterFactory.getDataCenter(searchActivity);
            // With no market filter, the overload that takes a number instead of a market array is
            // used.
            if(searchActivity.mMarketFilter == null){
                dataCenter.queryStocks(query, 0, searchActivity.mHandler, query, 0);
            }else{
                dataCenter.queryStocks(query, searchActivity.mMarketFilter, searchActivity.mHandler, query, 0);
            }
        }
    }
}
