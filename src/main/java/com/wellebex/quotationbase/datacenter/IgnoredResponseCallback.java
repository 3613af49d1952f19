/*
 * Empty response callback: onResponse ignores both the result and the packet, so nothing is
 * parsed, cached or sent for a request that uses it.
 */
package com.wellebex.quotationbase.datacenter;

import com.wellebex.codec.Packet;
import com.wellebex.a.api.MessageResult;
import com.wellebex.a.api.ResponseCallback;

class IgnoredResponseCallback implements ResponseCallback{
    final H5DataCenter dataCenter;

    IgnoredResponseCallback(H5DataCenter dataCenter) {
        this.dataCenter = dataCenter;
    }

    @Override
    public void onResponse(MessageResult messageResult, Packet packet) {
    }
}
