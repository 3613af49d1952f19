/*
 * Embeds a Cordova web view in a vertical layout and acts as the CordovaInterface for it, so
 * plugins reach the host activity, a thread pool and activity-result routing through this view.
 * The constructor context must be an Activity. Construction builds the web view with its chrome
 * and page clients and, when the host is a CordovaActivity, makes it that activity's app view.
 * While attached to a window, the view listens for HybridBroadCast events and replays them into
 * its page. Activity results from file choosing are answered here before they reach the plugin
 * stored by startActivityForResult, and onMessage is handed to an optional listener.
 */
package com.wellebex.hybrid.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.IceCreamCordovaWebViewClient;
import org.apache.cordova.LOG;
import org.json.JSONObject;

public class HybridView extends LinearLayout implements CordovaInterface {
	public static final String TAG = HybridView.class.getSimpleName();

	private static int ACTIVITY_STARTING = 0;
	private static int ACTIVITY_RUNNING = 1;
	private static int ACTIVITY_EXITING = 2;

	private Activity mActivity = null;
	private LocalBroadcastManager mLocalBroadcastManager;
	private BroadcastReceiver mBroadcastReceiver;
	private CordovaWebView webView;
	private int activityState = 0;
	protected boolean keepRunning = true;
	protected CordovaPlugin activityResultCallback = null;
	protected boolean activityResultKeepRunning;
	/**
	 * A cached pool creates threads on demand and reuses idle ones. Plugins receive it through
	 * getThreadPool to run work off the UI thread.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	private IHybridViewListener mHybirdViewListener = null;

	public HybridView(Context context) {
		super(context);
		activityState = ACTIVITY_STARTING;
		this.init(context);
	}

	public HybridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activityState = ACTIVITY_STARTING;
		this.init(context);
	}

	public HybridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activityState = ACTIVITY_STARTING;
		this.init(context);
	}

	private void init(Context context) {
		// The cast throws ClassCastException for a context that is not an Activity, such as an
		// application context.
		mActivity = (Activity) context;
		Config.init(mActivity);

		setOrientation(LinearLayout.VERTICAL);
		// These factory methods are called while the HybridView constructor runs, so a subclass
		// override executes before the subclass's own field initialisers and must not rely on
		// them.
		webView = makeWebView();
		webView.setWebChromeClient(makeChromeClient(webView));
		webView.setWebViewClient(makeWebViewClient(webView));

		if (this.getActivity() != null
				&& this.getActivity() instanceof CordovaActivity) {
			((CordovaActivity) (this.getActivity())).setAppView(webView);
		}

		// Full size with weight 1 lets the web view take all the space of this vertical layout.
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));

		addView(webView);
	}

	private void registerBroadcast() {
		// Registration goes through the shared manager from HybridBroadCast, built from the
		// application context. Each attach makes a new receiver bound to this view's web view.
		mLocalBroadcastManager = HybridBroadCast
				.getLocalBroadcastManager(getContext().getApplicationContext());
		mBroadcastReceiver = new HybridBroadCast.HybridBroadcastReceiver(webView);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(HybridBroadCast.HYBRID_BROADCAST_ACTION);

		mLocalBroadcastManager.registerReceiver(mBroadcastReceiver,
				intentFilter);
	}

	public void clearCache() {
		webView.clearCache(true);
	}

	public void clearHistory() {
		webView.clearHistory();
	}

	public void fireHybridEvent(String eventName, JSONObject data) {
		if (eventName == null || eventName.isEmpty()) {
			return;
		}

		if (data == null) {
			data = new JSONObject();
		}

		if (webView != null) {
			// This is the same script HybridBroadcastReceiver runs, but it reaches this page only,
			// with no broadcast.
			webView.loadUrl("javascript:try{cordova.fireDocumentEvent("
					+ JSONObject.quote(eventName) + "," + data.toString() + ");}catch(e){}");
		}
	}

	@Override
	public Activity getActivity() {
		return mActivity;
	}

	@Override
	public ExecutorService getThreadPool() {
		return this.threadPool;
	}

	public CordovaWebView getWebView() {
		return webView;
	}

	public void loadUrl(String url) {
		// Null or empty URLs are ignored.
		if (webView != null && !TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	protected CordovaChromeClient makeChromeClient(CordovaWebView webView) {
		return new CordovaChromeClient(this, webView);
	}

	protected CordovaWebView makeWebView() {
		return new CordovaWebView(mActivity, this);
	}

	protected CordovaWebViewClient makeWebViewClient(CordovaWebView webView) {
		// Devices below Honeycomb (API 11) get the plain client; newer ones get
		// IceCreamCordovaWebViewClient.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? new CordovaWebViewClient(this,
				webView) : new IceCreamCordovaWebViewClient(this, webView);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		LOG.d(TAG, "Incoming Result");
		Log.d(TAG, "Request code = " + requestCode);
		if (webView != null) {
			// 5173: 文件选择结果
			if (requestCode == 5173) {
				ValueCallback<Uri> mUploadMessage = webView
						.getWebChromeClient_2().getValueCallback();
				Log.d(TAG, "did we get here?");

				// Returning here also skips the plugin callback at the end, so for this request
				// code a missing chooser callback means the stored plugin is never told.
				if (null == mUploadMessage)
					return;
				// A cancelled or failed result with an intent becomes null and is passed on as
				// null. Only when no intent came back at all is getImageContentUri from
				// CordovaChromeClient tried instead.
				Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
						: intent.getData();

				if (intent == null) {
					result = CordovaChromeClient
							.getImageContentUri(getContext());
				}

				Log.d(TAG, "result = " + result);
				mUploadMessage.onReceiveValue(result);
			// 5174: Android 5 及以上的文件选择结果
			} else if (requestCode == 5174) {
				ValueCallback<Uri[]> mUploadCallbackAboveL = webView
						.getWebChromeClient_2().getValueCallbackForAndroid5();
				Log.d(TAG, "did we get here?");

				if (null == mUploadCallbackAboveL)
					return;
				Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
						: intent.getData();
				// Unlike the branch above, this fallback is tried whenever the result is null,
				// including a cancelled choice.
				if (result == null) {
					result = CordovaChromeClient
							.getImageContentUri(getContext());
				}

				Log.d(TAG, "result = " + result);
				// The newer callback takes an array: a single URI is wrapped, and null is passed
				// when none is available.
				if (result != null) {
					mUploadCallbackAboveL
							.onReceiveValue(new Uri[] { result });
				} else {
					mUploadCallbackAboveL.onReceiveValue(null);
				}
			}
		}
		
		// Each result that gets this far, including chooser results whose callback existed, is
		// then forwarded to the plugin set by startActivityForResult or setActivityResultCallback.
		// The field is not cleared here, so later results reach the same plugin.
		CordovaPlugin callback = this.activityResultCallback;
		if (callback != null) {
			LOG.d(TAG, "We have a callback to send this result to");
			callback.onActivityResult(requestCode, resultCode, intent);
		}
		
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Attach and detach are paired: the receiver registered here is the one unregistered on
		// detach, so broadcasts reach the page only while the view is in a window.
		registerBroadcast();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public Object onMessage(String id, Object data) {
		if (mHybirdViewListener != null) {
			// Returns whatever the listener returns, or null when no listener is set.
			return mHybirdViewListener.onMessage(id, data);
		}

		return null;
	}

	public void reload() {
		if (webView != null) {
			webView.reload();
		}
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
		this.activityResultCallback = plugin;
	}

	public void setHybirdViewListener(IHybridViewListener l) {
		mHybirdViewListener = l;
	}

	public void showWebPage(String url, boolean clearTop, boolean animated,
			HashMap<String, Object> props) {
		// Delegates with the same arguments; webView is set in every constructor through init.
		webView.showWebPage(url, clearTop, animated, props);
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent,
			int requestCode) {
		// Stores the plugin that onActivityResult will notify and saves keepRunning; a non-null
		// plugin then clears keepRunning. The activity starts the intent.
		this.activityResultCallback = command;
		this.activityResultKeepRunning = this.keepRunning;

		if (command != null) {
			this.keepRunning = false;
		}
		mActivity.startActivityForResult(intent, requestCode);
	}

	public interface IHybridViewListener {
		abstract public Object onMessage(String id, Object data);
	}
}
