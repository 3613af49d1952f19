package com.wellebex.quotationbase.widget.draglist;

/**
 * 置顶点击回调接口
 */
public interface DragListAdapter$ListViewItemOnTopInterface {
    /**
     * Receives the list position of the row to move to the top.
     */
    boolean ontop(int position);
}
