/*
 * Stand-in for the Sina Weibo share SDK (outside code): the share API, only the members the app calls.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface e {

    /** Registers the app key with Weibo; false when Weibo is not installed or there is no key. */
    boolean b();

    /** Whether the Weibo app is installed. */
    boolean a();

    /** Sends the request to the Weibo app; false when it cannot go. */
    boolean a(Activity activity, f request);

    /** Hands a response that the Weibo app sent back to handler; false when intent holds none. */
    boolean a(Intent intent, IWeiboHandler.Response handler);
}
