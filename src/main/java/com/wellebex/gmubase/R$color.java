package com.wellebex.gmubase;

/**
 * Color resource ids used by this module's code.
 */
public final class R$color {
  public static final int hlgb_solid_blue=0x7f0d003f;
  public static final int hlgb_solid_green=0x7f0d0040;
  public static final int hlgb_solid_red=0x7f0d0041;
  public static final int hlgb_solid_yellow=0x7f0d0042;
}
