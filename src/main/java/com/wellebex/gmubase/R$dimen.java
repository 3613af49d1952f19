package com.wellebex.gmubase;

/**
 * Dimension resource ids used by this module's code.
 */
public final class R$dimen {
  public static final int hlgb_activity_horizontal_margin=0x7f070014;
  public static final int hlgb_activity_vertical_margin=0x7f070069;
}
