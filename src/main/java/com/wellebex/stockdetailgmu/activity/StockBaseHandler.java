/*
 * Main-thread handler that runs the default Handler processing, then passes every message to the
 * activity's handleMessageDo.
 */
package com.wellebex.stockdetailgmu.activity;

import android.os.Handler;
import android.os.Message;

class StockBaseHandler extends Handler {
    final QiiStockBaseActivity activity;

    StockBaseHandler(QiiStockBaseActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.activity.handleMessageDo(msg);
    }
}
