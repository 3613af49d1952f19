package com.wellebex.gmubase;

/**
 * Animation resource ids used by this module's code.
 */
public final class R$anim {
  public static final int hlgb_loading_animation=0x7f04000a;
  public static final int hlgb_slide_in_left=0x7f04000b;
  public static final int hlgb_slide_in_right=0x7f04000c;
  public static final int hlgb_slide_out_left=0x7f04000d;
  public static final int hlgb_slide_out_right=0x7f04000e;
}
