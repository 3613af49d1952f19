/*
 * Requests the current stock's realtime snapshot from a background thread; the reply reaches the
 * activity through mHandler tagged "stock_snapshot", and the task itself returns null.
 */
package com.wellebex.stockdetailgmu.activity;

import android.os.AsyncTask;

class RealtimeLoadTask extends AsyncTask<Object, Object, Object> {
    final QiiQuoteStockRelatedBlockActivity activity;

    RealtimeLoadTask(QiiQuoteStockRelatedBlockActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        this.activity.mDataCenter.loadRealtime(this.activity.mStock, this.activity.mHandler, "stock_snapshot");
        return null;
    }
}
