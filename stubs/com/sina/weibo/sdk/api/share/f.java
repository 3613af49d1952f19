/*
 * Stand-in for the Sina Weibo share SDK (outside code): a share request, only the members the app calls.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.i;

public class f {
    /** Transaction id. */
    public String a;
    public i b;
}
