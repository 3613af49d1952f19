package com.wellebex.gmubase.utils;

/**
 * 日志工具类：d/e 即 hybrid 的 LogUtils
 */
public class LogUtils extends com.wellebex.hybrid.utils.LogUtils {
}
