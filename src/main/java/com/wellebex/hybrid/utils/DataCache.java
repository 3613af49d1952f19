/*
 * Keeps process-wide key/value data in three static maps: a general app map, a temporary map whose
 * writer accepts only strings, and named sets that each hold their own map. Writes with a null key
 * are ignored, except that writing to a new set still creates it. Reads return null both for
 * missing keys and for stored nulls. Only whole sets can be removed; nothing here clears the app
 * or temp maps.
 */
package com.wellebex.hybrid.utils;

import java.util.HashMap;

/**
 * @class DataCache APP启动第一次打开到销毁
 */
public class DataCache {
	//
	// APP start and end
	//

	/*
	 * 存储所有需要的App数据
	 */
	private static HashMap<String, Object> sAppData = new HashMap<String, Object>();
	public static void writeAppDataForKey(String key, Object data) {
		if (key == null) return;
		sAppData.put(key, data);
	}
	public static Object readAppDataForKey(String key) {
		// The containsKey check does not change the result: a missing key and a stored null both
		// give null.
		return (sAppData.containsKey(key) ? sAppData.get(key) : null);
	}
	
	/*
	 * 存储临时数据
	 */
	private static HashMap<String, Object> sTempData = new HashMap<String, Object>();
	public static void writeTempData(String key, String data) {
		if (key == null) return;
		sTempData.put(key, data);
	}
	public static Object readTempData(String key) {
		return (sTempData.containsKey(key) ? sTempData.get(key) : null);
	}
	
	/*
	 * 存储所有需要的AppSet数据
	 */
	private static HashMap<String, HashMap<String, Object>> sAppDataSet = new HashMap<String, HashMap<String, Object>>();
	/**
	 * A null key with an unknown set still registers an empty map under that set name.
	 */
	public static void writeDataSet(String set, String key, Object data) {
		HashMap<String, Object> dataSet = null;
		if (!sAppDataSet.containsKey(set)) {
			dataSet = new HashMap<String, Object>();
			if (key != null) dataSet.put(key, data);
			sAppDataSet.put(set, dataSet);
		} else {
			dataSet = sAppDataSet.get(set);
		}
		if (key != null) dataSet.put(key, data);
	}
	/**
	 * Returns null when the set or the key is missing, or when the stored value is null.
	 */
	public static Object readDataSetWithSet(String set, String key) {
		if (sAppDataSet.containsKey(set)) {
			HashMap<String, Object> dataSet = sAppDataSet.get(set);
			if (dataSet.containsKey(key)) {
				return dataSet.get(key);
			}
		}
		return null;
	}
	public static void removeDataSet(String set){
		if(sAppDataSet.containsKey(set)){
			sAppDataSet.remove(set);
		}
	}
}
