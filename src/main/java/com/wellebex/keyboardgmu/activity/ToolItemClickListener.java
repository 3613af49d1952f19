/*
 * Opens the GMU page named by the action of the tapped tool button; any exception from opening it
 * is printed, and the tap does nothing further.
 */
package com.wellebex.keyboardgmu.activity;

import android.view.View;
import android.widget.AdapterView;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.keyboardgmu.adapter.SelectToolItem;

class ToolItemClickListener implements AdapterView.OnItemClickListener {
	final QiiQuoteStockSearchActivity activity;
    ToolItemClickListener(QiiQuoteStockSearchActivity activity) {
    	this.activity = activity;
    }
    
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        String s = ((SelectToolItem)activity.mStockSelectToolAdapter.getItem(i)).action;
        
        try {
			GmuManager.getInstance().openGmu(activity.getActivity(), s);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
