/*
 * Shows the unit net value of the touched day in the activity's focus info window while the chart
 * has focus. It hides the window when focus leaves.
 */
package com.wellebex.stockdetailgmu.activity;

import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.quotewidget.item.StockFundNetWorth.Item;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.viewmodel.FundNetWorthViewModel;
import com.wellebex.quotewidget.widget.QwFundNetWorthTouchableView;

/**
 * 基金净值图点击回调：显示点中日期的单位净值，手指离开时关闭。
 */
class FundNetWorthEventListener implements QwFundNetWorthTouchableView.IFundNetWorthEvent {
    final QiiQuoteStockActivity activity;

    FundNetWorthEventListener(QiiQuoteStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocus(int index, FundNetWorthViewModel viewModel, QwFundNetWorthTouchableView view) {
        Item item = viewModel.getFundNetWorthItem(index);
        // When there is no item at the index, the window is left as it was.
        if (item != null) {
            activity.showFocusInfoWin();
            activity.mFocusInfoWidget.setLabels(new String[]{viewModel.getDateString(index), "净值"});
            // Labels and values pair up by index. The first value is null with colour 0, so only
            // the net value gets a colour, which comes from ColorUtils.
            activity.mFocusInfoWidget.setValues(new String[]{null, QWFormatUtils.formatPrice(activity.mStock, item.getUnitNetValue())},
                    new int[]{0, ColorUtils.getColor(1.0f, 1.0f)});
        }
    }

    @Override
    public void onUnFocus(FundNetWorthViewModel viewModel, QwFundNetWorthTouchableView view) {
        activity.hideFocusInfoWin();
    }
}
