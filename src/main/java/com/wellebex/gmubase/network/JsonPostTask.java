/*
 * Posts one prebuilt JSON body to WebServerRoot + "service" on whatever thread runs it and reports
 * to an optional Handler. When offline, it only sends a local "Qii.Request.OutTime.Action"
 * broadcast through HttpPostManager.mAct. On status 200 the parsed response goes to the handler.
 * On any other status or a caught exception, HttpPostManager.sendError sends the request body
 * marked with retcode "10000".
 */
package com.wellebex.gmubase.network;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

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
import org.json.JSONObject;

/**
 * 异步网络传输
 */
final class JsonPostTask implements Runnable{

    final JSONObject requestBody;
    final Handler handler;

    JsonPostTask(JSONObject requestBody, Handler handler) {
        this.requestBody = requestBody;
        this.handler = handler;
    }
	@Override
	public void run() {
		// No request is made here and the handler receives nothing. The broadcast is the only
		// signal, and it is dropped while mAct is null.
		if (NetworkManager.getInstance().isNetworkConnected() == false) {
			Intent outTimeIntent = new Intent();
			outTimeIntent.setAction("Qii.Request.OutTime.Action");
			if (HttpPostManager.mAct != null)
				LocalBroadcastManager.getInstance(HttpPostManager.mAct)
						.sendBroadcast(outTimeIntent);
		} else {

			HttpPost httpPost = new HttpPost(AppConfig.getWebServerRoot()
					+ "service");
			HttpClient httpClient = null;

			try {

				// requestBody must not be null. A null body throws here, the exception is
				// caught below, and an error result is sent.
				StringEntity stringEntity = new StringEntity(
						requestBody.toString(), HTTP.UTF_8);

				httpPost.setEntity(stringEntity);// 封装http包体

				httpClient = new DefaultHttpClient();
				// 30 seconds for both connecting and reading, three times the limits used by
				// HttpPostManager.callAsyncPostRequest.
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 30 * 1000);
				httpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, 30 * 1000);

				HttpResponse httpResponse = httpClient.execute(httpPost);

				// Only status 200 counts as success. The response must be a JSON object, or
				// parsing throws and an error result is sent.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String strResponse = EntityUtils.toString(
							httpResponse.getEntity(), HTTP.UTF_8);
					JSONObject result = new JSONObject(strResponse);
					
					if (handler != null) {
						Message message = handler.obtainMessage();
						message.obj = result;
						handler.sendMessage(message);
					}

				} else {
					// Drains the unread error body before reporting, so the connection is not left
					// with pending content.
					if (httpResponse.getEntity() != null) {
						httpResponse.getEntity().consumeContent();
					}
					HttpPostManager.sendError(handler, requestBody);

					Log.i("HttpPost", "HttpPost方式请求失败");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				HttpPostManager.sendError(handler, requestBody);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				HttpPostManager.sendError(handler, requestBody);
			} catch (IOException e) {
				e.printStackTrace();
				HttpPostManager.sendError(handler, requestBody);
			} catch (Exception e) {
				// Covers exceptions the earlier clauses miss, so they too reach the handler as an
				// error, though no stack trace is printed.
				HttpPostManager.sendError(handler, requestBody);
			} finally {
				if (httpClient != null) {
					// httpClient stays null only if the body could not be built, so the check
					// skips shutdown for a client that was never created.
					httpClient.getConnectionManager().shutdown();
				}
			}

		}
	}
}
