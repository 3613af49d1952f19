/* Stand-in for Apache Cordova Android 3.x org.apache.cordova.LOG: debug logging through android.util.Log. */
package org.apache.cordova;

import android.util.Log;

public class LOG {
    public static void d(String tag, String s) {
        Log.d(tag, s);
    }
}
