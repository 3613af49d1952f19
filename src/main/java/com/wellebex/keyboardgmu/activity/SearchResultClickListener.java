/*
 * Handles a tap on a search result row. Rows with no stock or with an empty code are ignored.
 * Otherwise the adapter's whole current list is given to ApplicationTool, and the stock is either
 * opened as a GMU page or, when the screen was started for a result, returned to the caller. In
 * both cases the stock is then saved to the recent-stock history.
 */
package com.wellebex.keyboardgmu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.keyboardgmu.RecentStockHistory;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import org.json.JSONException;
import org.json.JSONObject;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final QiiQuoteStockSearchActivity searchActivity;
	final Activity activity;
	
	SearchResultClickListener(QiiQuoteStockSearchActivity searchactivity, Activity activity) {
		searchActivity = searchactivity;
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LogUtils.d("1", position + "-" + id);
        Stock stock = searchActivity.mStockSearchAdapter.getStock(position);
        if (stock != null && !TextUtils.isEmpty(stock.getStockCode())) {
            ApplicationTool appTool = ApplicationTool.getInstance();
            appTool.setStockLists(searchActivity.mStockSearchAdapter.getStocks());

            JSONObject stockInfo = new JSONObject();

            Bundle bundle = searchActivity.getIntent().getExtras();
            // hl_key_request_code is the extra that openGMU uses to start the screen for a result.
            Object obj = bundle.get("hl_key_request_code");
            if (obj == null) {
                // Block stocks open the block_stocks page, which also receives the pre-close price
                // and special marker; other stocks open stock_detail with code, name and type.
                if(stock != null && QWQuoteBase.isBlock(stock)){
                    String stockCode = stock.getStockCode();
                    String stockName = stock.getStockName();
                    String stockType = stock.getCodeType();
                    double lPreClosePrice = stock.getPreClosePrice();
                    long lHSSpecialMarker = stock.getSpecialMarker();
                    JSONObject params = new JSONObject();
                    try {
                        params.put("stockCode", stockCode);
                        params.put("stockName", stockName);
                        params.put("stocktype", stockType);
                        params.put("pre_close_price", lPreClosePrice);
                        params.put("special_market", lHSSpecialMarker);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GmuManager.getInstance().openGmu(searchActivity.getActivity(),"gmu://block_stocks",params,null);
                } else {
                    try {
                        stockInfo.put("stockCode", stock.getStockCode());
                        stockInfo.put("stockName", stock.getStockName());
                        stockInfo.put("stocktype", stock.getCodeType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GmuManager.getInstance().openGmu(searchActivity.getActivity(), "gmu://stock_detail", stockInfo, null);
                }
            } else {
                // The stock is added to the launching intent itself and returned with RESULT_OK.
                Intent intent = searchActivity.getIntent();
                intent.putExtra("stock", stock);
                searchActivity.setResult(Activity.RESULT_OK, intent);
                searchActivity.finish();
            }

            // Runs in both branches, including after finish(), because finish() does not stop this
            // method.
            RecentStockHistory.saveRecentStock(activity, stock);
        }
    }
}
