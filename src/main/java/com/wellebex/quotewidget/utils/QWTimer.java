/*
 * Drives periodic quote refresh from one shared instance: a Runnable posted on the main looper's
 * Handler calls onTimer on each registered callback and then reposts itself through schedule.
 * schedule clears any pending post before posting, so at most one tick is queued, and it posts
 * only while the interval is above 0 and a callback is registered. The interval is read from
 * QuoteUtils at creation.
 */
package com.wellebex.quotewidget.utils;

import android.os.Handler;
import android.os.Looper;

import com.wellebex.quotationbase.utils.QuoteUtils;

import java.util.ArrayList;

/**
 * 行情定时刷新。每隔设定的秒数在主线程上调用所有已注册回调的 onTimer()。间隔为 -1（不大于 0）时停止
 * 自动刷新；没有回调时计时也停止，下一次注册时重新开始计时。
 */
public class QWTimer {

    public interface ITimerCallback {
        /**
         * 定时刷新，在主线程上调用
         */
        void onTimer();

        /**
         * 设置计时器刷新间隔（实现者把 QuoteUtils.getRefreshTime() 交给 setTimerInteval）
         */
        void setTimerInterval();
    }

    private static QWTimer sInstance;

    /**
     * Bound to the main looper, so onTimer runs on the main thread whichever thread posts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ArrayList<ITimerCallback> mCallbacks = new ArrayList<ITimerCallback>();
    /** 刷新间隔（秒），-1 为停止自动刷新 */
    private int mInterval;

    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Iterates a copy, because a callback may register or remove pages while it runs. A
            // callback removed earlier in the same round is skipped.
            for (ITimerCallback callback : new ArrayList<ITimerCallback>(mCallbacks)) {
                if (mCallbacks.contains(callback)) {
                    callback.onTimer();
                }
            }
            // Reposted after the callbacks, so the next interval counts from the end of this
            // round.
            schedule();
        }
    };

    private QWTimer() {
        mInterval = QuoteUtils.getRefreshTime();
    }

    public static synchronized QWTimer getInstance() {
        if (sInstance == null) {
            sInstance = new QWTimer();
        }
        return sInstance;
    }

    /**
     * 注册回调。已注册的回调不会重复加入；第一个回调加入时开始计时。
     */
    public void register(ITimerCallback callback) {
        if (callback == null || mCallbacks.contains(callback)) {
            return;
        }
        mCallbacks.add(callback);
        // Only the first callback starts the clock; a second one joins the pending tick without
        // resetting it.
        if (mCallbacks.size() == 1) {
            schedule();
        }
    }

    /**
     * 移除回调，未注册的回调被忽略。
     */
    public void remove(ITimerCallback callback) {
        mCallbacks.remove(callback);
        if (mCallbacks.isEmpty()) {
            mHandler.removeCallbacks(mTimerRunnable);
        }
    }

    /**
     * 设置刷新间隔（秒），-1 停止自动刷新。计时从现在重新开始。
     */
    public void setTimerInteval(int seconds) {
        mInterval = seconds;
        schedule();
    }

    private void schedule() {
        mHandler.removeCallbacks(mTimerRunnable);
        if (mInterval > 0 && !mCallbacks.isEmpty()) {
            // Seconds to milliseconds in long arithmetic; 5 gives a 5000 ms delay.
            mHandler.postDelayed(mTimerRunnable, mInterval * 1000L);
        }
    }
}
