package com.wellebex.quotationbase.widget.draglist;

import com.wellebex.quotewidget.item.Stock;

/**
 * 删除点击回调接口
 */
public interface DragListAdapter$ListViewIteDeleteInterface {
    /**
     * Receives the stock chosen for deletion and returns a boolean result.
     */
    boolean delete(Stock stock);
}
