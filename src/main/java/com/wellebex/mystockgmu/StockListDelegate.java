/*
 * Contract for a stock list holder: it returns its stock codes and accepts both a stock list and a
 * local stock list.
 */
package com.wellebex.mystockgmu;

import com.wellebex.quotewidget.item.Stock;

import java.util.ArrayList;

public interface StockListDelegate {
    String[] getStockCodes();

    void setLocalStocks(ArrayList<Stock> arrayList);

    void setStocks(ArrayList<Stock> arrayList);
}
