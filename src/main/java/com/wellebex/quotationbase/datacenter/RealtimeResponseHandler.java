/*
 * Handles a single-stock realtime reply. It takes the first row of field 20030, fills a Realtime,
 * may restore the name from the database cache, posts it as message 3001 with no token and queues
 * SaveRealtimeCacheTask. The cache lookup uses the stockCode given at construction, and
 * messageResult is not checked.
 */
package com.wellebex.quotationbase.datacenter;

import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.codec.FieldSet;
import com.wellebex.codec.Packet;
import com.wellebex.a.api.MessageResult;
import com.wellebex.a.api.ResponseCallback;
import com.wellebex.field.Field2;
import com.wellebex.field.NullField;
import com.wellebex.field.SequenceField;
import com.wellebex.quotewidget.item.Realtime;

class RealtimeResponseHandler implements ResponseCallback {

	final H5DataCenter dataCenter;
	final String stockCode;
	final Handler handler;

	RealtimeResponseHandler(H5DataCenter dataCenter, String code, Handler handler) {
		super();
		this.dataCenter = dataCenter;
		stockCode = code;
		this.handler = handler;
	}

	@Override
	public void onResponse(MessageResult messageResult, Packet request) {
		FieldSet fs = request.getFieldSet();
		Field2 query_list_field = fs.getField(20030);
		if (query_list_field == NullField.INSTANCE) {
			return;
		}
		if (dataCenter.mEnableCache) {
			dataCenter.mReadCacheHandler.sendEmptyMessage(dataCenter.R_READCACHE_LOADREALTIME);
		}
		// Cancels any queued READCACHE_LOADREALTIME message now that server data is here.
		if (dataCenter.mEnableCache) {
			dataCenter.mReadCacheHandler.removeMessages(dataCenter.READCACHE_LOADREALTIME);
		}
		// Only the first row is used; any further rows are ignored.
		fs = ((SequenceField) query_list_field).getItem(0);
		Realtime realtime = dataCenter.fillH5QuoteRealtimeData(fs);
		if (realtime != null) {
			if (dataCenter.mEnableCache) {
				// A "--" name from the server is replaced by the cached name whenever that name is
				// neither empty nor "--". A null getName() would throw here.
				if (realtime.getName().equals("--")) {
					DBCacheManager cacheManager = DBCacheManager.getInstance(dataCenter.mContext);
					// This database read runs on the thread delivering the response, before the
					// message is sent.
					Realtime obj = (Realtime) cacheManager.queryCache(stockCode, HsCacheDataType.REALTIME);
					if (obj != null) {
						String realtimeInDataBaseName = obj.getName();
						if (!TextUtils.isEmpty(realtimeInDataBaseName) && !"--".equals(realtimeInDataBaseName)) {
							realtime.setName(realtimeInDataBaseName);
						}
					}
				}
			}
			dataCenter.sendMessage(realtime, handler, 3001, null);
			if (dataCenter.mEnableCache) {
				// The saved object is the same one just posted, name fix included.
				dataCenter.mSaveCacheThread.execute(new SaveRealtimeCacheTask(this, realtime));
			}
		}
	}

}
