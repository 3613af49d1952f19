/*
 * Fills the focus info window and places the crosshair overlay when the user touches a point on
 * the intraday trend chart. onFocus reads the touched item, its predecessor and the fragment's
 * pre-close price, then formats time, price, average, spread and volume with their colors. It
 * positions the fragment's line views from the touch view's chart rectangles; onUnFocus hides the
 * window.
 */
package com.wellebex.quotationgmu;

import android.graphics.Color;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;

class TrendFocusListener implements QwTrendViewTouchable.ITrendEvent
{
    final BlockDetailFragment fragment;

    TrendFocusListener(BlockDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFocus(int index, TrendViewModel model, QwTrendViewTouchable trendViewTouchable)
    {
        StockTrend.Item item = model.getTrendItem(index);
        // A touch with no item at index leaves the window unchanged.
        if (item != null) {
            fragment.showFocusInfoWin();
            {
                double preClosePrice = fragment.mStockRealtime.getPreClosePrice();

                double price = item.getPrice();
                // The spread is relative to the previous close: a price of 10.5 and a pre-close of
                // 10 give 0.05 before formatting.
                String spread = QWFormatUtils.formatPercent((price - preClosePrice) / preClosePrice);
                double wavg = item.getWavg();

                // Trend volumes are cumulative, so a point's own volume is the difference from the
                // previous item, for example 1500 - 1200 = 300. Index 0 keeps its own value.
                double currvol = 0;
                if (index == 0) {
                    currvol = item.getVol();
                } else {
                    StockTrend.Item lastItem = model.getTrendItem(index - 1);
                    currvol = item.getVol() - lastItem.getVol();
                }
                String vol = QWFormatUtils.formatStockVolume(fragment.mBlockItem, currvol / 1);
                // The time text comes straight from the model, unlike the five-day listener, which
                // builds date and clock text itself.
                String time = model.getTime(index);

                String[] labels = new String[]{"", "\u4ef7", "\u5747", "\u5e45", " \u91cf"};
                fragment.mFocusInfoWidget.setLabels(labels);

                String[] values = new String[]{
                        time,
                        QWFormatUtils.formatPrice(fragment.mBlockItem, price),
                        QWFormatUtils.formatPrice(fragment.mBlockItem, wavg),
                        spread,
                        vol};
                // Average and volume use the average's color against pre-close, while price and
                // spread use the price's color.
                int color = ColorUtils.getColor(wavg, preClosePrice);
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

                // The lines move only when isOutsideFocusLine is set; the values above are updated
                // either way.
                if (fragment.isOutsideFocusLine) {
                    FrameLayout.LayoutParams layoutParams;
                    layoutParams = new FrameLayout.LayoutParams(fragment.mFocusVLine.getLayoutParams());
                    // The upper vertical line ends at rectUp.bottom and the lower one starts at
                    // rectDown.top, one line per chart area.
                    layoutParams.setMargins(x, 0, 0, trendViewTouchable.getHeight() - rectUp.bottom);
                    fragment.mFocusVLine.setLayoutParams(layoutParams);

                    layoutParams = new FrameLayout.LayoutParams(fragment.mFocusVDLine.getLayoutParams());
                    layoutParams.setMargins(x, rectDown.top, 0, 1);
                    fragment.mFocusVDLine.setLayoutParams(layoutParams);

                    layoutParams = new FrameLayout.LayoutParams(fragment.mFocusHLine.getLayoutParams());
                    layoutParams.setMargins(rectUp.left, y, trendViewTouchable.getWidth() - rectUp.right, 0);
                    fragment.mFocusHLine.setLayoutParams(layoutParams);

                    fragment.mFocusTextLine.setText(QWFormatUtils.formatPrice(fragment.mBlockItem, price));
                    int fontSize = 7;
                    int fontSizePX = QWResUtil.dip2px(fragment.mFocusTextLine.getContext(), fontSize);
                    layoutParams = new FrameLayout.LayoutParams(fragment.mFocusTextLine.getLayoutParams());
                    // The price label is right-aligned to rectUp.right and raised by 7dp converted
                    // to pixels, so it sits above the horizontal line.
                    layoutParams.setMargins(rectUp.right - fragment.mFocusTextLine.getWidth(), y - fontSizePX, 0, 0);
                    fragment.mFocusTextLine.setLayoutParams(layoutParams);

                    fragment.hideMa();
                }
            }
        }
    }

    @Override
    public void onUnFocus(TrendViewModel model, QwTrendViewTouchable trendViewTouchable)
    {
        fragment.hideFocusInfoWin();
    }
}
