/*
 * Landscape version of the level-2 portrait widget. It overrides setContentView to inflate a
 * landscape layout that holds a trend chart, and overrides fillQueueData to show the order queue
 * at index 0 of the sell and buy price lists. Each queue is shown as an order count and a
 * space-separated list of volumes. setTrendViewModel forwards chart data only once setContentView
 * has found the chart.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;

import java.util.ArrayList;

/**
 * 实时行情，level2横屏，实现差异化的setContentView()函数
 */
public class QiiLevel2LandscapeWidget extends QiiLevel2PortraitWidget {
    /**
     * Assigned in setContentView and null before it runs, which is why setTrendViewModel checks
     * it.
     */
    private QwTrendView mQwTrendView;

    public QiiLevel2LandscapeWidget(Context context) {
        super(context);
    }

    /**
     * Inflated from the landscape ViewStub of QiiLevel2Widget.
     */
    public QiiLevel2LandscapeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void fillQueueData() {
        TextView totalbuy = (TextView) findViewById(QWResUtil.getID(getContext(), "hlsdb_level2_totalbuy1"));
        TextView totalsell = (TextView) findViewById(QWResUtil.getID(getContext(), "hlsdb_level2_totalsell1"));

        // get(0) takes the first entry of each price list, so both lists must be non-empty or this
        // throws; a null queue skips that side.
        ArrayList<Integer> orders = mViewModel.getSellPriceList().get(0).entrustQueue;
        ArrayList<Integer> buyorders = mViewModel.getBuyPriceList().get(0).entrustQueue;
        // Queued volumes are divided by shares per hand, for example 500 shares with 100 per hand
        // shows as 5 before formatBigNumber.
        float mIntBorder = mViewModel.getStocksPerHand();
        if (orders != null) {
            // The total label shows the number of queued orders followed by the 笔 unit.
            totalsell.setText(String.format("%d笔", orders.size()));
            int length = orders.size();
            String sellList = "";
            for (int i = 0; i < length; i++) {
                String volume = QWFormatUtils.formatBigNumber((float) orders.get(i) / mIntBorder);
                // Every volume is followed by two spaces, so the finished string ends with
                // trailing spaces.
                sellList += volume + "  ";
            }
            TextView sellListTV = (TextView) findViewById(QWResUtil.getID(getContext(), "hlsdb_selllist_tv"));
            sellListTV.setText(sellList);

        }

        // 构建买单列表
        if (buyorders != null) {
            totalbuy.setText(String.format("%d笔", buyorders.size()));
            int length = buyorders.size();
            String buyList = "";
            for (int i = 0; i < length; i++) {
                String volume = QWFormatUtils.formatBigNumber((float) buyorders.get(i) / mIntBorder);
                buyList += volume + "  ";
            }
            TextView buyListTV = (TextView) findViewById(QWResUtil.getID(getContext(), "hlsdb_buylist_tv"));
            buyListTV.setText(buyList);
        }

    }

    @Override
    protected void setContentView() {
        inflate(getContext(), QWResUtil.getLayout(getContext(), "hlsdb_widget_level2_landspace"), this);
        mQwTrendView = (QwTrendView) findViewById(QWResUtil.getID(getContext(), "hlsdb_quote_trend_view"));
        mQwTrendView.setIsDrawAxisInside(true);
    }

    /**
     * 设置分时图数据
     */
    public void setTrendViewModel(TrendViewModel trendViewModel) {
        if (mQwTrendView != null) {
            mQwTrendView.setTrendViewModel(trendViewModel);
        }
    }
}
