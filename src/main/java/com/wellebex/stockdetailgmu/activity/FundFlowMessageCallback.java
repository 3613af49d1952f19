/*
 * Handles the fund-flow reply on the quote activity's handler. It takes the JSON payload from a
 * MessageObj, finds the money-flow rows for the current stock and their column titles, and hands
 * both to the fund-flow widget when that widget exists. It returns false in every case, so the
 * owning Handler's own handleMessage still runs after it.
 */
package com.wellebex.stockdetailgmu.activity;

import android.os.Handler;
import android.os.Message;

import com.wellebex.gmubase.network.MessageObj;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import org.json.JSONArray;
import org.json.JSONObject;

class FundFlowMessageCallback implements Handler.Callback {
    final QiiQuoteStockActivity activity;

    FundFlowMessageCallback(QiiQuoteStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (((msg.obj instanceof MessageObj))) {
            JSONObject localObject = (JSONObject) ((MessageObj) msg.obj).getMessageData(null);
            if (localObject != null) {
                String code = QWQuoteBase.getDisplayCode(this.activity.mStock);
                // Replies without data.fundflow objects are ignored. Rows are keyed by the stock's
                // display code. If that key is absent, the rows passed on are null.
                JSONObject dataJson = localObject.optJSONObject("data");
                JSONObject fundFlowJson = dataJson == null ? null : dataJson.optJSONObject("fundflow");
                if (fundFlowJson == null) {
                    return false;
                }
                JSONArray fundqFlowJsonArr = fundFlowJson.optJSONArray(code);
                // The "fields" array names the columns of each row; it is passed on even when the
                // row array for this stock is null.
                JSONArray titleJsonArr = fundFlowJson.optJSONArray("fields");
                if (this.activity.mFundFlowWidget != null) {
                    this.activity.mFundFlowWidget.setMoneyFlowData(fundqFlowJsonArr, titleJsonArr);
                }
            }
        }
        return false;
    }
}
