/*
 * Opens the stock detail page for the related index shown by FutureRankFragment.
 * IndexRealtimeHandler creates one per index reply, with a Stock holding only code, type and name.
 */
package com.wellebex.quotationgmu;

import android.view.View;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotewidget.item.Stock;

import org.json.JSONException;
import org.json.JSONObject;

class IndexClickListener implements View.OnClickListener {
    final IndexRealtimeHandler owner;
    final Stock stock;

    IndexClickListener(IndexRealtimeHandler owner, Stock stock) {
        this.owner = owner;
        this.stock = stock;
    }

    @Override
    public void onClick(View view) {
        JSONObject params = new JSONObject();
        try {
            params.put("stockCode", stock.getStockCode());
            params.put("stockName", stock.getStockName());
            params.put("stocktype", stock.getCodeType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The owner handler is used only to reach its fragment's activity for openGmu.
        GmuManager.getInstance().openGmu(owner.fragment.getActivity(), "gmu://stock_detail", params, null);
    }
}
