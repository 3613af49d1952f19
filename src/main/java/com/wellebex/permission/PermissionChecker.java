/*
 * Tells whether any of the given runtime permissions is currently denied to the app. It keeps only
 * the application context, not the context passed in.
 */
package com.wellebex.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检查类.
 * 基于应用上下文检查权限是否被拒绝
 */
public class PermissionChecker {
    private final Context appContext;

    public PermissionChecker(Context context) {
        this.appContext = context.getApplicationContext();
    }

    private boolean isDenied(String permission) {
        final int result = ContextCompat.checkSelfPermission(appContext, permission);
        return result == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Stops at the first denied permission. With no arguments the loop never runs and the result
     * is false.
     */
    public boolean anyDenied(String... permissions) {
        boolean anyDenied = false;
        for (String permission : permissions) {
            if (isDenied(permission)) {
                anyDenied = true;
                break;
            }
        }
        return anyDenied;
    }

}
