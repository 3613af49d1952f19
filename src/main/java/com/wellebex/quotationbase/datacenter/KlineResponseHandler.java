/*
 * Builds K-line data from a server reply, delivers it as message 6002 with the caller's token and,
 * when caching is on, queues a SaveKlineCacheTask that writes the same items under cacheKey.
 * H5DataCenter.fillKlineData fills each row, and the period is stamped on the result that is sent.
 */
package com.wellebex.quotationbase.datacenter;

import android.os.Handler;

import com.wellebex.codec.FieldSet;
import com.wellebex.codec.Packet;
import com.wellebex.a.api.MessageResult;
import com.wellebex.a.api.ResponseCallback;
import com.wellebex.field.Field2;
import com.wellebex.field.NullField;
import com.wellebex.field.SequenceField;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.kline.StockKline;

import java.util.ArrayList;

class KlineResponseHandler implements ResponseCallback {

	final H5DataCenter dataCenter;
	final Stock stock;
	final int period;
	final Handler handler;
	final Object token;
	final String cacheKey;

	KlineResponseHandler(H5DataCenter dataCenter, Stock stock, int period, Handler handler, Object token, String cacheKey) {
		this.dataCenter = dataCenter;
		this.stock = stock;
		this.period = period;
		this.handler = handler;
		this.token = token;
		this.cacheKey = cacheKey;
	}

	@Override
	public void onResponse(MessageResult messageResult, Packet request) {

		FieldSet fs = request.getFieldSet();
		Field2 kline_list_filed = fs.getField(20050);
		// The reply is processed whenever field 20050 is present, whatever messageResult says; if
		// the list is absent, nothing is sent.
		if (kline_list_filed != NullField.INSTANCE) {
			if (dataCenter.mEnableCache) {
				dataCenter.mReadCacheHandler.sendEmptyMessage(dataCenter.R_READCACHE_LOADKLINE);
			}
			if (dataCenter.mEnableCache) {
				// Cancels any still-queued READCACHE_LOADKLINE message on the cache handler once
				// server rows have arrived.
				dataCenter.mReadCacheHandler.removeMessages(dataCenter.READCACHE_LOADKLINE);
			}
			ArrayList<StockKline.Item> lineItems = new ArrayList<StockKline.Item>();
			SequenceField ref_items = (SequenceField) fs.getField(20050);
			int count = ref_items.size();
			for (int i = 0; i < count; i++) {
				FieldSet to = ref_items.getItem(i);
				StockKline.Item item = new StockKline.Item();
				dataCenter.fillKlineData(to, item, stock);
				lineItems.add(item);
			}

			StockKline.Data klineData = new StockKline.Data();
			klineData.setKlineDatas(lineItems);
			klineData.setPeroid(period);
			dataCenter.sendMessage(klineData, handler, 6002, token);
			if (dataCenter.mEnableCache) {
				// Saving runs on mSaveCacheThread after the message is sent, so the database write
				// stays off the delivery path.
				dataCenter.mSaveCacheThread.execute(new SaveKlineCacheTask(this, lineItems));
			}
		}
	}
}
