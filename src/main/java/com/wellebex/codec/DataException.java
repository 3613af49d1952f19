/*
 * Checked exception with an optional message; both constructors hand straight to Exception.
 */
package com.wellebex.codec;

public class DataException extends Exception {
	public DataException() {
		super();
	}

	public DataException(String message) {
		super(message);
	}
}
