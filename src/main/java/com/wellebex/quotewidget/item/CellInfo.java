/*
 * Describes one cell: id, name, icon as a resource int or a path string, CellType, drag and
 * removal flags, and several UI state fields. Instances can be written to a Parcel.
 */
package com.wellebex.quotewidget.item;

import android.os.Parcel;
import android.os.Parcelable;

public class CellInfo implements Parcelable {

	public String id;
	public String name = "1";
	public String tag;
	public CellType type;
	public boolean dragDropable;
	public boolean canRemove = true;
	public String desc;
	public int icon;

	public boolean added = false;
	public boolean isNew = false;
	public boolean isCollect = false;
	public boolean isNewAdd = false;
	public String isDefaultSelect = "no";
	public int position;

	public String author;

	public CellInfo(String name){
		this.name = name;
	}
	
	public CellInfo(String id, String name, int icon, String desc,
			CellType type, boolean dragable, String tag, int position) {
		this.id = id;
		this.tag = tag;
		this.name = name;
		this.icon = icon;
		this.desc = desc;
		this.type = type;
		this.dragDropable = dragable;
		this.position = position;
	}
	
	public String mIconPath;

	/**
	 * Differs from the int constructor only in the icon. The string goes into mIconPath, and icon
	 * stays 0.
	 */
	public CellInfo(String id, String name, String icon, String desc,
			CellType type, boolean dragable, String tag, int position) {
		this.id = id;
		this.tag = tag;
		this.name = name;
		this.mIconPath = icon;
		this.desc = desc;
		this.type = type;
		this.dragDropable = dragable;
		this.position = position;
	}
	
	public static final Parcelable.Creator<CellInfo> CREATOR = new CellInfoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only name, desc, icon and dragDropable are written, in that order. CellInfoCreator has to
	 * read them back in the same order. No other field travels through the parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(desc);
		dest.writeInt(icon);
		// The single flag is written as a one-element boolean array, so the reader needs an array
		// of length 1.
		dest.writeBooleanArray(new boolean[]{ dragDropable });
	}
}
