/*
 * Handles touch focus on the single-day intraday chart by filling the activity's focus info widget
 * and positioning its crosshair views. onFocus derives the change rate against the previous close,
 * the per-minute volume in hands, the average price and the time label for the touched index. For
 * a US stock whose activity config sets localTimeZone to CCT, the time is converted from US
 * Eastern offset time to GMT+8 through the activity's zone conversion. onUnFocus only hides the
 * focus info window.
 */
package com.wellebex.stockdetailgmu.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.quotewidget.item.StockTrend.Item;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分时图点击回调
 *
 */
class TrendEventListener implements QwTrendViewTouchable.ITrendEvent {
    private final QiiQuoteStockActivity activity;

    TrendEventListener( QiiQuoteStockActivity activity) {
        this.activity = activity;
    }

    /**
     * 当手指点中Trend时的回调.
     *
     * @param index
     *            点中的点的序号.
     */
    @Override
    public void onFocus(int index, TrendViewModel viewModel, QwTrendViewTouchable trendView) {
        // An index with no item leaves the focus window and crosshair as they were.
        Item item = viewModel.getTrendItem(index);

        if (item != null) {
            activity.showFocusInfoWin();

            double yestodayClosePrice = activity.mStock.getPreClosePrice();
            double price = item.getPrice();
            // 涨幅
            String rate = QWFormatUtils.formatPercent((price - yestodayClosePrice) / yestodayClosePrice);

            double wavg = item.getWavg();
            double volume = 0;
            // Item volumes are cumulative, so index 0 uses its own value and later indexes
            // subtract the previous item: 5300 after 5000 gives 300 shares, or 3 hands if mHand is
            // 100.
            if (index == 0) {
                volume = item.getVol();
            } else {
                Item prevItem = viewModel.getTrendItem(index - 1);
                // 成交量为当前一分钟成交量.
                volume = item.getVol() - prevItem.getVol();
            }
            volume = volume / activity.mHand;// 将成交量由股变成手.
            String strVolume = QWFormatUtils.formatStockVolume(activity.mStock, volume);
            // 均价颜色.
            int wavgColor = ColorUtils.getColor(wavg, yestodayClosePrice);

            // The time label comes from the view model already formatted, and the HH:mm pattern
            // below expects that form.
            String time = viewModel.getTime(index);

            // Only US stocks with a localTimeZone config of CCT are converted; a missing config or
            // a JSON error leaves the view model's time text.
            if(activity.mainGmuConfig != null && QWQuoteBase.isUsStock(activity.mStock)){
                try {
                    JSONObject jsonObject = activity.mainGmuConfig.getConfig();
                    if(jsonObject.has("localTimeZone")
                            && jsonObject.getString("localTimeZone").equals("CCT")){
                        // Only the time of day is parsed, so the conversion shifts hours and
                        // minutes without a date.
                        SimpleDateFormat sdfin = new SimpleDateFormat("HH:mm");
                        long temp = 0;
                        try {
                            Date date = sdfin.parse(time);
                            temp = date.getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date date2 = new Date(temp);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date2);

                        // A positive summer-time flag selects GMT-4 as the source zone, otherwise
                        // GMT-5; the target is always GMT+8.
                        long summerTimeFlag = QWQuoteBase.getMarketTypeSummerTimeFlag(activity.mStock.getCodeType());
                        TimeZone addTimeZone;
                        if(summerTimeFlag > 0){
                            addTimeZone = TimeZone.getTimeZone("GMT-4");
                        }
                        else{
                            addTimeZone = TimeZone.getTimeZone("GMT-5");
                        }
                        TimeZone localTimeZone = TimeZone.getTimeZone("GMT+8");
                        time = activity.dateTransformBetweenTimeZone(calendar.getTime(),sdfin,addTimeZone,localTimeZone);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // Labels, values and colors are matched by index and must keep equal lengths; the
            // empty first label shows the time alone in black.
            String[] labels = new String[] { "", "价", "均", "幅", " 量" };
            activity.mFocusInfoWidget.setLabels(labels);
            String[] values = { time, QWFormatUtils.formatPrice(activity.mStock, price),
                    QWFormatUtils.formatPrice(activity.mStock, wavg), rate, strVolume };
            int priceColor = ColorUtils.getColor(price, yestodayClosePrice);
            int[] colors = { Color.BLACK, priceColor, wavgColor, priceColor, wavgColor };
            activity.mFocusInfoWidget.setValues(values, colors);

            // 返回当前坐标点在View中的坐标值.
            int x = (int) trendView.getCorrectTrendX(index);
            int y = (int) trendView.getCorrectTrendY(price);
            Rect upRect = trendView.getUpRect();
            Rect downRect = trendView.getDownRect();

            // The crosshair is repositioned through margins only when isOutsideFocusLine is set.
            if (activity.isOutsideFocusLine) {
                // 设置竖线的位置及显示
                FrameLayout.LayoutParams vLinePARAMS = new FrameLayout.LayoutParams(activity.mFocusVLine.getLayoutParams());
                // The vertical line starts at the point's x and its bottom margin ends it level
                // with the bottom of the upper chart area.
                vLinePARAMS.setMargins(x, 0, 0, trendView.getHeight() - upRect.bottom);
                activity.mFocusVLine.setLayoutParams(vLinePARAMS);

                // 设置虚线位置及显示
                FrameLayout.LayoutParams vLineDParams = new FrameLayout.LayoutParams(activity.mFocusVDLine.getLayoutParams());
                vLineDParams.setMargins(x, downRect.top, 0, 1);// 留出边框
                activity.mFocusVDLine.setLayoutParams(vLineDParams);

                // 设置横线位置及显示（价格线）
                FrameLayout.LayoutParams hLinePARAMS = new FrameLayout.LayoutParams(activity.mFocusHLine.getLayoutParams());
                // Left and right margins make the horizontal line span the upper chart area's
                // width at the price's y.
                hLinePARAMS.setMargins(upRect.left, y, trendView.getWidth() - upRect.right, 0);
                activity.mFocusHLine.setLayoutParams(hLinePARAMS);

                // 设置价格显示
                activity.mFocusTextLine.setText(QWFormatUtils.formatPrice(activity.mStock, item.getPrice()));

                int offsetY = QWResUtil.dip2px(activity.mFocusTextLine.getContext(), 7);// 偏移一半的高度，剧中显示

                FrameLayout.LayoutParams textLineParams = new FrameLayout.LayoutParams(
                        activity.mFocusTextLine.getLayoutParams());
                // The price text's right edge is aligned to the upper area's right edge and raised
                // 7dp to centre it on the line; its width is 0 before the first layout pass.
                textLineParams.setMargins(upRect.right - activity.mFocusTextLine.getWidth(), y - offsetY, 0, 0);
                activity.mFocusTextLine.setLayoutParams(textLineParams);
                activity.hideMa();
            }
        }
    }

    /**
     * 当手指离开TrendView时的回调.
     */
    @Override
    public void onUnFocus(TrendViewModel viewModel, QwTrendViewTouchable trendView) {
        activity.hideFocusInfoWin();
    }
}
