package com.wellebex.sharegmu.JSAPI;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.wellebex.gmubase.JSAPI.IPluginCallback;
import com.wellebex.gmubase.utils.ImageTool;
import com.wellebex.hybrid.manager.PageManager;

import org.json.JSONObject;

public class LightJSAPI {

    /**
     * Reads all four keys with getString, so a missing key throws and is reported as failure code
     * "10000". Success is reported once the dialog is posted, not after the user picks a channel.
     */
    public void share(final JSONObject params) {
        try {
            String title = params.getString("title");
            String text = params.getString("content");
            String url = params.getString("url");
            String imageStr = params.getString("image");
            Bitmap bmp = null;
            // An empty image leaves bmp null; ShareManager may then load the configured default
            // image.
            if (!TextUtils.isEmpty(imageStr)) {
                // 先看是否为线上icon
                if (imageStr.startsWith("http://") || imageStr.startsWith("https://")) {
                    bmp = ImageTool.getImageFromUrl(imageStr);
                } else {
                    if (imageStr.startsWith("base64://")) {// 本地图片，用base64串传过来
                        bmp = ImageTool.base64ToBitmap(imageStr.substring("base64://".length()));
                    } else { // 本地icon
                        bmp = ImageTool.getImageFromGmuIconFolder(PageManager.getInstance().getCurrentActivity(), imageStr);
                    }
                }
            }

            // This runs on the page's bridge thread; the dialog is shown on the UI thread.
            new Handler(Looper.getMainLooper()).post(new ShowShareTask(title, url, text, bmp));

            JSONObject resultJson = new JSONObject();
            resultJson.put("result", "success");
            if (mPluginCallback != null)
                mPluginCallback.sendSuccessInfoJavascript(resultJson);
        } catch (Exception e) {
            if (mPluginCallback != null)
                mPluginCallback.sendFailInfoJavascript(null, "10000", e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Static, so the last callback set applies to every instance; while it is null, results are
     * dropped silently.
     */
    private static IPluginCallback mPluginCallback = null;

    public static void setPluginCallback(IPluginCallback callback) {
        mPluginCallback = callback;
    }
}
