/*
 * WebView client for a layout page that claims the finish-load action URL as handled and leaves
 * every other URL and page event to the default WebViewClient behaviour.
 */
package com.wellebex.stockdetailgmu.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 加载通用F10布局加载完成回调的webview
 *
 */
class FinishLoadWebViewClient extends WebViewClient {
	final private QiiQuoteStockActivity activity;

	FinishLoadWebViewClient(final QiiQuoteStockActivity activity) {
		this.activity = activity;
	}
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from trying to navigate to this action URL.
        if("action://finishLoad".equals(url)){
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
