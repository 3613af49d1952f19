package com.wellebex.megmu;

/**
 * Page animation ids of this module, read from R like StringResIds.
 */
public final class AnimResIds {

    public static final int hlgb_slide_in_right = R.anim.hlgb_slide_in_right;
    public static final int hlgb_slide_out_left = R.anim.hlgb_slide_out_left;
}
