/*
 * Centers a fixed loading text and a "重试" text. Taps on the whole widget and taps on "重试" go to
 * two separate listener classes. Both receive this widget, whose loadingOnClickListener field
 * holds the host callback.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载提示：显示加载状态，点击它或"重试"都重新加载。
 */
public class QwLoadingWidget extends LinearLayout {

	QwLoadingOnClickListener loadingOnClickListener;

	public QwLoadingWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		TextView tip = new TextView(context);
		tip.setText("正在加载...");
		addView(tip);
		TextView retry = new TextView(context);
		retry.setText("重试");
		addView(retry);
		setOnClickListener(new LoadingWidgetClickListener(this));
		retry.setOnClickListener(new LoadingWidgetRetryClickListener(this));
	}

	public void setLoadingOnClickListener(QwLoadingOnClickListener listener) {
		loadingOnClickListener = listener;
	}

	public interface QwLoadingOnClickListener {
		void loading();
	}
}
