package com.wellebex.gmubase.network;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.gmubase.manager.AppConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpResponse;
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
 * 异步网络请求与开放接口 token 管理
 */
public class HttpManager {
	/** handler 收到的业务服务器应答 */
	private static final int MSG_RESPONSE = 1024;
	/** handler 收到的网络异常应答，obj 含 RequestNetworkException */
	private static final int MSG_NETWORK_EXCEPTION = 1025;

	/**
	 * token 服务：web server root 下的 oauth2/token（client credentials 方式）
	 */
	private static final String TOKEN_PATH = "oauth2/token";

	/** authorization -> token */
	private static final HashMap<String, String> sTokens = new HashMap<String, String>();

	/**
	 * @return 已获取的 token，没有时为 ""。不发起请求。
	 */
	public static String getToken(String authorization) {
		synchronized (sTokens) {
			String token = sTokens.get(authorization);
			return token == null ? "" : token;
		}
	}

	/**
	 * POSTs "grant_type=client_credentials" with "Authorization: Basic &lt;authorization&gt;" to
	 * the token service and stores the reply's access_token for getToken. Blocks the calling
	 * thread; failures are only printed and leave the stored token unchanged.
	 */
	public static void requestToken(String authorization) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(AppConfig.getWebServerRoot() + TOKEN_PATH).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Authorization", "Basic " + authorization);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write("grant_type=client_credentials".getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			JSONObject result = new JSONObject(HttpRequestManager.readString(conn.getInputStream()));
			String token = result.optString("access_token");
			if (!TextUtils.isEmpty(token)) {
				synchronized (sTokens) {
					sTokens.put(authorization, token);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Synchronous POST of the wrapped request {"reqcode": funcNo, "userinfo", "params"} (see
	 * HttpPostManager.wrapParams) to url, with 30 s timeouts. On HTTP 200 the reply JSON is also
	 * sent to handler as msg.obj when handler is not null.
	 *
	 * @return 应答内容
	 * @throws IOException 非 200 状态或网络错误
	 */
	public static String sendJsonRequestToService_(String url, String funcNo, String userinfo,
			HashMap<String, Object> params, Handler handler) throws IOException, JSONException {
		JSONObject body = HttpPostManager.wrapParams(funcNo, userinfo,
				params == null ? null : new JSONObject(params));
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new StringEntity(body.toString(), HTTP.UTF_8));
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30 * 1000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30 * 1000);
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int status = httpResponse.getStatusLine().getStatusCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status);
			}
			String response = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(0, new JSONObject(response)));
			}
			return response;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 请求类型，没有指定时为业务服务器 POST
	 */
	public enum RequestType {
		/** 带 token 的开放接口 GET（资金流向、基金净值等） */
		FundFlow
	}

	/**
	 * execute(serial_number, reqCode, JSONObject params, Handler handler, String url) runs
	 * HttpPostManager.callAsyncPostRequest in the background. The handler (may be null) gets
	 * what 1024 with the reply JSON, or what 1025 with {"RequestNetworkException", "error_no",
	 * "error_info", "serial_number"} when offline or the request failed.
	 * <p>
	 * With RequestType.FundFlow, execute(null, null, null, handler, url, authorization) sends a
	 * token GET of url (HttpRequestManager.sendGet); a JSON reply reaches the handler as what 0
	 * with a MessageObj holding it, and a failure sends nothing.
	 */
	public static class HttpAsyncTask extends AsyncTask<Object, Void, JSONObject> {
		private final RequestType mRequestType;
		private String mSerialNumber;
		private Handler mHandler;

		public HttpAsyncTask(Activity activity) {
			this(activity, null);
		}

		public HttpAsyncTask(Activity activity, RequestType requestType) {
			mRequestType = requestType;
		}

		@Override
		protected JSONObject doInBackground(Object... params) {
			mSerialNumber = (String) params[0];
			mHandler = (Handler) params[3];
			String url = (String) params[4];
			if (mRequestType == RequestType.FundFlow) {
				String authorization = params.length > 5 ? (String) params[5] : null;
				String response = HttpRequestManager.sendGet(url, null, authorization);
				if (response == null) {
					return null;
				}
				try {
					return new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
			return (JSONObject) HttpPostManager.callAsyncPostRequest(mSerialNumber,
					(String) params[1], (JSONObject) params[2], url);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (mHandler == null) {
				return;
			}
			if (mRequestType == RequestType.FundFlow) {
				if (result != null) {
					MessageObj obj = new MessageObj();
					obj.setMessageData(result);
					mHandler.sendMessage(mHandler.obtainMessage(0, obj));
				}
				return;
			}
			if (result != null && !result.has("RequestNetworkException")) {
				mHandler.sendMessage(mHandler.obtainMessage(MSG_RESPONSE, result));
				return;
			}
			mHandler.sendMessage(mHandler.obtainMessage(MSG_NETWORK_EXCEPTION,
					networkException(result)));
		}

		/**
		 * The offline reply already carries RequestNetworkException; a failed request (null) gets
		 * a new one. error_no, error_info and serial_number are added so that replies are matched
		 * to their request.
		 */
		private JSONObject networkException(JSONObject result) {
			JSONObject json = result == null ? new JSONObject() : result;
			try {
				String info = json.optString("RequestNetworkException", "网络请求失败");
				json.put("RequestNetworkException", info);
				json.put("error_no", HttpPostManager.RET_ERROR);
				json.put("error_info", info);
				if (!TextUtils.isEmpty(mSerialNumber)) {
					json.put("serial_number", mSerialNumber);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}
	}
}
