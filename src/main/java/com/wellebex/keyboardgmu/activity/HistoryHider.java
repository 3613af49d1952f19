/*
 * Hides the search screen's history title once the adapter reports the recent-stock history
 * cleared; a title that is already hidden is left as it is.
 */
package com.wellebex.keyboardgmu.activity;

import android.view.View;

import com.wellebex.keyboardgmu.adapter.HistoryClearedListener;

class HistoryHider implements HistoryClearedListener {
	final QiiQuoteStockSearchActivity activity;
	HistoryHider(QiiQuoteStockSearchActivity activity) {
		this.activity = activity;
	}

	public void onHistoryCleared() {
		if (activity.mQwSearchView.getHistoryTitle().getVisibility() == View.VISIBLE) {
			activity.mQwSearchView.getHistoryTitle().setVisibility(View.GONE);
		}
	}
}
