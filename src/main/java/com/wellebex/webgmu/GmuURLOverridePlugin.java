package com.wellebex.webgmu;

import com.wellebex.gmubase.manager.GmuManager;

import org.apache.cordova.CordovaPlugin;

public class GmuURLOverridePlugin extends CordovaPlugin {

    @Override
    public boolean onOverrideUrlLoading(String url) {
        if (url.startsWith("gmu://")) {
            GmuManager.getInstance().openGmu(webView.getContext(), url);
            // Returning true marks the URL as handled, so the web view does not load it.
            return true;
        }
        return false;
    }
}
