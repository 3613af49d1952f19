/*
 * Installs a LockableScrollView as the only content of XPullRefreshView. pullDirection's scroll
 * checks then run against that scroll view, and the caller's view goes inside it.
 */
package com.wellebex.gmubase.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可下拉刷新的滚动视图：内容(setView / setViewByRes)放在可滚动区域中，
 * 滚动到顶部后下拉刷新，规则同 XPullRefreshView。
 */
public class XScrollView extends XPullRefreshView {
    private final LockableScrollView mScrollView;

    public XScrollView(Context context) {
        this(context, null);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScrollView = new LockableScrollView(context);
        setContentView(mScrollView);
    }

    public void setView(View view) {
        // A ScrollView takes only one direct child, so the old child is removed first.
        mScrollView.removeAllViews();
        mScrollView.addView(view);
    }

    public void setViewByRes(int layoutId) {
        setView(View.inflate(getContext(), layoutId, null));
    }

    /**
     * 设置内容是否可以滚动
     */
    public void setEnableScroll(boolean enable) {
        mScrollView.mEnableScroll = enable;
    }

    /**
     * 滚动内容区域
     */
    @Override
    public void scrollTo(int x, int y) {
        // Moves the inner scroll view rather than this container, so the header and footer stay in
        // place.
        mScrollView.scrollTo(x, y);
    }

    public interface IXScrollViewListener extends XPullRefreshView.IXScrollViewListener {
    }
}
