/*
 * Dialog button handler that opens the activity's download page and then finishes the splash
 * activity, closing it once the page has been requested.
 */
package com.wellebex.qii.activity;

import android.content.DialogInterface;

class DownloadDialogClickListener implements DialogInterface.OnClickListener {
    final QiiCommonSplashActivity activity;

    DownloadDialogClickListener(QiiCommonSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openDownloadPage();
        activity.finish();
    }
}
