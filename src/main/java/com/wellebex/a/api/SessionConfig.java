package com.wellebex.a.api;

import com.wellebex.a.session.ServerNode;

/**
 * To get information on the session configuration.
 */
public interface SessionConfig
{	
	// Modify server_ip（serverIp）
	void setServer(ServerNode value);
	void setUserAgent(String value);
	void setDeviceId(String value);
	void setClientType(String value);
	void setAppKey(String value);
	/**
	 * The cycle when heartbeat, unit ms
	 * @param value heartbeat cycle
     */
	void setHeartbeat(int value);
	/**
	 * The login cipher is seeded from this id once, on the first login, so change it before
	 * logging in.
	 */
	String getSessionId();
	/**
	 * Prefix of the session's local files (templates, properties).
	 */
	String getUserName();
}
