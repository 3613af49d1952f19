/*
 * Continues the connection sequence after login: it loads the market table, then runs the level-2
 * login on the same session.
 */
package com.wellebex.quotationbase.datacenter;

import com.wellebex.a.api.LoginListener;
import com.wellebex.a.api.SessionApi;

import java.util.HashMap;

class MarketInfoCallback implements LoginListener {

	final ConnectionStateListener listener;

	MarketInfoCallback(ConnectionStateListener connectionStateListener) {
		this.listener = connectionStateListener;
	}

	@Override
	public void onLogin(HashMap<String, String> resData, SessionApi session) {
		// The resData from the login reply is not used.
		listener.connectionManager.loadMarketInfo(session);
		listener.connectionManager.loginLevel2(session, null);
	}
}
