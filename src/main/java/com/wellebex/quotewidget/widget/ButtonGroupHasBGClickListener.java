/*
 * Forwards a click on a QiiButtonGroupHasBG button to the group's optional outside listener, then
 * has the group switch its tab to the clicked view.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;

class ButtonGroupHasBGClickListener implements View.OnClickListener {

    final QiiButtonGroupHasBG buttonGroup;

    ButtonGroupHasBGClickListener(QiiButtonGroupHasBG buttonGroup) {
        this.buttonGroup = buttonGroup;
    }

    @Override
    public void onClick(View v) {

        if (buttonGroup.mButtonOnClickListener != null) {
            buttonGroup.mButtonOnClickListener.onClick(v);
        }

        // Runs after the outside listener, and even when none is set.
        buttonGroup.changeTab(v, buttonGroup.mTxtC, buttonGroup.mSelectTxtC);
    }
}
