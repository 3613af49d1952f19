/*
 * Sends JSON POST requests to the app's web server and reports the results. post and sendPost each
 * start a new thread running JsonPostTask or ReqCodePostTask, which hand the parsed response, or
 * an error object from sendError, to the caller's Handler. callAsyncPostRequest instead blocks the
 * calling thread and returns the parsed response. wrapParams and sendPostRequest shape the body
 * before it is sent, and both tasks read the static mAct, set by sendAsyncPostRequest, for their
 * no-network broadcast.
 */
package com.wellebex.gmubase.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.gmubase.manager.AppConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpPost Manager 管理类 业务类不需要知道如何写http请求
 * 
 */
public class HttpPostManager {
	
	public static final String KEY_RETCODE = "retcode";
	public static final String RET_ERROR = "10000";
	public static final String RET_SUCCESS = "20000";
	public static Handler sHandler = null;
	/**
	 * Written by sendAsyncPostRequest and read by JsonPostTask and ReqCodePostTask as the context
	 * for their no-network broadcast, which they skip while it is null.
	 */
	static Activity mAct = null;
	/**
	 * @param serial_number
	 * @param reqCode
	 * @param paramsObj
	 * @param url
	 *            为空时使用 WebServerRoot + "service?reqcode=" + reqCode
	 */
	public static Object callAsyncPostRequest(String serial_number, String reqCode,
			JSONObject paramsObj, String url) {
		// Returns a JSONObject holding only RequestNetworkException when offline and the parsed
		// response on status 200. It returns null on any other status or when sending or parsing
		// throws. The connect and read timeouts are 10 seconds each.
		HttpPost httpPost = null;
		JSONObject result = null;
		if (NetworkManager.getInstance().isNetworkConnected() == false) {
			result = null;
			try {
				result = new JSONObject();
				result.put("RequestNetworkException",
						"\u8bf7\u68c0\u67e5,\u7f51\u7edc\u5f02\u5e38");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			
			if(paramsObj == null){
				paramsObj = new JSONObject();
			}

			// Changes the caller's params object: serial_number replaces any earlier value, while
			// src comes from AppConfig only when the caller gave none.
			try {
				    
					paramsObj.put("serial_number", serial_number);
	                if (!paramsObj.has("src")){
	                paramsObj.put("src", AppConfig.getAppId());
	                }
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// With an empty url and reqCode "login", the target is WebServerRoot +
			// "service?reqcode=login". A non-empty url is used as given, and reqCode is then not
			// sent.
			if (TextUtils.isEmpty(url)) {
				httpPost = new HttpPost(AppConfig.getWebServerRoot()
						+ "service?reqcode=" + reqCode);
			} else {
				httpPost = new HttpPost(url);
			}

			HttpClient httpClient = null;
			try {

				if (paramsObj != null) {
					// The body is JSON encoded as UTF-8.
					StringEntity stringEntity = new StringEntity(
							paramsObj.toString(), HTTP.UTF_8);
					httpPost.setEntity(stringEntity);// 封装http包体
				}

				httpClient = new DefaultHttpClient();
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000);
				httpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, 10 * 1000);

				HttpResponse httpResponse = httpClient.execute(httpPost);

				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String strResponse = EntityUtils.toString(
							httpResponse.getEntity(), HTTP.UTF_8);
					result = new JSONObject(strResponse);
					// The returned object then carries the request's serial number even when the
					// server did not echo it.
					if (!result.has("serial_number")
							&& !TextUtils.isEmpty(serial_number)) {
						result.put("serial_number",
								serial_number);
					}
				} else {
					networkExceptionDo(null);

				}
			} catch (UnsupportedEncodingException e) {
				networkExceptionDo(result);
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				networkExceptionDo(result);
				e.printStackTrace();
			} catch (IOException e) {
				networkExceptionDo(result);
				e.printStackTrace();
			} catch (Exception e) {
				networkExceptionDo(result);
				e.printStackTrace();
			} finally {
				if (httpClient != null) {
					// Runs on every path and releases the connections of this per-call client.
					httpClient.getConnectionManager().shutdown();
				}
			}

		}
		return result;
	}

	/**
	 * A failed request or any status but 200: the caller's own request object gets retcode
	 * "10000" and is sent back, so the handler sees the request fields plus retcode.
	 */
	static void sendError(Handler handler, JSONObject requestBody) {
		if (handler == null) {
			return;
		}
		JSONObject reJsonObject = requestBody;
		if (reJsonObject == null) {
			reJsonObject = new JSONObject();
		}
		try {
			reJsonObject.put(KEY_RETCODE, RET_ERROR);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// sendMessage queues the message on the handler's Looper, so the handler reads it on its
		// own thread, not on the worker thread that called this.
		Message message = handler.obtainMessage();
		message.obj = reJsonObject;
		handler.sendMessage(message);
	}

	private static void networkExceptionDo(JSONObject result) {
		JSONObject object = new JSONObject();
		try {
			object.put("RequestNetworkException",
					"\u8bf7\u68c0\u67e5,\u7f51\u7edc\u5f02\u5e38");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 
	 * @param reqCode
	 * @param userinfo
	 * @param jsonBody
	 */
	public static void post(String reqCode, String userinfo, JSONObject jsonBody, Handler handle){
		// If wrapParams throws, the error is only printed: no thread starts and the handler gets
		// no message.
		try {
			post(wrapParams(reqCode,userinfo,jsonBody),handle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * HttpPostManager 调用post业务入口
	 * 
	 * @param body
	 * @param handle
	 */
	public static void post(JSONObject body, Handler handle) {
		new Thread(new JsonPostTask(body,handle)).start();
	}	

	/**
	 * 用于 业务SDK POST请求函数：把params包装后调用sendPost函数
	 * 
	 * @param handler
	 */
	public static void sendPostRequest(String reqCode,
			JSONObject params, Handler handler) {
		try {
			// Params {"id":1} become the body {"params":{"id":1}}, and null becomes {"params":{}}.
			// reqCode travels in the URL query, not the body.
			JSONObject content = new JSONObject();
			content.put("params", params == null ? new JSONObject() : params);
			sendPost(reqCode, content, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void sendPost(String reqCode, JSONObject jsonBody,
			Handler handler) {
		new Thread(new ReqCodePostTask(reqCode,jsonBody,handler)).start();
	}
	/**
	 * 用于 业务SDK POST请求函数：调用了AsyncTask函数
	 * 
	 * @param handler
	 */
	public static void sendAsyncPostRequest(Activity cx, String serial_number, String reqCode, JSONObject params, Handler handler){
		// mAct is replaced on each call, so later offline broadcasts from worker threads go
		// through the Activity passed most recently. This overload passes null as the last
		// argument.
		mAct = cx;
		new HttpManager.HttpAsyncTask(mAct).execute(serial_number, reqCode, params, handler, null);
		
	}
	
	public static void sendAsyncPostRequest(Activity cx, String serial_number, String reqCode, JSONObject params, Handler handler, String url){
		mAct = cx;
		new HttpManager.HttpAsyncTask(mAct).execute(serial_number, reqCode, params, handler, url);
	}
	
	public static JSONObject wrapParams(String reqCode,
			String userinfo, JSONObject jsonBody) throws JSONException {
		
		JSONObject postBody = new JSONObject();
		
		postBody.put("reqcode", reqCode);
		
		postBody.put("userinfo", userinfo);

		if(jsonBody == null){
			jsonBody =new JSONObject();
		}
		
		postBody.put("params", jsonBody);
		// token and username are added after jsonBody is stored under params. The same object is
		// stored, so they still appear in postBody. Values the caller set are kept, an empty or
		// missing stored value becomes an empty string, and the caller's jsonBody is changed too.
		if(!jsonBody.has("token")){
			String token = AppConfig.getToken();
			jsonBody.put("token",TextUtils.isEmpty(token)?"":token);
		}
		
		if(!jsonBody.has("username")){
			String username = AppConfig.getUserName();
			jsonBody.put("username",TextUtils.isEmpty(username)?"":username);
		}

		return postBody;
	}	
}
