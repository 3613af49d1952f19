/*
 * Handles replies to my-stocks requests that arrive as a JSONObject in a Message. An error reply
 * shows its error_info as a toast, a merge_30002 reply goes to the config's merge, and any other
 * reply is merged into the locally saved, comma-separated stock list. The message counts as
 * handled only when its obj is a JSONObject, and any exception is printed and swallowed.
 */
package com.wellebex.quotationbase.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyStocksSyncCallback implements Handler.Callback {
	final RuntimeConfig config;

	MyStocksSyncCallback(final RuntimeConfig config) {
		this.config = config;
	}

	@Override
	public boolean handleMessage(final Message msg) {
		boolean handled = false;
		if (msg.obj instanceof JSONObject) {
			handled = true;
			JSONObject result = (JSONObject) msg.obj;
			try {
				if (result.has("error_no")) {
					GmuUtils.showToast(config.context, result.getString("error_info"));
				} else {
					final String flag = result.optString("serial_number");
					// A merge_30002 reply (mergeCloudAndLocal) also broadcasts the change.
					if ("merge_30002".equals(flag)) {
						config.mergeMyStock(result, msg);
					} else {
						syncMyStocks(result, flag);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return handled;
	}

	/**
	 * Builds the saved list from the reply's data.mystocks array. It starts from the stored
	 * string, or from empty when nothing is stored or the serial is download_mystocks_30002_true,
	 * which replaces the list instead of appending to it. It then adds each serialized stock not
	 * yet present. Example: stored "A" plus reply stocks A and B gives "A,B", while a
	 * download_mystocks_30002_true serial gives just "A,B" from the reply alone.
	 */
	private void syncMyStocks(final JSONObject result, final Object serialNumber) {
		try {
			JSONArray stockList = result.getJSONObject("data").getJSONArray("mystocks");
			int stockListLength = stockList.length();
			String myStocks = config.getMyStocksFromConfig();
			if(TextUtils.isEmpty(myStocks) || "download_mystocks_30002_true".equals(serialNumber)) {
				myStocks = "";
			}
			for (int i = 0; i < stockListLength; i++) {
				JSONObject jsObj = stockList.getJSONObject(i);
				Stock addedStock = new Stock(jsObj.getString("stock_code"), jsObj.getString("stock_type"));
				String addedStockStr = QWQuoteBase.serializeStock(addedStock);
				// Case-insensitive match against each whole saved entry, so only an entry already
				// in the list is skipped.
				if(containsEntry(myStocks, addedStockStr)) {
					continue;
				}
				// The comma goes only between entries, so a list that starts empty gets no leading
				// comma.
				if (myStocks.length() > 0) {
					myStocks += ",";
				}

				myStocks += addedStockStr;
			}
			config.saveMyStocksToConfig(myStocks);
			// Uploads only a non-empty list, and only after download_mystocks_30002_false.
			if (myStocks.length() > 0) {
				if ("download_mystocks_30002_false".equals(serialNumber)) {
					config.uploadMyStocks(null);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static boolean containsEntry(final String myStocks, final String entry) {
		for (String saved : myStocks.split(",")) {
			if (saved.equalsIgnoreCase(entry)) {
				return true;
			}
		}
		return false;
	}
}
