/*
 * Reacts to the "level2_check_sucess" broadcast by subscribing the current stock to level-2 data
 * and attaching a level-2 widget under mLevelDateWidget. Only the first such broadcast creates the
 * widget, themes it from the GMU style object and wires it to mLevel2Interface; later ones reuse
 * it. Each broadcast applies mIranscation to the widget again.
 */
package com.wellebex.stockdetailgmu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;

class Level2CheckReceiver extends BroadcastReceiver {
    final QiiQuoteStockActivity activity;

    Level2CheckReceiver(QiiQuoteStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, or a null intent, is ignored.
        if (null != intent && intent.getAction().equals("level2_check_sucess")) {
            activity.subscribeforlevel2(activity.mStock);

            // The null check keeps repeated broadcasts from adding a second widget to the
            // container.
            if (activity.mLevel2View == null) {
                activity.mLevel2View = new QiiLevel2Widget(activity);
                activity.mLevelDateWidget.addView(activity.mLevel2View);
                activity.mLevel2View.setVisibility(View.VISIBLE);
                activity.mLevel2View.setInterface(activity.mLevel2Interface);
                int mTextBlackColor = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleObj, "infoTextColor");
                int mBidBgColor = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleObj, "bidListBackgroundColor");
                int mBidHighColor = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleObj, "bidListHighlightColor");
                int mAskBgColor = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleObj, "offerListBackgroundColor");
                int mAskHighColor = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleObj, "offerListHighlightColor");
                int mTabBgColor = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleObj, "tabViewBackgroundColor");
                // Argument order is bid and ask backgrounds, bid and ask highlights, tab
                // background, then text color.
                activity.mLevel2View.setTheme(mBidBgColor, mAskBgColor, mBidHighColor, mAskHighColor, mTabBgColor, mTextBlackColor);
            }
            activity.mLevel2View.setTranscation(activity.mIranscation);
        }
    }
}
