/*
 * Handles a tap on an indicator row: it looks up the indicator type for the tapped name, sets it
 * on the owner's kline view, then marks the tapped row selected.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;
import android.widget.AdapterView;

class KlineIndicatorItemClickListener implements AdapterView.OnItemClickListener {

    final QiiKlineLandscapeWidget owner;
    final String[] indicatorNames;

    KlineIndicatorItemClickListener(QiiKlineLandscapeWidget owner, String[] indicatorNames) {
        this.owner = owner;
        this.indicatorNames = indicatorNames;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {


        // A name that is missing from the map yields null, and that null is passed on unchanged.
        QwKlineView.TechnicalIndicatorType technicalIndicatorType = owner.mTechnicalIndicatorTypeMap.get(indicatorNames[position]);

        owner.mQwKlineView.setTechnicalIndicatorType(technicalIndicatorType);
        owner.setCurrentSelectView(view);


    }
}
