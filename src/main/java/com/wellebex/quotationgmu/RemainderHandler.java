package com.wellebex.quotationgmu;

import android.os.Handler;
import android.os.Message;

import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.utils.QWFormatUtils;

import java.util.ArrayList;

/**
 * Writes formatted futures amounts from data center replies into the fragment's remainder labels,
 * and does nothing once the fragment is detached.
 */
class RemainderHandler extends Handler {
    private final HuGangTongGmuFragment fragment;

    RemainderHandler(HuGangTongGmuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (null == fragment || !fragment.isAdded()) {
            return;
        }

        if (msg.obj instanceof QiiDataCenterMessage) {
            QiiDataCenterMessage dataMessage = (QiiDataCenterMessage) msg.obj;
            ArrayList<Object> remainders = dataMessage.getMessageData(new ArrayList<>(0));
            // The element order fixes which label is filled: the first goes to mGgtRemainderVal,
            // the second to mHgtRemainderVal.
            Realtime realtime1 = (Realtime) remainders.get(0);
            Realtime realtime2 = (Realtime) remainders.get(1);
            fragment.mGgtRemainderVal.setText(QWFormatUtils.formatBigNumber(realtime1.getFuturesAmount()));
            fragment.mHgtRemainderVal.setText(QWFormatUtils.formatBigNumber(realtime2.getFuturesAmount()));
        }
    }
}
