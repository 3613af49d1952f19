package com.wellebex.quotationbase.utils;

/**
 * Base64 编码为字符串
 */
public class Base64Utils {

	public static String encode(byte[] data) {
		return new String(Base64Coder.encode(data));
	}
}
