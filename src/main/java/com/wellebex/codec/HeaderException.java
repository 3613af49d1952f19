/*
 * Checked exception thrown by PacketHeader.parse when its input is null or shorter than 15 bytes.
 */
package com.wellebex.codec;

public class HeaderException extends Exception {
	public HeaderException() {
		super();
	}

	public HeaderException(String message) {
		super(message);
	}
}
