/*
 * Thin static wrappers over android.util.Base64. Flags, results and exceptions are those of the
 * platform class.
 */
package com.wellebex.hybrid.utils;

/**
 * Base64编解码，flags 同 android.util.Base64
 */
public class Base64 {

	public static byte[] encode(byte[] input, int flags) {
		return android.util.Base64.encode(input, flags);
	}

	public static byte[] decode(String str, int flags) {
		return android.util.Base64.decode(str, flags);
	}
}
