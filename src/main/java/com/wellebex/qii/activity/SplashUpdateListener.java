/*
 * Reacts to the update service's callbacks according to the activity's check_update_status. At
 * status 0 an error calls update, at status 1 an error opens the home page, and any success opens
 * the home page.
 */
package com.wellebex.qii.activity;

import com.wellebex.hybrid.update.HsCheckUpdateException;
import com.wellebex.hybrid.update.HsCheckUpdateServiceListener;
import com.wellebex.qii.util.Logger;

class SplashUpdateListener implements HsCheckUpdateServiceListener {
    final QiiCommonSplashActivity activity;

    SplashUpdateListener(QiiCommonSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(HsCheckUpdateException e) {
        // Any other status value matches neither branch, so an error at that point makes no call
        // at all.
        if (activity.check_update_status == 0) {
            if (e != null) {
                e.printStackTrace();
            }
            Logger.info("HsCheckUpdateServiceListener onError");
            activity.update();
        } else if (activity.check_update_status == 1) {
            Logger.info("HsCheckUpdateServiceListener 下载更新文件失败");
            e.printStackTrace();
            activity.openHomePage();
        }

    }

    @Override
    public void onProgress(long l, long l1) {

    }

    @Override
    public void onSuccess(Object o) {
        Logger.info("HsCheckUpdateServiceListener onSuccess");
        activity.openHomePage();

    }
}
