/*
 * Carries a data-center result to a Handler: the payload, the caller's own user info passed back
 * unchanged, and a function id.
 */
package com.wellebex.quotationbase.datacenter;

/**
 * 数据中心返回的结果
 */
public class QiiDataCenterMessage {

    // 表示返回的请求的是哪个
    private int mFuncID;
    // 表示返回的请求的用户自定义信息
    private Object mUserInfo;
    // 表示返回的请求的结果
    private Object mData;

    /**
     * 表示返回的请求的用户自定义信息
     */
    public Object getUserInfo() {
        return mUserInfo;
    }

    /**
     * 表示返回的请求的用户自定义信息
     */
    public void setUserInfo(Object mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    /**
     * 表示返回的请求的结果
     */
    @SuppressWarnings("unchecked")
    public <T> T getMessageData(T defaultValue) {
        // Casts the stored result to the caller's type T without a check, so a mismatch surfaces
        // as a ClassCastException where the value is used.
        return (T)mData;
    }

    /**
     * 表示返回的请求的结果
     */
    public void setMessageData(Object mData) {
        this.mData = mData;
    }

    /**
     * 表示返回的请求的是那个
     */
    public int getmFuncID() {
        return mFuncID;
    }

    /**
     * 表示返回的请求的是那个
     */
    public void setmFuncID(int mFuncID) {
        this.mFuncID = mFuncID;
    }

}
