/*
 * Decodes a trend response for one stock into a StockTrend.Data holding the trading date, a crc
 * value and one Item per point, then posts it to the caller's handler with code 6001. When caching
 * is enabled and this callback was created with index 0, it also signals the data center's
 * cache-reading handler and hands the point list to a SaveTrendCacheTask on the save thread.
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
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;

class TrendCallback implements ResponseCallback {

	final H5DataCenter dataCenter;
	final Stock stock;
	final Handler handler;
	final Object extra;
	/**
	 * Only a value of 0 triggers the cache signalling and saving after a response.
	 */
	final int index;
    TrendCallback(H5DataCenter h5DataCenter ,Stock s ,Handler h ,Object e, int i) {
       this.dataCenter = h5DataCenter;
       this.stock = s;
       this.handler = h;
       this.extra = e;
       this.index = i;
    }

	@Override
	public void onResponse(MessageResult message, Packet packet) {
		FieldSet fSet = packet.getFieldSet();

		Field2 field = fSet.getField(20043);
		// Without field 20043 the response is ignored and no message is sent.
		if (field != NullField.INSTANCE) {

			SequenceField sequenceField = (SequenceField) field;
			ArrayList<StockTrend.Item> list = new ArrayList<StockTrend.Item>();

			int date = fSet.getInt(20041);
			int crc = fSet.getInt(20015);

			StockTrend.Data data = new StockTrend.Data();
			data.setDate(date);
			data.setCrc(crc);

			int count = sequenceField.size();

			for (int i = 0; i < count; i++) {
				StockTrend.Item item = new StockTrend.Item();
				FieldSet fieldSet = sequenceField.getItem(i);
				double priceUnit = QWQuoteBase.getPriceUnit(stock);
				if (fieldSet != null) {
					// Prices are raw longs divided by the stock's price unit, so a raw 1050 with a
					// unit of 100 gives 10.50; volume and money are stored unscaled.
					item.setPrice(fieldSet.getLong(44) / priceUnit);
					item.setAvg(fieldSet.getLong(49) / priceUnit);
					item.setWavg(fieldSet.getLong(50) / priceUnit);
					item.setVol(fieldSet.getLong(387));
					item.setMoney(fieldSet.getLong(8504));
					item.setTime(fieldSet.getInt(10014));
					// Every point is stamped with the packet-level date from field 20041.
					item.setDay5TrendDipPlayDate(date);
				} else {
					// a missing point is filled with zeros
					item.setPrice(0);
					item.setAvg(0);
					item.setWavg(0);
					item.setVol(0);
					item.setMoney(0);
				}
				list.add(item);
			}

			data.setItems(list);

			dataCenter.sendMessage(data, handler, 6001, extra);
			if (dataCenter.mEnableCache && index == 0) {
				// The cache-reading handler receives R_READCACHE_LOADTREND, and any pending
				// READCACHE_LOADTREND messages are dropped from its queue.
				dataCenter.mReadCacheHandler.sendEmptyMessage(dataCenter.R_READCACHE_LOADTREND);
				dataCenter.mReadCacheHandler.removeMessages(dataCenter.READCACHE_LOADTREND);
				if (dataCenter.mEnableCache) {
					// The save task receives this callback, the point list just posted and the
					// date.
					dataCenter.mSaveCacheThread.execute(new SaveTrendCacheTask(this,list,date));
				}
			}

		}
	}

}
