/*
 * Runs an information request off the main thread for QiiStockBaseActivity and hands the response
 * string back for parsing. doInBackground reads a positional parameter array and calls
 * sendInfomationRequest only for the "getInfomation" task type. onPostExecute then runs on the UI
 * thread and passes a non-null result to parserInfoResponse with true.
 */
package com.wellebex.stockdetailgmu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

public class InfomationRequestTask extends AsyncTask<Object, Object, Object> {
    private Context context;
    private String requestParam = "";
    final QiiStockBaseActivity activity;
    private String taskType = "";
    private int start = 0;
    private int count = 0;

    public InfomationRequestTask(QiiStockBaseActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Expected params are [0] the Activity, stored into activity.mAct, and [1] the task type;
     * "getInfomation" also needs [2] start and [3] count as Integer and [4] the request string.
     * Any other type returns null, so nothing is parsed.
     */
    protected Object doInBackground(Object... params) {
        activity.mAct = (Activity) params[0];
        this.taskType = (String) params[1];
        String responeXmlStr = null;
        if ((!TextUtils.isEmpty(this.taskType)) && (this.taskType.equals("getInfomation"))) {
            this.start = (Integer) params[2];
            this.count = (Integer) params[3];
            this.requestParam = (String) params[4];
            responeXmlStr = activity.sendInfomationRequest(activity.mAct, this.requestParam);
        }
        return responeXmlStr;
    }

    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if ((!TextUtils.isEmpty(this.taskType)) && (result != null) && (this.taskType.equals("getInfomation"))) {
            activity.parserInfoResponse((String) result, true);
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
        if (this.context != null) {
        }
    }

    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
    }
}
