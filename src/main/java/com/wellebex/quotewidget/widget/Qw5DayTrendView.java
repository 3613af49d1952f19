/*
 * Draws a five-day intraday chart: a price panel with an average-price line and a price line
 * filled per day, a volume panel, dashed day separators, a date row and price and percentage axis
 * labels. computeTimes sizes the x axis from the market's trading sessions, giving five days of
 * minute slots plus one. drawTrend and the touchable subclass divide the chart width by that
 * count. drawBorder draws the frame and then calls drawTimeTexts for the date row.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;

import com.wellebex.quotewidget.item.Market;
import com.wellebex.quotewidget.item.Stock.ProductType;
import com.wellebex.quotewidget.item.StockTrend.Item;
import com.wellebex.quotewidget.item.TradeTime;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;

import java.util.ArrayList;
import java.util.List;

public class Qw5DayTrendView extends QwTrendView {


    private int mTotalCountother;

    public Qw5DayTrendView(Context context) {
        super(context);
        init(context);
    }

    public Qw5DayTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Qw5DayTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Returns the trading minutes in one day by summing every open/close session, with times read
     * as HHMM integers. It returns 0 without a view model or trend items even if sessions exist,
     * which keeps the date loop in drawTimeTexts from running.
     */
    private int computeCycleTimes(TrendViewModel mViewModel){
        if(mViewModel == null || mViewModel.getTrendsCount() == 0) {
            return 0;
        }
        List<TradeTime> openCloseTimes = mViewModel.getOpenCloseTime();
        int times = 0;
        for(TradeTime c : openCloseTimes) {
            int closeTime = c.getCloseTime();
            int openTime = c.getOpenTime();
            if(closeTime < openTime) {
                // A session that closes numerically before it opens runs past midnight; for
                // example open 2100 and close 0230 give (24-21)*60 + 2*60 - 0 + 30 = 330 minutes.
                times += (24 - openTime / 100) * 60 + (closeTime / 100) * 60  - openTime % 100 + closeTime % 100;
            }else {
                // Same-day session, for example 0930 to 1130 gives (11-9)*60 + 30 - 30 = 120
                // minutes.
                times += (closeTime / 100 - openTime / 100) * 60  + closeTime % 100 - openTime % 100;
            }
        }
        return times;
    }

    /**
     * 计算坐标数量
     */
    @Override
    protected void computeTimes() {
        // Repeats the session sum of computeCycleTimes; without a model or trend items mTotalCount
        // keeps its previous value.
        if(mViewModel == null || mViewModel.getTrendsCount() == 0) {
            return;
        }
        List<TradeTime> openCloseTimes = mViewModel.getOpenCloseTime();
        int times = 0;
        for(TradeTime c : openCloseTimes) {
            int closeTime = c.getCloseTime();
            int openTime = c.getOpenTime();
            if(closeTime < openTime) {
                times += (24 - openTime / 100) * 60 + (closeTime / 100) * 60  - openTime % 100 + closeTime % 100;
            }else {
                times += (closeTime / 100 - openTime / 100) * 60  + closeTime % 100 - openTime % 100;
            }
        }
        // Five days of minute slots plus one; two 120-minute sessions a day give 240 * 5 + 1 =
        // 1201. A zero total leaves mTotalCount unchanged.
        if(times > 0) {
            mTotalCount = times * 5 + 1;
        }
    }

    /**
     * Strokes both panel frames, splits both panels into five day columns with four dashed lines,
     * draws the horizontal midline of the price panel, and then writes the date row.
     */
    @Override
    void drawBorder(Canvas canvas) {
        mPaint.setColor(QWColorUtils.BORDER_COLOR);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setAntiAlias(true);
        canvas.drawRect(mTrendChartRect, mPaint);
        canvas.drawRect(mVolumeChartRect, mPaint);

        //画虚线
        PathEffect effect = mPaint.getPathEffect();
        // The original path effect is saved just above and restored after the loop, so only the
        // separators are dashed and the midline uses the saved effect.
        mPaint.setPathEffect(mDashPath);
        // Column width over the usable width; with mChartWidth 600 and mMargin 10 each column is
        // (600 - 20) / 5 = 116 pixels.
        float interval = (float) ((mChartWidth - mMargin * 2) / (5 * 1d));
        for (int i = 1; i < 5; i++) {
            float tmpx = mTrendChartRect.left + i * interval + mPaint.getStrokeWidth() * 2f;
            //分时图
            canvas.drawLine(tmpx, mTrendChartRect.top, tmpx, mTrendChartRect.bottom, mPaint);
            //量柱图
            canvas.drawLine(tmpx, mVolumeChartRect.top, tmpx, mVolumeChartRect.bottom, mPaint);
        }

        mPaint.setPathEffect(effect);

        //画中线
        float devidePriceY = (mTrendChartRect.bottom + mTrendChartRect.top) / 2.0f;
        canvas.drawLine(mTrendChartRect.left, devidePriceY, mTrendChartRect.right, devidePriceY, mPaint);

        if (mViewModel != null) {
            mPaint.setStrokeWidth(getResources().getDimension(QWResUtil.getDimensionId(getContext(), "hlsdb_trend_line_width")));
            Style style = mPaint.getStyle();
            mPaint.setStyle(Style.FILL);
            drawTimeTexts(canvas);
            mPaint.setStyle(style);
        }
    }

    /**
     * Builds one date string per completed day block, then adds the market's current trade date if
     * it is not already listed, so a day whose block is not complete still gets a label. Labels go
     * left to right, one per fifth of the panel width.
     */
    @Override
    void drawTimeTexts(Canvas canvas) {
        ArrayList<String> dates = new ArrayList<String>();
        int trendCount = mViewModel.getTrendsCount();
        int daytime = computeCycleTimes(mViewModel);
        // Reads the date from the last minute slot of each day block. For example, with daytime
        // 240 it reads items 239, 479, and so on. Without sessions or items there is no block.
        for(int i = daytime - 1; daytime > 0 && i < trendCount; i+=daytime){
            dates.add("" + mViewModel.getTrendItem(i).getDay5TrendDipPlayDate());
        }

        // 在时间坐标中添加行情当前的天
        // sMarketItem is keyed by the market code, the codeType part before the first '.'.
        Market mMarket = QWQuoteBase.sMarketItem.get(mViewModel.getStock().getCodeType().toUpperCase().split("\\.")[0]);
        if (mMarket != null) {
            // Concatenating with an empty string turns the numeric date into its decimal text,
            // which the substrings below read.
            String date = "" + mMarket.getTradeDate();
            if (!dates.contains(date)) {
                dates.add(date);
            }
        }

        int top = (int) (mTrendChartRect.bottom + QWResUtil.getTextHeight(mPaint) * 1.5);

        float itemWidth = (float) (mTrendChartRect.width() / 5);
        // Centres a label of the sample width inside the first column; each later label moves
        // right by one column width.
        float left = (itemWidth - mPaint.measureText("04-22")) / 2;
        int length = dates.size();

        for (int i = 0; i < length; i++) {
            String tempString = dates.get(i);
            // A "0" date is skipped without advancing left, so the next real date takes its
            // column.
            if (tempString.equals("0")) {
                continue;
            }
            // Each date needs at least six characters: an eight-digit year-month-day value is
            // shown as month, a dash, then day.
            canvas.drawText(tempString.substring(4, 6) + "-" + tempString.substring(6, tempString.length()), mTrendChartRect.left + left, top, mPaint);
            left += itemWidth;
        }
    }

    /**
     * Draws the average line, then the price line with a filled area per day, and then the top,
     * middle and bottom axis labels. Both lines advance x by one slot only for items with a
     * nonzero value, so zero entries are skipped rather than plotted at zero.
     */
    @Override
    protected void drawTrend(Canvas canvas) {
        if (mViewModel != null) {
            int totalPointCount = mViewModel.getTrendsCount();
            if (totalPointCount > 0) {

                double lastClosePrice;
                //当是期货产品时 则昨收改为昨结
                if(mViewModel.getStock().getProductType().equals(ProductType.PRODUCT_FURTURE)) {
                    // For futures the previous settlement replaces the previous close, but only
                    // when realtime data is present.
                    if(mViewModel.getRealtime() != null) {
                        lastClosePrice = mViewModel.getRealtime().getFuturesPrevSettlement();
                    }else {
                        lastClosePrice = mViewModel.getStock().getPreClosePrice();
                    }
                }else {
                    lastClosePrice = mViewModel.getStock().getPreClosePrice();
                }

                // Width of one minute slot; 580 usable pixels and mTotalCount 1201 give about 0.48
                // pixels per slot.
                double xInterval = (double) (mChartWidth - mMargin * 2) / mTotalCount;

                //画均线
                Item it = mViewModel.getTrendItem(0);
                float x, y;
                mPaint.setStrokeWidth(getResources().getDimension(QWResUtil.getDimensionId(getContext(), "hlsdb_5daytrend_line_width")));
                Path plotPath = new Path();
                mPaint.setAntiAlias(true);
                mPaint.setColor(QWColorUtils.TREND_AVERAGE_LINE_COLOR);
                double avgPrice = it.getWavg();
                y = getCorrectTrendY(avgPrice);
                x = mTrendChartRect.left + (mBorderWidth * 3);
                if(0 != avgPrice) {
                    plotPath.moveTo(mTrendChartRect.left + (mBorderWidth * 3), y);
                    for (int i = 1; i < totalPointCount; i++) {
                        avgPrice = mViewModel.getTrendItem(i).getWavg();
                        if(0 != avgPrice) {
                            y = getCorrectTrendY(avgPrice);
                            x += xInterval;
                            // A change of display date starts a new subpath, so the average line
                            // is not joined across the gap between days.
                            if (mViewModel.getTrendItem(i).getDay5TrendDipPlayDate() != mViewModel.getTrendItem(i-1).getDay5TrendDipPlayDate()){
                                plotPath.moveTo(x, y);
                            }else{
                                plotPath.lineTo(x, y);
                            }
                        }
                    }
                    canvas.drawPath(plotPath, mPaint);
                }

                plotPath.reset();

                //画分时线
                it = mViewModel.getTrendItem(0);
                mPaint.setColor(QWColorUtils.TREND_PRICE_LINE_COLOR);
                y = getCorrectTrendY(it.getPrice());
                plotPath.moveTo(mTrendChartRect.left + mBorderWidth, y);
                x = mTrendChartRect.left + (mBorderWidth * 3);
                float faLiPointX = x;
                // Y used as the floor when each day's fill area is closed.
                float faLiPointY = getTrendChartHeight();
                // Index of the first item of the day being drawn; its price closes the left side
                // of that day's fill area.
                int point = 0;
                for (int i = 1; i < totalPointCount; i++) {
                    double price = mViewModel.getTrendItem(i).getPrice();
                    if(0 != price) {
                        y = getCorrectTrendY(price);

                        // On a date change the finished day is stroked, then the same path is
                        // closed down to the floor, back to the day's first x and up to its first
                        // price, and filled with the background colour.
                        if (mViewModel.getTrendItem(i).getDay5TrendDipPlayDate() != mViewModel.getTrendItem(i-1).getDay5TrendDipPlayDate()) {

                            mPaint.setColor(QWColorUtils.TREND_PRICE_LINE_COLOR);
                            mPaint.setStyle(Style.STROKE);
                            //绘制当天的分时线
                            canvas.drawPath(plotPath,mPaint);

                            //闭合当天的区域并填充,下一天重新创建Path
                            plotPath.lineTo(x, faLiPointY);
                            plotPath.lineTo(faLiPointX, faLiPointY);

                            double priceOld = mViewModel.getTrendItem(point).getPrice();
                            // If the day's first price is zero, the fill is skipped. The next day
                            // still starts a new path.
                            if(0 != priceOld){
                                plotPath.lineTo(faLiPointX, getCorrectTrendY(priceOld));
                                mPaint.setColor(QWColorUtils.TREND_PRICE_LINE_COLOR_BG);
                                mPaint.setStyle(Style.FILL);
                                canvas.drawPath(plotPath, mPaint);
                            }
                            // The new day starts one slot to the right at the current item's
                            // point, and faLiPointX records its left edge for the next fill.
                            x += xInterval;
                            point = i;
                            plotPath = new Path();
                            plotPath.moveTo(x, y);
                            faLiPointX = x;

                        } else {

                            x += xInterval;
                            plotPath.lineTo(x, y);
                        }
                    }
                }

                // 画分时线--连点成线
                mPaint.setColor(QWColorUtils.TREND_PRICE_LINE_COLOR);
                mPaint.setStyle(Style.STROKE);
                canvas.drawPath(plotPath, mPaint);

                // 画分时线--面积
                it = mViewModel.getTrendItem(point);
                // The last day has no later date change, so it is stroked and filled here after
                // the loop.
                if (it != null) {
                    y = getCorrectTrendY(it.getPrice());
                    plotPath.lineTo(x, faLiPointY);
                    plotPath.lineTo(faLiPointX, faLiPointY);

                    plotPath.lineTo(faLiPointX, y);

                    mPaint.setColor(QWColorUtils.TREND_PRICE_LINE_COLOR_BG);
                    mPaint.setStyle(Style.FILL);
                    canvas.drawPath(plotPath, mPaint);
                }

                mPaint.setStyle(Style.FILL);
                // 以实际价格最大差值计算
                double priceMax = lastClosePrice + mPriceIntervals / 2;
                double ratioMax = mPriceIntervals / 2 / lastClosePrice;
                String ratioString = QWFormatUtils.formatPercent(ratioMax);
                mPaint.setColor(QWColorUtils.getColor(priceMax, lastClosePrice));
                String topPriceString = QWFormatUtils.formatPrice(mViewModel.getStock(), priceMax);
                int textHeight = getTextHeight(mPaint);

                int priceLabelX = mBorderWidth + mValueMargin + mMargin;
                // With the axis inside, prices sit at the left inner margin and percentages are
                // right-aligned inside the panel by their width rounded up; otherwise prices go
                // left of the panel and percentages right of it.
                int ratioLabelX = mTrendChartRect.right - Math.round(mPaint.measureText(ratioString) + 0.5f) - mValueMargin;
                int ratioCommLabelX = mTrendChartRect.right - Math.round(mPaint.measureText("0.00%") + 0.5f) - mValueMargin;
                if (!mIsDrawAxisInside) {
                    priceLabelX = mTrendChartRect.left - (int) mPaint.measureText(topPriceString) - mBorderWidth - mValueMargin;
                    ratioLabelX = mTrendChartRect.right + mBorderWidth + mValueMargin;
                    ratioCommLabelX = mTrendChartRect.right + mBorderWidth + mValueMargin;
                }

                y = textHeight + 2 + mValueMargin;
                canvas.drawText(topPriceString, priceLabelX, y, mPaint);
                canvas.drawText(ratioString, ratioLabelX, y, mPaint);

                // 中间价格
                mPaint.setColor(QWColorUtils.getColor(lastClosePrice, lastClosePrice));
                canvas.drawText(QWFormatUtils.formatPrice(mViewModel.getStock(), lastClosePrice), priceLabelX, (faLiPointY / 2f) + (textHeight / 2) + 2f, mPaint);
                // 中间比率
                canvas.drawText("0.00%", ratioCommLabelX, (faLiPointY / 2f) + (textHeight / 2) + 2f, mPaint);

                // 最下边的值
                priceMax = lastClosePrice - mPriceIntervals / 2;
                mPaint.setColor(QWColorUtils.getColor(priceMax, lastClosePrice));
                topPriceString = QWFormatUtils.formatPrice(mViewModel.getStock(), lastClosePrice - mPriceIntervals / 2);
                y = getTrendChartHeight() - 2 - mValueMargin;
                canvas.drawText(QWFormatUtils.formatPrice(mViewModel.getStock(), lastClosePrice - mPriceIntervals / 2), priceLabelX, y, mPaint);

                // 最下边的比率
                ratioString = "-" + ratioString;
                // The bottom percentage has a leading minus, so inside the panel it is
                // right-aligned again by its own longer width; outside it shares the top label's
                // x.
                int commRatioX = ratioLabelX;
                if (mIsDrawAxisInside) {
                    commRatioX = mTrendChartRect.right - Math.round(mPaint.measureText(ratioString) + 0.5f) - mValueMargin;
                }
                canvas.drawText(ratioString, commRatioX, y, mPaint);
            }
        }
    }

    public void setmTotalCountOther(int totalCountother) {
        mTotalCountother = totalCountother;
    }
}
