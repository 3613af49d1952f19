/*
 * Wraps the private preferences file "pref_user_info" in a lazily created singleton that holds the
 * application context. Plain values are read and written directly, and string arrays are stored
 * joined with commas. Maps, and lists of string maps, are Java-serialized to bytes and then stored
 * as Base64 text through Base64Coder; the matching getters reverse both steps. Every write uses
 * apply, which returns before the file is written.
 */
package com.wellebex.quotationbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShPrefUtils {

	/**
	 * Created by the first getInstance call and reused afterwards.
	 */
	private static ShPrefUtils instance = null;

	private SharedPreferences shprefUserInfo = null;
	private Context context = null;
	
	/** 用户信息偏好设置文件名 */
	public static final String PREF_FILE_USERINFO = "pref_user_info";

	/**
	 * Only the application context is kept, so the singleton does not hold a reference to an
	 * activity.
	 */
	private ShPrefUtils(Context context) {
		this.context = context.getApplicationContext();
		shprefUserInfo = this.context.getSharedPreferences(PREF_FILE_USERINFO, Activity.MODE_PRIVATE);
	}

	/**
	 * The application context of the first caller's context is kept, and contexts passed later are ignored.
	 */
	public static ShPrefUtils getInstance(Context context) {

		if (instance == null) {
			instance = new ShPrefUtils(context);
		}

		return instance;
	}

	public void clear() {
		Editor editor = shprefUserInfo.edit();
		editor.clear();
		editor.apply();
	}

	public void delete(String key) {
		Editor editor = shprefUserInfo.edit();
		editor.remove(key);
		editor.apply();
	}

	public String get(String key, String defValue) {
		return shprefUserInfo.getString(key, defValue);
	}

	public Map<String, ?> getAll() {
		return shprefUserInfo.getAll();
	}

	public boolean getBooleanValue(String key) {
		return shprefUserInfo.getBoolean(key, false);
	}

	/**
	 * Reads a float, returning 0 when the key is missing.
	 */
	public float getDoubleValue(String key) {
		return shprefUserInfo.getFloat(key, 0.00f);
	}

	public int getIntegerValue(String key) {
		return shprefUserInfo.getInt(key, 0);
	}

	@SuppressWarnings("unchecked")
	public ArrayList<HashMap<String, String>> getListData(String key) throws IOException,
			ClassNotFoundException {
		// A missing key gives an empty list, not null. A stored value that was not written by
		// saveListData makes the Base64 decode or the object read fail with an exception.
		ArrayList<HashMap<String, String>> map;
		String productBase64 = shprefUserInfo.getString(key, null);
		if (productBase64 == null) {
			map = new ArrayList<HashMap<String, String>>();
		} else {
			// 读取字节
			byte[] base64 = Base64Coder.decode(productBase64);

			// 封装到List
			ByteArrayInputStream bis = new ByteArrayInputStream(base64);
			ObjectInputStream bis_obj = new ObjectInputStream(bis);
			map = (ArrayList<HashMap<String, String>>) bis_obj.readObject();
		}

		return map;
	}

	@SuppressWarnings("unchecked")
	public HashMap<String, String> getMapData(String key) throws IOException, ClassNotFoundException {
		// Same scheme as getListData: an empty map for a missing key, otherwise the Base64 text is
		// decoded and deserialized.
		HashMap<String, String> map;
		String productBase64 = shprefUserInfo.getString(key, null);
		if (productBase64 == null) {
			map = new HashMap<String, String>();
		} else {
			// 读取字节
			byte[] base64 = Base64Coder.decode(productBase64);

			// 封装到Map
			ByteArrayInputStream bis = new ByteArrayInputStream(base64);
			ObjectInputStream bis_obj = new ObjectInputStream(bis);
			map = (HashMap<String, String>) bis_obj.readObject();
		}

		return map;
	}

	/**
	 * Splits the text saved by saveStringArray. Its trailing comma produces no empty last element,
	 * because split drops trailing empty strings: "a,b," gives [a, b]. A missing key gives an
	 * array holding one empty string.
	 */
	public String[] getStringArray(String key) {
		return shprefUserInfo.getString(key, "").split(",");
	}

	public String getStringValue(String key) {
		return shprefUserInfo.getString(key, "");
	}

	public void put(String key, String values) {
		Editor editor = shprefUserInfo.edit();
		editor.putString(key, values);
		editor.apply();
	}

	public void saveListData(String key, ArrayList<HashMap<String, String>> map)
			throws IOException {

		// An IOException from serializing is passed to the caller before anything is put, so the
		// old value stays.
		Editor editor = shprefUserInfo.edit();

		// 封装数据
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream bous = new ObjectOutputStream(byteOut);
		bous.writeObject(map);
		// 编码
		String productAsBase64 = new String(Base64Coder.encode(byteOut.toByteArray()));

		editor.putString(key, productAsBase64);
		editor.apply();
	}

	public void saveMapData(String key, HashMap<String, String> map) throws IOException {
		
		Editor editor = shprefUserInfo.edit();
		
		// 封装数据
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream bous = new ObjectOutputStream(byteOut);
		bous.writeObject(map);
		// 编码
		String productAsBase64 = new String(Base64Coder.encode(byteOut.toByteArray()));

		editor.putString(key, productAsBase64);
		editor.apply();
	}

	/**
     * 保存字符串数组
     * @param key 键
     * @param strs 字符串数组
     */
	public void saveStringArray(String key, String[] strs) {
		// Adds a comma after every element, so {"a","b"} is stored as "a,b,". A null or empty
		// array writes nothing and leaves the old value in place.
		String regularEx = ",";
		String returnStr = "";

		if (null != strs && strs.length > 0) {
			for (String str : strs) {
				returnStr = returnStr + str;
				returnStr = returnStr + regularEx;
			}

			Editor editor = shprefUserInfo.edit();
			editor.putString(key, returnStr);
			editor.apply();
		}

	}

	/**
	 * 通过类型转换交由对应类型自行处理
	 *
	 * @param key
	 * @param values
	 */
	public void setValue(String key, Object values) {
		// Values of any other type, including null, are skipped, and apply then commits an empty
		// edit.
		Editor editor = shprefUserInfo.edit();
		if (values instanceof String) {
			editor.putString(key, (String) values);
		} else if (values instanceof Integer) {
			editor.putInt(key, (Integer) values);
		} else if (values instanceof Float) {
			editor.putFloat(key, (Float) values);
		} else if (values instanceof Boolean) {
			editor.putBoolean(key, (Boolean) values);
		}
		editor.apply();
	}

}
