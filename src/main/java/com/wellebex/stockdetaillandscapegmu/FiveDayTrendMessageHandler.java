/*
 * Merges a new intraday trend message (code 6001) into today's trend and into the last day of the
 * activity's five-day trend, then redraws the five-day view. It stops early while the activity is
 * finishing or refreshing is stopped. Today's trend is merged first. Whether that merge appended
 * items or replaced the trend then decides how the five-day list is patched.
 */
package com.wellebex.stockdetaillandscapegmu;

import android.os.Handler;
import android.os.Message;

import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotewidget.item.StockTrend.Data;
import com.wellebex.quotewidget.item.StockTrend.Item;

import java.util.ArrayList;

class FiveDayTrendMessageHandler implements Handler.Callback {
    final QiiQuoteStockLandscapeActivity activity;

    FiveDayTrendMessageHandler(QiiQuoteStockLandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (this.activity.isFinishing() || this.activity.mStopRefreshing) {
            return false;
        }
        if (msg != null && msg.obj != null) {
            Data dataToday = (Data) ((QiiDataCenterMessage) msg.obj).getMessageData(null);
            // An empty payload returns true, which marks the message as handled without touching
            // either trend.
            if (dataToday == null || dataToday.getItems().size() == 0) {
                return true;
            }
            if (msg.what == 6001) {
                // When the CRC is the same but the first time differs, the new items continue the
                // stored day, so the last stored item is dropped and the new ones appended;
                // otherwise the whole trend is replaced.
                if (this.activity.mTrendViewModel.getTrends() != null && this.activity.mTrendViewModel.getTrends().getCrc() == dataToday.getCrc() && this.activity.mTrendViewModel.getTrendItem(0).getTime() != dataToday.getItems().get(0).getTime()) {
                    this.activity.mTrendViewModel.getTrends().getItems().remove(this.activity.mTrendViewModel.getTrendsCount() - 1);
                    this.activity.mTrendViewModel.getTrends().getItems().addAll(dataToday.getItems());
                } else {
                    this.activity.mTrendViewModel.setTrends(dataToday);
                }
                ArrayList<Item> dataOldList = this.activity.m5DayTrendViewModel.getTrends().getItems();
                int currentSize = dataOldList.size();
                int removePos = 0;
                // computeTimes gives one day's item count. The loop leaves removePos at the start
                // of the last day: 1200 items at 240 a day give removePos 960, since 240 is not
                // above 240.
                int bodyDataCnt = this.activity.computeTimes(this.activity.mTrendViewModel);
                // find where today's part of the five-day list starts
                while (currentSize > bodyDataCnt) {
                    removePos += bodyDataCnt;
                    currentSize -= bodyDataCnt;
                }
                // After a full replace, today's trend is dataToday itself, so CRC and first time
                // match and the last day is rebuilt from removePos. After an append, the first
                // times differ and only the last item is swapped for the new ones.
                if (this.activity.mTrendViewModel.getTrends().getCrc() != dataToday.getCrc() || this.activity.mTrendViewModel.getTrendItem(0).getTime() == dataToday.getItems().get(0).getTime()) {
                    for (int i = dataOldList.size() - 1; i >= removePos; i--) {
                        dataOldList.remove(i);
                    }
                    dataOldList.addAll(this.activity.mTrendViewModel.getTrends().getItems());
                } else {
                    dataOldList.remove(this.activity.m5DayTrendViewModel.getTrendsCount() - 1);
                    dataOldList.addAll(dataToday.getItems());
                }
                // Both trends take the new CRC so the next message is matched against it.
                this.activity.m5DayTrendViewModel.getTrends().setCrc(dataToday.getCrc());
                this.activity.mTrendViewModel.getTrends().setCrc(dataToday.getCrc());
                this.activity.m5DayTrendViewModel.getTrends().setItems(dataOldList);
                if (this.activity.m5DayTrendView != null) {
                    this.activity.m5DayTrendView.setTrendViewModel(this.activity.m5DayTrendViewModel);
                    this.activity.m5DayTrendView.invalidate();
                }
            }
        }
        return false;
    }
}
