package com.wellebex.gmubase.manager;

import android.content.Context;

import com.dorvalia.countly.NetworksCountly;
import com.wellebex.gmubase.InformationStatistics.InformationStatistics;
import com.wellebex.gmubase.InformationStatistics.InformationStatisticsImpl;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 页面与事件统计的实现：把页面打开/关闭、前后台切换、事件和 track 记录交给 countly SDK 上报。
 */
public class CountlyInformationCollection extends InformationCollection implements InformationStatistics {

    /**
     * Called once at process start: initialises the SDK with the app's key (its uploader then posts
     * to the countly_server_url setting) and registers this as both statistics hooks.
     */
    public static void register(Context context) {
        NetworksCountly.getInstance().init(context, context.getString(
                com.wellebex.dyyt.pro.R.string.countly_app_key), NetworksCountly.SendingStrategyEnum.WHOLE_NETWORK, 180, null);
        CountlyInformationCollection collection = new CountlyInformationCollection();
        InformationCollection.setInstance(collection);
        InformationStatisticsImpl.setInformationStatisticsImpl(collection);
    }

    @Override
    public void openPage(String gmu, Map params) {
        NetworksCountly.getInstance().openPage(gmu, params);
    }

    @Override
    public void closePage(String gmu, Map params) {
        NetworksCountly.getInstance().closePage(gmu, params);
    }

    @Override
    public void onResume(Context context) {
        NetworksCountly.getInstance().onResume(context);
    }

    @Override
    public void onPause(Context context) {
        NetworksCountly.getInstance().onPause(context);
    }

    /**
     * The logged-in user (uid and user name of AppConfig) becomes the user of every later record.
     */
    @Override
    public void sendUserInfo() {
        NetworksCountly.getInstance().sendUserInfo(AppConfig.getUserId(), AppConfig.getUserName(), null, null, null);
    }

    @Override
    public void sendEvent(String pageid) {
        NetworksCountly.getInstance().sendEvent(pageid);
    }

    /**
     * The properties go with the event as its other map.
     */
    @Override
    public void track(Context context, String eventName, JSONObject properties) {
        Map<String, String> other = new HashMap<String, String>();
        if (properties != null) {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                other.put(key, properties.optString(key));
            }
        }
        NetworksCountly.getInstance().sendEvent(eventName, other);
    }
}
