/*
 * Lists drawable resource IDs as compile-time int constants. Java copies such constants into every
 * class that uses them, so callers must be rebuilt when a value changes. Each value must match the
 * ID the app's built resources assign to that drawable, or a lookup by the number loads another
 * resource or fails.
 */
package com.wellebex.sharegmu;

public final class ResDrawable {

    public static final int action_sheet_button_rect = 0x7f020045;
    public static final int action_sheet_corners_bg = 0x7f020046;
    public static final int hlgb_gmu_business_icon = 0x7f02005c;
    public static final int hlgb_selector_title_back_btn = 0x7f02005d;
    public static final int hlgb_selector_title_refresh_btn = 0x7f02005e;
    public static final int hlgb_selector_title_search_btn = 0x7f02005f;
    public static final int hlgb_selector_title_share_btn = 0x7f020060;
    public static final int hlgb_title_back_button = 0x7f020061;
    public static final int hlgb_title_refresh_button = 0x7f020062;
    public static final int hlgb_title_refresh_button_gray = 0x7f020063;
    public static final int hlgb_title_search_button = 0x7f020064;
    public static final int hlgb_title_share_button = 0x7f020065;
    public static final int hlgb_top_back = 0x7f020066;
    public static final int qii_copy_icon = 0x7f020171;
    public static final int qii_dingding_icon = 0x7f020173;
    public static final int qii_more_icon = 0x7f020175;
    public static final int qii_qq_icon = 0x7f020179;
    public static final int qii_sina_weibo_icon = 0x7f020186;
    public static final int qii_weixin_friends_icon = 0x7f02018d;
    public static final int qii_weixin_iocn = 0x7f02018e;
}
