/*
 * Stand-in for the Tencent QQ open SDK (outside code): only the members the app calls.
 */
package com.tencent.open.d;

import android.os.Handler;
import android.os.Looper;

public class t {
    private static Handler handler;

    /** A handler of the main thread. */
    public static synchronized Handler a() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
