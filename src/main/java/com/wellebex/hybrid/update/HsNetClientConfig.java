/*
 * Holds the network settings in mutable static fields, so one change applies to the whole process.
 * An instance carries nothing.
 */
package com.wellebex.hybrid.update;

/**
 * 网络连接配置，HsRequestProcessor 读取这里的静态值
 */
public class HsNetClientConfig {
	/** 请求头 user-agent */
	public static String userAgent = System.getProperty("http.agent", "Android");
	/** 连接超时（毫秒） */
	public static long connectionTimeout = 30 * 1000;
	/** 读取超时（毫秒） */
	public static long readTimeout = 30 * 1000;

	public HsNetClientConfig() {
	}
}
