/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk, outside code): only the members the app calls.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    /** Whether the WeChat app would take this request. */
    public abstract boolean checkArgs();

    /** Writes the request into the extras sent to the WeChat app. */
    public void toBundle(Bundle bundle) {
        bundle.putString("_wxapi_basereq_transaction", transaction);
    }
}
