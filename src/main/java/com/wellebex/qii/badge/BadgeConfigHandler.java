/*
 * Applies the badge-configuration reply from the server. When nothing is cached, or data.version
 * differs from the cached version, it replaces BadgeManager.badgeInfo with a new one built from
 * data.badge_config. If that list is non-empty, it then rebuilds the node tree and refreshes every
 * kept badge view. A reply with the same version is ignored.
 */
package com.wellebex.qii.badge;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

final class BadgeConfigHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.obj instanceof JSONObject) {
            JSONObject result = (JSONObject) msg.obj;
            if (result.has("data")) {
                JSONObject data = result.optJSONObject("data");
                if (data != null && data.has("version")) {
                    // if not same version
                    if (BadgeManager.badgeInfo == null
                            || BadgeManager.badgeInfo.version != data.optInt("version")) {
                        BadgeManager.badgeInfo = new BadgeInfo();

                        BadgeManager.badgeInfo.version = data.optInt("version");
                        JSONArray array = data.optJSONArray("badge_config");
                        // An empty list stores zero configs but skips buildNodeTree and
                        // refreshBadges, so the state tree keeps its old nodes.
                        if (array == null || array.length() == 0) {
                            BadgeManager.badgeInfo.configs = new BadgeConfig[0];
                        } else {
                            int length = array.length();
                            BadgeManager.badgeInfo.configs = new BadgeConfig[length];
                            for (int x = 0; x < length; x++) {
                                BadgeConfig config = new BadgeConfig();
                                BadgeManager.badgeInfo.configs[x] = config;
                                JSONObject jo = array.optJSONObject(x);
                                config.path = jo.optString("path");
                                config.style = jo.optString("style");
                                config.value = jo.optString("value");
                            }
                            BadgeManager.buildNodeTree();
                            BadgeManager.refreshBadges();
                        }
                    }
                }
            }
        }
    }
}
