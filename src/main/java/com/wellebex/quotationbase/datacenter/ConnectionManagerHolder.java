/*
 * Keeps a fixed reference to one ConnectionManager for whatever holds this.
 */
package com.wellebex.quotationbase.datacenter;

class ConnectionManagerHolder {

	final ConnectionManager connectionManager;
	ConnectionManagerHolder(ConnectionManager manager) {
		this.connectionManager = manager;
	}
}
