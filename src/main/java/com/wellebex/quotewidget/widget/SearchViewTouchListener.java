/*
 * Shows the search view's keyboard when a touch lifts.
 */
package com.wellebex.quotewidget.widget;

import android.view.MotionEvent;
import android.view.View;

class SearchViewTouchListener implements View.OnTouchListener {

    final QwSearchView searchView;

    SearchViewTouchListener(QwSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            searchView.mKeyboardView.showKeyboard();
        }
        // Returns false on every event so the touched view's own handling still runs.
        return false;
    }
}
