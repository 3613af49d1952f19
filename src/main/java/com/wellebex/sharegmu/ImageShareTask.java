package com.wellebex.sharegmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.wellebex.gmubase.utils.ImageTool;
import com.wellebex.sharegmu.manager.ShareManager;

import java.io.IOException;

/**
 * Started on its own thread by ShareGmuAction for a picture on the web: fetches it there, then
 * runs again on the UI thread to show the share dialog (without the picture if the fetch failed).
 */
class ImageShareTask implements Runnable {

    final Context ctx;
    final String title;
    final String url;
    final String text;
    final String imageUrl;
    Bitmap bitmap;

    ImageShareTask(Context ctx, String title, String url, String text, String imageUrl) {
        this.ctx = ctx;
        this.title = title;
        this.url = url;
        this.text = text;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                bitmap = ImageTool.getImageFromUrl(imageUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            new Handler(Looper.getMainLooper()).post(this);
            return;
        }
        ShareManager.getInstance().setShareContent(ctx, title, url, text, bitmap);
        ShareManager.getInstance().showShareDialog();
    }
}
