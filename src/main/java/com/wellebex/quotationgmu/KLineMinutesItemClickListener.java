/*
 * Handles a tap in the minute-period popup. It first closes the popup, then reads the tapped row's
 * label from the adapter and calls the fragment's matching 1, 5, 15, 30 or 60 minute K-line
 * handler.
 */
package com.wellebex.quotationgmu;

import android.view.View;
import android.widget.AdapterView;

class KLineMinutesItemClickListener implements AdapterView.OnItemClickListener
{
    final KLineMinutesAdapter adapter;
    final BlockDetailFragment fragment;

    KLineMinutesItemClickListener(BlockDetailFragment fragment, KLineMinutesAdapter adapter)
    {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        fragment.mKLineMinutesPopupWindow.dismiss();
        String selectedPeriod = (String) this.adapter.getItem(position);
        // Labels are compared exactly; a label that matches none of the five only closes the
        // popup.
        if (selectedPeriod.equals("1\u5206"))
            fragment.perform1MinuteKLineClickEvent();
        else if (selectedPeriod.equals("5\u5206"))
            fragment.perform5MinuteKLineClickEvent();
        else if (selectedPeriod.equals("15\u5206"))
            fragment.perform15MinuteKLineClickEvent();
        else if (selectedPeriod.equals("30\u5206"))
            fragment.perform30MinuteKLineClickEvent();
        else if (selectedPeriod.equals("60\u5206"))
            fragment.perform60MinuteKLineClickEvent();
    }
}
