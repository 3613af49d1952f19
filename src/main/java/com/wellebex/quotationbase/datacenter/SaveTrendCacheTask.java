/*
 * Stores a day's trend items as JSON in the TREND cache under the stock code, "#" and the market
 * type, all taken from the owning TrendCallback's stock.
 */
package com.wellebex.quotationbase.datacenter;

import com.wellebex.quotationbase.utils.TrendUtils;

import java.util.ArrayList;

import org.json.JSONObject;

class SaveTrendCacheTask implements Runnable{

	final TrendCallback owner;
	final ArrayList trendItems;
	final int trendDate;

	SaveTrendCacheTask(TrendCallback trendCallback, ArrayList trend, int date) {
		this.owner = trendCallback;
		this.trendItems = trend;
		this.trendDate = date;
	}

	@Override
	public void run() {
		// Nothing is written for a null or empty list, nor when the generated JSON has no data
		// entry.
		if (trendItems == null || trendItems.size() == 0) {
			return;
		}
		JSONObject json = TrendUtils.generateTrendJSONObjectForDB(trendItems, trendDate);
		if (!json.isNull("data")) {
			String key = owner.stock.getStockCode() + "#" + owner.stock.getMarketType();
			if (owner.dataCenter.mEnableCache) {
				DBCacheManager.getInstance(owner.dataCenter.mContext).updateCache(key, HsCacheDataType.TREND, json.toString());
			}
		}
	}
}
