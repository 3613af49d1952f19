/*
 * On a stock list click, stores the stocks of the list's rows with ApplicationTool, then opens the
 * detail page of the clicked row's stock.
 */
package com.wellebex.stockdetailgmu.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.wellebex.quotationbase.StockPageManager;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.viewmodel.ViewModel;

import java.util.ArrayList;

class StockListItemClickListener implements AdapterView.OnItemClickListener {
    final QiiQuoteStockActivity activity;

    StockListItemClickListener(QiiQuoteStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        Object object = adapter.getItem(position);
        // A null item at the clicked position opens nothing and leaves the stored list unchanged.
        if (object == null) {
            return;
        }
        ViewModel viewModel = (ViewModel) object;
        ArrayList<Stock> stocks = new ArrayList<Stock>();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A row that is not a ViewModel, or whose stock cannot be read, is logged and skipped.
            // The stored list can then be shorter than the adapter, and its indexes can shift.
            try {
                ViewModel tempViewModel = (ViewModel) adapter.getItem(i);
                stocks.add(tempViewModel.getStock());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ApplicationTool.getInstance().setStockLists(stocks);
        StockPageManager.openStockPage(activity, viewModel.getStock(), null);
    }
}
