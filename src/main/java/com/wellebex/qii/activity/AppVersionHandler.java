/*
 * Routes the version-check reply, which arrives as a JSONObject in the message, to the splash
 * activity. An error reply opens the home page only for one serial number, and a normal reply
 * hands data.userVersion to onApplicationVersionResponse.
 */
package com.wellebex.qii.activity;

import android.os.Handler;
import android.os.Message;

import com.wellebex.qii.util.Logger;

import org.json.JSONObject;

class AppVersionHandler extends Handler {
    final QiiCommonSplashActivity activity;

    AppVersionHandler(QiiCommonSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.info("checkApplicationVersion resp");
        if (msg.obj instanceof JSONObject) {
            JSONObject result = (JSONObject) msg.obj;
            if (result != null) {
                try {
                    if (result.has("error_no")) {
                        // Any other error reply ends here with no call, so this handler moves the
                        // activity no further.
                        if (result.has("serial_number") && "check_app_version_10001".equals(result.get("serial_number"))) {
                            activity.openHomePage();
                        }
                    } else {
                        JSONObject data = result.getJSONObject("data");
                        JSONObject userVersion = data.getJSONObject("userVersion");
                        activity.onApplicationVersionResponse(userVersion);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
