/*
 * Builds a JSONObject by pairing name[i] with value[i]. Extra values are ignored, and any
 * exception yields null; for example, names {"a","b"} with values {"1"} overrun the value array
 * and return null.
 */
package com.wellebex.webgmu;

import org.json.JSONObject;

public class JsonHelper {

    public static JSONObject toJsonObject(String[] name, String[] value) {
        try {
            JSONObject result = new JSONObject();
            for (int i = 0; i < name.length; i++) {
                result.put(name[i], value[i]);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
