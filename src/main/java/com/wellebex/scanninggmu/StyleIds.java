package com.wellebex.scanninggmu;

/**
 * Four named integer constants with fixed literal values; nothing in this class computes or checks
 * them.
 */
public final class StyleIds {
    public static final int AppBaseTheme = 2131361921;
    public static final int AppTheme = 2131361922;
    public static final int hlgb_head_widget_title_button_style = 2131362110;
    public static final int popupAnimation = 2131362207;
}
