/*
 * Looks up Android resource ids by name and type, returning 0 when an argument is missing or no
 * resource matches. It tries the Java package of the context's class first, then the application
 * package name.
 */
package com.wellebex.hybrid.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

/**
 * 获取资源工具
 */
public class ResUtil {
    // 获取id
    public static int getID(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getResourceId(Context context, String name, String type) {
        int id = 0;
        if (context == null || TextUtils.isEmpty(name)
                || TextUtils.isEmpty(type)) {
            return id;
        }
        Resources res = context.getResources();
        id = res.getIdentifier(name, type,
                context.getClass().getPackage().getName());
        if (id == 0) {
            // The context class may live in a package other than the application id, so the app
            // package is tried as a fallback.
            id = res.getIdentifier(name, type, context.getPackageName());
        }
        return id;
    }
}
