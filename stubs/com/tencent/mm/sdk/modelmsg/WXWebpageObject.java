/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk, outside code): only the members the app calls.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
