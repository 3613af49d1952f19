package com.wellebex.scanninggmu.candeleterefresh;

import android.view.View;

/**
 * A click on the footer loads more, as a pull up does.
 */
class FooterClickListener implements View.OnClickListener {
    final QwCanDeleteRefreshListView list;

    FooterClickListener(QwCanDeleteRefreshListView list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.beginLoadMore();
    }
}
