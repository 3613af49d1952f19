package com.wellebex.stockdetailgmu.fragment;

/**
 * Why a ranking load was started. Its name is part of the refresh request tag.
 */
enum RequestType {
    General, // 常规请求
    Sort, // 排序请求
    TurnPage, // 翻页
    TimeRefresh // 定时刷新
}
