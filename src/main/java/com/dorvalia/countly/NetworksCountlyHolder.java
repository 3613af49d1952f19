package com.dorvalia.countly;

/**
 * Holds the single NetworksCountly, created when getInstance is first called.
 */
class NetworksCountlyHolder {
    static final NetworksCountly INSTANCE = new NetworksCountly();
}
