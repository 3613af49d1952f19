/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk, outside code): the API object behind
 * WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

class WXApiImpl implements IWXAPI {
    static final String WX_PACKAGE = "com.tencent.mm";
    /** Extras of the intents exchanged with the WeChat app. */
    static final String EXTRA_APPID = "_wxapi_appid";
    static final String EXTRA_CALLER = "_wxapi_caller";
    static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";

    private final Context context;
    private final String appId;

    WXApiImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Only a response carrying an error code reaches the handler here, always through onResp;
        // the WeChat SDK also passes requests from the WeChat app to onReq.
        if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_COMM);
        handler.onResp(resp);
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !req.checkArgs() || !isWXAppInstalled()) {
            return false;
        }
        Bundle data = new Bundle();
        req.toBundle(data);
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WX_PACKAGE).putExtras(data)
                .putExtra(EXTRA_APPID, appId).putExtra(EXTRA_CALLER, context.getPackageName());
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
