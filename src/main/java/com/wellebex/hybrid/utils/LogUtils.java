/*
 * Static helpers that log through android.util.Log.
 */
package com.wellebex.hybrid.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	/**
	 * 有参数时按 String.format 格式化，没有参数时原样输出
	 */
	public static void d(String tag, String format, Object... args) {
		Log.d(tag, format(format, args));
	}

	public static void e(String tag, String format, Object... args) {
		Log.e(tag, format(format, args));
	}

	private static String format(String format, Object... args) {
		// Without arguments the text is not passed to String.format, so a literal % in it is
		// logged as it is.
		if (args == null || args.length == 0) {
			return format;
		}
		return String.format(format, args);
	}
}
