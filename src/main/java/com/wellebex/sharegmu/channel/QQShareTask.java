/*
 * Runnable posted by QQShare.doShare. When run, it builds the Tencent object from the current
 * appKey and passes it the activity, the bundle and QQShare's listener; if that object is null,
 * nothing happens.
 */
package com.wellebex.sharegmu.channel;

import android.app.Activity;
import android.os.Bundle;

class QQShareTask implements Runnable {

    final QQShare qqShare;
    final Activity activity;
    final Bundle params;

    QQShareTask(QQShare qqShare, Activity activity, Bundle params) {
        this.qqShare = qqShare;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        if (null != qqShare.createTencent(activity)) {
            qqShare.createTencent(activity).a(activity, params, qqShare.listener);
        }
    }
}
