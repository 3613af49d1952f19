/*
 * Shares the screenshot plus optional text through an ACTION_SEND intent. share() saves the bitmap
 * to a fixed external-storage file, attaches it as an image stream and adds title and content as
 * text. init does nothing, so this channel needs no key.
 */
package com.wellebex.sharegmu.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.wellebex.sharegmu.util.BitmapUtil;
import com.wellebex.sharegmu.util.ToastUtil;

import java.io.File;

import org.json.JSONObject;

public class SystemShare extends ShareChannel implements Share {

    private static final String TAG = SystemShare.class.getSimpleName();

    /** 分享到更多自定义存储的图片名 */
    private final static String IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shot_more_share.png";

    public SystemShare(String name, int type) {
        this.name = name;
        this.type = type;
    }
    @Override
    public void init(Context context, JSONObject config) {

    }

    @Override
    public void share() {
        if (null == image) {
            ToastUtil.showToast(context, "获取分享截图失败");
            Log.e(TAG, "mBitmap is null");
        } else if (image.isRecycled()) {
            ToastUtil.showToast(context, "分享截图已被回收");
            Log.e(TAG, "mBitmap is recycled");
        } else {
            //将分享截图保存至SD卡
            BitmapUtil.saveToFile(image, IMAGE_PATH);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");

            // Text is added when either part is non-empty, and a missing part becomes "". For
            // example, title "A" with no content yields "A\n".
            if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
                String title1 = TextUtils.isEmpty(title) ? "" : title;
                String content1 = TextUtils.isEmpty(content) ? "" : content;
                // This local variable shadows the title field, so the joined text does not change
                // what later shares read.
                String title = title1 + "\n" + content1;

                intent.putExtra(Intent.EXTRA_TEXT, title);
            }

            // The stream points at the fixed external-storage file just written, as a file: uri.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(IMAGE_PATH)));

            // Starts the intent directly on the context from setShareData; no chooser is built
            // here.
            context.startActivity(intent);
        }
    }
}
