package com.wellebex.qii.util;

import android.content.Context;

/**
 * @Description : 字号换算
 */
public class TextSizeUtil {

    /**
     * sp to pixels with the font scale, rounded to the nearest pixel: 14sp at scaled density 3
     * gives 42.
     */
    public static int sp2px(Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
