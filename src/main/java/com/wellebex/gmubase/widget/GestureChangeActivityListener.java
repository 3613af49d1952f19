package com.wellebex.gmubase.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 划屏切换Activity：水平方向的快速滑动向左时切换到右边的页面，向右时切换到左边的页面。
 * 只有 onFling 可能消费事件，其余回调都返回 false，普通点击和滚动照常分发。
 */
public class GestureChangeActivityListener implements GestureDetector.OnGestureListener {
	/** 最小水平滑动距离（像素） */
	private static final int SWIPE_MIN_DISTANCE = 120;
	/** 最小水平滑动速度（像素/秒） */
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	final PageBaseActivity activity;

	public GestureChangeActivityListener(PageBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		if (Math.abs(dx) < SWIPE_MIN_DISTANCE || Math.abs(dx) <= Math.abs(dy)
				|| Math.abs(velocityX) < SWIPE_THRESHOLD_VELOCITY) {
			return false;
		}
		return dx < 0 ? onSwipeLeft() : onSwipeRight();
	}

	/** A fling to the left: by default the page on the right. */
	protected boolean onSwipeLeft() {
		return activity.startRightActivity();
	}

	/** A fling to the right: by default the page on the left. */
	protected boolean onSwipeRight() {
		return activity.startLeftActivity();
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
