package com.wellebex.webgmu;

import android.view.View;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.manager.PageManager;

class UrlClickListener implements View.OnClickListener {

    final WebGMUFragment fragment;
    final String url;

    UrlClickListener(WebGMUFragment webGMUFragment, String url) {
        fragment = webGMUFragment;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (url == null) {
            return;
        }
        if (!url.startsWith("http:") && !url.startsWith("https://")) {
            if (url.startsWith("gmu://")) {
                GmuManager.getInstance().openGmu(PageManager.getInstance().getCurrentActivity(), url, null, null);
            } else if (url.startsWith("javascript:")) {
                fragment.mHybridView.getWebView().loadUrl(url);
            }
        } else {
            fragment.mHybridView.getWebView().loadUrl(url);
        }

    }
}
