package com.wellebex.gmubase;

/**
 * Layout resource ids used by this module's code.
 */
public final class R$layout {
  public static final int hlgb_activity_gmu=0x7f030023;
  public static final int hlgb_vw_footer=0x7f030024;
  public static final int hlgb_vw_header=0x7f030025;
  public static final int hlgb_vw_scroll_view_content=0x7f030026;
  public static final int hlgb_vw_xscrollview_layout=0x7f030027;
  public static final int hlgb_web_gmu=0x7f030028;
  public static final int hlgb_widget_page_header=0x7f030029;
}
