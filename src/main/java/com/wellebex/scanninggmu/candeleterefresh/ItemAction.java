package com.wellebex.scanninggmu.candeleterefresh;

/**
 * Callback that acts on a {@link SwipeBaseItem}.
 */
public interface ItemAction {
    /**
     * Implementations get the item to act on. Nothing is returned.
     */
    void perform(SwipeBaseItem item);
}
