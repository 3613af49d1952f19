/*
 * Runnable that calls the splash activity's openHomePage when it runs, so that step can be posted
 * or scheduled.
 */
package com.wellebex.qii.activity;

class SplashDelayHomeRunnable implements Runnable {
    final QiiCommonSplashActivity activity;

    SplashDelayHomeRunnable(QiiCommonSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openHomePage();

    }
}
