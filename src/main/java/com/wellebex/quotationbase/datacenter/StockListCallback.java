/*
 * Converts a stock-list response into an ArrayList of Stock objects and posts it through the data
 * center to the caller's handler with code 3002. The caller's extra object is passed back
 * unchanged so the receiver can match the reply to its request.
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

import java.util.ArrayList;

class StockListCallback implements ResponseCallback {

	final H5DataCenter dataCenter;
	final Handler handler;
	final Object extra;
	
    StockListCallback(H5DataCenter h5DataCenter,Handler h,Object e) {
       this.dataCenter = h5DataCenter;
       this.handler = h;
       this.extra = e;
    }

	@Override
	public void onResponse(MessageResult message, Packet packet) {
		FieldSet fieldSet = packet.getFieldSet();
		Field2 field = fieldSet.getField(20030);
		// If field 20030 is absent nothing is posted, while an empty sequence still posts an empty
		// list.
		if (field != NullField.INSTANCE) {
			SequenceField sequenceField = (SequenceField) field;
			int count = sequenceField.size();
			ArrayList<Stock> list = new ArrayList<Stock>();
			for (int i = 0; i < count; i++) {
				Stock stock = new Stock();
				FieldSet fSet = sequenceField.getItem(i);
				stock.setStockName(fSet.getString(55));
				stock.setStockCode(fSet.getString(48));
				stock.setCodeType(fSet.getString(167));
				// Name (55), code (48) and code type (167) are copied as strings and the marker
				// (20100) as a long; list order follows the response.
				stock.setSpecialMarker(fSet.getLong(20100));
				list.add(stock);
			}
			dataCenter.sendMessage(list, handler, 3002, extra);
		}
	}

}
