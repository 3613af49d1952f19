/*
 * Fills the focus info window and positions the crosshair overlay when the user touches a point on
 * the five-day trend chart. onFocus reads the touched item, the previous item and the fragment's
 * realtime pre-close price to build five labelled values with colors. It then uses the touch
 * view's geometry to place the fragment's vertical lines, horizontal line and price text. Whether
 * a point's time also shows its date depends on computeTimes, which gives the minutes of one
 * trading day from the five-day model's sessions. onUnFocus hides the window.
 */
package com.wellebex.quotationgmu;

import android.graphics.Color;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.item.TradeTime;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;

import java.util.ArrayList;
import java.util.List;

class FiveDayTrendFocusListener implements Qw5DayTrendViewTouchable.ITrendEvent
{
    final BlockDetailFragment fragment;

    FiveDayTrendFocusListener(BlockDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    // 计算一个交易日的总分钟数（时间格式为 HHmm，支持跨午夜的时段）
    private int computeTimes(TrendViewModel trendViewModel)
    {
        // Both values are HHmm integers. A normal session adds the hour difference times 60 plus
        // the minute difference, so 930 to 1130 gives 2*60 + 0 = 120. A missing or empty model
        // returns 0, which also turns off the day-splitting loop in onFocus.
        int openMillis;
        int closeMillis;
        if (trendViewModel == null || trendViewModel.getTrendsCount() == 0) {
            return 0;
        } else {
            int times = 0;
            List<TradeTime> tradeTimes = trendViewModel.getOpenCloseTime();
            for (TradeTime tradeTime : tradeTimes) {
                closeMillis = tradeTime.getCloseTime();
                openMillis = tradeTime.getOpenTime();
                // A close earlier than the open means the session crosses midnight: 2100 to 230
                // gives (24-21)*60 + 2*60 - 0 + 30 = 330 minutes.
                if (closeMillis < openMillis) {
                    times += ((24 - openMillis / 100) * 60 + closeMillis / 100 * 60) - (openMillis % 100) + (closeMillis % 100);
                } else {
                    times += (closeMillis / 100 - openMillis / 100) * 60 + (closeMillis % 100 - openMillis % 100);
                }
            }
            return times;
        }
    }

    private String formatClock(String clock)
    {
        // Inserts a colon before the last two digits, so 930 becomes 9:30 and 1130 becomes 11:30.
        // Short values are padded with leading zeros first, so 5 becomes 0:05.
        while (clock.length() < 3) {
            clock = "0" + clock;
        }
        int index = clock.length() - 2;
        return clock.substring(0, index) + ":" + clock.substring(index, clock.length());
    }

    private String formatClockText(String clock)
    {
        // Does the same as formatClock, padding short values with leading zeros first.
        while (clock.length() < 3) {
            clock = "0" + clock;
        }
        int index = clock.length() - 2;
        return clock.substring(0, index) + ":" + clock.substring(index, clock.length());
    }

    @Override
    public void onFocus(int index, TrendViewModel model, Qw5DayTrendViewTouchable trendViewTouchable)
    {
        StockTrend.Item item = model.getTrendItem(index);
        if (item != null) {
            fragment.showFocusInfoWin();
            {
                // The pre-close price is the base for the spread and for both colors. The spread
                // is (price - preClose)/preClose, so a price of 10.5 against 10 is formatted from
                // 0.05.
                double preClosePrice = fragment.mStockRealtime.getPreClosePrice();

                double price = item.getPrice();
                String spread = QWFormatUtils.formatPercent((price - preClosePrice) / preClosePrice);
                double wavg = item.getWavg();

                // Item volumes are cumulative, so a point's own volume is its value minus the
                // previous item's, for example 1500 - 1200 = 300. Index 0 keeps its own value.
                double currvol = 0;
                if (index == 0) {
                    currvol = item.getVol();
                } else {
                    StockTrend.Item lastItem = model.getTrendItem(index - 1);
                    currvol = item.getVol() - lastItem.getVol();
                }
                String vol = QWFormatUtils.formatStockVolume(fragment.mBlockItem, currvol / 1);

                int color = ColorUtils.getColor(wavg, preClosePrice);

                // The date text drops its first four characters and puts a dash before the rest
                // after the next two, so 12345678 becomes 56-78. time2 then appends the formatted
                // clock.
                String time = "" + model.getTrendItem(index).getDay5TrendDipPlayDate();
                time = time.substring(4, 6) + "-" + time.substring(6, time.length());
                String time2 = time + " " + formatClockText("" + model.getTrendItem(index).getTime());
                int dayTime5 = 0;
                int degeresTimes = this.computeTimes(fragment.m5DayTrendViewModel);
                ArrayList<StockTrend.Item> stockTrendItems = fragment.m5DayTrendViewModel.getTrends().getItems();
                int dataNums = stockTrendItems.size();
                // Steps over whole trading days to find where the last day starts. With 240
                // minutes per day and 1000 items, dayTime5 ends at 960 with 40 items left. Because
                // of the +1, a remainder of exactly 241 items is kept as the last day.
                while (degeresTimes > 0 && dataNums > degeresTimes + 1) {
                    dayTime5 += degeresTimes;
                    dataNums -= degeresTimes;
                }
                String time3;
                // Points before the last day, or past the item count, show date and clock; points
                // inside the last day show only the clock.
                if (index < dayTime5 || index > stockTrendItems.size()) {
                    time3 = time2;
                } else {
                    time3 = formatClock("" + model.getTrendItem(index).getTime());
                }

                // Labels and values line up by position. The first label is empty because the
                // first value is the time.
                String[] labels = new String[]{"", "\u4ef7", "\u5747", "\u5e45", " \u91cf"};
                fragment.mFocusInfoWidget.setLabels(labels);

                String[] values = new String[]{
                        time3,
                        QWFormatUtils.formatPrice(fragment.mBlockItem, price),
                        QWFormatUtils.formatPrice(fragment.mBlockItem, wavg),
                        spread,
                        vol};
                // Price and spread are colored by the price against pre-close, average and volume
                // by the average against pre-close, and the time stays black.
                int color2z = ColorUtils.getColor(price, preClosePrice);
                int[] valueColors = new int[]{
                        Color.BLACK,
                        color2z,
                        color,
                        color2z,
                        color};
                fragment.mFocusInfoWidget.setValues(values, valueColors);

                int x = (int) trendViewTouchable.getCorrectTrendX(index);
                int y = (int) trendViewTouchable.getCorrectTrendY(price);
                Rect rectUp = trendViewTouchable.getUpRect();
                Rect rectDown = trendViewTouchable.getDownRect();

                // The crosshair lines move only when isOutsideFocusLine is set; the info window
                // values above are set either way.
                if (fragment.isOutsideFocusLine) {
                    FrameLayout.LayoutParams layoutParams;
                    layoutParams = new FrameLayout.LayoutParams(fragment.mFocusVLine.getLayoutParams());
                    // The bottom margin stops the upper vertical line at rectUp.bottom, and the
                    // lower line starts at rectDown.top, so each line covers one chart area.
                    layoutParams.setMargins(x, 0, 0, trendViewTouchable.getHeight() - rectUp.bottom);
                    fragment.mFocusVLine.setLayoutParams(layoutParams);

                    layoutParams = new FrameLayout.LayoutParams(fragment.mFocusVDLine.getLayoutParams());
                    layoutParams.setMargins(x, rectDown.top, 0, 1);
                    fragment.mFocusVDLine.setLayoutParams(layoutParams);

                    layoutParams = new FrameLayout.LayoutParams(fragment.mFocusHLine.getLayoutParams());
                    // The left and right margins make the horizontal line span exactly rectUp's
                    // width at the touched price's y.
                    layoutParams.setMargins(rectUp.left, y, trendViewTouchable.getWidth() - rectUp.right, 0);
                    fragment.mFocusHLine.setLayoutParams(layoutParams);

                    fragment.mFocusTextLine.setText(QWFormatUtils.formatPrice(fragment.mBlockItem, price));
                    int fontSize = 7;
                    int fontSizePX = QWResUtil.dip2px(fragment.mFocusTextLine.getContext(), fontSize);
                    layoutParams = new FrameLayout.LayoutParams(fragment.mFocusTextLine.getLayoutParams());
                    // The price text is right-aligned to rectUp.right and raised by 7dp converted
                    // to pixels, so it sits above the horizontal line.
                    layoutParams.setMargins(rectUp.right - fragment.mFocusTextLine.getWidth(), y - fontSizePX, 0, 0);
                    fragment.mFocusTextLine.setLayoutParams(layoutParams);

                    fragment.hideMa();
                }
            }
        }
    }

    @Override
    public void onUnFocus(TrendViewModel model, Qw5DayTrendViewTouchable trendViewTouchable)
    {
        fragment.hideFocusInfoWin();
    }
}
