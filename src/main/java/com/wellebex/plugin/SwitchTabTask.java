/*
 * Runnable posted by NativeJSAPI.switchTab. On the main thread it reads the integer "index"
 * parameter, switches the current activity's tab when that activity is a GMUActivity, and reports
 * to JavaScript through the owner's shared callback.
 */
package com.wellebex.plugin;

import android.app.Activity;

import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.hybrid.manager.PageManager;

import org.json.JSONException;
import org.json.JSONObject;

class SwitchTabTask implements Runnable {

    SwitchTabTask(NativeJSAPI owner,JSONObject params) {
        this.owner = owner;
        this.params = params;
    }

    final NativeJSAPI owner;
    final JSONObject params;

    @Override
    public void run() {
        try {
            // A missing or non-numeric index throws JSONException and is reported with "10000";
            // getInt also accepts numeric strings such as "2".
            int index = params.getInt("index");

            Activity currentActivity = PageManager.getInstance().getCurrentActivity();
            if (currentActivity instanceof GMUActivity) {
                ((GMUActivity) currentActivity).switchTab(index);
            }

            // Success is reported even when the activity isn't a GMUActivity and no tab changed.
            JSONObject res = new JSONObject();
            res.put("result", "success");
            owner.mPluginCallback.sendSuccessInfoJavascript(res);
        }catch (JSONException e) {
            e.printStackTrace();
            owner.mPluginCallback.sendFailInfoJavascript(null, "10000", e.getMessage());
        }
    }
}
