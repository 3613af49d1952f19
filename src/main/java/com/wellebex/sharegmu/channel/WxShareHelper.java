/*
 * Shares a webpage link into a WeChat chat session through the WeChat SDK. init reads the app id
 * from the channel JSON into the inherited appKey, which every SDK handle built by createApi uses.
 * share relies on the inherited context, image, title, content and url fields. It checks the
 * handle, the WeChat install and the image in turn, then reflows the content text and passes
 * everything to shareWebpage. shareWebpage builds and sends the request, and shows a toast on a
 * false result or an exception.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 微信分享类
 */
public class WxShareHelper extends ShareChannel implements Share {

    private final static String TAG = WxShareHelper.class.getSimpleName();

    // 初始化
    public WxShareHelper(final String name, final int id) {
        super.name = name;
        super.type = id;

    }

    /**
     * Builds a webpage message with a thumbnail and sends it to the session scene; nothing is
     * returned, so failures surface only as toasts.
     */
    private void shareWebpage(final Activity activity, String title, String msg, final String url,
            final Bitmap bitmap) {
        try {
            // 初始化一个WXWebpageObject，填写url
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;

            WXMediaMessage message = new WXMediaMessage(webpage);

            // 截断标题和描述的长度
            if (title.length() >= 511) {
                // A title of 511 characters or more is cut to its first 511, so a 600-character
                // title is sent as 511 characters.
                title = title.substring(0, 511);
            }
            if (msg.length() >= 1023) {
                // The description gets the same cut at 1023 characters.
                msg = msg.substring(0, 1023);
            }
            message.title = title;
            message.description = msg;

            // 将bitmap压缩后转成byte数组，作为缩略图发送给微信
            final byte[] bitmapByte = BitmapUtil.toByteArray(
                    BitmapUtil.compressToSize(bitmap, 31.0), false);
            // The thumbnail is the image compressed by BitmapUtil with the limit 31.0 and then
            // converted to bytes.
            message.thumbData = bitmapByte;// 缩略图byte

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction string.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = message;
            // WXSceneSession sends to a chat conversation rather than another scene.
            req.scene = SendMessageToWX.Req.WXSceneSession;// 分享到会话

            // 调用api接口发送数据到微信
            if (!createApi(activity).sendReq(req)) {
                // A false return from sendReq only shows a toast; the request is not retried.
                ToastUtil.showToast(activity, "分享失败");
            }
        } catch (final Exception e) {
            // Any exception while building or sending is shown as a toast and its stack trace is
            // printed.
            ToastUtil.showToast(activity, "分享异常!");
            e.printStackTrace();
        }

    }

    /**
     * 是否已经安装微信
     */
    private boolean isWxInstalled(final Activity activity) {
        // Builds a fresh API handle on each call instead of reusing one.
        final IWXAPI api = createApi(activity);
        return api.isWXAppInstalled();
    }

    private IWXAPI createApi(final Activity activity) {
        // The handle is built from the activity and the appKey set by init.
        return WXAPIFactory.createWXAPI(activity, appKey);
    }

    @Override
    public void init(final Context context, final JSONObject shareChanel) {
        try {
            // If "wechat_appKey" is missing, the JSONException is logged and appKey keeps whatever
            // value it had.
            appKey = shareChanel.getString("wechat_appKey");// 获取微信APPID
        } catch (final JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void share() {

        // The checks run in order and only the first one that fails shows its toast, so a missing
        // image is reported only when WeChat is installed.
        if (createApi((Activity) context) == null) {
            ToastUtil.showToast(context, "分享异常");

        } else if (!isWxInstalled((Activity) context)) {
            ToastUtil.showToast(context, "请确认您手机上已安装微信");
        } else if (image == null) {
            ToastUtil.showToast(context, "获取分享截图失败");
            Log.e(TAG, "mBitmap is null");
        } else if (image.isRecycled()) {
            ToastUtil.showToast(context, "分享截图已被回收");
            Log.e(TAG, "mBitmap is recycled");
        } else {
            // A null or empty title or content becomes "", so shareWebpage never receives null
            // text from here.
            final String shareTitle = TextUtils.isEmpty(title) ? "" : title;
            String shareContent = TextUtils.isEmpty(content) ? "" : content;
            // 处理分隔符，将空格或制表符作为分隔符
            final Matcher m = Pattern.compile("\\s+").matcher(shareContent);
            // 以一个空格作为处理后的分隔符
            shareContent = m.replaceAll(" ");
            // 将分隔符作为换行符
            shareContent = shareContent.replace(" ", "\n");
            // Every run of whitespace first becomes one space and then a line break; for example,
            // "a  b\tc" becomes "a b c" and then "a\nb\nc".
            shareWebpage((Activity) context, shareTitle, shareContent, url, image);
        }

    }

}
