/*
 * Stand-in for the DingTalk share SDK (outside code): only the members the app calls.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDMediaMessage {
    public IMediaObject mMediaObject;
    public String mTitle;
    public String mContent;
    /** A local image file. */
    public String mThumbUrl;

    public interface IMediaObject {
    }
}
