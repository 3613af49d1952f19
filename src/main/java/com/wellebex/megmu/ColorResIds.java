/*
 * Exposes five color ids from this module's R class as static int fields of the same names, for
 * code that refers to them through this class.
 */
package com.wellebex.megmu;

/**
 * Color ids of this module, read from R like StringResIds.
 */
public final class ColorResIds {

    public static final int white = R.color.white;
    public static final int qii_listview_item_font_color = R.color.qii_listview_item_font_color;
    public static final int qii_app_accordion_background = R.color.qii_app_accordion_background;
    public static final int qii_quote_nomal_text_color = R.color.qii_quote_nomal_text_color;
    public static final int qii_list_cache_color_hint = R.color.qii_list_cache_color_hint;
}
