/*
 * WebView client for the F10 info page that, once the page finishes loading, passes the stock code
 * and product type to the page's script and can inject theme colors. It always scripts the
 * activity's mUsStockInfoView rather than the view it is given, and claims the finish-load action
 * URL so the WebView does not navigate to it.
 */
package com.wellebex.stockdetailgmu.activity;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;

/**
 * 加载F10webview
 *
 */
class StockInfoWebViewClient extends WebViewClient {
	final private QiiQuoteStockActivity activity;

	final private int productType;
	StockInfoWebViewClient(final QiiQuoteStockActivity activity, final int productType) {
		this.activity = activity;
        this.productType = productType;
	}
    @Override
    public void onPageFinished(WebView view, String url) {
        // The stored product type number is converted by QuoteUtils into the text that
        // setQueryString receives.
        String productType = QuoteUtils.getProdctType(this.productType);
        String code = activity.mStock.getStockCode();
        // Bond codes get a market prefix: sh when the code type starts with XSHG, otherwise sz; an
        // empty code type leaves the code bare.
        if(QWQuoteBase.isBond(activity.mStock)){
            String codeType = activity.mStock.getCodeType();
            if (!TextUtils.isEmpty(codeType)) {
                if(codeType.startsWith("XSHG")){
                    code = "sh"+code;
                }
                else{
                    code = "sz"+code;
                }
            }
        }

        // The query string is sent before the theme so the page content is set up first.
        activity.mUsStockInfoView.loadUrl("javascript:setQueryString('"+code+"','"+productType+"')");
        int backgroundColor = activity.mGmuConfig.getStyleColor("backgroundColor");
        int stockNameColor = activity.mGmuConfig.getStyleColor("stockNameColor");
        // Integer.MIN_VALUE marks a style color that is not configured; the theme is injected only
        // when both colors exist.
        if(backgroundColor != Integer.MIN_VALUE && stockNameColor != Integer.MIN_VALUE){
            // substring(2) removes the alpha byte from the ARGB hex text, so an opaque 0xFF112233
            // becomes 112233 for the CSS.
            String customTheme = "<style> body {background: #"+ Integer.toHexString(backgroundColor).substring(2)+";}" +
                    " .content{color: #"+Integer.toHexString(stockNameColor).substring(2)+";}</style>";
            activity.mUsStockInfoView.loadUrl("javascript:$('head').append('"+customTheme+"')");
        }

        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true marks this action URL as handled, so the WebView does not navigate to it.
        if("action://finishLoad".equals(url)){
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
