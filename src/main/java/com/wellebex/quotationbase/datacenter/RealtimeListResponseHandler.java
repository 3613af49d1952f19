/*
 * Converts a multi-stock realtime reply into a Realtime list, posts it as message 3001 with the
 * caller's token, and queues SaveRealtimeListCacheTask when caching is on.
 * H5DataCenter.fillH5QuoteRealtimeData fills each row, and rows for which it returns null are
 * dropped.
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

class RealtimeListResponseHandler implements ResponseCallback {

	final H5DataCenter dataCenter;
	final Handler handler;
	final Object token;

	RealtimeListResponseHandler(H5DataCenter dataCenter, Handler handler, Object token) {
		this.dataCenter = dataCenter;
		this.handler = handler;
		this.token = token;
	}

	@Override
	public void onResponse(MessageResult messageResult, Packet request) {
		// Only MSG_SUCCESS replies are read; other results are ignored.
		if (messageResult == MessageResult.MSG_SUCCESS) {
			FieldSet fs = request.getFieldSet();
			Field2 field = fs.getField(20030);
			if (field != NullField.INSTANCE) {
				if (dataCenter.mEnableCache) {
					dataCenter.mReadCacheHandler.sendEmptyMessage(dataCenter.R_READCACHE_LOADREALTIMES);
				}
				if (dataCenter.mEnableCache) {
					// Once server rows are in, any still-queued READCACHE_LOADREALTIMES message is
					// cancelled.
					dataCenter.mReadCacheHandler.removeMessages(dataCenter.READCACHE_LOADREALTIMES);
				}
				SequenceField seqField = (SequenceField) field;
				int count = seqField.size();
				ArrayList<Realtime> realtimes = new ArrayList<Realtime>();
				for (int i = 0; i < count; i++) {
					FieldSet fs_2 = seqField.getItem(i);
					Realtime realtime = dataCenter.fillH5QuoteRealtimeData(fs_2);
					if (realtime != null) {
						realtimes.add(realtime);
					}
				}
				// If every row was dropped, nothing is sent or cached, although the cache-handler
				// messages above have already been handled.
				if (realtimes.size() == 0) {
					return;
				}
				dataCenter.sendMessage(realtimes, handler, 3001, token);

				if (dataCenter.mEnableCache) {
					dataCenter.mSaveCacheThread.execute(new SaveRealtimeListCacheTask(this, realtimes));
				}
			}
		}
	}

}
