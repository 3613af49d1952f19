package com.dorvalia.countly;

import com.dorvalia.countly.NetworksCountly.SendingStrategyEnum;

/**
 * When stored records are sent: on which network (WIFE_ONLY or WHOLE_NETWORK) and every how many
 * seconds. The shorter init overloads pass no network, which means any network.
 */
public class SendingStrategy {
    private final SendingStrategyEnum network;
    private final int timeInterval;

    /**
     * The lifetime (WHOLE_LIFE: the service keeps sending while the process lives) is the only one
     * the SDK uses, so it is not kept.
     */
    public SendingStrategy(SendingStrategyEnum network, int persistTime, SendingStrategyEnum lifetime) {
        this.network = network == null ? SendingStrategyEnum.WHOLE_NETWORK : network;
        this.timeInterval = persistTime;
    }

    public SendingStrategyEnum getNetwork() {
        return network;
    }

    public int getTimeInterval() {
        return timeInterval;
    }
}
