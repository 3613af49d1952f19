package com.wellebex.quotewidget.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Clears the change highlight of a bid/ask list once its CANCELHIGHLIGHT message arrives.
 */
class HighlightHandler extends Handler {

    final BuySellListLayout owner;

    HighlightHandler(BuySellListLayout owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == owner.CANCELHIGHLIGHT) {
            owner.cleanAllHighLight();
            owner.mHasHighLight = false;
        }
    }
}
