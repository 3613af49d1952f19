package com.wellebex.scanninggmu.candeleterefresh;

/**
 * The edge a {@link SwipeBaseItem}'s bottom view sits at (attr drag_edge left, right, top,
 * bottom, in this order).
 */
public enum SwipeDirection {
    Left,
    Right,
    Top,
    Bottom
}
