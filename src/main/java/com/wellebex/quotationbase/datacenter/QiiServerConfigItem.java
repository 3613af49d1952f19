/*
 * Holds one quote server's name, host, port and the markets it serves, parsed from a JSON object.
 * It also holds tryCount, lastCheckTime and isUsed, which QiiSessionItem updates when a session is
 * opened or destroyed. supportMarkets maps each key of the markets objects to its code list with
 * extra codes appended, while supportLevelMarkets records key plus code for the listed codes only.
 */
package com.wellebex.quotationbase.datacenter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class QiiServerConfigItem {

	public String serverName ;
	public String serverHost ;
	public int serverPort ;

	protected HashMap<String, String[]> supportMarkets;
	protected HashSet<String> supportLevelMarkets;

	public int tryCount=0 ;

	/**
	 * 上次检测时间
	 */
	public long lastCheckTime ;

	/**
	 * 正在使用
	 */
	public boolean isUsed ;

	public QiiServerConfigItem() {
		supportMarkets = new HashMap<String, String[]>();
		supportLevelMarkets = new HashSet<String>();
	}

	public QiiServerConfigItem(JsonObject jobject) {
		this();
		// A null object leaves empty maps, a null name and host, and port 0; otherwise name, host,
		// port and markets must all be present.
		if (jobject != null) {
			serverName = jobject.get("name").getAsString();
			serverHost = jobject.get("host").getAsString();
			serverPort = jobject.get("port").getAsInt();

			JsonArray marketList = jobject.getAsJsonArray("markets");
			String[] temp = {"SS","SZ","HSBK","HKBK","O","A","N","HKI","HKM","HKN","HKG","HKE","CFFE","SHFE","DCE","CZCE","FCC"};
			Iterator<JsonElement> marketListIterator = marketList.iterator();
			while (marketListIterator.hasNext()) {
				JsonObject supportMarketObject = marketListIterator.next().getAsJsonObject();

				Iterator<Map.Entry<String, JsonElement>> market = supportMarketObject.entrySet().iterator();
				while (market.hasNext()) {
					Map.Entry<String, JsonElement> flag = market.next();
					JsonArray priceArray = flag.getValue().getAsJsonArray();
					int count = priceArray.size();
					String[] subMarketsArray = null;
					String key = flag.getKey();
					// Keys containing "free" get room for the 17 codes in temp, and other keys get
					// room for SS and SZ. For example, key x listing HK gives the array HK, SS, SZ
					// and adds xHK to supportLevelMarkets.
					if (key.contains("free")) {
						subMarketsArray = new String[count+17];
					} else {
						subMarketsArray = new String[count+2];
					}

					for (int i = 0; i < count; i++) {
						subMarketsArray[i] = priceArray.get(i).getAsString();
						supportLevelMarkets.add(key + subMarketsArray[i]);
					}

					if (key.contains("free")) {
						for (int i = 0; i < 17; i++) {
							subMarketsArray[i+count] = temp[i];
						}
					} else {
						subMarketsArray[count] = "SS";
						subMarketsArray[count+1] = "SZ";
					}

					supportMarkets.put(key, subMarketsArray);
				}
			}

		}
	}

	public HashSet<String> getSupportLevelMarkets() {
		return supportLevelMarkets;
	}

	public HashMap<String, String[]> getSupportMarkets() {
		return supportMarkets;
	}

	public boolean isSupportMarket(String flag, String stockCode) {
		if (supportMarkets.containsKey(flag)) {
			String[] markets = supportMarkets.get(flag);
			for (String item : markets) {
				// Matches by substring, so a stockCode of S matches SS.
				if (item.contains(stockCode)) {
					return true;
				}
			}
		}
		return false;
	}
}
