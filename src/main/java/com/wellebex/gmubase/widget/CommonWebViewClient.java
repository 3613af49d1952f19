/*
 * Ties WebView page events back to the owning web fragment: its pull-to-refresh view stops both
 * the refresh and load-more indicators once a page finishes or fails, and PDF links go to the
 * fragment's download method instead of loading.
 */
package com.wellebex.gmubase.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CommonWebViewClient extends WebViewClient {
    final CommonWebFragment fragment;

    CommonWebViewClient(CommonWebFragment fragment) {
        this.fragment = fragment;
    }

    public void onPageFinished(WebView view, String url) {
        this.fragment.mXPullRefreshView.stopRefresh();
        this.fragment.mXPullRefreshView.stopLoadMore();
        super.onPageFinished(view, url);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.fragment.mXPullRefreshView.stopRefresh();
        this.fragment.mXPullRefreshView.stopLoadMore();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // PDF 链接交给 fragment 下载处理
        if ((url.endsWith("PDF")) || (url.endsWith("pdf"))) {
            this.fragment.donwloadpdf(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
