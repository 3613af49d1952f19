/*
 * Shows the two Connect quota remainders on the fragment. In a data-center reply, each of the
 * first two Realtime items has its futures amount formatted with formatBigNumber and written into
 * one of the fragment's two remainder text views. Replies are ignored once the fragment is no
 * longer added.
 */
package com.wellebex.quotationgmu;

import android.os.Handler;
import android.os.Message;

import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.utils.QWFormatUtils;

import java.util.ArrayList;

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
            // The reply needs at least two items, because indexes 0 and 1 are read
            // unconditionally.
            ArrayList<Object> remainders = dataMessage.getMessageData(new ArrayList<>(0));
            // Replies keep the request order: the first is HK2SH (northbound, 沪股通), the second
            // SH2HK (southbound, 港股通).
            Realtime realtime1 = (Realtime) remainders.get(0);
            Realtime realtime2 = (Realtime) remainders.get(1);
            // The futures amount field carries the remainder value here, and formatBigNumber turns
            // it into display text.
            fragment.mHgtRemainderVal.setText(QWFormatUtils.formatBigNumber(realtime1.getFuturesAmount()));
            fragment.mGgtRemainderVal.setText(QWFormatUtils.formatBigNumber(realtime2.getFuturesAmount()));
        }
    }
}
