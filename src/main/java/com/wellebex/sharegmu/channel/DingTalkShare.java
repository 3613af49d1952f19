/*
 * Sends a DingTalk webpage message whose thumbnail is the share screenshot, written to a fixed
 * file on external storage. init reads the app key from config. share() runs a chain of checks
 * (API object, app installed, API supported, screenshot present and not recycled) and stops at the
 * first failure with a toast. Only when all pass does it save the image and call sendWebpage. The
 * context set by setShareData must be an Activity, because share() casts it.
 */
package com.wellebex.sharegmu.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.wellebex.sharegmu.util.BitmapUtil;
import com.wellebex.sharegmu.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DingTalkShare extends ShareChannel implements Share {

    private static final String TAG = DingTalkShare.class.getSimpleName();

    /** 分享到钉钉自定义存储的图片名 */
    private final static String IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shot_dd_share.png";

    public DingTalkShare(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * 发送图文消息
     */
    private void sendWebpage(Activity activity, String title, String url, String description, String imagePath) {

        DDWebpageMessage webpageMessage = new DDWebpageMessage();
        webpageMessage.mUrl = url;

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = webpageMessage;
        mediaMessage.mTitle = title;
        mediaMessage.mContent = description;
        // The thumbnail is handed over as a local file path, not as bitmap data, so share() writes
        // the file before this request is built. Every share overwrites the same file.
        mediaMessage.mThumbUrl = imagePath;

        // 构造一个Req
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        createApi(activity).sendReq(req);
    }


    private boolean isSupported(Activity activity) {
        return createApi(activity).isDDSupportAPI();
    }

    private boolean isAppInstalled(Activity activity) {
        return createApi(activity).isDDAppInstalled();
    }

    /**
     * Builds a new API object from appKey on every call. appKey stays null when init found no
     * key.
     */
    private IDDShareApi createApi(Activity activity) {
        return DDShareApiFactory.createDDShareApi(activity, appKey, true);
    }
    @Override
    public void init(Context context, JSONObject config) {
        try {
            // getString throws when the key is missing, which leaves appKey at its previous value
            // (null on a first call); the error is only logged.
            appKey = config.getString("dingtalk_appKey");
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void share() {
        // Each check builds a fresh API object. The order matters to the user: a missing app or an
        // old version is reported before a missing or recycled screenshot.
        if (null == createApi((Activity) context)) {
            ToastUtil.showToast(context, "分享异常");
        } else if (!isAppInstalled((Activity) context)) {
            ToastUtil.showToast(context, "请确认您手机上已安装钉钉");
        } else if (!isSupported((Activity) context)) {
            ToastUtil.showToast(context, "钉钉版本低于2.7，请升级到最新版本");
        } else if (null == image) {
            ToastUtil.showToast(context, "获取分享截图失败");
            Log.e(TAG, "mBitmap is null");
        } else if (image.isRecycled()) {
            ToastUtil.showToast(context, "分享截图已被回收");
            Log.e(TAG, "mBitmap is recycled");
        } else {
            //将分享截图保存至SD卡
            BitmapUtil.saveToFile(image, IMAGE_PATH);
            sendWebpage((Activity) context, title, url, content, IMAGE_PATH);
        }
    }
}
