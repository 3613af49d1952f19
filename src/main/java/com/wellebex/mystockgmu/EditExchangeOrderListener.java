/*
 * Sets the edit fragment's mHasChange flag each time the drag list reports that rows changed
 * order; nothing here ever clears it.
 */
package com.wellebex.mystockgmu;

import com.wellebex.quotationbase.widget.draglist.DragListAdapter;

class EditExchangeOrderListener implements DragListAdapter.onExchangeOrderListener {
    final EditMyStockFragment fragment;

    EditExchangeOrderListener(EditMyStockFragment editMyStockFragment) {
        this.fragment = editMyStockFragment;
    }

    @Override // com.wellebex.quotationbase.widget.draglist.DragListAdapter.onExchangeOrderListener
    public void onExchangeOrder() {
        this.fragment.mHasChange = true;
    }
}
