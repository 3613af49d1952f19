/*
 * Connect routine that H5Session.setListener runs on an "InitThread". It tries the configured
 * servers in turn, starting at the index returned by config.getLoginRetry, and sends the template
 * sync on the first one that connects. If no server connects, it reports CONNECTED_FAIL to the
 * listener.
 */
package com.wellebex.a.session;

import com.wellebex.a.api.SessionState;

class ConnectTask implements Runnable {
    final H5Session owner;

    ConnectTask(H5Session owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.state == SessionState.DESTROY) {
            return;
        }

        boolean delivery = false;
        owner.serverIndex = owner.config.getLoginRetry();
        int size = owner.config.getNodes().size();
        // 依次尝试各服务器
        for (int i = 0; i < size && !delivery; i++) {
            owner.connect(owner.serverIndex);
            delivery = owner.connection.connect();
            if (delivery)
            {
                owner.syncTemplate();
                break;
            }
            owner.state = SessionState.NEW;
            // The index wraps around, so with 3 servers and a start of 2 the order tried is 2, 0,
            // 1.
            owner.serverIndex = (owner.serverIndex + 1) % size;
        }
        if ((!delivery) && (owner.listener != null)) {//network error
            owner.listener.onTemplateEvent(ConnectionStatus.CONNECTED_FAIL, null, owner);
        }
    }
}
