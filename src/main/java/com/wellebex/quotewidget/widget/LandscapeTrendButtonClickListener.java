/*
 * Shows either the trend widget's deal detail or its bid-offer view, chosen by the id of the
 * clicked button.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;

import com.wellebex.quotewidget.utils.QWResUtil;

/**
 * 横屏分时点击事件
 */
class LandscapeTrendButtonClickListener implements View.OnClickListener {

    final Qii5DayTrendLandscapeWidget trendWidget;

    LandscapeTrendButtonClickListener(Qii5DayTrendLandscapeWidget trendWidget) {
        this.trendWidget = trendWidget;
    }

    @Override
    public void onClick(View v) {
        int currentId = v.getId();

        // The id is looked up by resource name on each click. Every view with a different id,
        // including one with no id, shows the bid-offer view.
        if (QWResUtil.getID(trendWidget.getContext(),
                "hlsdlg_qii_bar_deal_detail_button") == currentId) {
            // 成交明细
            trendWidget.showDealDetail();
        } else {
            // 买卖盘
            trendWidget.showBidOffer();
        }
    }
}
