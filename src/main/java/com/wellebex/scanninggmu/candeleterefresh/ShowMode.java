package com.wellebex.scanninggmu.candeleterefresh;

/**
 * How the bottom view of a {@link SwipeBaseItem} appears: it lies still under the surface
 * (LayDown, attr value lay_down) or slides in beside it (PullOut, pull_out).
 */
public enum ShowMode {
    LayDown,
    PullOut
}
