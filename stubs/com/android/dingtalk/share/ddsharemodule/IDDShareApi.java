/*
 * Stand-in for the DingTalk share SDK (outside code): only the members the app calls.
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {

    /** Hands a result that the DingTalk app sent back to handler; false when intent holds none. */
    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);

    boolean sendReq(BaseReq req);

    boolean isDDAppInstalled();

    /** Whether the installed DingTalk takes share requests (version 2.7 and later). */
    boolean isDDSupportAPI();
}
