package com.wellebex.quotationbase.datacenter;

import com.wellebex.codec.Packet;
import com.wellebex.a.api.MessageResult;
import com.wellebex.a.api.ResponseCallback;

/**
 * 加载码表.
 */
class MarketInfoResponseHandler implements ResponseCallback {

	final ConnectionManager connectionManager;

	MarketInfoResponseHandler(ConnectionManager manager) {
		this.connectionManager = manager;
	}

	@Override
	public void onResponse(MessageResult messageResult, Packet packet) {
		// A timeout hands back the request, whose market codes must not replace the table.
		if (messageResult == MessageResult.MSG_SUCCESS) {
			connectionManager.parseMarketInfo(packet, true);
		}
	}
}
