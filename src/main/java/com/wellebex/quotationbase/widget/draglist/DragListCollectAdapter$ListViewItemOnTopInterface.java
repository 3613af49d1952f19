package com.wellebex.quotationbase.widget.draglist;

public interface DragListCollectAdapter$ListViewItemOnTopInterface {
    /**
     * Receives the list position of the row to move to the top.
     */
    boolean ontop(int position);
}
