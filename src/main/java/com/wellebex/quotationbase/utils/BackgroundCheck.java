package com.wellebex.quotationbase.utils;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.wellebex.quotewidget.utils.QWTimer;

/**
 * Notices the app coming back from the background: the network may have changed meanwhile
 * (mobile / Wi-Fi), so on return the quote timer takes the interval set for the current one.
 */
public class BackgroundCheck implements ComponentCallbacks2 {

    private static BackgroundCheck sInstance;

    /** Set when every screen of the app was hidden, cleared by the next onResume. */
    private boolean mWentToBackground;

    /**
     * Starts watching, once per process.
     */
    public static synchronized void onCreate(Activity activity) {
        if (sInstance == null) {
            sInstance = new BackgroundCheck();
            activity.getApplication().registerComponentCallbacks(sInstance);
        }
    }

    /**
     * After a return from the background, hands the interval of the current network to QWTimer.
     */
    public static synchronized void onResume(Activity activity) {
        if (sInstance != null && sInstance.mWentToBackground) {
            sInstance.mWentToBackground = false;
            QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // UI_HIDDEN and the background levels above it all mean no screen of the app shows.
        if (level >= TRIM_MEMORY_UI_HIDDEN) {
            mWentToBackground = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
