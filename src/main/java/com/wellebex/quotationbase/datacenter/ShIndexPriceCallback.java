/*
 * Extracts the latest price and the previous close of one index quote from the first entry of the
 * sequence in field 20030. The raw integer prices in fields 31 and 140 are divided by the price
 * unit returned for "XSHG.MRI"; with a unit of 1000, a raw 3250123 becomes 3250.123. The Realtime
 * is sent with what code 3001 and the fixed token "SHINDEXPRICE" rather than a token from the
 * caller.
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

class ShIndexPriceCallback implements ResponseCallback{
    final Handler handler;
    final H5DataCenter dataCenter;

    ShIndexPriceCallback(H5DataCenter dataCenter, Handler handler) {
        this.dataCenter = dataCenter;
        this.handler = handler;
    }

    @Override
    public void onResponse(MessageResult result, Packet data) {

        Field2 mS = data.getBody().getField(20030);// 股票代码序列
        // The result code is not consulted here; the presence of the field alone decides whether a
        // price is sent.
        if(mS != NullField.INSTANCE){
            SequenceField sequence = (SequenceField) mS;
            FieldSet item = sequence.getItem(0);
            Realtime realtime = new Realtime();
            double decimal = QWQuoteBase.getPriceUnit("XSHG.MRI");
            realtime.setNewPrice(item.getLong(31) / decimal);//现价
            realtime.setPreClosePrice(item.getLong(140) / decimal);//昨收
            // 通知数据更新
            if (realtime != null) {
                dataCenter.sendMessage(realtime, handler, 3001, "SHINDEXPRICE");
            }
        }

    }
}
