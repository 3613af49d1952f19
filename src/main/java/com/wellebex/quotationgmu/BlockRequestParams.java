/*
 * Holds the request settings of one block tab. BlockTabClickListener reads them back from the tab
 * view's tag when the tab is tapped and copies them onto BlockListFragment.
 */
package com.wellebex.quotationgmu;

import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.utils.QWQuoteBase;

class BlockRequestParams {
    BlockItem blockItem;
    private int index;
    private String[] marketCodes;
    private int orderType;
    private QWQuoteBase.SORT sort;
    private String title;
    private String[] columnHeaders;
    final BlockListFragment fragment;

    BlockRequestParams(BlockListFragment fragment) {
        this.fragment = fragment;
        // These defaults hold until a setter replaces them: four market codes, order type 1 and
        // sorting by price change percent. The title stays null until setTitle is called.
        marketCodes = new String[]{"XSHE.es.smse", "XSHE.esa", "XSHE.es.gem", "XSHG.esa"};
        orderType = 1;
        sort = QWQuoteBase.SORT.PRICE_CHANGE_PERCENT;
        // Seven column keys by default. setColumnHeaders replaces the whole array, and the getter
        // returns the stored array itself, so a caller that changes its elements changes these
        // params.
        columnHeaders = new String[]{"COL_NEW_PRICE", "COL_PRICE_CHANGE_PERCENT", "COL_PRICE_CHANGE", "COL_TOTAL_VOLUME", "COL_TOTAL_MONEY", "COL_CHANGE_HAND_RATIO", "COL_PRE_CLOSE_PRICE"};
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSort(QWQuoteBase.SORT sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMarketCodes(String[] marketCodes) {
        this.marketCodes = marketCodes;
    }

    public String getTitle() {
        return title;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setColumnHeaders(String[] columnHeaders) {
        this.columnHeaders = columnHeaders;
    }

    public String[] getMarketCodes() {
        return marketCodes;
    }

    public int getOrderType() {
        return orderType;
    }

    public QWQuoteBase.SORT getSort() {
        return sort;
    }

    public String[] getColumnHeaders() {
        return columnHeaders;
    }
}
