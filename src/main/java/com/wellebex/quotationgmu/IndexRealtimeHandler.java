/*
 * Fills FutureRankFragment's related-index summary from a data-center reply: name, display code,
 * formatted price and change percent. The price and percent are colored by comparing the new price
 * with the previous close. It also stores the reply on the fragment and rebinds the summary's
 * click listener to open that index. Only message code 3001 is handled; other codes return false
 * and change nothing.
 */
package com.wellebex.quotationgmu;

import android.os.Handler;
import android.os.Message;

import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;

class IndexRealtimeHandler implements Handler.Callback {
    final FutureRankFragment fragment;

    IndexRealtimeHandler(FutureRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean flag = false;
        if (msg != null) {
            if (msg.obj != null) {
                QiiDataCenterMessage qiiMessage = (QiiDataCenterMessage) msg.obj;
                switch (msg.what) {
                    // realtime data of the related index
                    case 3001:
                        fragment.relatedIndexRealtime = qiiMessage.getMessageData(null);
                        fragment.summary_stockName.setText(fragment.relatedIndexRealtime.getStock().getStockName());
                        fragment.summary_stockCode.setText(QWQuoteBase.getDisplayCode(fragment.relatedIndexRealtime.getStock()));
                        fragment.summary_newPrice.setText(QWFormatUtils.formatPrice(fragment.relatedIndexRealtime.getStock(), fragment.relatedIndexRealtime.getNewPrice()));
                        fragment.summary_totalMoney.setText(fragment.relatedIndexRealtime.getPriceChangePrecent());
                        // One color drives both the price text and the change-percent background,
                        // so the two always agree.
                        int color = ColorUtils.getColor(fragment.relatedIndexRealtime.getNewPrice(), fragment.relatedIndexRealtime.getPreClosePrice());
                        fragment.summary_newPrice.setTextColor(color);
                        fragment.summary_totalMoney.setBackgroundColor(color);
                        // A fresh Stock with just code, type and name is handed to the click
                        // listener, and each reply replaces the previous listener.
                        final Stock stock = new Stock();
                        stock.setStockCode(fragment.relatedIndexRealtime.getStock().getStockCode());
                        stock.setCodeType(fragment.relatedIndexRealtime.getStock().getCodeType());
                        stock.setStockName(fragment.relatedIndexRealtime.getStock().getStockName());
                        fragment.relateIndexContainer.setOnClickListener(new IndexClickListener(this, stock));
                        // True tells the Handler the message was consumed.
                        flag = true;
                        break;
                }
            }
        }
        return flag;
    }
}
