/*
 * Shows a ranking table of market blocks, optionally with a row of category tabs built from the
 * GMU config "views" list. onInitPage parses the views into BlockRequestParams entries, then reads
 * the input arguments, builds the tabs and column headers, and wires the table's sort, row-click
 * and pull-to-refresh listeners. onVisible loads the ranking at once and registers with the shared
 * QWTimer, whose onTimer callback reloads it on each tick. Results are posted to mHandler and
 * handled by BlockDataHandler. The static openGMU entry point either places a cached or new
 * instance into a container view or starts FragmentWrapperActivity.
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.utils.QuoteUtils.ScrollTableBusinessType;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListContentWidget.ScrollTableListItemOnClickListener;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListHeadWidget.ScrollTableTitleSortOnClickListener;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableRefreshListWidget;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.utils.QWTimer.ITimerCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 板块行情排行 Fragment
 *
 */
public class BlockListFragment extends GMUBaseFragment implements ITimerCallback {

    /**
     * 是否显示板块分类TAB
     */
    private boolean mShowBlockCategory;
    /**
     * TAB显示内容
     */
    private LinearLayout blockNameCategoryContainer;
    /**
     * 参数
     */
    private JSONObject mArgument;
    /**
     * 列表显示区域
     */
    QwScrollTableListWidget mScrollTableListView;
    /**
     * 数据中心
     */
    private IDataCenter mDataCenter;
    /**
     * 排行表格头部
     */
    List<RankHeader> mScrollTalbleRankColumnHeaders;
    /**
     * 下拉刷新
     */
    QwScrollTableRefreshListWidget scrollTableRefreshView = null;
    /**
     * Static, so shared by every instance. openGMU changes it only when the bundle carries the
     * menu key; otherwise the value from an earlier call is kept.
     */
    private static boolean isMenuFragment = false;
    /**GMU配置项*/
    private JSONObject mGmuConfigJson;
    /**样式配置*/
    private JSONObject mGmuStyleConfig;
    /**屏幕宽度*/
    private int mScreenWidth = 800;
    /**
     * Starts from the input orderType_ but is overwritten by the first view's orderType when tabs
     * are shown.
     */
    int mOrderType = 1; // 0:升序，1:降序
    /**
     * 请求的板块代码，如 XBHS
     */

    private String[] mBlockMarketType = null;
    /** 请求时的板块代码 */
    String[] mBlockMarketTypeSend = null;
    /**
     * Like mOrderType, set from the input sortIds_ and then replaced by the first view's sort when
     * tabs are shown.
     */
    QWQuoteBase.SORT sort_type = QWQuoteBase.SORT.PRICE_CHANGE_PERCENT;
    /**
     * Row count for each request, which always starts at offset 0.
     */
    int mRequestCount = 20;
    /**
     * 各板块分类的请求数量
     */
    HashMap<Integer, Integer> categoryRrequestCountHashMap = new HashMap<Integer, Integer>();
    /**
     * 当前选中的板块分类下标
     */
    int mCurrentViewIndex;
    boolean showMarketFlag = false;
    /**
     * 是否显示特殊标签
     */
    boolean showBusiFlag = false;

    private String mLeftItemAction = "";
    private String mRightItemAction = "";
    // 当前选中的板块分类标题
    TextView currentBlockTV;
    // 当前选中的板块分类下划线
    View currentBlockLine;
    BlockItem[] mBlockItems;
    // 上下文
    Context mContext;
    /**
     * 板块配置参数
     */
    private List<BlockRequestParams> viewAttrs = new ArrayList<BlockRequestParams>();

    /**
     * Loads once immediately rather than waiting for the first timer tick, then joins the periodic
     * refresh.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        loadRankingStocksData();
        QWTimer.getInstance().register(this);
    }

    @Override
    public void onInVisible() {
        // Leaves the timer before the base class handles invisibility, so no refresh runs while
        // hidden.
        QWTimer.getInstance().remove(this);
        super.onInVisible();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // The layout is looked up by resource name through ResUtil, not through a generated R id.
        View view = View.inflate(inflater.getContext(), ResUtil.getLayout(getActivity(), "hlqg_activity_qii_quote_all_block_ranking"), null);
        WindowManager wm = (WindowManager) inflater.getContext().getSystemService(Context.WINDOW_SERVICE);
        // The screen width is later divided among the category tabs; it stays at the default 800
        // until this runs.
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        return view;
    }

    @Override
    protected void onInitPage() {

        // Order matters here: the views config must be parsed before getParam and the headers,
        // because getScrollTalbleRankColumnHeaders reads viewAttrs at mCurrentViewIndex.
        mScrollTableListView = (QwScrollTableListWidget) findViewById(ResUtil.getID(getActivity(), "combining_table_view"));

        blockNameCategoryContainer = (LinearLayout) findViewById(ResUtil.getID(getActivity(), "blockNameCategoryContainer"));
/**加载配置项*/

        loadGmuViewsAttr();
        // getParam decides mShowBlockCategory and fills mGmuStyleConfig, which the background
        // check below depends on.
        getParam();

        blockNameCategoryContainer.setBackgroundColor(mGmuConfig.getStyleColor("tabViewBackgroundColor"));

        QuoteGmuUtils.setScollTableViewGmuStyle(mScrollTableListView, mGmuConfig);
        mContext = getActivity();

        LinearLayout allBlockRankMain = (LinearLayout) findViewById(ResUtil.getID(getActivity(), "BlockAllRankMain"));

        // mGmuStyleConfig is only set when getParam found a GMU config.
        if (this.mGmuStyleConfig != null) {
            allBlockRankMain.setBackgroundColor(mGmuConfig.getStyleColor("backgroundColor"));
        }
        if (mShowBlockCategory) {
            // 使用第一个板块分类的排序配置
            if (viewAttrs.size() > 0) {
                // The first view's sort settings override whatever the input parameters set. Its
                // market codes are used only when the input gave no markets_block. For example,
                // input ["XBHS"] keeps XBHS, while no markets_block takes the first view's
                // markets.
                mOrderType = viewAttrs.get(0).getOrderType();
                sort_type = viewAttrs.get(0).getSort();
                if (mBlockMarketTypeSend == null) mBlockMarketTypeSend = viewAttrs.get(0).getMarketCodes();
                setTitle(viewAttrs.get(0).getTitle());
            }

            initiateBlockCategoryName();
        } else {
            // In single-market mode the tab bar is removed from the layout entirely.
            blockNameCategoryContainer.setVisibility(View.GONE);
        }
        // 表格视图
        List<RankHeader> columnHeaders = getScrollTalbleRankColumnHeaders();
        // The table is set up as one unpaged page with block headers, the sort and row-click
        // listeners, and placeholder data before the first response.
        mScrollTableListView.setTurnPage(false);
        mScrollTableListView.setScrollTableTitle(ScrollTableBusinessType.Block, columnHeaders);
        mScrollTableListView.setScrollTableTitleSortOnClickListener(scrollTableTitleSortOnClickListener);
        mScrollTableListView.setScrollTableListItemOnClickListener(mListViewOnItemClickListener);
        mScrollTableListView.setScrollTableDefaultData(ScrollTableBusinessType.Block, columnHeaders, false, false);
        scrollTableRefreshView = mScrollTableListView.getScrollTableRefreshView();
        setScrollTableRefreshListener();

        // loadRankingStocksData dereferences mDataCenter, so this step must have run before any
        // load.
        mDataCenter = DataCenterFactory.getDataCenter(getActivity());
    }

    private void getParam() {
        // Arguments handed in by openGMU take precedence over the input params in the GMU config.
        JSONObject argument = mArgument != null ? mArgument : mInputParam;
        try {
            if (argument != null) {

                if (argument.has("markets_block")) {
                    JSONArray args = (JSONArray) argument
                            .get("markets_block");
                    int len = args.length();
                    mBlockMarketType = new String[len];
                    for (int i = 0; i < len; i++) {
                        mBlockMarketType[i] = (String) args.get(i);
                    }

                    // The send array is the same array object as mBlockMarketType, not a copy.
                    mBlockMarketTypeSend = mBlockMarketType;
                    // Tabs are enabled only when the first code contains XBHS in either case. For
                    // example, ["XBHS"] shows tabs and ["DYBK"] does not.
                    if (mBlockMarketType[0].contains("XBHS")
                            || mBlockMarketType[0].contains("xbhs")) {
                        mShowBlockCategory = true;
                    }
                } else { // 不传入markets_block字段，暂处理为默认全部
                    // A missing markets_block, a missing argument object and a JSON failure all
                    // fall back to tab mode.
                    mShowBlockCategory = true;
                }
                // 设置标题
                if (argument.has("qii_page_title")) {
                    String title = (String) argument.get("qii_page_title");
                    if (!TextUtils.isEmpty(title)) {
                        this.setTitle(title);
                    }
                }

                if (argument.has("sortIds_")) {
                    String sortIds_ = (String) argument.get("sortIds_");
                    sort_type = QWQuoteBase.getSortType(sortIds_);
                }

                // opt returns null when the key is absent. equalsIgnoreCase(null) is false, so
                // mOrderType keeps its value, as it does for any value other than asc or desc.
                String orderType_ = (String) argument.opt("orderType_");
                if ("asc".equalsIgnoreCase(orderType_)) {
                    mOrderType = 0;
                } else if ("desc".equalsIgnoreCase(orderType_)) {
                    mOrderType = 1;
                }
            } else {
                mShowBlockCategory = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Fields parsed before the failing key keep the values they already received.
            mShowBlockCategory = true;
        }
        // These run whether or not an argument object existed. showBusiFlag stays false when
        // showSpecialTags is absent or is not a boolean.
        if (this.mGmuConfig != null) {
            this.mGmuStyleConfig = this.mGmuConfig.getStyle();
            this.mGmuConfigJson = this.mGmuConfig.getConfig();
            if (null != this.mGmuConfigJson
                    && this.mGmuConfigJson.has("showSpecialTags")) {
                try {
                    showBusiFlag = this.mGmuConfigJson
                            .getBoolean("showSpecialTags");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the header list only on the first call and returns the cached list afterwards. The
     * first column is a fixed name column with SORT.NO, and the rest come from the current view's
     * fields.
     */
    final List<RankHeader> getScrollTalbleRankColumnHeaders() {
        if (mScrollTalbleRankColumnHeaders == null) {
            // 表格头部
            int headTextColor = Integer.MIN_VALUE;
            if (mGmuConfig != null) {
                headTextColor = mGmuConfig.getStyleColor("headerTextColor");
            }
            mScrollTalbleRankColumnHeaders = new ArrayList<RankHeader>();
            mScrollTalbleRankColumnHeaders.add(new RankHeader(4133, "板块名称", "", true, false, QWQuoteBase.SORT.NO, -1, headTextColor));

            String[] headTitles = viewAttrs.get(mCurrentViewIndex).getColumnHeaders();
            for (int i = 0; i < headTitles.length; i++) {
                String colKey = headTitles[i];
                RankHeader rank = null;
                // Only the price-change-percent column is created with its own sort type and the
                // fifth argument true; every other column gets SORT.NO.
                if (colKey.equalsIgnoreCase("col_price_change_percent")) {
                    rank = new RankHeader(QWQuoteBase.sortNametoSortIntvalue(colKey), QWQuoteBase.sortNametoChineseName(colKey), "", false, true, QWQuoteBase.getSortType(colKey),
                            -1, headTextColor);
                } else {
                    rank = new RankHeader(QWQuoteBase.sortNametoSortIntvalue(colKey), QWQuoteBase.sortNametoChineseName(colKey), "", false, false, QWQuoteBase.SORT.NO,
                            -1, headTextColor);
                }
                mScrollTalbleRankColumnHeaders.add(rank);
            }
            // Stays 0 when the input params have no sortIds_.
            int key_ = 0;

            // 按输入参数的排序字段设置表头升降序
            try {
                // This reads sortIds_ from the GMU config's input params, not from mArgument as
                // getParam does.
                if (mGmuConfig.getInputParams().has("sortIds_")) {
                    String sortId = mGmuConfig.getInputParams().getString("sortIds_");
                    key_ = QWQuoteBase.sortNametoSortIntvalue(sortId);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only the first header whose key matches receives the current mOrderType; the break
            // stops at that one.
            for (int i = 0; i < mScrollTalbleRankColumnHeaders.size(); i++) {
                RankHeader rankHeader = mScrollTalbleRankColumnHeaders.get(i);
                if (key_ == rankHeader.key) {
                    rankHeader.setAscending(mOrderType);
                    break;
                }
            }
            mScrollTableListView.setScrollTableTitle(ScrollTableBusinessType.Block, mScrollTalbleRankColumnHeaders);
        }
        return mScrollTalbleRankColumnHeaders;
    }

    /**
     * Field initializers run before onInitPage, so these listener objects already exist when the
     * table wires them up.
     */
    private ScrollTableTitleSortOnClickListener scrollTableTitleSortOnClickListener = new ScrollTableSortListener(this);

    private ScrollTableListItemOnClickListener mListViewOnItemClickListener = new ScrollTableItemClickListener(this);

    /**
     * Creates one tab per view entry and registers a request count of 30 for each index. The first
     * tab starts selected.
     */
    private void initiateBlockCategoryName() {
        mCurrentViewIndex = 0;
        RelativeLayout rootLayout = null;
        TextView categoryTextView = null;
        View categoryLine;
        for (int i = 0; i < viewAttrs.size(); i++) {
            categoryRrequestCountHashMap.put(i, 30);
            rootLayout = (RelativeLayout) View.inflate(getActivity(), ResUtil.getLayout(getActivity(), "hlqg_activity_qii_quote_all_block_ranking_cateogryitem"), null);
            // Tabs split the screen width evenly with integer division. For example, 1080 / 3
            // gives 360 px per tab.
            rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    mScreenWidth / viewAttrs.size(), RelativeLayout.LayoutParams.MATCH_PARENT));
            categoryTextView = (TextView) rootLayout.findViewById(ResUtil.getID(getActivity(), "blockName"));
            categoryLine = rootLayout.findViewById(ResUtil.getID(getActivity(), "blockNameLine"));

            categoryTextView.setText(viewAttrs.get(i).getTitle());

            // The selected tab and its underline are red and remembered as current. The other
            // underlines take the tab background colour, so they do not show.
            if (i == 0) {
                categoryTextView.setTextColor(Color.parseColor("#D51F19"));
                categoryLine.setBackgroundColor(Color.parseColor("#D51F19"));

                currentBlockTV = categoryTextView;
                currentBlockLine = categoryLine;
            } else {
                categoryLine
                        .setBackgroundColor(mGmuConfig
                                .getStyleColor("tabViewBackgroundColor"));
            }
            // The tag carries the tab's BlockRequestParams so the click listener can read that
            // tab's settings.
            rootLayout.setTag(viewAttrs.get(i));
            // Inserting at index i keeps the tabs in config order.
            blockNameCategoryContainer.addView(rootLayout, i);

            rootLayout.setOnClickListener(mHandleBlockLabelOnclickListener);
        }
    }

    /**
     * Requests mRequestCount rows from offset 0 with the current markets, sort field and order.
     * The response goes to mHandler, tagged "all_block_request".
     */
    protected void loadRankingStocksData() {
        mDataCenter.loadRankingStocksData(mBlockMarketTypeSend, 0, mRequestCount, sort_type, mOrderType, mHandler, "all_block_request");
    }

    private View.OnClickListener mHandleBlockLabelOnclickListener = new BlockTabClickListener(this);

    /**
     * BlockDataHandler processes the messages the data center posts to this Handler.
     */
    Handler mHandler = new Handler(new BlockDataHandler(this));

    public static String getGMUName() {
        return "block_rank";
    }

    @Override
    public void setTimerInterval() {
        // The interval comes from QuoteUtils.getRefreshTime and is set on the shared timer
        // instance.
        QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
    }

    @Override
    public void onTimer() {
        loadRankingStocksData();
    }

    /**
     * Returns false only for null arguments; both display paths return true.
     */
    public static boolean openGMU(Context context, JSONObject arguments, Bundle bundle) {
        if (arguments == null) {
            return false;
        }
        if (bundle != null) {
            if (bundle.containsKey("bundle_key_menu_fragment")) {
                isMenuFragment = bundle
                        .getBoolean("bundle_key_menu_fragment");
            }
        } else {
            bundle = new Bundle();
        }
        FragmentTransaction transaction = ((Activity) context).getFragmentManager()
                .beginTransaction();
        int childPageId = 0;
        // A containerId that is missing or 0 selects the wrapper activity path below.
        childPageId = arguments.optInt("containerId");
        String pageId = arguments.optString("pageid");
        // Instances are cached per pageid, so repeated opens of one page reuse the same fragment.
        BlockListFragment gmu = (BlockListFragment) GmuManager.getInstance().getPageObjectFromGmuHasMap(pageId);
        if (gmu == null) {
            gmu = new BlockListFragment();
            if (gmu == null) {
                return false;
            }
            GmuManager.getInstance().savePageObjectToGmuHashMap(pageId, gmu);
            gmu.setPageId(pageId);
            bundle.putSerializable("bundle_key_gmu_input_params",
                    arguments.toString());
            gmu.setArguments(bundle);
        }
        // Each instance keeps the arguments of the openGMU call that opened it. A cached fragment
        // reused for a pageId therefore picks up new arguments here, while its own bundle keeps
        // the input params from when it was first created. A page hosted by the wrapper activity
        // is another instance and reads them from its own config.
        gmu.mArgument = arguments;
        // In menu mode the current page is hidden rather than destroyed, and this fragment is
        // added only once and then shown. Otherwise it replaces the container's content.
        if (childPageId != 0) {
            if (isMenuFragment) {
                if (PageManager.getInstance().getCurrentPage() instanceof Fragment) {
                    transaction.hide((Fragment) PageManager
                            .getInstance().getCurrentPage());
                }
                if (!gmu.isAdded()) {
                    transaction.add(childPageId, gmu);
                }
                transaction.show(gmu);
            } else {
                transaction.replace(childPageId, gmu);
                transaction.attach(gmu);
            }
            transaction.commit();
        } else {
            // The wrapper activity is told which fragment class to create through the bundle.
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(),
                    FragmentWrapperActivity.class);
            bundle.putString("bundle_key_fragment_class",
                    BlockListFragment.class.getName());
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
        return true;
    }


    /** 生成配置参数。
     * 样式如下：
     *
     	"views":[
     	      {
     	        //Tab标题名称
     			"name":"行业板块",
     			//表头字段
     			"fields": ["col_price_change_percent","col_volume_ratio","col_turnover_ratio","col_up_count","col_down_count","col_hot_project"],
     			"block":{
     				"codeType": 102,
     				"stockCode": "600008"
     			},
     			//排序规则
     			"sortId": "col_price_change_percent",
     			//排序类型:desc，asc
     			"orderType":"desc"
     		  },
     		  {
     			"name":"地方板块",
     			"markets":["DYBK"],
     			"fields": ["col_price_change_percent","col_volume_ratio","col_turnover_ratio","col_up_count","col_down_count","col_hot_project"],
     			"sortId": "col_price_change_percent",
     			"orderType":"desc"
     		  },
     		  {
     			"name":"概念板块",
     			"markets":["ZDBK"],
     			"fields": ["col_price_change_percent","col_volume_ratio","col_turnover_ratio","col_up_count","col_down_count","col_hot_project"],
     			"sortId": "col_price_change_percent",
     			"orderType":"desc"
     		  }]
     */
    private void loadGmuViewsAttr(){
        // Every view entry becomes one BlockRequestParams carrying its index; keys that are absent
        // leave that field's default. Any exception stops parsing. Entries added before it stay,
        // and the failing entry is not added because add runs last.
        try {
            if (mGmuConfig != null && mGmuConfig.getConfig() != null
                    && mGmuConfig.getConfig().has("views")) {
                JSONArray views = mGmuConfig.getConfig().getJSONArray("views");
                if (null != views) {
                    for (int i = 0; i < views.length(); i++) {
                        JSONObject view = views.getJSONObject(i);
                        String[] markets = null;
                        BlockRequestParams p = new BlockRequestParams(this);
                        p.setIndex(i);
                        if (view.has("name")) {
                            p.setTitle(view.getString("name"));
                        }
                        if (view.has("markets")) {
                            JSONArray marketsArr = view.getJSONArray("markets");
                            markets = new String[marketsArr.length()];
                            for (int k = 0; k < marketsArr.length(); k++) {
                                markets[k] = marketsArr.getString(k);
                            }
                            p.setMarketCodes(markets);
                        }
                        if (view.has("block")) {
                            JSONObject block = view.getJSONObject("block");
                            String codeType = block.getString("codeType");
                            String stockCode = block.getString("stockCode");
                            p.blockItem=new BlockItem(stockCode, codeType);
                        }
                        if (view.has("fields")) {
                            JSONArray fieldsArr = view.getJSONArray("fields");
                            markets = new String[fieldsArr.length()];
                            for (int k = 0; k < fieldsArr.length(); k++) {
                                markets[k] = fieldsArr.getString(k);
                            }
                            p.setColumnHeaders(markets);
                        }
                        if (view.has("sortId")) {
                            String sortId = view.getString("sortId");

                            p.setSort(QWQuoteBase.getSortType(sortId));
                        }
                        if (view.has("orderType")) {
                            String orderType = view.getString("orderType");
                            // The match is case-sensitive: only an exact "desc" gives 1, and any
                            // other value, including "DESC", gives 0, unlike getParam's
                            // equalsIgnoreCase.
                            if(orderType.equals("desc")){
                                p.setOrderType(1);
                            }else{
                                p.setOrderType(0);
                            }
                        }
                        viewAttrs.add(p);
                    }
                }
            }
        }catch (Exception e){
            // 配置解析失败时忽略
        }
    }
    /**
     * Re-reads the refresh view itself. When the table has none, no pull-to-refresh listener is
     * attached.
     */
    private void setScrollTableRefreshListener() {
        scrollTableRefreshView = mScrollTableListView.getScrollTableRefreshView();

        if (null != scrollTableRefreshView) {
            scrollTableRefreshView
                    .setOnRefreshListener(new BlockListRefreshListener(this));
        }
    }
}
