/*
 * Stand-in for the Sina Weibo share SDK (outside code): the factory of the share API. A request
 * goes to the Weibo app (package com.sina.weibo) as an intent; the app answers with the action
 * com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY to the caller's package, whose activity hands
 * the intent to e.a(Intent, IWeiboHandler.Response).
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class l {

    public static e a(Context context, String appKey) {
        return new WeiboShareApiImpl(context, appKey);
    }
}
