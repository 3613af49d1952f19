package com.wellebex.quotationbase.widget.draglist;

import com.wellebex.quotewidget.item.CellInfo;

public interface DragListCollectAdapter$ListViewIteDeleteInterface {
    /**
     * Receives the cell chosen for deletion and returns a boolean result.
     */
    boolean delete(CellInfo cellInfo);
}
