/*
 * Sender-queue handler that writes each packet to the connection through sendToConnection; a
 * packet taken while disconnected is not queued again.
 */
package com.wellebex.a.session;

import com.wellebex.codec.Packet2;

class SendHandler implements MessageHandler {
    final BaseSession session;

    SendHandler(BaseSession session) {
        this.session = session;
    }

    @Override
    public boolean handle(Packet2 data) {
        if (data == null) {
            return false;
        }
        // 执行发送
        if ((session.connection != null) && session.connection.isConnected()) {
            session.sendToConnection(data);
        }
        return true;
    }
}
