/*
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, outside code):
 * only the members the app calls. A request goes to the DingTalk app (package
 * com.alibaba.android.rimet) as an intent; the app answers by starting
 * <caller package>.ddshare.DDShareActivity, whose handleIntent hands the result over.
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

public class DDShareApiFactory {

    public static IDDShareApi createDDShareApi(Context context, String appId) {
        return new DDShareApiImpl(context, appId);
    }

    /** checkSignature: the DingTalk app checks the caller's signature; the stand-in has none to check. */
    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new DDShareApiImpl(context, appId);
    }
}
