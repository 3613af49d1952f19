/* Stand-in for Apache Cordova Android 3.x org.apache.cordova.IceCreamCordovaWebViewClient: the client used from API 11 on; it behaves as CordovaWebViewClient. */
package org.apache.cordova;

public class IceCreamCordovaWebViewClient extends CordovaWebViewClient {
    public IceCreamCordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
        super(cordova, view);
    }
}
