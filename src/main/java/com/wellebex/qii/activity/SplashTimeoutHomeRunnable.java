/*
 * Runnable that calls the splash activity's openHomePage when it runs, so opening home can be
 * scheduled.
 */
package com.wellebex.qii.activity;

class SplashTimeoutHomeRunnable implements Runnable {
    final QiiCommonSplashActivity activity;

    SplashTimeoutHomeRunnable(QiiCommonSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openHomePage();
    }
}
