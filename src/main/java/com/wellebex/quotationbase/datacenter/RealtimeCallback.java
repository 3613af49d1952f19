/*
 * Handles a realtime quote reply. When the result is successful and field 20030 holds a sequence,
 * each entry is converted by fillH5QuoteRealtimeData and null conversions are skipped. A non-empty
 * list goes to the caller's handler with what code 3001 and the caller's token. Nothing here
 * touches the read cache handler or the database cache.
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

/**
 * 获取实时行情
 */
class RealtimeCallback implements ResponseCallback {

    final Handler handler;
    final Object token;
    final H5DataCenter dataCenter;

    RealtimeCallback(H5DataCenter dataCenter, Handler handler, Object token) {
        this.dataCenter = dataCenter;
        this.handler = handler;
        this.token = token;
    }

    @Override
    public void onResponse(MessageResult result, Packet data) {
        Field2 mS = data.getBody().getField(20030);// 股票代码序列
        // 判断数据是否可用
        if (result == MessageResult.MSG_SUCCESS && NullField.INSTANCE != mS) {
            SequenceField sequence = (SequenceField) mS;
            int length = sequence.size();
            // 生成并初始化对象
            ArrayList<Realtime> itemList = new ArrayList<Realtime>();
            // 遍历序列中的每一项
            for (int i = 0; i < length; i++) {
                FieldSet item = sequence.getItem(i);
                Realtime realtime = dataCenter.fillH5QuoteRealtimeData(item);
                if (realtime != null) {
                    itemList.add(realtime);
                }

            }

            // 通知数据更新
            if (itemList.size() != 0) {
                dataCenter.sendMessage(itemList, handler, 3001, token);
            }
        }
    }
}
