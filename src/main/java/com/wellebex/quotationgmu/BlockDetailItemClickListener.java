package com.wellebex.quotationgmu;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListContentWidget.ScrollTableListItemOnClickListener;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class BlockDetailItemClickListener implements ScrollTableListItemOnClickListener {

	final BlockDetailFragment fragment;

	BlockDetailItemClickListener(BlockDetailFragment blockdetailfragment) {
		fragment = blockdetailfragment;
	}

	@Override
	public void itemOnClick(Stock stock) {
		// A null stock returns at once without opening anything.
		if(stock != null) {
			ArrayList<Stock> arraylist = new ArrayList<Stock>();
			RealtimeViewModel realtimeviewmodel;
			// Collects the Stock of each view model in fragment.mBlockRealtimeViewModels, in list
			// order.
			for(Iterator iterator = fragment.mBlockRealtimeViewModels.iterator(); iterator.hasNext(); arraylist.add(realtimeviewmodel.getStock())) {
				realtimeviewmodel = (RealtimeViewModel) iterator.next();
			}
			JSONObject jsonobject = new JSONObject();
			// A JSONException on any put is only printed, so the detail page still opens with
			// whichever keys were set.
			try {
				jsonobject.put("stockCode", stock.getStockCode());
				jsonobject.put("stockName", stock.getStockName());
				jsonobject.put("stocktype", stock.getCodeType());
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
			GmuManager.getInstance().openGmu(fragment.getActivity(), "gmu://stock_detail", jsonobject, null);
		}
	}
}
