/*
 * Stand-in for the DingTalk share SDK (outside code): only the members the app calls.
 * mErrCode: 0 success, -1 failure, -2 cancelled, -3 send failed, -4 auth denied, -5 unsupported.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class BaseResp {
    public int mErrCode;
}
