/*
 * Saves the server's site list into AppConfig, storing each entry of data.sites with its name as
 * the key and its address as the value.
 */
package com.wellebex.qii.activity;

import android.os.Handler;
import android.os.Message;

import com.wellebex.gmubase.manager.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SiteHandler extends Handler {
    final QiiCommonSplashActivity activity;

    SiteHandler(QiiCommonSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof JSONObject) {
            JSONObject result = (JSONObject) msg.obj;
            if (result != null) {
                try {
                    // A missing data or sites key, or an entry without name or address, throws
                    // JSONException. The catch prints it, and any sites already stored stay
                    // stored.
                    JSONObject data = result.getJSONObject("data");
                    JSONArray sites = data.getJSONArray("sites");
                    if (sites != null) {
                        for (int i = 0; i < sites.length(); i++) {
                            JSONObject site = (JSONObject) sites.get(i);
                            String site_name = site.getString("name");
                            String site_addr = site.getString("address");
                            AppConfig.setConfig(site_name, site_addr);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
