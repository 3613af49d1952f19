package com.wellebex.megmu.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

class QiiListPreference$SavedState extends Preference.BaseSavedState {

    final QiiListPreference preference;

    public final Creator<QiiListPreference$SavedState> CREATOR = new SavedStateCreator(this);

    int selectedValue;

    public QiiListPreference$SavedState(QiiListPreference preference, Parcel source) {
        super(source);
        this.preference = preference;
        // Read after the super state, in the same order writeToParcel writes them.
        selectedValue = source.readInt();
    }

    public QiiListPreference$SavedState(QiiListPreference preference, Parcelable superState) {
        super(superState);
        this.preference = preference;
    }

    @Override
    public void writeToParcel(Parcel writeTo, int flags) {
        super.writeToParcel(writeTo, flags);
        // Must stay after the superclass data to match the parcel constructor.
        writeTo.writeInt(selectedValue);
    }
}
