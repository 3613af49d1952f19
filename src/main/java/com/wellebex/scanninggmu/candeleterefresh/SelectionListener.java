/*
 * Tracks which positions of a SwipeItemGroup are open. In Multiple mode it passes position to add
 * and remove on group.selectedPositions; otherwise it keeps a single group.openPosition, with -1
 * meaning none.
 */
package com.wellebex.scanninggmu.candeleterefresh;

/**
 * Helper class to manage the "open" state of the child views
 */
class SelectionListener extends SimpleSwipeListener {
    final SwipeItemGroup group;
    private int position;

    SelectionListener(SwipeItemGroup group, int position) {
        this.group = group;
        this.position = position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onStartClose(SwipeBaseItem item) {
        if (group.mode == SwipeMode.Multiple) {
            group.selectedPositions.remove(position);
        } else {
            group.openPosition = -1;
        }
    }

    @Override
    public void onOpened(SwipeBaseItem item) {
        if (group.mode == SwipeMode.Multiple) {
            group.selectedPositions.add(position);
        } else {
            // closeAllExcept runs first, so if closing the other items resets openPosition through
            // their onStartClose, this assignment still wins.
            group.closeAllExcept(item);
            group.openPosition = position;
        }
    }
}
