/*
 * Helpers that build a pressed/normal colour StateListDrawable and read the app's version name
 * through the HybridApplication context.
 */
package com.wellebex.megmu.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import com.wellebex.hybrid.manager.HybridApplication;

public class DrawableUtils {
    /**
     * StateListDrawable uses the first state set that matches, so pressed+enabled must come first
     * and the empty set last as the catch-all. For example, a pressed but disabled view falls
     * through to the empty set and shows normalColor.
     */
    public static StateListDrawable createStateDrawable(int normalColor, int pressedColor)
    {
        StateListDrawable drawable = new StateListDrawable();
        ColorDrawable pressedColorDrawable = new ColorDrawable(pressedColor);
        ColorDrawable normalColorDrawable = new ColorDrawable(normalColor);
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedColorDrawable);
        drawable.addState(new int[]{android.R.attr.state_enabled}, normalColorDrawable);
        drawable.addState(new int[]{}, normalColorDrawable);

        return drawable;
    }

    public static String getAppVersionName()
    {
        String versionName = "";

        // On any exception the trace is printed and the initial value is returned. A successful
        // lookup returns pi.versionName as is.
        try {
            Context ctx = HybridApplication.getInstance().getContext();
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e){
            e.printStackTrace();
        }

        return versionName;
    }

}
