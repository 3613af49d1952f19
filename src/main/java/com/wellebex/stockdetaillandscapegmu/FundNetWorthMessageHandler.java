/*
 * Takes the fund net worth reply posted as msg.obj and either shows it or silently drops it.
 * Messages whose obj is not a JSONObject are ignored. A reply holding error_no never reaches the
 * view. A good reply first makes the activity's net worth view visible and then lets it parse the
 * JSON. Any exception during parsing is printed and not passed on.
 */
package com.wellebex.stockdetaillandscapegmu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellebex.quotationbase.utils.QIINotificationHelper;

import org.json.JSONObject;

/**
 * 横屏基金净值应答（HttpPostManager 发来的 JSON）：交给净值控件；带 error_no 的应答（含网络异常）
 * 在 serial_number 为 getFundNetWorth 时提示失败。
 */
class FundNetWorthMessageHandler extends Handler {
    final QiiQuoteStockLandscapeActivity activity;

    FundNetWorthMessageHandler(QiiQuoteStockLandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null || !(msg.obj instanceof JSONObject)) {
            return;
        }
        JSONObject jsonObject = (JSONObject) msg.obj;
        try {
            if (jsonObject.has("error_no")) {
                // opt returns the raw value, so only a string serial_number equal to
                // "getFundNetWorth" shows the failure text.
                if ("getFundNetWorth".equals(jsonObject.opt("serial_number"))) {
                    QIINotificationHelper.showMessage(activity, "获取基金净值信息失败");
                }
                return;
            }
            activity.mFundNetWorthView.setVisibility(View.VISIBLE);
            activity.mFundNetWorthView.parserFundNetWorth(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
