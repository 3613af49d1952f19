package com.wellebex.hybrid.utils;

import android.text.TextUtils;

import com.wellebex.hybrid.manager.HybridApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Class: StringUtil
 * <p/>
 * @Description: 判断相等的工具类
 */
public class StringUtil {

    public static final Pattern SCHEMA_PATTERN = Pattern.compile("^\\w+://", Pattern.CASE_INSENSITIVE);

    public static boolean equals(String s1, String s2) {
        // Both null gives true and exactly one null gives false: when s1 is null, s2.equals(null)
        // is false.
        return s1 == null && s2 == null
                ? true
                : s1 != null
                ? s1.equals(s2)
                : s2.equals(s1);
    }

    /**h5css中的url地址变为相对路径时，转为绝对路径
     */
    public static String getAbsolutePath(String path){
        if(path != null) {
            // Strips all leading slashes, e.g. "//img/a.png" becomes "img/a.png", which is then
            // appended to the doc base.
            while(path.startsWith("/")) {
                path = path.substring(1);
            }
            if(!SCHEMA_PATTERN.matcher(path).find()) {
                path = HybridApplication.getInstance().getConfig().getDocBase() + path;
            }
        }
        return path;
    }

    public static boolean isNullOrEmpty(String src){
        // Whitespace-only strings count as non-empty.
        return src == null || "".equals(src);
    }
    
    /**
     * 将url转化为JSONObject
     */
    public static JSONObject urlToJSON(String url) {
        JSONObject jb = null;
        if (!TextUtils.isEmpty(url)) {
            String decodeUrl = null;
            try {
                // The whole URL is decoded first, so a percent-encoded args JSON arrives here as
                // plain text.
                decodeUrl = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(decodeUrl)) {
                decodeUrl = url;
            }
            if (decodeUrl.startsWith("hsopenpage://")) {
                String hsUrl = decodeUrl.trim();
                int end = hsUrl.indexOf("?args=");
                if (end == -1) {
                    if (hsUrl.length() == "hsopenpage://".length()) {
                        return jb;
                    }
                    end = hsUrl.length();
                }
                jb = new JSONObject();
                try {
                    jb.put("template", hsUrl.substring("hsopenpage://".length(),
                            end));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int beginIndex = end + "?args=".length();
                // At least two characters must follow "?args=", so "{}" qualifies. Invalid JSON
                // leaves args out but keeps template. When "?args=" is absent, beginIndex lies
                // past the end and this is skipped.
                if (hsUrl.length() > beginIndex + 1) {
                    try {
                        jb.put("args", new JSONObject(hsUrl
                                .substring(beginIndex)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return jb;
    }

}
