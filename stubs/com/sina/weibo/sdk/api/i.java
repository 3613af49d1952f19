/*
 * Stand-in for the Sina Weibo share SDK (outside code): the message of one share (text, image and
 * web page parts), only the members the app calls.
 */
package com.sina.weibo.sdk.api;

public class i {
    public TextObject a;
    public ImageObject b;
    public WebpageObject c;

    /**
     * Whether Weibo takes the message: some part present, an image of at most 2 MB, a web page
     * with its url and a thumbnail of at most 32 KB.
     */
    public boolean a() {
        if (a == null && b == null && c == null) {
            return false;
        }
        if (b != null && (b.imageData == null || b.imageData.length > 2 * 1024 * 1024)) {
            return false;
        }
        return c == null || (c.a != null && c.a.length() > 0 && c.thumbData != null && c.thumbData.length <= 32 * 1024);
    }
}
