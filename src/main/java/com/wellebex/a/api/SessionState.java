package com.wellebex.a.api;

/**
 * setListener sets INITIATING, a failed connect attempt NEW, a successful login INITIATED and
 * close DESTROY.
 */
public enum SessionState {
	/**
	 * init, no connection has been established
	 */
	NEW,
	/**
	 * Connection initialization, not complete
	 */
	INITIATING,
	/**
	 * initiated, ready to use
	 */
	INITIATED,
	/**
	 * Session has been closed
	 */
	DESTROY
}
