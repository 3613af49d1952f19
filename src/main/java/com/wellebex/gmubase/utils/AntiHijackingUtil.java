/*
 * Decides whether this app's own process is in the foreground by scanning ActivityManager's list
 * of running processes. The singleton keeps only an application context, so any page can call it.
 */
package com.wellebex.gmubase.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 防劫持检查：页面切到后台后，判断前台显示的是否仍是本程序的页面
 */
public class AntiHijackingUtil {
	private static AntiHijackingUtil sInstance;
	private final Context mContext;

	private AntiHijackingUtil(Context context) {
		// An application context is not tied to one Activity, so holding it in the static instance
		// keeps no page alive.
		mContext = context.getApplicationContext();
	}

	/**
	 * Only the first caller's context is kept (as its application context).
	 */
	public static synchronized AntiHijackingUtil getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AntiHijackingUtil(context);
		}
		return sInstance;
	}

	/**
	 * @return true：本程序的进程在前台（如本程序内的页面跳转）；false：前台是其他程序
	 */
	public boolean checkActivity() {
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = mContext.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// The process name must equal the package name exactly, so a separate process such as
			// package:remote does not count.
			if (packageName.equals(process.processName)
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
