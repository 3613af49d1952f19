package com.wellebex.gmubase;

/**
 * Menu resource id used by this module's code.
 */
public final class R$menu {
  public static final int hlgb_menu_gmu=0x7f0f0000;
}
