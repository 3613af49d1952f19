/*
 * Sends the share as a WeChat webpage message to the timeline scene, with a thumbnail shrunk from
 * the screenshot. init reads the app key. share() stops with a toast at the first failed check:
 * API object, WeChat installed, screenshot present and not recycled. It then joins title and
 * content into one title string and passes an empty description to sendWebpage. Each helper builds
 * its own API object, and the context must be an Activity.
 */
package com.wellebex.sharegmu.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.wellebex.sharegmu.util.BitmapUtil;
import com.wellebex.sharegmu.util.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信分享
 */
public class WeChatShare extends ShareChannel implements Share {

    private static final String TAG = WeChatShare.class.getSimpleName();

    public WeChatShare(String name, int type) {
        this.name = name;
        this.type = type;
    }




    /**
     * 分享.
     *
     * @param title    标题
     * @param content  内容
     * @param url      Web页面 URL
     * @param bitmap   分享截图
     */
    private void sendWebpage(Activity activity, String title, String content, String url, Bitmap bitmap) {
        try {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = url;

            WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
            // A string of 511 characters or more is cut to its first 511, so a 600-character title
            // becomes 511. share() passes "" as content, so the description cut never applies
            // there.
            mediaMessage.title = title.length() >= 511 ? title.substring(0, 511) : title;
            mediaMessage.description = content.length() >= 1023 ? content.substring(0, 1023) : content;
            // compressToSize stops once the PNG length divided by 1024 is at most 31, which allows
            // up to 32767 bytes. It returns the screenshot itself when it is already that small.
            // Passing false keeps the thumbnail bitmap from being recycled after encoding.
            byte byte_data[] = BitmapUtil.toByteArray(BitmapUtil.compressToSize(bitmap, 31), false);
            mediaMessage.thumbData = byte_data;

            SendMessageToWX.Req sendMessageToWXReq = new SendMessageToWX.Req();
            // A millisecond timestamp string identifies this request.
            sendMessageToWXReq.transaction = String.valueOf(System.currentTimeMillis());
            sendMessageToWXReq.message = mediaMessage;
            sendMessageToWXReq.scene = SendMessageToWX.Req.WXSceneTimeline;

            // A false return from sendReq and any exception, including one from building the
            // thumbnail, both end in a toast on the activity.
            if (!createApi(activity).sendReq(sendMessageToWXReq)) {
                ToastUtil.showToast(activity, "分享失败");
            }
        } catch (Exception e) {
            ToastUtil.showToast(activity, "分享异常!");
            e.printStackTrace();
        }
    }

    /**
     * 微信是否已经安装
     */
    private boolean isAppInstalled(Activity activity) {
        return createApi(activity).isWXAppInstalled();
    }

    /**
     * Builds a new API object on every call, keyed by appKey from init.
     */
    private IWXAPI createApi(Activity activity) {
        return WXAPIFactory.createWXAPI(activity, appKey);
    }
    @Override
    public void init(Context context, JSONObject config) {
        try {
            appKey = config.getString("wechat_appKey");
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void share() {
        if (null == createApi((Activity) context)) {
            ToastUtil.showToast(context, "分享异常");
        } else if (!isAppInstalled((Activity) context)) {
            ToastUtil.showToast(context, "请确认您手机上已安装微信");
        } else if (null == image) {
            ToastUtil.showToast(context, "获取分享截图失败");
            Log.e(TAG, "mBitmap is null");
        } else if (image.isRecycled()) {
            ToastUtil.showToast(context, "分享截图已被回收");
            Log.e(TAG, "mBitmap is recycled");
        } else {
            String title1 = TextUtils.isEmpty(title) ? "" : title;
            String content1 = TextUtils.isEmpty(content) ? "" : content;
            // This local variable shadows the title field. A title "A" with no content gives
            // "A\n", and the url is sent unchanged.
            String title = title1 + "\n" + content1;

            sendWebpage((Activity) context, title, "", url, image);
        }
    }
}
