package com.wellebex.hybrid.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * List that turns pages: scrolling to its last row asks the listener for the next page. A pull at
 * the top, which calls movePrevious, is left to the subclass. scrollActionJug marks that a page
 * move was already asked for in the current gesture; the next touch clears it.
 */
public class PaggingListView extends ListView {

	protected boolean scrollActionJug = false;

	private OnPageMovedListener mOnPageMovedListener;

	public PaggingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Only a scroll the user made, not the first layout of a short list.
				if (totalItemCount > visibleItemCount && firstVisibleItem + visibleItemCount >= totalItemCount
						&& !scrollActionJug && mOnPageMovedListener != null) {
					scrollActionJug = true;
					mOnPageMovedListener.moveNext();
				}
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			scrollActionJug = false;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setOnPageMovedListener(OnPageMovedListener listener) {
		mOnPageMovedListener = listener;
	}

	public interface OnPageMovedListener {
		void moveNext();

		void movePrevious();
	}
}
