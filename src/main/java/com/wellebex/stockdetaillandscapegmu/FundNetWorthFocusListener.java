/*
 * Shows the fund's date and unit net value for the touched point of the net worth chart in the
 * activity's focus widget, and hides the widget when the touch ends.
 */
package com.wellebex.stockdetaillandscapegmu;

import android.view.View;

import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.quotewidget.item.StockFundNetWorth.Item;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.viewmodel.FundNetWorthViewModel;
import com.wellebex.quotewidget.widget.QwFundNetWorthTouchableView;
import com.wellebex.quotewidget.widget.QwFundNetWorthTouchableView.IFundNetWorthEvent;

class FundNetWorthFocusListener implements IFundNetWorthEvent {
    final QiiQuoteStockLandscapeActivity activity;

    FundNetWorthFocusListener(QiiQuoteStockLandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocus(int index, FundNetWorthViewModel fundNetWorthViewModel, QwFundNetWorthTouchableView fundNetWorthTouchableView) {
        Item focusItem = fundNetWorthViewModel.getFundNetWorthItem(index);
        // Nothing changes when the index has no item.
        if (focusItem != null) {
            if (!this.activity.mFocusInfoWiddget.isShown()) {
                this.activity.mFocusInfoWiddget.setVisibility(View.VISIBLE);
            }
            this.activity.mFocusInfoWiddget.setLabels(new String[]{fundNetWorthViewModel.getDateString(index), "净值"});
            // The first value is null because the date sits in the label. The net value color
            // comes from comparing 1.0 with 1.0, so it does not follow the value's direction.
            this.activity.mFocusInfoWiddget.setValues(new String[]{null, QWFormatUtils.formatPrice(this.activity.mStock, focusItem.getUnitNetValue())}, new int[]{0, ColorUtils.getColor(1.0f, 1.0f)});
        }
    }

    @Override
    public void onUnFocus(FundNetWorthViewModel fundNetWorthViewModel, QwFundNetWorthTouchableView fundNetWorthTouchableView) {
        if (this.activity.mFocusInfoWiddget.isShown()) {
            this.activity.mFocusInfoWiddget.setVisibility(View.GONE);
        }
    }
}
