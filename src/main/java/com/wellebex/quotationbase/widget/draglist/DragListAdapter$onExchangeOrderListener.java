package com.wellebex.quotationbase.widget.draglist;

/**
 * 当前数据顺序改变的接口类
 */
public interface DragListAdapter$onExchangeOrderListener {
    /**
     * Called after every exchangeCopy, once the copy order has changed.
     */
    void onExchangeOrder();
}
