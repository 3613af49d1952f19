/*
 * Turns a file list reply into a list of maps for the UI. For each entry of the sequence in field
 * 20137, it builds a map with "title" decoded as GB2312 from field 20144, "filepk" as a long from
 * field 20145 and "market" as an int from field 20139. The whole list goes to the handler with
 * what code 2006 and no token.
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
import java.util.HashMap;

class FileListCallback implements ResponseCallback {

    final Handler handler;
    final H5DataCenter dataCenter;

    FileListCallback(H5DataCenter dataCenter, Handler handler) {
        this.dataCenter = dataCenter;
        this.handler = handler;
    }

    @Override
    public void onResponse(MessageResult result, Packet data) {
        Field2 mS = data.getBody().getField(20137);
        // The result code is not checked here; only the presence of the sequence decides whether a
        // message is sent. An empty sequence still sends an empty list.
        if (mS != null && NullField.INSTANCE != mS) {
            SequenceField sequence = (SequenceField) data.getBody().getField(20137);
            int length = sequence.size();
            ArrayList<HashMap<String, Object>> itemList = new ArrayList<HashMap<String, Object>>();//保存报文返回的序列
            // 遍历序列中的每一项
            for (int i = 0; i < length; i++) {
                String name = null;
                HashMap<String, Object> item = new HashMap<String, Object>();
                try {
                    // If the charset is unsupported, the title falls back to a fixed placeholder
                    // text, so the entry is still added.
                    name = new String(sequence.getItem(i).getBytes(20144), "gb2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    name = "未获得";
                }
                item.put("title", name);
                item.put("filepk", sequence.getItem(i).getLong(20145));
                item.put("market", sequence.getItem(i).getInt(20139));
                itemList.add(item);
            }
                dataCenter.sendMessage(itemList, handler, 2006, null);
        }
    }
}
