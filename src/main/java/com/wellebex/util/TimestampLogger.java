/*
 * Prints messages to standard output, each prefixed with the current second-resolution timestamp.
 */
package com.wellebex.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 带时间戳的日志
 */
public final class TimestampLogger {

    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Synchronized because the single shared SimpleDateFormat is not safe for concurrent
     * formatting.
     */
    public static synchronized void log(String message) {
        System.out.println(String.format(" %s %s", dateFormat.format(new Date()), message));
    }
}
