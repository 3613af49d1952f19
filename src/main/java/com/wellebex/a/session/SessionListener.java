/*
 * Receives connection events for a session. While the session is INITIATED, a disconnect starts up
 * to 3 automatic reconnects by setting reconnecting and calling setListener again; after that it
 * reports CONNECTED_FAIL. A successful connect resets the count, and packets are forwarded to the
 * dispatcher queue.
 */
package com.wellebex.a.session;

import com.wellebex.codec.Packet2;
import com.wellebex.a.api.SessionState;
import com.wellebex.util.TimestampLogger;

class SessionListener implements ConnectionListener {
    final BaseSession session;
    private int retryCount;

    SessionListener(BaseSession session) {
        this.session = session;
        this.retryCount = 0;
    }

    @Override
    public void onDisconnected() {
        TimestampLogger.log("HsH5Session handleConnectClosed  " + session.state);
        // During a reconnect the state is INITIATING, so a disconnect then is not counted; after
        // close the state is DESTROY and nothing happens.
        if ((session.state == SessionState.INITIATED) && (retryCount < 3)) {
            // 非手动关闭时， 尝试重连, 尝试三次吧
            retryCount++;
            session.reconnecting = true;
            session.setListener(session.listener);
        } else if ((session.state == SessionState.INITIATED) && (retryCount >= 3)) {

            session.reconnecting = false;
            session.listener.onTemplateEvent(ConnectionStatus.CONNECTED_FAIL, null, session);
        }

    }

    //数据包回调
    @Override
    public void onPacket(Packet2 data) {
        // The dispatcher is null after stopThreads, and packets arriving then are dropped.
        if (session.dispatcher != null) {
            session.dispatcher.push(data);
        }
    }

    @Override
    public void onConnected() {
        TimestampLogger.log("HsH5Session handleConnected");
        retryCount = 0;
    }
}
