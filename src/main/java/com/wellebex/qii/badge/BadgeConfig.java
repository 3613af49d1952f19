/*
 * Serializable badge rule holding a path, a style name and a value. resolveStyle writes an empty
 * style back as STR and upper-cases the rest, so "dot" gives DOT.
 */
package com.wellebex.qii.badge;

import android.text.TextUtils;

import java.io.Serializable;

public class BadgeConfig implements Serializable {

    public String path;

    public String style;

    public String value;

    public BadgeStyle resolveStyle() {
        if (TextUtils.isEmpty(style)) {
            style = "STR";
        }
        // 兼容小写
        style = style.toUpperCase();
        // A name outside DOT, NUM and STR makes valueOf throw IllegalArgumentException.
        return BadgeStyle.valueOf(style);
    }
}
