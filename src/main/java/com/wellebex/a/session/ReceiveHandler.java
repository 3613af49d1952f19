/*
 * Dispatcher handler: removes the matching pending request and routes message packets to
 * handleResponse and session packets to onMessage.
 */
package com.wellebex.a.session;

import com.wellebex.codec.Packet2;

class ReceiveHandler implements MessageHandler {
    final BaseSession session;

    ReceiveHandler(BaseSession session) {
        this.session = session;
    }

    @Override
    public boolean handle(Packet2 message) {
        if (message == null) {
            return false;
        }
        // find its pending packet
        Packet2 request = session.findPending(message);
        // handle it
        if (message.isMessage()) {
            session.handleResponse(message, request);
        } else if (message.isSession()) {
            session.onMessage(message);
        }

        return true;
    }
}
