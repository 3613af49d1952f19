/*
 * Opens the detail view for a tapped info list row through QuoteUtils, using the
 * QiiInfoListDetails object stored as the row view's tag.
 */
package com.wellebex.stockdetailgmu.activity;

import android.view.View;
import android.widget.AdapterView;

import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotationbase.utils.QuoteUtils;

/**
 * 资讯列表点击事件
 *
 */
class StockInfoListItemClickListener implements AdapterView.OnItemClickListener {

    final private QiiQuoteStockActivity activity;

    StockInfoListItemClickListener(QiiQuoteStockActivity activity){
        this.activity = activity;
    }


    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose tag is null are ignored; the tag must be a QiiInfoListDetails or the cast
        // throws.
        QiiInfoListDetails infoListDetails = (QiiInfoListDetails) view.getTag();
        if (infoListDetails != null) {
           QuoteUtils.loadInfoListDetailsData(activity,infoListDetails,true);
        }
    }
}
