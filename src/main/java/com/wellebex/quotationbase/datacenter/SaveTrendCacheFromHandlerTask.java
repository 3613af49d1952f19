package com.wellebex.quotationbase.datacenter;

import com.wellebex.quotationbase.utils.TrendUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Same work as SaveTrendCacheTask, owned by TrendResponseHandler. The char '#' concatenates to the
 * same key as "#".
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
			// The key must match the one SaveTrendCacheTask writes, so both entry points share one
			// cache row.
			String key = owner.stock.getStockCode() + '#' + owner.stock.getMarketType();
			if (owner.dataCenter.mEnableCache) {
				DBCacheManager.getInstance(owner.dataCenter.mContext).updateCache(key, HsCacheDataType.TREND, json.toString());
			}
		}
	}
}
