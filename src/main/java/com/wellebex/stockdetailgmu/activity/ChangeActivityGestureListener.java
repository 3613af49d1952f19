package com.wellebex.stockdetailgmu.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 划屏切换股票：水平快速滑动向左打开浏览列表中的下一只，向右打开上一只。
 * 只有 onFling 可能消费事件，其余回调都返回 false。
 */
class ChangeActivityGestureListener implements GestureDetector.OnGestureListener {
    /** 最小水平滑动距离（像素） */
    private static final int SWIPE_MIN_DISTANCE = 120;
    /** 最小水平滑动速度（像素/秒） */
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    final QiiQuoteStockActivity activity;

    ChangeActivityGestureListener(QiiQuoteStockActivity activity) {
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
        if (dx < 0) {
            return activity.startActivity(activity.getNextStock());
        }
        return activity.startActivity(activity.getPrevStock());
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
