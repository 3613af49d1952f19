package com.wellebex.quotationbase.consts;

/**
 * 行情常量
 */
public class QuoteConstants {
    /**
     * 网络恢复、行情连接已重建时的本地广播
     */
    public static final String RESET_ACTIONS = "com.wellebex.quotationbase.RESET_ACTIONS";
    /**
     * 网络断开或变化时的本地广播
     */
    public static final String REQUEST_ACTIONS = "com.wellebex.quotationbase.REQUEST_ACTIONS";
}
