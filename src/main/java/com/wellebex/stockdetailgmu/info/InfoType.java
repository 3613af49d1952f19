/*
 * Kinds of stock info column; InfoParser stores a constant's name as each list item's type.
 */
package com.wellebex.stockdetailgmu.info;

/**
 * 个股资讯栏目类型
 */
public enum InfoType {
    News,
    Notice,
    StudyReport,
    Means,
    Finals,
    other,
    FundFlow,
    FansiF10,
    FansiFundNotice,
    FansiFundF10,
    FansiNews,
    FansiNotice,
    FansiStudyReport
}
