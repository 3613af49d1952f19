/*
 * Base activity for the stock detail screens. It keeps the activity as mContext from onCreate and
 * sends GET requests whose query comes from a parameter map that subclasses supply by overriding
 * the request-parameter getters. sendInfomationRequest picks the information map for
 * QiiQuoteStockActivity and the general map otherwise, joins it into key=value pairs, and sends it
 * with ConnectionManager.AC_AUTHORIZATION. The response parsing and error hooks are left empty for
 * subclasses.
 */
package com.wellebex.stockdetailgmu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.network.HttpRequestManager;
import com.wellebex.gmubase.widget.GMUBaseActivity;
import com.wellebex.quotationbase.datacenter.ConnectionManager;

import java.util.HashMap;
import java.util.Map;

public abstract class QiiStockBaseActivity extends GMUBaseActivity {
    protected String mRequestFuncNum;
    Activity mAct;
    public Context mContext;
    private HashMap<String, Object> mRequestMapParam;
    private Handler mHandler = new StockBaseHandler(this);

    public static String getGMUName() {
        String GMUName = "";
        return GMUName;
    }

    // 获取服务请求参数
    public HashMap<String, Object> getRequestHashmapParam() {

        // Null here means no query parameters, because buildRequestParam turns null into an empty
        // string.
        return null;
    }

    // 获取资讯服务参数
    public HashMap<String, Object> getRequestHashmapParam_Info() {

        return null;
    }

    public String sendInfomationRequest(Activity act, String urlString) {
        String result;
        if (act instanceof QiiQuoteStockActivity) {
            mRequestMapParam = getRequestHashmapParam_Info();
        } else {
            mRequestMapParam = getRequestHashmapParam();

        }

        // The response is returned as a string, and mRequestMapParam keeps the map used for the
        // latest request.
        result = HttpRequestManager.sendGet(urlString, buildRequestParam(mRequestMapParam), ConnectionManager.AC_AUTHORIZATION);
        return result;
    }

    public String sendRequest(Activity act, int pageid, int length, String urlString) {
        String result = "";
        String mSERVICE_URL = AppConfig.QII_SERVER_ROOT + "service";
        // Needs a mutable map from getRequestHashmapParam, because pageid and count are written
        // into it as strings.
        mRequestMapParam = getRequestHashmapParam();
        mRequestMapParam.put("pageid", pageid + "");
        mRequestMapParam.put("count", "" + length);

        return result;
    }

    protected void handleMessageDo(Message msg2) {

    }

    public void parserInfoResponse(String result, boolean isInfo) {
        // 由子类实现
    }

    protected void parserInfoError(String msg) {
        // 由子类实现
    }

    /**
     * 将传过来的参数拼接为 key=value&key=value 形式
     */
    private String buildRequestParam(HashMap<String, Object> params) {
        // Joins entries as key=value pairs separated by &, in HashMap iteration order rather than
        // insertion order: {a=1, b=2} can give "a=1&b=2". The trailing & is cut at its last index,
        // and a null or empty map gives an empty string.
        String result = "";
        if (params != null) {
            for (Map.Entry<String, Object> p : params.entrySet()) {
                result += p.getKey() + "=" + p.getValue() + "&";
            }
            if (!TextUtils.isEmpty(result) && result.contains("&"))
                result = result.substring(0, result.lastIndexOf("&"));
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

    }

    public Activity getmAct() {
        // Falls back to this activity when mAct was never set, and keeps that value for later
        // calls.
        if (mAct == null) {
            mAct = this;
        }
        return mAct;
    }
}
