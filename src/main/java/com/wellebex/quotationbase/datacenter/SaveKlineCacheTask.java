/*
 * Writes a K-line reply's items to the database cache as JSON built with the handler's period,
 * stored as KLINE under its cacheKey.
 */
package com.wellebex.quotationbase.datacenter;

import com.wellebex.quotationbase.utils.QuoteUtils;

import java.util.ArrayList;

import org.json.JSONObject;

class SaveKlineCacheTask implements Runnable {

	final KlineResponseHandler owner;
	final ArrayList klineItems;

	SaveKlineCacheTask(KlineResponseHandler klineRespHandler, ArrayList kline) {
		this.owner = klineRespHandler;
		this.klineItems = kline;
	}

	@Override
	public void run() {
		JSONObject json = QuoteUtils.generateKlineJSONObjectForDB(klineItems, owner.period);
		// mEnableCache is read again when the task runs, so nothing is written if caching was
		// turned off after the task was queued.
		if (owner.dataCenter.mEnableCache) {
			DBCacheManager.getInstance(owner.dataCenter.mContext).updateCache(owner.cacheKey, HsCacheDataType.KLINE, json.toString());
		}
	}
}
