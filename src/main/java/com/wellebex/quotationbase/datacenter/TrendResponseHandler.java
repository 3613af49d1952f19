/*
 * Builds a StockTrend.Data from a trend reply, with the date taken from field 20041 and one item
 * per row of field 20043. It posts the result as message 6007 with the caller's token; when
 * caching is on, it then queues SaveTrendCacheFromHandlerTask to store the rows in the 5-day trend
 * row. messageResult is not checked, and a missing 20043 sends nothing.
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

class TrendResponseHandler implements ResponseCallback {

	final H5DataCenter dataCenter;
	final Stock stock;
	final Handler handler;
	final Object token;

	TrendResponseHandler(H5DataCenter dataCenter, Stock stock, Handler handler, Object token) {
		this.dataCenter = dataCenter;
		this.stock = stock;
		this.handler = handler;
		this.token = token;
	}

	@Override
	public void onResponse(MessageResult messageResult, Packet request) {

		FieldSet fs = request.getFieldSet();
		Field2 date_field = fs.getField(20043);
		if (date_field == NullField.INSTANCE) {
			return;
		}
		SequenceField ref_item = (SequenceField) date_field;
		ArrayList<StockTrend.Item> trendItems = new ArrayList<StockTrend.Item>();
		int date = fs.getInt(20041);
		StockTrend.Data trendData = new StockTrend.Data();
		trendData.setDate(date);
		int count = ref_item.size();
		for (int i = 0; i < count; i++) {
			StockTrend.Item item = new StockTrend.Item();
			FieldSet fieldSet = ref_item.getItem(i);
			// Prices and weighted averages are divided by the stock's price unit, which is the
			// same on each pass.
			double unit = QWQuoteBase.getPriceUnit(stock);
			if (fieldSet != null) {
				item.setPrice(fieldSet.getLong(44) / unit);
				item.setWavg(fieldSet.getLong(50) / unit);
				item.setVol(fieldSet.getLong(387));
				item.setMoney(fieldSet.getLong(8504));
				item.setTime(fieldSet.getInt(10014));
				item.setDay5TrendDipPlayDate(fieldSet.getInt(20041));
			} else {
				item.setPrice(0);
				item.setWavg(0);
				item.setVol(0);
				item.setMoney(0);
			}
			trendItems.add(item);
		}
		trendData.setItems(trendItems);
		dataCenter.sendMessage(trendData, handler, 6007, token);
		if (dataCenter.mEnableCache) {
			// Here the cache-handler messages are sent after delivery, whereas the kline and
			// realtime handlers send them first.
			dataCenter.mReadCacheHandler.sendEmptyMessage(dataCenter.R_READCACHE_LOADTREND);
			dataCenter.mReadCacheHandler.removeMessages(dataCenter.READCACHE_LOADTREND);
			dataCenter.mSaveCacheThread.execute(new SaveTrendCacheFromHandlerTask(this, trendItems, date));
		}
	}

}
