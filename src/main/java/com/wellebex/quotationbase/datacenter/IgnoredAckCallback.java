/*
 * Accepts a reply and does nothing with it, so a request sent with this callback delivers no
 * message to any handler, whatever the result or packet.
 */
package com.wellebex.quotationbase.datacenter;

import com.wellebex.codec.Packet;
import com.wellebex.a.api.MessageResult;
import com.wellebex.a.api.ResponseCallback;

class IgnoredAckCallback implements ResponseCallback {
    final H5DataCenter dataCenter;

    IgnoredAckCallback(H5DataCenter dataCenter) {
        this.dataCenter = dataCenter;
    }

    @Override
    public void onResponse(MessageResult messageResult, Packet packet) {
    }
}
