/*
 * Builds a scrolling screen of accordion cards for the Shanghai connect config, topped by a header
 * showing two remaining-quota values, and keeps both refreshed. onCreateContentView reads the
 * widget list from QuoteGmuUtils.getShangHaiTongConfig(), creates one QiiAccordionWidget per item,
 * stores each in mAccordionWidgetMap and starts a ranking request that passes mHandler and the
 * same key. The quota request goes separately to ShangHaiSharesBalanceHandler. While the fragment
 * is visible it is registered with QWTimer, and each tick re-requests the quota on the UI thread
 * and reloads every card. The static openGMU reuses or creates the instance for a page id and
 * either places it in a container or launches FragmentWrapperActivity.
 */
package com.wellebex.quotationgmu;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView.IXScrollViewListener;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.item.TabItem;
import com.wellebex.quotationbase.item.TabItem.DataSource;
import com.wellebex.quotationbase.item.TabItem.RanklistParam;
import com.wellebex.quotationbase.item.TabItem.WidgetItem;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.widget.QiiAccordionWidget;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWQuoteBase.SORT;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.utils.QWTimer.ITimerCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class HuGangTongGmuFragment extends GMUBaseFragment implements IXScrollViewListener, ITimerCallback {
    /**
     * Shared by every card; createTabContent hands the same listener to each QiiAccordionWidget.
     */
    AdapterView.OnItemClickListener mOnItemClickListener = new HuGangTongItemClickListener(this);
    /**
     * Passed with each card's key to loadRankingStocksData in loadData, so every ranking request
     * shares this one handler.
     */
    Handler mHandler = new Handler(new HuGangTongDataCallback(this));

    private LinearLayout mHgtRemainderContainer;
    private TextView mHgtRemainderTab;
    TextView mHgtRemainderVal;
    private TextView mGgtRemainderTab;
    TextView mGgtRemainderVal;
    /**
     * Assigned in onCreateContentView; loadData and requestShangHaiSharesBalance both dereference
     * it, so neither may run before the view is created.
     */
    IDataCenter mDataCenter;

    private Context mContext;

    /**
     * Static, so a value set by one openGMU call carries over to later calls and other instances
     * until a bundle supplies the key again.
     */
    private static boolean isMenuFragment = false;

    /**
     * 沪港通（沪通、港通的容器）
     */
    private ArrayList<TabItem> tabItems;

    /**
     * 获取各个单元组件的实例
     */
    HashMap<String, QiiAccordionWidget> mAccordionWidgetMap;


    /*
    创建折叠panel对应的view
     */
    private QiiAccordionWidget createTabContent(final WidgetItem widgetItems, Context context){
        // The config is applied before the card is registered and loaded, so the widget is
        // complete before any reply for its key can arrive.
        QiiAccordionWidget mHKView =new QiiAccordionWidget(context, mGmuConfig);
        mHKView.setConfig(widgetItems);
        // Keyed like the requests of loadData (name plus display class), so replies find their card.
        mAccordionWidgetMap.put(widgetItems.name + widgetItems.display.className, mHKView);
        loadData(widgetItems);
        mHKView.setOnItemClickListener(mOnItemClickListener);
        // The listener receives this card's WidgetItem, so its "more" action acts on that card's
        // config.
        mHKView.setOnOpenMoreClickListener(new HuGangTongRankListener(this, widgetItems));
        return mHKView;
    }

    /**
     * 刷新沪股通（上海）相关的北向资金（沪股通额度资金、港股通额度资金）
     */
    private Handler ShangHaiSharesBalanceHandler = new RemainderHandler(this);

    /**
     * GMU名称
     */
    public static String getGMUName() {
        // Fixed name under which this GMU is identified.
        return "hugangtong";
    }


    /**
     * Month-day plus 24-hour time in the China locale; used only as the scroll view's refresh-time
     * label.
     */
    private String getTime(){
        SimpleDateFormat format=new SimpleDateFormat("MM-dd HH:mm:ss",Locale.CHINA);
        return (format.format(new Date()));
    }

    /**
     * Pull refresh, pull load and auto load are all disabled, so fresh data comes from the timer
     * rather than from gestures; the listener is still attached.
     */
    XScrollView initScrollView(final  Context context){
        XScrollView scrollView = (XScrollView) View.inflate(context,ResUtil.getLayout(context,"hlqg_qii_neeq_refresh_scroll_view"),null);
        scrollView.setPullRefreshEnable(false);
        scrollView.setPullLoadEnable(false);
        scrollView.setAutoLoadEnable(false);
        scrollView.setIXScrollViewListener(this);
        scrollView.setRefreshTime(getTime());
        return scrollView;
    }
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created anew before any card is built, because createTabContent writes into it.
        mAccordionWidgetMap = new HashMap<>();
        mContext = inflater.getContext();
        mDataCenter = DataCenterFactory.getDataCenter(mContext);
        XScrollView scrollView=initScrollView(mContext);
        // The instance is not kept; it is constructed with the activity before the static config
        // getter is called.
        new QuoteGmuUtils(getActivity());
        tabItems = new ArrayList<TabItem>();
        // Only one tab is ever added, so tabItems.get(0) below is that single config.
        tabItems.add(QuoteGmuUtils.getShangHaiTongConfig());
        ArrayList<WidgetItem> widgetItems=tabItems.get(0).widgetItems;
            // With no widget items, no header or cards are built, no initial quota request is
            // sent, and the scroll view gets no content.
            if (widgetItems != null) {
                LinearLayout layout = new LinearLayout(mContext);
                layout.setOrientation(LinearLayout.VERTICAL);
                View rootView = View.inflate(getActivity(),
                        ResUtil.getLayout(getActivity(),"hlqg_qii_hgt_remainder_layout"), null);
                mHgtRemainderContainer = (LinearLayout) rootView.findViewById(ResUtil.getID(getActivity(),"hgtRemainderContainer"));
                mHgtRemainderTab = (TextView) mHgtRemainderContainer.findViewById(ResUtil.getID(getActivity(),"hgtRemainderTab"));
                mHgtRemainderVal = (TextView) mHgtRemainderContainer.findViewById(ResUtil.getID(getActivity(),"hgtRemainderVal"));
                mGgtRemainderTab = (TextView) mHgtRemainderContainer.findViewById(ResUtil.getID(getActivity(),"ggtRemainderTab"));
                mGgtRemainderVal = (TextView) mHgtRemainderContainer.findViewById(ResUtil.getID(getActivity(),"ggtRemainderVal"));
                // Sent as soon as the header value views are found, since the reply fills
                // mHgtRemainderVal and mGgtRemainderVal.
                requestShangHaiSharesBalance();
                //顶部沪港通、港股通 的样式设置
                if (mGmuConfig != null) {
                    int tabunSelectedColor = mGmuConfig.getStyleColor("backgroundColor");
                    // Integer.MIN_VALUE means the colour is not configured, and the layout's
                    // default is kept.
                    if (tabunSelectedColor != Integer.MIN_VALUE) {
                        mHgtRemainderContainer.setBackgroundColor(tabunSelectedColor);
                    }
                    int stockInfoColor = mGmuConfig.getStyleColor("stockInfoColor");
                    if (stockInfoColor != Integer.MIN_VALUE) {
                        mHgtRemainderTab.setTextColor(stockInfoColor);
                        mHgtRemainderVal.setTextColor(stockInfoColor);
                        mGgtRemainderTab.setTextColor(stockInfoColor);
                        mGgtRemainderVal.setTextColor(stockInfoColor);
                    }
                }
                layout.addView(rootView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The same params object is reused for every card, giving each a 2-pixel gap below
                // it.
                params.bottomMargin = 2;
                int widgetSize=widgetItems.size();
                //循环创建沪港通内各个组件的实例
                for(int i=0;i< widgetSize;i++){
                    // Cards appear in the order of the config list.
                    layout.addView(createTabContent(widgetItems.get(i), mContext),params);
                }
                scrollView.setView(layout);
            }
        // Applied to the scroll view even when no widget items existed.
        int tabunSelectedColor = mGmuConfig != null ? mGmuConfig.getStyleColor("backgroundColor") : Integer.MIN_VALUE;
        if (tabunSelectedColor != Integer.MIN_VALUE) {
            scrollView.setBackgroundColor(tabunSelectedColor);
        }
        // Both runnables go on the scroll view's queue; the 50 ms one runs before this 150 ms one.
        scrollView.postDelayed(new HuGangTongScrollToTop(this,scrollView),150);
        scrollView.postDelayed(new HuGangTongScrollToTopTask(this,scrollView),50);
        return scrollView;
    }

    /**
     * 请求沪股通（上海）相关的北向资金
     */
    public void requestShangHaiSharesBalance() {
        // Two pseudo-codes with code type SS.M are requested; only markets[0] is set, so
        // markets[1] stays 0.
        Stock[] stocks = new Stock[2];
        stocks[0] = new Stock();
        stocks[1] = new Stock();
        int[] markets = new int[2];
        stocks[0].setStockCode("HK2SH");
        stocks[1].setStockCode("SH2HK");
        stocks[0].setCodeType("SS.M");
        stocks[1].setCodeType("SS.M");
        markets[0] = 95;
        // Both unused arguments are null, and the reply goes to ShangHaiSharesBalanceHandler.
        mDataCenter.loadShangHaiSharesBalance(stocks, markets, null, "XSHG", ShangHaiSharesBalanceHandler, null);

    }

    /**
     * Returns false only when jsonObject is null; every other path returns true after a
     * transaction commit or an activity start.
     */
    public static boolean openGMU(Context context, JSONObject jsonObject, Bundle bundle) {
        if (jsonObject == null) {
            return false;
        }

        if (bundle != null && bundle.containsKey("bundle_key_menu_fragment")) {
            isMenuFragment = bundle.getBoolean("bundle_key_menu_fragment");
        }

        // A missing bundle is replaced by an empty one, here and at the wrapper-activity branch.
        if (bundle == null) {
            bundle = new Bundle();
        }
        //获取容器id
        FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // optInt yields 0 when the key is absent, and 0 routes to the wrapper-activity branch
        // below.
        int containerId = jsonObject.optInt("containerId");

        String gmuId = jsonObject.optString("pageid");
        // A cached instance for the page id is reused and only its visibility changes; the cast
        // assumes the cached object is of this class.
        HuGangTongGmuFragment oldGmuObject = (HuGangTongGmuFragment) GmuManager.getInstance().getPageObjectFromGmuHasMap(gmuId);
        if (oldGmuObject == null) {
            oldGmuObject = new HuGangTongGmuFragment();
            if (oldGmuObject == null) {
                return false;
            }
            GmuManager.getInstance().savePageObjectToGmuHashMap(gmuId, oldGmuObject);
            oldGmuObject.setPageId(gmuId);
            // Reached whenever no instance is cached for this page id.
            bundle.putSerializable("bundle_key_gmu_input_params", jsonObject.toString());
            oldGmuObject.setArguments(bundle);
            // In menu mode a new fragment is added here and then shown below; a cached one is only
            // shown, as it was added on its first call.
            if (isMenuFragment && containerId != 0) {
                fragmentTransaction.add(containerId, oldGmuObject);
            }
        }
        if (containerId != 0) {
            // Menu mode hides the current page and shows this one; otherwise the container's
            // content is replaced and the fragment attached.
            if (isMenuFragment) {
                if (PageManager.getInstance().getCurrentPage() instanceof Fragment) {
                    fragmentTransaction.hide((Fragment) PageManager.getInstance().getCurrentPage());
                }
                fragmentTransaction.show(oldGmuObject);
            } else {
                fragmentTransaction.replace(containerId, oldGmuObject);
                fragmentTransaction.attach(oldGmuObject);
            }
            fragmentTransaction.commit();
        } else {
            Intent intent = new Intent();
            // The wrapper activity is told which fragment class to host through the bundle key set
            // next.
            intent.setClass(context.getApplicationContext(), FragmentWrapperActivity.class);
            bundle.putString("bundle_key_fragment_class", HuGangTongGmuFragment.class.getName());
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
        return true;
    }

    @Override
    public void onInVisible() {
        super.onInVisible();
        // Stops periodic refresh while hidden; onVisible registers it again.
        QWTimer.getInstance().remove(this);
    }

    @Override
    public void onRefresh() {
        // A manual refresh takes the same path as a timer tick.
        onTimer();
    }

    @Override
    public void onLoadMore() {

    }
    @Override
    public void onVisible() {
        super.onVisible();
        QWTimer.getInstance().register(this);
    }

    @Override
    public void onTimer() {
        //循环刷新北向资金数据
        if (tabItems != null) {
            // tabItems is null until onCreateContentView runs, so an early tick returns without
            // work; the quota request is posted to the UI thread.
            getActivity().runOnUiThread(new ShangHaiBalanceRequester(this));
        } else {
            return;
        }
        // Every widget of every tab is reloaded; tabs without widgets are skipped.
        for (TabItem tab : tabItems) {
            if (tab.widgetItems == null) {
                continue;
            }
            for (WidgetItem wd : tab.widgetItems) {
                loadData(wd);
            }
        }

    }

    private void loadData(WidgetItem wd){
        DataSource dataSource=wd.dataSource;
        // Must match the key built in createTabContent, or a reply cannot be matched to its card.
        String dataKey = wd.name + wd.display.className;
        // Only getRankList actions issue a request; other actions, or a null ranklistParam, do
        // nothing.
        if ("getRankList".equalsIgnoreCase(dataSource.action)) {
            RanklistParam param = dataSource.ranklistParam;
            if (param != null) {
                // A null or non-numeric count, and likewise specialMarker, throws
                // NumberFormatException.
                int count = Integer.parseInt(param.count);
                String orderType = param.orderType;
                String sortId = param.sortId;
                // "desc" in any case gives 1; "asc", empty or any other value gives 0.
                int orderTypeVal = 0;
                if (!TextUtils.isEmpty(orderType)) {
                    if (orderType.equalsIgnoreCase("asc")) {
                        orderTypeVal = 0;
                    } else if (orderType.equalsIgnoreCase("desc")) {
                        orderTypeVal = 1;
                    }
                }
                int specialMarker = Integer.parseInt(param.specialMarker);
                SORT sort = QWQuoteBase.getSortType(sortId);
                // Requests ranks from position 0 for count entries.
                mDataCenter.loadRankingStocksData(param.markets, 0, count, sort, orderTypeVal, specialMarker, mHandler, dataKey);
            }
        }
    }

    @Override
    public void setTimerInterval() {
        // The shared timer's interval comes from QuoteUtils.getRefreshTime().
        QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
    }
    @Override
    public Boolean computeScrollVerticalDistance() {
        // Always true.
        return true;
    }
}
