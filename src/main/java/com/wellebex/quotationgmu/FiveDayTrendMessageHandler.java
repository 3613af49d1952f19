/*
 * Merges intraday trend updates into both the fragment's today model and its five-day model, then
 * rebinds the five-day chart. Only 6001 messages change state. They need mTrendViewModel and
 * m5DayTrendViewModel with trends already loaded, and they use the fragment's computeTimes to find
 * where today's segment begins in the five-day list. Both models receive the incoming crc, so
 * later messages compare against it.
 */
package com.wellebex.quotationgmu;

import android.os.Handler;
import android.os.Message;

import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;

class FiveDayTrendMessageHandler implements Handler.Callback
{
    final BlockDetailFragment fragment;

    FiveDayTrendMessageHandler(BlockDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return false;
        }

        if (null == msg || null == msg.obj) {
            return false;
        }

        QiiDataCenterMessage message = (QiiDataCenterMessage) msg.obj;
        StockTrend.Data data = message.getMessageData(null);
        // Returning true consumes the message, so the Handler's own handleMessage does not run for
        // empty data.
        if ((null == data) || (data.getItems().size() == 0)) {
            return true;
        }

        // 分时回调
        if (msg.what == 6001) {
            if (fragment.mTrendViewModel == null) {
                return false;
            }

            // 更新当日分时数据
            if ((fragment.mTrendViewModel.getTrends() == null)
                    || (fragment.mTrendViewModel.getTrends().getCrc() != data.getCrc())
                    || (fragment.mTrendViewModel.getTrendItem(0).getTime() == data.getItems().get(0).getTime())
                    ) {
                fragment.mTrendViewModel.setTrends(data);
            } else {
                // 如果crc相同,说明是同一天的数据,给尾部添加数据
                fragment.mTrendViewModel.getTrends().getItems().
                        remove(fragment.mTrendViewModel.getTrendsCount() - 1);
                fragment.mTrendViewModel.getTrends().getItems().addAll(data.getItems());
            }

            // 五日分时
            ArrayList<StockTrend.Item> items5day = fragment.m5DayTrendViewModel.getTrends().getItems();
            int length5day = items5day.size();
            int new5day = items5day.size();
            int dayTime5 = 0;
            int degeresTimes = fragment.computeTimes(fragment.m5DayTrendViewModel);
            // Finds the start of the last day's segment. With 240 minutes per day, 1000 items give
            // dayTime5 960, and 960 items give 720, because the loop stops once the remainder is
            // no longer larger than one day.
            while (length5day > degeresTimes) {
                dayTime5 += degeresTimes;
                length5day -= degeresTimes;
            }

            // After a full replacement above, the crc and the first time both equal the incoming
            // data, so this test takes the else branch. Only the append case extends the five-day
            // tail directly.
            if (fragment.mTrendViewModel.getTrends().getCrc() == data.getCrc()
                    && (fragment.mTrendViewModel.getTrendItem(0).getTime() != data.getItems().get(0).getTime())
                    ) {
                items5day.remove(fragment.m5DayTrendViewModel.getTrendsCount() - 1);
                items5day.addAll(data.getItems());
            } else {
                // Removes items from the end back to dayTime5, then appends today's full list, so
                // the last segment is rebuilt from the today model.
                for (int i = new5day - 1; i >= dayTime5; i--)
                    items5day.remove(i);
                items5day.addAll(fragment.mTrendViewModel.getTrends().getItems());
            }
            fragment.m5DayTrendViewModel.getTrends().setCrc(data.getCrc());
            fragment.mTrendViewModel.getTrends().setCrc(data.getCrc());

            fragment.m5DayTrendViewModel.getTrends().setItems(items5day);
            if (QWQuoteBase.isUsStock(fragment.mBlockItem) || QWQuoteBase.isIndex(fragment.mBlockItem)) {
                fragment.mQw5DayTrendView.setTrendViewModel(fragment.m5DayTrendViewModel);
            } else {
                fragment.m5DayTrendView.setTrendViewModel(fragment.m5DayTrendViewModel);
            }
        }

        return false;
    }
}
