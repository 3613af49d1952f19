/*
 * Clearing the isFromFund config to "false" on every tab click, then swapping the fragment's main
 * layout to the content for the clicked view's id.
 */
package com.wellebex.quotationgmu;

import android.view.View;

import com.wellebex.gmubase.manager.AppConfig;

class TabClickListener implements View.OnClickListener {
    private final QuotationGmuFragment fragment;

    TabClickListener(QuotationGmuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppConfig.setConfig("isFromFund", "false");
        //点击某个tab，切换相应内容。
        int id = v.getId();
        fragment.changeTabContent(fragment.mainLayout, id);
    }
}
