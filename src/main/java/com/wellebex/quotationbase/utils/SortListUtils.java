/*
 * Converts between a list of Realtime quote objects and a column-oriented JSON snapshot, in both
 * directions. The write path looks up a getter and a format flag for each field name and builds
 * one value row per stock key. The read path pairs each row value with the field name at the same
 * position and fills it into a fresh Realtime object. Both sides use the same layout: a
 * "data.snapshot" object holding a "fields" array plus one array per stock key, and a top-level
 * "stocks" array that gives the key order.
 */
package com.wellebex.quotationbase.utils;

import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.quotationbase.RealtimeFactory;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWFormatUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortListUtils {
    /**
     * Log tag, used when a mapped getter name has no matching method.
     */
    private static final String tag = "SortListUtils.java";

    public SortListUtils() {
    }

    /**
     * Rebuilds Realtime objects from a snapshot string made by
     * generateRealtimeListJSONObjectForDB, one object per entry in "stocks", in that order.
     */
    public static List<Realtime> generateRealtimeListFromDB(String realtimeJSONObject) {

        try {
            List<Realtime> realtimeList = new ArrayList<>();
            JSONObject realtimeListJSONObject = new JSONObject(realtimeJSONObject);
            JSONObject data = realtimeListJSONObject.getJSONObject("data").getJSONObject("snapshot");
            JSONArray fields = data.getJSONArray("fields");
            // If "stocks" is missing, optJSONArray gives null and the loop below throws, so the
            // catch returns an empty list.
            JSONArray stocks = realtimeListJSONObject.optJSONArray("stocks");
            for (int i = 0; i < stocks.length(); i++) {
                JSONArray realtimeItem = data.getJSONArray(stocks.getString(i));
                // The factory gets the full stock key, for example "600000.SS", while the code set
                // next keeps only "600000".
                Realtime realtime = RealtimeFactory.getRealtime(stocks.getString(i));
                //设置股票code
                realtime.setCode(stocks.getString(i).split("\\.")[0]);
                if (fields != null && realtimeItem != null) {
                    for (int j = 0; j < fields.length(); j++) {
                        try {
                            // Column j of a row belongs to fields[j]. A failure on one field is
                            // swallowed so the rest of the row still loads.
                            StaticConstantAndMethodUtils.fillValueToRealtime(realtime, fields.getString(j), realtimeItem.get(j));
                        } catch (Exception e) {

                        }
                    }
                    realtimeList.add(realtime);
                }
            }
            return realtimeList;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Builds the snapshot JSON for the given field names and stock keys, taking values from the
     * matching Realtime items. Every row gets exactly one entry per field so the reader's
     * positional pairing holds.
     */
    public static JSONObject generateRealtimeListJSONObjectForDB(ArrayList<String> fieldNameArray, JSONArray realtimeCodeList, ArrayList<Realtime> realtimeArrayList) {
        try {
            JSONObject snapshot = new JSONObject();
            // The order of fieldNameArray fixes the column order of every row.
            JSONArray realtimeJSONArray = new JSONArray();
            for (String field : fieldNameArray) {
                realtimeJSONArray.put(field);
            }
            snapshot.put("fields", realtimeJSONArray);
            for (int i = 0; i < realtimeCodeList.length(); i++) {
                JSONArray realtimeJSONItemArray = new JSONArray();
                Realtime realtime = null;
                for (Realtime item : realtimeArrayList) {
                    // A key matches when its code part, before the first dot, equals the item's
                    // code. The first match in the list wins.
                    if (realtimeCodeList.getString(i).split("\\.")[0].equals(item.getCode())) {
                        realtime = item;
                        break;
                    }
                }
                Stock stock = null;
                if (realtime != null) {
                    // The Stock gives QWFormatUtils the code and code type, which it uses to
                    // format prices for this stock.
                    stock = new Stock(realtime.getCode(), realtime.getCodeType());
                }
                for (int j = 0; j < realtimeJSONArray.length(); j++) {
                    if (realtime != null) {
                        try {
                            // The map value has the form "getterName#flag". A missing entry gives
                            // null, and the resulting exception is caught below, which writes an
                            // empty cell.
                            String methodName = StaticConstantAndMethodUtils.filedNameToMethodNameHashMap.get(realtimeJSONArray.getString(j));
                            String method = methodName.split("#")[0];
                            String flag = methodName.split("#")[1];
                            Method m = realtime.getClass().getMethod(method);
                            m.setAccessible(true);
                            // Flag "0" stores the getter's raw value as a string.
                            if (flag.equals("0")) {
                                realtimeJSONItemArray.put(String.valueOf(m.invoke(realtime)));
                            } else if (flag.equals("1")) {
                                String value = String.valueOf(m.invoke(realtime));
                                if (value.equals("--")) {
                                    realtimeJSONItemArray.put(value);
                                } else if (value.contains("亿") || value.contains("万")) {
                                    realtimeJSONItemArray.put(value);
                                } else {
                                    realtimeJSONItemArray.put(QWFormatUtils.formatPrice(stock, Double.parseDouble(value)));
                                }
                            } else if (flag.equals("2")) {
                                String entrustDetailInfo = "";
                                ArrayList<Realtime.PriceVolumeItem> list = (ArrayList<Realtime.PriceVolumeItem>) m.invoke(realtime);
                                for (Realtime.PriceVolumeItem item : list) {
                                    JSONObject detailInfo = new JSONObject();
                                    detailInfo.put("price", QWFormatUtils.formatPrice(stock, item.price));
                                    detailInfo.put("count", item.volume);
                                    entrustDetailInfo = entrustDetailInfo + QWFormatUtils.formatPrice(stock, item.price) + ",";
                                    entrustDetailInfo = entrustDetailInfo + item.volume + ",";
                                    entrustDetailInfo = entrustDetailInfo + item.entrustCount + ",";
                                }
                                realtimeJSONItemArray.put(entrustDetailInfo);
                            } else {
                                realtimeJSONItemArray.put("");
                            }
                        } catch (NoSuchMethodException e) {
                            LogUtils.d(tag, "The specified method is non-existent");
                            e.printStackTrace();
                            realtimeJSONItemArray.put("");
                        } catch (Exception e) {
                            realtimeJSONItemArray.put("");
                        }
                    } else {
                        // A key with no matching Realtime still gets a row of empty strings, so
                        // its column count matches "fields".
                        realtimeJSONItemArray.put("");
                    }
                }
                // Rows are keyed by the full stock key, not the trimmed code, which is the key the
                // reader looks up.
                snapshot.put(realtimeCodeList.getString(i), realtimeJSONItemArray);
            }
            JSONObject data = new JSONObject();
            data.put("snapshot", snapshot);
            JSONObject json = new JSONObject();
            json.put("data", data);
            // The input key list is written back unchanged as "stocks", so reading the snapshot
            // returns the items in this order.
            json.put("stocks", realtimeCodeList);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure returns an empty object, which has no "data" key and so makes the
            // reader return an empty list.
            return new JSONObject();
        }
    }

}
