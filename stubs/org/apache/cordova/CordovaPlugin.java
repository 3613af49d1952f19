/*
 * Stand-in for Apache Cordova Android 3.x org.apache.cordova.CordovaPlugin: base of the plugins that
 * res/xml/config.xml registers; the web view creates one of each and hands it the page's exec calls,
 * its URL loads and its messages.
 */
package org.apache.cordova;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
    protected CordovaWebView webView;
    protected CordovaInterface cordova;

    void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    /** Runs an action of the page; false means the action is unknown. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    /** True when the plugin has handled the URL and the web view must not load it. */
    public boolean onOverrideUrlLoading(String url) {
        return false;
    }

    /** A non-null answer stops the message from reaching the next plugins and the host. */
    public Object onMessage(String id, Object data) {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
