/*
 * Opens the detail page for a tapped my-stock row. The Stock is read from the row view's tag
 * stored under the mystock_key2 id. The fragment's stock list is handed to the application first,
 * then code, name and code type go to the stock_detail GMU as JSON.
 */
package com.wellebex.mystockgmu;

import android.view.View;
import android.widget.AdapterView;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.item.Stock;

import org.json.JSONException;
import org.json.JSONObject;

class MyStockItemClickListener implements AdapterView.OnItemClickListener {
    final MyStockFragment mystockfragment;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    MyStockItemClickListener(MyStockFragment myStockFragment) {
        this.mystockfragment = myStockFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // A row without that tag yields null, and the tap is ignored.
        Stock stock = (Stock) view.getTag(ResUtil.getID(this.mystockfragment.getActivity(), "mystock_key2"));
        if (stock != null) {
            // Called before openGmu, so the list is handed over before the detail page starts.
            this.mystockfragment.setMyStocksToApplication();
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("stockCode", stock.getStockCode());
                jSONObject.put("stockName", stock.getStockName());
                jSONObject.put("stocktype", stock.getCodeType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GmuManager.getInstance().openGmu(this.mystockfragment.getActivity(), "gmu://stock_detail", jSONObject, null);
        }
    }
}
