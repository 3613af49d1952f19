/*
 * Maps string resource names to their ids by copying each R.string field of the same name into a
 * public static final int. The class holds no other state and declares no methods. Each field is
 * set once, when the class is initialised.
 */
package com.wellebex.megmu;

public final class StringResIds {

    /**
     * Field names match the resource names exactly, including spellings such as keybord, Lable and
     * splite, because each initialiser refers to R.string by that same name. Renaming a field here
     * leaves the resource and its R.string name unchanged.
     */
    public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
    public static final int abc_action_bar_home_description_format = R.string.abc_action_bar_home_description_format;
    public static final int abc_action_bar_home_subtitle_description_format = R.string.abc_action_bar_home_subtitle_description_format;
    public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
    public static final int abc_action_mode_done = R.string.abc_action_mode_done;
    public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
    public static final int abc_capital_off = R.string.abc_capital_off;
    public static final int abc_capital_on = R.string.abc_capital_on;
    public static final int abc_search_hint = R.string.abc_search_hint;
    public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
    public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
    public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
    public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
    public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
    public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
    public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
    public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
    /**
     * app_name, hlgb_app_name and hlqb_app_name are three separate R.string entries, so each has
     * its own id even if their texts are equal.
     */
    public static final int app_name = R.string.app_name;
    public static final int common_pic_description = R.string.common_pic_description;
    public static final int hlgb_action_settings = R.string.hlgb_action_settings;
    public static final int hlgb_app_name = R.string.hlgb_app_name;
    public static final int hlgb_hello_world = R.string.hlgb_hello_world;
    public static final int hlgb_web_server_root = R.string.hlgb_web_server_root;
    public static final int hlgb_web_server_root_img_address = R.string.hlgb_web_server_root_img_address;
    public static final int hlgb_web_server_root_resource_update = R.string.hlgb_web_server_root_resource_update;
    public static final int hlgb_web_server_root_resource_update_part = R.string.hlgb_web_server_root_resource_update_part;
    public static final int hlkb_keyboard_delete_bigspace = R.string.hlkb_keyboard_delete_bigspace;
    public static final int hlkb_keyboard_eng_123 = R.string.hlkb_keyboard_eng_123;
    /**
     * The fields run in alphabetical order, so the keyboard digits come as num_0, num_000,
     * num_002, num_1 and so on. Code that walks these fields in declaration order must not assume
     * a field's position matches its digit.
     */
    public static final int hlkb_keyboard_num_0 = R.string.hlkb_keyboard_num_0;
    public static final int hlkb_keyboard_num_000 = R.string.hlkb_keyboard_num_000;
    public static final int hlkb_keyboard_num_002 = R.string.hlkb_keyboard_num_002;
    public static final int hlkb_keyboard_num_1 = R.string.hlkb_keyboard_num_1;
    public static final int hlkb_keyboard_num_2 = R.string.hlkb_keyboard_num_2;
    public static final int hlkb_keyboard_num_3 = R.string.hlkb_keyboard_num_3;
    public static final int hlkb_keyboard_num_300 = R.string.hlkb_keyboard_num_300;
    public static final int hlkb_keyboard_num_4 = R.string.hlkb_keyboard_num_4;
    public static final int hlkb_keyboard_num_5 = R.string.hlkb_keyboard_num_5;
    public static final int hlkb_keyboard_num_6 = R.string.hlkb_keyboard_num_6;
    public static final int hlkb_keyboard_num_600 = R.string.hlkb_keyboard_num_600;
    public static final int hlkb_keyboard_num_601 = R.string.hlkb_keyboard_num_601;
    public static final int hlkb_keyboard_num_7 = R.string.hlkb_keyboard_num_7;
    public static final int hlkb_keyboard_num_8 = R.string.hlkb_keyboard_num_8;
    public static final int hlkb_keyboard_num_9 = R.string.hlkb_keyboard_num_9;
    public static final int hlkb_keyboard_num_abc = R.string.hlkb_keyboard_num_abc;
    public static final int hlkb_keyboard_num_clear = R.string.hlkb_keyboard_num_clear;
    public static final int hlkb_keyboard_num_hide = R.string.hlkb_keyboard_num_hide;
    public static final int hlkb_keybord_delete = R.string.hlkb_keybord_delete;
    public static final int hlkb_keybord_eng_enter = R.string.hlkb_keybord_eng_enter;
    public static final int hlkb_keybord_num_enter = R.string.hlkb_keybord_num_enter;
    public static final int hlqb_LoadingData = R.string.hlqb_LoadingData;
    public static final int hlqb_PullDownTurnPage = R.string.hlqb_PullDownTurnPage;
    public static final int hlqb_PullUpTurnPage = R.string.hlqb_PullUpTurnPage;
    public static final int hlqb_ReleaseDownTurnPage = R.string.hlqb_ReleaseDownTurnPage;
    public static final int hlqb_ReleaseUpTurnPage = R.string.hlqb_ReleaseUpTurnPage;
    public static final int hlqb_app_name = R.string.hlqb_app_name;
    public static final int hlqb_common_description = R.string.hlqb_common_description;
    public static final int hlqb_common_refresh_splite_page_lv_next_pulls_fresh_clew = R.string.hlqb_common_refresh_splite_page_lv_next_pulls_fresh_clew;
    public static final int hlqb_common_refresh_splite_page_lv_previous_time_fresh_clew = R.string.hlqb_common_refresh_splite_page_lv_previous_time_fresh_clew;
    public static final int hlqb_empty = R.string.hlqb_empty;
    public static final int hlqb_info_server_path_news = R.string.hlqb_info_server_path_news;
    public static final int hlqb_info_server_path_query = R.string.hlqb_info_server_path_query;
    public static final int hlqb_info_server_path_version3 = R.string.hlqb_info_server_path_version3;
    public static final int hlqb_qii_apk_download_url = R.string.hlqb_qii_apk_download_url;
    public static final int hlqb_qii_msg_loadding = R.string.hlqb_qii_msg_loadding;
    public static final int hlqb_qii_quote_price_null = R.string.hlqb_qii_quote_price_null;
    public static final int hlqb_qii_recommend_product_default_content = R.string.hlqb_qii_recommend_product_default_content;
    public static final int hlqb_quote_financial_future_stock_index_name = R.string.hlqb_quote_financial_future_stock_index_name;
    public static final int hlsdb_CommonLoadingMoreDataLable = R.string.hlsdb_CommonLoadingMoreDataLable;
    public static final int hlsdb_CommonLoadingMoreLable = R.string.hlsdb_CommonLoadingMoreLable;
    public static final int hlsdb_CommonLoadingNoMoreDataLable = R.string.hlsdb_CommonLoadingNoMoreDataLable;
    public static final int hlsdb_CommonLoadingRequestNoDataLable = R.string.hlsdb_CommonLoadingRequestNoDataLable;
    public static final int hlsdb_CommonLondingMoreRequestDataLable = R.string.hlsdb_CommonLondingMoreRequestDataLable;
    public static final int hlsdb_Level2_process_btn = R.string.hlsdb_Level2_process_btn;
    public static final int hlsdb_Level2_process_info = R.string.hlsdb_Level2_process_info;
    public static final int hlsdb_assets_liability_lable = R.string.hlsdb_assets_liability_lable;
    public static final int hlsdb_basic_eps_lable = R.string.hlsdb_basic_eps_lable;
    /**
     * In the same alphabetical order bid10 comes before bid1. Walking the fields in order
     * therefore gives levels 10, 1, 2 … 9, not 1 to 10.
     */
    public static final int hlsdb_bid10_label = R.string.hlsdb_bid10_label;
    public static final int hlsdb_bid1_label = R.string.hlsdb_bid1_label;
    public static final int hlsdb_bid2_label = R.string.hlsdb_bid2_label;
    public static final int hlsdb_bid3_label = R.string.hlsdb_bid3_label;
    public static final int hlsdb_bid4_label = R.string.hlsdb_bid4_label;
    public static final int hlsdb_bid5_label = R.string.hlsdb_bid5_label;
    public static final int hlsdb_bid6_label = R.string.hlsdb_bid6_label;
    public static final int hlsdb_bid7_label = R.string.hlsdb_bid7_label;
    public static final int hlsdb_bid8_label = R.string.hlsdb_bid8_label;
    public static final int hlsdb_bid9_label = R.string.hlsdb_bid9_label;
    public static final int hlsdb_bsi_my_double = R.string.hlsdb_bsi_my_double;
    public static final int hlsdb_business_income_Lable = R.string.hlsdb_business_income_Lable;
    public static final int hlsdb_capital_stock_Lable = R.string.hlsdb_capital_stock_Lable;
    public static final int hlsdb_capital_stock_circulation_a_Lable = R.string.hlsdb_capital_stock_circulation_a_Lable;
    public static final int hlsdb_capital_stock_circulation_a_radio_Lable = R.string.hlsdb_capital_stock_circulation_a_radio_Lable;
    public static final int hlsdb_capital_stock_total_Lable = R.string.hlsdb_capital_stock_total_Lable;
    public static final int hlsdb_company_industry_Lable = R.string.hlsdb_company_industry_Lable;
    public static final int hlsdb_company_intruduce_Lable = R.string.hlsdb_company_intruduce_Lable;
    public static final int hlsdb_company_name_Lable = R.string.hlsdb_company_name_Lable;
    public static final int hlsdb_company_profile_Lable = R.string.hlsdb_company_profile_Lable;
    public static final int hlsdb_company_work_address_Lable = R.string.hlsdb_company_work_address_Lable;
    public static final int hlsdb_eps_lable = R.string.hlsdb_eps_lable;
    public static final int hlsdb_hold_sum_lable = R.string.hlsdb_hold_sum_lable;
    public static final int hlsdb_home_quote = R.string.hlsdb_home_quote;
    public static final int hlsdb_is_insti_lable = R.string.hlsdb_is_insti_lable;
    public static final int hlsdb_level2_buy_already = R.string.hlsdb_level2_buy_already;
    public static final int hlsdb_level2_tel_number = R.string.hlsdb_level2_tel_number;
    public static final int hlsdb_middle_report_2014_Lable = R.string.hlsdb_middle_report_2014_Lable;
    public static final int hlsdb_mt_qii_news = R.string.hlsdb_mt_qii_news;
    public static final int hlsdb_mt_qii_notice = R.string.hlsdb_mt_qii_notice;
    public static final int hlsdb_mt_qii_quote = R.string.hlsdb_mt_qii_quote;
    public static final int hlsdb_naps_lable = R.string.hlsdb_naps_lable;
    /**
     * The offer labels follow the same order as the bid labels: offer10 first, then offer1 to
     * offer9.
     */
    public static final int hlsdb_offer10_label = R.string.hlsdb_offer10_label;
    public static final int hlsdb_offer1_label = R.string.hlsdb_offer1_label;
    public static final int hlsdb_offer2_label = R.string.hlsdb_offer2_label;
    public static final int hlsdb_offer3_label = R.string.hlsdb_offer3_label;
    public static final int hlsdb_offer4_label = R.string.hlsdb_offer4_label;
    public static final int hlsdb_offer5_label = R.string.hlsdb_offer5_label;
    public static final int hlsdb_offer6_label = R.string.hlsdb_offer6_label;
    public static final int hlsdb_offer7_label = R.string.hlsdb_offer7_label;
    public static final int hlsdb_offer8_label = R.string.hlsdb_offer8_label;
    public static final int hlsdb_offer9_label = R.string.hlsdb_offer9_label;
    public static final int hlsdb_pct_of_total_shares_lable = R.string.hlsdb_pct_of_total_shares_lable;
    public static final int hlsdb_sh_list_lable = R.string.hlsdb_sh_list_lable;
    public static final int hlsdb_share_holder_Lable = R.string.hlsdb_share_holder_Lable;
    public static final int hlsdb_share_holder_average_number_Lable = R.string.hlsdb_share_holder_average_number_Lable;
    public static final int hlsdb_share_holder_first_Lable = R.string.hlsdb_share_holder_first_Lable;
    public static final int hlsdb_share_holder_first_radio_Lable = R.string.hlsdb_share_holder_first_radio_Lable;
    public static final int hlsdb_share_holder_number_Lable = R.string.hlsdb_share_holder_number_Lable;
    public static final int hlsdb_share_holder_orgination_radio_Lable = R.string.hlsdb_share_holder_orgination_radio_Lable;
    public static final int hlsdb_stock_info_finals = R.string.hlsdb_stock_info_finals;
    public static final int hlsdb_stock_info_means = R.string.hlsdb_stock_info_means;
    public static final int hlsdb_ten_share_holder_lable = R.string.hlsdb_ten_share_holder_lable;
    public static final int hlsdb_total_assets_lable = R.string.hlsdb_total_assets_lable;
    public static final int hlsdb_total_current_assets_lable = R.string.hlsdb_total_current_assets_lable;
    public static final int hlsdb_total_current_liability_lable = R.string.hlsdb_total_current_liability_lable;
    public static final int hlsdb_total_liability_lable = R.string.hlsdb_total_liability_lable;
    public static final int hlsdb_total_non_current_assets_lable = R.string.hlsdb_total_non_current_assets_lable;
    public static final int hlsdb_total_oper_revenueps_lable = R.string.hlsdb_total_oper_revenueps_lable;
    public static final int hlsdb_total_shareholder_equity_lable = R.string.hlsdb_total_shareholder_equity_lable;
    /**
     * The hlsdlg fields repeat the hlsdb suffixes but name their own resources, so they have their
     * own ids. Changing the text behind one set does not change the other.
     */
    public static final int hlsdlg_Level2_process_btn = R.string.hlsdlg_Level2_process_btn;
    public static final int hlsdlg_Level2_process_info = R.string.hlsdlg_Level2_process_info;
    public static final int hlsdlg_bid10_label = R.string.hlsdlg_bid10_label;
    public static final int hlsdlg_bid1_label = R.string.hlsdlg_bid1_label;
    public static final int hlsdlg_bid2_label = R.string.hlsdlg_bid2_label;
    public static final int hlsdlg_bid3_label = R.string.hlsdlg_bid3_label;
    public static final int hlsdlg_bid4_label = R.string.hlsdlg_bid4_label;
    public static final int hlsdlg_bid5_label = R.string.hlsdlg_bid5_label;
    public static final int hlsdlg_bid6_label = R.string.hlsdlg_bid6_label;
    public static final int hlsdlg_bid7_label = R.string.hlsdlg_bid7_label;
    public static final int hlsdlg_bid8_label = R.string.hlsdlg_bid8_label;
    public static final int hlsdlg_bid9_label = R.string.hlsdlg_bid9_label;
    public static final int hlsdlg_level2_buy_already = R.string.hlsdlg_level2_buy_already;
    public static final int hlsdlg_level2_tel_number = R.string.hlsdlg_level2_tel_number;
    public static final int hlsdlg_offer10_label = R.string.hlsdlg_offer10_label;
    public static final int hlsdlg_offer1_label = R.string.hlsdlg_offer1_label;
    public static final int hlsdlg_offer2_label = R.string.hlsdlg_offer2_label;
    public static final int hlsdlg_offer3_label = R.string.hlsdlg_offer3_label;
    public static final int hlsdlg_offer4_label = R.string.hlsdlg_offer4_label;
    public static final int hlsdlg_offer5_label = R.string.hlsdlg_offer5_label;
    public static final int hlsdlg_offer6_label = R.string.hlsdlg_offer6_label;
    public static final int hlsdlg_offer7_label = R.string.hlsdlg_offer7_label;
    public static final int hlsdlg_offer8_label = R.string.hlsdlg_offer8_label;
    public static final int hlsdlg_offer9_label = R.string.hlsdlg_offer9_label;
    /**
     * This id has the extra qii_ segment, so its name does not mirror hlsdb_bsi_my_double exactly.
     */
    public static final int hlsdlg_qii_bsi_my_double = R.string.hlsdlg_qii_bsi_my_double;
    public static final int qii_copy_right_txt = R.string.qii_copy_right_txt;
    public static final int qii_copy_right_versionNumber = R.string.qii_copy_right_versionNumber;
    /**
     * ParamsSettingFragment uses this id and the WIFI one below as the summaries of its two
     * refresh-time list preferences.
     */
    public static final int qii_setting_quote_setting_GSM = R.string.qii_setting_quote_setting_GSM;
    public static final int qii_setting_quote_setting_WIFI = R.string.qii_setting_quote_setting_WIFI;
    /**
     * A string resource with no line here can be reached only through R.string directly.
     */
    public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
}
