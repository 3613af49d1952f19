package com.wellebex.gmubase.JSAPI;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JS 接口的结果回调，由各 LightJSAPI 的 setPluginCallback 接收。
 */
public interface IPluginCallback {

	public void sendSuccessInfoJavascript(JSONObject jsonObject);

	public void sendSuccessInfoJavascript(JSONArray jsonArray);

	/**
	 * @param jsonObject 附带数据
	 * @param code 错误码
	 * @param desc 错误描述
	 */
	public void sendFailInfoJavascript(JSONObject jsonObject, String code, String desc);
}
