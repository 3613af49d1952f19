/*
 * Debug-level logging gate. log writes through Log.d only when its level is at least the static
 * level 1. info and logTagged always pass level 1, so every message from them is printed.
 */
package com.wellebex.qii.util;

import android.util.Log;

/**
 * 日志打印工具
 */
public class Logger {

    private static int level = 1;

    /**
     * @Description : 打印日志，级别不低于当前级别时输出
     */
    public static void log(int logLevel, String logTagName, String logText) {
        if (logLevel >= level) {
            Log.d(logTagName, logText);
        }
    }

    /**
     * @Description : 以默认标签打印日志
     */
    public static void info(String logText) {
        logTagged("hopes", logText);
    }

    /**
     * @Description : 打印日志
     */
    public static void logTagged(String logTagName, String logText) {
        Logger.log(1, logTagName, logText);
    }

}
