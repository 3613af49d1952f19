/*
 * Shows a stock ranking screen built from a GMU config: a tab bar with one tab per configured
 * view, and a scrolling table whose rows are ranked stocks. onInitPage first calls
 * loadGmuViewsAttr, which fills mGmuConfig, viewAttrs, the optional custom stock list and the
 * shared price colors; it then builds the tab bar and the table headers from that state.
 * loadRankingStocksData reads the shared fields mCurrentViewIndex, mCurrentSortType,
 * mCurrentOrderType and mRequestResource, and sends a request to the data center with mHandler as
 * the receiver. onVisible starts a General load and registers with QWTimer, whose ticks trigger
 * Refresh loads until onInVisible unregisters. The static openGMU either places the fragment in a
 * container or launches a wrapper activity.
 */
package com.wellebex.quotationgmu;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListContentWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListHeadWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableRefreshListWidget;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.widget.QwScrollNavigateView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the QWTimer callback, so the shared timer calls onTimer and setTimerInterval while
 * this fragment is registered between onVisible and onInVisible.
 */
public class RankFragment extends GMUBaseFragment implements QWTimer.ITimerCallback {

    private LinearLayout mComplexRankContainer; // 复合排名的容器
    private View mComplexHeadSeptLine; // 复合排名头和表格间的分割线

    Context mContext;
    private QwScrollNavigateView mScrollNavigateView;
    QwScrollTableListWidget mScrollTableListView;

    QwScrollTableRefreshListWidget scrollTableRefreshView = null;

    /**
     * Built once and then cached by getScrollTalbleRankColumnHeaders, so a later change of
     * mCurrentViewIndex does not rebuild the columns unless this field is reset to null.
     */
    List<RankHeader> mScrollTalbleRankColumnHeaders;// 表格排行(上证A股等)的头数据
    
    List<RealtimeViewModel> mRankStockModels = null;

    /**
     * Stays the default unless the input params carry a non-empty "sortId" or
     * loadCustomStockListData replaces it.
     */
    QWQuoteBase.SORT mCurrentSortType = QWQuoteBase.SORT.PRICE_CHANGE_PERCENT;
    /**
     * Holds 1 for "desc" and 0 for any other order string; it is set only from the input params
     * "orderType" or by loadCustomStockListData.
     */
    int mCurrentOrderType;
    /** 设置当前Viewindex，用于标记和归类请求的数据*/
    int mCurrentViewIndex;
    /**
     * Tag sent with each view-based request, made from sort type, order and request source, e.g.
     * sort string + "1" + "Refresh" for a descending timer refresh.
     */
    String mCurrentSortFlag;
    /**
     * Page size, set to 20 in onInitPage; every view-based request asks for rows starting at 0
     * with this count.
     */
    int mRequestCount = 0;// 分页数量

    /**
     * Holds one entry per element of the config "views" array; mCurrentViewIndex indexes into it,
     * and the tab keys are these indices.
     */
    List<RankViewAttrs> viewAttrs = new ArrayList<>();
    public static final String RANK_CUSTOM_STOCKLIST = "rcsl";
    /**
     * When non-empty, loadRankingStocksData requests these stocks and ignores viewAttrs.
     */
    private Stock[] mCustomStockList = null;

    boolean showMarketFlag = false;// 是否显示市场标志
    /**
     * Set from the config key "showSpecialTags" in onInitPage; it stays false if the key is
     * missing or unreadable.
     */
    boolean showBusiFlag = false;// 是否显示业务标志

    /**
     * onVisible sets this to General and onTimer sets it to Refresh; it becomes part of
     * mCurrentSortFlag.
     */
    RankRequestType mRequestResource = RankRequestType.General;// 请求来源默认为普通加载

    /**
     * Static, so the value carries over across instances and openGMU calls; it only changes when a
     * bundle contains "bundle_key_menu_fragment".
     */
    private static boolean isMenuFragment = false;

    /**
     * 排序监听
     */
    private QwScrollTableListHeadWidget.ScrollTableTitleSortOnClickListener scrollTableTitleSortOnClickListener = new RankSortListener(this);

    /**
     * 表格点击事件
     */
    private QwScrollTableListContentWidget.ScrollTableListItemOnClickListener mListViewOnItemClickListener = new RankItemClickListener(this);
    private QwScrollNavigateView.CommonColumnHeaderListener commonColumnHeaderListener = new RankColumnHeaderListener(this);

    private String keyId = null;// 排行名称id
    /**
     * Integer.MIN_VALUE means no special marker; it changes only when the input params give a
     * non-empty "specialMarker".
     */
    private int specailMakrt = Integer.MIN_VALUE;

    /**
     * Every data center request passes this handler, so all results come back through the message
     * handler bound to this fragment.
     */
    Handler mHandler = new Handler(new RankMessageHandler(this));

    @Override
    public void onTimer() {
        // A tick is skipped while the source is TurnPage, so no first-page reload (start 0) is
        // issued during a page turn.
        if (mRequestResource != RankRequestType.TurnPage) {
            // Marking the source as Refresh changes mCurrentSortFlag, so timer results carry a
            // different tag from General loads.
            mRequestResource = RankRequestType.Refresh;
            loadRankingStocksData();
        }
    }

    @Override
    public void setTimerInterval() {
        // The interval comes from QuoteUtils.getRefreshTime and is set on the shared timer
        // instance, not on this fragment.
        QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
    }

    /**
     * Makes one tab per view, keyed by its index as a string, e.g. three views give keys "0", "1",
     * "2". With fewer than two views it returns an empty list and hides the tab bar; with a null
     * config it returns an empty list and leaves the bar as it is.
     */
    private ArrayList<RankHeader> getComplexColumnHeaderList() {
        ArrayList<RankHeader> tabs = new ArrayList<RankHeader>();
        if (mGmuConfig != null) {
            if (viewAttrs.size() > 1) {
                int tabViewNorColor = mGmuConfig.getStyleColor("tabViewTextColor");
                int tabViewSelColor = mGmuConfig.getStyleColor("tabViewSelectedTextColoe");
                for (int i = 0; i < viewAttrs.size(); i++) {
                    RankViewAttrs rankViewAttrs = viewAttrs.get(i);
                    RankHeader collectLabelValue = new RankHeader(rankViewAttrs.getName(), String.valueOf(i));
                    collectLabelValue.setHeadFontColor(tabViewNorColor);
                    collectLabelValue.setSelectedFontColor(tabViewSelColor);
                    tabs.add(collectLabelValue);
                }
            }
            else {
                // 只有一个不显示排名按钮
                mScrollNavigateView.setVisibility(View.GONE);
            }
        }
        return tabs;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The layout is looked up by resource name at runtime through ResUtil.
        return View.inflate(inflater.getContext(), ResUtil.getLayout(inflater.getContext(), "hlqg_activity_qii_quote_complex_ranking"), null);
    }

    @Override
    protected void onInitPage() {

        mComplexRankContainer = (LinearLayout) findViewById(ResUtil.getID(getActivity(), "complexRankContainer"));
        mComplexHeadSeptLine = findViewById(ResUtil.getID(getActivity(), "complexHeadSeptLine"));

        mContext = getActivity();

        // Must run first, because the tab and header builders below read mGmuConfig and viewAttrs,
        // which this call fills.
        loadGmuViewsAttr();

        if (getHeader() != null) {
            getHeader().setTitle("分类排名");
        }

        // Fixes the page size before any load; onVisible, which loads, runs later.
        mRequestCount = 20;
        /** 构建复合排名 ***/
        mScrollNavigateView = (QwScrollNavigateView) findViewById(ResUtil.getID(getActivity(), "navigation_view"));
        // The bar is made visible before its tabs are built, because getComplexColumnHeaderList
        // may hide it again when there are fewer than two views.
        mScrollNavigateView.setVisibility(View.VISIBLE);
        mScrollNavigateView.setType("complex_column_header");
        mScrollNavigateView.setColumnHeader(getComplexColumnHeaderList());
        mScrollNavigateView.buildScrollNavigateView();
        mScrollNavigateView.setCommonColumnHeaderListener(commonColumnHeaderListener);
        mScrollNavigateView.setScroll(true);

        // Integer.MIN_VALUE is treated as "not configured" throughout, so the resource color
        // "hlqg_common_hsv_bg" is used when the style has no tab background.
        int hsvBgColor = Integer.MIN_VALUE;
        if (mGmuConfig != null) {
            hsvBgColor = mGmuConfig.getStyleColor("tabViewBackgroundColor");
        }
        if (hsvBgColor == Integer.MIN_VALUE) {
            hsvBgColor = getResources().getColor(ResUtil.getColorId(getActivity(), "hlqg_common_hsv_bg"));
        }
        mScrollNavigateView.setBackgroundColor(hsvBgColor);


        mScrollTableListView = (QwScrollTableListWidget) findViewById(ResUtil.getID(getActivity(), "combining_table_view"));
        if (mGmuConfig != null) {
            // 设置表格的样式
            QuoteGmuUtils.setScollTableViewGmuStyle(mScrollTableListView, mGmuConfig);
            // The single "backgroundColor" style, when present, is applied to the table, the
            // container and the separator line, so the separator blends into the background.
            if (mGmuConfig.getStyleColor("backgroundColor") != Integer.MIN_VALUE) {
                mScrollTableListView.setBackgroundColor(mGmuConfig.getStyleColor("backgroundColor"));
                mComplexRankContainer.setBackgroundColor(mGmuConfig.getStyleColor("backgroundColor"));
                mComplexHeadSeptLine.setBackgroundColor(mGmuConfig.getStyleColor("backgroundColor"));


            }

            // showSpecialTags is read only from the main config object, not from the input params;
            // a value that is not boolean is printed and the flag stays false.
            JSONObject config = mGmuConfig.getConfig();
            if (config != null && config.has("showSpecialTags")) {
                try {
                    showBusiFlag = config.getBoolean("showSpecialTags");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        // The first call builds the headers and also sets the table title internally; the calls
        // below then set the title again and wire up sorting, clicks and the default empty data.
        List<RankHeader> rankStockHs = getScrollTalbleRankColumnHeaders();
        mScrollTableListView.setTurnPage(true);
        mScrollTableListView.setScrollTableTitle(QuoteUtils.ScrollTableBusinessType.Rank, rankStockHs);
        mScrollTableListView.setScrollTableTitleSortOnClickListener(this.scrollTableTitleSortOnClickListener);
        mScrollTableListView.setScrollTableListItemOnClickListener(mListViewOnItemClickListener);
        // Shows the Rank table with these headers before any data arrives; both flags are passed
        // as false.
        mScrollTableListView.setScrollTableDefaultData(QuoteUtils.ScrollTableBusinessType.Rank, rankStockHs, false, false);

        // Attaches a RankRefreshListener bound to this fragment to the table's refresh view, if
        // the table provides one.
        setScrollTableRefreshListener();

        if (mGmuConfig != null) {
            int dividerLineColor = mGmuConfig.getStyleColor("seperatorLineColor");
            if (dividerLineColor != Integer.MIN_VALUE) {
                // The separator color is applied as the background of the scrolling content area.
                scrollTableRefreshView.getMoveableContentHsv().setBackgroundColor(dividerLineColor);
            }
        }
    }

    /** 表格的排行 */
    final List<RankHeader> getScrollTalbleRankColumnHeaders() {
        String[] defaultColumnNames;
        // The body runs only on the first call; later calls return the cached list.
        if (null == mScrollTalbleRankColumnHeaders) {
            int columnHeaderNorColor = Integer.MIN_VALUE;
            if (mGmuConfig != null) {
                columnHeaderNorColor = mGmuConfig.getStyleColor("headerTextColor");
            }

            mScrollTalbleRankColumnHeaders = new ArrayList<RankHeader>();

            // The two leading columns are fixed name/code columns (keys 4098 and 4097) with
            // SORT.NO, so they never sort; indices 0 and 1 later get the stock name and stock code
            // colors.
            RankHeader stockNacodeHeader = new RankHeader(4098, "名称/代码", "", true, false, QWQuoteBase.SORT.NO, -1, columnHeaderNorColor);
            RankHeader stockNacodeHeader2 = new RankHeader(4097, "名称/代码", "", true, false, QWQuoteBase.SORT.NO, -1, columnHeaderNorColor);
            mScrollTalbleRankColumnHeaders.add(stockNacodeHeader);
            mScrollTalbleRankColumnHeaders.add(stockNacodeHeader2);

            // The sortable columns come from the current view's field names; an empty viewAttrs
            // gives only the two fixed columns.
            defaultColumnNames = viewAttrs.isEmpty() ? new String[0] : viewAttrs.get(mCurrentViewIndex).getColumnNames();
            for (int i = 0; i < defaultColumnNames.length; i++) {
                String columnName = defaultColumnNames[i];
                // Columns that QWQuoteBase cannot sort get gray text; the headerTextColor loop
                // below overwrites this gray whenever that style is set.
                int columnNors = (QWQuoteBase.isSupportSort(columnName)) ? columnHeaderNorColor : Color.GRAY;
                RankHeader header = new RankHeader(QWQuoteBase.sortNametoSortIntvalue(columnName), QWQuoteBase.sortNametoChineseName(columnName), "", false, QWQuoteBase.isSupportSort(columnName), QWQuoteBase.getSortType(columnName), -1, columnNors);

                mScrollTalbleRankColumnHeaders.add(header);
            }

            if (mGmuConfig != null) {
                int tmpColor = mGmuConfig.getStyleColor("headerTextColor");
                if (tmpColor != Integer.MIN_VALUE) {
                    for (RankHeader tmpHeade : mScrollTalbleRankColumnHeaders) {
                        tmpHeade.setHeadFontColor(tmpColor);
                    }
                }

                tmpColor = mGmuConfig.getStyleColor("stockNameColor");
                if (tmpColor != Integer.MIN_VALUE) {
                    mScrollTalbleRankColumnHeaders.get(0).setContentFontColor(tmpColor);
                }

                tmpColor = mGmuConfig.getStyleColor("stockCodeColor");
                if (tmpColor != Integer.MIN_VALUE) {
                    mScrollTalbleRankColumnHeaders.get(1).setContentFontColor(tmpColor);
                }

            }

            // Picks the column that shows the initial order: the input "sortId" if present,
            // otherwise keyId; it stays 0 if the lookup fails with a JSONException.
            int carrySortKey = 0;
            try {
                if (mGmuConfig.getInputParams() != null && mGmuConfig.getInputParams().has("sortId")) {
                    carrySortKey = QWQuoteBase.sortNametoSortIntvalue(mGmuConfig.getInputParams().getString("sortId"));
                }
                else {
                    carrySortKey = QWQuoteBase.sortNametoSortIntvalue(this.keyId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the first header whose key equals carrySortKey gets mCurrentOrderType; if none
            // matches, no column shows an order.
            for (int i = 0; i < mScrollTalbleRankColumnHeaders.size(); i++) {

                RankHeader tmpRHeader = mScrollTalbleRankColumnHeaders.get(i);
                if (carrySortKey == tmpRHeader.key) {
                    tmpRHeader.setAscending(mCurrentOrderType);
                    break;
                }
            }
            // Sets the table title here too, so callers get the same headers whether or not they
            // set the title themselves.
            mScrollTableListView.setScrollTableTitle(QuoteUtils.ScrollTableBusinessType.Rank, mScrollTalbleRankColumnHeaders);
        }
        return mScrollTalbleRankColumnHeaders;
    }

    /**
     * 去GMU 配置文件中获取需要参数
     */
    private void loadGmuViewsAttr() {
        // The arguments bundle is required; it carries the GmuConfig under "bundle_key_gmu_config"
        // and, optionally, the custom stock list.
        Bundle tmpBundle = getArguments();
        mGmuConfig = (GmuConfig) tmpBundle.getParcelable("bundle_key_gmu_config");

        if (mGmuConfig != null) {
            try {
                JSONArray viewAttrArray = null;
                // Each element of "views" becomes one RankViewAttrs, in array order; that order
                // sets both the tab order and mCurrentViewIndex.
                if (mGmuConfig.getConfig().has("views")) {
                    viewAttrArray = mGmuConfig.getConfig().getJSONArray("views");
                }

                if (viewAttrArray != null ){
                    for (int i = 0; i < viewAttrArray.length(); i++) {
                        JSONObject orderItem = viewAttrArray.getJSONObject(i);

                        // Every field of a view is optional; a missing key leaves that attribute
                        // at whatever default RankViewAttrs has.
                        RankViewAttrs mRankViewAttrs = new RankViewAttrs(this);
                        if (orderItem.has("name")) {
                            mRankViewAttrs.setName(orderItem.getString("name"));
                        }
                        if (orderItem.has("markets")) {
                            JSONArray markets = orderItem.getJSONArray("markets");
                            String[] strMarkets = new String[markets.length()];
                            for (int m = 0; m < markets.length(); m++) {
                                strMarkets[m] = markets.getString(m);
                            }
                            mRankViewAttrs.setCodes(strMarkets);
                        }

                        if (orderItem.has("block")) {
                            JSONObject block = orderItem.getJSONObject("block");

                            // Both "codeType" and "stockCode" are required; a missing one throws
                            // JSONException, which ends the whole try block, so later views and
                            // all input-param overrides are skipped.
                            String codeType = block.getString("codeType");
                            String stockCode = block.getString("stockCode");
                            BlockItem item = new BlockItem(stockCode, codeType);

                            mRankViewAttrs.block = item;
                        }

                        if (orderItem.has("fields")) {
                            JSONArray columnNames = orderItem.getJSONArray("fields");
                            String[] strColumnNames = new String[columnNames.length()];
                            for (int c = 0; c < columnNames.length(); c++) {
                                strColumnNames[c] = columnNames.getString(c);
                            }
                            mRankViewAttrs.setColumnNames(strColumnNames);
                        }

                        if (orderItem.has("sortId")) {
                            String sortName = orderItem.getString("sortId");
                            mRankViewAttrs.setSortType(QWQuoteBase.getSortType(sortName));
                        }

                        if (orderItem.has("orderType")) {

                            // Only the exact string "desc" gives 1; anything else, e.g. "asc" or
                            // "DESC", gives 0.
                            if (orderItem.getString("orderType").equals("desc")) {
                                mRankViewAttrs.setOrderType(1);
                            }
                            else {
                                mRankViewAttrs.setOrderType(0);
                            }
                        }

                        if (orderItem.has("specialMarker")) {
                            int specialMarkt = Integer.valueOf(orderItem.getString("specialMarker"));
                            mRankViewAttrs.setCursor(specialMarkt);
                        }
                        viewAttrs.add(mRankViewAttrs);
                    }
                }

                // Input params are applied after the views, so each key here replaces that
                // attribute on every view, e.g. input "markets" replaces every view's markets
                // list.
                if (mGmuConfig.getInputParams().has("markets")) {
                    JSONArray orderMarkets = mGmuConfig.getInputParams().getJSONArray("markets");
                    if (orderMarkets != null) {
                        int len = orderMarkets.length();
                        String[] strMarkets = new String[len];

                        for (int i = 0; i < len; i++) {
                            strMarkets[i] = orderMarkets.getString(i);
                        }
                        for (RankViewAttrs rankViewAttrs : viewAttrs) {
                            rankViewAttrs.setCodes(strMarkets);
                        }

                    }
                }
                // An input block is set on every view, and a block takes priority over markets
                // when loading.
                if (mGmuConfig.getInputParams().has("block")) {
                    JSONObject block = mGmuConfig.getInputParams().getJSONObject("block");
                    if (block != null) {
                        String codeType = block.getString("codeType");
                        String stockCode = block.getString("stockCode");
                        BlockItem item = new BlockItem(stockCode, codeType);
                        for (RankViewAttrs rankViewAttrs : viewAttrs) {
                            rankViewAttrs.setBlock(item);
                        }
                    }

                }

                if (mGmuConfig.getInputParams().has("fields")) {
                    JSONArray columnNames = mGmuConfig.getInputParams().getJSONArray("fields");
                    if (columnNames != null) {
                        String[] strColumnNames = new String[columnNames.length()];
                        for (int c = 0; c < columnNames.length(); c++) {
                            strColumnNames[c] = columnNames.getString(c);
                        }

                        for (RankViewAttrs rankViewAttrs : viewAttrs) {
                            rankViewAttrs.setColumnNames(strColumnNames);
                        }

                    }
                }

                // Unlike a view-level "sortId", this one also sets mCurrentSortType, which is the
                // value requests actually use; an empty string changes nothing.
                if (mGmuConfig.getInputParams().has("sortId")) {
                    String sortName = mGmuConfig.getInputParams().getString("sortId");
                    if (!TextUtils.isEmpty(sortName)) {
                        mCurrentSortType = QWQuoteBase.getSortType(sortName);
                        for (RankViewAttrs rankViewAttrs : viewAttrs) {
                            rankViewAttrs.setSortType(mCurrentSortType);
                        }
                    }
                }

                // mCurrentOrderType is set only here; a view-level "orderType" reaches its
                // RankViewAttrs but not the current order.
                if (mGmuConfig.getInputParams().has("orderType")) {
                    String orderType = mGmuConfig.getInputParams().getString("orderType");

                    if (!TextUtils.isEmpty(orderType)) {
                        for (RankViewAttrs rankViewAttrs : viewAttrs) {
                            if (orderType.equals("desc")) {
                                mCurrentOrderType = 1;
                                rankViewAttrs.setOrderType(mCurrentOrderType);
                            }
                            else {
                                mCurrentOrderType = 0;
                                rankViewAttrs.setOrderType(mCurrentOrderType);
                            }
                        }

                    }
                }

                // Sets both the field and each view's cursor, which loadRankingStocksData passes
                // when it is not Integer.MIN_VALUE.
                if (mGmuConfig.getInputParams().has("specialMarker")) {
                    String specialMarkt = mGmuConfig.getInputParams().getString("specialMarker");
                    if (!TextUtils.isEmpty(specialMarkt)) {
                        specailMakrt = Integer.valueOf(specialMarkt);
                        for (RankViewAttrs rankViewAttrs : viewAttrs) {
                            rankViewAttrs.setCursor(specailMakrt);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs even when no GmuConfig was supplied, so a custom stock list works without view
        // config.
        parserCustomStocks(tmpBundle);

        // 设置升跌颜色
        try {
            // Price colors come from the main GMU style "standard"; if that object is missing,
            // getJSONObject throws and the shared colors are left unchanged.
            JSONObject priceStyleInfo = GmuManager.getInstance().getMainGmuConfig().getStyle().getJSONObject("standard");
            int upColor = Integer.MIN_VALUE, downColor = Integer.MIN_VALUE, lastColor = Integer.MIN_VALUE;
            if (priceStyleInfo != null && priceStyleInfo.has("riseColor")) {
                upColor = Color.parseColor(priceStyleInfo.getString("riseColor"));
            }
            if (priceStyleInfo != null && priceStyleInfo.has("fallColor")) {
                downColor = Color.parseColor(priceStyleInfo.getString("fallColor"));
            }
            if (priceStyleInfo != null && priceStyleInfo.has("stableColor")) {
                lastColor = Color.parseColor(priceStyleInfo.getString("stableColor"));
            }

            // Any color whose key is absent is passed as Integer.MIN_VALUE.
            QWColorUtils.setPriceColor(upColor, downColor, lastColor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 排行页跳转接口 通过config文件跳转
     *
     * @param context 上下文
     * @param config gmu 配置文件
     * @param bundle gmu 配置信息
     * @return true 打开成功 false 打开失败
     */
    public static boolean openGMU(Context context, JSONObject config, Bundle bundle) {
        // A null config is the only case that returns false; a null bundle is replaced with an
        // empty one.
        if (config == null)
            return false;
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (bundle != null && bundle.containsKey("bundle_key_menu_fragment")) {
            isMenuFragment = bundle.getBoolean("bundle_key_menu_fragment");
        }
        RankFragment fragment = null;
        // The context must be an Activity, since the transaction comes from its fragment manager.
        Activity parent = (Activity) context;
        FragmentTransaction transaction = parent.getFragmentManager().beginTransaction();
        // optInt returns 0 when "containerId" is missing, and 0 selects the wrapper-activity path
        // below.
        String pageId = config.optString("pageid");
        int container = config.optInt("containerId");
        // Fragments are cached per pageId, so a repeat call reuses the same instance and skips
        // setting its arguments and adding it again.
        fragment = (RankFragment) GmuManager.getInstance().getPageObjectFromGmuHasMap(pageId);
        if (fragment == null) {
            fragment = new RankFragment();
            if (fragment != null) {
                GmuManager.getInstance().savePageObjectToGmuHashMap(pageId, fragment);
                fragment.setPageId(pageId);
                // 将整个config 数据放入页面参数
                bundle.putSerializable("bundle_key_gmu_input_params", config.toString());
                fragment.setArguments(bundle);
                // In menu mode a new fragment is added to the container here, so the show call
                // below has something to show.
                if (isMenuFragment && container != 0) {
                    transaction.add(container, fragment);
                }
            } else {
                return false;
            }
        }
        if (container != 0) {
            // Menu mode hides the current page and shows this one, keeping both in the container;
            // otherwise the container content is replaced.
            if (isMenuFragment) {
                if (PageManager.getInstance().getCurrentPage() instanceof Fragment) {
                    transaction.hide((Fragment) PageManager.getInstance().getCurrentPage());
                }
                transaction.show(fragment);
            }
            else {
                transaction.replace(container, fragment);
                transaction.attach(fragment);
            }

            transaction.commit();
        }
        else {
            // Without a container, the wrapper activity gets the fragment class name and the
            // bundle as extras.
            Intent calIntent = new Intent();
            calIntent.setClass(context.getApplicationContext(), FragmentWrapperActivity.class);
            bundle.putString("bundle_key_fragment_class", RankFragment.class.getName());
            calIntent.putExtras(bundle);
            context.startActivity(calIntent);
        }
        // Reached on both the transaction path and the activity path.
        return true;
    }

    /**
     * Each string under "bundle_key_rank_csl" is turned into a Stock by QWQuoteBase.parseStock; a
     * missing or empty array leaves mCustomStockList unchanged.
     */
    private void parserCustomStocks(Bundle tmpBundle) {
        if (tmpBundle == null || !tmpBundle.containsKey("bundle_key_rank_csl")) {
            return;
        }
        String[] customStocks = tmpBundle.getStringArray("bundle_key_rank_csl");
        if (customStocks == null || customStocks.length  == 0) {
            return;
        }
        int len = customStocks.length;
        mCustomStockList = new Stock[len];
        for (int i = 0; i < len; i++) {
            mCustomStockList[i] = QWQuoteBase.parseStock(customStocks[i]);
        }

    }

    /**
     * Stores the refresh view in scrollTableRefreshView, which onInitPage then uses for the
     * separator color.
     */
    private void setScrollTableRefreshListener() {
        scrollTableRefreshView = mScrollTableListView.getScrollTableRefreshView();
        if (scrollTableRefreshView != null) {
            scrollTableRefreshView.setOnRefreshListener(new RankRefreshListener(this));
        }
    }

    /**
     * A null or empty list returns at once and keeps the old list, sort and order; otherwise all
     * three are replaced and a load starts.
     */
    public void loadCustomStockListData(Stock[] stockList, QWQuoteBase.SORT cursortType, int cOrderType) {
        if (stockList != null && stockList.length != 0) {
            mCustomStockList = stockList;

        } else {
            return;
        }
        mCurrentSortType = cursortType;
        mCurrentOrderType = cOrderType;
        loadRankingStocksData();
    }

    /**
     * 请求分类排行的股票数据
     */
    protected void loadRankingStocksData() {
        IDataCenter dataCenter = DataCenterFactory.getDataCenter(getActivity());
        // Custom lists go through a separate call, with no paging range, and are tagged
        // RANK_CUSTOM_STOCKLIST instead of mCurrentSortFlag.
        if (mCustomStockList != null && mCustomStockList.length != 0) {
            dataCenter.loadRankingStocksData(mCustomStockList, mCurrentSortType, mCurrentOrderType, mHandler, RANK_CUSTOM_STOCKLIST);
        }else {
            // For example, price change percent, order 1 and source General give the tag made of
            // those three strings joined.
            mCurrentSortFlag = mCurrentSortType.toString() + mCurrentOrderType + mRequestResource.toString();
            // A block takes priority; markets are used only when there is no block and the codes
            // array is non-empty; the cursor is passed only when it is not Integer.MIN_VALUE.
            if (viewAttrs.get(mCurrentViewIndex).getBlock() != null) {
                dataCenter.loadBlockRankingStocksData(viewAttrs.get(mCurrentViewIndex).getBlock(), 0, mRequestCount,  mCurrentSortType, mCurrentOrderType, mHandler, mCurrentSortFlag);
            }
            else if (viewAttrs.get(mCurrentViewIndex).getCodes().length != 0) {
                if (viewAttrs.get(mCurrentViewIndex).getCursor() != Integer.MIN_VALUE) {
                    dataCenter.loadRankingStocksData(viewAttrs.get(mCurrentViewIndex).getCodes(), 0, mRequestCount, mCurrentSortType, mCurrentOrderType, viewAttrs.get(mCurrentViewIndex).getCursor(), mHandler, mCurrentSortFlag);
                }
                else {
                    dataCenter.loadRankingStocksData(viewAttrs.get(mCurrentViewIndex).getCodes(), 0, mRequestCount, mCurrentSortType, mCurrentOrderType, mHandler, mCurrentSortFlag);
                }
            }
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Each time the page becomes visible, it does a General load before timer refreshes start.
        mRequestResource = RankRequestType.General;
        loadRankingStocksData();
        // Registering after the first load means the timer ticks only refresh data that is already
        // loading.
        QWTimer.getInstance().register(this);
    }

    @Override
    public void onInVisible() {
        // Unregisters before the parent handling so that no tick arrives while the page is hidden.
        QWTimer.getInstance().remove(this);
        super.onInVisible();
    }

    /**
     * Fixed name under which this page is known as a GMU.
     */
    public static String getGMUName() {
        return "stock_rank";
    }

    @Override
    public Object onMessage(String action, Object object) {
        // No actions are handled, so every message returns null.
        return null;
    }
}
