/*
 * Turns a stock list reply into a list of names. For each entry of the sequence in field 20148,
 * the bytes in field 96 are decoded as GB2312, and the resulting strings go to the handler with
 * what code 2007 and no token. The result code is not checked, so an empty sequence still sends an
 * empty list.
 */
package com.wellebex.quotationbase.datacenter;

import android.os.Handler;

import com.wellebex.codec.Packet;
import com.wellebex.a.api.MessageResult;
import com.wellebex.a.api.ResponseCallback;
import com.wellebex.field.Field2;
import com.wellebex.field.NullField;
import com.wellebex.field.SequenceField;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

class StockNameListCallback implements ResponseCallback {

    final Handler handler;
    final H5DataCenter dataCenter;

    StockNameListCallback(H5DataCenter dataCenter, Handler handler) {
        this.dataCenter = dataCenter;
        this.handler = handler;
    }

    @Override
    public void onResponse(MessageResult result, Packet data) {
        Field2 mS = data.getBody().getField(20148);// 得到股票列表
        if (mS != null && NullField.INSTANCE != mS) {
            SequenceField sequence = (SequenceField) data.getBody().getField(20148);// 股票代码序列
            int length = sequence.size();
            ArrayList<String> itemList = new ArrayList<String>();//保存报文返回的序列
            // 遍历序列中的每一项
            for (int i = 0; i < length; i++) {
                String name = null;
                try {
                    // If GB2312 is unsupported, the entry keeps its position with a fixed
                    // placeholder name, so list indexes stay aligned with the sequence.
                    name = new String(sequence.getItem(i).getBytes(96), "gb2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    name = "未获得";
                }
                itemList.add(name);
            }
                dataCenter.sendMessage(itemList, handler, 2007, null);
        }
    }
}
