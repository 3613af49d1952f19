package com.wellebex.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellebex.hybrid.utils.Encrypt3Des;

import java.security.SecureRandom;

/**
 * Start-time set-up, run before the framework: gives Encrypt3Des its two run-time keys, which are
 * made once for this install and kept with it, so values written by one run can be read by the
 * next.
 */
public class a {

	private static final String PREFS = "install-keys";

	private static a sInstance;

	public static synchronized a a() {
		if (sInstance == null) {
			sInstance = new a();
		}
		return sInstance;
	}

	public void a(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		Encrypt3Des.sEncryptKey1 = installKey(prefs, "key1");
		Encrypt3Des.sEncryptKey2 = installKey(prefs, "key2");
	}

	private static String installKey(SharedPreferences prefs, String name) {
		String key = prefs.getString(name, null);
		if (key == null) {
			byte[] bytes = new byte[4];
			new SecureRandom().nextBytes(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			key = sb.toString();
			prefs.edit().putString(name, key).commit();
		}
		return key;
	}
}
