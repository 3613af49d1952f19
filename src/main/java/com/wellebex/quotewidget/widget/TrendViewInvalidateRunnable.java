/*
 * Wraps a redraw of the trend view in a Runnable so the redraw can be posted and run later.
 */
package com.wellebex.quotewidget.widget;

class TrendViewInvalidateRunnable implements Runnable {

    final QwTrendView trendView;

    TrendViewInvalidateRunnable(QwTrendView trendView) {
        this.trendView = trendView;
    }

    @Override
    public void run() {
        trendView.invalidate();
    }
}
