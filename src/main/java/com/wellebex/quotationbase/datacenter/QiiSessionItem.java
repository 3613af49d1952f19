/*
 * Pairs an open SessionApi with the server config it came from. Creating one marks the config
 * used, bumps tryCount and stamps lastCheckTime; destroy closes the session and clears isUsed.
 */
package com.wellebex.quotationbase.datacenter;

import com.wellebex.a.api.SessionApi;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class QiiSessionItem {

	public QiiSessionItem(SessionApi session, QiiServerConfigItem item) {
		super();
		this.serverConfig = item;
		this.session = session;
		item.isUsed = true ;
		item.tryCount++ ;
		item.lastCheckTime = System.currentTimeMillis();
	}

	public QiiServerConfigItem serverConfig ;
	public SessionApi session ;


	public void destroy() {
		if (session != null) {
			session.close();
		}
		session = null;
		if (serverConfig != null) {
			serverConfig.isUsed = false ;
		}
	}

	/**
	 * Concatenates every market array in HashMap iteration order, counting the total length first
	 * to size the result. Duplicates stay, so codes such as SS repeat once per key. This needs a
	 * non-null serverConfig.
	 */
	public String[] getAllMarkets () {
		Set<Map.Entry<String, String[]>> supportMarketEntry = serverConfig.getSupportMarkets().entrySet();
		int totalLength = 0;
		for (Map.Entry<String, String[]> i : supportMarketEntry) {
			totalLength += i.getValue().length;
		}
		int index = 0;
		String[] allMarkets = new String[totalLength];
		for (Map.Entry<String, String[]> i : supportMarketEntry) {
			int length = i.getValue().length;
			for (int j = 0; j < length; j++) {
				allMarkets[index] = i.getValue()[j];
				index++;
			}
		}
		return allMarkets;

	}


	public HashSet<String> getSupportLevelMarkets () {
		return serverConfig.getSupportLevelMarkets() ;
	}

	public boolean isContainServerConfigItem(QiiServerConfigItem serverConfigItem){
		if (null == serverConfig) {
			return false ;
		}
		// QiiServerConfigItem does not override equals, so this is a reference comparison.
		return serverConfig.equals(serverConfigItem) ;
	}

	public boolean isSupportMarket(String flag, String stockCode) {
		if (null == serverConfig) {
			return false ;
		}
		return serverConfig.isSupportMarket(flag, stockCode) ;
	}

}
