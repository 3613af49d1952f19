/*
 * Runnable that handles a back press for a WebGMUFragment according to a string flag, and acts
 * only while the fragment is visible. With flag "true", the back event goes to the page's script
 * when the Cordova web view has a back button handler bound; otherwise the fragment's default back
 * runs. Any other flag does nothing.
 */
package com.wellebex.webgmu;

import org.apache.cordova.CordovaWebView;

class BackButtonRunnable implements Runnable {

    final WebGMUFragment fragment;
    final String flag;

    BackButtonRunnable(WebGMUFragment fragment, String flag) {
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (fragment.isVisible()) {
            if (flag.equals("true")) {
                // 页面绑定了返回键事件则交给js处理，否则执行默认返回
                final CordovaWebView cwv = fragment.mHybridView.getWebView();
                final boolean bindBack = cwv.isBackButtonBound();
                if (bindBack) {
                    cwv.loadUrl("javascript:cordova.fireDocumentEvent('backbutton');");
                } else {
                    fragment.defaultBack(fragment.getHeader().getBackBtn());
                }
            } else if (flag.equals("false")) {
                // 不做处理
            }
        }
    }
}
