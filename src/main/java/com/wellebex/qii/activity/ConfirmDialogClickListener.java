/*
 * Dialog button handler that clears the activity's isNeedConfirm flag and then calls checkFiles,
 * so the flag is already false when checkFiles runs.
 */
package com.wellebex.qii.activity;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final QiiCommonSplashActivity activity;

    ConfirmDialogClickListener(QiiCommonSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.isNeedConfirm = false;
        activity.checkFiles();

    }
}
