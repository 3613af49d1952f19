package com.wellebex.quotationbase.consts;

/**
 * 行情开关
 */
public class QuoteKeys {
    /**
     * 个股详情页左右滑动切换上一只/下一只股票
     */
    public static boolean USE_GESTURE = true;
}
