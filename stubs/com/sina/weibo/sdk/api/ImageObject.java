/*
 * Stand-in for the Sina Weibo share SDK (outside code): only the members the app calls.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {
    /** The link of the image. */
    public String a;
    public byte[] imageData;

    /** Sets the image, as JPEG. */
    public void b(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
