/*
 * Hands a click on a column header item to the navigate view's own handler method, passing the
 * clicked view along.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;

class ScrollNavigateClickListener implements View.OnClickListener {

    final QwScrollNavigateView navigateView;

    ScrollNavigateClickListener(QwScrollNavigateView navigateView) {
        this.navigateView = navigateView;
    }

    @Override
    public void onClick(View v) {

        navigateView.mColumnHeaderItemOnClickListenerDo(v);
    }
}
