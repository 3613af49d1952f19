/*
 * Carries named events with JSON payloads between native code and web pages. A lazily created
 * singleton keeps two maps: one from each event name to an ordered list of native listeners, and
 * one from a generated key to each listener so it can be removed later. Sending posts one local
 * broadcast carrying the name and the payload as a JSON string, then calls the native listeners
 * for that name. Each HybridBroadcastReceiver is bound to one CordovaWebView and turns that
 * broadcast into a Cordova document event in its page. The key counter and the cached
 * LocalBroadcastManager are static and shared by all callers.
 */
package com.wellebex.hybrid.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.wellebex.hybrid.manager.HybridApplication;

import java.util.HashMap;
import java.util.LinkedList;

import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个广播发送类
 * 
 * 
 */
public class HybridBroadCast {
	public final static String HYBRID_BROADCAST_ACTION = "com.wellebex.hybrid.web.broadcast";
	public final static String HYBRID_BROADCAST_ACTION_EVENT_DATA = "event_data";
	public final static String HYBRID_BROADCAST_ACTION_EVENT_NAME = "event_name";

	private static HybridBroadCast mInstance = null;
	private static LocalBroadcastManager mLocalBroadcastManager;
	private HashMap<String, LinkedList<IHybridBroadcastListener>> mIHybridBroadcastListenerContainers;
	private HashMap<String, IHybridBroadcastListener> mIHybridBroadcastListenerMaps;
	/**
	 * Shared counter behind every listener key; it only grows, so keys handed out in one process
	 * do not repeat under the same event name.
	 */
	private static long sEventId = 0;

	private static long generateEventId() {
		return sEventId++;
	}

	/**
	 * Both listener maps hang off this one instance, so only listeners added through it are called
	 * by sendHybridBroadcast.
	 */
	public static HybridBroadCast getInstance() {
		if (mInstance == null) {
			mInstance = new HybridBroadCast();
		}
		
		return mInstance;
	}

	/**
	 * Only the first context is used; later calls return the cached manager.
	 */
	public static LocalBroadcastManager getLocalBroadcastManager(Context context) {
		if (mLocalBroadcastManager == null) {
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
		}

		return mLocalBroadcastManager;
	}

	/**
	 * 增加广播监听器
	 * 
	 * @param eventName
	 * @param listener
	 * @return String
	 */
	public String addHybridBroadcastListener(String eventName,
			IHybridBroadcastListener listener) {
		String eventKey = null;
		// Null or empty names and null listeners get a null key back, so a null return means
		// nothing was registered.
		if (eventName == null || eventName.isEmpty() || listener == null) {
			return eventKey;
		}

		if (mIHybridBroadcastListenerContainers == null) {
			mIHybridBroadcastListenerContainers = new HashMap<String, LinkedList<IHybridBroadcastListener>>();
		}

		if (mIHybridBroadcastListenerMaps == null) {
			mIHybridBroadcastListenerMaps = new HashMap<String, IHybridBroadcastListener>();
		}

		LinkedList<IHybridBroadcastListener> listeners = mIHybridBroadcastListenerContainers
				.get(eventName);
		if (listeners == null) {
			listeners = new LinkedList<IHybridBroadcastListener>();
			mIHybridBroadcastListenerContainers.put(eventName, listeners);
		}

		listeners.add(listener);
		// Example: the first listener ever added, for "login", gets the key "login_0", and the
		// next addition for any event uses 1. Adding the same listener twice puts it in the list
		// twice, under two keys.
		eventKey = String.format("%s_%d", eventName, generateEventId());
		mIHybridBroadcastListenerMaps.put(eventKey, listener);

		return eventKey;
	}

	/**
	 * 移除广播监听器
	 * 
	 * @param eventKey
	 */
	public void removeHybridBroadcastListener(String eventKey) {
		if (eventKey == null || eventKey.isEmpty() || !eventKey.contains("_")
				|| mIHybridBroadcastListenerContainers == null
				|| mIHybridBroadcastListenerMaps == null) {
			return;
		}

		// The name is recovered by cutting at the last underscore, so names that contain
		// underscores still work: "user_login_3" gives "user_login". Keys not made by
		// addHybridBroadcastListener find no entry below and are ignored.
		String eventName = eventKey.substring(0, eventKey.lastIndexOf("_"));
		IHybridBroadcastListener listener = mIHybridBroadcastListenerMaps
				.remove(eventKey);
		if (listener == null) {
			return;
		}

		LinkedList<IHybridBroadcastListener> listeners = mIHybridBroadcastListenerContainers
				.get(eventName);
		// LinkedList.remove drops only the first equal entry, so a listener added twice for one
		// event is still called once until its second key is also removed.
		if (listeners != null && listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * 发送广播事件
	 * 
	 * @param eventName
	 * @param data
	 */
	public void sendHybridBroadcast(String eventName, JSONObject data) {
		if (eventName == null || eventName.isEmpty()) {
			return;
		}

		if (data == null) {
			data = new JSONObject();
		}

		// 向其他webview推送广播
		Intent intent = new Intent(HybridBroadCast.HYBRID_BROADCAST_ACTION);
		intent.putExtra(HybridBroadCast.HYBRID_BROADCAST_ACTION_EVENT_DATA,
				data.toString());
		intent.putExtra(HybridBroadCast.HYBRID_BROADCAST_ACTION_EVENT_NAME,
				eventName);
		// LocalBroadcastManager.sendBroadcast only queues the intent for the main thread, so
		// receivers fire the page event later, while the native listeners below run right away on
		// the calling thread.
		getLocalBroadcastManager(HybridApplication.getInstance().getContext()).sendBroadcast(intent);

		if (mIHybridBroadcastListenerContainers != null) {
			LinkedList<IHybridBroadcastListener> listeners = mIHybridBroadcastListenerContainers
					.get(eventName);
			if (listeners == null) {
				return;
			}

			// Listeners run in the order they were added. The list is walked directly, so a
			// listener that adds or removes a listener for this same event from inside onMessage
			// makes the loop throw ConcurrentModificationException.
			for (IHybridBroadcastListener listen : listeners) {
				listen.onMessage(eventName, data);
			}
		}
	}

	/**
	 * 广播接收器
	 * 
	 * 
	 */
	public static class HybridBroadcastReceiver extends BroadcastReceiver {
		/**
		 * The page this receiver writes events into. There is one receiver per web view, so one
		 * broadcast reaches every registered page.
		 */
		private CordovaWebView mWebView = null;

		public HybridBroadcastReceiver(CordovaWebView webView) {
			mWebView = webView;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(HybridBroadCast.HYBRID_BROADCAST_ACTION)) {
				JSONObject data = null;
				Bundle bundle = intent.getExtras();
				if (bundle != null
						&& bundle
								.containsKey(HybridBroadCast.HYBRID_BROADCAST_ACTION_EVENT_DATA)) {
					try {
						String dataStr = bundle
								.getString(HybridBroadCast.HYBRID_BROADCAST_ACTION_EVENT_DATA);
						data = new JSONObject(dataStr);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				String eventName = intent
						.getStringExtra(HybridBroadCast.HYBRID_BROADCAST_ACTION_EVENT_NAME);
				if (eventName == null || eventName.isEmpty()) {
					return;
				}

				if (data == null) {
					data = new JSONObject();
				}

				if (mWebView != null) {
					// JSONObject.quote turns the name into a quoted, escaped JavaScript string,
					// and the JSON text doubles as an object literal. For "login" with {"a":1} the
					// page runs cordova.fireDocumentEvent("login",{"a":1}). The try/catch swallows
					// any script error, such as cordova not yet being defined.
					mWebView.loadUrl("javascript:try{cordova.fireDocumentEvent("
							+ JSONObject.quote(eventName) + "," + data.toString() + ");}catch(e){}");
				}
			}

		}

	}

	public interface IHybridBroadcastListener {
		abstract public void onMessage(String eventName, JSONObject data);
	}
}
