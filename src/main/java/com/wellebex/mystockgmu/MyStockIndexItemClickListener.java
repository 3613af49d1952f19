/*
 * Opens the stock detail page for a tapped index tile. The Realtime comes from the fragment's
 * index grid adapter. Only entries that QWQuoteBase reports as an index are opened, with code,
 * name and code type passed as JSON to the stock_detail GMU.
 */
package com.wellebex.mystockgmu;

import android.view.View;
import android.widget.AdapterView;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import org.json.JSONException;
import org.json.JSONObject;

class MyStockIndexItemClickListener implements AdapterView.OnItemClickListener {
    final MyStockFragment mystockfragment;

    MyStockIndexItemClickListener(MyStockFragment myStockFragment) {
        this.mystockfragment = myStockFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Realtime realtime;
        // The adapter is created by the index handler when the first quotes arrive; until then a
        // tap does nothing.
        if (this.mystockfragment.myStockIndexQuoteGridViewAdapter != null) {
            realtime = (Realtime) this.mystockfragment.myStockIndexQuoteGridViewAdapter.getItem(i);
        } else {
            realtime = null;
        }
        if (realtime != null && QWQuoteBase.isIndex(realtime.getStock())) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("stockCode", realtime.getStock().getStockCode());
                jSONObject.put("stockName", realtime.getStock().getStockName());
                jSONObject.put("stocktype", realtime.getStock().getCodeType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GmuManager.getInstance().openGmu(this.mystockfragment.getActivity(), "gmu://stock_detail", jSONObject, null);
        }
    }
}
