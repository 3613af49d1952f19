/*
 * Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk, outside code, short member names as
 * the app calls them): only the members the app calls.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    /** The text. */
    public String g;
    /** The link the text points to. */
    public String a;
}
