/*
 * Stand-in for the Sina Weibo share SDK (outside code): the API object behind l.a.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.i;

class WeiboShareApiImpl implements e {
    static final String WEIBO_PACKAGE = "com.sina.weibo";
    static final String EXTRA_ERRCODE = "_weibo_resp_errcode";

    private final Context context;
    private final String appKey;

    WeiboShareApiImpl(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public boolean b() {
        return a() && !TextUtils.isEmpty(appKey);
    }

    @Override
    public boolean a() {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean a(Activity activity, f request) {
        if (request == null || request.b == null || !request.b.a() || !b()) {
            return false;
        }
        i message = request.b;
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE)
                .putExtra("_weibo_appkey", appKey).putExtra("_weibo_caller", activity.getPackageName())
                .putExtra("_weibo_transaction", request.a);
        if (message.a != null) {
            intent.putExtra("_weibo_text", message.a.g).putExtra("_weibo_text_url", message.a.a);
        }
        if (message.b != null) {
            intent.putExtra("_weibo_image", message.b.imageData);
        }
        if (message.c != null) {
            intent.putExtra("_weibo_webpage_url", message.c.a).putExtra("_weibo_webpage_id", message.c.c)
                    .putExtra("_weibo_webpage_thumb", message.c.thumbData);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean a(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
            return false;
        }
        c response = new c();
        response.b = intent.getIntExtra(EXTRA_ERRCODE, 2);
        handler.onResponse(response);
        return true;
    }
}
