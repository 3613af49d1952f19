/*
 * Routes information request errors to the activity: messages 2343 and 2344 carry a String error
 * that goes to parserInfoError, and all others get only the default Handler processing.
 */
package com.wellebex.stockdetailgmu.activity;

import android.os.Handler;
import android.os.Message;

class StockInfoErrorHandler extends Handler {
    final QiiStockBaseActivity activity;

    StockInfoErrorHandler(QiiStockBaseActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2343:
            case 2344:
                this.activity.parserInfoError((String) msg.obj);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
