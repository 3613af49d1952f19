/*
 * A ListView whose rows can be dragged by their handle view. On ACTION_DOWN over a handle, the row
 * is drawn into a bitmap and shown in a floating window, the original row is hidden through the
 * adapter, and the adapter's copyList is called. During ACTION_MOVE the image follows the finger
 * and the list auto-scrolls near its top and bottom thirds. Whenever the finger enters another
 * row, exchangeCopy is called and each row passed is animated by one row pitch. On UP or CANCEL
 * the window is removed, pastList is called, and the row is shown again. The adapter must be a
 * DragListAdapter.
 */
package com.wellebex.quotationbase.widget.draglist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.wellebex.gmubase.utils.ResUtil;

/**
 * 这是一个可以拖动列表项的ListView,当触点位于拖动按钮附近或其右侧时,就可以拉动列表项
 */
public class QiiDragListView extends ListView {

	private WindowManager windowManager;// 窗口管理类
	private WindowManager.LayoutParams windowParams;// 窗口管理布局类
	private boolean isMoving = false;// 列表项的移动状态
	private boolean isDragItemMoving = false;
    private int dragPosition;// 刚才点击Item项的位置
	private int dragPoint;// 触点在列表项内的偏移
	private int dragOffset;// 屏幕坐标与列表坐标的偏移量
	private ImageView dragImageView;// 被拖动的项目

	private int startPosition;// 开始的位置
	private int holdPosition;// 将要的动画位置

	private int mItemVerticalSpacing = 0;// item项的间距
	/**
	 * Set by getSpacing so that the row pitch and scroll bounds are measured only on the first
	 * drag.
	 */
	private boolean bHasGetSapcing = false;
	private boolean isSameDragDirection = true;// 是否与上次拖动方向相同
	private int lastFlag = -1;// 上次拖动方向：-1 无，0 向下，1 向上

	private static final int step = 1;// 步长
	/**
	 * Pixels added to the dragged row's top by doScroller; positive moves it down and negative
	 * moves it up.
	 */
	private int current_Step;

	private static final int ANIMATION_DURATION = 200; // 动画时间
	/**
	 * Y thresholds at one third and two thirds of the list height, set in getSpacing; for example,
	 * a height of 900 gives 300 and 600.
	 */
	private int upScrollBounce;
	private int downScrollBounce;

    /** 当前选中的拖动项 **/
    private ItemInfo mDragItemInfo = new ItemInfo();
    /**
     * The row the dragged item occupies now; testAnimation moves it one row per step toward the
     * row under the finger.
     */
    private int lastPosition;

    public QiiDragListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	/**
	 * Row pitch is the screen distance between the tops of the first two visible children; with
	 * fewer than two children it stays 0, so swap animations move nothing.
	 */
	private void getSpacing() {
        bHasGetSapcing = true;
		upScrollBounce = getHeight() / 3;// 上滚动的边界
		downScrollBounce = getHeight() * 2 / 3;// 下滚动的边界

        int[] mLocation = new int[2];
        int[] mNextLocation = new int[2];
        ViewGroup mChild = (ViewGroup) getChildAt(0);
		ViewGroup mNextChild = (ViewGroup) getChildAt(1);
		if (mChild != null) {
			mChild.getLocationOnScreen(mLocation);
			if (mNextChild!=null) {
				mNextChild.getLocationOnScreen(mNextLocation);
				mItemVerticalSpacing = Math.abs(mNextLocation[1] - mLocation[1]);
			}
		}
	}

	private void hideDropItem() {
		DragListAdapter adapter = (DragListAdapter) this.getAdapter();
		adapter.showDropItem(false);
	}

	private void init() {
		windowManager = (WindowManager) getContext().getSystemService(
				getContext().WINDOW_SERVICE);// "window"
	}

	/**
     * 拖动执行，在Move方法中执行
	 */
	public void onDrag(int y) {
		// The image moves only while its top would stay at or below the list's top. Adding
		// dragOffset turns list y into screen y: with y=250, dragPoint=30 and dragOffset=200, the
		// window y is 420.
		if (dragImageView != null && (y - dragPoint) >= 0) {
			windowParams.y = y - dragPoint + dragOffset;
			windowManager.updateViewLayout(dragImageView, windowParams);
		}
		// Scrolling runs even when the image was not moved.
		doScroller(y);
	}

	/**
	 * 复制listview数据 - 主要用于交换时数据交换
	 */
	private void onChangeCopy(int from, int to) {
		DragListAdapter adapter = (DragListAdapter) this.getAdapter();
		if (from != to) {
			adapter.exchangeCopy(from, to);
			Log.i("DragListDebug", "onChange");
		}
	}

    /**
     * 拖动完成
     */
	private void onDrop() {
		DragListAdapter adapter = (DragListAdapter) this.getAdapter();
		adapter.setInvisiblePosition(-1);
		adapter.showDropItem(true);// 恢复item项

		adapter.notifyDataSetChanged();// 更新UI
	}

	/**
	 * The step grows by one pixel for every 10 pixels past a bound. With bounds 300/600, y=100
	 * gives 1+200/10=21, and y=800 gives -(800-600+1)/10=-20 after integer division.
	 */
	public void doScroller(int y) {
        if (y < upScrollBounce) {
            current_Step = step + (upScrollBounce - y) / 10;
        } else if (y > downScrollBounce) {
            current_Step = -(y - downScrollBounce + step) / 10;
		} else {
            current_Step = 0;
		}
		// The dragged row is re-pinned at its current top plus the step, which scrolls the list
		// around it.
		View v = this.getChildAt(dragPosition - this.getFirstVisiblePosition());

		this.setSelectionFromTop(dragPosition, v.getTop() + current_Step);
	}

    /**
     * 从自己身上开始 - 动画
     */
	public Animation getFromSelfAnimation(int toXDelta, int toYDelta) {
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, toXDelta, Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, toYDelta);
		mTranslateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		mTranslateAnimation.setFillAfter(true);
        mTranslateAnimation.setDuration(ANIMATION_DURATION);
		mTranslateAnimation.setInterpolator(new AccelerateInterpolator());
		return mTranslateAnimation;
	}

    /**
     * 到自己身上结束 - 动画
     */
	public Animation getToSelfAnimation(int fromXDelta, int fromYDelta) {
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(Animation.ABSOLUTE, fromXDelta, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, fromYDelta, Animation.RELATIVE_TO_SELF, 0f);
		mTranslateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		mTranslateAnimation.setFillAfter(true);
        mTranslateAnimation.setDuration(ANIMATION_DURATION);
		mTranslateAnimation.setInterpolator(new AccelerateInterpolator());
		return mTranslateAnimation;
	}

	/**
	 * Swaps data once for the whole jump, then animates one displaced row per row crossed.
	 */
	private void testAnimation(int y) {
        DragListAdapter adapter = (DragListAdapter) getAdapter();
        int iDragPosition = pointToPosition(0, y);

        // A finger over a divider or over the same row does nothing.
        if (iDragPosition == -1 || iDragPosition == lastPosition) {
            return;
        } else {
            dragPosition = iDragPosition;
        }
        // 复制数据并交换
        onChangeCopy(lastPosition, dragPosition);

        // For example, going from row 2 to row 5 gives mi=3 and three steps, which set
        // lastPosition to 3, 4 and then 5.
        int mi = iDragPosition - lastPosition;
		int mz = Math.abs(mi);
		for (int i = 1; i <= mz; i++) {
			int moveY;
			// 向下移动
			if (mi > 0) {
				// The first move of a drag fixes the direction.
				if (lastFlag == -1) {
					lastFlag = 0;
					isSameDragDirection = true;
				}
				// A reversal flips the flag, so the rows now passed are ones already displaced,
				// and they animate back.
				if (lastFlag == 1) {
					lastFlag = 0;
					isSameDragDirection = !isSameDragDirection;
				}
				if (isSameDragDirection) {
					holdPosition = lastPosition + 1;
				} else {
					// For example, after dragging rows 3 and 4 up from start 2 and then going back
					// down, once the next row lies beyond the start it has not been displaced, so
					// it is animated fresh and same-direction mode resumes.
					if (startPosition < lastPosition + 1) {
						holdPosition = lastPosition + 1;
						isSameDragDirection = !isSameDragDirection;
					} else {
						holdPosition = lastPosition;
					}
				}
                // A row passed by a downward drag shifts up by one pitch.
                moveY = -mItemVerticalSpacing;
                lastPosition += 1;
			}
			// 向上移动
			else {
				if (lastFlag == -1) {
					lastFlag = 1;
					isSameDragDirection = true;
				}
				if (lastFlag == 0) {
					lastFlag = 1;
					isSameDragDirection = !isSameDragDirection;
				}
				if (isSameDragDirection) {
					holdPosition = lastPosition - 1;
				} else {
					if (startPosition > lastPosition - 1) {
						holdPosition = lastPosition - 1;
						isSameDragDirection = !isSameDragDirection;
					} else {
						holdPosition = lastPosition;
					}
				}
                moveY = mItemVerticalSpacing;
                lastPosition -= 1;
			}

			Log.i("DragListDebug", "getFirstVisiblePosition() = " + getFirstVisiblePosition());
			Log.i("DragListDebug",
					"getLastVisiblePosition() = " + getLastVisiblePosition());

			adapter.setHeight(mItemVerticalSpacing);
			adapter.setLastFlag(lastFlag);

			ViewGroup moveViewGroup = (ViewGroup) getChildAt(holdPosition
					- getFirstVisiblePosition());
            Animation moveAnimation = null;
			// In same-direction mode the row slides away and stays there; otherwise it slides back
			// from the opposite offset to its own place.
			if (isSameDragDirection) {
				moveAnimation = getFromSelfAnimation(0, moveY);
			} else {
				moveAnimation = getToSelfAnimation(0, -moveY);
			}
			moveViewGroup.startAnimation(moveAnimation);

		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A new drag is set up only on ACTION_DOWN when no drag is running.
		if (ev.getAction() == MotionEvent.ACTION_DOWN
				&& isMoving == false
				&& isDragItemMoving == false) {

			int x = (int) ev.getX();// 得到x坐标
			int y = (int) ev.getY();// 得到y坐标

			dragPosition = pointToPosition(x, y);// 通过x,y得到点击的位置信息
            startPosition = dragPosition;
            lastPosition = dragPosition;
			// A touch on no row gets the default handling.
			if (dragPosition == INVALID_POSITION) {
				return super.onInterceptTouchEvent(ev);// 如果点击空白处传递到父类处理
			}
			if (bHasGetSapcing == false) {
				getSpacing();
			}

			// 如果这是想拖动条目
			// 根据这个位置，获得这Item条目对于的View
			ViewGroup item = (ViewGroup) getChildAt(dragPosition
					- getFirstVisiblePosition());
			DragListAdapter adapter = (DragListAdapter) getAdapter();
			mDragItemInfo.obj = adapter.getItem(dragPosition
					- getFirstVisiblePosition());

			// dragPoint is the finger's offset inside the row, and dragOffset is raw screen y
			// minus list y; startDrag and onDrag both need these two values.
			dragPoint = y - item.getTop();
			dragOffset = (int) (ev.getRawY() - y);

			// 获得可以拖动的按钮
			View dragger = item.findViewById(ResUtil.getID(getContext(), "dragId"));
			// A drag starts only if x is at most 20 pixels left of the handle's left edge, or
			// further right; otherwise the touch passes on unchanged.
			if (dragger != null && x > dragger.getLeft() - 20) {// 如果触点位置在该按钮附近或其右侧
				// 可以开启拖动模式了
				item.destroyDrawingCache();// 在将显示前清除一次
				item.setDrawingCacheEnabled(true);// 打开drawcache方便复制bitmap
				item.setBackgroundColor(0xfff2f2f2);
				Bitmap dragBitmap = Bitmap.createBitmap(item.getDrawingCache(true));// 拷贝一个bitmap
				hideDropItem();// 隐藏起来这个View
				// Marks the start row invisible and refreshes, so the floating image seems to lift
				// it out.
				adapter.setInvisiblePosition(startPosition);
				adapter.notifyDataSetChanged();

				startDrag(dragBitmap, y);// 开始拖动
				isMoving = false;

				adapter.copyList();
			}

			// The list does not claim the gesture here; while dragImageView is set, onTouchEvent
			// handles the drag instead.
			return false;// 返回false,这样可以确保还可以向下传递
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Drag mode lasts while the floating image exists. On MOVE the image and scroll update
		// first, then the rows are swapped and animated.
		if (dragImageView != null && dragPosition != INVALID_POSITION) {
			int y = -1;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				y = (int) ev.getY();
				onDrag(y);
				testAnimation(y);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				y = (int) ev.getY();

				// The window is removed and pastList is called before the hidden row is restored
				// and the list refreshed.
				stopDrag();// 停止拖动，并且删除View，存储数据
				onDrop();// 将数据显示到前台上来
				break;
			default:
				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

    /**
     * 拖动效果停止，说明view拖动已经完成，删除view，交换数据准备更新UI
     */
	public void stopDrag() {
		isMoving = false;
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}

		isSameDragDirection = true;
		lastFlag = -1;

		DragListAdapter qiiDragListAdapter = (DragListAdapter) getAdapter();
		qiiDragListAdapter.setLastFlag(lastFlag);

        qiiDragListAdapter.pastList();
	}

    /**
     * 开始拖动，将列表项的图像加入窗口
     */
	private void startDrag(Bitmap bm, int y) {
		// Gravity TOP with LAYOUT_IN_SCREEN lets windowParams.y be a screen y. NOT_TOUCHABLE lets
		// touches fall through to the list, so it keeps getting MOVE events.
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP;
		windowParams.x = 0;
		windowParams.y = y - dragPoint + dragOffset;

		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;// 不能用fill_parent
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		// With no window animation, the image appears at once under the finger.
		windowParams.windowAnimations = 0;

		windowParams.format = PixelFormat.TRANSLUCENT;

		ImageView iv = new ImageView(getContext());
		iv.setImageBitmap(bm);
		windowManager.addView(iv, windowParams);

		dragImageView = iv;
	}

}
