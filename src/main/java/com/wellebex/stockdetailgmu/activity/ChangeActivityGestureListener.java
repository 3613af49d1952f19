/*
 * Maps horizontal flings to switching stocks: a left swipe opens the next stock of the list and a
 * right swipe opens the previous one.
 */
package com.wellebex.stockdetailgmu.activity;

import com.wellebex.gmubase.widget.GestureChangeActivityListener;

/**
 * 划屏切换股票：水平快速滑动向左打开浏览列表中的下一只，向右打开上一只。
 */
class ChangeActivityGestureListener extends GestureChangeActivityListener {
    final QiiQuoteStockActivity activity;

    ChangeActivityGestureListener(QiiQuoteStockActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected boolean onSwipeLeft() {
        // Returns whatever the activity's startActivity reports for that stock.
        return activity.startActivity(activity.getNextStock());
    }

    @Override
    protected boolean onSwipeRight() {
        return activity.startActivity(activity.getPrevStock());
    }
}
