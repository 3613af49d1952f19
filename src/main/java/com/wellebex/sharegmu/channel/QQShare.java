/*
 * Shares the screenshot, title, content and link to QQ as a bundle of named fields. init stores
 * the app id in appKey. share() checks the Tencent object and the screenshot, saves the image to a
 * fixed external-storage file and passes the fields to sendNews. sendNews posts a QQShareTask,
 * which later builds the Tencent object again and calls it with the bundle and this instance's
 * listener.
 */
package com.wellebex.sharegmu.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.wellebex.sharegmu.util.BitmapUtil;
import com.wellebex.sharegmu.util.ToastUtil;
import com.tencent.open.d.t;

import org.json.JSONException;
import org.json.JSONObject;

public class QQShare extends ShareChannel implements Share {
    private static final String TAG = QQShare.class.getSimpleName();

    /** 分享到QQ自定义存储的图片名 */
    private final static String IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shot_qq_share.png";

    public QQShare(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Built anew on every call from appKey, which init reads from "qq_appId".
     */
    final com.tencent.tauth.c createTencent(Activity activity) {
        return com.tencent.tauth.c.a(appKey,  activity);
    }

    /**
     * Created once per QQShare and reused by every task this instance posts. Because it reads
     * qqShare.context, its toasts use whatever context setShareData set last.
     */
    com.tencent.tauth.b listener = new QQListener(this);

    /**
     * 图文消息的分享
     */
    private void sendNews(Activity activity, int shareType, String title, String summary, String targetUrl, String imageUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", shareType);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", "");
        // share() is the only caller and always passes 1 as shareType; cflag is fixed at 2 and
        // appName is empty.
        params.putInt("cflag", 2);
        doShare(activity, params);
    }


    // 在主线程上发起分享
    private void doShare(Activity activity, Bundle params) {
        // The bundle is not sent here. The task, which captures this instance and the Activity, is
        // posted to t.a() and runs later.
        t.a().post(new QQShareTask(this, activity, params));
    }
    @Override
    public void init(Context context, JSONObject config) {
        try {
            appKey = config.getString("qq_appId");
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void share() {
        if (null == createTencent((Activity) context)) {
            ToastUtil.showToast(context, "分享异常");
        } else if (null == image) {
            ToastUtil.showToast(context, "获取分享截图失败");
            Log.e(TAG, "mBitmap is null");
        } else if (image.isRecycled()) {
            ToastUtil.showToast(context, "分享截图已被回收");
            Log.e(TAG, "mBitmap is recycled");
        } else {

            //将分享截图保存至SD卡
            BitmapUtil.saveToFile(image, IMAGE_PATH);
            // imageUrl is the local path just written, so that file must still be there when the
            // posted task runs.
            sendNews((Activity) context, 1, title, content, url, IMAGE_PATH);
        }
    }
}
