/*
 * Passes callbacks from a level-2 quote widget back into the landscape stock-detail activity. It
 * writes straight into the activity's fields (level-2 status, continue-use flag, current content
 * view, landscape widget reference) and then calls the activity's redraw, authorization-check and
 * data-loading methods. Colors are looked up by key from the activity's style config through
 * GmuConfig. The login, renew and order callbacks do nothing here.
 */
package com.wellebex.stockdetaillandscapegmu;

import android.content.Context;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotewidget.widget.QiiLevel2LandscapeWidget;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;

/**
 * Holds no state of its own, so every effect lands on the activity given to the constructor.
 */
class Level2WidgetListener implements QiiLevel2Widget.ILevel2Widget {
    final QiiQuoteStockLandscapeActivity activity;

    Level2WidgetListener(QiiQuoteStockLandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void login() {

    }

    @Override
    public void haveToBuy() {
        // The status is set to 2 before the redraw so the widget is shown with the new status, and
        // authorization is re-checked afterwards.
        activity.mCurrentLevel2Status = 2;
        activity.mLevel2View.changeLevel2WidgetShow(activity.mCurrentLevel2Status, "");
        activity.doCheckLevel2Auth();
    }

    @Override
    public void haveToRenew() {
        // Unlike haveToBuy, this keeps the current status and only redraws and re-checks
        // authorization.
        activity.mLevel2View.changeLevel2WidgetShow(activity.mCurrentLevel2Status, "");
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
        GmuManager.getInstance().openGmu(context, url);
    }

    @Override
    public void continueUse(boolean isContinueUse) {
        activity.mContinueUse = isContinueUse;
    }

    @Override
    public void updateInfoColor(TextView mLevel2NameTextView, TextView mLevel2ContentTextView, TextView
            mLevel2DateTextView) {
        int color = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleConfig, "stockFieldValueColor");
        int infotipsColor = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleConfig, "infoTipsColor");
        int backgroundColor = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleConfig, "infoBackgroundColor");

        //内容颜色
        if (mLevel2NameTextView != null && mLevel2NameTextView.getVisibility() == TextView.VISIBLE) {
            // Only views that exist and are VISIBLE are recolored, so a null, INVISIBLE or GONE
            // view is skipped.
            mLevel2NameTextView.setTextColor(color);
        }
        if (mLevel2ContentTextView != null && mLevel2ContentTextView.getVisibility() == TextView.VISIBLE) {
            mLevel2ContentTextView.setTextColor(color);
        }
        if (mLevel2DateTextView != null && mLevel2DateTextView.getVisibility() == TextView.VISIBLE) {
            // The date line uses the tips color, while name and content use the field value color.
            mLevel2DateTextView.setTextColor(infotipsColor);
        }
    }

    @Override
    public void landspaceCallback(QiiLevel2LandscapeWidget mLevel2LandscapeWidget) {
        /**
         * 控制level2 横屏显示
         */
        activity.mCurrentContentView = mLevel2LandscapeWidget;
        // Both references must be set before showCurrentContentView so that the landscape widget
        // is the view shown; trend data is loaded only after it is displayed.
        activity.mLevel2LandscapeWidget = mLevel2LandscapeWidget;
        //显示当前内容并加载分时数据
        activity.showCurrentContentView();
        activity.loadTrendData();
    }

    @Override
    public void updateWidgetColor(QiiLevel2Widget mLevel2Widget) {
        //widget控件颜色补充
        int textcolor = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleConfig, "infoTextColor");
        int bucolor = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleConfig, "bidListBackgroundColor");
        int obucolor = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleConfig, "offerListBackgroundColor");
        int bhcolor = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleConfig, "bidListHighlightColor");
        int ohcolor = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleConfig, "offerListHighlightColor");
        int tabbg = GmuConfig.getGmuStyleColorValue(activity.mGmuStyleConfig, "tabViewBackgroundColor");
        // setTheme takes its arguments in this order: bid background, offer background, bid
        // highlight, offer highlight, tab background, text color.
        mLevel2Widget.setTheme(bucolor, obucolor, bhcolor, ohcolor, tabbg, textcolor);
    }

    @Override
    public boolean isStockDetailLandscapeActivity() {
        // Always true, so the widget can tell it is hosted by the landscape stock-detail screen.
        return true;
    }
}
