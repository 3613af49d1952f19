/*
 * When run, it takes the destination from the files directory of the HybridApplication context and
 * hands the copy to the fragment's copyFilesFassets. The fragment is used only for that method.
 */
package com.wellebex.gmubase.widget;

import android.content.Context;

import com.wellebex.hybrid.manager.HybridApplication;

/**
 * 将 assets 中的 pdf.js 页面(www/web)复制到 files/data/web。
 */
class CopyPdfJsRunnable implements Runnable {
    final CommonWebFragment fragment;

    CopyPdfJsRunnable(CommonWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Context context = HybridApplication.getInstance().getContext();
        fragment.copyFilesFassets(context, "www/web", context.getFilesDir().getAbsolutePath() + "/data/web");
    }
}
