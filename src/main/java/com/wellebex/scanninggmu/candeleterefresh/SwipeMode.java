package com.wellebex.scanninggmu.candeleterefresh;

/**
 * Whether one row (Single) or several rows (Multiple) of a list may stay swiped open.
 */
public enum SwipeMode {
    Single,
    Multiple
}
