/*
 * Stores a sorted ranking list in the database cache on the save-cache executor. The cache key is
 * built from the owning SortListCallback's request: its column keys joined with no separator, then
 * "#", the sort value, "#" and the order. For example, keys {"a","b"} with order 1 give "ab#" +
 * sort + "#1". Each item becomes a "code.market" string, and these strings plus the full list go
 * into one JSON object stored as SORTLIST data.
 */
package com.wellebex.quotationbase.datacenter;

import com.wellebex.quotationbase.utils.SortListUtils;
import com.wellebex.quotationbase.utils.StaticConstantAndMethodUtils;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class SortListCacheWriter implements Runnable {

    final ArrayList<Realtime> list;
    final SortListCallback owner;

    SortListCacheWriter(SortListCallback owner, ArrayList<Realtime> list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        // A null or empty list writes nothing.
        if (list != null && list.size() != 0) {
            int size = list.size();
            int keysLength = owner.keys.length;
            String columns = "";
            for (int i = 0; i < keysLength; i++) {
                columns = columns + owner.keys[i];
            }

            String market = columns + "#" + owner.sort + "#" + owner.order;

            JSONArray array = new JSONArray();
            for (int i = 0; i < size; i++) {
                Realtime realtime = list.get(i);
                array.put(realtime.getStock().getStockCode() + "." + QWQuoteBase.getAbbreviationMarketType(realtime.getStock().getCodeType()));
            }

            JSONObject finalhistory = SortListUtils.generateRealtimeListJSONObjectForDB(StaticConstantAndMethodUtils.getALL_KEY(), array, list);

            if (owner.dataCenter.mEnableCache) {
                DBCacheManager.getInstance(owner.dataCenter.mContext).updateCache(market, HsCacheDataType.SORTLIST, finalhistory.toString());
            }
        }

    }


}
