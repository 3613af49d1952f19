/*
 * Stand-in for the DingTalk share SDK (outside code): only the members the app calls.
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public abstract class BaseReq {

    /** Whether the DingTalk app would take this request. */
    public abstract boolean checkArgs();

    /** Writes the request into the extras sent to the DingTalk app. */
    public abstract void toBundle(Bundle bundle);
}
