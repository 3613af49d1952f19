package com.wellebex.gmubase;

/**
 * Style resource ids; AppBaseTheme and AppTheme lack the hlgb_ prefix.
 */
public final class R$style {
  public static final int AppBaseTheme=0x7f0a0081;
  public static final int AppTheme=0x7f0a0082;
  public static final int hlgb_head_widget_title_button_style=0x7f0a013e;
}
