/*
 * Shows the values of the touched point of today's trend chart in the activity's focus widget, and
 * hides the widget when the touch ends. The time label comes from the view model. For a US stock
 * whose config sets localTimeZone to CCT, that label is shifted from GMT-4 or GMT-5 to GMT+8.
 * Change, percent change and colors are measured against the previous close, and volume is made
 * per point and scaled by the hand size.
 */
package com.wellebex.stockdetaillandscapegmu;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.quotewidget.item.StockTrend.Item;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable.ITrendEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

class TrendFocusListener implements ITrendEvent {
    final QiiQuoteStockLandscapeActivity activity;

    TrendFocusListener(QiiQuoteStockLandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocus(int index, TrendViewModel trendViewModel, QwTrendViewTouchable trendViewTouchable) {
        // getTime gives the point's time text, which the shift below parses as HH:mm.
        String focusIndexDate = trendViewModel.getTime(index);
        if (this.activity.mainGmuConfig != null && QWQuoteBase.isUsStock(this.activity.mStock)) {
            try {
                JSONObject mConfig = this.activity.mainGmuConfig.getConfig();
                if (mConfig.has("localTimeZone") && mConfig.getString("localTimeZone").equals("CCT")) {
                    SimpleDateFormat oldSdf = new SimpleDateFormat("HH:mm");
                    long time = 0;
                    try {
                        time = oldSdf.parse(focusIndexDate).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Date myFmtDate = new Date(time);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(myFmtDate);
                    TimeZone tzServer = null;
                    // A positive summer time flag for the stock's code type picks GMT-4 as the
                    // source zone; otherwise GMT-5 is used.
                    if (QWQuoteBase.getMarketTypeSummerTimeFlag(this.activity.mStock.getCodeType()) > 0) {
                        tzServer = TimeZone.getTimeZone("GMT-4");
                    } else {
                        tzServer = TimeZone.getTimeZone("GMT-5");
                    }
                    focusIndexDate = this.activity.dateTransformBetweenTimeZone(cal.getTime(), oldSdf, tzServer, TimeZone.getTimeZone("GMT+8"));
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        // The time label is worked out and logged even when the index has no item.
        Log.d("focusLog", "focusIndexDate---" + focusIndexDate);
        Item focusItem = trendViewModel.getTrendItem(index);
        if (focusItem != null) {
            if (!this.activity.mFocusInfoWiddget.isShown()) {
                this.activity.mFocusInfoWiddget.setVisibility(View.VISIBLE);
            }
            double pre = this.activity.mStock.getPreClosePrice();
            double price = focusItem.getPrice();
            double increase = price - pre;
            String rate = QWFormatUtils.formatPercent(increase / pre);
            double avgPrice = focusItem.getWavg();
            double volume;
            // Volumes are treated as running totals, so a point shows its total minus the previous
            // point's: 1500 after 1200 gives 300, and the first point keeps its own total.
            if (index == 0) {
                volume = focusItem.getVol();
            } else {
                volume = focusItem.getVol() - trendViewModel.getTrendItem(index - 1).getVol();
            }
            // The realtime handler keeps mHand at least 1 once a quote arrives, so this gives the
            // volume in hands.
            String vol = QWFormatUtils.formatStockVolume(this.activity.mStock, volume / this.activity.mHand);
            int avgPriceColorId = ColorUtils.getColor(avgPrice, pre);
            if (!TextUtils.isEmpty(focusIndexDate)) {
                Log.d("focusLog", "focusIndex---" + index);
            }
            // The label slot carries the time text, so its value is null; the other pairs are
            // price, change, percent change, volume and average price.
            String[] strLabels = new String[]{focusIndexDate, "价格", "涨跌", "涨跌幅", "成交量", "均价"};
            // For these two stock codes the last label is replaced and its color is fixed to the
            // volume color.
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
     * Hides the focus widget when the touch ends; onFocus shows it again on the next touch.
     */
    @Override
    public void onUnFocus(TrendViewModel trendViewModel, QwTrendViewTouchable trendViewTouchable) {
        if (this.activity.mFocusInfoWiddget.isShown()) {
            this.activity.mFocusInfoWiddget.setVisibility(View.GONE);
        }
    }
}
