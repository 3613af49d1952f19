/*
 * Mirrors the web page's title into the owning web fragment's title whenever the WebView reports
 * one, unless the fragment has opted into a custom title.
 */
package com.wellebex.gmubase.widget;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CommonWebChromeClient extends WebChromeClient {
    final CommonWebFragment fragment;

    CommonWebChromeClient(CommonWebFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!this.fragment.isUseCustomTitle) {
            this.fragment.setTitle(view.getTitle());
        }
    }
}
