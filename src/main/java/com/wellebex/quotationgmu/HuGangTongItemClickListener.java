/*
 * Opens the stock detail module for a tapped list row. It reads the row's view model from the
 * adapter and ignores rows that have no model or no stock. It then hands the adapter's whole stock
 * list to the shared ApplicationTool instance and passes the stock's code, name and code type as
 * JSON input to GmuManager.
 */
package com.wellebex.quotationgmu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.widget.adapter.QiiQuoteAdapter;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.viewmodel.ViewModel;

import org.json.JSONException;
import org.json.JSONObject;

class HuGangTongItemClickListener implements OnItemClickListener {
    final HuGangTongGmuFragment fragment;

    HuGangTongItemClickListener(HuGangTongGmuFragment huGangTongGmuFragment) {
        fragment = huGangTongGmuFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View agr1, int position, long args3) {
        QiiQuoteAdapter adapter = (QiiQuoteAdapter)parent.getAdapter();
        ViewModel viewModel = adapter.getItem(position);

        if(viewModel == null)
            return;
        Stock stock = viewModel.getStock();
        if(stock == null)
            return;
        ApplicationTool.getInstance().setStockLists(adapter.getStocks());
        // A JSONException is only printed, so the detail page still opens with whatever keys were
        // put before the failure.
        JSONObject inputParams = new JSONObject();
        try {
            inputParams.put("stockCode", stock.getStockCode());
            inputParams.put("stockName", stock.getStockName());
            inputParams.put("stocktype", stock.getCodeType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GmuManager.getInstance().openGmu(fragment.getActivity(), "gmu://stock_detail", inputParams, null);

    }
}
