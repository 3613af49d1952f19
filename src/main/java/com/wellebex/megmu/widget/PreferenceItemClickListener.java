/*
 * Turns a tap on an option row into a new preference value by using the row's id as an index into
 * the preference's values array.
 */
package com.wellebex.megmu.widget;

import android.view.View;
import android.widget.AdapterView;

class PreferenceItemClickListener implements AdapterView.OnItemClickListener {

    final QiiListPreference preference;

    PreferenceItemClickListener(QiiListPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header row reports id -1 and is ignored.
        if (-1L != id) {
            preference.setValue(preference.values[((int) id)]);
        }
    }
}
