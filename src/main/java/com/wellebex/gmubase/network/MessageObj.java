/*
 * Holds a function ID, caller data and a payload for one message, with a getter and setter for
 * each.
 */
package com.wellebex.gmubase.network;

public class MessageObj {
	

	 /**
	 * 功能ID
	 */
	private int mFuncID;

	/**
	 * 消息的用户携带的数据
	 */
	private Object mUserInfo;

	/**
	 * 消息数据
	 */
	private Object mData;

	/**
	 * classOfT only fixes T. The cast is unchecked, so a wrong type throws ClassCastException
	 * where the caller uses the result, not here.
	 */
	public <T> T getMessageData(T classOfT) {
		return (T) this.mData;
	}

	public Object getUserInfo() {
		return mUserInfo;
	}

	public int getmFuncID() {
		return mFuncID;
	}

	public void setMessageData(Object mData) {
		this.mData = mData;
	}

	public void setUserInfo(Object mUserInfo) {
		this.mUserInfo = mUserInfo;
	}

	public void setmFuncID(int mFuncID) {
		this.mFuncID = mFuncID;
	}


}
