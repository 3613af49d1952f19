package com.wellebex.mystockgmu;

import com.wellebex.quotewidget.item.Stock;

import java.util.ArrayList;

/**
 * Host hook registered with GmuManager.setGMUCallback("mystock", ...): the host owns the list, and
 * the editor hands it the stocks it deleted.
 */
public interface MyStockGmuCallback extends StockListDelegate {
    void onStocksDeleted(ArrayList<Stock> deleted);
}
