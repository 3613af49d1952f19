package com.wellebex.megmu;

/**
 * Drawable ids of this module, read from R like StringResIds.
 */
public final class DrawableResources {

    public static final int arrow_right = R.drawable.arrow_right;
    public static final int qii_check = R.drawable.qii_check;
}
