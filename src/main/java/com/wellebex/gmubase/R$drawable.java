package com.wellebex.gmubase;

/**
 * Drawable resource ids for title bar buttons, their selectors and the business icon.
 */
public final class R$drawable {
  public static final int hlgb_gmu_business_icon=0x7f02005c;
  public static final int hlgb_selector_title_back_btn=0x7f02005d;
  public static final int hlgb_selector_title_refresh_btn=0x7f02005e;
  public static final int hlgb_selector_title_search_btn=0x7f02005f;
  public static final int hlgb_selector_title_share_btn=0x7f020060;
  public static final int hlgb_title_back_button=0x7f020061;
  public static final int hlgb_title_refresh_button=0x7f020062;
  public static final int hlgb_title_refresh_button_gray=0x7f020063;
  public static final int hlgb_title_search_button=0x7f020064;
  public static final int hlgb_title_share_button=0x7f020065;
  public static final int hlgb_top_back=0x7f020066;
}
