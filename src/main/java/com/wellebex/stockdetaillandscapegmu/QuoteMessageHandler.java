/*
 * Routes data center messages for the landscape quote screen to the activity by message code: 6001
 * today's trend, 6007 the five-day trend, 3001 realtime quote, 6002 K-line bars and 6005 trade
 * details. Each branch updates shared activity fields, such as the trend view models,
 * mStockRealtime and mHand, which the focus listeners read later. Messages are skipped while the
 * activity is finishing or refreshing is stopped, and every path returns false.
 */
package com.wellebex.stockdetaillandscapegmu;

import android.os.Handler;
import android.os.Message;

import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.TickViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;

import java.util.ArrayList;

class QuoteMessageHandler implements Handler.Callback {
    final QiiQuoteStockLandscapeActivity activity;
    /**
     * Set by the first five-day message. After that, later five-day messages only patch today's
     * part through replaceTodayTrendFor5DayTrend instead of replacing the list.
     */
    private Boolean fiveDayTrendLoaded;

    QuoteMessageHandler(QiiQuoteStockLandscapeActivity activity) {
        this.activity = activity;
        this.fiveDayTrendLoaded = false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (this.activity.isFinishing() || this.activity.mStopRefreshing) {
            return false;
        }
        if (msg == null || msg.obj == null) {
            return false;
        }
        QiiDataCenterMessage dataCenterMessage = (QiiDataCenterMessage) msg.obj;
        if (msg.what == 6001) {
            StockTrend.Data trends = (StockTrend.Data) dataCenterMessage.getMessageData(null);
            // The view model is created on the first trend message and then reused, so appended
            // items build on the stored list.
            if (this.activity.mTrendViewModel == null) {
                this.activity.mTrendViewModel = new TrendViewModel();
                this.activity.mTrendViewModel.setStock(this.activity.mStock);
            }
            this.activity.mTrendViewModel.setRealtime(this.activity.mStockRealtime);
            // When the CRC is the same but the first time differs, the new items continue the
            // stored day, so the last stored item is dropped and the new ones appended; otherwise
            // the stored trend is replaced.
            if (this.activity.mTrendViewModel.getTrends() != null && this.activity.mTrendViewModel.getTrends().getCrc() == trends.getCrc() && this.activity.mTrendViewModel.getTrendItem(0).getTime() != trends.getItems().get(0).getTime()) {
                this.activity.mTrendViewModel.getTrends().getItems().remove(this.activity.mTrendViewModel.getTrendsCount() - 1);
                this.activity.mTrendViewModel.getTrends().getItems().addAll(trends.getItems());
            } else {
                this.activity.mTrendViewModel.setTrends(trends);
            }
            // US stocks and indexes draw today's trend in mTrendView, and other stocks in
            // mTrendWidget. The Level-2 widget, when present, gets the same view model.
            if (QWQuoteBase.isUsStock(this.activity.mStock) || QWQuoteBase.isIndex(this.activity.mStock)) {
                if (this.activity.mTrendView != null) {
                    this.activity.mTrendView.setTrendViewModel(this.activity.mTrendViewModel);
                    this.activity.mTrendView.invalidate();
                }
            } else if (this.activity.mTrendWidget != null) {
                this.activity.mTrendWidget.setTrendViewModel(this.activity.mTrendViewModel);
                this.activity.mTrendWidget.invalidate();
            }
            if (this.activity.mLevel2LandscapeWidget != null) {
                this.activity.mLevel2LandscapeWidget.setTrendViewModel(this.activity.mTrendViewModel);
                this.activity.mLevel2LandscapeWidget.invalidate();
            }
        } else if (msg.what == 6007) {
            StockTrend.Data trendData = (StockTrend.Data) dataCenterMessage.getMessageData(null);
            if (this.activity.m5DayTrendViewModel == null) {
                this.activity.m5DayTrendViewModel = new TrendViewModel();
                this.activity.m5DayTrendViewModel.setStock(this.activity.mStock);
            }
            this.activity.m5DayTrendViewModel.setRealtime(this.activity.mStockRealtime);
            // Later five-day messages leave trendData unused and rebuild today's part from the
            // activity's current trend.
            if (this.fiveDayTrendLoaded.booleanValue()) {
                this.activity.replaceTodayTrendFor5DayTrend();
            } else {
                this.fiveDayTrendLoaded = Boolean.valueOf(true);
                this.activity.m5DayTrendViewModel.setTrends(trendData);
                if (this.activity.m5DayTrendView != null) {
                    this.activity.m5DayTrendView.setTrendViewModel(this.activity.m5DayTrendViewModel);
                    this.activity.m5DayTrendView.invalidate();
                }
            }
        } else if (msg.what == 3001) {
            Realtime realtime = (Realtime) dataCenterMessage.getMessageData(null);
            // The previous close set here is the base that the focus listeners use for change,
            // percent change and colors.
            if (this.activity.mStock != null) {
                this.activity.mStock.setPreClosePrice(realtime.getPreClosePrice());
            }
            this.activity.mStockRealtime = realtime;
            this.activity.mKlineViewModel.setRealtime(realtime);
            this.activity.mTrendViewModel.setRealtime(realtime);
            RealtimeViewModel realtimeViewModel = new RealtimeViewModel();
            realtimeViewModel.setRealtime(realtime);
            int stockTypeColor = this.activity.config.getStyleColor("stockNameColor");
            int stockCodeColor = this.activity.config.getStyleColor("stockCodeColor");
            if (QWQuoteBase.isUsStock(this.activity.mStock)) {
                this.activity.mRealtimeWidget.setViewModel(realtimeViewModel, stockTypeColor, stockCodeColor);
                if (this.activity.mTrendView != null) {
                    this.activity.mTrendView.invalidate();
                }
                // US stocks take the per-hand amount and others take the shares per hand; either
                // way, mHand divides the volume shown on focus.
                this.activity.mHand = realtimeViewModel.getPerHandAmount();
            } else {
                this.activity.mHand = realtimeViewModel.getStocksPerHand();
                this.activity.mRealtimeWidget.setViewModel(realtimeViewModel, stockTypeColor, stockCodeColor);
                if (this.activity.mTrendWidget != null) {
                    this.activity.mTrendWidget.setRealtimeViewModel(realtimeViewModel);
                }
            }
            // A zero or negative hand size falls back to 1, so focus volumes are shown unscaled
            // rather than divided by zero.
            if (this.activity.mHand <= 0.0f) {
                this.activity.mHand = 1.0f;
            }
        } else if (msg.what == 6002) {
            StockKline.Data klineData = (StockKline.Data) dataCenterMessage.getMessageData(null);
            ArrayList<StockKline.Item> dataServer = klineData.getKlineDatas();
            int moved = 0;
            // A refresh request carries the userInfo refreshKline plus the current period, so with
            // period 5 it is refreshKline5.
            String dataItem = "refreshKline" + this.activity.mPeroid;
            ArrayList<StockKline.Item> listCache = this.activity.mKlineViewModel.getStockDatas();
            // An empty cache takes the server bars as they are. Otherwise the branches below
            // either swap the last bar or prepend older bars.
            if (listCache == null || listCache.size() == 0) {
                listCache = dataServer;
            } else if (dataItem.equals(dataCenterMessage.getUserInfo())) {
                // a refresh replaces the last cached bar with the new data
                listCache.remove(listCache.size() - 1);
                listCache.addAll(dataServer);
            } else if (dataServer != null && dataServer.size() != 0 && listCache.get(0).date != dataServer.get(0).date) {
                // older history is put in front of the cached bars
                moved = dataServer.size();
                listCache.addAll(0, dataServer);
            }
            this.activity.mKlineViewModel.setStockDatas(listCache);
            // dataAdded gets the number of prepended bars, 0 unless older history came in, before
            // the view is redrawn.
            if (this.activity.mKlineView != null) {
                this.activity.mKlineView.dataAdded(moved);
                this.activity.mKlineView.invalidateKlineView();
            }
            // Marks the K-line load as finished once the bars are stored.
            this.activity.mIsKlineDataLoading = false;
        } else if (msg.what == 6005) {
            DealDetails detail = (DealDetails) dataCenterMessage.getMessageData(null);
            TickViewModel viewModel = new TickViewModel();
            viewModel.setDealDetailsData(detail);
            viewModel.setStock(this.activity.mStock);
            // Trade details go only to mTrendWidget; when it is absent, the new TickViewModel is
            // dropped.
            if (this.activity.mTrendWidget != null) {
                this.activity.mTrendWidget.setTickViewModel(viewModel);
            }
        }
        // Returning false leaves the message unhandled, so Handler's own handleMessage still runs.
        return false;
    }
}
