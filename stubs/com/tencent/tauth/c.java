/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth, outside code, short names as the app
 * calls them): only the members the app calls. A share goes to the QQ app (package
 * com.tencent.mobileqq) as an intent carrying a ResultReceiver ("_qq_result_receiver"); the QQ app
 * answers through it: RESULT_OK with "response" (JSON text), RESULT_CANCELED, or any other code with
 * "error_message", which reach the listener as complete, cancel or error on the main thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class c {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;
    private final Context context;

    private c(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static c a(String appId, Context context) {
        return new c(appId, context.getApplicationContext());
    }

    /** Shares params (req_type, title, summary, targetUrl, imageUrl, appName, cflag) to QQ. */
    public void a(Activity activity, Bundle params, final b listener) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.a(new d(-6, "没有安装QQ"));
            return;
        }
        if (TextUtils.isEmpty(params.getString("targetUrl"))) {
            listener.a(new d(-6, "传入参数有误: targetUrl"));
            return;
        }
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    listener.a();
                } else if (resultCode == Activity.RESULT_OK) {
                    try {
                        listener.a(new JSONObject(data.getString("response")));
                    } catch (JSONException e) {
                        listener.a(new d(-4, "解析返回数据出错"));
                    }
                } else {
                    listener.a(new d(resultCode, data == null ? null : data.getString("error_message")));
                }
            }
        };
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).putExtras(params)
                .putExtra("_qq_appid", appId).putExtra("_qq_result_receiver", receiver);
        activity.startActivity(intent);
    }
}
