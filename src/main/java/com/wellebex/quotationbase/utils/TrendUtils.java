package com.wellebex.quotationbase.utils;

import com.wellebex.quotewidget.item.StockTrend;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cached intraday trend: {"data":{"date":yyyyMMdd,"trend":[{"price","wavg","vol","min_time"}]}}.
 * The two methods use the same layout.
 */
public class TrendUtils {

    /**
     * On JSONException the result is an empty object, with no "data".
     */
    public static JSONObject generateTrendJSONObjectForDB(ArrayList<StockTrend.Item> items, int date) {
        JSONObject json = new JSONObject();
        try {
            JSONArray trend = new JSONArray();
            for (StockTrend.Item item : items) {
                JSONObject point = new JSONObject();
                point.put("price", item.getPrice());
                point.put("wavg", item.getWavg());
                point.put("vol", item.getVol());
                point.put("min_time", item.getTime());
                trend.put(point);
            }
            JSONObject data = new JSONObject();
            data.put("date", date);
            data.put("trend", trend);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
        return json;
    }

    /**
     * A text that can't be read gives null.
     */
    public static StockTrend.Data generateTrendFromDB(String trendStr) {
        try {
            JSONObject data = new JSONObject(trendStr).getJSONObject("data");
            int date = data.getInt("date");
            JSONArray trend = data.getJSONArray("trend");
            ArrayList<StockTrend.Item> items = new ArrayList<StockTrend.Item>();
            for (int i = 0; i < trend.length(); i++) {
                JSONObject point = trend.getJSONObject(i);
                StockTrend.Item item = new StockTrend.Item();
                item.setPrice(point.getDouble("price"));
                item.setWavg(point.getDouble("wavg"));
                item.setVol(point.getLong("vol"));
                item.setTime(point.getInt("min_time"));
                item.setDay5TrendDipPlayDate(date);
                items.add(item);
            }
            StockTrend.Data trendData = new StockTrend.Data();
            trendData.setDate(date);
            trendData.setItems(items);
            return trendData;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
