package com.wellebex.quotationbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Arrays of strings in the app's "preferences" file, each stored under its key as one JSON array.
 */
public class SharedPreferencesManager {

	private final SharedPreferences mPreferences;

	public SharedPreferencesManager(Context context) {
		mPreferences = context.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
	}

	/**
	 * An absent or unreadable value gives an empty array, never null.
	 */
	public String[] getSharedPreferStringArray(String key) {
		try {
			JSONArray array = new JSONArray(mPreferences.getString(key, "[]"));
			String[] values = new String[array.length()];
			for (int i = 0; i < values.length; i++) {
				values[i] = array.getString(i);
			}
			return values;
		} catch (JSONException e) {
			e.printStackTrace();
			return new String[0];
		}
	}

	public void saveSharePreferStringArray(String key, String[] values) {
		JSONArray array = new JSONArray();
		for (String value : values) {
			array.put(value);
		}
		mPreferences.edit().putString(key, array.toString()).apply();
	}
}
