/*
 * Handles a pick in the minute-period popup list. It closes the popup and marks the quote bar as
 * having had a drop-down item clicked. It then calls the activity's per-period click handler
 * chosen by the item's label.
 */
package com.wellebex.stockdetailgmu.activity;

import android.view.View;
import android.widget.AdapterView;

class KLineMinuteItemClickListener implements AdapterView.OnItemClickListener {
    final QiiQuoteStockActivity activity;
    final KLineMinutesAdapter adapter;

    KLineMinuteItemClickListener(QiiQuoteStockActivity activity, KLineMinutesAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.mKLineMinutesPopupWindow.dismiss();
        activity.mQuoteBar.setIsPopDownItemClick(true);
        String time = (String) adapter.getItem(position);
        // Labels must match exactly: a number followed by the same escaped character. A label
        // outside these five leaves only the dismissal and the flag in effect.
        if (time.equals("1\u5206")) {
            activity.perform1MinuteKLineClickEvent();
        } else if (time.equals("5\u5206")) {
            activity.perform5MinuteKLineClickEvent();
        } else if (time.equals("15\u5206")) {
            activity.perform15MinuteKLineClickEvent();
        } else if (time.equals("30\u5206")) {
            activity.perform30MinuteKLineClickEvent();
        } else if (time.equals("60\u5206")) {
            activity.perform60MinuteKLineClickEvent();
        }
    }
}
