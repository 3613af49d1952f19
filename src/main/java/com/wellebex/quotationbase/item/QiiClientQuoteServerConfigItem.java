package com.wellebex.quotationbase.item;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;

/**
 * The "client" part of quote_servers.json: the markets the app needs, as
 * {"markets":[{"free":["XSHG",...]},{"charge":["XSHG"]}]}. supportLevelMarkets holds key+code
 * strings ("freeXSHG"), the same form as QiiServerConfigItem, so servers can be matched to it.
 */
public class QiiClientQuoteServerConfigItem {

	public HashSet<String> supportLevelMarkets = new HashSet<String>();

	public QiiClientQuoteServerConfigItem(JsonObject client) {
		JsonArray marketList = client.getAsJsonArray("markets");
		for (JsonElement element : marketList) {
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				for (JsonElement code : entry.getValue().getAsJsonArray()) {
					supportLevelMarkets.add(entry.getKey() + code.getAsString());
				}
			}
		}
	}
}
