package com.wellebex.scanninggmu.candeleterefresh;

import android.view.ViewTreeObserver;

/**
 * Takes the header content's height as the pull threshold once it has been laid out.
 */
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final QwCanDeleteRefreshListView list;

    HeaderLayoutListener(QwCanDeleteRefreshListView list) {
        this.list = list;
    }

    @Override
    public void onGlobalLayout() {
        list.pullThreshold = list.headerRl.getHeight();
        list.headerRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
