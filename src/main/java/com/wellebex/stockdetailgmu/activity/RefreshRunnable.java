package com.wellebex.stockdetailgmu.activity;

class RefreshRunnable implements Runnable {
    final QiiQuoteStockRelatedBlockActivity activity;


    RefreshRunnable(QiiQuoteStockRelatedBlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs the activity's refresh when posted; it holds a strong reference to the activity.
        activity.onRefresh();
    }
}
