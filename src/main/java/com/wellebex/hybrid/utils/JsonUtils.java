/*
 * Gives typed lookups on org.json objects that catch failures and return a default instead of
 * throwing. A missing key, a value of the wrong type or a null object all fall back to the
 * default: most methods let the resulting exception be caught, while getJSON checks for nulls
 * directly. getColor builds on getStr and is the one lookup where a parsing error can escape.
 */
package com.wellebex.hybrid.utils;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClasseName: JsonUtils
 * <p/>
 * @Description: JSON数据工具类
 */
public class JsonUtils {

    // 返回json数组，空数组返回null
    public static JSONArray getArray(JSONObject json, String key)
    {
        JSONArray array = null;
        try
        {
            array = json.getJSONArray(key);
            // Empty arrays are turned into null, so callers only need to test one "no data" case.
            if (0 == array.length())
            {
                array = null;
            }
        }
        catch (Exception e)
        {
        }
        return array;
    }

    // 返回布尔值，默认为false（大多数为false,其它值则自行赋值)
    public static boolean getBoolean(JSONObject json, String key)
    {
        return getBoolean(json, key, false);
    }

    /**
     * 返回布尔值，defval默认为false
     */
    public static boolean getBoolean(JSONObject json, String key,
            boolean defval)
    {
        try
        {
            // getString coerces a stored boolean to "true" or "false". Any other text, such as
            // "TRUE", "1" or "yes", returns defval.
            String str = json.getString(key);
            if ("false".equals(str) || "true".equals(str))
            {
                return json.getBoolean(key);
            }
            else
            {
                return defval;
            }
        }
        catch (Exception e)
        {
            return defval;
        }

    }

    // 返回颜色，参数为16进制形式的颜色值
    public static int getColor(JSONObject json, String key)
    {
        // Uses -1 to mean "not found", but an opaque white "#FFFFFFFF" also parses to -1, so the
        // two cannot be told apart.
        int result = -1;
        String str = getStr(json, key);
        // Only the 9-character "#AARRGGBB" form is parsed, so "#RRGGBB" returns -1. A 9-character
        // string that is not a valid color makes Color.parseColor throw, and that exception is not
        // caught here.
        if (str.length() == 9)
        {
            result = Color.parseColor(str);
        }
        return result;
    }

    // 返回双精度数值
    public static double getDouble(JSONObject json, String key)
    {
        return getDouble(json, key, 0);
    }

    /**
     * 返回双精度数值,defval默认为0
     */
    public static double getDouble(JSONObject json, String key, double defval)
    {
        try
        {
            return json.getDouble(key);
        }
        catch (Exception e)
        {
            return defval;
        }
    }

    // 返回单精度数值
    public static float getFloat(JSONObject json, String key, float defval)
    {
        try
        {
            // Parses the string form, so both numeric values and numeric strings such as "1.5"
            // work. Non-numeric text gives defval.
            return Float.parseFloat(json.getString(key));
        }
        catch (Exception e)
        {
            return defval;
        }

    }

    // 返回整型数值
    public static int getInt(JSONObject json, String key)
    {
        return getInt(json, key, 0);
    }

    /**
     * 返回整型数值,defval默认为0
     */
    public static int getInt(JSONObject json, String key, int defval)
    {
        try
        {
            // org.json converts numbers and numeric strings and truncates fractions, so 3.9 or
            // "3.9" gives 3.
            return json.getInt(key);
        }
        catch (Exception e)
        {
            return defval;
        }
    }

    // 返回json对象
    public static JSONObject getJSON(JSONObject json, String key)
    {
        JSONObject JSON = null;
        try
        {
            // A null object or key returns null early instead of relying on the catch.
            if (null == json)
            {
                return JSON;
            }
            if (null == key)
            {
                return JSON;
            }

            JSON = json.getJSONObject(key);
        }
        catch (Exception e)
        {
        }
        return JSON;
    }

    // 返回长整型数值
    public static Long getLong(JSONObject json, String key)
    {
        return getLong(json, key, 0);
    }

    /**
     * 返回长整型数值,defval默认为0
     */
    public static Long getLong(JSONObject json, String key, long defval)
    {
        try
        {
            // The primitive result, or defval, is boxed, so this never returns null.
            return json.getLong(key);
        }
        catch (Exception e)
        {
            return defval;
        }
    }

    // 返回字符串，默认为''
    public static String getStr(JSONObject json, String key)
    {
        return getStr(json, key, "");
    }

    /**
     *
     * 返回字符串,defval默认为''
     */
    public static String getStr(JSONObject json, String key, String defval)
    {
        try
        {
            // Non-string values come back in their string form, and an absent key gives defval.
            return json.getString(key);
        }
        catch (Exception e)
        {
            return defval;
        }
    }

    // 将字符串转换成json数组
    public static JSONArray string2Array(String str)
    {
        JSONArray jsonArray = null;
        try
        {
            // Returns null when the text is null or not a valid JSON array.
            jsonArray = new JSONArray(str);
        }
        catch (Exception e)
        {

        }
        return jsonArray;
    }
}
