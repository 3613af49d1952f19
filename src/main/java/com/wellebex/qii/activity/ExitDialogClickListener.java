/*
 * Dialog button handler that takes the same two steps as the download listener: it opens the
 * activity's download page, then finishes the activity.
 */
package com.wellebex.qii.activity;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final QiiCommonSplashActivity activity;

    ExitDialogClickListener(QiiCommonSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openDownloadPage();
        activity.finish();

    }
}
