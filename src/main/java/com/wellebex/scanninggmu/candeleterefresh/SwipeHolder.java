/*
 * Per-child record binding an index, its SelectionListener and SwipeInfo to one SwipeItemGroup;
 * only owner is final.
 */
package com.wellebex.scanninggmu.candeleterefresh;

class SwipeHolder {
    SelectionListener listener;
    SwipeInfo swipeInfo;
    final SwipeItemGroup owner;
    int index;

    SwipeHolder(SwipeItemGroup group, int index, SelectionListener listener, SwipeInfo swipeInfo) {
        this.owner = group;
        this.listener = listener;
        this.swipeInfo = swipeInfo;
        this.index = index;
    }
}
