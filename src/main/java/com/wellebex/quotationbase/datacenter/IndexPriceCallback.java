/*
 * Builds a Realtime holding a new price and a previous close from a response packet, and posts it
 * through the data center to the caller's handler under message code 3001 tagged "SHINDEXPRICE".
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
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.utils.QWQuoteBase;

class IndexPriceCallback implements ResponseCallback {

	final H5DataCenter dataCenter;
	final Handler handler;
	
    IndexPriceCallback(H5DataCenter h5DataCenter,Handler h) {
       this.dataCenter = h5DataCenter;
       this.handler = h;
    }

	@Override
	public void onResponse(MessageResult message, Packet packet) {
		FieldSet fieldSet = packet.getFieldSet();
		Field2 field = fieldSet.getField(20030);
		// Only the first entry of sequence field 20030 is read; when the field is absent the
		// response is dropped and nothing is posted.
		if (field != NullField.INSTANCE) {
			SequenceField stkField = (SequenceField) field;
			FieldSet fSet = stkField.getItem(0);
			Realtime realtime = new Realtime();
			double priceUnit = QWQuoteBase.getPriceUnit("XSHE.MRI");
			// Raw values are longs divided by the price unit looked up for the fixed code, so a
			// raw 32150 with a unit of 100 gives 321.50.
			realtime.setNewPrice(fSet.getLong(31) / priceUnit);
			realtime.setPreClosePrice(fSet.getLong(140) / priceUnit);
			
			if (realtime != null) {
				dataCenter.sendMessage(realtime, handler, 3001, "SHINDEXPRICE");
			}
			
		}
	}

}
