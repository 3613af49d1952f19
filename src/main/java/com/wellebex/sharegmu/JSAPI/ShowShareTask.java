package com.wellebex.sharegmu.JSAPI;

import android.graphics.Bitmap;

import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.sharegmu.manager.ShareManager;

/**
 * Posted to the main looper by LightJSAPI.share, which runs on the page's bridge thread: the
 * share dialog is built and shown on the UI thread.
 */
class ShowShareTask implements Runnable {

    final String title;
    final String url;
    final String text;
    final Bitmap bmp;

    ShowShareTask(String title, String url, String text, Bitmap bmp) {
        this.title = title;
        this.url = url;
        this.text = text;
        this.bmp = bmp;
    }

    @Override
    public void run() {
        ShareManager.getInstance().setShareContent(PageManager.getInstance().getCurrentActivity(), title, url, text, bmp);
        ShareManager.getInstance().showShareDialog();
    }
}
