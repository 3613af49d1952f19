/*
 * Holds login settings behind the SessionConfig interface, and several setters store their value
 * in a field under another name: setDeviceId feeds getSessionId, setClientType feeds getUserName,
 * setAppKey feeds getServerName and setHeartbeat sets loginType.
 */
package com.wellebex.a.session;

import com.wellebex.a.api.SessionConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/*
 * 平台登录参数配置
 */
public class LoginConfig implements SessionConfig {

	private int flags;
	private int timeout;
	// 登陆sessionid
	private String password;
	// 登陆用户名
	private String userName;
	// 服务名
	private String serverName;
	// 服务节点列表
	private ArrayList<ServerNode> nodes;

	private int loginType;

	// 客户端类型
	private String deviceType;

	// 操作系统信息
	private String osInfo;

	/**
	 * 登录重试次数
	 */
	private int loginRetry = 0;

	final int maxRetries = 6;

	/**
	 * 构造函数
	 */
	public LoginConfig() {
		// The timeout starts at 6 and deviceType at mobile until setUserAgent replaces it; osInfo
		// is os.name and os.version joined by one space.
		this.timeout = 6;
		this.nodes = new ArrayList<ServerNode>();
		this.deviceType = "mobile";
		Properties props = System.getProperties();
		this.osInfo = props.getProperty("os.name") + " "
				+ props.getProperty("os.version");
	}

	@Override
	public String getSessionId() {
		return password;
	}

	/**
	 * 初始化登录服务器类型
	 */
	@Override
	public void setHeartbeat(int type) {
		loginType = type;
	}

	/**
	 * @param node
	 *            服务节点
	 */
	@Override
	public void setServer(ServerNode node) {
		// Clearing first leaves exactly this node, so getNode(0) returns it and every other index
		// returns null.
		nodes.clear();
		nodes.add(node);
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	@Override
	public void setClientType(String clientType) {
		userName = clientType;
	}

	@Override
	public void setAppKey(String appKey) {
		serverName = appKey;
	}

	@Override
	public void setDeviceId(String sessionId) {
		password = sessionId;
	}

	@Override
	public void setUserAgent(String client) {
		deviceType = client;
	}

	/**
	 * @return loginRetry
	 */
	public int getLoginRetry() {
		return loginRetry;
	}

	public int getTimeout() {
		return timeout;
	}

	/**
	 * 获取指定服务节点
	 * 
	 * @param index
	 *            索引
	 * @return ServerNode
	 */
	public ServerNode getNode(int index) {
		// Negative or too-large indexes return null instead of throwing.
		return index >= 0 && index < nodes.size() ? nodes.get(index) : null;
	}

	public String getUserName() {
		return userName;
	}


	/**
	 * 获取服务节点列表
	 * 
	 * @return List&lt;ServerNode&gt;
	 */
	public List<ServerNode> getNodes() {
		// Returns the list itself, so changes made by a caller change this config.
		return nodes;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getServerName() {
		return serverName;
	}
}
