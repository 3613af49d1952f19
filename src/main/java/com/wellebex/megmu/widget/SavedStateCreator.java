/*
 * Parcel factory behind SavedState.CREATOR, used when the framework restores state; both callbacks
 * delegate to public helpers, and each restored state reads the base state followed by the
 * selected int.
 */
package com.wellebex.megmu.widget;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator<QiiListPreference.SavedState> {

    @Override
    public QiiListPreference.SavedState createFromParcel(Parcel in) {
        // A state read from a parcel is tied to no preference.
        return newSavedState(in);
    }

    @Override
    public QiiListPreference.SavedState[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public QiiListPreference.SavedState newSavedState(Parcel in) {
        return new QiiListPreference.SavedState(null, in);
    }

    public QiiListPreference.SavedState[] newSavedStateArray(int size) {
        return new QiiListPreference.SavedState[size];
    }
}
