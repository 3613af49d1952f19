package com.wellebex.quotationbase.datacenter;

/**
 * 缓存数据类型，每种类型对应 DBCacheManager 中的一张数据表
 */
public enum HsCacheDataType {
    REALTIME, KLINE, TREND, SORTLIST
}
