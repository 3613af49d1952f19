/*
 * Gives the fund net-worth chart index access to one StockFundNetWorth.Data: count, item, highest
 * and lowest unit net value over a half-open range, and a date label. Reads go through getItems,
 * so unset data acts as an empty list, and through getFundNetWorthItem, so out-of-range indexes
 * yield null and the range scans skip them.
 */
package com.wellebex.quotewidget.viewmodel;

import com.wellebex.quotewidget.item.StockFundNetWorth;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 基金净值走势：按日期从旧到新排列的净值点
 */
public class FundNetWorthViewModel extends ViewModel {

	private StockFundNetWorth.Data mFundNetWorthData;

	public void setFundNetWorthData(StockFundNetWorth.Data data) {
		mFundNetWorthData = data;
	}

	private ArrayList<StockFundNetWorth.Item> getItems() {
		// Unset data gives a new empty list on each call.
		return mFundNetWorthData == null ? new ArrayList<StockFundNetWorth.Item>() : mFundNetWorthData.getFundNetWorthItems();
	}

	public int getFundNetWorthCount() {
		return getItems().size();
	}

	/**
	 * 越界时为 null
	 */
	public StockFundNetWorth.Item getFundNetWorthItem(int index) {
		ArrayList<StockFundNetWorth.Item> items = getItems();
		return (0 <= index && index < items.size()) ? items.get(index) : null;
	}

	/**
	 * [start, end) 内已有点的最高单位净值，没有点时为 0
	 */
	public double getMaxFundNetWorth(int start, int end) {
		double max = 0;
		boolean found = false;
		for (int i = start; i < end; i++) {
			StockFundNetWorth.Item item = getFundNetWorthItem(i);
			if (item != null) {
				max = found ? Math.max(max, item.getUnitNetValue()) : item.getUnitNetValue();
				found = true;
			}
		}
		return max;
	}

	/**
	 * [start, end) 内已有点的最低单位净值，没有点时为 0
	 */
	public double getMinFundNetWorth(int start, int end) {
		double min = 0;
		boolean found = false;
		for (int i = start; i < end; i++) {
			StockFundNetWorth.Item item = getFundNetWorthItem(i);
			if (item != null) {
				// The first item seeds the value, so 1.2 and 1.5 give a minimum of 1.2, not the
				// starting 0.
				min = found ? Math.min(min, item.getUnitNetValue()) : item.getUnitNetValue();
				found = true;
			}
		}
		return min;
	}

	/**
	 * 净值日期 "yyyy-MM-dd"，没有该点或日期时为 ""
	 */
	public String getDateString(int index) {
		StockFundNetWorth.Item item = getFundNetWorthItem(index);
		if (item == null || item.getEndDate() == null) {
			return "";
		}
		// Formats in the default time zone, with a new formatter on each call.
		return new SimpleDateFormat("yyyy-MM-dd").format(item.getEndDate());
	}
}
