/*
 * Contract for a stock detail section: it reports whether it has data, builds its view, and
 * receives stock changes and updates.
 */
package com.wellebex.stockdetailgmu;

import android.content.Context;
import android.view.View;

import com.wellebex.quotewidget.item.Stock;

public interface StockDetailModule {

	public boolean hasData();

	public View createView(Context context);

	public void setStock(Stock stock);

	public void onStockUpdated(Stock stock);

	public void onStockChanged(Stock stock);

}
