package com.wellebex.quotationbase.datacenter;

import com.wellebex.quotationbase.utils.TrendUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Same work as SaveTrendCacheTask for the 5-day trend, owned by TrendResponseHandler.
 */
class SaveTrendCacheFromHandlerTask implements Runnable {

	final TrendResponseHandler owner;
	final ArrayList trendItems;
	final int trendDate;

	SaveTrendCacheFromHandlerTask(TrendResponseHandler trendResponse, ArrayList trendItems, int date) {
		this.owner = trendResponse;
		this.trendItems = trendItems;
		this.trendDate = date;
	}

	@Override
	public void run() {
		if (trendItems == null || trendItems.size() == 0) {
			return;
		}
		JSONObject json = TrendUtils.generateTrendJSONObjectForDB(trendItems, trendDate);
		if (!json.isNull("data")) {
			// The 5-day trend has its own row, so it never stands in for the day's trend that
			// SaveTrendCacheTask writes under "code#marketType".
			String key = owner.stock.getStockCode() + '#' + owner.stock.getMarketType() + "#5";
			if (owner.dataCenter.mEnableCache) {
				DBCacheManager.getInstance(owner.dataCenter.mContext).updateCache(key, HsCacheDataType.TREND, json.toString());
			}
		}
	}
}
