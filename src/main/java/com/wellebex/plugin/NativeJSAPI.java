/*
 * Bridge of basic functions for JavaScript: key-value storage through HybridApplication's config,
 * fetching a URL's body as text, reading the clipboard, reporting the app version, and page
 * navigation. Each method takes a JSONObject of parameters and answers through the IPluginCallback
 * set by setPluginCallback, either with a success JSONObject or with a fail call carrying a code,
 * mostly "10005" for bad parameters and "10000" for JSON or other errors. close, back and
 * switchTab hand their work to Runnable tasks posted to the main looper, so the page change runs
 * on the UI thread.
 */
package com.wellebex.plugin;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.wellebex.gmubase.JSAPI.IPluginCallback;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.hybrid.manager.HybridApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 类描述：基本功能JSAPI
 */
public class NativeJSAPI {
	
	/**
	 * Shared with SwitchTabTask, which reads it directly to send its own result; set it through
	 * setPluginCallback before calling the API methods.
	 */
	IPluginCallback mPluginCallback = null;
	
	public void setPluginCallback(IPluginCallback pluginCallback){
		this.mPluginCallback = pluginCallback;
	}

	
	/**
	 * 设置持久化存储
	 */
	public void writeData(JSONObject params) {
		try {
			JSONObject res = new JSONObject();
			// getString throws JSONException when "key" is missing, so that case ends in the catch
			// with "10000" rather than "10005".
			String key = params.getString("key");
			Object value = params.get("value");
			
			if (TextUtils.isEmpty(key) || value == null) {
				mPluginCallback.sendFailInfoJavascript(null, "10005", "Param error, see doc for more info");
				return;
			}
			
			// The value is stored as its toString text, so {"a":1} is saved as the string {"a":1};
			// readData parses it back.
			HybridApplication.getInstance().writeConfig(key, value.toString());
			res.put("result", "success");
			
			mPluginCallback.sendSuccessInfoJavascript(res);
		} catch (JSONException e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10000", e.getMessage());
		}
	}
	
	/**
	 * 读取持久化存储
	 */
	public void readData (JSONObject params) {
		try {
			String key = params.getString("key");
			
			if (TextUtils.isEmpty(key)) {
				mPluginCallback.sendFailInfoJavascript(null, "10005", "Param error, see doc for more info");
				return;
			}
			
			// A null result means nothing is stored under this key, and it is reported as a
			// parameter error.
			String res = HybridApplication.getInstance().readConfig(key);
			
			if (res == null) {
				mPluginCallback.sendFailInfoJavascript(null, "10005", "Param error, see doc for more info");
				return;
			}

			// Parsing decides the result type: stored text {"a":1} yields a JSONObject and is
			// returned as an object, while 42 yields an Integer and takes the else branch,
			// returning the raw string "42"; text that can't be parsed throws and is reported with
			// "10000".
			Object obj = new JSONTokener(res).nextValue();
			
			JSONObject r = new JSONObject();
			if (obj instanceof JSONObject)
				r.put("result", obj);
			else
				r.put("result", res);
			mPluginCallback.sendSuccessInfoJavascript(r);
		} catch (JSONException e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10000", e.getMessage());
		}
	}
	
	/**
	 * 删除持久化存储
	 */
	public void deleteData(JSONObject params) {
		try {
			String key = params.getString("key");
			if (TextUtils.isEmpty(key)) {
				mPluginCallback.sendFailInfoJavascript(null, "10005", "Param error, see doc for more info");
				return;
			}
			
			HybridApplication.getInstance().deleteConfig(key);
			
			JSONObject r = new JSONObject();
			r.put("result", "success");
			mPluginCallback.sendSuccessInfoJavascript(r);
		} catch (JSONException e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10000", e.getMessage());
		}
	}
	
	
	/**
	 * 请求url字符串
	 */
	public void fetchURL(JSONObject params) {
		try {
			// Missing and empty urls both fail with "10005"; these checks skip the reply when no
			// callback is set.
			if (!params.has("url")) {
				if (mPluginCallback != null){
					mPluginCallback.sendFailInfoJavascript(null, "10005", "Param error, see doc for more info");
				}
				return;
			}
			
			String url = params.getString("url");
			if (TextUtils.isEmpty(url)) {
				if (mPluginCallback != null){
					mPluginCallback.sendFailInfoJavascript(null, "10005", "Param error, see doc for more info");
				}
				return;
			}
			
			URL u = null;
			URLConnection conn = null;
			InputStream is = null;
			try {
				u = new URL(url);
				String protocol = u.getProtocol();
				// Only http and https URLs are fetched; any other scheme, such as file, is refused
				// with "10005".
				if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
					mPluginCallback.sendFailInfoJavascript(null, "10005", "Param error, see doc for more info");
					return;
				}
				conn = u.openConnection();
				is = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// The body is read in 1024-byte chunks until read returns -1 at end of stream; a
				// 2500-byte body arrives as 1024, 1024 and 452 bytes.
				byte[] b = new byte[1024];
				int i = 0;
				try {
					i = is.read(b);
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
				while (i > 0) {
					bos.write(b, 0, i);
					try {
						i = is.read(b);
					} catch (IOException e) {
						e.printStackTrace();
						throw e;
					}
				}
				try {
					JSONObject r = new JSONObject();
					// If getContentType returns null, org.json's put removes the key, so the reply
					// then has no MIMEType field.
					r.put("MIMEType", conn.getContentType());
					// bos.toString decodes the bytes with the platform default charset, whatever
					// charset the Content-Type names.
					r.put("result", bos.toString());
					mPluginCallback.sendSuccessInfoJavascript(r);
				} catch (JSONException e) {
					mPluginCallback.sendFailInfoJavascript(null, "10000", e.getMessage());
					e.printStackTrace();
				}
			} catch (Exception e) {
				mPluginCallback.sendFailInfoJavascript(null, "10000", e.getMessage());
				e.printStackTrace();
			} finally {
				GmuUtils.closeQuietly(is);
				if (conn instanceof HttpURLConnection) {
					((HttpURLConnection) conn).disconnect();
				}
			}
		} catch (JSONException e) {
			mPluginCallback.sendFailInfoJavascript(null, "10000", e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 读取剪切板内容
	 */
	public void getClipBoardContent(JSONObject params) {
		String value = "";
		
		// The clipboard service comes from the current activity.
		ClipboardManager cmb = (ClipboardManager) HybridApplication.getInstance().getPageManager().getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = cmb.getPrimaryClip();
		ClipDescription primaryClipDescription = cmb.getPrimaryClipDescription();
		try {
			JSONObject res = new JSONObject();
			//判断是否有内容
			if (clip != null && clip.getItemCount() != 0) {
				ClipData.Item item = cmb.getPrimaryClip().getItemAt(0);
				// Plain-text items are read directly; any other item, for example one holding a
				// URI, is turned into text by coerceToText.
				if (primaryClipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
					if (item.getText() != null) {
						value = item.getText().toString();
					}
				} else {
					CharSequence text = item.coerceToText(HybridApplication.getInstance().getPageManager().getCurrentActivity());
					if (text != null) {
						value = text.toString();
					}
				}
			}
			// type is always "text", because every branch yields a string.
			res.put("type", "text");
			res.put("result", value);
			mPluginCallback.sendSuccessInfoJavascript(res);
		} catch (JSONException e) {
			// JSON errors here use code "20204" rather than "10000".
			mPluginCallback.sendFailInfoJavascript(null, "20204", e.getMessage());
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取客户端版本号
	 */
	public void version(JSONObject params) {
		try {
			// The version name comes from the package info of the current activity's package; any
			// failure, such as a lookup error, is reported with "10000".
			Context currentActivity = HybridApplication.getInstance().getPageManager().getCurrentActivity();
			String versionName = currentActivity.getPackageManager().getPackageInfo(currentActivity.getPackageName(), 0).versionName;
			JSONObject res = new JSONObject();
			res.put("version", versionName);
			mPluginCallback.sendSuccessInfoJavascript(res);
		} catch (Exception e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10000", e.getMessage());
		}
		
	}
	
	
	/**
	 * 从栈顶开始依次退出当前显示的页面，直至遇到一个容器。参照back方法 
	 */
	
	public void close(JSONObject params){
		try {
			JSONObject res = new JSONObject();
			res.put("result", "success");
			// Success is sent before the posted BackTask runs, so the reply does not reflect how
			// the navigation turns out.
			mPluginCallback.sendSuccessInfoJavascript(res);
			new Handler(Looper.getMainLooper()).post(new BackTask(this));
		} catch(JSONException e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10000", e.getMessage());
		}
	}
	
	/**
	 * 从栈顶开始依次退出当前显示的页面，直至出现容器。
	 */
	public void back(JSONObject params) {
		try {
			JSONObject res = new JSONObject();
			res.put("result", "success");
			mPluginCallback.sendSuccessInfoJavascript(res);
			// Unlike close, the posted PageBackTask calls the current page's
			// onBackButtonClicked(null) instead of PageManager.back.
			new Handler(Looper.getMainLooper()).post(new PageBackTask(this));
		} catch (JSONException e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10000", e.getMessage());
		}
	}
	
	/**
	 * 选中架构内指定容器的TAB。
	 */
	public void switchTab(JSONObject params) {
		// No reply is sent here; SwitchTabTask reads "index" and sends success or failure itself
		// from the main thread.
		new Handler(Looper.getMainLooper()).post(new SwitchTabTask(this,params));
	}
	
}
