package com.wellebex.gmubase;

/**
 * View ids used by this module's layouts and code.
 */
public final class R$id {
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
