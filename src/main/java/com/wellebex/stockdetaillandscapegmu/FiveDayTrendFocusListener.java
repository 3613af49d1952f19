/*
 * Shows the values of the point a user touches on the five-day trend chart in the activity's focus
 * widget, and hides the widget when the touch ends. onFocus reads the touched item and works out
 * change, percent change, per-point volume and average price against the stock's previous close.
 * Points before the last day get a month-day plus time label, and points of the last day get only
 * the time. For a US stock whose config sets localTimeZone to CCT, both label forms are shifted
 * from GMT-4 or GMT-5 to GMT+8. getTradingMinutes gives the day length that splits the list into
 * days.
 */
package com.wellebex.stockdetaillandscapegmu;

import android.view.View;

import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.quotewidget.item.StockTrend.Item;
import com.wellebex.quotewidget.item.TradeTime;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable.ITrendEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

class FiveDayTrendFocusListener implements ITrendEvent {
    final QiiQuoteStockLandscapeActivity activity;

    FiveDayTrendFocusListener(QiiQuoteStockLandscapeActivity activity) {
        this.activity = activity;
    }

    /**
     * Adds up the minutes of every open-close session of the given trend, with times held as HHmm
     * integers; a null trend or one with no items gives 0. For example, a session from 930 to 1130
     * gives (11 - 9) * 60 + 30 - 30 = 120.
     */
    private int getTradingMinutes(TrendViewModel trendData) {
        int tradingMinutes = 0;
        if (trendData == null || trendData.getTrendsCount() == 0) {
            return 0;
        }
        for (TradeTime tradeTime : trendData.getOpenCloseTime()) {
            int closeTime = tradeTime.getCloseTime();
            int openTime = tradeTime.getOpenTime();
            // A close earlier than the open is counted across midnight: open 2100 and close 230
            // give 60 * 3 + 2 * 60 - 0 + 30 = 330 minutes.
            if (closeTime < openTime) {
                // session runs past midnight
                tradingMinutes = ((((60 * (24 - (openTime / 100))) + ((closeTime / 100) * 60)) - (openTime % 100)) + (closeTime % 100)) + tradingMinutes;
            } else {
                tradingMinutes = (((((closeTime / 100) - (openTime / 100)) * 60) + tradingMinutes) + (closeTime % 100)) - (openTime % 100);
            }
        }
        return tradingMinutes;
    }

    /**
     * Turns HHmm time text into H:mm by padding it to at least three digits and putting a colon
     * before the last two, so 930 becomes 9:30. For a US stock whose main config sets
     * localTimeZone to CCT, that text is parsed as HH:mm and shifted by the activity from GMT-4
     * (positive summer time flag) or GMT-5 to GMT+8. A parse or JSON failure is only printed, and
     * the unshifted text is returned.
     */
    private String formatLocalTime(String timeStr) {
        while (timeStr.length() < 3) {
            timeStr = "0" + timeStr;
        }
        int partNum = timeStr.length() - 2;
        String localTimeStr = timeStr.substring(0, partNum) + ":" + timeStr.substring(partNum, timeStr.length());
        if (this.activity.mainGmuConfig != null && QWQuoteBase.isUsStock(this.activity.mStock)) {
            try {
                JSONObject mConfig = this.activity.mainGmuConfig.getConfig();
                if (mConfig.has("localTimeZone") && mConfig.getString("localTimeZone").equals("CCT")) {
                    SimpleDateFormat oldSdf = new SimpleDateFormat("HH:mm");
                    try {
                        Date myFmtDate = oldSdf.parse(localTimeStr);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(myFmtDate);
                        TimeZone tzServer = null;
                        if (QWQuoteBase.getMarketTypeSummerTimeFlag(this.activity.mStock.getCodeType()) > 0) {
                            tzServer = TimeZone.getTimeZone("GMT-4");
                        } else {
                            tzServer = TimeZone.getTimeZone("GMT-5");
                        }
                        localTimeStr = this.activity.dateTransformBetweenTimeZone(cal.getTime(), oldSdf, tzServer, TimeZone.getTimeZone("GMT+8"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return localTimeStr;
    }

    /**
     * Inserts the colon without any time zone conversion. Shorter input is padded with leading
     * zeros first, so 5 becomes 0:05.
     */
    private String insertTimeColon(String timeStr) {
        while (timeStr.length() < 3) {
            timeStr = "0" + timeStr;
        }
        int partNum = timeStr.length() - 2;
        return timeStr.substring(0, partNum) + ":" + timeStr.substring(partNum, timeStr.length());
    }

    @Override
    public void onFocus(int index, TrendViewModel trendViewModel, Qw5DayTrendViewTouchable trendViewTouchable) {
        String indexDate;
        // When getTrendItem gives null for this index, nothing is shown or updated.
        Item focusItem = trendViewModel.getTrendItem(index);
        if (focusItem != null) {
            if (!this.activity.mFocusInfoWiddget.isShown()) {
                this.activity.mFocusInfoWiddget.setVisibility(View.VISIBLE);
            }
            double pre = this.activity.mStock.getPreClosePrice();
            double price = focusItem.getPrice();
            // The previous close is set by the realtime message, so change and percent change are
            // measured against it.
            double increase = price - pre;
            String rate = QWFormatUtils.formatPercent(increase / pre);
            double avgPrice = focusItem.getWavg();
            double volume;
            // Volumes are treated as running totals, so a point shows its total minus the previous
            // point's: totals 1200 then 1500 give 300 for the second point, and the first point
            // keeps its own total.
            if (index == 0) {
                volume = focusItem.getVol();
            } else {
                volume = focusItem.getVol() - trendViewModel.getTrendItem(index - 1).getVol();
            }
            String vol = QWFormatUtils.formatStockVolume(this.activity.mStock, volume / this.activity.mHand);
            int avgPriceColorId = ColorUtils.getColor(avgPrice, pre);
            String strDate = "" + trendViewModel.getTrendItem(index).getDay5TrendDipPlayDate();
            // date is yyyyMMdd, shown as MM-dd
            String monthDay = strDate.substring(4, 6) + "-" + strDate.substring(6, strDate.length());
            // Builds the earlier-day label as MM-dd followed by the time with a colon, such as
            // MM-dd 9:30.
            String indexDateTime = monthDay + " " + insertTimeColon("" + trendViewModel.getTrendItem(index).getTime());
            // Same CCT shift as formatLocalTime, but with the month and day kept in the parse
            // pattern.
            if (this.activity.mainGmuConfig != null && QWQuoteBase.isUsStock(this.activity.mStock)) {
                try {
                    JSONObject mConfig = this.activity.mainGmuConfig.getConfig();
                    if (mConfig.has("localTimeZone") && mConfig.getString("localTimeZone").equals("CCT")) {
                        SimpleDateFormat oldSdf = new SimpleDateFormat("MM-dd HH:mm");
                        try {
                            Date myFmtDate = oldSdf.parse(indexDateTime);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(myFmtDate);
                            TimeZone tzServer = null;
                            if (QWQuoteBase.getMarketTypeSummerTimeFlag(this.activity.mStock.getCodeType()) > 0) {
                                tzServer = TimeZone.getTimeZone("GMT-4");
                            } else {
                                tzServer = TimeZone.getTimeZone("GMT-5");
                            }
                            indexDateTime = this.activity.dateTransformBetweenTimeZone(cal.getTime(), oldSdf, tzServer, TimeZone.getTimeZone("GMT+8"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
            // Steps through the five-day list one day-length at a time to find where the last day
            // starts. With 1200 items and 240 minutes a day, left goes 240, 480, 720, 960, then
            // stops at 240 remaining because 240 is not above 241.
            int left = 0;
            int right = getTradingMinutes(this.activity.m5DayTrendViewModel);
            ArrayList<Item> aListItem = this.activity.m5DayTrendViewModel.getTrends().getItems();
            int allIndex = aListItem.size();
            // start index of the last day in the five-day list
            while (right > 0 && allIndex > right + 1) {
                left += right;
                allIndex -= right;
            }
            String timeFormat;
            // Points before the last day, and indexes past the list size, get the month-day label;
            // last-day points show only the converted time.
            if (index < left || index > aListItem.size()) {
                timeFormat = indexDateTime;
                indexDate = timeFormat;
            } else {
                timeFormat = formatLocalTime("" + trendViewModel.getTrendItem(index).getTime());
                indexDate = timeFormat;
            }
            // The first label carries the time text and has a null value; the other labels are
            // price, change, percent change, volume and average price.
            String[] strLabels = new String[]{indexDate, "价格", "涨跌", "涨跌幅", "成交量", "均价"};
            // For these two stock codes the last label is replaced and its color is fixed to the
            // one used for volume.
            if ("1A0001".equalsIgnoreCase(this.activity.mStock.getStockCode()) || "2A01".equalsIgnoreCase(this.activity.mStock.getStockCode())) {
                strLabels[5] = "领先";
                avgPriceColorId = -28883;
            }
            this.activity.mFocusInfoWiddget.setLabels(strLabels);
            String[] strValues = new String[]{null, QWFormatUtils.formatPrice(this.activity.mStock, price), QWFormatUtils.formatPrice(this.activity.mStock, increase), rate, vol, QWFormatUtils.formatPrice(this.activity.mStock, avgPrice)};
            // Price, change and percent change share one color, chosen by comparing the price with
            // the previous close.
            int colorPriceId = ColorUtils.getColor(price, pre);
            this.activity.mFocusInfoWiddget.setValues(strValues, new int[]{0, colorPriceId, colorPriceId, colorPriceId, -28883, avgPriceColorId});
        }
    }

    /**
     * Hides the focus widget when the touch ends; the next onFocus shows it again.
     */
    @Override
    public void onUnFocus(TrendViewModel trendViewModel, Qw5DayTrendViewTouchable trendViewTouchable) {
        if (this.activity.mFocusInfoWiddget.isShown()) {
            this.activity.mFocusInfoWiddget.setVisibility(View.GONE);
        }
    }
}
