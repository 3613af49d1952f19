/*
 * Base for a transport that connects to one address, sends raw byte arrays and reports its events
 * to one ConnectionListener, with a PacketCodec that subclasses build packets from.
 */
package com.wellebex.a.session;

import com.wellebex.codec.PacketCodec;

import java.net.InetSocketAddress;

public abstract class Connection {

	protected PacketCodec codec;

	protected ConnectionListener handler;

	/**
	 * SocketConnection passes this to Socket.connect as a timeout in milliseconds.
	 */
	protected int timeout = 5000;

	/**
	 * The receive loop reads this many bytes as each packet header.
	 */
	protected int retryCount = 15;

	/**
	 * 构造方法
	 */
	public Connection(PacketCodec codec){
		this.codec = codec;
	}
	
	public void setHandler(ConnectionListener handler) {
		this.handler = handler;
	}

	/**
	 * 设置即将连接的目标地址
	 * 
	 * @param address
	 *            目标服务器的地址
	 */
	public abstract void setAddress(InetSocketAddress address);

	/**
	 * 发送一个报文到服务器
	 * 
	 * @param data
	 *            要发送的报文
	 */
	public abstract void send(byte[] data);

	/**
	 * 连接操作接口
	 */
	public abstract boolean connect();

	/**
	 * 断开操作接口
	 */
	public abstract boolean disconnect();

	/**
	 * 判断是否处于连接状态
	 * 
	 * @return connected?
	 */
	public abstract boolean isConnected();

}
