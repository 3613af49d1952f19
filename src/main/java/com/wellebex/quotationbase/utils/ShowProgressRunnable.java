package com.wellebex.quotationbase.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 延时显示加载对话框：到时仍需显示（未被 dismissProgressDialog 取消）、尚无对话框且页面未结束时才显示
 */
final class ShowProgressRunnable implements Runnable {
	final Activity activity;
	final String message;
	final Context appContext;

	ShowProgressRunnable(Activity activity, String message, Context appContext) {
		this.activity = activity;
		this.message = message;
		this.appContext = appContext;
	}

	@Override
	public void run() {
		synchronized (QIINotificationHelper.sLoadingLock) {
			if (!QIINotificationHelper.sShowLoadingDialog || QIINotificationHelper.sLoadingDialog != null
					|| activity.isFinishing()) {
				return;
			}
			LinearLayout layout = new LinearLayout(activity);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			int padding = (int) (16 * appContext.getResources().getDisplayMetrics().density);
			layout.setPadding(padding, padding, padding, padding);
			layout.addView(new ProgressBar(activity));
			if (!TextUtils.isEmpty(message)) {
				TextView messageTv = new TextView(activity);
				messageTv.setText(message);
				messageTv.setPadding(padding, 0, 0, 0);
				layout.addView(messageTv);
			}
			Dialog dialog = new Dialog(activity);
			dialog.setContentView(layout);
			dialog.setCancelable(false);
			dialog.show();
			QIINotificationHelper.sLoadingDialog = dialog;
		}
	}
}
