/*
 * Runnable that calls the splash activity's openHomePage when it runs, so opening home can be
 * handed to a Handler.
 */
package com.wellebex.qii.activity;

class SplashOpenHomeRunnable implements Runnable {
    final QiiCommonSplashActivity activity;

    SplashOpenHomeRunnable(QiiCommonSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openHomePage();

    }
}
