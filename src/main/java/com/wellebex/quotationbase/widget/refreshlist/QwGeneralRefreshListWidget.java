package com.wellebex.quotationbase.widget.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可上下拉刷新的普通列表
 */
public class QwGeneralRefreshListWidget extends QwRefreshListBodyWidget<ListView> {

	public QwGeneralRefreshListWidget(Context context) {
		super(context);
	}

	public QwGeneralRefreshListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QwGeneralRefreshListWidget(Context context, int mode) {
		super(context, mode);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// 不带外层属性，列表不与外层控件同 id
		ListView listView = new ListView(context);
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		// 列表为空，或首项完整显示在顶部
		View first = mRefreshableView.getChildAt(0);
		return first == null || (mRefreshableView.getFirstVisiblePosition() == 0
				&& first.getTop() >= mRefreshableView.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		// 列表为空，或末项完整显示在底部
		int count = mRefreshableView.getCount();
		View last = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
		return count == 0 || last == null || (mRefreshableView.getLastVisiblePosition() == count - 1
				&& last.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom());
	}
}
