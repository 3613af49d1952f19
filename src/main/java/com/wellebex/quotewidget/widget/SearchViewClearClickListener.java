/*
 * Clears the search text through the search view's keyboard view when the clear control is
 * clicked.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;

class SearchViewClearClickListener implements View.OnClickListener {

    final QwSearchView searchView;

    SearchViewClearClickListener(QwSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        searchView.mKeyboardView.onClearText();
    }
}
