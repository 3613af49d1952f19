/*
 * Runs an HsRequest over HTTP on its own thread. execute starts the thread, executeHttp builds a
 * DefaultHttpClient with timeouts from HsNetClientConfig and picks the GET or POST path, and both
 * paths end in processResponse. A 200 response goes to the request's header, progress and data
 * listeners, while any other status or a thrown error reaches the error listeners as a string.
 * Cookies from a successful response stay in a field and are handed to the client of each later
 * request until clearCookie drops them.
 */
package com.wellebex.hybrid.update;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HsRequestProcessor {
	private static final String TAG = HsRequestProcessor.class.getName();
	private HsNetClient netClient;
	/**
	 * Set only in processResponse after a 200 response; later clients then share this same store
	 * object.
	 */
	private CookieStore cookieStore;

	public HsRequestProcessor(HsNetClient c) {
		netClient = c;
	}

	/**
	 * An IOException from execute or from reading the response is left to executeHttp's catch,
	 * which reports it.
	 */
	private void HsGetMethodRequestProcessor(HsRequest request, URL url,
			DefaultHttpClient httpClient) throws IOException {
		String param = "";

		// 如果get请求含有请求参数则将请求参数添加到地址后面
		for (Entry<String, String> entry : request.params.entrySet()) {
			// Every pair, including the first, is prefixed with '&', so url must already carry a
			// query part. Keys are appended as given, values URL-encoded as UTF-8.
			param += "&" + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8");
		}
		HttpGet get = new HttpGet(url.toString() + param);
		HttpResponse resp;

		Log.e(TAG, get.getURI().toString());

		String value = null;
		for (String key : request.headers.keySet()) {
			value = request.headers.get(key);
			get.addHeader(key, value);
		}

		resp = httpClient.execute(get);
		processResponse(request, httpClient, resp);
	}

	private void HsPostRequestProcessor(HsRequest request, URL url,
			DefaultHttpClient httpClient) {

		HttpPost post = new HttpPost(url.toString());
		HttpResponse resp;

		// A request header named user-agent adds a second value rather than replacing this one,
		// since addHeader appends.
		try {
			post.addHeader("user-agent", HsNetClientConfig.userAgent);

			String value = null;
			for (String key : request.headers.keySet()) {
				value = request.headers.get(key);
				post.addHeader(key, value);
			}

			String key = "";
			String values = "";

			// only the value of the last parameter becomes the request body
			for (Entry<String, String> entry : request.params.entrySet()) {
				key = entry.getKey();
				values = entry.getValue();

			}
			// With no params, values stays empty and an empty UTF-8 body is sent.
			StringEntity entity = new StringEntity(values.toString(), "UTF-8");
			post.setEntity(entity);

			resp = httpClient.execute(post);
			processResponse(request, httpClient, resp);

		} catch (Exception e) {
			// Failures here are printed and passed to the error listeners.
			e.printStackTrace();
			RespErr(request, e.toString());
		}

	}

	final void RespErr(HsRequest request, String err) {
		request.notifyErrorListeners(err);

	}

	/**
	 * Runs on the thread started by execute. If getURI returns null, toURL throws. That exception
	 * and every other failure are reported to the error listeners.
	 */
	final void executeHttp(HsRequest request) {
		URL url = null;
		DefaultHttpClient httpClient = null;

		try {
			url = request.getURI().toURL();
			BasicHttpParams httpParameters = new BasicHttpParams();
			// The timeouts are cast to int because HttpConnectionParams takes its values as int
			// milliseconds.
			int timeout = (int) HsNetClientConfig.connectionTimeout;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
			timeout = (int) HsNetClientConfig.readTimeout;
			HttpConnectionParams.setSoTimeout(httpParameters, timeout);
			httpClient = new DefaultHttpClient(httpParameters);

			if (cookieStore != null)
				httpClient.setCookieStore(cookieStore);

			if (request.method == HsRequest.GET) {

				HsGetMethodRequestProcessor(request, url, httpClient);
			} else if (request.method == HsRequest.POST) {

				HsPostRequestProcessor(request, url, httpClient);
			} else {
				// 暂不支持其他方式的请求
				RespErr(request, "the method is unsupported");
			}

		} catch (Throwable e) {
			// report the failure to the error listeners
			RespErr(request, e.toString());
		} finally {
			// Runs after the response has been fully read in the try block, releasing this
			// request's own connection manager; each call builds a new client.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}

	}

	private void processResponse(HsRequest request,
			DefaultHttpClient httpClient, HttpResponse resp) throws IOException {

		// Only exactly 200 counts as success. A 204 or 304, for example, reaches the error
		// listeners as the string "204" or "304".
		if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			Header[] headers = resp.getAllHeaders();
			request.notifyHeaderListeners(headers);

			CookieStore cs = httpClient.getCookieStore();
			cookieStore = httpClient.getCookieStore();

			List<Cookie> cookies = cookieStore.getCookies();

			for (Header header : resp.getAllHeaders()) {
				String name = header.getName();
				String value = header.getValue();

			}

			// The body is unzipped only when Content-Encoding says gzip, compared
			// case-insensitively; other encodings pass through as read.
			InputStream inputStream = resp.getEntity().getContent();
			Header h = resp.getFirstHeader("Content-Encoding");
			if (h != null
					&& h.getValue().equalsIgnoreCase("gzip")) {
				inputStream = new GZIPInputStream(inputStream);
			}

			BufferedInputStream bis = new BufferedInputStream(inputStream);

			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];

			int len;

			while (true) {
				len = bis.read(buffer, 0, buffer.length);
				if (len == -1)
					break;

				// 读数据
				bout.write(buffer, 0, len);
				// The first argument is this chunk's length, at most 1024, not a running total.
				// The second is the entity's declared length, which is negative when unknown, so
				// listeners must sum chunks themselves.
				request.notifyProgressListeners(len, resp.getEntity()
						.getContentLength());
			}

			byte[] data = bout.toByteArray();
			bis.close();

			// Data listeners get the whole body once, after all progress calls.
			request.notifyListeners(data);
		} else {
			String err = resp.getStatusLine().getStatusCode() + "";
			RespErr(request, err);
		}
	}

	public void clearCookie() {
		cookieStore = null;
	}

	/**
	 * Returns at once; every listener callback then runs on the new thread, not the caller's.
	 */
	public void execute(final HsRequest request) {

		Thread t = new Thread() {
			@Override
			public void run() {
				executeHttp(request);
			}
		};
		t.start();
	}
}
