/*
 * Stores the server's configuration reply in AppConfig. Each entry of data.configs is saved under
 * its confName with its confValue, and then data.maxVersion is saved under the key maxVersion.
 */
package com.wellebex.qii.activity;

import android.os.Handler;
import android.os.Message;

import com.wellebex.gmubase.manager.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConfigHandler extends Handler {
    final QiiCommonSplashActivity activity;

    ConfigHandler(QiiCommonSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof JSONObject) {
            JSONObject result = (JSONObject) msg.obj;
            if (result != null) {
                try {
                    // A missing data object, configs array or maxVersion throws JSONException,
                    // which is caught and printed. Entries stored before the failing step stay
                    // stored, and nothing after it is stored.
                    JSONObject data = result.getJSONObject("data");
                    JSONArray configs = data.getJSONArray("configs");
                    if (configs != null) {
                        for (int i = 0; i < configs.length(); i++) {
                            JSONObject config = (JSONObject) configs.get(i);
                            // An entry missing confName or confValue throws here and ends the
                            // loop, so maxVersion is not stored either.
                            String config_name = config.getString("confName");
                            String config_value = config.getString("confValue");
                            AppConfig.setConfig(config_name, config_value);
                        }
                    }
                    String maxVersion = data.getString("maxVersion");
                    AppConfig.setConfig("maxVersion",maxVersion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
