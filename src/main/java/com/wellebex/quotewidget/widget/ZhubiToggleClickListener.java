/*
 * Each click flips the portrait widget's mExpandZhubi flag first, so the doZhubiListVisible call
 * that follows sees the new value.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;

class ZhubiToggleClickListener implements View.OnClickListener{

    final QiiLevel2PortraitWidget widget;

    ZhubiToggleClickListener(QiiLevel2PortraitWidget widget) {
        this.widget = widget;
    }

    public void onClick(View view) {
        widget.mExpandZhubi = !widget.mExpandZhubi;
        widget.doZhubiListVisible();
    }
}
