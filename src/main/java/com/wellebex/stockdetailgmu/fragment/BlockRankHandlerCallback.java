package com.wellebex.stockdetailgmu.fragment;

import android.os.Handler;
import android.os.Message;

import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;

/**
 * Routes data-center replies to the block ranking fragment: 3001 is the block's realtime quote,
 * 5001 and 8001 are ranking lists. It always returns false, so the Handler's own handleMessage
 * also runs.
 */
class BlockRankHandlerCallback implements Handler.Callback {
    final QiiQuoteBlockRankStockFragment fragment;

    BlockRankHandlerCallback(QiiQuoteBlockRankStockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after the fragment is detached are dropped.
        if (!fragment.isAdded() || msg.obj == null) {
            return false;
        }
        QiiDataCenterMessage message = (QiiDataCenterMessage) msg.obj;
        if (msg.what == 3001) {
            fragment.processBlockRealtime(message);
        }
        if (msg.what == 5001 || msg.what == 8001) {
            fragment.processBlockRankingData(message);
        }
        return false;
    }
}
