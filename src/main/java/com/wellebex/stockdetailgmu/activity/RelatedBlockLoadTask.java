/*
 * Runs the activity's combined realtime and related-block loading on a background thread; the task
 * itself returns null to onPostExecute.
 */
package com.wellebex.stockdetailgmu.activity;

import android.os.AsyncTask;

class RelatedBlockLoadTask extends AsyncTask<Object, Object, Object> {
    final QiiQuoteStockRelatedBlockActivity activity;

    RelatedBlockLoadTask(QiiQuoteStockRelatedBlockActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        this.activity.loadRealtimeAndRelatedBlockData();
        return null;
    }
}
