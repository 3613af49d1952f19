package com.wellebex.quotationbase.datacenter;

import com.wellebex.quotewidget.item.Realtime;

import java.util.ArrayList;

/**
 * Saves every quote of a list reply under its own realtime key, on the save thread.
 */
class SaveRealtimeListCacheTask implements Runnable {

	final RealtimeListResponseHandler owner;
	final ArrayList<Realtime> realtimes;

	SaveRealtimeListCacheTask(RealtimeListResponseHandler realtimeListResponseHandler, ArrayList<Realtime> realtimes) {
		this.owner = realtimeListResponseHandler;
		this.realtimes = realtimes;
	}

	@Override
	public void run() {
		for (Realtime realtime : realtimes) {
			owner.dataCenter.saveRealtimetoCache(realtime);
		}
	}
}
