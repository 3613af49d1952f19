/*
 * Named integer constants with fixed literal values, nothing computed. Many cluster in contiguous
 * numeric runs that match their name groups, so a new neighbour cannot reuse a nearby number
 * without checking every run.
 */
package com.wellebex.scanninggmu;

public final class ResourceIds {
    /**
     * The seven CanDeleteRefresh footer and header constants take the consecutive values
     * 2131624238 to 2131624244, footer first, though they are declared alphabetically.
     */
    public static final int CanDeleteRefreshFooterLableTv = 2131624240;
    public static final int CanDeleteRefreshFooterProgressBar = 2131624239;
    public static final int CanDeleteRefreshFooterRl = 2131624238;
    public static final int CanDeleteRefreshHeaderArrowIv = 2131624243;
    public static final int CanDeleteRefreshHeaderLableTv = 2131624242;
    public static final int CanDeleteRefreshHeaderProgressBar = 2131624244;
    public static final int CanDeleteRefreshHeaderRl = 2131624241;
    /**
     * The swipe item, its trash parts, QiiCommonInteractItem and OrCodeTv run from 2131625169 to
     * 2131625173.
     */
    public static final int CanDeleteRefreshLvSwipeItem = 2131625169;
    public static final int CanDeleteRefreshLvSwipeItemTrashIv = 2131625171;
    public static final int CanDeleteRefreshLvSwipeItemTrashLL = 2131625170;
    public static final int OrCodeTv = 2131625173;
    public static final int QiiCommonInteractItem = 2131625172;
    public static final int ScaningMainLL = 2131625168;
    /**
     * Scan display, analyze, extra-info and qii_qr_code constants, plus ScaningMainLL and
     * action_settings, fill the range 2131625147 to 2131625174.
     */
    public static final int ScanBarCodeShowTV02 = 2131625147;
    public static final int action_settings = 2131625174;
    public static final int analyzeCode = 2131625151;
    public static final int analyzeHideButton = 2131625161;
    /**
     * auto_focus, the decode and encode constants and hlgb_hl_hybrid_tab_host form one run from
     * 2131623940 to 2131623948.
     */
    public static final int auto_focus = 2131623940;
    public static final int back_button = 2131624275;
    /**
     * bottom, left, right and top take 2131624156 to 2131624159, followed by lay_down and pull_out
     * at 2131624160 and 2131624161.
     */
    public static final int bottom = 2131624156;
    public static final int codeAnalyzeLayout = 2131625153;
    public static final int codeProvider = 2131625154;
    public static final int content_layout = 2131624264;
    public static final int content_list = 2131624262;
    public static final int decode = 2131623941;
    public static final int decode_failed = 2131623942;
    public static final int decode_local_failed = 2131623943;
    public static final int decode_succeeded = 2131623944;
    public static final int decode_withoutrec = 2131623945;
    public static final int empty = 2131624396;
    public static final int encode_failed = 2131623946;
    public static final int encode_succeeded = 2131623947;
    public static final int extraContainer = 2131625160;
    public static final int extraContainerScrollView = 2131625159;
    public static final int extraContainerScrollViewtopLine = 2131625158;
    public static final int extraInfo = 2131625157;
    public static final int extraInfoLayout = 2131625156;
    /**
     * Footer, header, list, web, pdfjs, title and title-bar button constants together span
     * 2131624253 to 2131624279.
     */
    public static final int footer_arrow = 2131624255;
    public static final int footer_hint_text = 2131624254;
    public static final int footer_layout = 2131624265;
    public static final int footer_progressbar = 2131624253;
    public static final int header_arrow = 2131624261;
    public static final int header_content = 2131624256;
    public static final int header_hint_text = 2131624258;
    public static final int header_hint_time = 2131624259;
    public static final int header_layout = 2131624263;
    public static final int header_progressbar = 2131624260;
    public static final int header_text_layout = 2131624257;
    public static final int hlgb_hl_hybrid_tab_host = 2131623948;
    /**
     * key and value are adjacent, 2131624889 and 2131624890.
     */
    public static final int key = 2131624889;
    public static final int launch_product_query = 2131624110;
    public static final int lay_down = 2131624160;
    public static final int left = 2131624157;
    public static final int left_btn_c = 2131624274;
    public static final int more_button = 2131624279;
    public static final int noteInfo = 2131625149;
    public static final int path = 2131625155;
    public static final int pdfjsRelativeLayout = 2131624268;
    public static final int pdfjsView = 2131624269;
    public static final int pull_out = 2131624161;
    public static final int qii_qr_code_add_link = 2131625152;
    public static final int qii_qr_code_cancel = 2131625167;
    public static final int qii_qr_code_input = 2131625165;
    public static final int qii_qr_code_label = 2131625148;
    public static final int qii_qr_code_open_link = 2131625150;
    public static final int qii_qr_code_save = 2131625166;
    public static final int quit = 2131624124;
    public static final int refresh_button = 2131624276;
    public static final int refresh_list = 2131624967;
    public static final int restart_preview = 2131624125;
    public static final int return_scan_result = 2131624126;
    public static final int right = 2131624158;
    public static final int right_btn_c = 2131624277;
    public static final int scanninggmu_preview_view = 2131625162;
    public static final int scanninggmu_txtResult = 2131625164;
    public static final int scanninggmu_viewfinder_view = 2131625163;
    public static final int search_book_contents_failed = 2131624127;
    public static final int search_book_contents_succeeded = 2131624128;
    public static final int search_button = 2131624204;
    public static final int second_title = 2131624272;
    public static final int second_title_container = 2131624271;
    public static final int second_title_ex = 2131624273;
    public static final int share_button = 2131624278;
    public static final int title = 2131624176;
    public static final int titlelayout = 2131624270;
    public static final int top = 2131624159;
    public static final int value = 2131624890;
    public static final int webgmu_content = 2131624266;
    public static final int webgmu_scrollview = 2131624267;
}
