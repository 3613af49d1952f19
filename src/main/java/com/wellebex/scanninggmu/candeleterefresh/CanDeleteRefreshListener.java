package com.wellebex.scanninggmu.candeleterefresh;

/**
 * Told by {@link QwCanDeleteRefreshListView} when a refresh (header released past its height) or
 * a load-more (footer released or clicked) starts.
 */
public interface CanDeleteRefreshListener {
    void onRefresh();

    void onLoadMore();
}
