package com.wellebex.scanninggmu;

/**
 * Holds a four-element integer array and the index constants that select its entries.
 */
public final class SwipeItemAttrs {
    public static final int[] SwipeItem = new int[]{2130772051, 2130772052, 2130772053, 2130772054};
    public static final int SwipeItem_drag_edge = 0;
    public static final int SwipeItem_horizontalSwipeOffset = 1;
    /**
     * Index order differs from declaration order: SwipeItem[SwipeItem_show_mode] is the fourth
     * element, 2130772054.
     */
    public static final int SwipeItem_show_mode = 3;
    public static final int SwipeItem_verticalSwipeOffset = 2;
}
