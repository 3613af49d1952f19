/*
 * Stand-in for Apache Cordova Android 3.x org.apache.cordova.CallbackContext: the page callback of one
 * exec call. After a result without keep-callback the callback is finished and later results are dropped.
 */
package org.apache.cordova;

public class CallbackContext {
    private final String callbackId;
    private final CordovaWebView webView;
    private boolean finished;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void sendPluginResult(PluginResult pluginResult) {
        synchronized (this) {
            if (finished) {
                LOG.d("CallbackContext", "second result dropped for " + callbackId + ": " + pluginResult.getMessage());
                return;
            }
            finished = !pluginResult.getKeepCallback();
        }
        webView.sendPluginResult(pluginResult, callbackId);
    }
}
