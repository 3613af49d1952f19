/*
 * Routes data-center replies for the stock detail screen by msg.what into the activity's fields
 * and widgets. The replies cover intraday and five-day trend data, snapshots, K-line items, tick
 * details, the scrolling header tabs with their F10 text, and JSON results for the parser methods.
 * The snapshot branch (3001) fills mStockRealtime, mHand, mStock and mStockSpecialMarketFlags,
 * which the trend and tick branches later read, so their output depends on a snapshot having
 * arrived first. Views are partly created on demand through showTrend or showStockInfoWidget.
 * Nothing is handled once the activity is finishing or mStopRefreshing is set, and every path
 * returns false.
 */
package com.wellebex.stockdetailgmu.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
*股票详情界面的回调处理
 */
class QuoteMessageHandler implements Handler.Callback {
    /**
     * Tracks whether the first five-day trend reply has been bound. It is set only in the 6007
     * branch and belongs to this handler instance, so a new handler starts over.
     */
    private Boolean trend5DayInitialized;
    final QiiQuoteStockActivity activity;

    QuoteMessageHandler(QiiQuoteStockActivity activity) {
        this.activity = activity;
        trend5DayInitialized = false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false, here and on every other path, tells Android's Handler to go on and call
        // its own handleMessage for the same message.
        if (activity == null || msg == null || msg.obj == null) {
            return false;
        }
        if (activity.isFinishing() || activity.mStopRefreshing) { // activity已经关闭或停止刷新时不处理回调
            return false;
        }
        // Every handled code expects msg.obj to be a QiiDataCenterMessage; any other object type
        // makes this cast throw.
        final QiiDataCenterMessage messagebean = (QiiDataCenterMessage) msg.obj;
        if (msg.what == 6001) { // 分时图行情返回
            // 获取行情分时返回的数据
            final StockTrend.Data trendData = (StockTrend.Data) messagebean.getMessageData(null);
            // The trend view model is created once and kept; each reply refreshes its realtime
            // snapshot before the data merge.
            if (activity.mTrendViewModel == null) {
                activity.mTrendViewModel = new TrendViewModel();
                activity.mTrendViewModel.setStock(activity.mStock);
            }
            activity.mTrendViewModel.setRealtime(activity.mStockRealtime);
            // This is an incremental update, used when stored trends exist, the CRC matches and
            // the first point's time differs. The last stored point is dropped and the returned
            // points are appended, so 240 stored plus 3 returned gives 242. Any other case
            // replaces the whole trend data.
            if (activity.mTrendViewModel.getTrends() != null && activity.mTrendViewModel.getTrends().getCrc() == trendData.getCrc()
                    && activity.mTrendViewModel.getTrendItem(0).getTime() != trendData.getItems().get(0).getTime()) {
                // 去掉原有数据的最后一条，再追加新返回的数据
                activity.mTrendViewModel.getTrends().getItems().remove(activity.mTrendViewModel.getTrendsCount() - 1);

                activity.mTrendViewModel.getTrends().getItems().addAll(trendData.getItems());
            } else {
                activity.mTrendViewModel.setTrends(trendData);
            }

            if (activity.mTrendView == null) {
                activity.showTrend();
            }

            if (QWQuoteBase.isUsStock(activity.mStock) || QWQuoteBase.isIndex(activity.mStock)) {
                // 美股和指数使用QW分时图
                activity.mQwTrendView.setTrendViewModel(activity.mTrendViewModel);
            } else {
                activity.mTrendView.setTrendViewModel(activity.mTrendViewModel);
            }
        } else if (msg.what == 6007) {//五日分时
            final StockTrend.Data trend5DayData = (StockTrend.Data) messagebean.getMessageData(null);
            if (activity.m5DayTrendViewModel == null) {
                activity.m5DayTrendViewModel = new TrendViewModel();
                activity.m5DayTrendViewModel.setStock(activity.mStock);
            }
            activity.m5DayTrendViewModel.setRealtime(activity.mStockRealtime);
            // Later five-day replies skip setTrends, so this handler does not store their payload;
            // only replaceTodayTrendFor5DayTrend runs.
            if (trend5DayInitialized == false) { // 初始化五日分时
                trend5DayInitialized = true;
                activity.m5DayTrendViewModel.setTrends(trend5DayData);
                if (QWQuoteBase.isUsStock(activity.mStock) || QWQuoteBase.isIndex(activity.mStock)) {
                    // 美股和指数使用QW分时图
                    activity.mQw5DayTrendView.setTrendViewModel(activity.m5DayTrendViewModel);
                } else {
                    activity.m5DayTrendView.setTrendViewModel(activity.m5DayTrendViewModel);
                }
            } else { // 用五日分时的当天的分时数据替换当前的分时数据
                activity.replaceTodayTrendFor5DayTrend();
            }
        } else if (msg.what == 3001) { // 一档的行情快照, 包含指数快照
            // onLoad runs for every snapshot, including index-price replies, before the payload is
            // read.
            activity.onLoad();
            final Realtime snap = (Realtime) messagebean.getMessageData(null);
            Object tag = messagebean.getUserInfo();
            // A snapshot tagged "SHINDEXPRICE" only feeds the bottom bar with its previous close
            // and latest price as a double array. It does not replace mStockRealtime.
            if (tag != null && tag.equals("SHINDEXPRICE")) { // 上证指数价格的回调
                activity.mSHIndexPreClosePrice = snap.getPreClosePrice();
                activity.mSHIndexNewPrice = snap.getNewPrice();
                activity.setBottomData(new double[] { activity.mSHIndexPreClosePrice, activity.mSHIndexNewPrice });
            } else {
                activity.mStockRealtime = snap;
                activity.changeSecondTitle(activity.mStockRealtime);
                String stockName = activity.mStockRealtime.getName();
                // An empty name from the snapshot keeps the stock's existing name and title.
                if (!TextUtils.isEmpty(stockName)) {
                    activity.mStock.setStockName(stockName);
                    activity.setPrimaryTitle();
                }
                if (activity.mLevel1View != null) {
                    activity.mLevel1View.setRealtime(activity.mStockRealtime);
                }
                if (activity.mTrendViewModel != null) {
                    activity.mTrendViewModel.setRealtime(activity.mStockRealtime);
                }

                activity.mStock.setPreClosePrice(snap.getPreClosePrice());

                // A US stock with trade status 5 gets close-market data and a visible close-market
                // panel; other statuses leave the panel as it was.
                if (QWQuoteBase.isUsStock(activity.mStock)) {
                    if (snap.getTradeStatus() == 5) {
                        activity.setUsStockCloseMarketData(activity.mStockRealtime);
                        activity.mClosemarketforusrl.setVisibility(View.VISIBLE);
                    }
                } else if ("1A0001".equals(activity.mStock.getStockCode()) || "000001".equals(activity.mStock.getStockCode())
                        || "2A01".equals(activity.mStock.getStockCode()) || "399005".equals(activity.mStock.getStockCode())
                        || "399006".equals(activity.mStock.getStockCode())) {
                    // For the five listed codes the bottom bar shows rise and fall counts as an
                    // int array, and the index-price loading below excludes them.
                    activity.showIndexLeadStocks();
                    activity.mIndexRiseCount = activity.mStockRealtime.getRiseCount();
                    activity.mIndexFallCount = activity.mStockRealtime.getFallCount();
                    activity.setBottomData(new int[] { activity.mIndexRiseCount, activity.mIndexFallCount });
                }

                // A throwaway view model derives the per-hand share count: US stocks use
                // getPerHandAmount and all others use getStocksPerHand.
                RealtimeViewModel realtimeModel = new RealtimeViewModel();
                realtimeModel.setRealtime(snap);
                if (QWQuoteBase.isUsStock(activity.mStock)) {
                    activity.mHand = realtimeModel.getPerHandAmount();// 美股每手股数
                } else {
                    activity.mHand = realtimeModel.getStocksPerHand();
                }

                // A non-positive result falls back to 1, so a snapshot giving 0 leaves mHand at
                // 1.0 for the tick branch's setPerHand.
                if (activity.mHand <= 0f) {
                    activity.mHand = 1.0f;
                }

                if (activity.mGetDataKind == 2 && activity.mLevel == 2 && activity.mLevel2View != null) {
                    // 当前处于Level2状态，则不更新五档行情
                } else {
                    // Each snapshot gets a fresh view model that replaces the previous one instead
                    // of updating it.
                    activity.mRealtimeViewModel = new RealtimeViewModel();
                    activity.mRealtimeViewModel.setRealtime(snap);

                    activity.mRealtimeWidget.setRealtimeViewModel(activity.mRealtimeViewModel);

                    // Market flags are derived once, from the first snapshot handled outside
                    // level-2 mode. mStock is first swapped for the view model's stock, so the
                    // flags come from the snapshot's stock object.
                    if (activity.mStockSpecialMarketFlags == null) {
                        if (activity.mRealtimeViewModel != null) {
                            activity.mStock = activity.mRealtimeViewModel.getStock();
                        }
                        // 获取股票的各种类型：美股、港股等
                        activity.mStockSpecialMarketFlags = QWQuoteBase.getBizFlags(activity.mStock);

                        activity.setBizFlags(activity.mStockSpecialMarketFlags);
                    }

                    // 沪深市场的这些类型（指数除外）加载对应的上证或深证指数价格
                    if (activity.mHasBottomView) {
                        String codeType = activity.mStock.getCodeType();
                        if (!TextUtils.isEmpty(codeType)) {
                            // Matching is by substring, so any code type containing one of these
                            // markers qualifies. The five lead codes are excluded even when they
                            // match, and an empty code type loads nothing.
                            if ((codeType.contains("XSHG.ESB") || codeType.contains("XSHG.MRI") || codeType.contains("XSHG.M")
                                    || codeType.contains("XSHG.EU") || codeType.contains("XSHG.D") || codeType.contains("XSHE.ESB")
                                    || codeType.contains("XSHE.MRI") || codeType.contains("XSHE.M") || codeType
                                    .contains("XSHE.D"))
                                    && !"1A0001".equals(activity.mStock.getStockCode())
                                    && !"000001".equals(activity.mStock.getStockCode())
                                    && !"2A01".equals(activity.mStock.getStockCode())
                                    && !"399005".equals(activity.mStock.getStockCode())
                                    && !"399006".equals(activity.mStock.getStockCode())) {
                                // Any matching stock that isSSStock rejects falls through to
                                // loadSZIndexPrice.
                                if (QWQuoteBase.isSSStock(activity.mStock)) {
                                    activity.loadSHIndexPrice();
                                } else {
                                    activity.loadSZIndexPrice();
                                }
                            }
                        }
                    }
                }
            }
        } else if (msg.what == 6002) {
            final StockKline.Data klineData = (StockKline.Data) messagebean.getMessageData(null);
            final ArrayList<StockKline.Item> stockDatasLast = klineData.getKlineDatas();
            final ArrayList<StockKline.Item> KlineViewLasts = activity.mKlineViewModel.getStockDatas();
            int addCount = 0; // 新加入的数据条数
            ArrayList<StockKline.Item> stockdatas = null; // 合并后的数据
            // When nothing is held yet, the returned list is used as is. Otherwise a non-empty
            // reply whose first date differs is inserted at the front: 100 held and 50 returned
            // gives 150 and dataAdded(50). An equal first date adds nothing and passes 0.
            if (KlineViewLasts == null || KlineViewLasts.size() == 0) {
                stockdatas = stockDatasLast;
            } else {
                if (stockDatasLast != null && stockDatasLast.size() != 0) {
                    if (KlineViewLasts.get(0).date != stockDatasLast.get(0).date) { // 首条日期不同时才合并
                        addCount = stockDatasLast.size();
                        KlineViewLasts.addAll(0, stockDatasLast);
                    }
                }
                stockdatas = KlineViewLasts;
            }
            activity.mKlineViewModel.setStockDatas(stockdatas);
            if (activity.mKlineView != null) {
                activity.mKlineView.dataAdded(addCount);
                activity.mKlineView.invalidate();
            }
            // Clears the loading flag after the merge whether or not any data was added, including
            // when the reply was empty.
            activity.mIsKlineDataLoading = false;
        } else if (msg.what == 6005) { // 成交行情返回
            DealDetails detail = (DealDetails) messagebean.getMessageData(null);
            // The tick details take mHand from the latest snapshot branch, so ticks arriving
            // before any snapshot use whatever mHand held then.
            detail.setStock(activity.mStock);
            detail.setPerHand(activity.mHand);
            int toatlShowCount = detail.getDealDetails().size(); // 分笔的个数
            if (activity.mLevel1View != null) {
                activity.mLevel1View.setTickData(detail);
            }
        } else if (msg.what == 2006) { // 滚动表头的回调
            ArrayList<RankHeader> headers = new ArrayList<RankHeader>();
            final ArrayList<HashMap<String, Object>> rets = messagebean
                    .getMessageData(new ArrayList<HashMap<String, Object>>());
            int count = rets.size();
            int topTextColor = Integer.MIN_VALUE;
            int selectedTopTextColor = Integer.MIN_VALUE;
            if (activity.mGmuConfig != null) {
                topTextColor = activity.mGmuConfig.getStyleColor("tabViewTextColor");
                selectedTopTextColor = activity.mGmuConfig
                        .getStyleColor("tabViewSelectedTextColoe");
            }
            // The F10 text view is shown as soon as at least one header arrives; with none it
            // keeps its current visibility.
            if (count != 0) {
                activity.mStockF10InfoView.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < count; i++) {
                // Titles go through String.valueOf and file keys through string concatenation, so
                // a missing key yields the text "null" rather than an exception.
                String name = String.valueOf(rets.get(i).get("title"));
                String fileName = rets.get(i).get("filepk") + "";
                RankHeader header = new RankHeader(name, fileName, topTextColor, selectedTopTextColor);
                headers.add(header);

            }
            final ImageView imageView1 = (ImageView) activity.findViewById(ResUtil.getID(activity.mContext, "quote_detail_divbig3"));
            final ImageView imageView2 = (ImageView) activity.findViewById(ResUtil.getID(activity.mContext, "quote_detail_div3"));
            if (activity.mScrollNavigateView == null) {
                activity.showStockInfoWidget();
            }
            // Any other list, including an empty one, goes to setColumnHeader and shows the
            // dividers. In both cases the navigator is then rebuilt and given the column listener.
            if (headers.size() == 1 && headers.get(0).name.equals(activity.getString(ResUtil.getStringId(activity.mContext, "hlsdg_qii_quote_index_info")))) {
                // 只有“指数简介”一项时隐藏滚动表头及分隔线
                activity.mScrollNavigateView.setVisibility(View.GONE);
                if (imageView1 != null) {
                    imageView1.setVisibility(View.GONE);
                }
                if (imageView2 != null) {
                    imageView2.setVisibility(View.GONE);
                }
            } else {
                activity.mScrollNavigateView.setColumnHeader(headers);
                if (imageView1 != null) {
                    imageView1.setVisibility(View.VISIBLE);
                }
                if (imageView2 != null) {
                    imageView2.setVisibility(View.VISIBLE);
                }
            }
            activity.mScrollNavigateView.buildScrollNavigateView();
            activity.mScrollNavigateView.setCommonColumnHeaderListener(activity.commonColumnHeaderListener);
        } else if (msg.what == 2007) { // 滚动表头对应的F10回调
            ArrayList<String> txt = messagebean.getMessageData(new ArrayList<String>());
            // An empty or missing F10 list returns early and leaves the current text; otherwise
            // only the first string is shown.
            if (txt == null || txt.size() == 0) {
                return false;
            }
            if (activity.mStockF10InfoView == null) {
                activity.mStockF10InfoView = (TextView) activity.findViewById(ResUtil.getID(activity.mContext, "qii_stock_f10info_tv"));
            }
            activity.mStockF10InfoView.setText(txt.get(0));
        } else if (msg.what == 66666) {
            // The JSON branches make sure the stock-info widget exists before handing the payload
            // to the activity's parser.
            if (activity.mScrollNavigateView == null) {
                activity.showStockInfoWidget();
            }
            JSONObject json = messagebean.getMessageData(new JSONObject());
            activity.parserUSStockCompanyInfo(json);
        } else if (msg.what == 66667) {
            if (activity.mScrollNavigateView == null) {
                activity.showStockInfoWidget();
            }
            JSONObject json = messagebean.getMessageData(new JSONObject());
            activity.parserUSStockFinance(json);
        } else if (msg.what == 76666) { // 期货的返回
            // This branch passes the payload straight to parserFurtureInfo without creating the
            // stock-info widget.
            JSONObject json = messagebean.getMessageData(new JSONObject());
            activity.parserFurtureInfo(json);
        }
        return false;
    }
}
