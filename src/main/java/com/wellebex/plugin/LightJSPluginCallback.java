/*
 * Sends a handler's outcome back to the JavaScript caller as a Cordova PluginResult on that call's
 * callback id. Successes wrap the payload under "data". Failures send an "info" object holding
 * "errorcode" and "errormessage". Every result keeps the callback registered, so one call id can
 * receive more than one result.
 */
package com.wellebex.plugin;

import android.text.TextUtils;

import com.wellebex.gmubase.JSAPI.IPluginCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LightJSPluginCallback implements IPluginCallback {

	/**
	 * Each new callback is held here until it sends a result, which removes it.
	 */
	private static List<LightJSPluginCallback> mInstances = new ArrayList<LightJSPluginCallback>();
	private String callbackId;
	private CordovaWebView webView;

	public LightJSPluginCallback(String callbackId, CordovaWebView webView) {
		this.callbackId = callbackId;
		this.webView = webView;
		mInstances.add(this);
	}

	@Override
	public void sendFailInfoJavascript(JSONObject jsonObject, String code,
			String desc) {
		JSONObject sendTemp = new JSONObject();
		try {
			JSONObject info = new JSONObject();
			info.put("errorcode", code);
			info.put("errormessage", desc);
			sendTemp.put("info", info);
			// Nothing is sent, and the instance stays listed, when the callback id is empty or
			// there is no web view.
			if (!TextUtils.isEmpty(this.callbackId) && webView != null) {
				PluginResult result = new PluginResult(Status.ERROR, sendTemp);
				result.setKeepCallback(true);
				webView.sendPluginResult(result, callbackId);
				mInstances.remove(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sendSuccessInfoJavascript(JSONArray jsonObject) {
		JSONObject sendTemp = new JSONObject();
		try {
			sendTemp.put("data", jsonObject);
			if (!TextUtils.isEmpty(this.callbackId) && webView != null) {
				PluginResult result = new PluginResult(Status.OK, sendTemp);
				result.setKeepCallback(true);
				webView.sendPluginResult(result, callbackId);
				mInstances.remove(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sendSuccessInfoJavascript(JSONObject jsonObject) {

		JSONObject sendTemp = new JSONObject();
		try {
			sendTemp.put("data", jsonObject);
			// This overload checks only the callback id, not the web view, and catches any
			// exception.
			if (!TextUtils.isEmpty(this.callbackId)) {
				PluginResult result = new PluginResult(Status.OK, sendTemp);
				result.setKeepCallback(true);
				webView.sendPluginResult(result, callbackId);
				mInstances.remove(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
