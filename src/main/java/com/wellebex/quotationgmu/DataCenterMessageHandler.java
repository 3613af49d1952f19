/*
 * Receives data-center messages on a Handler and routes them by msg.what into the shared
 * BlockDetailFragment: 3001 goes to its realtime processing, 5001 and 8001 to its ranking
 * processing, 6001 into the intraday trend model, 6007 into the five-day trend model and 6002 into
 * the K-line model. The handler writes the fragment's package-level fields directly. The fragment
 * must therefore have created the views and models that each branch touches before such a message
 * arrives. The five-day branch keeps its own first-load flag across messages.
 */
package com.wellebex.quotationgmu;

import android.os.Handler;
import android.os.Message;

import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;

import java.util.ArrayList;

class DataCenterMessageHandler implements Handler.Callback
{
    final BlockDetailFragment fragment;
    /**
     * Set by the first 6007 message. Later 6007 messages no longer replace the five-day model;
     * they call replaceTodayTrendFor5DayTrend instead.
     */
    private Boolean fiveDayLoaded;

    DataCenterMessageHandler(BlockDetailFragment fragment)
    {
        this.fragment = fragment;
        fiveDayLoaded = false;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // Messages that arrive after the fragment is detached are dropped, so no view is touched.
        if (fragment == null || !fragment.isAdded())
            return false;

        if (msg == null || null == msg.obj)
            return false;

        QiiDataCenterMessage message = (QiiDataCenterMessage) msg.obj;
        // 实时消息
        if (msg.what == 3001) {
            fragment.processBlockRealtime(message);
        }

        // 排行数据
        if (msg.what == 5001 || msg.what == 8001) {
            fragment.processBlockRankingData(message);
        }

        // 分时
        if (msg.what == 6001) {
            StockTrend.Data data = message.getMessageData(null);
            if (fragment.mTrendViewModel == null) {
                // 没有分时Model，先创建一个
                fragment.mTrendViewModel = new TrendViewModel();
                // 设置分时的股票
                fragment.mTrendViewModel.setStock(fragment.mBlockItem);
            }
            // The realtime snapshot is refreshed on every trend message, not only when the model
            // is created.
            fragment.mTrendViewModel.setRealtime(fragment.mStockRealtime);
            // 设置分时数据
            if ((fragment.mTrendViewModel.getTrends() == null)
                    || (fragment.mTrendViewModel.getTrends().getCrc() != data.getCrc())
                    || (fragment.mTrendViewModel.getTrendItem(0).getTime() == data.getItems().get(0).getTime())
                    ) {
                // The stored trend is replaced whole when none is stored, the crc differs, or the
                // first stored and first incoming times match. Otherwise the else branch drops the
                // last stored item and appends every incoming one, so the incoming batch takes the
                // place of the old last point.
                fragment.mTrendViewModel.setTrends(data);
            } else {
                // 如果crc相同,说明是同一天的数据,给尾部添加数据
                fragment.mTrendViewModel.getTrends().getItems().
                        remove(fragment.mTrendViewModel.getTrendsCount() - 1);
                fragment.mTrendViewModel.getTrends().getItems().addAll(data.getItems());
            }
            if (fragment.mTrendView == null) {
                fragment.showTrend();
            }
            // US stocks and indexes draw on the Qw trend views; all other items use mTrendView.
            if (QWQuoteBase.isUsStock(fragment.mBlockItem) || QWQuoteBase.isIndex(fragment.mBlockItem)) {
                fragment.mQwTrendView.setTrendViewModel(fragment.mTrendViewModel);
            } else {
                fragment.mTrendView.setTrendViewModel(fragment.mTrendViewModel);
            }
        }

        if (msg.what == 6007) {
            StockTrend.Data data = message.getMessageData(null);
            if (fragment.m5DayTrendViewModel == null) {
                // 没有分时Model，先创建一个
                fragment.m5DayTrendViewModel = new TrendViewModel();
                // 设置分时的股票
                fragment.m5DayTrendViewModel.setStock(fragment.mBlockItem);
            }
            fragment.m5DayTrendViewModel.setRealtime(fragment.mStockRealtime);

            if (!fiveDayLoaded) {
                fiveDayLoaded = true;
                fragment.m5DayTrendViewModel.setTrends(data);
                // 五日分时
                if (QWQuoteBase.isUsStock(fragment.mBlockItem) || QWQuoteBase.isIndex(fragment.mBlockItem)) {
                    fragment.mQw5DayTrendView.setTrendViewModel(fragment.m5DayTrendViewModel);
                } else {
                    fragment.m5DayTrendView.setTrendViewModel(fragment.m5DayTrendViewModel);
                }
            } else {
                // After the first load, the five-day chart is updated through the fragment, and
                // this message's data is not applied here.
                fragment.replaceTodayTrendFor5DayTrend();
            }
        }

        // K线
        if (msg.what == 6002) {
            StockKline.Data data = (StockKline.Data) message.getMessageData(null);
            // 如果查询结果有数据,然后再判断数据的日期,是不是已经查询过
            ArrayList<StockKline.Item> newDatas = data.getKlineDatas();
            // mKlineViewModel is dereferenced without a check, so it must exist before the first
            // 6002 message.
            ArrayList<StockKline.Item> oldDatas = fragment.mKlineViewModel.getStockDatas();
            int newDataCount = 0;
            if (null == oldDatas || 0 == oldDatas.size()) {
                // 如果原有数据为空,用数据实例变量直接引用新数据,不需要合并数据源,也不比较时间
                oldDatas = newDatas;
            } else {
                if (null != newDatas && 0 != newDatas.size()) {
                    // New items are prepended only when the first dates differ. For example, 100
                    // stored items plus 20 fetched ones give 120 items with newDataCount 20. An
                    // equal first date leaves both the list and the count unchanged. An empty old
                    // list takes the new list as is, with a count of 0.
                    if (oldDatas.get(0).date != newDatas.get(0).date) {
                        // 计算最新数据条数
                        newDataCount = newDatas.size();
                        oldDatas.addAll(0, newDatas);
                    }
                }
            }
            fragment.mKlineViewModel.setStockDatas(oldDatas);
            // 只有当看K线的时候才更新视图
            if (null != fragment.mKlineView) {
                // 修复K线索引偏移量
                fragment.mKlineView.dataAdded(newDataCount);
                fragment.mKlineView.invalidate();
            }
            // 数据加载完毕
            fragment.mIsKlineDataLoading = false;
        }
        // Returning false lets the Handler's own handleMessage run after this callback, as
        // Handler.Callback specifies.
        return false;
    }
}
