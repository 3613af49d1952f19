/*
 * Handler callback that passes stock search replies whose what is 3002 and whose obj is non-null
 * to LightJSAPI.processQueryStockSearchResultRequest; every other message is marked handled by
 * returning true and is otherwise ignored.
 */
package com.wellebex.quotationbase.JSAPI;

import android.os.Handler;
import android.os.Message;

import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;

class StockSearchHandler  implements Handler.Callback {

    private final LightJSAPI jsapi;

    StockSearchHandler(LightJSAPI jsapi) {
        this.jsapi = jsapi;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(null == msg || null == msg.obj) return true;
        QiiDataCenterMessage message = (QiiDataCenterMessage) msg.obj;
        switch (msg.what) {
            case 3002: {
                jsapi.processQueryStockSearchResultRequest(message);
            }
            break;
        }
        return true;
    }
}
