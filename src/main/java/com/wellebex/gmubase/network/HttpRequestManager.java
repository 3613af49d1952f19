package com.wellebex.gmubase.network;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 资讯等开放接口的 GET 请求，带 "Authorization: Bearer <token>" 请求头
 */
public class HttpRequestManager {

	/**
	 * Blocks the calling thread (15 s connect and read timeouts), so call it off the main thread.
	 * A token for the authorization is fetched first when none is stored yet.
	 *
	 * @param url 请求地址，可以已带查询参数
	 * @param params "k=v&k2=v2" 形式的查询参数，可为空
	 * @param authorization 获取 token 用的授权串
	 * @return 200 时的响应内容（UTF-8），其他状态或出错时为 null
	 */
	public static String sendGet(String url, String params, String authorization) {
		String requestUrl = url;
		if (!TextUtils.isEmpty(params)) {
			requestUrl += (url.contains("?") ? "&" : "?") + params;
		}
		if (TextUtils.isEmpty(HttpManager.getToken(authorization))) {
			HttpManager.requestToken(authorization);
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			String token = HttpManager.getToken(authorization);
			if (!TextUtils.isEmpty(token)) {
				conn.setRequestProperty("Authorization", "Bearer " + token);
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readString(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	static String readString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
