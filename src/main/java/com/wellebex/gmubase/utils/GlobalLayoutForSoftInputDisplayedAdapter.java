/*
 * Detects the soft keyboard on each layout pass from how much of the root view the visible window
 * frame no longer covers. On each change it hides the GMUBaseLayout footer or restores the
 * visibility the footer had before.
 */
package com.wellebex.gmubase.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.wellebex.gmubase.widget.GMUBaseLayout;

/**
 * 软键盘显示时隐藏页面底部（如 Tab 栏），键盘收起后恢复底部原来的显示状态
 */
public class GlobalLayoutForSoftInputDisplayedAdapter implements ViewTreeObserver.OnGlobalLayoutListener {
	private final GMUBaseLayout mLayout;
	private boolean mSoftInputDisplayed = false;
	/** 隐藏前底部的可见性 */
	private int mFooterVisibility = View.VISIBLE;

	public GlobalLayoutForSoftInputDisplayedAdapter(GMUBaseLayout layout) {
		mLayout = layout;
	}

	@Override
	public void onGlobalLayout() {
		View root = mLayout.getRootView();
		Rect visible = new Rect();
		root.getWindowVisibleDisplayFrame(visible);
		int rootHeight = root.getHeight();
		// 可见区域底部被遮挡超过窗口高度的 1/4 时，认为软键盘已显示
		boolean displayed = rootHeight > 0 && rootHeight - visible.bottom > rootHeight / 4;
		// Only changes act, so later layout passes while the keyboard is up cannot overwrite the
		// saved visibility with the hidden state.
		if (displayed == mSoftInputDisplayed) {
			return;
		}
		mSoftInputDisplayed = displayed;
		LinearLayout footer = mLayout.getFooter();
		if (displayed) {
			mFooterVisibility = footer.getVisibility();
			mLayout.hideFooter();
		} else {
			footer.setVisibility(mFooterVisibility);
		}
	}
}
