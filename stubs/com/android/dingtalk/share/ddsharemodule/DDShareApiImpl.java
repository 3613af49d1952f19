/*
 * Stand-in for the DingTalk share SDK (outside code): the API object behind DDShareApiFactory.
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

class DDShareApiImpl implements IDDShareApi {
    static final String DD_PACKAGE = "com.alibaba.android.rimet";
    static final String EXTRA_ERRCODE = "_dd_resp_errcode";

    private final Context context;
    private final String appId;

    DDShareApiImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.mErrCode = intent.getIntExtra(EXTRA_ERRCODE, -1);
        handler.onResp(resp);
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !req.checkArgs() || !isDDSupportAPI()) {
            return false;
        }
        Bundle data = new Bundle();
        req.toBundle(data);
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(DD_PACKAGE).putExtras(data)
                .putExtra("_dd_appid", appId).putExtra("_dd_caller", context.getPackageName());
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean isDDAppInstalled() {
        return packageInfo() != null;
    }

    @Override
    public boolean isDDSupportAPI() {
        PackageInfo info = packageInfo();
        if (info == null || info.versionName == null) {
            return false;
        }
        String[] v = info.versionName.split("\\.");
        int major = Integer.parseInt(v[0]);
        int minor = v.length > 1 ? Integer.parseInt(v[1]) : 0;
        return major > 2 || (major == 2 && minor >= 7);
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(DD_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
