/*
 * Handles a pick from the kline mode list. It stores the picked position through the widget's
 * optional interface, refreshes the mode list adapter, then tells the optional event listener.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;
import android.widget.AdapterView;

class KlineModeItemClickListener implements AdapterView.OnItemClickListener {

    final QiiKlineLandscapeWidget klineWidget;

    KlineModeItemClickListener(QiiKlineLandscapeWidget klineWidget) {
        this.klineWidget = klineWidget;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        if (klineWidget.mInterface != null) {

            // The mode is saved as the row position in text form; e.g. row 2 is stored as "2".
            klineWidget.mInterface.saveKlineMode(String.valueOf(position));
        }

        klineWidget.myAdapter.notifyDataSetChanged();

        if (klineWidget.mKlineEventListener != null) {
            klineWidget.mKlineEventListener.onKlineModeChanged(position);
        }
    }
}
