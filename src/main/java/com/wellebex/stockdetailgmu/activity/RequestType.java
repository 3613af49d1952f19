package com.wellebex.stockdetailgmu.activity;

/**
* Data request type
 */
public enum RequestType {
    /**
     * Kinds of data request; ordinals follow declaration order, so reordering changes them.
     */
    InitRequest,
    switchRequest,
    LoadingMoreRequest
};
