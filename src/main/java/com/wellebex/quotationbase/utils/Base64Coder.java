package com.wellebex.quotationbase.utils;

import java.util.Base64;

/**
 * Base64 编解码（标准字母表，带填充）
 */
public class Base64Coder {

	public static char[] encode(byte[] in) {
		return Base64.getEncoder().encodeToString(in).toCharArray();
	}

	/**
	 * 解码时忽略换行等非 Base64 字符
	 */
	public static byte[] decode(String s) {
		return Base64.getMimeDecoder().decode(s);
	}
}
