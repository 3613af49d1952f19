/*
 * Holds the settings of one rank list view: name, block, code list, default order and sort, and
 * column keys. RankListColumnHeaderListener and RankListSortListener read orderType and sortType
 * to reset the fragment's current sort.
 */
package com.wellebex.quotationgmu;

import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.utils.QWQuoteBase.SORT;

class RankListViewAttrs {

    private String name;
    BlockItem block;
    private String codes[];
    int orderType;
    SORT sortType;
    private String columnNames[];
    final RankListFragment fragment;

    RankListViewAttrs(RankListFragment ranklistfragment) {
        fragment = ranklistfragment;
        // These default codes and columns apply until setCodes or setColumnNames replace them; the
        // setters store the given arrays as they are.
        codes = (new String[] {
            "XSHE.es.smse", "XSHE.esa", "XSHE.es.gem", "XSHG.esa"
        });
        // The defaults are order -1 with SORT.NO; a tap with order -1 in RankListSortListener
        // restores these defaults.
        orderType = -1;
        sortType = SORT.NO;
        columnNames = (new String[] {
            "COL_NEW_PRICE", "COL_PRICE_CHANGE_PERCENT", "COL_PRICE_CHANGE", "COL_TOTAL_VOLUME", "COL_TOTAL_MONEY", "COL_CHANGE_HAND_RATIO", "COL_PRE_CLOSE_PRICE"
        });
    }

    public String getName() {
        return name;
    }

    public void setOrderType(int i) {
        orderType = i;
    }

    public void setBlock(BlockItem blockitem) {
        block = blockitem;
    }

    public void setSortType(SORT sort) {
        sortType = sort;
    }

    public void setName(String s) {
        name = s;
    }

    public void setCodes(String as[]) {
        codes = as;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setColumnNames(String as[]) {
        columnNames = as;
    }

    public SORT getSortType() {
        return sortType;
    }

    public String[] getColumnNames() {
        return columnNames;
    }
}
