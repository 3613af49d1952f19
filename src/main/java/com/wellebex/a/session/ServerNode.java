/*
 * Host and port of one server, set and read through plain accessors.
 */
package com.wellebex.a.session;

public class ServerNode {
	private String host;
	private int port;

	public String getHost() {
		return host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}
}
