/*
 * Rebuilds GmuConfig objects from a Parcel by reading one string, parsing it as a JSONObject and
 * wrapping it in a new GmuConfig; a parse failure is printed and the config is built from null.
 * newArray delegates to createArray for typed arrays.
 */
package com.wellebex.gmubase.manager;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

final class GmuConfigCreator implements Parcelable.Creator<GmuConfig> {
    public GmuConfig createFromParcel(Parcel source) {
        return  readConfig(source);
    }

    public GmuConfig readConfig(Parcel source) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(source.readString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new GmuConfig(obj);
    }


    public GmuConfig[] newArray(int size) {

        return createArray(size);
    }
    
    public GmuConfig[] createArray(int size) {
    	return new GmuConfig[size];
    }


}
