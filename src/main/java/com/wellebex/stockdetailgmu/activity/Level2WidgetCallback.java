/*
 * Answers the portrait Level2 widget's callbacks for the quote activity. It colours the widget and
 * its info rows from the activity's style object. When the widget reports that a purchase or a
 * renewal is needed, it redraws the widget and checks Level2 rights again. It stores the
 * continue-use choice in a static field of the activity. The login, renew, order and landscape
 * callbacks do nothing here.
 */
package com.wellebex.stockdetailgmu.activity;

import android.content.Context;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotewidget.widget.QiiLevel2LandscapeWidget;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;

/**
 * 竖屏Level2控件回调：颜色、购买/续费检查和继续使用标志。
 */
class Level2WidgetCallback implements QiiLevel2Widget.ILevel2Widget {
    final QiiQuoteStockActivity activity;

    Level2WidgetCallback(QiiQuoteStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void login() {

    }

    @Override
    public void haveToBuy() {
        // Status 2 is set before the widget is redrawn and the check runs, so both of them see it.
        // A renewal keeps the current status instead.
        activity.mLevelStatus = 2;
        activity.mLevel2View.changeLevel2WidgetShow(activity.mLevelStatus, "");
        activity.doCheckLevel2Auth();
    }

    @Override
    public void haveToRenew() {
        activity.mLevel2View.changeLevel2WidgetShow(activity.mLevelStatus, "");
        activity.doCheckLevel2Auth();
    }

    @Override
    public void renew() {

    }

    @Override
    public void order() {

    }

    @Override
    public void enterBuyLevel2Page(Context context, String url) {
        // Opens the purchase page as a module by its URL.
        GmuManager.getInstance().openGmu(context, url);
    }

    @Override
    public void continueUse(boolean isContinueUse) {
        QiiQuoteStockActivity.mContinueUse = isContinueUse;
    }

    @Override
    public void updateInfoColor(TextView nameTextView, TextView contentTextView, TextView dateTextView) {
        int color = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleObj, "stockFieldValueColor");
        int infotipsColor = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleObj, "infoTipsColor");
        // Each view is coloured only when it is present and VISIBLE, so null or hidden rows are
        // skipped. The name and content share the field value colour, and the date gets the tips
        // colour.
        if (nameTextView != null && nameTextView.getVisibility() == TextView.VISIBLE) {
            nameTextView.setTextColor(color);
        }
        if (contentTextView != null && contentTextView.getVisibility() == TextView.VISIBLE) {
            contentTextView.setTextColor(color);
        }
        if (dateTextView != null && dateTextView.getVisibility() == TextView.VISIBLE) {
            dateTextView.setTextColor(infotipsColor);
        }
    }

    @Override
    public void landspaceCallback(QiiLevel2LandscapeWidget landscapeWidget) {
    }

    @Override
    public void updateWidgetColor(QiiLevel2Widget level2Widget) {
        int textcolor = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleObj, "infoTextColor");
        int bucolor = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleObj, "bidListBackgroundColor");
        int obucolor = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleObj, "offerListBackgroundColor");
        int bhcolor = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleObj, "bidListHighlightColor");
        int ohcolor = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleObj, "offerListHighlightColor");
        int tabbg = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleObj, "tabViewBackgroundColor");
        // The arguments go as bid background, offer background, bid highlight, offer highlight,
        // tab background, then text colour. This is not the order in which the colours are read
        // above.
        level2Widget.setTheme(bucolor, obucolor, bhcolor, ohcolor, tabbg, textcolor);
    }

    @Override
    public boolean isStockDetailLandscapeActivity() {
        // Always false, because this callback serves the portrait widget.
        return false;
    }
}
