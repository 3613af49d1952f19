/*
 * Colours an activity's status bar. It clears the translucent-status flag and asks the window to
 * draw the system bar backgrounds, which setStatusBarColor needs before the colour shows.
 */
package com.wellebex.gmubase.widget;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 系统状态栏着色，使其与导航栏颜色一致
 */
class SystemBarSetting {

	/**
	 * @param activity 当前页面
	 * @param contentRoot 页面内容根视图（android.R.id.content）。状态栏不透明，内容本就在状态栏下方，无需调整
	 * @param color 状态栏颜色
	 */
	static void setSystemBar(Activity activity, View contentRoot, int color) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(color);
	}
}
