package com.wellebex.hybrid.update;

/**
 * HsNetClient 的连接状态回调
 */
public interface HsNetClientListener {
	/** onConnectError 的错误码：不能连接网络 */
	public static final int NETCLIENT_CAN_NOT_LINK = 1;

	/**
	 * @param code 错误码（Integer），如 NETCLIENT_CAN_NOT_LINK
	 */
	public void onConnectError(Object code);

	public void onConnectLost();

	/**
	 * @param result 出错原因
	 */
	public void onConnectReturnError(Object result);

	public void onConnectSuccess();
}
