package com.wellebex.quotewidget.widget;

import android.content.Context;

import com.wellebex.quotewidget.item.StockTickItem;
import com.wellebex.quotewidget.viewmodel.TickViewModel;

import java.util.ArrayList;

/**
 * Tick list of the landscape one-day trend; the rows are those of DealDetailAdapter2.
 */
class DealDetailAdapter extends DealDetailAdapter2 {

    // While on (the tabs turn it off), new tick lists are not shown.
    private boolean mConstantMode;

    DealDetailAdapter(QiiTrendLandscapeWidget owner, Context context) {
        super(owner, context);
    }

    @Override
    TickViewModel getTickViewModel() {
        return ((QiiTrendLandscapeWidget) owner).mTickViewModel;
    }

    void setDealDetails(ArrayList<StockTickItem> dealDetails) {
        if (!mConstantMode) {
            setTickItems(dealDetails);
        }
    }

    void setConstantMode(boolean constantMode) {
        mConstantMode = constantMode;
    }
}
