package com.wellebex.a.session;

import com.wellebex.codec.Packet2;

/**
 * For SocketConnection, onPacket and onDisconnected run on its receive thread.
 */
public interface ConnectionListener {
	/**
	 * 当打开和目标主机的连接时调用
	 */
	void onConnected();

	/**
	 * 当从服务器接收到一个数据包时调用
	 * 
	 * @param p
	 *            数据包
	 */
	void onPacket(Packet2 p);

	/**
	 * 当和目标主机的连接断开时调用
	 */
	void onDisconnected();
}
