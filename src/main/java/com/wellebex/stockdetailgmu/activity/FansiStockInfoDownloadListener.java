/*
 * Hands each download started by a web page to the system as an ACTION_VIEW intent on its URL, so
 * that another app opens it.
 */
package com.wellebex.stockdetailgmu.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * F10资讯页中的下载链接交给系统打开
 */
class FansiStockInfoDownloadListener implements DownloadListener {
    final QiiQuoteStockActivity activity;

    FansiStockInfoDownloadListener(QiiQuoteStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
