/*
 * Handles a sorted ranking list reply and feeds both the UI and the cache. On success with field
 * 20070 present and caching on, it posts R_READCACHE_LOADRANKINGLIST and removes pending
 * READCACHE_LOADRANKINGLIST reads. It then converts each sequence entry with
 * fillH5QuoteRealtimeData, sends a non-empty list with what code 5001 and the caller's token, and
 * queues a SortListCacheWriter. The keys, sort and order fields are kept for that writer, which
 * builds the cache key from them.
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

import java.util.ArrayList;

class SortListCallback implements ResponseCallback{
    final Handler handler;
    final Object token;
    final H5DataCenter dataCenter;
    final String[] keys;
    final QWQuoteBase.SORT sort;
    final int order;

    SortListCallback(H5DataCenter dataCenter, Handler handler, Object token, String[] keys, QWQuoteBase.SORT sort, int order) {
        this.dataCenter = dataCenter;
        this.handler = handler;
        this.token = token;
        this.keys = keys;
        this.sort = sort;
        this.order = order;
    }

    @Override
    public void onResponse(MessageResult result, Packet data) {
        Field2 mS = data.getBody().getField(20070);// 股票代码序列
        // 判断数据是否可用
        if (result == MessageResult.MSG_SUCCESS && NullField.INSTANCE != mS) {
            if (dataCenter.mEnableCache) {
                // The marker must be posted before the removal and the parsing. A cache read that
                // is already querying checks hasMessages after its query and then drops its
                // result, while reads still queued are removed outright.
                dataCenter.mReadCacheHandler.sendEmptyMessage(dataCenter.R_READCACHE_LOADRANKINGLIST);
            }
            if (dataCenter.mEnableCache) {
                dataCenter.mReadCacheHandler.removeMessages(dataCenter.READCACHE_LOADRANKINGLIST);
            }

            SequenceField sequence = (SequenceField) data.getBody().getField(20070);
            ArrayList<Realtime> itemList = new ArrayList();//保存报文返回的序列

            // 遍历序列中的每一项
            for (int i = 0, length = sequence.size(); i < length; i++) {
                FieldSet item = sequence.getItem(i);
                Realtime realtime = dataCenter.fillH5QuoteRealtimeData(item);
                if (realtime != null) {
                    itemList.add(realtime);
                }

            }

            if (itemList.size() != 0) {
                // Delivery to the handler happens before the cache task is handed to
                // mSaveCacheThread.
                dataCenter.sendMessage(itemList, handler, 5001, token);
                if (dataCenter.mEnableCache) {
                    dataCenter.mSaveCacheThread.execute(new SortListCacheWriter(this, itemList));
                }
            }

        }
    }
}
