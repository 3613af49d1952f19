/*
 * Reacts to session status events. After template sync it logs in, and MarketInfoCallback then
 * uses the login reply to load the market table and start the level-2 login.
 */
package com.wellebex.quotationbase.datacenter;

import com.wellebex.a.api.SessionApi;
import com.wellebex.a.api.TemplateCallback;
import com.wellebex.a.session.ConnectionStatus;
import com.wellebex.gmubase.utils.LogUtils;

/**
 * 状态监听器
 */
class ConnectionStateListener implements TemplateCallback {

	final ConnectionManager connectionManager;

	ConnectionStateListener(ConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
	}

	@Override
	public void onTemplateEvent(ConnectionStatus status, String message, SessionApi session) {
		switch (status) {
		case LOGIN_SUCCESS: {
			LogUtils.d("ConnectionManager", "LOGIN_SUCCESS : " + session.getConfig().getUserName());
			break;
		}
		case TEMPLATE_SYNC_SUCCESS: {
			// Logs in with an empty user and password; statuses other than these two are ignored.
			session.loginByUser("", "", new MarketInfoCallback(this));
			break;
		}
		default:
			break;
		}
	}
}
