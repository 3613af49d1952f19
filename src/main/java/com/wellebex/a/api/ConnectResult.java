package com.wellebex.a.api;

/**
 * Results of trying to establish a session.
 */
public enum ConnectResult {
	// Connect succeed
	SUCCESS, 
	// Connect failed
	CONNECT_FAILED,
	// Network unavailable
	NETWORK_UNAVAILABLE, 
	// file permission denied
	FILE_PERMISSION_DENIED, 
	// Network permission denied
	NET_PERMISSION_DENIED, 
	// Template sync failed
	TEMPLATE_SYNC_FAILED, 
	// Login failed
	LOGIN_FAILED;

}
