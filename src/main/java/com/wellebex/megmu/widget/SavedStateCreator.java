package com.wellebex.megmu.widget;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator<QiiListPreference.SavedState> {

    final QiiListPreference.SavedState state;

    SavedStateCreator(QiiListPreference.SavedState state) {
        this.state = state;
    }

    @Override
    public QiiListPreference.SavedState createFromParcel(Parcel in) {
        // Each state it builds is tied to the same preference as the state that owns this creator.
        return newSavedState(in);
    }

    @Override
    public QiiListPreference.SavedState[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public QiiListPreference.SavedState newSavedState(Parcel in) {
        return new QiiListPreference.SavedState(state.preference, in);
    }

    public QiiListPreference.SavedState[] newSavedStateArray(int size) {
        // Returns an array whose slots are all null.
        return new QiiListPreference.SavedState[size];
    }
}
