/*
 * Base activity that reports each pause and resume to the shared NetworksCountly singleton, then
 * runs a hook that subclasses may override. The reporter is fetched once in the constructor.
 * Subclasses put their own lifecycle work in doSomethingOnPause and doSomethingOnResume instead of
 * overriding onPause and onResume. isAppOnForeground is a separate query against the running
 * process list.
 */
package com.dorvalia.countly;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

/**
 *
 * 需要添加Countly功能的Activity继承这个类
 *
 */
public class CountlyBaseActivity extends Activity {
    private NetworksCountly nc;
    private boolean isActive = true;

    public CountlyBaseActivity() {
        nc = NetworksCountly.getInstance();
    }

    protected void doSomethingOnPause() {
    }

    protected void doSomethingOnResume() {
    }

    /**
     * True only if a running process whose name equals the package name reports foreground
     * importance; a null process list yields false. Because the match uses equals, a process named
     * with a suffix such as package:remote never counts.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The reporter is notified before the hook, so subclass code runs after the close record
        // has been stored.
        nc.onPause(this);
        doSomethingOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nc.onResume(this);
        doSomethingOnResume();
    }
}
