package com.wellebex.keyboardgmu;

import com.wellebex.quotewidget.item.Stock;

/**
 * 个股搜索回调接口
 */
public interface StockSearchCallback {
	
    /**
     * 判断个股是否可以添加
     * @param stock 个股
     */
    boolean canAddStock(Stock stock);
    
    /**
     * 判断个股是否可删除
     * @param stock 个股
     */
    boolean canDeleteStock(Stock stock);
    
    /**
     * 获取第三方自选股股票代码列表
     * @return 自选股代码列表
     */
    String[] getThirdPartStockCodes();
    
}
