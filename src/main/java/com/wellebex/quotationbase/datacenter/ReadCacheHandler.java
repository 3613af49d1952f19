/*
 * Serves cached quotation data on its own Looper while network requests are in flight. Each
 * READCACHE_* branch casts msg.obj to a CallbackHolder and uses its extra as the lookup key: a
 * single String, or a list of codes for READCACHE_LOADREALTIMES. It then queries DBCacheManager
 * and passes a usable result to sendMessageToUser with the holder's handler. Response callbacks
 * such as SortListCallback post the matching R_READCACHE_* marker and remove pending reads, so
 * stale cache does not follow fresh data.
 */
package com.wellebex.quotationbase.datacenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.kline.StockKline;

import java.util.ArrayList;

/**
 * 读取缓存
 */
class ReadCacheHandler extends Handler{

    /**
     * This context is used only to obtain the DBCacheManager instance for each query.
     */
    final Context context;
    final H5DataCenter dataCenter;

    /**
     * Cache queries run on the thread of the given looper, not on the thread that posts the
     * request message.
     */
    ReadCacheHandler(H5DataCenter dataCenter, Looper looper, Context context) {
        super(looper);
        this.dataCenter = dataCenter;
        this.context = context;
    }

    /**
     * Each READCACHE_* message carries a CallbackHolder in obj. A queued R_READCACHE_* message
     * is a marker that a network response has already arrived. While it is present, cached data is
     * not delivered, so older data cannot overwrite newer data.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage (msg);
        if (msg != null) {
            if (msg.what == dataCenter.READCACHE_LOADREALTIME) {
                if (msg.obj != null) {
                    CallbackHolder request = (CallbackHolder) msg.obj;
                    String stockCode = (String) request.extra;
                    // The marker is checked before the query to skip the database read. It is
                    // checked again after the query because a response can post its marker while
                    // the query runs.
                    if (!hasMessages(dataCenter.R_READCACHE_LOADREALTIME)) {
                        Realtime mRealtime = (Realtime) DBCacheManager.getInstance(context).queryCache(stockCode, HsCacheDataType.REALTIME);

                        // A cached quote with an empty name or the name "--" counts as unusable
                        // and is not delivered; this branch sends with what code 3001 and a null
                        // token.
                        if (mRealtime != null && !TextUtils.isEmpty(mRealtime.getName()) && !(mRealtime.getName().equals("--")) &&
                                !hasMessages(dataCenter.R_READCACHE_LOADREALTIME)) {
                            dataCenter.sendMessageToUser(mRealtime, request.handler, 3001, null);
                        }
                    }
                }
            } else if (msg.what == dataCenter.READCACHE_LOADRANKINGLIST){
                if (msg.obj != null) {
                    CallbackHolder request = (CallbackHolder)msg.obj;
                    String key =(String)request.extra;

                    ArrayList<Realtime> mList = new ArrayList<Realtime>();

                    if (!hasMessages(dataCenter.R_READCACHE_LOADRANKINGLIST)) {
                        // A null or empty cached list delivers nothing, and the caller waits for
                        // the network response instead.
                        mList = (ArrayList<Realtime>)DBCacheManager.getInstance(context).queryCache(key, HsCacheDataType.SORTLIST);

                        if (mList != null && mList.size() != 0&& !hasMessages(dataCenter.R_READCACHE_LOADRANKINGLIST)) {
                            dataCenter.sendMessageToUser(mList, request.handler, 5001, request.token);
                        }
                }
                }
            }else if (msg.what == dataCenter.READCACHE_LOADRANKINGBLOCK){
                if (msg.obj != null ) {
                    CallbackHolder request = new CallbackHolder(dataCenter);
                    request = (CallbackHolder)msg.obj;
                    String key =(String)request.extra;

                    ArrayList<Realtime> mList = new ArrayList<Realtime>();
                    if (!hasMessages(dataCenter.R_READCACHE_LOADRANKINGBLOCK)) {
                        mList = (ArrayList<Realtime>)DBCacheManager.getInstance(context).queryCache(key, HsCacheDataType.SORTLIST);

                        if (mList != null && mList.size() != 0&& !hasMessages(dataCenter.R_READCACHE_LOADRANKINGBLOCK)) {
                            // Cached block rankings use what code 8001, the same code
                            // BlockRankingCallback uses, so the receiving handler cannot tell
                            // cached lists from fresh ones by code.
                            dataCenter.sendMessageToUser(mList, request.handler, 8001, request.token);
                        }
                    }
                }
            }else if(msg.what == dataCenter.READCACHE_LOADREALTIMES){
                if (msg.obj != null ) {
                    CallbackHolder request = new CallbackHolder(dataCenter);
                    request = (CallbackHolder)msg.obj;

                    // Here extra holds a list of stock codes, and queryListCache returns the
                    // cached quotes for all of them in one call. The result goes out with what
                    // code 3001, like a single cached quote.
                    ArrayList<String> stockCodes = (ArrayList<String>)request.extra;

                    ArrayList<Realtime> mList = new ArrayList<Realtime>();
                    if (!hasMessages(dataCenter.R_READCACHE_LOADREALTIMES)) {
                        mList = DBCacheManager.getInstance(context).queryListCache(stockCodes);

                        if (mList != null && mList.size() != 0&& !hasMessages(dataCenter.R_READCACHE_LOADREALTIMES)) {
                            dataCenter.sendMessageToUser(mList, request.handler, 3001, request.token);
                        }
                    }
                }
            }else if (msg.what == dataCenter.READCACHE_LOADKLINE){
                if (msg.obj != null) {
                    CallbackHolder request = (CallbackHolder)msg.obj;
                    String key =(String)request.extra;

                    StockKline.Data data = new StockKline.Data();
                    if (!hasMessages(dataCenter.R_READCACHE_LOADKLINE)) {
                        // The kline key is upper-cased before the lookup, so keys that differ only
                        // in letter case share one cache entry. No other branch changes its key.
                        data = (StockKline.Data)DBCacheManager.getInstance(context).queryCache(key.toUpperCase(), HsCacheDataType.KLINE);

                        // Kline data counts only when its entry list is non-null and non-empty,
                        // and it is sent with what code 6002.
                        if (data != null && data.getKlineDatas() != null && data.getKlineDatas().size() != 0 && !hasMessages(dataCenter.R_READCACHE_LOADKLINE)) {
                            dataCenter.sendMessageToUser(data, request.handler, 6002, request.token);
                        }
                    }
                }
            }else if (msg.what == dataCenter.READCACHE_LOADTREND){
                if (msg.obj != null) {
                    CallbackHolder request = (CallbackHolder)msg.obj;
                    String key =(String)request.extra;

                    StockTrend.Data data = new StockTrend.Data();
                    if (!hasMessages(dataCenter.R_READCACHE_LOADTREND)) {
                        data = (StockTrend.Data)DBCacheManager.getInstance(context).queryCache(key, HsCacheDataType.TREND);

                        // Trend data likewise needs a non-empty item list and is sent with what
                        // code 6001.
                        if (data != null && data.getItems() != null && data.getItems().size() != 0 && !hasMessages(dataCenter.R_READCACHE_LOADTREND)) {
                            dataCenter.sendMessageToUser(data, request.handler, 6001, request.token);
                        }
                    }
                }
            }
        }
    }
}
