/*
 * When the K-line period popup closes, looks up the minutes button's text view inside the quote
 * bar. If its text still equals the generic minutes string resource, it calls changeIcon on it
 * with argument 2. Any other text leaves the icon untouched.
 */
package com.wellebex.stockdetailgmu.activity;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.utils.QWResUtil;

class KLinePeriodDismissListener implements PopupWindow.OnDismissListener {
    final QiiQuoteStockActivity activity;

    KLinePeriodDismissListener(QiiQuoteStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // 按钮文字仍为分钟周期时恢复图标
        View minPeriodView = activity.mQuoteBar.findViewById(ResUtil.getID(activity.mContext,
                "hlsdg_qii_bar_kline_period_minutes_button"));
        TextView button = (TextView) minPeriodView.findViewById(QWResUtil.getID(activity.mContext, "hlsdb_button_text"));
        String text = button.getText().toString();
        // The comparison uses exact string equality against the resource text resolved for the
        // current configuration.
        if (text.equals(activity.getResources().getString(ResUtil.getResourceId(activity.mContext, ResUtil.ResType.STRING, "hlsdg_qii_kline_period_minutes")))) {
            activity.changeIcon(button, 2);
        }
    }
}
