/*
 * Describes one menu entry. Its title is either a literal string or a string resource id, and its
 * icon is either a resource id or a path. It also carries a new-badge flag, an optional jump page
 * id and an arbitrary tag object.
 */
package com.wellebex.quotewidget.item;

import android.content.Context;

public class CommonMenuItem {
	public String Title; 
	public int mTitle;
	private String mJumpPageId;
	/**模块ＩＤ**/
	public int mId;
	/**是否显示NEW*/
	public boolean isShowNewIcon = false;
	
	/**图标*/
	public int mIcon;
	public String mIconPath;
	/**是否已经包括这个菜单项**/
	public int haveItem;
	public Object tag = null;

	public String mName;
	public CommonMenuItem() {
		
	}
	 
	/**
	 * Every constructor that takes an id also uses it as the module id mId, so title resource and
	 * module id are the same number.
	 */
	public CommonMenuItem(int textId, int imageId, String jumpPageId, boolean showNewIcon) {
		mTitle = textId;
		mIcon = imageId;
		mId = textId;

		mJumpPageId = jumpPageId;
		isShowNewIcon = showNewIcon;
	}
	
	public CommonMenuItem(int textId, int imageId, boolean showNewIcon) {
		mTitle = textId;
		mIcon = imageId;
		mId = textId;
		isShowNewIcon = showNewIcon;
	}
	
	public CommonMenuItem(int id, String text, int imageId, int tag, boolean showNewIcon) {
		Title = text;
		mIcon = imageId;
		// The int tag is boxed into an Integer, so getTag callers must cast back from Object.
		this.tag = tag;
		mTitle = id;
		isShowNewIcon = showNewIcon;
		mId = id;
	}
	
	/**
	 * When the icon comes from a path, mIcon is set to -1 rather than to a resource id.
	 */
	public CommonMenuItem(int id, String text, String imageId, int tag, boolean showNewIcon) {
		Title = text;
		mIcon = -1;
		mIconPath = imageId;
		this.tag = tag;
		mTitle = id;
		isShowNewIcon = showNewIcon;
		mId = id;
	}

	/**
	 * Title is set only by the constructors that take a String text. Otherwise mTitle must be a
	 * valid string resource id, or the lookup fails.
	 */
	public CharSequence getTitle(Context c) {
		String s = Title;
		if (s == null) {
			s = c.getResources().getString(mTitle);
		}
		return s;
	}
	
	public String getLocalImg() {
		return mIconPath;
	}

	public boolean isShowNewIcon() {
		return isShowNewIcon;
	}

	public void setShowNewIcon(boolean ishow) {
		this.isShowNewIcon = ishow;
	}

	public String getmJumpPageId() {
		return mJumpPageId;
	}

	/**
	 * Uses the raw id rather than the resolved text; for example, mTitle 42 gives "42 menu".
	 */
	@Override
	public String toString() {
		return Integer.toString(mTitle)+" menu";
	}
	
	public Object getTag(){
		return tag;
	}
}
