/*
 * Holds the settings of one rank page view: name, block, code list, cursor, default order and
 * sort, and column keys. RankColumnHeaderListener copies its order and sort into the fragment when
 * a view is chosen. RankSortListener does the same when a tap resets the sort with order -1.
 */
package com.wellebex.quotationgmu;

import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.utils.QWQuoteBase.SORT;

class RankViewAttrs {

    private String name;
    BlockItem block;
    private String codes[];
    private int cursor;
    int orderType;
    SORT sortType;
    private String columnNames[];
    final RankFragment fragment;

    RankViewAttrs(RankFragment rankfragment) {
        fragment = rankfragment;
        // These default codes and columns apply until setCodes or setColumnNames replace them; the
        // setters and getters pass the arrays through as they are.
        codes = (new String[] {
            "XSHE.es.smse", "XSHE.esa", "XSHE.es.gem", "XSHG.esa"
        });
        // As an int literal 0x80000000 equals Integer.MIN_VALUE; the cursor keeps it until
        // setCursor is called.
        cursor = 0x80000000;
        // Unlike RankListViewAttrs, the defaults here are order 1 with SORT.PRICE_CHANGE_PERCENT,
        // and these are what a column header switch or a sort reset restores.
        orderType = 1;
        sortType = SORT.PRICE_CHANGE_PERCENT;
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

    public void setCursor(int i) {
        cursor = i;
    }

    public void setColumnNames(String as[]) {
        columnNames = as;
    }

    public String[] getCodes() {
        return codes;
    }

    public BlockItem getBlock() {
        return block;
    }

    public int getOrderType() {
        return orderType;
    }

    public SORT getSortType() {
        return sortType;
    }

    public String[] getColumnNames() {
        return columnNames;
    }

    public int getCursor() {
        return cursor;
    }
}
