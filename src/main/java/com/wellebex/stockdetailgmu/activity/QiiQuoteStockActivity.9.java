package com.wellebex.stockdetailgmu.activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.gmubase.InformationStatistics.InformationStatisticsImpl;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.InformationCollection;
import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockFinalInfoData;
import com.wellebex.quotewidget.item.StockMeansInfoData;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.QiiButtonGroupHasBG;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwScrollNavigateView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.model.InfoType;
import java.util.ArrayList;
import org.json.JSONObject;

public class QiiQuoteStockActivity extends QiiStockBaseActivity implements
        XScrollView.IXScrollViewListener, QWTimer.ITimerCallback,
        Qw5DayTrendViewTouchable.ISwitchtoLandscape, QwKlineView.IKlineEvent,
        QwKlineView.ISwitchtoLandscape, QwTrendViewTouchable.ISwitchtoLandscape {

    // 当前类别
    protected InfoType mCurrentInfoType = null;

    /**
     * When true, every tab click goes to loadF10StockInfo instead of the tab switch.
     */
    protected Boolean isF10Info = false;

    // 滚动自导航栏
    protected QwScrollNavigateView mScrollNavigateView;

    // 点击功能列表
    private boolean mUseCustomStockInfoContent = false;

    /**
     * Indexed directly by the tab value in performFirstClick.
     */
    private String[] mCustomStockInfoContent = null;

    /**
     * When true, mCustomStockInfoContent is ignored even if mUseCustomStockInfoContent is set.
     */
    private boolean configurationStockInfo = false;

    protected WebView mCustomStockInfoView;

    // 当前类别 请求状态
    protected RequestType mCurrentInfoRequestStatus = RequestType.InitRequest;

    // 当前类别 页码
    protected int mCurrentInfoSplitePage = 1;

    // 资讯 dto
    protected ArrayList<QiiInfoListDetails> mNewsList = null;

    // 公告 dto
    protected ArrayList<QiiInfoListDetails> mNoticeList = null;

    // 研报 dto
    protected ArrayList<QiiInfoListDetails> mStudyReportList = null;

    // 财务 dto
    protected StockFinalInfoData mFinals = null;

    protected StockMeansInfoData mMeans = null;

    protected Context mContext;

    protected IDataCenter mDataCenter;

    protected Stock mStock;

    protected TrendViewModel mTrendViewModel;

    protected int mLeadingType;

    protected QiiButtonGroupHasBG mQuoteBar;

    protected int mPeroid;

    protected GestureDetector mGestureDetector;

    protected RelativeLayout mClosemarketforusrl;

    protected TextView mClosemarketforustv;

    String stockCodeFansi = "";
    String productNameFansi = "";
    String deviceIdFansi = "";
    /**
     * Appended at the end of every page URL built in performFirstClick.
     */
    String suffix = "&tg=_blank&n=1&h=0";

    /**
     * 处理资讯内容
     */
    @Override
    public void parserInfoResponse(String json, boolean entryWidget) {
        // 无论任何类型，都必须判断，如果是空的，则取消任何加载
        if (TextUtils.isEmpty(json)) {
            closeProgressClew();
            noDataClew();
        } else { // 根据不同类别，解析
            // 基本咨询：新闻／公告／研报
            if (InfoType.News == mCurrentInfoType
                    || InfoType.Notice == mCurrentInfoType
                    || InfoType.StudyReport == mCurrentInfoType) {
                parserInfoBaseResponse(json);
            }
            else if (InfoType.Means == mCurrentInfoType) {
                parserInfoMeanResponse(json);
            }
            // 主要财务
            else if (InfoType.Finals == mCurrentInfoType) {
                parserInfoFinalResponse(json);
            }
            // Progress is closed even when the current type matches none of the parsers above.
            closeProgressClew();
        }
    }

    public void perform15MinuteKLineClickEvent() {
        // mPeroid is assigned first so it already holds the new period when showKline runs.
        mPeroid = QWQuoteBase.KLinePeroid.PEROID_15MIN;
        // The minutes button is found inside mQuoteBar, and its label view inside that button; a
        // missing id on either level leaves a null that the next call dereferences.
        TextView textView = (TextView) mQuoteBar
                .findViewById(
                        ResUtil.getID(mContext,
                                "hlsdg_qii_bar_kline_period_minutes_button"))
                .findViewById(
                        ResUtil.getID(mContext, "hlsdb_button_text"));
        textView.setText("15分");
        changeIcon(textView, 0);
        // The chosen mode is saved under "trendOrKMode" before the chart is switched.
        AppConfig.setConfig("trendOrKMode", "trend15");
        showKline();
        // The chart-switch event is sent only when the collection singleton exists.
        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().sendEvent(
                    "stock_detail_switch_chart");
        }
    }

    public void perform1MinuteKLineClickEvent() {
        mPeroid = QWQuoteBase.KLinePeroid.PEROID_1MIN;
        TextView textView = (TextView) mQuoteBar
                .findViewById(
                        ResUtil.getID(mContext,
                                "hlsdg_qii_bar_kline_period_minutes_button"))
                .findViewById(
                        ResUtil.getID(mContext, "hlsdb_button_text"));
        textView.setText("1分");
        changeIcon(textView, 0);
        AppConfig.setConfig("trendOrKMode", "trend1");
        showKline();
        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().sendEvent(
                    "stock_detail_switch_chart");
        }
    }

    public void perform30MinuteKLineClickEvent() {
        mPeroid = QWQuoteBase.KLinePeroid.PEROID_30MIN;
        TextView textView = (TextView) mQuoteBar
                .findViewById(
                        ResUtil.getID(mContext,
                                "hlsdg_qii_bar_kline_period_minutes_button"))
                .findViewById(
                        ResUtil.getID(mContext, "hlsdb_button_text"));
        textView.setText("30分");
        changeIcon(textView, 0);
        AppConfig.setConfig("trendOrKMode", "trend30");
        showKline();
        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().sendEvent(
                    "stock_detail_switch_chart");
        }
    }

    public void perform5MinuteKLineClickEvent() {
        mPeroid = QWQuoteBase.KLinePeroid.PEROID_5MIN;
        TextView textView = (TextView) mQuoteBar
                .findViewById(
                        ResUtil.getID(mContext,
                                "hlsdg_qii_bar_kline_period_minutes_button"))
                .findViewById(
                        ResUtil.getID(mContext, "hlsdb_button_text"));
        textView.setText("5分");
        changeIcon(textView, 0);
        AppConfig.setConfig("trendOrKMode", "trend5");
        showKline();
        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().sendEvent(
                    "stock_detail_switch_chart");
        }
    }

    public void perform60MinuteKLineClickEvent() {
        mPeroid = QWQuoteBase.KLinePeroid.PEROID_60MIN;
        TextView textView = (TextView) mQuoteBar
                .findViewById(
                        ResUtil.getID(mContext,
                                "hlsdg_qii_bar_kline_period_minutes_button"))
                .findViewById(
                        ResUtil.getID(mContext, "hlsdb_button_text"));
        textView.setText("60分");
        changeIcon(textView, 0);
        AppConfig.setConfig("trendOrKMode", "trend60");
        showKline();
        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().sendEvent(
                    "stock_detail_switch_chart");
        }
    }

    public void performFirstClick(String guideViewTag) {
        // The guide view tag must be a decimal integer; anything else throws NumberFormatException
        // before any state changes.
        int value = Integer.parseInt(guideViewTag);
        // The F10 mode takes precedence over both the custom content and the built-in tab switch.
        if (isF10Info) {
            loadF10StockInfo(value);
        } else if (mUseCustomStockInfoContent && !configurationStockInfo) {
            if (mCustomStockInfoContent != null) {
                // The tab value is used directly as an index here, so each tab value must be in
                // range for mCustomStockInfoContent or this throws; the click statistics and the
                // refresh logic below are skipped on this path.
                showCustomStockInfo(mCustomStockInfoContent[value]);
            }
        } else {
            ArrayList<QiiInfoListDetails> data = null;
            StockFinalInfoData finals = null;
            StockMeansInfoData means = null;
            switch (value) {
                case 1:// 资讯
                    mCurrentInfoRequestStatus = RequestType.switchRequest;
                    mCurrentInfoType = InfoType.News;
                    mRequestFuncNum = "20103001";
                    data = mNewsList;
                    changeInfoView();
                    break;
                case 2:// 公告
                    mCurrentInfoRequestStatus = RequestType.switchRequest;
                    mCurrentInfoType = InfoType.Notice;
                    mRequestFuncNum = "notices";
                    data = mNoticeList;
                    changeInfoView();
                    break;
                case 3:// 研报
                    mCurrentInfoRequestStatus = RequestType.switchRequest;
                    mCurrentInfoType = InfoType.StudyReport;
                    mRequestFuncNum = "20103004";
                    data = mStudyReportList;
                    changeInfoView();
                    break;
                // Unlike the news, notice and report tabs, this tab and tab 5 do not reset
                // mCurrentInfoRequestStatus.
                case 4:
                    mCurrentInfoType = InfoType.Means;
                    mRequestFuncNum = "20101002,20101004,20101005,20101011";
                    means = mMeans;
                    changeMeanView();
                    break;
                case 5:// 主要财务
                    mCurrentInfoType = InfoType.Finals;
                    mRequestFuncNum = "20101009,20101010";
                    finals = mFinals;
                    changeFinalView();
                    break;
                case 6:
                    mCurrentInfoType = InfoType.other;
                    // mLeadingType is set before showIndexLeadStocks so it already holds 6 or 7
                    // when that method runs.
                    mLeadingType = 6;
                    showIndexLeadStocks();
                    break;
                case 7:
                    mCurrentInfoType = InfoType.other;
                    mLeadingType = 7;
                    showIndexLeadStocks();
                    break;
                case 8:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(8);
                    break;
                case 9:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(9);
                    break;
                case 10:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(10);
                    break;
                case 11:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(11);
                    break;
                case 12:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(12);
                    break;
                case 13:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(13);
                    break;
                case 14:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(14);
                    break;
                case 19:// 资金流向
                    mCurrentInfoType = InfoType.FundFlow;
                    changeFundFlowView();
                    break;
                case 20:// F10
                    if (QWQuoteBase.isHKStock(mStock)) {

                        mCurrentInfoType = InfoType.FansiF10;
                        String hkf10 = "https://quote-info.example/apps/minfo/hkf10.html?s="
                                + stockCodeFansi
                                + "&p="
                                + productNameFansi
                                + "&u="
                                + deviceIdFansi + suffix;
                        // Only the Hong Kong branch hides the custom web view before the page is
                        // loaded.
                        if (null != mCustomStockInfoView) {
                            mCustomStockInfoView.setVisibility(View.INVISIBLE);
                        }
                        showFansiRelatedInfo(hkf10);
                    } else {
                        mCurrentInfoType = InfoType.FansiF10;
                        String f10 = "https://quote-info.example/apps/minfo/f10.html?s="
                                + stockCodeFansi
                                + "&p="
                                + productNameFansi
                                + "&u=" + deviceIdFansi + suffix;
                        showFansiRelatedInfo(f10);
                    }
                    break;
                case 22:// 基金--基金公告
                    try {
                        mCurrentInfoType = InfoType.FansiFundNotice;
                        String hkjjgg = "https://quote-info.example/apps/minfo/jjgonggao.html?s="
                                + stockCodeFansi
                                + "&p="
                                + productNameFansi
                                + "&u="
                                + deviceIdFansi
                                + suffix;
                        showFansiRelatedInfo(hkjjgg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 23:// 基金--基金F10
                    try {
                        mCurrentInfoType = InfoType.FansiFundF10;
                        String jjf10 = "https://quote-info.example/apps/minfo/jjf10.html?s="
                                + stockCodeFansi
                                + "&p="
                                + productNameFansi
                                + "&u=" + deviceIdFansi + suffix;
                        showFansiRelatedInfo(jjf10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 26:// 港股资讯
                    try {
                        mCurrentInfoType = InfoType.FansiNews;
                        showFansiRelatedInfo("https://quote-info.example/apps/minfo/hknews.html?s="
                                + stockCodeFansi
                                + "&p="
                                + productNameFansi
                                + "&u="
                                + deviceIdFansi
                                + suffix);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 27:// 港股公告
                    try {
                        mCurrentInfoType = InfoType.FansiNotice;
                        showFansiRelatedInfo("https://quote-info.example/apps/minfo/hkgonggao.html?s="
                                + stockCodeFansi
                                + "&p="
                                + productNameFansi
                                + "&u="
                                + deviceIdFansi
                                + suffix);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 28:// 港股研报
                    try {
                        mCurrentInfoType = InfoType.FansiStudyReport;
                        showFansiRelatedInfo("https://quote-info.example/apps/minfo/hkyanbao.html?s="
                                + stockCodeFansi
                                + "&p="
                                + productNameFansi
                                + "&u=" + deviceIdFansi + suffix);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Unknown tab values fall back to the news tab, but data stays null, so a fresh
                // request is sent below.
                default:
                    mCurrentInfoRequestStatus = RequestType.switchRequest;
                    mCurrentInfoType = InfoType.News;
                    mRequestFuncNum = "20103001";
                    changeInfoView();
                    break;
            }

            // 统计点击事件
            try {
                // Only tabs 1 to 5 are tracked.
                if (InformationStatisticsImpl.getInstance() != null
                        && (value == 1 || value == 2 || value == 3 || value == 4 || value == 5)) {
                    ArrayList<RankHeader> rankHeaderList = mScrollNavigateView
                            .getColumnHeader();
                    // Header positions 0 to 4 are read as tabs 1 to 5, so the column headers must
                    // list those five tabs first and in tab order. Any exception here is caught,
                    // so a mismatch only drops the statistics event.
                    String eventName = rankHeaderList.get(value - 1).getName();
                    JSONObject json = new JSONObject();
                    json.put("分类", "点击事件");
                    json.put("名称", "点击" + eventName);
                    InformationStatisticsImpl.getInstance().track(getActivity(),
                            "点击" + eventName, json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 指数、美股，则不执行以下
            if (QWQuoteBase.isIndex(mStock) || QWQuoteBase.isUsStock(mStock)) {
                return;
            } else {
                // 进入，分别处理相应的刷新详情操作
                if (data == null && finals == null && means == null
                        && (InfoType.News == mCurrentInfoType
                        || InfoType.Notice == mCurrentInfoType
                        || InfoType.StudyReport == mCurrentInfoType
                        || InfoType.Means == mCurrentInfoType
                        || InfoType.Finals == mCurrentInfoType)) { // 没有数据
                    mCurrentInfoSplitePage = 1;
                    sendInfoRequest();
                } else if (InfoType.News == mCurrentInfoType
                        || InfoType.Notice == mCurrentInfoType
                        || InfoType.StudyReport == mCurrentInfoType) {
                    // Cached lists with fewer than 5 items hide the load-more prompt; 5 or more
                    // show it.
                    if (data.size() < 5) {
                        closeLoadingMoreDataClew();
                    } else {
                        loadingMoreDataClew();
                    }
                    showInfoView(data);
                } else if (InfoType.Means == mCurrentInfoType) {
                    showStockMeansInfoView(means, false);
                } else if (InfoType.Finals == mCurrentInfoType) {
                    showStockFinalsInfoView(finals);
                }
            }
        }
    }

    @Override
    protected void registerGestureChangeActivity() {
        mGestureDetector = new GestureDetector(
                this,
                mGestureChangeActivityListener);

    }

    public void replaceTodayTrendFor5DayTrend() {
        int time = 0;
        int crc = 0;
        // With no model or no trends, time and crc stay 0 for the request.
        if (mTrendViewModel != null && mTrendViewModel.getTrends() != null) {
            time = mTrendViewModel.getTrendItem(
                    mTrendViewModel.getTrendsCount() - 1).getTime();
            crc = mTrendViewModel.getTrends().getCrc();
        }
        Handler callback = mReplaceTodayTrendFor5DayTrendHandler;
        mDataCenter.loadTrends(mStock, time, crc, callback, null);
    }

    /**
     * Built as a field initializer, so this Handler binds to the looper of the thread that
     * constructs the activity.
     */
    protected Handler mReplaceTodayTrendFor5DayTrendHandler = new Handler(
            new TrendMessageCallback(
                    this));

    protected GestureDetector.OnGestureListener mGestureChangeActivityListener =
            new ChangeActivityGestureListener(this);


    /**
     * 添加标记文字
     *
     * @param flags      增加的标记
     * @param evenColor  偶数标记颜色
     * @param oddColor   奇数标记颜色
     */
    public void setBizFlags(ArrayList<String> flags, int evenColor, int oddColor) {
        LinearLayout flagLayout = getHeader().getTitleView().getSecondTitleViewContainer();
        // 移除之前的标记
        while (flagLayout.getChildCount() > 1) {
            flagLayout.removeViewAt(0);
        }
        // With no flags the method returns before setVisibility, so the container's visibility is
        // left unchanged.
        if (flags == null || flags.size() == 0) {
            return;
        } else {
            for (int i = 0; i < flags.size(); i++) {
                // Flags alternate by position: index 0, 2, 4 take evenColor and index 1, 3, 5 take
                // oddColor.
                int color = (i % 2 == 0) ? evenColor : oddColor;
                addFlag(flags.get(i), color);
            }
        }
        // Reached only when at least one flag was added.
        flagLayout.setVisibility(View.VISIBLE);
    }

    public void setBizFlags(ArrayList<String> flags) {
        // The same value is passed for both colours, so even and odd flags get one colour.
        setBizFlags(flags, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }


    public void setBottomData(Object data) {

    }

    @Override
    public void setTimerInterval() {
        QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
    }

    /**
     * 美股显示盘后
     */
    public void setUsStockCloseMarketData(Realtime realtime) {
        if (null == mClosemarketforusrl) {
            return;
        }
        // The text view is looked up lazily once and then cached; if the layout does not contain
        // it, the method returns without drawing anything.
        if (null == mClosemarketforustv) {
            mClosemarketforustv = (TextView) mClosemarketforusrl
                    .findViewById(ResUtil.getID(mContext, "closemarket_for_ustv"));
        }
        if (null == mClosemarketforustv) {
            return;
        }

        // 如果盘后价格有返回，显示
        double closePrice = realtime.getBeforeAfterPrice();

        // Only a positive after-hours price counts as data; zero or negative shows the no-data
        // text instead.
        if (closePrice > 0) {
            // 最新价
            double newPrice = realtime.getNewPrice();
            // 涨跌额
            double rise = closePrice - newPrice;
            if (0.0 == newPrice) {
                newPrice = realtime.getPreClosePrice();
            }

            // 涨跌幅
            String closemarket;
            // Guards the division; when both the latest and pre-close prices are zero, the
            // empty-price string is shown instead of a percentage.
            if (newPrice != 0.0) {
                closemarket = QWFormatUtils
                        .formatPercent(rise / newPrice);
            } else {
                closemarket = getString(ResUtil.getStringId(mContext,
                        "qii_quote_price_null"));
            }

            int textColor = ColorUtils.getColor(closePrice, newPrice);

            mClosemarketforustv.setTextColor(textColor);
            String value;
            value = "盘后" + "     " + QWFormatUtils.format(3, closePrice)
                    + "     "
                    + QWFormatUtils.format(3, rise) + "     " + closemarket;
            mClosemarketforustv.setText(value);
        } else {
            mClosemarketforustv.setTextColor(ColorUtils.getColor(0f, 0f));
            mClosemarketforustv.setText("无盘后数据");
        }
    }
}
