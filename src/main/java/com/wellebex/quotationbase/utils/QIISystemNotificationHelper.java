/*
 * Posts the app ID as "src" in an asynchronous request. The reply goes to a static Handler driven
 * by NoticeMessageCallback, which is created when the class loads and bound to that thread's
 * looper.
 */
package com.wellebex.quotationbase.utils;

import android.app.Activity;
import android.os.Handler;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.network.HttpPostManager;

import org.json.JSONException;
import org.json.JSONObject;

public class QIISystemNotificationHelper {

	private static Handler sHandler = new Handler(new NoticeMessageCallback());

	public static void showSystemNotification(Activity activity) {
		JSONObject json = new JSONObject();
		try {
			json.put("src", AppConfig.getAppId());
			HttpPostManager.sendAsyncPostRequest(activity, "110001", "110001", json, sHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
