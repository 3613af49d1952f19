/*
 * Exposes five layout ids from this module's R class as same-named static fields. Renaming a
 * layout means renaming its field here, or this class stops compiling.
 */
package com.wellebex.megmu;

/**
 * Layout ids of this module, read from R like StringResIds.
 */
public final class LayoutResIds {

    public static final int fragment_navigation_menu = R.layout.fragment_navigation_menu;
    public static final int qii_setting_simple_list_item = R.layout.qii_setting_simple_list_item;
    public static final int activity_qii_other_copy_right = R.layout.activity_qii_other_copy_right;
    public static final int activity_qii_other_copy_right_button_gmu = R.layout.activity_qii_other_copy_right_button_gmu;
    public static final int qii_level2_infotip = R.layout.qii_level2_infotip;
}
