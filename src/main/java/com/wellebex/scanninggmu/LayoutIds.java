/*
 * Named integer constants with fixed literal values; nothing here computes or checks them, and
 * every value in the class is distinct.
 */
package com.wellebex.scanninggmu;

public final class LayoutIds {
    public static final int can_delete_refresh_listview_footer = 2130903071;
    public static final int can_delete_refresh_listview_header = 2130903072;
    public static final int hlgb_activity_gmu = 2130903075;
    public static final int hlgb_vw_footer = 2130903076;
    public static final int hlgb_vw_header = 2130903077;
    public static final int hlgb_vw_scroll_view_content = 2130903078;
    public static final int hlgb_vw_xscrollview_layout = 2130903079;
    public static final int hlgb_web_gmu = 2130903080;
    public static final int hlgb_widget_page_header = 2130903081;
    public static final int qr_code_result_activity = 2130903240;
    public static final int scanning_gmu_activity = 2130903242;
    public static final int scanninggmu_qr_code_confirm_dlg = 2130903243;
    public static final int scanninggmu_qr_code_index_activity = 2130903244;
    public static final int scanninggmu_result_item = 2130903245;
    public static final int scanninggum_qrcode_lv_item = 2130903246;
    /**
     * Declared last but not highest: its value falls between qr_code_result_activity and
     * scanning_gmu_activity, so declaration order is not numeric order.
     */
    public static final int scananalyze_result = 2130903241;
}
