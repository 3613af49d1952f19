/*
 * Stand-in for the Sina Weibo share SDK (outside code): only the members the app calls.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WebpageObject {
    /** The page url. */
    public String a;
    /** A unique id of this object. */
    public String c;
    /** Title. */
    public String d;
    /** Description. */
    public String e;
    /** The text shown when the page cannot be. */
    public String g;
    public byte[] thumbData;

    /** Sets the thumbnail, as PNG. */
    public void a(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        thumbData = out.toByteArray();
    }
}
