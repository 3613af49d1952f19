package com.wellebex.quotationbase.widget.draglist;

public interface DragListCollectAdapter$onExchangeOrderListener {
    /**
     * Called after exchange or exchangeCopy has changed the item order.
     */
    void onExchangeOrder();
}
