package com.wellebex.scanninggmu.candeleterefresh;

/**
 * Told once per gesture when the list's header has been pulled down, or its footer pulled up or
 * clicked.
 */
public interface CanDeleteRefreshPullListener {
    void onPullDownRefresh();

    void onPullUpLoadMore();
}
