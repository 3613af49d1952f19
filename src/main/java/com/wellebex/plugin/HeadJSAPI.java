/*
 * Serves head.* bridge calls that change the hybrid page header: adding or removing a button,
 * setting the background colour and setting the title. Each call first reports success to
 * JavaScript through the plugin callback. It then reads its parameters and posts a task to the
 * main looper, so the header change runs on the UI thread. setPluginCallback must run before any
 * other method, since each one uses the callback at once; LightJSBridgePlugin does this on every
 * new instance.
 */
package com.wellebex.plugin;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.wellebex.gmubase.JSAPI.IPluginCallback;
import com.wellebex.gmubase.utils.ImageTool;
import com.wellebex.hybrid.manager.PageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadJSAPI {
    /**
     * Null until setPluginCallback is called.
     */
    private IPluginCallback mPluginCallback = null;

    public void addButton(JSONObject param) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("result", "success");
            // Success is reported before parsing, so a later exception sends a fail result after
            // the success one.
            mPluginCallback.sendSuccessInfoJavascript(jSONObject);
            if (param != null) {
                String title = "";
                if (param.has("title"))
                    title = param.getString("title");
                Bitmap icon = null;
                if (param.has("icon")) {
                    final String iconValue = param.getString("icon");
                    if (iconValue.startsWith("http:")
                            || iconValue.startsWith("https://")) {
                        icon = ImageTool.getImageFromUrl(iconValue);

                    } else if (iconValue.startsWith("base64://")) {
                        icon = ImageTool.base64ToBitmap(iconValue
                                .substring("base64://".length()));
                    } else {
                        icon = ImageTool.getImageFromGmuIconFolder(
                                PageManager.getInstance().getCurrentActivity(),
                                iconValue);
                    }
                }
                // A missing action is passed on as null, and a missing title as "".
                final String action = (!param.has("action")) ? null : param
                        .getString("action");
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new AddButtonTask(this, title, icon, action));
            } else {
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new AddButtonTask(this, "", null, null));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a failed icon load, ends here with error code 10000 and its
            // message.
            mPluginCallback.sendFailInfoJavascript(null, "10000",
                    e.getMessage());
        }
    }

    public void removeButton(JSONObject param) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("result", "success");
            mPluginCallback.sendSuccessInfoJavascript(jSONObject);
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new RemoveButtonTask(this));
        } catch (JSONException e) {
            e.printStackTrace();
            mPluginCallback.sendFailInfoJavascript(null, "10000",
                    e.getMessage());
        }
    }

    public void setBackgroundColor(JSONObject param) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("result", "success");
            mPluginCallback.sendSuccessInfoJavascript(jSONObject);
            // A null param or missing color key posts the task with a null colour.
            String color_value = null;
            if (param != null && param.has("color")) {
                color_value = param.getString("color");
            }
            final String color = color_value;
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new SetHeaderColorTask(this, color));
        } catch (JSONException e) {
            e.printStackTrace();
            mPluginCallback.sendFailInfoJavascript(null, "10000",
                    e.getMessage());
        }
    }

    public void setPluginCallback(IPluginCallback pluginCallback) {
        this.mPluginCallback = pluginCallback;
    }

    public void setTitle(JSONObject param) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("result", "success");
            mPluginCallback.sendSuccessInfoJavascript(jSONObject);
            // A null param or missing title key posts the task with a null title.
            String title_value = null;
            if (param != null && param.has("title")) {
                title_value = param.getString("title");
            }
            final String title = title_value;
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new SetHeaderTitleTask(this, title));
        } catch (JSONException e) {
            mPluginCallback.sendFailInfoJavascript(null, "10000",
                    e.getMessage());
        }
    }
}
