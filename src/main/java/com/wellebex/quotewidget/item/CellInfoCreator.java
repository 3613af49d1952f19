/*
 * Rebuilds CellInfo objects from an Android Parcel and allocates CellInfo arrays; both Creator
 * methods delegate to the public helpers below.
 */
package com.wellebex.quotewidget.item;

import android.os.Parcel;
import android.os.Parcelable;

final class CellInfoCreator implements Parcelable.Creator  { 
    @Override
	public CellInfo createFromParcel(Parcel source) { 
    	return readCellInfo(source); 
    } 
    @Override
	public CellInfo[] newArray(int size) { 
    	return newCellInfoArray(size); 
    } 

	/**
	 * Reads the constructor string, desc, icon, then a one-element boolean array for dragDropable,
	 * so the writer must use this exact order and array length.
	 */
	public CellInfo readCellInfo(Parcel source)
    {
    	CellInfo cellInfo = new CellInfo(source.readString());
        cellInfo.desc = source.readString();
        cellInfo.icon = source.readInt();
        boolean[] tempBooleans = new boolean[1];
        source.readBooleanArray(tempBooleans);
        cellInfo.dragDropable = tempBooleans[0];
        return cellInfo;
    }
    public CellInfo[] newCellInfoArray(int size){
    	return new CellInfo[size];
    }
}
