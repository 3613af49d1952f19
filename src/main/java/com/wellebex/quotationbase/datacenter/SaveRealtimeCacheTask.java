/*
 * Saves one Realtime through the owning handler's data center, so the write runs on whichever
 * executor runs this task.
 */
package com.wellebex.quotationbase.datacenter;

import com.wellebex.quotewidget.item.Realtime;

class SaveRealtimeCacheTask implements Runnable {

	final RealtimeResponseHandler owner;
	final Realtime realtime;

	SaveRealtimeCacheTask(RealtimeResponseHandler realtimeResponseHandler, Realtime realtime) {
		this.owner = realtimeResponseHandler;
		this.realtime = realtime;
	}

	@Override
	public void run() {
		owner.dataCenter.saveRealtimetoCache(realtime);
	}

}
