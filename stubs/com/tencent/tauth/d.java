/*
 * Stand-in for the Tencent QQ open SDK (outside code): an error of a share.
 */
package com.tencent.tauth;

public class d {
    public int a;
    /** The message. */
    public String b;

    public d(int code, String message) {
        a = code;
        b = message;
    }
}
