/*
 * Handles the server reply to a block ranking request. It parses the sequence in field 20070 into
 * Realtime items and sends a non-empty list to the caller's handler with what code 8001 and the
 * caller's token. When caching is on, it also queues a BlockRankingCacheWriter to store that list.
 * Before parsing, it signals ReadCacheHandler so that a cache read for the same ranking cannot
 * deliver its older data after this response.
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

class BlockRankingCallback implements ResponseCallback {
    final Handler handler;
    final Object token;
    final H5DataCenter dataCenter;
    final String cacheKey;

    BlockRankingCallback(H5DataCenter dataCenter, Handler handler, Object token, String cacheKey) {
        this.dataCenter = dataCenter;
        this.handler = handler;
        this.token = token;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResponse(MessageResult result, Packet data) {
        Field2 mS = data.getBody().getField(20070);// 股票代码序列
        // 判断数据是否可用
        if (result == MessageResult.MSG_SUCCESS && NullField.INSTANCE != mS) {
            if (dataCenter.mEnableCache) {
                // The marker is posted first, so a READCACHE_LOADRANKINGBLOCK read that is already
                // querying sees it through hasMessages and drops its cached result. The removal
                // then cancels reads that have not started yet.
                dataCenter.mReadCacheHandler.sendEmptyMessage(dataCenter.R_READCACHE_LOADRANKINGBLOCK);
            }
            if (dataCenter.mEnableCache) {
                dataCenter.mReadCacheHandler.removeMessages(dataCenter.READCACHE_LOADRANKINGBLOCK);
            }

            SequenceField sequence = (SequenceField) data.getBody().getField(20070);
            ArrayList<Realtime> itemList = new ArrayList<Realtime>();
            // 遍历序列中的每一项
            for (int i = 0, length = sequence.size(); i < length; i++) {
                FieldSet item = sequence.getItem(i);
                // Entries that fillH5QuoteRealtimeData cannot convert come back null and are
                // skipped, so the list can be shorter than the sequence.
                Realtime realtime = dataCenter.fillH5QuoteRealtimeData(item);
                if (realtime != null) {
                    itemList.add(realtime);
                }
            }

            if (itemList.size() != 0) {
                dataCenter.sendMessage(itemList, handler, 8001, token);
                if (dataCenter.mEnableCache) {
                    dataCenter.mSaveCacheThread.execute(new BlockRankingCacheWriter(this, itemList));
                }
            }

        }
    }
}
