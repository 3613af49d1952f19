package com.wellebex.scanninggmu.candeleterefresh;

/**
 * Per-row swipe data kept in a {@link SwipeHolder}; it carries nothing of its own.
 */
class SwipeInfo {
}
