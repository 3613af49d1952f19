/*
 * Builds a vertical stack: an inflated header kept at zero height, a weighted content holder and a
 * hidden footer. It then handles the pull gestures itself. onInterceptTouchEvent records the down
 * point and takes over a move only when pullDirection allows a pull. onTouchEvent then sizes the
 * header or updates the footer hint, and on release calls startRefresh or startLoadMore, which
 * notify the IXScrollViewListener. mRefreshing and mLoading block a second pull until the host
 * calls stopRefresh or stopLoadMore.
 */
package com.wellebex.gmubase.widget.pullrefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ResUtil;

/**
 * 下拉刷新控件：头部(hlgb_vw_header)、内容、底部(hlgb_vw_footer)纵向排列。
 * 内容在顶部时(监听器的 computeScrollVerticalDistance 为 true 且内容已不能上滚)可下拉，松手时拉出超过头部高度即刷新；
 * 开启上拉加载时，内容到底后上拉超过同样距离或点击底部即加载更多，自动加载时一上拉就加载。
 */
public class XPullRefreshView extends LinearLayout {
    // 手指移动距离与拉出距离之比
    private static final float OFFSET_RADIO = 1.8f;

    private final View mHeader;
    /**
     * Natural height of the header content, read from its layout params. It is both the release
     * threshold and the height the header keeps while refreshing.
     */
    private final int mHeaderHeight;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    private final View mHeaderArrow;
    private final View mHeaderProgress;
    private final LinearLayout mContentLayout;
    private final View mFooter;
    private final TextView mFooterHint;
    private final View mFooterArrow;
    private final View mFooterProgress;
    /**
     * Minimum finger travel before a move counts as a pull, so taps and small jitters still reach
     * the content.
     */
    private final int mTouchSlop;

    private IXScrollViewListener mListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = false;
    private boolean mEnableAutoLoad = false;
    private boolean mRefreshing = false;
    private boolean mLoading = false;
    private String mNormalText = "下拉刷新";
    private String mReadyText = "松开刷新数据";
    private String mRefreshingText = "正在加载...";

    /**
     * Y of the last ACTION_DOWN. Every move and release is measured from this point, not from the
     * previous event.
     */
    private float mDownY;
    // 1: 下拉中, -1: 上拉中, 0: 未拉动
    private int mPull = 0;

    public XPullRefreshView(Context context) {
        this(context, null);
    }

    public XPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeader = View.inflate(context, ResUtil.getLayout(context, "hlgb_vw_header"), null);
        mHeaderHeight = mHeader.findViewById(ResUtil.getID(context, "header_content")).getLayoutParams().height;
        mHeaderHint = (TextView) mHeader.findViewById(ResUtil.getID(context, "header_hint_text"));
        mHeaderTime = (TextView) mHeader.findViewById(ResUtil.getID(context, "header_hint_time"));
        mHeaderArrow = mHeader.findViewById(ResUtil.getID(context, "header_arrow"));
        mHeaderProgress = mHeader.findViewById(ResUtil.getID(context, "header_progressbar"));
        // Starting at height 0 keeps the header out of sight until setHeaderHeight grows it.
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        mContentLayout = new LinearLayout(context);
        // Height 0 with weight 1 lets the content fill whatever space the header and footer leave.
        addView(mContentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        mFooter = View.inflate(context, ResUtil.getLayout(context, "hlgb_vw_footer"), null);
        mFooterHint = (TextView) mFooter.findViewById(ResUtil.getID(context, "footer_hint_text"));
        mFooterArrow = mFooter.findViewById(ResUtil.getID(context, "footer_arrow"));
        mFooterProgress = mFooter.findViewById(ResUtil.getID(context, "footer_progressbar"));
        mFooter.setOnClickListener(new FooterClickListener(this));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The footer stays hidden until setPullLoadEnable(true).
        mFooter.setVisibility(GONE);

        mHeaderHint.setText(mNormalText);
        mFooterHint.setText("查看更多");
    }

    /**
     * pullDirection examines only the first child of mContentLayout, so the content is replaced
     * rather than appended to keep the scroll checks on this view.
     */
    public void setContentView(View view) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // The footer is visible exactly while pull-to-load is enabled.
        mFooter.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    /**
     * 设置下拉刷新各状态的文本，为空的保持原文本。
     */
    public void setRefreshText(String normal, String ready, String refreshing) {
        mNormalText = TextUtils.isEmpty(normal) ? mNormalText : normal;
        mReadyText = TextUtils.isEmpty(ready) ? mReadyText : ready;
        mRefreshingText = TextUtils.isEmpty(refreshing) ? mRefreshingText : refreshing;
        // Updates the hint on screen right away, using the refreshing text if a refresh is
        // running.
        mHeaderHint.setText(mRefreshing ? mRefreshingText : mNormalText);
    }

    public void stopRefresh() {
        // Does nothing when no refresh is running. Otherwise it restores the arrow and collapses
        // the header to 0.
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderProgress.setVisibility(INVISIBLE);
            mHeaderArrow.setVisibility(VISIBLE);
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooterProgress.setVisibility(GONE);
            mFooterArrow.setVisibility(VISIBLE);
            mFooterHint.setText("查看更多");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is decided on each move. Once pullDirection returns non-zero, returning
        // true takes the gesture from the child, and the later events go to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            mPull = pullDirection(ev.getY() - mDownY);
        }
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Distance from the down point, positive when the finger has moved down.
        float dy = ev.getY() - mDownY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // This is reached when the gesture came straight to this view without being
                // intercepted, so the direction is still decided here.
                if (mPull == 0) {
                    mPull = pullDirection(dy);
                }
                if (mPull > 0) {
                    // The header grows at 1/1.8 of the finger travel, so a 180 px drag makes it
                    // 100 px tall.
                    setHeaderHeight((int) (dy / OFFSET_RADIO));
                } else if (mPull < 0) {
                    // With auto load, the first upward move starts loading. The mLoading check in
                    // startLoadMore turns the calls from later moves into no-ops.
                    if (mEnableAutoLoad) {
                        startLoadMore();
                    } else {
                        // The hint flips once the scaled upward travel passes mHeaderHeight. For
                        // example, a 60 px header needs more than 108 px of finger travel.
                        mFooterHint.setText(-dy / OFFSET_RADIO > mHeaderHeight ? "松开载入更多" : "查看更多");
                    }
                }
                return mPull != 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPull > 0) {
                    // With a 60 px header, a 120 px drag gives 66.7 > 60 and refreshes. A 100 px
                    // drag gives 55.6, and the header collapses.
                    if (dy / OFFSET_RADIO > mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (mPull < 0 && -dy / OFFSET_RADIO > mHeaderHeight) {
                    startLoadMore();
                }
                // Reset so that the next gesture decides its direction afresh.
                mPull = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private int pullDirection(float dy) {
        View content = mContentLayout.getChildAt(0);
        // A null Boolean from the listener counts as false. An empty content holder counts as
        // being at the top.
        if (dy > mTouchSlop && mEnablePullRefresh && !mRefreshing && mListener != null
                && Boolean.TRUE.equals(mListener.computeScrollVerticalDistance())
                && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        // Pulling up needs a content view that cannot scroll further down, so with no content it
        // never starts.
        if (dy < -mTouchSlop && mEnablePullLoad && !mLoading && content != null && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
        // Negative values are clamped to 0, so the header never gets a negative height.
        lp.height = Math.max(height, 0);
        mHeader.setLayoutParams(lp);
        // While refreshing, the hint and arrow keep their refreshing state. Otherwise the arrow
        // turns 180 degrees once the header passes its natural height.
        if (!mRefreshing) {
            mHeaderHint.setText(height > mHeaderHeight ? mReadyText : mNormalText);
            mHeaderArrow.setRotation(height > mHeaderHeight ? 180 : 0);
        }
    }

    private void startRefresh() {
        // Set before setHeaderHeight so that call leaves the hint alone. It also makes
        // pullDirection refuse new pull-downs until stopRefresh.
        mRefreshing = true;
        setHeaderHeight(mHeaderHeight);
        mHeaderHint.setText(mRefreshingText);
        mHeaderArrow.setVisibility(INVISIBLE);
        mHeaderProgress.setVisibility(VISIBLE);
        // Without a listener, the header still shows the refreshing state, and only stopRefresh
        // clears it.
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    /**
     * Package-visible so that FooterClickListener can call it. The early return makes clicks,
     * auto-load moves and releases during a load do nothing.
     */
    final void startLoadMore() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        mFooterHint.setText("正在加载...");
        mFooterArrow.setVisibility(GONE);
        mFooterProgress.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    /**
     * 下拉刷新/上拉加载的监听器
     */
    public interface IXScrollViewListener {
        /**
         * Called from the touch handler once a refresh starts. The header stays open until the
         * host calls stopRefresh.
         */
        public void onRefresh();

        /**
         * Called once per load. Further loads are blocked until the host calls stopLoadMore.
         */
        public void onLoadMore();

        /**
         * @return 内容是否已在顶部，可以下拉
         */
        public Boolean computeScrollVerticalDistance();
    }
}
