/*
 * Forwards footer clicks to startLoadMore, which ignores them while a load is already running.
 */
package com.wellebex.gmubase.widget.pullrefresh;

import android.view.View;

/**
 * 点击底部加载更多
 */
class FooterClickListener implements View.OnClickListener {
    final XPullRefreshView view;

    FooterClickListener(XPullRefreshView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.startLoadMore();
    }
}
