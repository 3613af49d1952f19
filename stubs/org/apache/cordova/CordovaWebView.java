/*
 * Stand-in for Apache Cordova Android 3.x org.apache.cordova.CordovaWebView (with the members of the
 * fork the app was built on): a WebView that creates the plugins of res/xml/config.xml and joins them
 * to the page. The page's cordova.exec (www/res/hybrid-API.js) calls _cordovaNative.exec(service,
 * action, callbackId, argsJson); the plugin registered under the service runs the action, and each
 * PluginResult goes back as cordova.callbackFromNative(callbackId, success, status, [message], keep).
 * URL loads and page messages pass through the plugins before they reach the host.
 */
package org.apache.cordova;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CordovaWebView extends WebView {
    private static final String TAG = "CordovaWebView";
    private final CordovaInterface cordova;
    private final Map<String, CordovaPlugin> plugins = new LinkedHashMap<String, CordovaPlugin>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private CordovaChromeClient chromeClient;
    private boolean bound;

    public CordovaWebView(Context context, CordovaInterface cordova) {
        super(context);
        this.cordova = cordova;
        getSettings().setJavaScriptEnabled(true);
        for (Map.Entry<String, String> entry : Config.getPluginEntries().entrySet()) {
            try {
                CordovaPlugin plugin = (CordovaPlugin) Class.forName(entry.getValue()).newInstance();
                plugin.initialize(cordova, this);
                plugins.put(entry.getKey(), plugin);
            } catch (Exception e) {
                LOG.d(TAG, "plugin " + entry.getValue() + " not loaded: " + e);
            }
        }
        addJavascriptInterface(this, "_cordovaNative");
    }

    /** Entry of the page's cordova.exec; it runs on the thread that calls it. */
    @JavascriptInterface
    public void exec(String service, String action, String callbackId, String arguments) {
        CallbackContext callbackContext = new CallbackContext(callbackId, this);
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "no service " + service));
            return;
        }
        try {
            if (!plugin.execute(action, new JSONArray(arguments), callbackContext)) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "no action " + action));
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION, e.getMessage()));
        }
    }

    public void sendPluginResult(PluginResult result, String callbackId) {
        int status = result.getStatus();
        boolean noResult = status == PluginResult.Status.NO_RESULT.ordinal();
        if (noResult && result.getKeepCallback()) {
            return;
        }
        final String js = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ","
                + (noResult || status == PluginResult.Status.OK.ordinal()) + "," + status + ",["
                + result.getMessage() + "]," + result.getKeepCallback() + ");";
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(js, null);
            }
        });
    }

    boolean onOverrideUrlLoading(String url) {
        for (CordovaPlugin plugin : plugins.values()) {
            if (plugin.onOverrideUrlLoading(url)) {
                return true;
            }
        }
        return false;
    }

    Object postMessage(String id, Object data) {
        for (CordovaPlugin plugin : plugins.values()) {
            Object answer = plugin.onMessage(id, data);
            if (answer != null) {
                return answer;
            }
        }
        return cordova.onMessage(id, data);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        chromeClient = client instanceof CordovaChromeClient ? (CordovaChromeClient) client : null;
        super.setWebChromeClient(client);
    }

    public CordovaChromeClient getWebChromeClient_2() {
        return chromeClient;
    }

    /** Set when the page listens for the back button itself (CorePlugin "overrideBackbutton"). */
    public void bindButton(boolean override) {
        bound = override;
    }

    public boolean isBackButtonBound() {
        return bound;
    }

    /** Opens url here, or in the system browser when openExternal. */
    public void showWebPage(String url, boolean openExternal, boolean clearHistory, HashMap<String, Object> params) {
        if (clearHistory) {
            clearHistory();
        }
        if (openExternal) {
            cordova.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            loadUrl(url);
        }
    }

    /** Leaves the page when its host goes away. */
    public void handleDestroy() {
        loadUrl("about:blank");
    }
}
