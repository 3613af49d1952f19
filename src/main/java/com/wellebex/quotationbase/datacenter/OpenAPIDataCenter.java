/*
 * Runs authorized HTTP GET requests off the main thread and delivers the parsed JSON to a caller's
 * Handler. getDataFromUrl starts an OpenAPIAsyncTask, whose constructor records the authorization
 * in static shared state. The task's background step obtains a bearer token through HttpManager if
 * none is cached, then fetches the URL. Its completion step wraps the result and the caller's user
 * info in a QiiDataCenterMessage, sent under the caller's message id. Network or parse failures
 * arrive as a JSON object carrying a RequestNetworkException entry rather than as an exception.
 */
package com.wellebex.quotationbase.datacenter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.gmubase.network.HttpManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class OpenAPIDataCenter {

    /**
     * Static and overwritten by every new task, so all tasks share the authorization most recently
     * passed in.
     */
    static String sAuthorization;
    /**
     * Cached bearer token. Once it is non-empty, this class reuses it for all requests and does
     * not fetch it again.
     */
    static String sToken;

    private OpenAPIDataCenter() {
        // empty
    }

    private static OpenAPIDataCenter instance;
    private static Context mContext;

    /**
     * Only the Context from the first call is kept.
     */
    public static OpenAPIDataCenter getInstance(Context context) {
        if (instance == null) {
            mContext = context;
            instance = new OpenAPIDataCenter();
        }
        return instance;
    }

    public void getDataFromUrl(Handler hanlder, int msgId, Object mUserInfo, String url, String authorization) {
        OpenAPIAsyncTask mOpenAPIAsyncTask = new OpenAPIAsyncTask(hanlder, msgId, mUserInfo, url, authorization);
        mOpenAPIAsyncTask.execute();
    }

    /**
     * Requests a token only when none is cached, then reads it back from HttpManager and caches it
     * in sToken.
     */
    public String getToken(String authorization) {
        if (TextUtils.isEmpty(sToken)) {
            HttpManager.requestToken(authorization);
            sToken = HttpManager.getToken(authorization);
        }
        return sToken;
    }

    public class OpenAPIAsyncTask extends AsyncTask {

        Handler mHandler;
        int mMessageId;
        Object mUserInfo;
        String mUrl;

        public OpenAPIAsyncTask(Handler mHandler, int mMessageId, Object mUserInfo,
                String mUrl, String authorization) {
            super();
            this.mUserInfo = mUserInfo;
            this.mHandler = mHandler;
            this.mMessageId = mMessageId;
            this.mUrl = mUrl;
            sAuthorization = authorization;
        }

        @Override
        protected Object doInBackground(Object... params) {

            JSONObject mResult = null;
            HttpURLConnection urlConn = null;
            BufferedReader br = null;
            String jsonStr = null;

            // 获取token
            if (TextUtils.isEmpty(sToken)) {
                OpenAPIDataCenter.this.getToken(sAuthorization);
            }

            try {
                URL url = new URL(mUrl);
                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setRequestMethod("GET");
                urlConn.setRequestProperty("Authorization",
                        String.format("Bearer %s", sToken));
                // 建立与服务器的连接
                urlConn.setConnectTimeout(15000);
                urlConn.setReadTimeout(15000);
                urlConn.connect();
                br = new BufferedReader(
                        new InputStreamReader(urlConn.getInputStream()));
                // Only the first line of the response body is read, so the JSON must arrive on one
                // line. A null or malformed line throws and is turned into the error result.
                jsonStr = br.readLine();
                mResult = new JSONObject(jsonStr);
            } catch (Exception e) {
                // On any exception the result becomes a fresh JSONObject with a
                // RequestNetworkException entry, so the handler always receives a non-null
                // JSONObject.
                mResult = getExceptionResult(mResult);
                e.printStackTrace();

            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                    if (urlConn != null) {
                        // 切断urlconnection
                        urlConn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return mResult;
        }

        /**
         * 在手机端发生异常的情况下,抛出此消息,引导用户查看手机的网络状况
         *
         * @param result
         * @return
         */
        private JSONObject getExceptionResult(JSONObject result) {
            try {
                result = new JSONObject();
                result.put("RequestNetworkException", "请检查,网络异常");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // 先调用父类的方法.
            super.onPostExecute(result);
            // 这儿要先走 调用handler
            if (mHandler != null) {
                // onPostExecute runs on the main thread. msg.what carries the caller's message id
                // so one Handler can tell requests apart, and nothing is sent when no Handler was
                // given.
                Message msg = mHandler.obtainMessage();
                QiiDataCenterMessage mQiiDataCenterMessage = new QiiDataCenterMessage();
                mQiiDataCenterMessage.setUserInfo(mUserInfo);
                mQiiDataCenterMessage.setMessageData(result);
                msg.obj = mQiiDataCenterMessage;
                msg.what = mMessageId;
                mHandler.sendMessage(msg);
            }

        }
    }
}
