/*
 * Takes the intent that starts or re-enters this screen, passes it on together with this activity
 * as the response handler, and then closes. onResponse turns the reported status into a short
 * toast.
 */
package com.wellebex.sharegmu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wellebex.sharegmu.util.ToastUtil;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.c;
import com.sina.weibo.sdk.api.share.l;

public class SinaWeiboActivity extends Activity implements IWeiboHandler.Response {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh launch is sent through onNewIntent, so a first start and a re-delivered intent
        // take the same path.
        onNewIntent(getIntent());
    }

    /**
     * Weibo sends the share result here; onResponse shows it, then this screen closes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        l.a(this, null).a(intent, this);
        finish();
    }

    /**
     * 接收请求后的响应回调
     */
    public void onResponse(c response) {
        // Values 0, 1 and 2 show the success, cancel and failure toasts in turn; any other value
        // shows nothing.
        switch (response.b) {
            case 0:
                ToastUtil.showToast(getApplicationContext(), "分享成功");
                break;
            case 1:
                ToastUtil.showToast(getApplicationContext(), "分享取消");
                break;
            case 2:
                ToastUtil.showToast(getApplicationContext(), "分享失败");
                break;
            default:
                break;
        }
    }

}
