/*
 * Handler callback that forwards realtime replies whose what is 3001 and whose obj is set to
 * LightJSAPI.processRealtimeRequest; every other message, including a null one, is marked handled
 * by returning true and is otherwise ignored.
 */
package com.wellebex.quotationbase.JSAPI;

import android.os.Handler;
import android.os.Message;

import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;

class RealtimeRequestHandler implements Handler.Callback {

    private final LightJSAPI jsapi;

    RealtimeRequestHandler(LightJSAPI jsapi) {
        this.jsapi = jsapi;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (null == msg || null == msg.obj) {
            return true;
        }
        QiiDataCenterMessage message = (QiiDataCenterMessage) msg.obj;
        switch (msg.what) {
            case 3001:
            jsapi.processRealtimeRequest(message);
            break;
        }
        return true;
    }
}
