/*
 * Wraps one JSON configuration object whose top-level sections (style, config, inputParams,
 * navigationbar, menu, menus) are read by name. Typed getters take a section name and a key, go
 * through getByKey, and fall back to sentinels (false, NaN, Integer.MIN_VALUE, null) when the
 * section, key or type is absent. Style colors are either "#..." strings parsed by
 * Color.parseColor or "@name" references resolved against the "standard" block of the main config
 * held by GmuManager. Setters change the wrapped JSONObject in place, and parceling writes it out
 * as JSON text.
 */
package com.wellebex.gmubase.manager;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GmuConfig implements Parcelable {
    public static final Parcelable.Creator<GmuConfig> CREATOR = new GmuConfigCreator();
    private JSONObject mGmuConfig;

    public GmuConfig(JSONObject gmuConfig) {
        this.mGmuConfig = gmuConfig;
    }

    public static int getGmuStyleColorValue(JSONObject style, String key) {
        // Integer.MIN_VALUE marks "no color". Only JSONException is caught, so an unparsable color
        // string escapes as IllegalArgumentException from parseColor.
        int color = Integer.MIN_VALUE;
        if (style != null) {
            try {
                if (style.has(key)) {
                    String gmustyle = style.getString(key);
                    if (!TextUtils.isEmpty(gmustyle)) {
                        color = Color.parseColor(gmustyle);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    private int getMainStandardStyle(String item, int defval) {
        GmuConfig conf = GmuManager.getInstance().getMainGmuConfig();
        try {
            String color = conf.getStyle().optJSONObject("standard").optString(item);
            return TextUtils.isEmpty(color) ? defval : Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            return defval;
        }
    }

    public static HashMap<String, String> getNonGmuStyleParams(JSONObject style) {
        if (style == null) {
            return null;
        }
        try {
            Object nonGmuStyle = style.has("nongmustyle") ? style.get("nongmustyle") : null;
            // Returns only a HashMap stored as a raw object, which setNonGmuStyleParams does
            // through put; a "nongmustyle" value parsed from JSON text is a JSONObject and yields
            // null.
            return nonGmuStyle instanceof HashMap ? (HashMap) nonGmuStyle : null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getBoolValue(String root, String key) {
        boolean value = false;
        JSONObject jsonObj = getByKey(root);
        if (jsonObj != null && jsonObj.has(key)) {
            try {
                value = jsonObj.getBoolean(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return value;
            }
        }
        return value;
    }

    /**
     * getJSONObject throws both when the key is missing and when its value is not an object; both
     * cases quietly become null.
     */
    public JSONObject getByKey(String key) {
        if (this.mGmuConfig == null) {
            return null;
        }
        try {
            return this.mGmuConfig.getJSONObject(key);
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject getConfig() {
        return getByKey("config");
    }

    public double getDoubleValue(String root, String key) {
        // NaN marks a missing value, so callers must test with Double.isNaN, because NaN never
        // equals itself.
        double dValue = Double.NaN;
        JSONObject jsonObj = getByKey(root);
        if (jsonObj != null && jsonObj.has(key)) {
            try {
                dValue = jsonObj.getDouble(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return dValue;
            }
        }
        return dValue;
    }

    public JSONObject getInputParams() {
        return getByKey("inputParams");
    }

    public int getIntValue(String root, String key) {
        // Integer.MIN_VALUE marks a missing value, so a stored value equal to it reads as absent.
        int value = Integer.MIN_VALUE;
        JSONObject jsonObj = getByKey(root);
        if (jsonObj != null && jsonObj.has(key)) {
            try {
                value = jsonObj.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return value;
            }
        }
        return value;
    }

    public JSONObject getJsonValue(String basekey, String key) {
        JSONObject jsonObj = getByKey(basekey);
        if (jsonObj == null || !jsonObj.has(key)) {
            return null;
        }
        // optJSONObject gives null when the value exists but is not an object.
        return jsonObj.optJSONObject(key);
    }

    public JSONArray getMainMenus() {
        if (this.mGmuConfig == null) {
            return null;
        }
        try {
            // Top-level "menus" array, distinct from the "menu" object that getMenus returns.
            return this.mGmuConfig.getJSONArray("menus");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONObject getMenus() {
        return getByKey("menu");
    }

    public JSONObject getNavigationBar() {
        return getByKey("navigationbar");
    }

    public JSONObject getRawValue() {
        return this.mGmuConfig;
    }

    public String getStringValue(String root, String key) {
        String value = null;
        JSONObject jsonObj = getByKey(root);
        if (jsonObj != null && jsonObj.has(key)) {
            try {
                value = jsonObj.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return value;
            }
        }
        return value;
    }

    public JSONObject getStyle() {
        return getByKey("style");
    }

    public int getStyleColor(String item) {
        return getStyleColor(item, Integer.MIN_VALUE);
    }

    public int getStyleColor(String item, int defval) {
        // For example, style.item "#FF0000" parses to 0xFFFF0000, "@title" looks up standard.title
        // in the main config, and any other text returns defval.
        String color = getStringValue("style", item);
        if (!TextUtils.isEmpty(color)) {
            try {
                if (color.startsWith("#")) {
                    return Color.parseColor(color);
                } else if (color.startsWith("@")) {
                    // replace removes every "@" in the string, not only the leading one.
                    return getMainStandardStyle(color.replace("@", ""), defval);
                } else {
                    return defval;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return defval;
            }
        } else {
            return defval;
        }
    }

    /**
     * Two-level lookup style.key.item. If style.key is not an object, optJSONObject yields null
     * and the resulting NullPointerException is caught. Missing values and values without "#" or
     * "@" give Integer.MIN_VALUE.
     */
    public int getStyleColor(String key, String item) {
        try {
            JSONObject obj = getStyle();
            if (obj != null && obj.has(key)) {
                String color = obj.optJSONObject(key).optString(item);
                if (!TextUtils.isEmpty(color)) {
                    if (color.startsWith("#")) {
                        return Color.parseColor(color);
                    }
                    if (color.startsWith("@")) {
                        return getMainStandardStyle(color.replace("@", ""), Integer.MIN_VALUE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Integer.MIN_VALUE;
    }

    /**
     * True only when the section exists and contains the key.
     */
    public boolean hasValue(String root, String key) {
        JSONObject obj = getByKey(root);
        if (obj == null || !obj.has(key)) {
            return false;
        }
        JSONObject jsonObj = getByKey(root);
        return jsonObj != null && jsonObj.has(key);
    }

    /**
     * The map is stored as a raw object so getNonGmuStyleParams can return it as is. A missing
     * style section is created first.
     */
    public void setNonGmuStyleParams(HashMap<String, String> nonGmuStyle) {
        if (this.mGmuConfig != null) {
            try {
                JSONObject styleJsonObj = getByKey("style");
                if (styleJsonObj == null) {
                    JSONObject json = new JSONObject();
                    json.put("nongmustyle", nonGmuStyle);
                    this.mGmuConfig.put("style", json);
                } else {
                    styleJsonObj.put("nongmustyle", nonGmuStyle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when the section is missing; unlike setValue, it never creates it.
     */
    public void setStringValue(String section, String key, String value) {
        JSONObject obj = getByKey(section);
        if (obj != null) {
            try {
                obj.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces a whole top-level section, creating the root object first when none was given.
     */
    public void setValue(String key, JSONObject value) {
        if (this.mGmuConfig == null) {
            this.mGmuConfig = new JSONObject();
        }
        try {
            this.mGmuConfig.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null config is written as "{}", so the parcel always carries valid JSON text.
        if (this.mGmuConfig != null) {
            dest.writeString(this.mGmuConfig.toString());
        } else {
            dest.writeString("{}");
        }
    }
}
