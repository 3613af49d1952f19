/*
 * Receives the fund net worth reply on the main thread for the quote activity. Only what code 0
 * with a MessageObj is acted on: an error reply is reported to the user if it belongs to the
 * getFundNetWorth request, and any other reply makes the net worth view visible and lets it fill
 * itself from the JSON.
 */
package com.wellebex.stockdetailgmu.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellebex.gmubase.network.MessageObj;
import com.wellebex.quotationbase.utils.QIINotificationHelper;

import org.json.JSONObject;

class FundNetWorthHandler extends Handler {
    final QiiQuoteStockActivity activity;

    FundNetWorthHandler(QiiQuoteStockActivity activity) {
        this.activity = activity;
    }
    public void handleMessage(Message localMessage)
    {
        if ((localMessage == null) || (!(localMessage.obj instanceof MessageObj))) {
            return;
        }
        // An empty JSONObject is passed as the default value for getMessageData, and the has()
        // checks below run on whatever object comes back.
        JSONObject jsonObject = ((MessageObj) localMessage.obj).getMessageData(new JSONObject());
        switch (localMessage.what) {
            default:
                break;
            case 0:
                try {
                    // Any reply with error_no stops here; a failure notice appears only when
                    // serial_number is exactly "getFundNetWorth", and other errors return
                    // silently.
                    if (jsonObject.has("error_no")) {
                        if (jsonObject.has("serial_number")) {
                            Object serial_number = jsonObject.get("serial_number");
                            if ("getFundNetWorth".equals(serial_number)) {
                                QIINotificationHelper.showMessage(this.activity, "获取基金净值信息失败");
                            }
                        }
                        return;
                    }
                    this.activity.mFundNetWorthView.setVisibility(View.VISIBLE);

                    this.activity.mFundNetWorthView.parserFundNetWorth(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
