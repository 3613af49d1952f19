/*
 * Keeps the framework's settings in a private SharedPreferences file. The first construction
 * against that file stores the "hybrid_first_run" marker, then imports the raw "system" properties
 * resource. The import turns the document root, animation names and timeout into normalized typed
 * values and stores every other key as a plain string. Typed getters fall back to defaults when a
 * key is absent. setStringConfig stores values 3DES-encrypted with a fixed key and getStringConfig
 * decrypts them, so string values are meant to be written and read through this pair.
 */
package com.wellebex.hybrid.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.wellebex.hybrid.utils.Encrypt3Des;
import com.wellebex.hybrid.utils.ResUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

public class Config {

	public static final String KEY_WEB_TIME_OUT = "webTimeOut";
	public static final String KEY_WEB_ERROR_URL = "webErrorUrl";
	public static final String KEY_THEME = "theme";
	public static final String KEY_WWW_ROOT = "docBase";
	public static final String KEY_ANIM_IN = "animIn";
	public static final String KEY_ANIM_OUT = "animOut";
	public final static int DEF_TIME_OUT_VALUE = 30 * 1000;

	// 一旦设置不允许修改，作为加密的缺省密钥
	private static final String ENCRYPTKEY3 = "ENCRYPT_KEY_PLACEHOLDER";

	public static final String HYBRID_SYSTEM_CONFIG_FILE = "hybrid-config";

	private final SharedPreferences mSharedPreferences;

	protected Config(Context context) {
		mSharedPreferences = context.getSharedPreferences(HYBRID_SYSTEM_CONFIG_FILE, Context.MODE_PRIVATE);
		load(context);
	}

	private void copyFile(Context context) {
		InputStream stream = null;
		try {
			// A missing raw "system" resource, seen as id 0, skips the import. Because the
			// first-run marker is already stored, the import is not tried again.
			int resId = ResUtil.getResourceId(context, "system", "raw");
			if (resId == 0) {
				return;
			}
			stream = context.getResources().openRawResource(resId);

			Properties properties = new Properties();
			properties.load(stream);

			Set<String> keys = properties.stringPropertyNames();
			Editor editor = mSharedPreferences.edit();
			for (String key : keys) {
				// Keys match case-insensitively, but typed values are stored under the class
				// constants, so "DOCBASE" in the file becomes "docBase".
				if (KEY_WWW_ROOT.equalsIgnoreCase(key)) {
					editor.putString(KEY_WWW_ROOT, processDocBase(properties.getProperty(key)));
				} else if (KEY_ANIM_IN.equalsIgnoreCase(key)) {
					editor.putInt(KEY_ANIM_IN, processAnim(context, properties.getProperty(key)));
				} else if (KEY_ANIM_OUT.equalsIgnoreCase(key)) {
					editor.putInt(KEY_ANIM_OUT, processAnim(context, properties.getProperty(key)));
				} else if (KEY_WEB_TIME_OUT.equalsIgnoreCase(key)) {
					editor.putInt(KEY_WEB_TIME_OUT, processTimeout(properties.getProperty(key)));
				} else {
					editor.putString(key, properties.getProperty(key));
				}
			}
			// An exception anywhere before this commit discards all of the file's values.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void load(Context context) {
		boolean bFirstRun = false;
		// Only the marker's presence matters; its stored value is never read.
		bFirstRun = mSharedPreferences.contains("hybrid_first_run");

		// 初始化资源文件到缓存里面
		if (!bFirstRun) {
			Editor editor = mSharedPreferences.edit();
			editor.putBoolean("hybrid_first_run", false);
			// The marker is committed before importing, so a failed import is not retried on the
			// next launch.
			editor.commit();

			copyFile(context);
		}
	}

	private int processAnim(Context context, String property) {
		int id = 0;
		if (TextUtils.isEmpty(property)) {

		} else {
			String[] split = property.split("\\.");
			// Keeps the text after the last dot, so both "R.anim.fade_in" and "fade_in" look up
			// the anim resource "fade_in". Empty input stores 0.
			id = ResUtil.getResourceId(context, split[split.length - 1], "anim");
		}
		return id;
	}

	private String processDocBase(String property) {

		if (TextUtils.isEmpty(property)) {
			property = "file:///android_asset/";
		}

		return property.endsWith("/") ? property : property + "/";
	}

	private int processTimeout(String property) {

		int timeout = DEF_TIME_OUT_VALUE;
		try {
			// A missing or non-numeric value keeps the 30000 ms default.
			timeout = Integer.parseInt(property);
		} catch (Exception e) {

		}

		return timeout;
	}

	public boolean containKey(String key) {
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		return mSharedPreferences.contains(key);
	}

	public void deleteConfig(String key) {

		if (containKey(key)) {
			Editor editor = mSharedPreferences.edit();
			editor.remove(key);
			editor.commit();
		}
	}

	/**
	 * @return the animIn
	 */
	public int getAnimIn() {
		return mSharedPreferences.getInt(KEY_ANIM_IN, android.R.anim.slide_in_left);
	}

	/**
	 * @return the animOut
	 */
	public int getAnimOut() {
		return mSharedPreferences.getInt(KEY_ANIM_OUT, android.R.anim.slide_out_right);
	}

	public boolean getBoolConfig(String key) {

		if (!TextUtils.isEmpty(key)) {
			return mSharedPreferences.getBoolean(key, false);
		}
		return false;
	}

	/**
	 * @return hybrid根目录
	 */
	public String getDocBase() {
		String docBase = mSharedPreferences.getString(KEY_WWW_ROOT, "file:///android_asset/");
		return docBase.endsWith("/") ? docBase : docBase + "/";
	}

	public int getIntConfig(String key) {

		if (!TextUtils.isEmpty(key)) {
			return mSharedPreferences.getInt(key, 0);
		}
		return 0;
	}

	/**
	 * 获取加密的字符串，解密后返回
	 */
	public String getStringConfig(String key) {

		if (TextUtils.isEmpty(key)) {
			return "";
		}
		String sValue = mSharedPreferences.getString(key, "");

		try {
			// If decryption throws, the trace is printed and the stored text is returned
			// unchanged.
			sValue = Encrypt3Des.decrypt(sValue, ENCRYPTKEY3);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sValue;
	}

	/**
	 * 获取主题
	 */
	public String getTheme() {
		return mSharedPreferences.getString(KEY_THEME, "");
	}

	public String getWebErrorUrl() {
		return mSharedPreferences.getString(KEY_WEB_ERROR_URL, "");
	}

	public int getWebTimeOut() {
		return mSharedPreferences.getInt(KEY_WEB_TIME_OUT, DEF_TIME_OUT_VALUE);
	}

	public void setBoolConfig(String key, boolean value) {

		if (!TextUtils.isEmpty(key)) {
			Editor editor = mSharedPreferences.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public void setIntConfig(String key, int value) {

		if (!TextUtils.isEmpty(key)) {
			Editor editor = mSharedPreferences.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}

	/**
	 * 加密后写入缓存
	 */
	public void setStringConfig(String key, String value) {
		if (!TextUtils.isEmpty(key)) {
			try {
				// If encryption throws, nothing is written and any old value stays.
				value = Encrypt3Des.encrypt(value, ENCRYPTKEY3);

				Editor editor = mSharedPreferences.edit();
				editor.putString(key, value);
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
