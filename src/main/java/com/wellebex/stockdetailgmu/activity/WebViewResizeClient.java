/*
 * WebView client that takes over every URL the F10 page tries to load. A URL with the android
 * scheme carries a content height in dp as its last path segment, which is converted to pixels,
 * increased by the activity's height offset and written into the shared layout params. A URL with
 * one fixed info-portal prefix is opened in the GMU web module instead.
 */
package com.wellebex.stockdetailgmu.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.GmuUtils;

import org.json.JSONObject;

/**
 * 重置加载F10web的布局的webviewclient
 *
 */
class WebViewResizeClient extends WebViewClient{
	final private QiiQuoteStockActivity activity;
    final private ViewGroup.LayoutParams layoutParams;

	WebViewResizeClient(final QiiQuoteStockActivity activity, final ViewGroup.LayoutParams layoutParams) {
		this.activity = activity;
        this.layoutParams = layoutParams;
	}

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // The text after the last slash must be an integer in dp: a segment of 300 becomes
            // dip2px(300) pixels plus FansiInfoInitHeightOffset.
            if (url.startsWith("android://")) {
                int index = url.lastIndexOf("/");
                String heightStr = url.substring(index + 1, url.length());
                int height = Integer.parseInt(heightStr);
                height = GmuUtils.dip2px(activity, height);

                // Changing the height field does not trigger a layout by itself, so requestLayout
                // is needed for the new height to take effect.
                layoutParams.height = height + activity.FansiInfoInitHeightOffset;

                activity.mCustomStockInfoView.requestLayout();
            } else if (url.startsWith("https://info.portal.example/apps/minfo")) {
                JSONObject config = new JSONObject();
                config.put("startPage", url);
                GmuManager.getInstance().openGmu(activity, "gmu://web", config, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every URL is reported as handled, including unmatched ones and those whose handling
        // threw, so this WebView never navigates on a link.
        return true;
    }
}
