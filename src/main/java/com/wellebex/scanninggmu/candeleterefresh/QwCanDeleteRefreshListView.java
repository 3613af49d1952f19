/*
 * A ListView with a stretchable header for pull-to-refresh and a footer for pull-to-load-more.
 * onTouchEvent turns drags at the list's top or bottom into header height or footer bottom margin;
 * on release it either starts a refresh or load, notifying both listener types, or animates the
 * part back via the Scroller and computeScroll. Callers end the busy state with finishRefresh or
 * finishLoadMore.
 */
package com.wellebex.scanninggmu.candeleterefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.wellebex.scanninggmu.ResourceIds;

public class QwCanDeleteRefreshListView extends ListView {
	/**
	 * Last raw Y seen, updated on every move, so each move applies only the distance since the
	 * previous event.
	 */
	private float touchDownY;
	private Scroller scroller;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private QwCanDeleteRefreshListViewHeader headerView;
	private QwCanDeleteRefreshListViewFooter footerView;
	private int itemCount;
	private boolean refreshing = false;
	private boolean loadingMore;
	private CanDeleteRefreshPullListener pullListener;
	private CanDeleteRefreshListener refreshListener;
	// 0: the scroller drives the header, otherwise the footer
	private int scrollTarget;
	RelativeLayout headerRl;
	/**
	 * Header height that separates a plain pull from a refresh; it is not assigned in this class.
	 */
	int pullThreshold;
	/**
	 * Ensures the footer is added just once even if setAdapter is called again.
	 */
	private boolean adapterSet = false;

	public QwCanDeleteRefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public QwCanDeleteRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public QwCanDeleteRefreshListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		headerView = new QwCanDeleteRefreshListViewHeader(context);
		footerView = new QwCanDeleteRefreshListViewFooter(context);
		headerRl = (RelativeLayout) headerView.findViewById(ResourceIds.CanDeleteRefreshHeaderRl);
		
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderLayoutListener(this));
		addHeaderView(headerView);
	}

	private void moveHeader(float deltaY) {
		// Adds the drag to the current visible height; the ready or normal header state is updated
		// only while pull refresh is enabled and no refresh is running.
		int height = (int) deltaY + headerView.getVisiableHeight();
		headerView.setVisiableHeight(height);
		if (pullRefreshEnabled && !refreshing) {
			if (headerView.getVisiableHeight() > pullThreshold) {
				headerView.setState(1);
			} else {
				headerView.setState(0);
			}
		}
	}

	private void moveFooter(float deltaY) {
		int height = (int) deltaY + footerView.getBottomMargin();
		if (pullLoadEnabled && !loadingMore) {
			// A bottom margin past 100 puts the footer in its ready state, the same limit
			// onTouchEvent checks on release.
			if (height > 100) {
				footerView.setState(1);
			} else {
				footerView.setState(0);
			}
		}
		footerView.setBottomMargin(height);
	}

	private void resetHeader() {
		int height = headerView.getVisiableHeight();
		if (height == 0)
			return;
		// While refreshing, a header at or under the threshold stays as it is; a taller one
		// animates down to exactly the threshold, e.g. height 300 with threshold 120 scrolls by
		// -180 over 400 ms.
		if (refreshing && height <= pullThreshold) {
			return;
		}

		int finalHeight = 0;
		if (refreshing && height > pullThreshold) {
			finalHeight = pullThreshold;
		}
		scrollTarget = 0;
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	private void resetFooter() {
		int height = footerView.getBottomMargin();
		if (height > 0) {
			scrollTarget = 1;
			scroller.startScroll(0, height, 0, -height, 400);
			invalidate();
		}
	}

	/**
	 * Sets the loading flag and footer state before calling onLoadMore and then the pull
	 * listener's onPullUpLoadMore.
	 */
	final void beginLoadMore() {
		loadingMore = true;
		footerView.setState(2);
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
		notifyPullUp();
	}

	private void notifyPullDown() {
		if (null != pullListener) {
			pullListener.onPullDownRefresh();
		}
	}

	private void notifyPullUp() {
		if (null != pullListener) {
			pullListener.onPullUpLoadMore();
		}
	}

	public void setFooterShowTxt(String txt) {
		footerView.setFooterTxt(txt);
	}

	public void finishRefresh() {
		if (refreshing) {
			refreshing = false;
			resetHeader();
		}
	}

	public void finishLoadMore() {
		if (loadingMore) {

			loadingMore = false;
			footerView.setState(0);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame copies the Scroller's current Y into the header height or footer margin
		// chosen by scrollTarget, and postInvalidate schedules the next frame until the animation
		// ends.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	public CanDeleteRefreshPullListener getCanDeleteRefreshListViewPullI() {
		return pullListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A row that takes the press keeps ACTION_DOWN from onTouchEvent, so it is noted here.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownY = ev.getRawY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		ListAdapter adapter = getAdapter();
		if (adapter == null) {
			return false;
		}
		// With a header present, getAdapter returns the wrapper that also counts header and footer
		// rows, so itemCount - 1 is the footer's position.
		itemCount = adapter.getCount();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// The top check runs first, so when a short list shows both ends, a release always
			// resolves the header.
			if (getFirstVisiblePosition() == 0) {
				if (pullRefreshEnabled
						&& headerView.getVisiableHeight() > pullThreshold) {
					// refreshing stays true until finishRefresh, which also keeps later drags from
					// changing the header state.
					refreshing = true;
					headerView.setState(2);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
					notifyPullDown();
				}
				resetHeader();
			} else if (getLastVisiblePosition() == itemCount - 1) {
				if (pullLoadEnabled && footerView.getBottomMargin() > 100) {
					beginLoadMore();
				}
				resetFooter();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Distance is halved for resistance: a 40 px finger move changes the header or footer
			// by 20 px, and the footer takes the negated delta because dragging up lengthens its
			// margin.
			final float deltaY = ev.getRawY() - touchDownY;
			touchDownY = ev.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				moveHeader(deltaY / 2);
			} else if (getLastVisiblePosition() == itemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				moveFooter(-deltaY / 2);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void setCanDeleteRefresListViewListener(
			CanDeleteRefreshListener listener) {
		refreshListener = listener;
	}

	public void setCanDeleteRefreshListViewPullI(
			CanDeleteRefreshPullListener listener) {
		pullListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!adapterSet) {
			adapterSet = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		this.pullRefreshEnabled = enable;
		if (!this.pullRefreshEnabled)
			headerView.disableRefreshHeader();
		else
			headerView.enableRefreshHeader();
	}

	public void setPullLoadEnable(boolean enable) {
		this.pullLoadEnabled = enable;
		if (!this.pullLoadEnabled) {
			footerView.hideFooter();
			footerView.setOnClickListener(null);
		} else {
			// Enabling clears any stale loading flag and resets the footer to its normal state;
			// disabling removes the click listener again.
			loadingMore = false;
			footerView.showFooter();
			footerView.setState(0);
			footerView.setOnClickListener(new FooterClickListener(this));
		}
	}
}
