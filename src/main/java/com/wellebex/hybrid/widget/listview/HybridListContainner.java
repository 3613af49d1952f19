/*
 * Shows a paged list whose rows scroll sideways together. Each row is a ViewGroup whose second
 * child is scrolled to one shared horizontal offset kept in the DataAdapter, and so is the second
 * child of an optional title row. A GestureDetector turns horizontal-dominant drags into offset
 * changes, a Scroller animates flings of that offset, and computeScroll feeds each frame back
 * through alignItem. onInterceptTouchEvent holds back the down and slow moves, and takes over the
 * gesture only once the pointer moves fast, replaying what it held into onTouchEvent. Item clicks
 * and the context menu are blocked once a horizontal drag or fling has happened.
 */
package com.wellebex.hybrid.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class HybridListContainner extends PaggingListView implements PaggingListView.OnPageMovedListener {

	LinearLayout titleLayout;

	private GestureDetector mGestureDetector;
	DataAdapter dataAdapter;

	Scroller scroller;
	
	int offset = 0;
	boolean gestureScroll = false;
	VelocityTracker velocityTracker;
	
	boolean isFling = false;
	//记录down事件，延迟下发
	MotionEvent mDownEvent;
	/** 
     * 拦截move事件时使用的速度阈值
     */  
    private static final int VIEW_PAGE_SCROLL_VELOCITY_THRESHOLD = 150;  
  
    ArrayList<MotionEvent> mEventList;			//暂存当前的move事件，速度足够快时再对迟滞的事件进行下发，以免丢失事件  
	VelocityTracker mVelocityTracker; 
	
	int margin = 0;

	public HybridListContainner(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		setOnPageMovedListener(this);
		contentTextSize = 18;
		scroller = new Scroller(context);
		mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e)
			{

			}

			@Override
			public boolean onScroll(MotionEvent e1,
					MotionEvent e2, float distanceX, float distanceY)
			{

				boolean result = false;
				// onScroll reads dataAdapter with no null check, so touch input needs setAdapter
				// to have run.
				int currentX = dataAdapter.getOffsetX();

				shouldShowContextMenu = false;
				// Only a drag that moves more in x than in y changes the offset and is consumed.
				// Vertical drags return false and so reach the list's own scrolling.
				if (Math.abs(distanceX) > Math.abs(distanceY))
				{
					cancelSelect(e2);

					// distanceX is the previous x minus the current x, so dragging left raises the
					// offset. For example, offset 40 and distanceX 12 give 52, which is then held
					// within 0 to getMaxLength() - margin.
					int newX = (int) distanceX + currentX;

					// A drag past the left edge is clamped to 0, so the offset never goes below 0
					// here.
					if (newX < 0)
					{
						newX = 0;
					}

					if (newX > dataAdapter.getMaxLength() - margin)
					{
						newX = dataAdapter.getMaxLength() - margin;
					}

					// Stopping a running fling keeps computeScroll from overwriting the dragged
					// offset on the next frame.
					if (!scroller.isFinished())
					{
						scroller.abortAnimation();
						dataAdapter.setOffsetX(scroller.getFinalX());
						alignItem();
					}

					dataAdapter.setOffsetX(newX);
					alignItem();
					// ACTION_UP reads gestureScroll to cancel the press and block the item click.
					gestureScroll = true;
					requestLayout();
					invalidate();
					result = true;
				}
				return result;
			}

			@Override
			public void onLongPress(MotionEvent e)
			{
				// Only a long press enables the context menu; a later horizontal scroll or fling
				// turns it back off.
				shouldShowContextMenu = true;

			}

			@Override
			public boolean onFling(MotionEvent e1,
					MotionEvent e2, float velocityX, float velocityY)
			{

				// Fires once, guarded by scrollActionJug, for a downward vertical fling (over 200
				// in y, under 200 in x) while the list shows its first item and is not scrolled.
				// isFling stops the ACTION_UP branch of onTouchEvent from calling movePrevious
				// again for the same event.
				if (getFirstVisiblePosition() == 0
						&& Math.abs(velocityY) > 200
						&& Math.abs(velocityX) < 200
						&& velocityY > 0
						&& getScrollY() == 0)
				{
					if (!scrollActionJug)
					{
						movePrevious();
						scrollActionJug = true;
						isFling = true;
					}
				}
				return false;
			}

			@Override
			public boolean onDown(MotionEvent e)
			{
				return false;
			}
		});
	}

	@Override
	public void moveNext()
	{

	}

	@Override
	public void movePrevious()
	{
		
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);

		if (dataAdapter != null)
		{
			// The adapter is given the measured width on every layout pass, not only when changed
			// is true.
			dataAdapter.setWidth(getMeasuredWidth());
		}
	}

	/**
	 * Scrolls each visible row's second child to the shared offset, so each row must be a
	 * ViewGroup with at least two children. The title's scrolling group follows only if some row
	 * was out of step or the list is empty, since with no rows there is nothing to compare.
	 * postInvalidate also keeps computeScroll running for the next fling frame.
	 */
	final void alignItem()
	{
		boolean result = false;
		for (int i = 0; i < getChildCount(); i++)
		{
			ViewGroup item = (ViewGroup) this.getChildAt(i);
			View view = item.getChildAt(1);
			if (view.getScrollX() != dataAdapter.getOffsetX())
			{
				result = true;
			}

			view.scrollTo(dataAdapter.getOffsetX(), 0);
		}

		if (result || dataAdapter.getCount() == 0)
		{
			if (titleLayout != null && titleLayout.getChildAt(1) instanceof ViewGroup)
			{
				ViewGroup item = (ViewGroup) titleLayout.getChildAt(1);
				item.scrollTo(dataAdapter.getOffsetX(), 0);
			}
		}
		postInvalidate();
	}

	@Override
	public void computeScroll()
	{
		// While a fling runs, each frame copies the scroller's x, floored at 0, into the adapter
		// and realigns. alignItem's postInvalidate asks for the next frame until
		// computeScrollOffset returns false.
		if (scroller.computeScrollOffset())
		{
			int currX = scroller.getCurrX();
			if (currX < 0)
			{
				currX = 0;
			}
			dataAdapter.setOffsetX(currX);
			alignItem();
		}
	}

	boolean shouldShowContextMenu = false;
	@Override
	public void createContextMenu(ContextMenu menu)
	{
		if (shouldShowContextMenu)
		{
			super.createContextMenu(menu);
		}
	}

	private boolean needPerform = true;
	private float contentTextSize;
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A down held back by onInterceptTouchEvent is replayed before the first later event, so
		// the list sees a full down-then-move sequence once this view takes over. A copy is made
		// because clearDownEvent recycles the stored event before the recursive call.
		if (mDownEvent != null && event.getAction() != MotionEvent.ACTION_DOWN) {
			//保留之前的事件
			MotionEvent e = MotionEvent.obtain(mDownEvent);
			//清除全局变量中的事件
			clearDownEvent();
			//补发暂存的down事件
			onTouchEvent(e);
			e.recycle();
		}
		System.out.println("onTouchEvent action is :" + event.getAction());
		int action = event.getAction();
		boolean result = true;
		//事件不交给父类处理时的返回值
		boolean emptyResult = false;

		boolean cancel = false;
		isFling = false;
		//手势检测未消费的事件才交给父类处理
		boolean passToSuper = !mGestureDetector.onTouchEvent(event);
		if (velocityTracker == null)
		{
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			gestureScroll = false;
			needPerform = true;
			// A touch during a fling stops it at its final position and counts as a cancel, so
			// this down does not press a row.
			if (!scroller.isFinished())
			{
				cancel = true;
				scroller.abortAnimation();
				dataAdapter.setOffsetX(scroller.getFinalX());
			}
			alignItem();

			int index = pointToPosition((int) event.getX(),
					(int) event.getY());
			// selectView keeps the row under the first down until cancelSelect clears it.
			// pointToPosition can give -1, and getChildAt then returns null.
			if (selectView == null)
			{
				selectView = getChildAt(index - this.getFirstVisiblePosition());
			}
			if (dataAdapter.getCount() == 0)
			{
				emptyResult = true;
			}

			break;
		case MotionEvent.ACTION_UP:
			
			// The unit of 1000 gives pixels per second. The tracker is recycled here, and a new
			// one is obtained on the next event.
			velocityTracker.computeCurrentVelocity(1000);
			
			float rightVelocity = velocityTracker.getXVelocity();
			float downVelocity = velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (gestureScroll)
			{
				cancel = true;
				needPerform = false;
				shouldShowContextMenu = false;
			}
			
			// With an empty list, super never sees these events, so a downward vertical swipe
			// pages back here. isFling skips this when onFling already did it.
			if (dataAdapter.getCount() == 0 && !isFling && Math.abs(downVelocity) > 200
					&& Math.abs(rightVelocity) < 200
					&& downVelocity > 0)
			{
				movePrevious();
			}
			
			// A horizontal release faster than 50 px/s starts a fling of the offset, negated
			// because moving the finger right lowers the offset. For example, vx -800 pushes the
			// offset up at 800 px/s, bounded by 0 and getMaxLength() - margin. Returning here
			// skips super and cancelSelect, with result still true.
			if (Math.abs(rightVelocity) > 50)
			{
				if (Math.abs(downVelocity) < Math.abs(rightVelocity))
				{
					scroller.fling(dataAdapter.getOffsetX(), 0,
							(int)-rightVelocity,
                            0, 0, (dataAdapter.getMaxLength() - margin),
                            0, 0);
					shouldShowContextMenu = false;
					postInvalidate();
					needPerform = false;
					return result;
				}
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			clearDownEvent();
			cancel = true;
			break;
		default:
			break;
		}
		// Empty lists and events the detector consumed never reach super. An exception from super
		// is printed and the event is reported with emptyResult, which is true only for a down on
		// an empty list.
		if (dataAdapter.getCount() != 0 && passToSuper)
		{
			try
			{
				result = super.onTouchEvent(event);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				result = emptyResult;
			}
		}
		else
		{
			result = emptyResult;
		}

		if (cancel)
		{
			cancelSelect(event);
		}

		return result;
	}
	private View selectView;

	/**
	 * Clears pressed and selected state on the list, the row under the event, the list's selected
	 * view and the remembered selectView.
	 */
	final void cancelSelect(MotionEvent event)
	{
		setPressed(false);
		setSelected(false);

		int index = pointToPosition((int) event.getX(),
				(int) event.getY());
		View selectItem = getSelectedView();
		View currentItem = getChildAt(index - this.getFirstVisiblePosition());
		if (currentItem != null)
		{
			currentItem.setPressed(false);
			currentItem.setSelected(false);
		}
		if (selectItem != null)
		{
			selectItem.setSelected(false);
			selectItem.setPressed(false);
		}

		if (selectView != null)
		{
			selectView.setPressed(false);
			selectView.setSelected(false);

			selectView = null;
		}


		// AbsListView's private mPendingCheckForTap runnable would later press the row, so it is
		// read by reflection and removed from the message queue. If the field is missing or
		// inaccessible, the error is printed and the clearing above still stands.
		Field PendingCheckForTap;
		try
		{
			PendingCheckForTap = AbsListView.class.getDeclaredField("mPendingCheckForTap");
			PendingCheckForTap.setAccessible(true);
			Runnable runable = (Runnable) PendingCheckForTap.get(this);

			if (runable != null)
			{
				removeCallbacks(runable);
			}
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id)
	{
		// needPerform is reset to true on each down and set false after a horizontal drag or
		// fling, so those gestures never end in a click.
		if (needPerform)
		{
			return super.performItemClick(view, position, id);
		}
		else
		{
			return false;
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		// The offset, width and padding calls below and elsewhere need a DataAdapter, so any other
		// adapter throws.
		if (!(adapter instanceof DataAdapter))
		{
			throw new RuntimeException("must use DataAdapter");
		}
		dataAdapter = (DataAdapter) adapter;
		dataAdapter.setTextSize(contentTextSize);
		
		// The animation is stopped and the offset reset to 0 before super.setAdapter, so new rows
		// start unscrolled. dataAdapter must be assigned first because alignItem reads it.
		if (!scroller.isFinished())
		{
			scroller.abortAnimation();
		}
		dataAdapter.setOffsetX(0);
		alignItem();
		
		super.setAdapter(adapter);
	}
	
	public void setContentPadding(int topPadding, int bottomPadding,
			int leftPadding, int rightPadding)
	{
		// Only rows that exist now are padded directly; the adapter gets the values for rows it
		// builds later. dataAdapter must already be set. Left 8 and right 8 give a width padding
		// of 16.
		for (int i = 0; i < this.getChildCount(); i++)
		{
			ViewGroup item = (ViewGroup) this.getChildAt(i);
			item.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
		}

		dataAdapter.setPadding(topPadding, bottomPadding, leftPadding,
				rightPadding);
		dataAdapter.setWidthPadding(leftPadding + rightPadding);
	}

	/**
	 * margin is subtracted from getMaxLength() to give the largest offset for drags and flings.
	 * For example, max 600 and margin 20 allow offsets up to 580.
	 */
	public void setMargin(int margin)
	{
		this.margin = margin;
	}

	/**
	 * alignItem scrolls this layout's second child along with the rows when that child is a
	 * ViewGroup.
	 */
	public void setTitle(LinearLayout headerView)
	{
		this.titleLayout = headerView;
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// The tracker and the move buffer are created together and both dropped on UP or CANCEL.
		if (mVelocityTracker == null) { 
            mVelocityTracker = VelocityTracker.obtain();
            mEventList = new ArrayList<MotionEvent>();  
        }  
        // The velocity in pixels per second is compared against the 150 threshold below.
        mVelocityTracker.addMovement(ev);  
        mVelocityTracker.computeCurrentVelocity(1000);  
          
        float velocityX = mVelocityTracker.getXVelocity();  
        float velocityY = mVelocityTracker.getYVelocity();  
          
        System.out.println("velocityX  : " + velocityX + "  , velocityY : " + velocityY);
          
        switch (ev.getAction()) { 
            case MotionEvent.ACTION_DOWN:  
                //保存down事件，稍后在onTouchEvent中补发  
                mDownEvent = MotionEvent.obtain(ev);  
                break; 
            case MotionEvent.ACTION_MOVE:  
                // A move faster than the threshold on either axis flushes the held moves into
                // onTouchEvent in order, and the first of these also replays the held down. It
                // then recycles them and intercepts. Slower moves are copied into the buffer and
                // the gesture stays with the child.
                if (Math.abs(velocityX) > VIEW_PAGE_SCROLL_VELOCITY_THRESHOLD 
                        || Math.abs(velocityY) > VIEW_PAGE_SCROLL_VELOCITY_THRESHOLD) { 
                      
                    // 若滑动的速度够快，先补发暂存的move事件  
                    for (int i = 0; i < mEventList.size(); i++) {  
                        MotionEvent event = mEventList.get(i);  
                        onTouchEvent(event);  
                        event.recycle();   
                    }  
                    mEventList.clear();  
                      
                    // 如果速度够快,直接返回拦截,交由自身onTouch处理  
                    return true; 
                } 
                mEventList.add(MotionEvent.obtain(ev)); 
                break;  
            // With a saved down still pending, the UP or CANCEL is not intercepted. Otherwise it
            // falls through to default, which intercepts it, as with every other action.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:  
                mVelocityTracker.recycle();  
                mVelocityTracker = null;  
                for (int i = 0; i < mEventList.size(); i++) {
                    mEventList.get(i).recycle();
                }
                mEventList.clear();
                mEventList = null;
                if (mDownEvent!=null) {  
                    // 回收暂存的down事件  
                    clearDownEvent();  
                    break;  
                } 
            default:  
                return true; 
        } 
          
        return false; 
	}
	
	/**
	 * Nulls the field after recycling, so the down is neither replayed nor recycled twice.
	 */
	void clearDownEvent() {  
		if(mDownEvent!=null) {  
            mDownEvent.recycle();  
            mDownEvent = null;  
        }  
    }  
}
