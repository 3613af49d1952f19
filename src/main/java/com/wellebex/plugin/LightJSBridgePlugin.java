/*
 * Routes Cordova bridge actions of the form prefix.method to handler classes. The prefix picks a
 * class name, and a fresh instance is created through ClassManager. That instance gets a callback
 * bound to this call's callback id. The part after the last dot is then invoked as a method taking
 * one JSONObject.
 */
package com.wellebex.plugin;

import android.text.TextUtils;

import com.wellebex.gmubase.JSAPI.ClassManager;
import com.wellebex.gmubase.JSAPI.IPluginCallback;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LightJSBridgePlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		// Empty actions are rejected.
		if (TextUtils.isEmpty(action)) {
			return false;
		}

		String className = null;
		if (action.startsWith("qrcode.")) {
			className = "com.wellebex.scanninggmu.JSAPI.LightJSAPI";
		} else if (action.startsWith("quote.")) {
			className = "com.wellebex.quotationbase.JSAPI.LightJSAPI";
		} else if (action.equals("native.chooseImage")) {
			className = "com.wellebex.imageacquisition.JSAPI.LightJSAPI";
		} else if (action.startsWith("native.")) {
			className = "com.wellebex.plugin.NativeJSAPI";
		}
		else if(action.startsWith("media.audio.")){
			 className = "com.wellebex.plugin.MediaJSAPI";
		}
		else if (action.startsWith("msbanksct.")) {
			className = "com.wellebex.supportsct.LightJSAPI";
		} else if (action.equals("social.share")) {
			className = "com.wellebex.sharegmu.JSAPI.LightJSAPI";
		}else if(action.startsWith("head.")){
			className = "com.wellebex.plugin.HeadJSAPI";
		}else if(action.startsWith("system.")){
			className = "com.wellebex.plugin.SystemJSAPI";
		}

		if (className != null) {
			Object instance = ClassManager.newInstance(ClassManager.getClass(className));
			// set callback
			ClassManager.invoke(instance, "setPluginCallback",
					new Object[] { new LightJSPluginCallback(
							callbackContext.getCallbackId(), webView) },
					new Class[] { IPluginCallback.class });
			// Call method with JSONObject parameter.
			JSONObject param = null;
			// The first argument is used when it is a JSON object; a missing or non-object
			// argument leaves param null.
			try {
				param = args.getJSONObject(0);
			} catch (JSONException e) {
			}
			// e.g. "media.audio.startRecord" invokes startRecord on a new MediaJSAPI.
			String methodName = action
					.substring(action.lastIndexOf(".") + 1);
			ClassManager.invoke(instance, methodName,
					new Object[] { param }, new Class[] { JSONObject.class });
		}
		// Actions with no matching prefix return false, which Cordova treats as an invalid action.
		return className != null;
	}

}
