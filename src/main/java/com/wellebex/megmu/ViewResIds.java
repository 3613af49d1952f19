/*
 * Gives each of fifteen view ids from this module's R class a static field of the same name, so
 * other code can refer to them through this class.
 */
package com.wellebex.megmu;

/**
 * View ids of this module's layouts, read from R like StringResIds.
 */
public final class ViewResIds {

    /**
     * Each field holds the same value as its R.id counterpart. Removing or renaming an id in a
     * layout breaks compilation here until the field is changed too.
     */
    public static final int lh_list = R.id.lh_list;
    public static final int img = R.id.img;
    public static final int img_arrow = R.id.img_arrow;
    public static final int text = R.id.text;
    public static final int list_divider = R.id.list_divider;
    public static final int app_version_tv = R.id.app_version_tv;
    public static final int versionNumbers = R.id.versionNumbers;
    public static final int FeedBackDescriptionTV = R.id.FeedBackDescriptionTV;
    public static final int copyrightInfoLayout = R.id.copyrightInfoLayout;
    public static final int contentLayout = R.id.contentLayout;
    public static final int disclaimer_tv = R.id.disclaimer_tv;
    public static final int description_tv = R.id.description_tv;
    public static final int level2_infotip = R.id.level2_infotip;
    public static final int buyButton = R.id.buyButton;
    public static final int continueButton = R.id.continueButton;
}
