/* Stand-in for Apache Cordova Android 3.x org.apache.cordova.CordovaInterface: what a plugin asks of its host. */
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {
    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    void setActivityResultCallback(CordovaPlugin plugin);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    Activity getActivity();

    Object onMessage(String id, Object data);

    ExecutorService getThreadPool();
}
