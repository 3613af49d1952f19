/*
 * Merges intraday trend updates (6001) into the quote activity's one-day trend model and the tail
 * of its five-day model, then redraws the five-day chart. An update either replaces today's data
 * or extends it incrementally, and the five-day item list follows the same choice. Nothing happens
 * while the activity is finishing or mStopRefreshing is set.
 */
package com.wellebex.stockdetailgmu.activity;

import android.os.Handler;
import android.os.Message;

import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;

class TrendMessageCallback implements Handler.Callback {
    final QiiQuoteStockActivity activity;

    TrendMessageCallback(QiiQuoteStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean bool = false;
        if (!this.activity.isFinishing() && !this.activity.mStopRefreshing) {
            if ((msg != null) && (msg.obj != null)) {
                StockTrend.Data msgData = ((QiiDataCenterMessage) msg.obj).getMessageData(null);
                // A missing or empty trend payload is consumed by returning true; every other path
                // returns false.
                if ((msgData == null) || (msgData.getItems().size() == 0)) {
                    return true;
                }
                if (msg.what == 6001) {
                    if (this.activity.mTrendViewModel == null) {
                        return false;
                    }
                    int i;
                    StockTrend.Data localStockTrend;
                    // The update fully replaces today's data when there is no trend yet, when the
                    // CRC differs, or when the first times match, meaning the update starts at the
                    // beginning of the day. Otherwise the last stored point is dropped and the new
                    // items are appended after the rest.
                    if ((this.activity.mTrendViewModel.getTrends() == null) || (this.activity.mTrendViewModel.getTrends().getCrc() != msgData.getCrc()) || (activity.mTrendViewModel.getTrendItem(0).getTime() == msgData.getItems().get(0).getTime())) {
                        this.activity.mTrendViewModel.setTrends(msgData);
                    } else {
                        localStockTrend = this.activity.mTrendViewModel.getTrends();
                       localStockTrend.getItems().remove(this.activity.mTrendViewModel.getTrendsCount() - 1);
                       localStockTrend.getItems().addAll(msgData.getItems());
                    }

                    ArrayList<StockTrend.Item> items = this.activity.m5DayTrendViewModel.getTrends().getItems();
                    int itemSize = items.size();
                    int currentItemSize = items.size();
                    int times = this.activity.computeTimes(this.activity.m5DayTrendViewModel);
                    int j = 0;
                    // j ends as the index where the last day of the five-day list starts, counting
                    // days of computeTimes points. For example, with 1000 items and 241 points per
                    // day, j steps through 241, 482, 723 and 964, then stops at 964.
                    for (i = itemSize; i > times; i -= times) {
                        j += times;
                    }
                    // The test is repeated after the one-day model was updated. After a full
                    // replace, both its CRC and first time equal the update's, so the five-day
                    // list takes the same branch: its last day is cut off from index j and
                    // refilled with today's items.
                    if ((this.activity.mTrendViewModel.getTrends().getCrc() != msgData.getCrc()) || (this.activity.mTrendViewModel.getTrendItem(0).getTime() == msgData.getItems().get(0).getTime())) {
                        i = currentItemSize - 1;
                        for (; i >= j; i--) {
                            items.remove(i);
                        }
                        items.addAll(this.activity.mTrendViewModel.getTrends().getItems());
                    } else {
                        items.remove(this.activity.m5DayTrendViewModel.getTrendsCount() - 1);
                        items.addAll(msgData.getItems());
                    }
                    this.activity.m5DayTrendViewModel.getTrends().setCrc(msgData.getCrc());
                    this.activity.mTrendViewModel.getTrends().setCrc(msgData.getCrc());
                    this.activity.m5DayTrendViewModel.getTrends().setItems(items);
                    // US stocks and indexes draw on mQw5DayTrendView, and all other stocks draw on
                    // m5DayTrendView.
                    if ((QWQuoteBase.isUsStock(this.activity.mStock)) || (QWQuoteBase.isIndex(this.activity.mStock))) {
                        this.activity.mQw5DayTrendView.setTrendViewModel(this.activity.m5DayTrendViewModel);
                    } else {
                        this.activity.m5DayTrendView.setTrendViewModel(this.activity.m5DayTrendViewModel);
                    }
                }
            }
        }
        return bool;
    }
}
