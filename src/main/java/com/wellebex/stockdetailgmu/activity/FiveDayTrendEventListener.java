/*
 * Handles touch focus on the five-day intraday chart by filling the activity's focus info widget
 * and placing its crosshair views. For the touched point, onFocus derives the change rate from the
 * previous close, the per-minute volume in hands, the average price, and a time label. For a US
 * stock, when the activity's config sets localTimeZone to CCT, the label is shifted from US
 * Eastern offset time to GMT+8. Points in the final day's segment of the activity's five-day model
 * get a time-only label from toLocalTimeText in place of the date-plus-time text. All state is
 * read from and written to the shared QiiQuoteStockActivity fields.
 */
package com.wellebex.stockdetailgmu.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.quotewidget.item.StockTrend.Item;
import com.wellebex.quotewidget.item.TradeTime;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 5日分时图点击回调
 *
 */
class FiveDayTrendEventListener implements Qw5DayTrendViewTouchable.ITrendEvent {
    private final QiiQuoteStockActivity activity;

    FiveDayTrendEventListener(final QiiQuoteStockActivity activity) {
        this.activity = activity;
    }

    //获得交易时间转化为分钟数
    private int getTradeMinutes(TrendViewModel model) {
        // A null model or one with no trends counts as 0 minutes, which later disables the
        // day-offset loop in onFocus.
        if (model == null || model.getTrendsCount() == 0) {
            return 0;
        }
        List<TradeTime> tradeTimeList = model.getOpenCloseTime();
        int totalMinute = 0;
        for (TradeTime tradeTime : tradeTimeList) {
            int iCloseMinute = tradeTime.getCloseTime();
            int iOpenMinute = tradeTime.getOpenTime();
            // Times are HHMM integers, and a close earlier than the open means the session crosses
            // midnight: open 2130 and close 400 give (24-21)*60 + 4*60 - 30 + 0 = 390 minutes.
            if (iCloseMinute < iOpenMinute) {
                int iMinuteF = (24 - (iOpenMinute / 100)) * 60;
                int iMinuteB = (iCloseMinute / 100) * 60;
                int iAdd = (iMinuteF + iMinuteB);
                iAdd -= iOpenMinute % 100;
                iAdd += iCloseMinute % 100;
                totalMinute += iAdd;
            } else {
                // Same-day session: open 930 and close 1130 give (11-9)*60 + (30-30) = 120
                // minutes.
                int iAdd = ((iCloseMinute / 100) - (iOpenMinute / 100)) * 60;
                iAdd += (iCloseMinute % 100) - (iOpenMinute % 100);
                totalMinute += iAdd;
            }

        }
        return totalMinute;
    }

    //把小时分钟串转化为小时和分钟 加上冒号 转化之前形如1033 转化之后形如10:33
    private String toLocalTimeText(String strTime) {
        // The last two digits are minutes, so "930" gives "9:30"; shorter text is padded with
        // leading zeros, so "5" gives "0:05". A parse failure during the zone step returns the
        // plain text.
        while (strTime.length() < 3) {
            strTime = "0" + strTime;
        }
        int splitIndex = strTime.length() - 2;
        String strHM = strTime.substring(0, splitIndex) + ":" + strTime.substring(splitIndex, strTime.length());

        if(activity.mainGmuConfig != null && QWQuoteBase.isUsStock(activity.mStock)){
            try {
                JSONObject jsonObject = activity.mainGmuConfig.getConfig();
                if(jsonObject.has("localTimeZone")
                        && jsonObject.getString("localTimeZone").equals("CCT")){
                    SimpleDateFormat sdfin = new SimpleDateFormat("HH:mm");
                    Date date = null;
                    try {
                        date = sdfin.parse(strHM);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        long summerTimeFlag = QWQuoteBase.getMarketTypeSummerTimeFlag(activity.mStock.getCodeType());
                        TimeZone addTimeZone;
                        if(summerTimeFlag > 0){
                            addTimeZone = TimeZone.getTimeZone("GMT-4");
                        }
                        else{
                            addTimeZone = TimeZone.getTimeZone("GMT-5");
                        }
                        TimeZone localTimeZone = TimeZone.getTimeZone("GMT+8");
                        strHM = activity.dateTransformBetweenTimeZone(calendar.getTime(),sdfin,addTimeZone,localTimeZone);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return strHM;
    }

    /**
     * Pads and inserts the colon the same way as toLocalTimeText but skips the zone step, so
     * onFocus can convert the date and time together.
     */
    private String formatHourMinute(String strTime) {
        while (strTime.length() < 3) {
            strTime = "0" + strTime;
        }
        int splitIndex = strTime.length() - 2;
        String strHM = strTime.substring(0, splitIndex) + ":" + strTime.substring(splitIndex, strTime.length());
        return strHM;
    }

    /**
     * Called with the index of the touched point; items missing at that index leave the focus
     * window unchanged.
     */
    @Override
    public void onFocus(int position, TrendViewModel viewModel,
                        Qw5DayTrendViewTouchable trendView) {
        // 显示信息.
        Item item = viewModel.getTrendItem(position);
        if (item != null) {
            activity.showFocusInfoWin();
            double yestodayClosePrice = activity.mStock.getPreClosePrice();
            double price = item.getPrice();
            // 涨幅
            String rate = QWFormatUtils.formatPercent((price - yestodayClosePrice)
                    / yestodayClosePrice);
            double wavg = item.getWavg();
            double volume = 0;
            // Item volumes are cumulative, so the first point uses its own value and later points
            // subtract the previous one: 5300 after 5000 gives 300 shares, which becomes 3 hands
            // if mHand is 100.
            if (position == 0) {
                volume = item.getVol();
            } else {
                Item prevItem = viewModel.getTrendItem(position - 1);
                // 成交量为当前一分钟成交量.
                volume = item.getVol() - prevItem.getVol();
            }
            // 将成交量由股变成手.
            volume = volume / activity.mHand;

            String strVolume = QWFormatUtils.formatStockVolume(activity.mStock,
                    volume);
            // 均价颜色.
            int wavgColor = ColorUtils.getColor(wavg, yestodayClosePrice);

            //时间
            String strDate = "";
            // The trend's date text is cut to its characters from index 4 onward, joined with a
            // dash after the first two of them, to give the MM-dd shape that the pattern below
            // parses.
            strDate += viewModel.getTrendItem(position).getDay5TrendDipPlayDate();
            // 格式化日期
            String strDateDay = strDate.substring(4, 6) + "-"
                    + strDate.substring(6, strDate.length());
            String strTime = "";
            strTime += viewModel.getTrendItem(position).getTime();
            // 格式化时间
            strTime = formatHourMinute(strTime);
            // The combined text has the form MM-dd HH:mm, matching the pattern used in the zone
            // step.
            strTime = strDateDay + " " + strTime;

            // Only US stocks with a localTimeZone config of CCT are converted; on a missing
            // config, a JSON error or a parse failure, strTime keeps the exchange time text built
            // above.
            if(activity.mainGmuConfig != null && QWQuoteBase.isUsStock(activity.mStock)){
                try {
                    JSONObject jsonObject = activity.mainGmuConfig.getConfig();
                    if(jsonObject.has("localTimeZone")
                            && jsonObject.getString("localTimeZone").equals("CCT")){
                        SimpleDateFormat sdfin = new SimpleDateFormat("MM-dd HH:mm");
                        Date date = null;
                        try {
                            date = sdfin.parse(strTime);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            // A positive summer-time flag selects GMT-4 as the source zone,
                            // otherwise GMT-5; the target is always GMT+8.
                            long summerTimeFlag = QWQuoteBase.getMarketTypeSummerTimeFlag(activity.mStock.getCodeType());
                            TimeZone addTimeZone;
                            if(summerTimeFlag > 0){
                                addTimeZone = TimeZone.getTimeZone("GMT-4");
                            }
                            else{
                                addTimeZone = TimeZone.getTimeZone("GMT-5");
                            }
                            TimeZone localTimeZone = TimeZone.getTimeZone("GMT+8");
                            strTime = activity.dateTransformBetweenTimeZone(calendar.getTime(),sdfin,addTimeZone,localTimeZone);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Minutes and items come from the activity's m5DayTrendViewModel, not from the
            // viewModel argument, and are used to find where the last day starts.
            int tradeMinute = getTradeMinutes(activity.m5DayTrendViewModel);
            ArrayList<Item> tradeItems = activity.m5DayTrendViewModel.getTrends().getItems();
            int offset = 0;
            int iTempSize = tradeItems.size();
            // With 241 trade minutes and 1205 items, the loop steps offset through 241, 482, 723
            // and 964, stopping when 241 items remain, so offset 964 marks the final day's first
            // point.
            while (tradeMinute > 0 && iTempSize > tradeMinute + 1) {
                offset += tradeMinute;
                iTempSize -= tradeMinute;
            }
            // From offset on, the date-prefixed label is replaced by the bare time converted
            // through toLocalTimeText, so final-day points show no date.
            if (position >= offset && position <= tradeItems.size()) {
                strTime = new StringBuilder().append(viewModel.getTrendItem(position).getTime()).toString();
                // 格式化时间
                strTime = toLocalTimeText(strTime);
            }


            // Labels, values and colors are paired by index and must stay the same length; the
            // empty first label lets the time stand alone in black.
            String[] labels = new String[]{"", "价", "均", "幅", " 量"};
            activity.mFocusInfoWidget.setLabels(labels);
            String[] values = {strTime,
                    QWFormatUtils.formatPrice(activity.mStock, price),
                    QWFormatUtils.formatPrice(activity.mStock, wavg), rate,
                    strVolume};
            int priceColor = ColorUtils.getColor(price, yestodayClosePrice);
            int[] colors = {Color.BLACK, priceColor, wavgColor, priceColor,
                    wavgColor};
            activity.mFocusInfoWidget.setValues(values, colors);

            // 返回当前坐标点在View中的坐标值.
            int x = (int) trendView.getCorrectTrendX(position);
            int y = (int) trendView.getCorrectTrendY(price);
            Rect upRect = trendView.getUpRect();
            Rect downRect = trendView.getDownRect();

            // The crosshair views are positioned by margins only when isOutsideFocusLine is set;
            // otherwise they keep their previous layout.
            if (activity.isOutsideFocusLine) {
                // 设置竖线的位置及显示
                FrameLayout.LayoutParams vLinePARAMS = new FrameLayout.LayoutParams(
                        activity.mFocusVLine
                                .getLayoutParams());
                // The vertical line starts at the point's x and its bottom margin ends it level
                // with the bottom of the upper chart area.
                vLinePARAMS.setMargins(x, 0, 0,
                        trendView.getHeight() - upRect.bottom);
                activity.mFocusVLine.setLayoutParams(vLinePARAMS);

                // 设置虚线位置及显示
                FrameLayout.LayoutParams vLineDParams = new FrameLayout.LayoutParams(
                        activity.mFocusVDLine.getLayoutParams());
                // The dashed line runs through the lower chart area from its top, with a 1-pixel
                // bottom margin left for the border.
                vLineDParams.setMargins(x, downRect.top, 0, 1);
                activity.mFocusVDLine
                        .setLayoutParams(vLineDParams);

                // 设置横线位置及显示（价格线）
                FrameLayout.LayoutParams hLinePARAMS = new FrameLayout.LayoutParams(
                        activity.mFocusHLine.getLayoutParams());
                // Left and right margins make the horizontal price line span exactly the width of
                // the upper chart area at the price's y.
                hLinePARAMS.setMargins(upRect.left, y, trendView.getWidth()
                        - upRect.right, 0);
                activity.mFocusHLine
                        .setLayoutParams(hLinePARAMS);

                // 设置价格显示
                activity.mFocusTextLine.setText(QWFormatUtils.formatPrice(activity.mStock,
                        item.getPrice()));
                // 偏移一半的高度，剧中显示
                int offsetY = QWResUtil.dip2px(
                        activity.mFocusTextLine.getContext(), 7);
                FrameLayout.LayoutParams textLineParams = new FrameLayout.LayoutParams(
                        activity.mFocusTextLine.getLayoutParams());

                // The price text's right edge is aligned to the upper area's right edge and raised
                // 7dp so it sits centred on the price line; getWidth is 0 until the text view has
                // been laid out once.
                textLineParams.setMargins(upRect.right
                        - activity.mFocusTextLine.getWidth(), y - offsetY, 0, 0);
                activity.mFocusTextLine.setLayoutParams(textLineParams);

                activity.hideMa();
            }
        }

    }

    /**
     * 当手指离开TrendView时的回调.
     */
    @Override
    public void onUnFocus(TrendViewModel viewModel,
                          Qw5DayTrendViewTouchable trendView) {
        activity.hideFocusInfoWin();

    }


}
