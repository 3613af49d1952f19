package com.wellebex.scanninggmu.candeleterefresh;

/**
 * Listener to the swipe events of {@link SwipeBaseItem}.
 */
public interface SwipeListener {

    /**
     * SelectionListener uses this to update the group's open-item bookkeeping.
     */
    void onStartClose(SwipeBaseItem item);

    /**
     * Called when finger release.
     *
     * @param xvel releasing velocity of x-axis
     * @param yvel releasing velocity of y-axis
     */
    void onRelease(SwipeBaseItem item, float xvel, float yvel);

    void onPositionChanged(SwipeBaseItem item, int dx, int dy);

    void onOpened(SwipeBaseItem item);

    void onClosed(SwipeBaseItem item);

    /**
     * The base adapter ignores this, like every other event.
     */
    void onLayDown(SwipeBaseItem item);
}
