/*
 * When the minute-period popup closes, reads the text of the minutes button in the quote bar. Only
 * if that text still equals the plain minutes label from resources does it call the fragment's
 * changeIcon with 2 on that text view; any other text leaves the icon as it is.
 */
package com.wellebex.quotationgmu;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.utils.QWResUtil;

class KLineMinutesDismissListener implements PopupWindow.OnDismissListener
{
    final BlockDetailFragment fragment;

    KLineMinutesDismissListener(BlockDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss()
    {
        TextView titleTextView = (TextView) fragment.mQuoteBar.findViewById(
                ResUtil.getID(fragment.mContext, "hlqg_qii_bar_kline_period_minutes_button")
        ).findViewById(
                QWResUtil.getID(fragment.mContext, "hlsdb_button_text")
        );

        String quotationTabText = fragment.getResources().getString(
                ResUtil.getResourceId(fragment.mContext, ResUtil.ResType.STRING, "hlqg_qii_kline_period_minutes")
        );
        if (titleTextView.getText().toString().equals(quotationTabText)) {
            fragment.changeIcon(titleTextView, 2);
        }
    }
}
