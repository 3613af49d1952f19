/*
 * Keeps recently searched stocks in shared preferences under the "search_list" key. Each stock is
 * stored as its code, name, code type and special marker joined by "#=#". saveRecentStock appends
 * the newest entry at the end, drops any equal entry and caps the list at ten; given null, it
 * removes the key from the "preferences" file instead. getRecentStocks decodes the entries newest
 * first.
 */
package com.wellebex.keyboardgmu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.quotationbase.utils.SharedPreferencesManager;
import com.wellebex.quotewidget.item.Stock;

import java.util.ArrayList;

/**
 * 最近搜索记录
 * 
 */
public class RecentStockHistory {

	public static ArrayList<Stock> getRecentStocks(Context context) {

		ArrayList<Stock> result = new ArrayList<Stock>();
		
		// 读取最近搜索记录
		SharedPreferencesManager sp = new SharedPreferencesManager(context);
		String[] array = sp.getSharedPreferStringArray("search_list");
		if (array != null && array.length > 0) {

			// 最新的结果在最后面，因此需要从后面开始遍历
			for (int i = array.length - 1; i >= 0; i--) {

				String value = array[i];
				LogUtils.d("getRecentlySearchRecord", value);

				// Entries without the separator or with fewer than four fields are skipped; a
				// non-numeric fourth field makes parseLong throw NumberFormatException.
				if (!TextUtils.isEmpty(value) && value.contains("#=#")) {
					String[] stockValue = value.split("#=#");

					if (stockValue != null && stockValue.length >= 4) {
						Stock stock = new Stock();
						// The field order matches saveRecentStock: index 0 is the code, 1 the
						// name, 2 the code type and 3 the marker.
						stock.setCodeType(stockValue[2]);
						stock.setStockCode(stockValue[0]);
						stock.setStockName(stockValue[1]);
						stock.setSpecialMarker(Long.parseLong(stockValue[3]));

						result.add(stock);
					}
				}
			}
		}

		return result;
	}

	public static void saveRecentStock(Context context, Stock stock) {
		
		if (stock == null) {
			SharedPreferences sp = context.getApplicationContext().getSharedPreferences(
					"preferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.remove("search_list");
			editor.apply();
		} else {
			
			SharedPreferencesManager spm = new SharedPreferencesManager(context);
			String[] results = spm.getSharedPreferStringArray("search_list");
			String stockstring = stock.getStockCode() + "#=#" + stock.getStockName() + "#=#"
					+ stock.getCodeType() + "#=#" + stock.getSpecialMarker();

			ArrayList<String> array = new ArrayList<String>();
			// An existing entry that matches ignoring case is removed before the append, so a
			// repeated search moves to the newest position instead of appearing twice.
			for (int i = 0; i < results.length; i++) {
				if (!stockstring.equalsIgnoreCase(results[i]))
					array.add(results[i]);
			}

			// 如果已经存在10只个股，则删除最早的一个
			if (array.size() >= 10) {
				// Example: with 10 kept entries, index 0 (the oldest) is dropped, leaving 9, and
				// the append brings the list back to 10.
				array.remove(0);
			}
			array.add(stockstring);
			spm.saveSharePreferStringArray("search_list", array.toArray(new String[array.size()]));
		}
	}
	
}
