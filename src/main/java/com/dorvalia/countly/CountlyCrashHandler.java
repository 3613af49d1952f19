/*
 * Replaces the process-wide default uncaught exception handler with a singleton that records each
 * crash as an analytics event and then ends the process. init must be called to install it; it
 * saves the previous default handler, which is consulted only when handleException reports that
 * nothing was recorded. The crash details go through NetworksCountly.sendEvent, so they reach that
 * reporter's store before the exit.
 */
package com.dorvalia.countly;

import android.app.Activity;
import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * 未捕获的异常实现类.
 *
 */
public class CountlyCrashHandler implements Thread.UncaughtExceptionHandler {

    private static CountlyCrashHandler INSTANCE = new CountlyCrashHandler();
    private Context context = null;
    private Activity activity = null;
    private Thread.UncaughtExceptionHandler mDefaultHandler = null;

    private CountlyCrashHandler() {

    }

    public static CountlyCrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Renders the full stack trace, including any causes, into a String by printing it to an
     * in-memory writer.
     */
    private String getTraceString(Throwable ex) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        // 获取堆栈信息
        return result.toString();
    }

    /**
     * Returns false only for a null throwable. Otherwise it sends an event whose map holds the
     * exception's class string, its message (which may be null) and the trace text, and returns
     * true.
     */
    @SuppressWarnings("rawtypes")
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        } else {
            // 收集错误信息，并发送
            String exceptionName = ex.getClass().toString();
            String reason = ex.getMessage();
            String trace = getTraceString(ex);
            Map exceptionMap = new HashMap<String, String>();

            exceptionMap.put("exception_name", exceptionName);
            exceptionMap.put("exception_reason", reason);
            exceptionMap.put("exception_callStackSymbols", trace);

            NetworksCountly.getInstance().sendEvent("APP_UNCAUGHT_EXCEPTION_HANDLED", exceptionMap);
            return true;
        }
    }

    /**
     * A non-null activity's application is terminated after a handled crash. The previous default
     * handler is saved before this one replaces it.
     */
    public void init(Context context, Activity activity) {
        this.activity = activity;
        this.context = context;

        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        // From here on this handler runs for any thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    // 当UncaughtException发生时会转入该重写的方法来处理
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // mDefaultHandler is the handler saved by init, the one this handler replaced.
        if (!handleException(ex) && mDefaultHandler != null) {
            // 如果没有处理则让默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // Reached for every non-null throwable, and also when no earlier handler was saved;
            // the application's onTerminate is called directly before the process exits with
            // status 0.
            if (activity != null) {
                activity.getApplication().onTerminate();
            }
            System.exit(0);
        }
    }
}
