/*
 * Where a badge sits along the right edge of its wrapper: at the top, center or bottom.
 */
package com.wellebex.qii.badge;

public enum BadgePosition {

    TOP_RIGHT,
    CENTER_RIGHT,
    BOTTOM_RIGHT,
}
