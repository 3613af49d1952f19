/*
 * Opens the stock detail page for a tapped row of the block ranking table. Before it navigates, it
 * hands the stocks of all rows currently shown to ApplicationTool. It then passes the tapped
 * stock's code, name and type as the new page's input.
 */
package com.wellebex.stockdetailgmu.fragment;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListContentWidget.ScrollTableListItemOnClickListener;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ContentItemClickListener implements ScrollTableListItemOnClickListener {
    final QiiQuoteBlockRankStockFragment fragment;

    ContentItemClickListener(QiiQuoteBlockRankStockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void itemOnClick(Stock stock) {
        if (null == stock) {
            return;
        }
        // The list follows the order of mBlockRealtimeViewModels, which holds the rows from the
        // latest ranking reply, so it covers the whole page and not just the tapped stock.
        ArrayList<Stock> slectedStockLists = new ArrayList<Stock>();
        for (RealtimeViewModel viewModel : fragment.mBlockRealtimeViewModels) {
            slectedStockLists.add(viewModel.getStock());
        }
        ApplicationTool.getInstance().setStockLists(slectedStockLists);
        JSONObject newPage = new JSONObject();
        // A failed put is only printed, and the page still opens with whatever keys were added.
        try {
            newPage.put("stockCode", stock.getStockCode());
            newPage.put("stockName", stock.getStockName());
            newPage.put("stocktype", stock.getCodeType());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        GmuManager.getInstance().openGmu(fragment.getActivity(), "gmu://stock_detail", newPage, null);
    }
}
