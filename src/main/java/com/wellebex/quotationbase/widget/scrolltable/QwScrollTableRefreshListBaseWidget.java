/*
 * Pull-to-refresh body that wraps a scrollable table content widget in a frame taking all leftover
 * height, so an empty view can share that area. Pull-down is allowed only when the table is at its
 * top and isTRefreshPage is set. Pull-up is allowed only when it is scrolled to its bottom and
 * isTurnPage is set. addRefreshableView must run before setEmptyView, which adds to the frame it
 * creates.
 */
package com.wellebex.quotationbase.widget.scrolltable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.wellebex.quotationbase.widget.refreshlist.QwRefreshListBodyWidget;
import com.wellebex.quotationbase.widget.refreshlist.QwRefreshListEmptyWidget;

/**
 * 可滚动表格上下刷新基类
 * @param <T> 可滚动表格内容控件类型
 *
 */
public abstract class QwScrollTableRefreshListBaseWidget<T extends QwScrollTableListContentWidget>
		extends QwRefreshListBodyWidget<T> {
	
	/**
	 * 可刷新控件外框
	 */
	private FrameLayout mRefreshableViewHolder;
	
	/**
	 * The table widget read by both readiness checks; it is not assigned here, so a subclass must
	 * set it before those checks run.
	 */
	protected QwScrollTableListContentWidget mQwScrollTableListContentWidget;
	
    /**
     * Gates pull-up (turning to the next page); off by default, so pull-up stays disabled until
     * set.
     */
    public boolean isTurnPage=false;
	
	/**
	 * Gates pull-down refresh; on by default.
	 */
	public boolean isTRefreshPage=true;
	
	public QwScrollTableRefreshListBaseWidget(Context context) {
		super(context);
	}

	public QwScrollTableRefreshListBaseWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QwScrollTableRefreshListBaseWidget(Context context, int mode) {
		super(context,mode);
	}


	/**
	 * 添加刷新内容
	 */
	@Override
	protected void addRefreshableView(Context context,T refreshableView) {
		// The frame wraps the content so an empty view can be stacked over it in the same area.
		mRefreshableViewHolder = new FrameLayout(context);
		mRefreshableViewHolder.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// A height of 0 with weight 1 gives the frame all height the other children leave free.
		addView(mRefreshableViewHolder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));	//layout_weight=1
	}

	@Override
	public abstract ContextMenu.ContextMenuInfo getContextMenuInfo();
	
	@Override
	protected boolean isReadyForPullDown() {
		// Ready only at the very top: scrollY 0 with the flag set gives true, while scrollY 5
		// gives false.
		if(mQwScrollTableListContentWidget.getScrollY() == 0 && isTRefreshPage)
			return true;
		else
			return false;
	}

	@Override
	protected boolean isReadyForPullUp() {
			// Bottom test: scrollY 300 plus height 500 reaches a range of 800, so pull-up is ready
			// if isTurnPage is set.
			if((mQwScrollTableListContentWidget.getScrollY() + mQwScrollTableListContentWidget.getHeight() >= mQwScrollTableListContentWidget
				.computeVerticalScrollRange()) && isTurnPage)
				return true;
			else
				return false;
	}

	public void setEmptyView (View view){
		if(view != null){
			// A view that already has a parent cannot be added again, so it is detached first.
			ViewParent holderParent = view.getParent();
			if(holderParent != null && holderParent instanceof ViewGroup){
				((ViewGroup)holderParent).removeView(view);				
			}
			// Added after the content, so it is drawn on top of it in the frame.
			mRefreshableViewHolder.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		
		// Runs even for a null view, so the content's empty view is always updated.
		if(mRefreshableView instanceof QwRefreshListEmptyWidget)
		{
			((QwRefreshListEmptyWidget)mRefreshableView).setEmptyViewInternal(view);
		}
		else
		{
			mRefreshableView.setEmptyView(view);
		}
	}

}
