/*
 * Shares to Weibo by putting text, image and webpage parts into one message and sending it through
 * the SDK object that createWeiboApi builds from appKey. init reads the key and then calls
 * register inside the same try. share() runs the stop-at-first-failure checks, including an
 * installed-app check, then sends all three parts with title and content joined by a newline. Both
 * the context passed to init and the one set by setShareData are cast to Activity.
 */
package com.wellebex.sharegmu.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.wellebex.sharegmu.util.BitmapUtil;
import com.wellebex.sharegmu.util.ToastUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.l;
import com.sina.weibo.sdk.e.p;

import org.json.JSONObject;

/**
 * 微博分享
 */
public class WeiboShare extends ShareChannel implements Share {

    private static final String TAG = WeiboShare.class.getSimpleName();

    public WeiboShare(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Called from init once appKey is set.
     */
    private void register(Activity activity) {
        createWeiboApi(activity).b();
    }

    /**
     * 分享多条消息（文本、图片和网页）到微博，可单独或组合分享
     *
     * @param isShareText 是否分享文本
     * @param isShareImage 是否分享图片
     * @param isShareWebPage 是否分享网页
     * @param text 分享的文本
     * @param url 分享的链接
     * @param bitmap 分享的截图
     */
    private void sendMultiMessage(Activity activity, boolean isShareText, boolean isShareImage,
     boolean isShareWebPage, String text, String url, Bitmap bitmap) {
        // 1. 初始化微博的分享消息
        com.sina.weibo.sdk.api.i weiboMessage = new com.sina.weibo.sdk.api.i();
        // Each flag adds its own part, so any mix of text, image and webpage can be sent; share()
        // sets all three.
        if (isShareText) {
            TextObject textObject = new TextObject();
            textObject.g = text;
            textObject.a = url;
            weiboMessage.a = textObject;
        }
        if (isShareImage) {
            ImageObject imageObject = new ImageObject();
            imageObject.a = url;
            imageObject.b(bitmap);
            weiboMessage.b = imageObject;
        }
        if(isShareWebPage) {
            WebpageObject webpageObject = new WebpageObject();
            webpageObject.c = p.a();
            webpageObject.d =  "";
            webpageObject.e = "";
            // The webpage part gets the screenshot shrunk by compressToSize to under 32768 PNG
            // bytes, while the image part at 625 gets the full bitmap.
            webpageObject.a(BitmapUtil.compressToSize(bitmap, 31));
            webpageObject.a = url;
            webpageObject.g = "";
            weiboMessage.c = webpageObject;
        }

        // 2. 初始化从第三方到微博的消息请求
        com.sina.weibo.sdk.api.share.f request = new com.sina.weibo.sdk.api.share.f();
        // The request carries a timestamp string and the message. weiboMessage.a() is called only
        // after every chosen part is attached.
        request.a = String.valueOf(System.currentTimeMillis());
        request.b = weiboMessage;
        weiboMessage.a();

        // 3. 发送请求消息到微博
        createWeiboApi(activity).a(activity, request);
    }

    private boolean isWeiboAppInstalled(Activity activity) {
        return createWeiboApi(activity).a();
    }

    private com.sina.weibo.sdk.api.share.e createWeiboApi(Activity activity) {
        return l.a(activity, appKey);
    }
    @Override
    public void init(Context context, JSONObject config) {
        try {
            appKey = config.getString("weibo_appKey");
            // Inside the same try as the key read, so a missing key skips registration. A context
            // that is not an Activity is caught and logged rather than thrown.
            register((Activity) context);
        } catch (Exception e) {
            Log.e(TAG, "init():   " + e.toString());
        }
    }

    @Override
    public void share() {
        // Checks stop at the first failure, so a missing app is reported before a missing or
        // recycled screenshot.
        if (null == createWeiboApi((Activity) context)) {
            ToastUtil.showToast(context, "分享异常");
        } else if (!isWeiboAppInstalled((Activity) context)) {
            ToastUtil.showToast(context, "请确认您手机上已安装新浪微博");
        } else if (null == image) {
            ToastUtil.showToast(context, "获取分享截图失败");
            Log.e(TAG, "mBitmap is null");
        } else if (image.isRecycled()) {
            ToastUtil.showToast(context, "分享截图已被回收");
            Log.e(TAG, "mBitmap is recycled");
        } else {
            String title1 = TextUtils.isEmpty(title) ? "" : title;
            String content1 = TextUtils.isEmpty(content) ? "" : content;
            // For example, title "A" with no content gives "A\n", which becomes the text part.
            String share_text = title1 + "\n" + content1;

            sendMultiMessage((Activity)context, true, true, true, share_text, url, image);
        }
    }
}
