/*
 * Opens the stock detail page for a tapped rank row. Before that, it stores every stock of the
 * rank list currently held by FutureRankFragment, in list order, through ApplicationTool.
 */
package com.wellebex.quotationgmu;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListContentWidget;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class FutureRankItemClickListener implements QwScrollTableListContentWidget.ScrollTableListItemOnClickListener {
    final FutureRankFragment fragment;

    FutureRankItemClickListener(FutureRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void itemOnClick(Stock stock) {
        // A null stock does nothing, so no list is stored and no page opens.
        if (stock != null) {
            ArrayList<Stock> stocks = new ArrayList<Stock>();
            for (RealtimeViewModel realtimeViewModel : fragment.mRealtimeViewModels) {
                stocks.add(realtimeViewModel.getStock());
            }

            ApplicationTool.getInstance().setStockLists(stocks);
            JSONObject params = new JSONObject();
            // Uses the same three keys as IndexClickListener. If a put fails, the trace is printed
            // and the page still opens with the keys already added.
            try {
                params.put("stockCode", stock.getStockCode());
                params.put("stockName", stock.getStockName());
                params.put("stocktype", stock.getCodeType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GmuManager.getInstance().openGmu(fragment.getActivity(), "gmu://stock_detail", params, null);
        }
    }
}
