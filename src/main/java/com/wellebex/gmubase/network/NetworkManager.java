/*
 * Answers connectivity queries by asking the system ConnectivityManager for the active network on
 * every call. The context comes from HybridApplication, and nothing is cached, so each result
 * reflects the moment of the call.
 */
package com.wellebex.gmubase.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellebex.hybrid.manager.HybridApplication;

/**
 * 网络状态查询，可在任意线程调用。需要 HybridApplication 已初始化。
 */
public class NetworkManager {
	private static NetworkManager sInstance;

	private NetworkManager() {
	}

	/**
	 * Creates the single instance on first use. The method is synchronized so that two threads
	 * calling at once cannot each create one.
	 */
	public static synchronized NetworkManager getInstance() {
		if (sInstance == null) {
			sInstance = new NetworkManager();
		}
		return sInstance;
	}

	/**
	 * @return 当前有已连接的网络
	 */
	public boolean isNetworkConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * @return 当前连接的网络是 Wi-Fi
	 */
	public boolean isWiFiConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		// Both checks need a connected active network, so a connected mobile network makes this
		// return false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private NetworkInfo getActiveNetworkInfo() {
		Context context = HybridApplication.getInstance().getContext();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
