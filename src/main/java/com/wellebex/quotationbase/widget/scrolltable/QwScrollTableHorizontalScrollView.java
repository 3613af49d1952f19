/*
 * Horizontal scroll view that passes every scroll position change to one optional listener and can
 * be told to ignore touch. The combined table gives the header and the content one of these each
 * and wires their listeners together, so moving either one is reported and both can stay aligned.
 */
package com.wellebex.quotationbase.widget.scrolltable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * ScrollTable可移动区的横向滚动控件：滚动时通知监听者（表头与内容同步），可关闭触摸滚动
 */
public class QwScrollTableHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Holds one listener; setting another replaces it, and null stops notifications.
	 */
	private IScrollListener mScrollListener;
	private boolean mTouchAble = true;

	/**
	 * 横向滚动变化的回调
	 */
	public interface IScrollListener {
		void onScrollChanged(QwScrollTableHorizontalScrollView sender, int scrollX, int scrollY,
				int oldScrollX, int oldScrollY);
	}

	public QwScrollTableHorizontalScrollView(Context context) {
		super(context);
	}

	public QwScrollTableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(IScrollListener listener) {
		mScrollListener = listener;
	}

	/**
	 * 设置是否响应触摸滚动
	 */
	public void setTouchAble(boolean touchAble) {
		mTouchAble = touchAble;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The super call runs first, so the view's own scroll state is already updated when the
		// listener reads it.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollListener != null) {
			mScrollListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With touch off, both touch methods return false, so gestures pass on to other views,
		// while scrollTo calls still report through onScrollChanged.
		return mTouchAble && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mTouchAble && super.onTouchEvent(ev);
	}
}
