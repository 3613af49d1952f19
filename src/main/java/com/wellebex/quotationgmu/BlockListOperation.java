package com.wellebex.quotationgmu;

/**
 * Records what triggered a block list refresh, one value per cause.
 */
enum BlockListOperation {
    General, // 普通刷新
    Sort, // 排序刷新
    TurnPage, // 翻页刷新
    TimeRefresh, // 定时刷新
    HandRefresh, // 手动刷新
    SwitchMarket // 市场切换
}
