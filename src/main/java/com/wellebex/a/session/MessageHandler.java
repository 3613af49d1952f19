package com.wellebex.a.session;

import com.wellebex.codec.Packet2;

/**
 * Message processor
 */
interface MessageHandler {

    /**
     * Handle packet
     *
     * @param message packet
     * @return false if the packet is null
     */
    public boolean handle(Packet2 message);
}
