/*
 * Receives index quotes for the fragment's index grid. The first message creates the grid adapter
 * with the alias names and three columns; later messages only replace the quote list and redraw.
 * message.obj must be a QiiDataCenterMessage, because it is cast without a type check.
 */
package com.wellebex.mystockgmu;

import android.os.Handler;
import android.os.Message;

import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotewidget.item.Realtime;

import java.util.ArrayList;

class MyStockIndexHandler extends Handler {
    final MyStockFragment mystockfragment;

    MyStockIndexHandler(MyStockFragment myStockFragment) {
        this.mystockfragment = myStockFragment;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.obj != null) {
            ArrayList<Realtime> messageData = ((QiiDataCenterMessage) message.obj).getMessageData(null);
            int length = this.mystockfragment.indexCodeJSONArray.length();
            if (messageData.size() < length) {
                // a partial index list is shown as it is
            }
            // The adapter is created only once, so setStockNames runs only on the first message;
            // alias changes made after that are not passed to the adapter here.
            if (this.mystockfragment.myStockIndexQuoteGridViewAdapter == null) {
                this.mystockfragment.myStockIndexQuoteGridViewAdapter = new IndexQuoteGridAdapter(this.mystockfragment.getActivity());
                this.mystockfragment.myStockIndexQuoteGridViewAdapter.setStockNames(this.mystockfragment.mAliass);
                this.mystockfragment.myStockIndexQuoteGridViewAdapter.setRealtimeList(messageData);
                this.mystockfragment.indexQuoteGridView.setNumColumns(3);
                this.mystockfragment.indexQuoteGridView.setAdapter(this.mystockfragment.myStockIndexQuoteGridViewAdapter);
                // The return skips the notify below, because setAdapter already draws the new
                // adapter.
                return;
            }
            this.mystockfragment.myStockIndexQuoteGridViewAdapter.setRealtimeList(messageData);
            this.mystockfragment.myStockIndexQuoteGridViewAdapter.notifyDataSetChanged();
        }
    }
}
