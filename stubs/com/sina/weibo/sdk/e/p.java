/*
 * Stand-in for the Sina Weibo share SDK (outside code): only the members the app calls.
 */
package com.sina.weibo.sdk.e;

import java.util.UUID;

public class p {

    /** A new unique id. */
    public static String a() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
