package com.wellebex.webgmu;

import com.wellebex.gmubase.manager.GmuManager;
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
        if (url != null && url.startsWith("gmu://")) {
            GmuManager.getInstance().openGmu(HybridApplication.getInstance().getPageManager().getCurrentActivity(), url);
            return true;
        }
        return false;
    }
}
