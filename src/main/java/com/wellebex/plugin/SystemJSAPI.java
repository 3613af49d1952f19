/*
 * Opens a URL in an external app for JavaScript callers: openURL builds an ACTION_VIEW intent from
 * the "url" parameter and starts it from the current activity, answering through the callback set
 * by setPluginCallback.
 */
package com.wellebex.plugin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.wellebex.gmubase.JSAPI.IPluginCallback;
import com.wellebex.hybrid.manager.HybridApplication;

import org.json.JSONObject;

/**
 * 类描述：调用系统功能JSAPI
 */
public class SystemJSAPI {
	
	private IPluginCallback mPluginCallback = null;

	/**
	 * 使用系统浏览器打开页面
	 */
	public void openURL(JSONObject params) {
		try {
			// A missing url fails with "10005", but an empty url fails with "10000".
			if (!params.has("url")) {
				if (mPluginCallback != null){
					mPluginCallback.sendFailInfoJavascript(null, "10005", "Param error, see doc for more info");
				}
				return;
			}
			String url = params.getString("url");
			if (TextUtils.isEmpty(url)) {
				if (mPluginCallback != null){
					mPluginCallback.sendFailInfoJavascript(null, "10000", "Param error, see doc for more info");
				}
				return;
			}
			// The scheme isn't checked here, unlike fetchURL; if no app can handle the URI,
			// startActivity throws ActivityNotFoundException, which is reported with "20204".
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			HybridApplication.getInstance().getPageManager().getCurrentActivity().startActivity(intent);
			JSONObject res = new JSONObject();
			res.put("result", "success");
			// Success only means the intent was started, not that the page loaded.
			mPluginCallback.sendSuccessInfoJavascript(res);
		} catch (Exception e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "20204", e.getMessage());
		}
	}
	
	public void setPluginCallback(IPluginCallback pluginCallback){
		this.mPluginCallback = pluginCallback;
	}
}
