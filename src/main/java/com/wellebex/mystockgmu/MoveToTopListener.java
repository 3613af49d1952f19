/*
 * Moves the row at the given position to the front of the edit list, keeps the parallel selection
 * flags in step, and always marks the list as changed.
 */
package com.wellebex.mystockgmu;

import com.wellebex.quotationbase.widget.draglist.DragListAdapter;
import com.wellebex.quotewidget.item.Stock;

class MoveToTopListener implements DragListAdapter.ListViewItemOnTopInterface {
    final EditMyStockFragment fragment;

    MoveToTopListener(EditMyStockFragment editMyStockFragment) {
        this.fragment = editMyStockFragment;
    }

    @Override // com.wellebex.quotationbase.widget.draglist.DragListAdapter.ListViewItemOnTopInterface
    public boolean ontop(int i) {
        // Both lists change at the same index, so row i's checkbox state moves with its stock; for
        // example, at i = 3 the list [A,B,C,D,E] becomes [D,A,B,C,E], and D's flag moves to the
        // front in the same way.
        if (!(this.fragment.mLocalEditListView == null || this.fragment.mStocks == null)) {
            Stock stock = this.fragment.mStocks.get(i);
            this.fragment.mStocks.remove(i);
            this.fragment.mStocks.add(0, stock);
            boolean booleanValue = this.fragment.iconAdapter.selected.get(i).booleanValue();
            this.fragment.iconAdapter.selected.remove(i);
            this.fragment.iconAdapter.selected.add(0, Boolean.valueOf(booleanValue));
            this.fragment.iconAdapter.notifyDataSetChanged();
        }
        // Set even when the lists are missing; the method always returns false.
        this.fragment.mHasChange = true;
        return false;
    }
}
