/*
 * Stand-in for the Sina Weibo share SDK (outside code): a share response.
 */
package com.sina.weibo.sdk.api.share;

public class c {
    /** 0 success, 1 cancelled, 2 failed. */
    public int b;
}
