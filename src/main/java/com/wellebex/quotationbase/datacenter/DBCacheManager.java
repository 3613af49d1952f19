/*
 * Keeps a local SQLite cache of quote responses in four tables of the same shape, one each for
 * realtime quotes, trends, k-lines and sorted lists, keyed by an upper-cased query index. One
 * instance from getInstance opens the database and creates the tables. updateCache writes raw
 * quote text and trims each table back once it passes 1000 rows, evicting the least recently
 * accessed entries. queryCache and queryListCache read rows back, parse them through QuoteUtils,
 * SortListUtils or TrendUtils, and refresh each row's lastaccesstime, so eviction order follows
 * reads as well as writes. The query, update and clear methods do nothing, returning null where a
 * value is expected, when the database handle is null.
 */
package com.wellebex.quotationbase.datacenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.utils.SortListUtils;
import com.wellebex.quotationbase.utils.TrendUtils;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.kline.StockKline;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 缓存数据库管理类，缓存实时行情、分时走势、k线、排序列表网络请求返回的数据
 * 提供缓存数据的增删改查方法
 */
public class DBCacheManager {
    /**
     * Sole instance, created lazily by getInstance; only the Context from the first call is kept.
     */
    private static DBCacheManager mdb;
    /**
     * Static handle shared by every method. It stays null if opening the database fails, which
     * turns the query, update and clear methods into no-ops.
     */
    static SQLiteDatabase sqliteDatabase;
    private Context mContext;
    /**
     * Each of these three locks guards only its own method. Calls to queryCache are serialized
     * among themselves, and the same holds for queryListCache and updateCache, but these locks do
     * not serialize calls of different methods against each other.
     */
    private static Object queryCacheLock = new Object();
    private static Object queryListCacheLock = new Object();
    private static Object updateCacheLock = new Object();

    //不同缓存数据类型对应的sql数据表
    public static HashMap<HsCacheDataType, String> cacheDataTypeToTableNameHashMap = new HashMap<HsCacheDataType, String>();

    public static void init() {
    }

    private DBCacheManager(Context context) {
        mContext = context;

        // The map is static but filled here, so it has entries only once an instance exists. A
        // type missing from it yields a null table name, which makes the SQL in the query and
        // update methods fail; the failure is caught.
        cacheDataTypeToTableNameHashMap.put(HsCacheDataType.REALTIME, "realtime");
        cacheDataTypeToTableNameHashMap.put(HsCacheDataType.KLINE, "kline");
        cacheDataTypeToTableNameHashMap.put(HsCacheDataType.TREND, "trend");
        cacheDataTypeToTableNameHashMap.put(HsCacheDataType.SORTLIST, "sortlist");

        //各数据表建表
        try {
            // The app's own database directory; cacheSize measures the same file.
            sqliteDatabase = context.openOrCreateDatabase("hopescache.db", Context.MODE_PRIVATE, null);

            // All four tables share this schema. The query methods rely on its column order,
            // reading quotedata as column 2 of select *. lastaccesstime holds
            // System.currentTimeMillis values and drives eviction in updateCache.
            String createRealtimeTabelSql = "create table if not exists realtime(\n" +
                    "    queryindex   varchar(100)  primary key  not null,\n" +
                    "\tlastaccesstime\t  int     not null,\n" +
                    "\tquotedata    text not null\n" +
                    ")";
            sqliteDatabase.execSQL(createRealtimeTabelSql);

            String createTrendTabelSql = "create table if not exists trend(\n" +
                    "    queryindex   varchar(100)  primary key  not null,\n" +
                    "\tlastaccesstime\t  int     not null,\n" +
                    "\tquotedata    text not null\n" +
                    ")";
            sqliteDatabase.execSQL(createTrendTabelSql);


            String createKlineTabelSql = "create table if not exists kline(\n" +
                    "    queryindex   varchar(100)  primary key  not null,\n" +
                    "\tlastaccesstime\t  int     not null,\n" +
                    "\tquotedata    text not null\n" +
                    ")";
            sqliteDatabase.execSQL(createKlineTabelSql);

            String createSortListTabelSql = "create table if not exists sortlist(\n" +
                    "    queryindex   varchar(100)  primary key  not null,\n" +
                    "\tlastaccesstime\t  int     not null,\n" +
                    "\tquotedata    text not null\n" +
                    ")";

            sqliteDatabase.execSQL(createSortListTabelSql);
        } catch (Exception e) {
            // Failures are only logged; if opening the database is what failed, sqliteDatabase
            // stays null.
            e.printStackTrace();
        }
    }

    /**
     * Returns the cache file's size in bytes as reported by FileInputStream.available. It returns
     * 0 if the file cannot be opened, for example before the database exists.
     */
    public long cacheSize(Context context) {
        File mFile = null;
        FileInputStream fis = null;
        long size = 0;
        try {
            mFile = context.getDatabasePath("hopescache.db");
            fis = new FileInputStream(mFile);
            size = fis.available();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    public static DBCacheManager getInstance(Context context) {
        if (mdb == null) {
            mdb = new DBCacheManager(context);
        }
        return mdb;
    }

    //清空缓存，新开线程进行
    public void clearAllCacheData() {
        if (null != sqliteDatabase) {
            // Hands this manager to a ClearDbCacheTask on a new thread and returns at once, so the
            // caller gets no signal of when clearing ends.
            Thread clearDBCacheTaskThread = new Thread(new ClearDbCacheTask(this));
            clearDBCacheTaskThread.start();
        }
    }

    /**
     * 根据传入的缓存索引从缓存数据库中查询对应的数据，返回查询到的数据
     *
     * @param queryIndex 缓存数据索引
     * @return Object 返回缓存数据以对象形式返回
     */
    public Object queryCache(String queryIndex, HsCacheDataType cacheDataType) {
        // Returns the parsed object for queryIndex. It returns null when the database is not open,
        // no row matches, the type has no branch below, or parsing or SQL fails.
        if (null != sqliteDatabase) {
            synchronized (queryCacheLock) {
                Cursor cursor = null;
                String quoteData = null;
                String tableName = null;
                try {
                    tableName = cacheDataTypeToTableNameHashMap.get(cacheDataType);
                    // The read and the lastaccesstime update share one transaction. It is marked
                    // successful only after both parsing and the update succeed, and the finally
                    // block ends it on every path, including the early returns below.
                    sqliteDatabase.beginTransaction();

                    // updateCache stores keys upper-cased, so the lookup upper-cases too; e.g.
                    // queryIndex "ab#cd" matches the row "AB#CD".
                    cursor = sqliteDatabase.rawQuery("select * from " + tableName + " where queryindex =?",
                            new String[]{queryIndex.toUpperCase()});

                    if (cursor.moveToFirst()) {
                        quoteData = cursor.getString(2);
                        if (cacheDataType == HsCacheDataType.REALTIME) {
                            // The realtime parser gets the index as passed, not upper-cased, with
                            // each '#' replaced by '.', so "ab#cd" is passed as "ab.cd".
                            Realtime realtime = QuoteUtils.generateRealtimeFromDB(queryIndex.replaceAll("#", "."), quoteData);

                            // Touching lastaccesstime on each read keeps frequently read entries
                            // out of updateCache's eviction.
                            sqliteDatabase.execSQL("update " + tableName + " set lastaccesstime = " + System.currentTimeMillis()
                                    + " where queryindex = ?", new String[]{queryIndex.toUpperCase()});
                            sqliteDatabase.setTransactionSuccessful();

                            return realtime;
                        } else if (cacheDataType == HsCacheDataType.SORTLIST) {
                            List<Realtime> realtimeList = SortListUtils.generateRealtimeListFromDB(cursor.getString(2));

                            sqliteDatabase.execSQL("update " + tableName + " set lastaccesstime = " + System.currentTimeMillis()
                                    + " where queryindex = ?", new String[]{queryIndex.toUpperCase()});
                            sqliteDatabase.setTransactionSuccessful();

                            return realtimeList;
                        } else if (cacheDataType == HsCacheDataType.KLINE) {
                            StockKline.Data kLineData = QuoteUtils.generateKlineFromDB(cursor.getString(2));

                            sqliteDatabase.execSQL("update " + tableName + " set lastaccesstime = " + System.currentTimeMillis()
                                    + " where queryindex = ?", new String[]{queryIndex.toUpperCase()});
                            sqliteDatabase.setTransactionSuccessful();

                            return kLineData;
                        } else if (cacheDataType == HsCacheDataType.TREND) {
                            StockTrend.Data trendData = TrendUtils.generateTrendFromDB(cursor.getString(2));

                            sqliteDatabase.execSQL("update " + tableName + " set lastaccesstime = " + System.currentTimeMillis()
                                    + " where queryindex = ?", new String[]{queryIndex.toUpperCase()});
                            sqliteDatabase.setTransactionSuccessful();

                            return trendData;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                    if (null != sqliteDatabase) {
                        sqliteDatabase.endTransaction();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks up each index in the realtime table and returns the parsed quotes in input order.
     * Indices with no row are skipped, so the list can be shorter than the input, and it is empty
     * for empty input. Returns null only if the database is not open or an exception occurs; in
     * that case the partial list is dropped.
     */
    public ArrayList<Realtime> queryListCache(ArrayList<String> stockIndices) {

        if (null != sqliteDatabase) {
            synchronized (queryListCacheLock) {

                String quoteData = null;
                ArrayList<Realtime> realtimeList = new ArrayList<Realtime>();
                Cursor cursor = null;
                try {
                    // One transaction covers all lookups and timestamp updates, so they commit
                    // together, or are rolled back together after an exception.
                    sqliteDatabase.beginTransaction();

                    for (String stockIndex : stockIndices) {
                        String[] str = {stockIndex.toUpperCase()};
                        cursor = sqliteDatabase.rawQuery("select * from realtime where queryindex =?", str);

                        if (cursor.moveToFirst()) {
                            quoteData = cursor.getString(2);
                            // As in queryCache, the parser gets the original index with '#' turned
                            // into '.', while the SQL key is upper-cased.
                            Realtime realtime = QuoteUtils.generateRealtimeFromDB(stockIndex.replaceAll("#", "."), quoteData);

                            sqliteDatabase.execSQL("update realtime set lastaccesstime = " + System.currentTimeMillis()
                                    + " where queryindex = ?", new String[]{stockIndex.toUpperCase()});

                            realtimeList.add(realtime);
                        }
                        //每次查询后关闭游标
                        cursor.close();
                        // Nulling the cursor after closing it keeps the finally block from closing
                        // it twice. Only a cursor left open by an exception mid-loop is closed
                        // there.
                        cursor = null;
                    }
                    sqliteDatabase.setTransactionSuccessful();
                    return realtimeList;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                    sqliteDatabase.endTransaction();
                }
            }
        }

        return null;
    }


    /**
     * Inserts or overwrites the row for the upper-cased queryIndex with quoteData and the current
     * time, then evicts if the table has grown past 1000 rows. Errors are logged and the whole
     * write is rolled back.
     */
    public void updateCache(String queryIndex, HsCacheDataType cacheDataType, String quoteData) {
        String tableName = null;
        Cursor cursor = null;
        if (null != sqliteDatabase) {
            synchronized (updateCacheLock) {
                try {
                    tableName = cacheDataTypeToTableNameHashMap.get(cacheDataType);

                    sqliteDatabase.beginTransaction();

                    ContentValues cv = new ContentValues();
                    // Stored upper-cased to match the lookups in the query methods.
                    cv.put("queryindex", queryIndex.toUpperCase());
                    cv.put("lastaccesstime", System.currentTimeMillis());
                    cv.put("quotedata", quoteData);

                    //替换
                    sqliteDatabase.replace(tableName, null, cv);

                    //超出最大条数1000后，删除最近最少使用的记录
                    String rowSql = "select count(*) from " + tableName;
                    cursor = sqliteDatabase.rawQuery(rowSql, null);
                    // Eviction runs at most once per call and only when the count exceeds 1000.
                    // With 1000 rows, a new key makes 1001 and the oldest lastaccesstime group is
                    // deleted, while replacing an existing key leaves 1000 and deletes nothing.
                    // Rows tied on the minimum time are all removed together.
                    if (cursor.moveToFirst() && cursor.getInt(0) > 1000) {
                        //删去lastaccesstime最小的记录
                        sqliteDatabase.execSQL("delete from " + tableName
                                + " where lastaccesstime=(select min(lastaccesstime) from " + tableName + ")");
                    }
                    // Marked successful only after the replace and any eviction, so a failure in
                    // either undoes both.
                    sqliteDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    sqliteDatabase.endTransaction();
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            }
        }
    }
}
