/*
 * Gives every SwipeListener callback an empty body, so a subclass such as SelectionListener
 * overrides only the events it needs and ignores the rest.
 */
package com.wellebex.scanninggmu.candeleterefresh;

/**
 * An empty implementation of {@link SwipeListener}.
 */
public class SimpleSwipeListener implements SwipeListener {
    @Override
    public void onStartClose(SwipeBaseItem item) {
    }

    @Override
    public void onRelease(SwipeBaseItem item, float xvel, float yvel) {

    }

    @Override
    public void onPositionChanged(SwipeBaseItem item, int x, int y) {

    }

    @Override
    public void onOpened(SwipeBaseItem item) {

    }

    @Override
    public void onClosed(SwipeBaseItem item) {

    }

    @Override
    public void onLayDown(SwipeBaseItem item) {

    }
}
