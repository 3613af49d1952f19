/*
 * Cordova plugin that bridges calls from web pages to the native hybrid framework.
 * onOverrideUrlLoading turns a URL whose parsed parameters contain a template into a native page
 * open. execute dispatches an action name to HybridApplication (navigation, config, data sets,
 * encrypted values), to the tab bar, or to a reflective call of a public String-argument method on
 * the current activity or its container fragment. execute sends one PluginResult per call and
 * returns true, mapping failures to the JSON_EXCEPTION or ERROR status.
 */
package com.wellebex.hybrid.plugins;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.wellebex.hybrid.app.HybridBroadCast;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.utils.JsonUtils;
import com.wellebex.hybrid.utils.LogUtils;
import com.wellebex.hybrid.utils.ResUtil;
import com.wellebex.hybrid.utils.StringUtil;
import com.wellebex.hybrid.widget.TabBarGroup;

import java.lang.reflect.Method;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CorePlugin extends CordovaPlugin {

    @Override
    public boolean onOverrideUrlLoading(String url) {
        // Returning false lets the web view load the URL normally; only URLs whose parameters
        // include template are intercepted.
        boolean override = false;
        JSONObject options = StringUtil.urlToJSON(url);
        if (null != options) {
            String template = JsonUtils.getStr(options, "template");
            if (null != template) {
                JSONObject args = JsonUtils.getJSON(options, "args");
                HybridApplication.getInstance().openPage(template, args);
                override = true;
            }
        }
        return override;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        PluginResult pluginResult = null;
        callbackContext.getCallbackId();
        HybridApplication app = HybridApplication.getInstance();
        // status is the fallback. A branch that leaves pluginResult null gets a result built from
        // status at the end, so unknown or empty actions answer OK.
        PluginResult.Status status = PluginResult.Status.OK;
        try {
            if ("openPage".equals(action)) {
                String templateName = args.getString(0);
                JSONObject param = args.getJSONObject(1);
                app.openPage(templateName, param);
                // openPage answers with NO_RESULT rather than OK.
                status = PluginResult.Status.NO_RESULT;
            } else if ("overrideBackbutton".equals(action)) {
                if (null != webView) {
                    webView.bindButton(true);
                }
            } else if ("back".equals(action)) {
                Object p = null;
                // The optional first argument is passed on as a string, so a number 2 becomes "2".
                // With no arguments, back receives null.
                if (args.length() > 0) {
                    p = args.get(0);
                }
                app.back(null == p ? null : p.toString());
            } else if ("execMethod".equals(action)) {
                // execMethod and execMethodForResult share one helper and differ only in the
                // status passed. NO_RESULT discards the method's return value, while OK sends it
                // back.
                pluginResult = execMethodForResult(app, args, PluginResult.Status.NO_RESULT);
            } else if ("changeTheme".equals(action)) {

            } else if ("switchToTab".equals(action)) {
                final int index = args.getInt(0);
                final Activity activity = cordova.getActivity();
                // Runs on the UI thread. Pending fragment transactions are flushed first so that
                // views added by queued transactions exist before the lookup. The plugin result is
                // sent before this runs, so the caller is not told whether the switch happened.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.getFragmentManager().executePendingTransactions();
                        View view = activity.findViewById(ResUtil.getID(activity, "framework_tab_bar"));
                        // isInstance also rejects null, so a layout without the framework_tab_bar
                        // id does nothing.
                        if (TabBarGroup.class.isInstance(view)) {
                            ((TabBarGroup) view).setChecked(index);
                        }
                    }
                });
            } else if ("getThemes".equals(action)) {

            } else if ("getCurrentTheme".equals(action)) {

            } else if ("getEncryptValue".equals(action)) {
                String encryptKey = args.getString(0);
                String key = args.getString(1);
                // The call order differs from the argument array: args[0] is the encryption key
                // and args[1] is the lookup key.
                String result = app.getEncryptValue(key, encryptKey);
                pluginResult = new PluginResult(status, result);
            } else if ("saveEncryptValue".equals(action)) {
                String encryptKey = args.getString(0);
                String key = args.getString(1);
                String value = args.getString(2);
                String result = app.saveEncryptValue(key, value, encryptKey);
                pluginResult = new PluginResult(status, result);
            } else if ("setEncryptKey1".equals(action)) {
                String value = args.getString(0);
                app.setEncryptKey1(value);
                pluginResult = new PluginResult(status);
            } else if ("setEncryptKey2".equals(action)) {
                String value = args.getString(0);
                app.setEncryptKey2(value);
                pluginResult = new PluginResult(status);
            } else if ("readConfig".equals(action)) {
                String key = args.getString(0);
                String result = app.readConfig(key);
                pluginResult = new PluginResult(status, result);
            } else if ("writeConfig".equals(action)) {
                String key = args.getString(0);
                String value = args.getString(1);
                app.writeConfig(key, value);
                pluginResult = new PluginResult(status);
            } else if ("readDataSet".equals(action)) {
                String name = args.getString(0);
                String key = args.getString(1);
                // A null object returned by readDataSet becomes the text "null" rather than an
                // empty value.
                String result = String.valueOf(app.readDataSet(name, key));
                pluginResult = new PluginResult(status, result);
            } else if ("writeDataSet".equals(action)) {
                String name = args.getString(0);
                String key = args.getString(1);
                String value = args.getString(2);
                app.writeDataSet(name, key, value);
                pluginResult = new PluginResult(status);
            } else if ("execMethodForResult".equals(action)) {
                pluginResult = execMethodForResult(app, args, PluginResult.Status.OK);
            } else if ("sendHybridBroadcast".equals(action)) {
                pluginResult = sendHybridBroadcast(args);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            status = PluginResult.Status.JSON_EXCEPTION;
        } catch (Exception e) {
            e.printStackTrace();
            status = PluginResult.Status.ERROR;
        }
        if (null == pluginResult) {
            pluginResult = new PluginResult(status);
        }
        callbackContext.sendPluginResult(pluginResult);
        // Because true is returned even for unrecognised actions, Cordova never reports an action
        // as invalid.
        return true;
    }

    /**
     * The optional second argument is the broadcast payload; with only a name, null is sent. A
     * missing name or a non-object payload returns JSON_EXCEPTION instead of throwing to execute.
     */
    private PluginResult sendHybridBroadcast(JSONArray args) {
        HybridBroadCast broadCast = HybridBroadCast.getInstance();
        try {
            broadCast.sendHybridBroadcast(args.getString(0), args.length() > 1 ? args.getJSONObject(1) : null);
        } catch (JSONException e) {
            e.printStackTrace();
            return new PluginResult(PluginResult.Status.JSON_EXCEPTION);
        }
        return new PluginResult(PluginResult.Status.OK);
    }

    /**
     * Looks up a public one-String method by name on the current activity and, if none exists, on
     * the fragment found by the intent's container id extra (0 when absent), then invokes it with
     * args[1]. A failing invocation is only logged and leaves result null. With NO_RESULT the
     * return value is ignored. With OK, a null result gives ERROR and any other value is cast to
     * JSONObject; a non-JSONObject return throws ClassCastException, which execute turns into
     * ERROR.
     */
    private PluginResult execMethodForResult(HybridApplication app, JSONArray args, PluginResult.Status status) {
        PluginResult pluginResult;
        try {
            String methodName = args.getString(0);
            String json = args.getString(1);
            Object result = null;
            Activity activity = cordova.getActivity();
            Object call = activity;
            Method m = reflectMethod(call, methodName);
            // When the activity is null, reflectMethod returns null and the instanceof test fails,
            // so the fragment fallback is skipped.
            if (null == m && (call instanceof Activity)) {
                Intent intent = activity.getIntent();
                int fid = intent.getIntExtra("intent_key_fragment_container_id", 0);
                // If no fragment has that id, f is null, reflectMethod returns null and nothing is
                // invoked.
                Fragment f = activity.getFragmentManager().findFragmentById(fid);
                call = f;
                m = reflectMethod(call, methodName);
            }
            if (null != m) {
                try {
                    result = m.invoke(call, json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (status == PluginResult.Status.NO_RESULT) {
                pluginResult = new PluginResult(status);
            } else {
                pluginResult = null == result ? new PluginResult(PluginResult.Status.ERROR) : new PluginResult(status, (JSONObject) result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing argument answers with the requested status (OK or NO_RESULT) and no value,
            // not with JSON_EXCEPTION.
            pluginResult = new PluginResult(status);
        }
        return pluginResult;
    }

    /**
     * getMethod finds only public methods, inherited ones included, that take exactly one String.
     * Any lookup failure is logged at debug level and yields null.
     */
    private Method reflectMethod(Object call, String methodName) {
        Method m = null;
        if (null != methodName && null != call) {
            try {
                m = call.getClass().getMethod(methodName, String.class);
                if (null != m) {
                    m.setAccessible(true);
                }
            } catch (Exception e) {
                LogUtils.d(CorePlugin.class.getName(), String.format(" method '%s' not found in %s.", methodName, call.getClass().getName()));
            }
        }
        return m;
    }

    /**
     * Returns true for seven of the actions execute handles. switchToTab, the encrypt actions,
     * execMethodForResult and sendHybridBroadcast are not among them.
     */
    public boolean isSynch(String action) {
        return "execMethod".equals(action) || "openPage".equals(action) || "back".equals(action) ||
                "readConfig".equals(action) || "readDataSet".equals(action) ||
                "writeConfig".equals(action) || "writeDataSet".equals(action);
    }
}
