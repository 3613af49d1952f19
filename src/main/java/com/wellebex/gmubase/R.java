package com.wellebex.gmubase;

/**
 * A class supplies IDs of resources used in code of this module.
 */
public final class R {
  /**
   * Animation resource ids used by this module's code.
   */
  public static final class anim {
    public static final int hlgb_loading_animation=0x7f04000a;
    public static final int hlgb_slide_in_left=0x7f04000b;
    public static final int hlgb_slide_in_right=0x7f04000c;
    public static final int hlgb_slide_out_left=0x7f04000d;
    public static final int hlgb_slide_out_right=0x7f04000e;
  }

  /**
   * Color resource ids used by this module's code.
   */
  public static final class color {
    public static final int hlgb_solid_blue=0x7f0d003f;
    public static final int hlgb_solid_green=0x7f0d0040;
    public static final int hlgb_solid_red=0x7f0d0041;
    public static final int hlgb_solid_yellow=0x7f0d0042;
  }

  /**
   * Dimension resource ids used by this module's code.
   */
  public static final class dimen {
    public static final int hlgb_activity_horizontal_margin=0x7f070014;
    public static final int hlgb_activity_vertical_margin=0x7f070069;
  }

  /**
   * Drawable resource ids for title bar buttons, their selectors and the business icon.
   */
  public static final class drawable {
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

  /**
   * View ids used by this module's layouts and code.
   */
  public static final class id {
    public static final int action_settings=0x7f0e04d6;
    public static final int back_button=0x7f0e0153;
    public static final int content_layout=0x7f0e0148;
    public static final int content_list=0x7f0e0146;
    /**
     * Ids starting footer_ belong to the footer views; those starting header_ belong to the header
     * views.
     */
    public static final int footer_arrow=0x7f0e013f;
    public static final int footer_hint_text=0x7f0e013e;
    public static final int footer_layout=0x7f0e0149;
    public static final int footer_progressbar=0x7f0e013d;
    public static final int header_arrow=0x7f0e0145;
    public static final int header_content=0x7f0e0140;
    public static final int header_hint_text=0x7f0e0142;
    public static final int header_hint_time=0x7f0e0143;
    public static final int header_layout=0x7f0e0147;
    public static final int header_progressbar=0x7f0e0144;
    public static final int header_text_layout=0x7f0e0141;
    public static final int hlgb_hl_hybrid_tab_host=0x7f0e000c;
    public static final int left_btn_c=0x7f0e0152;
    public static final int more_button=0x7f0e0157;
    /**
     * Ids of the views that host the pdf view.
     */
    public static final int pdfjsRelativeLayout=0x7f0e014c;
    public static final int pdfjsView=0x7f0e014d;
    public static final int refresh_button=0x7f0e0154;
    public static final int right_btn_c=0x7f0e0155;
    public static final int search_button=0x7f0e010c;
    public static final int second_title=0x7f0e0150;
    public static final int second_title_container=0x7f0e014f;
    public static final int second_title_ex=0x7f0e0151;
    public static final int share_button=0x7f0e0156;
    public static final int title=0x7f0e00f0;
    public static final int titlelayout=0x7f0e014e;
    public static final int webgmu_content=0x7f0e014a;
    public static final int webgmu_scrollview=0x7f0e014b;
  }

  /**
   * Layout resource ids used by this module's code.
   */
  public static final class layout {
    public static final int hlgb_activity_gmu=0x7f030023;
    public static final int hlgb_vw_footer=0x7f030024;
    public static final int hlgb_vw_header=0x7f030025;
    public static final int hlgb_vw_scroll_view_content=0x7f030026;
    public static final int hlgb_vw_xscrollview_layout=0x7f030027;
    public static final int hlgb_web_gmu=0x7f030028;
    public static final int hlgb_widget_page_header=0x7f030029;
  }

  /**
   * Menu resource id used by this module's code.
   */
  public static final class menu {
    public static final int hlgb_menu_gmu=0x7f0f0000;
  }

  /**
   * String resource ids; all carry the hlgb_ prefix, which keeps them distinct when merged with
   * other modules' resources.
   */
  public static final class string {
    public static final int hlgb_action_settings=0x7f08003c;
    public static final int hlgb_app_name=0x7f08003d;
    public static final int hlgb_hello_world=0x7f08003e;
    public static final int hlgb_web_server_root=0x7f08003f;
    public static final int hlgb_web_server_root_img_address=0x7f080040;
    public static final int hlgb_web_server_root_resource_update=0x7f080041;
    public static final int hlgb_web_server_root_resource_update_part=0x7f080042;
  }

  /**
   * Style resource ids; AppBaseTheme and AppTheme lack the hlgb_ prefix.
   */
  public static final class style {
    public static final int AppBaseTheme=0x7f0a0081;
    public static final int AppTheme=0x7f0a0082;
    public static final int hlgb_head_widget_title_button_style=0x7f0a013e;
  }
}
