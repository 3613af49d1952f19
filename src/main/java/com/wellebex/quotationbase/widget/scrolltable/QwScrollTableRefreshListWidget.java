/*
 * Refresh wrapper whose scrollable body is a RefreshListContentWidget. It creates that body, keeps
 * a second reference to it for the base class, and exposes the body's scroll view and context menu
 * info.
 */
package com.wellebex.quotationbase.widget.scrolltable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

/**
 * 可上下拉刷新（翻页）的ScrollTable内容区
 */
public class QwScrollTableRefreshListWidget extends QwScrollTableRefreshListBaseWidget<RefreshListContentWidget> {

	public QwScrollTableRefreshListWidget(Context context) {
		super(context);
	}

	public QwScrollTableRefreshListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QwScrollTableRefreshListWidget(Context context, int mode) {
		super(context, mode);
	}

	@Override
	protected RefreshListContentWidget createRefreshableView(Context context, AttributeSet attrs) {
		RefreshListContentWidget contentWidget = new RefreshListContentWidget(this, context, attrs);
		// 基类判断能否上下拉时读取此内容控件
		mQwScrollTableListContentWidget = contentWidget;
		return contentWidget;
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// Context menu info comes from the content body, not from this wrapper.
		return mRefreshableView.getContextMenuInfo();
	}

	/**
	 * 内容可移动区的横向滚动控件
	 */
	public View getMoveableContentHsv() {
		// Valid only after createRefreshableView has set this field.
		return mQwScrollTableListContentWidget.mMoveableContentHsv;
	}
}
