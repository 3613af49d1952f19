/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk, outside code): only the members the app
 * calls. A request goes to the WeChat app (package com.tencent.mm) as an intent; the app answers
 * by starting <caller package>.wxapi.WXEntryActivity, whose handleIntent hands the result over.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApiImpl(context, appId);
    }
}
