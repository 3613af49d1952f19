/*
 * Follows the same parse path as the sorted ranking reply, but without any caching or read-cache
 * signalling. On success with field 20070 present, each sequence entry is converted by
 * fillH5QuoteRealtimeData and null conversions are left out. A non-empty list is sent with what
 * code 5001 and the caller's token, the same code SortListCallback uses.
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

import java.util.ArrayList;

class RealtimeListCallback implements ResponseCallback {

    final Handler handler;
    final Object token;
    final H5DataCenter dataCenter;

    RealtimeListCallback(H5DataCenter dataCenter, Handler handler, Object token) {
        this.dataCenter = dataCenter;
        this.handler = handler;
        this.token = token;
    }

    @Override
    public void onResponse(MessageResult result, Packet data) {

        Field2 mS = data.getBody().getField(20070);// 股票代码序列
        // 判断数据是否可用
        if (result == MessageResult.MSG_SUCCESS && NullField.INSTANCE != mS) {

            SequenceField sequence = (SequenceField) data.getBody().getField(20070);

            ArrayList<Realtime> itemList = new ArrayList<Realtime>();//保存报文返回的序列

            // 遍历序列中的每一项
            for (int i = 0, length = sequence.size(); i < length; i++) {
                FieldSet item = sequence.getItem(i);
                Realtime realtime = dataCenter.fillH5QuoteRealtimeData(item);
                if (realtime != null) {
                    itemList.add(realtime);
                }
            }

            // 通知数据更新
            if (itemList.size() != 0) {
                dataCenter.sendMessage(itemList, handler, 5001, token);
            }

        }
    }

}
