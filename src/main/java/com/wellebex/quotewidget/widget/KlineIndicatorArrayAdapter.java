/*
 * Lists technical indicator names for the landscape kline widget and marks the row whose indicator
 * the owner's kline view currently draws.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class KlineIndicatorArrayAdapter extends ArrayAdapter<String> {

    final QiiKlineLandscapeWidget owner;
    final String[] indicatorNames;

    /**
     * indicatorNames must line up with items by position, since each row looks up its name by the
     * same index.
     */
    KlineIndicatorArrayAdapter(QiiKlineLandscapeWidget owner, Context context, int textViewResourceId,
                               String[] items, String[] indicatorNames) {
        super(context, textViewResourceId, items);
        this.owner = owner;
        this.indicatorNames = indicatorNames;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view;
        QwKlineView.TechnicalIndicatorType technicalIndicatorType = owner.mQwKlineView.getTechnicalIndicatorType();

        // The row's name is mapped to an indicator type through the owner's map. The match goes to
        // setCurrentSelectView, and every other row is reset to the normal colour, because a
        // recycled view may still carry the selected look.
        if (owner.mTechnicalIndicatorTypeMap.get(indicatorNames[position]) == technicalIndicatorType) {
            owner.setCurrentSelectView(textView);

        } else {
            textView.setTextColor(owner.mTextColor);
        }

        return view;
    }
}
