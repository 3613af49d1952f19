/*
 * Wipes the quote cache as a Runnable. It first empties the in-memory realtime map and code list,
 * then deletes every row of the realtime, trend, kline and sortlist tables inside one transaction.
 */
package com.wellebex.quotationbase.datacenter;

import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.quotationbase.RealtimeFactory;

class ClearDbCacheTask implements Runnable {

	final DBCacheManager cache;

	ClearDbCacheTask(DBCacheManager cacheManager) {
		this.cache = cacheManager;
	}

	@Override
	public void run() {
		try {
			RealtimeFactory.realtimeHashMap.clear();
			RealtimeFactory.codeAndTypeLinkedList.clear();
			// If any delete throws, setTransactionSuccessful is skipped and endTransaction in
			// finally rolls all four deletes back; the in-memory clears above stay done.
			DBCacheManager.sqliteDatabase.beginTransaction();
			DBCacheManager.sqliteDatabase.execSQL("delete from realtime");
			DBCacheManager.sqliteDatabase.execSQL("delete from trend");
			DBCacheManager.sqliteDatabase.execSQL("delete from kline");
			DBCacheManager.sqliteDatabase.execSQL("delete from sortlist");
			DBCacheManager.sqliteDatabase.setTransactionSuccessful();

			LogUtils.d("DBCacheManager.java", "数据库清空完毕......");

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBCacheManager.sqliteDatabase.endTransaction();
		}
	}

}
