/*
 * Caches one market-kinds row's name TextView so recycled rows skip the lookup.
 */
package com.wellebex.mystockgmu;

import android.widget.TextView;

/**
 * 
 * 类描述：市场分类项
 * 
 */
class MarketItemHolder {
    /** 市场分类名称 */
    TextView nameView;
    private final MarketKindsAdapter adapter;
    MarketItemHolder(MarketKindsAdapter adapter) {
        this.adapter = adapter;
    }

}
