/*
 * Wraps a scroll-view refresh listener so that running this task, wherever it is scheduled, calls
 * that listener's onRefresh.
 */
package com.wellebex.stockdetailgmu.activity;

import com.wellebex.gmubase.widget.pullrefresh.XScrollView;

class RefreshRunnable implements Runnable {
    final XScrollView.IXScrollViewListener activity;


    RefreshRunnable(XScrollView.IXScrollViewListener activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onRefresh();
    }
}
