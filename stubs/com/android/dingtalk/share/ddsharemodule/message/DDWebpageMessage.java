/*
 * Stand-in for the DingTalk share SDK (outside code): only the members the app calls.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage implements DDMediaMessage.IMediaObject {
    public String mUrl;
}
