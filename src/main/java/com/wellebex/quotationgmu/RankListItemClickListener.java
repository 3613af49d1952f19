package com.wellebex.quotationgmu;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListContentWidget.ScrollTableListItemOnClickListener;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class RankListItemClickListener implements ScrollTableListItemOnClickListener {

    final RankListFragment fragment;

    RankListItemClickListener(RankListFragment ranklistfragment) {
        fragment = ranklistfragment;
    }

    @Override
    public void itemOnClick(Stock stock) {
        // A null stock returns without touching the shared list or opening anything.
        if(stock != null) {
            java.util.ArrayList arraylist = new ArrayList();
            // Copies stocks in the order of mRankStockModels, which RankListMessageHandler
            // replaces on each accepted reply.
            for(Iterator iterator = fragment.mRankStockModels.iterator(); iterator.hasNext(); arraylist.add(((RealtimeViewModel)iterator.next()).getStock()));
            ApplicationTool.getInstance().setStockLists(arraylist);
            JSONObject jsonobject = new JSONObject();
            // A JSONException is only printed; the detail page still opens with whichever keys
            // were set.
            try {
                jsonobject.put("stockCode", stock.getStockCode());
                jsonobject.put("stockName", stock.getStockName());
                jsonobject.put("stocktype", stock.getCodeType());
            }
			catch(JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
            GmuManager.getInstance().openGmu(fragment.getActivity(), "gmu://stock_detail", jsonobject, null);
        }
    }
}
