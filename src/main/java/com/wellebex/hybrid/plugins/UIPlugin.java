/*
 * Cordova plugin for the native tab bar and top bar. execute maps a dotted action name to a helper
 * that returns an OK result, then sends that result to the page. Tab switching and badge handling
 * look up the view with id framework_tab_bar in the current activity and post view changes to the
 * UI thread. execute returns true when a helper produced a result, and false for unknown actions
 * or argument parse failures.
 */
package com.wellebex.hybrid.plugins;

import android.view.View;

import com.wellebex.hybrid.utils.ResUtil;
import com.wellebex.hybrid.widget.BadgeView;
import com.wellebex.hybrid.widget.FragmentGroup;
import com.wellebex.hybrid.widget.TabBarGroup;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class UIPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        boolean success = false;
        PluginResult pluginResult = null;
        // callerId is passed to each helper along with the arguments.
        String callerId = callbackContext.getCallbackId();
        PluginResult.Status status = PluginResult.Status.OK;
        try {
            // Only this action name is matched case-sensitively; the others ignore case, so
            // top.settitle matches but bottom.switchtotab does not.
            if ("bottom.switchToTab".equals(action)) {
                final int index = args.getInt(0);
                // The lookup happens on the plugin's calling thread; only setChecked is posted to
                // the UI thread, and pending fragment transactions are not flushed first.
                final View view = cordova.getActivity().findViewById(ResUtil.getID(cordova.getActivity(), "framework_tab_bar"));
                if (TabBarGroup.class.isInstance(view)) {
                    cordova.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((TabBarGroup) view).setChecked(index);
                        }
                    });
                }
                // OK is returned whether or not a tab bar was found.
                pluginResult = new PluginResult(PluginResult.Status.OK);
            } else if ("bottom.setBadgeValue".equalsIgnoreCase(action)) {
               pluginResult = setBadgeValue(args, callerId);
            } else if ("bottom.hideBadge".equalsIgnoreCase(action)) {
                pluginResult = hideBadge(args, callerId);
            } else if ("top.setTitle".equalsIgnoreCase(action)) {
                pluginResult = setTopTitle(args, callerId);
            } else if ("top.hide".equalsIgnoreCase(action)) {
                pluginResult = hideTop(args, callerId);
            } else if ("top.show".equalsIgnoreCase(action)) {
                pluginResult = showTop(args, callerId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            status = PluginResult.Status.JSON_EXCEPTION;
        }
        // A null result means no action matched or argument parsing failed. The status sent is
        // then OK or JSON_EXCEPTION, and execute returns false.
        if (null == pluginResult) {
            pluginResult = new PluginResult(status);
            success = false;
        } else {
            success = true;
        }
        callbackContext.sendPluginResult(pluginResult);
        return success;
    }

    /**
     * Returns null when the tab bar view is missing or is not a FragmentGroup; otherwise returns
     * the button FragmentGroup gives for the index.
     */
    private View getTabItemAt(int index) {
        View tab = cordova.getActivity().findViewById(ResUtil.getID(cordova.getActivity(), "framework_tab_bar"));
        View button = !FragmentGroup.class.isInstance(tab) ? null : FragmentGroup.class.cast(tab).getRadioButtonAt(index);
        return button;
    }



    final BadgeView getBadgeView(View button) {
        return null;
    }

    private PluginResult showTop(JSONArray args, String callerId) {
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
        cordova.getActivity();


        return pluginResult;
    }

    private PluginResult hideTop(JSONArray args, String callerId) {
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
        cordova.getActivity();

        return pluginResult;
    }

    private PluginResult setTopTitle(JSONArray args, String callbackId) throws JSONException {
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
        // A missing title argument throws JSONException back to execute, which then sends
        // JSON_EXCEPTION.
        final String title = args.getString(0);
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });

        return pluginResult;
    }

    private PluginResult hideBadge(JSONArray args, String callerId) throws JSONException {
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
        // The tab index here is args[0], while setBadgeValue reads its index from args[1].
        final BadgeView badgeView = getBadgeView(getTabItemAt(args.getInt(0)));
        if (null != badgeView) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    badgeView.hide();
                }
            });
        }
        return pluginResult;
    }

    private PluginResult setBadgeValue(JSONArray args, String callerId) throws JSONException {
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
        // The value comes first and the tab index second; for example, ["3", 1] targets tab index
        // 1 with value "3". A non-numeric index throws JSONException to execute.
        final View button = getTabItemAt(args.getInt(1));
        if (null != button) {
            final String val = args.getString(0);
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
        return pluginResult;
    }
}
