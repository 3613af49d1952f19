/*
 * Result codes for connecting, permission checks, template sync and login.
 */
package com.wellebex.a.session;

public enum ConnectionStatus {
	CONNECTED_FAIL, CONNECTED_SUCCESS, NETWORK_UNAVAILABLE,
	
	FILE_PERMISSION_DENIED, NET_PERMISSION_DENIED, TEMPLATE_SYNC_FAILED,
	
	TEMPLATE_SYNC_SUCCESS, LOGIN_FAILED, LOGIN_SUCCESS,
	
	UNAME_OR_PWD_ERROR
}
