package com.wellebex.quotationgmu;

/**
 * Why a load was started. Its name is part of RankDataHandler's reply key.
 */
enum RequestResource {
    General, // 常规请求
    Sort, // 排序请求
    TurnPage, // 翻页
    TimeRefresh, // 定时刷新
    HandRefresh, // 手动刷新
    SwitchMarket // 切换市场
}
