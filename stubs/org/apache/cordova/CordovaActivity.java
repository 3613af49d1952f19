/* Stand-in for Apache Cordova Android 3.x org.apache.cordova.CordovaActivity: an activity that keeps its Cordova web view. */
package org.apache.cordova;

import android.app.Activity;

public class CordovaActivity extends Activity {
    protected CordovaWebView appView;

    public void setAppView(CordovaWebView appView) {
        this.appView = appView;
    }
}
