/*
 * Three-valued swipe state, declared in the order Middle, Open, Close.
 */
package com.wellebex.scanninggmu.candeleterefresh;

public enum SwipeState {
    Middle,
    Open,
    Close
}
