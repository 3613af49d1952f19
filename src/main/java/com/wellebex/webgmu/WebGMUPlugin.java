package com.wellebex.webgmu;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.CommonWebFragment;
import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.manager.HybridApplication;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class WebGMUPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        return true;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public boolean onOverrideUrlLoading(String url) {
        // Returning true tells Cordova the URL was consumed, so the web view does not load it.
        if (url != null && url.startsWith("gmu://")) {
            GmuManager.getInstance().openGmu(HybridApplication.getInstance().getPageManager().getCurrentActivity(), url);
            return true;
        }
        // PDF 链接交给当前页面下载处理，同 CommonWebViewClient
        IHybridPage page = HybridApplication.getInstance().getPageManager().getCurrentPage();
        // The suffix match is case-sensitive: ".pdf" and ".PDF" match, ".Pdf" does not, and a
        // query string after the extension also prevents a match.
        if (url != null && (url.endsWith("PDF") || url.endsWith("pdf")) && page instanceof CommonWebFragment) {
            ((CommonWebFragment) page).donwloadpdf(url);
            return true;
        }
        return false;
    }
}
