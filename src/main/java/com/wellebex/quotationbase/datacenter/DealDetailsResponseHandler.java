/*
 * Turns a deal-detail reply into a DealDetails list of StockTickItem and posts it as message 6005
 * to the caller's Handler through H5DataCenter.sendMessage. No message is sent when field 106 is
 * absent, and the result code is not checked.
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
import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockTickItem;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;

class DealDetailsResponseHandler implements ResponseCallback {

	final H5DataCenter dataCenter;
	final Stock stock;
	final Handler handler;

	DealDetailsResponseHandler(H5DataCenter dataCenter, Stock stock, Handler handler) {
		this.dataCenter = dataCenter;
		this.stock = stock;
		this.handler = handler;
	}

	@Override
	public void onResponse(MessageResult messageResult, Packet request) {

		Field2 data_filed = request.getFieldSet().getField(106);
		if (NullField.INSTANCE == data_filed) {
			return;
		}
		DealDetails dealDetails = new DealDetails();
		SequenceField ref_items = (SequenceField) request.getFieldSet().getField(106);
		ArrayList<StockTickItem> detailsItems = new ArrayList<StockTickItem>();
		int count = ref_items.size();
		// Prices arrive as integers scaled by the stock's price unit; with a unit of 1000, a raw
		// 12345 becomes 12.345.
		double unit = QWQuoteBase.getPriceUnit(stock);
		for (int i = 0; i < count; i++) {
			FieldSet to = ref_items.getItem(i);
			StockTickItem item = new StockTickItem();
			item.setPrice(to.getInt(44) / unit);
			item.setTotalVolume(to.getLong(387));
			item.setMinutes(to.getInt(20014));
			item.setTradeFlag(to.getInt(109));

			detailsItems.add(item);
		}
		dealDetails.setDealDetails(detailsItems);
		// The token is null here, unlike the kline and trend handlers, which pass theirs on.
		dataCenter.sendMessage(dealDetails, handler, 6005, null);
	}

}
