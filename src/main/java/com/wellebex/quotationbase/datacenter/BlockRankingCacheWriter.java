/*
 * Caches a block ranking list in the database on a background executor. BlockRankingCallback
 * creates this task with the freshly parsed list after that list has gone to the caller's handler.
 * run turns each item into a "code.market" string and puts those strings and the full list into
 * one JSON object. It stores that object under the owner's cacheKey as SORTLIST data.
 */
package com.wellebex.quotationbase.datacenter;

import com.wellebex.quotationbase.utils.SortListUtils;
import com.wellebex.quotationbase.utils.StaticConstantAndMethodUtils;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class BlockRankingCacheWriter implements Runnable {

    final BlockRankingCallback owner;
    final ArrayList<Realtime> list;

    BlockRankingCacheWriter(BlockRankingCallback owner, ArrayList<Realtime> list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        int size = list.size();

        JSONArray array = new JSONArray();
        for (int i = 0; i < size; i++) {
            Realtime realtime = list.get(i);
            // Identifiers keep the list's order, so the first cached identifier always matches the
            // first Realtime.
            array.put(realtime.getStock().getStockCode() + "." + QWQuoteBase.getAbbreviationMarketType(realtime.getStock().getCodeType()));
        }

        JSONObject finalhistory = SortListUtils.generateRealtimeListJSONObjectForDB(StaticConstantAndMethodUtils.getALL_KEY(), array, list);

        // The cache flag is read again when the task runs, so if caching is off by then, nothing
        // is written.
        if (owner.dataCenter.mEnableCache) {
            DBCacheManager.getInstance(owner.dataCenter.mContext).updateCache(owner.cacheKey, HsCacheDataType.SORTLIST, finalhistory.toString());
        }
    }
}
