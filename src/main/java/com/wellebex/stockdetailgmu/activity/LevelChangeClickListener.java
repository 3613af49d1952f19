/*
 * Toggles the stock quote screen between Level1 and Level2 on a button click. Each branch writes
 * the new level into activity.mLevel, runs the activity's matching setup, and records the level
 * under the runtime config key "userlevelstatus". With mContinueUse false, level 1 moves to Level2
 * and every other level moves to Level1. With mContinueUse true, level 2 moves to Level1 and every
 * other level moves to Level2.
 */
package com.wellebex.stockdetailgmu.activity;

import android.view.View;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.InformationCollection;
import com.wellebex.gmubase.utils.ResUtil;

class LevelChangeClickListener implements View.OnClickListener {
    private final QiiQuoteStockActivity activity;

    LevelChangeClickListener(QiiQuoteStockActivity qiiQuoteStockActivity) {
        activity = qiiQuoteStockActivity;
    }

    @Override
    public void onClick(View v) {
        // 在 Level1 与 Level2 之间切换
        if (activity.mLevel != 1 && !QiiQuoteStockActivity.mContinueUse) {
            // The level2 page is reported closed before Level1 is set up and realtime data is
            // reloaded.
            if (InformationCollection.getInstance() != null) {
                InformationCollection.getInstance().closePage("level2", null);
            }
            activity.mLevel = 1;
            activity.doLevel1();
            activity.loadRealtime();

            // Tick data is requested only once mLevel1View exists, and the reply goes to the
            // activity's mHandler.
            if (null != activity.mLevel1View) {
                activity.mDataCenter.loadStockTick(activity.mStock, 0, 8, activity.mHandler, null);
            }
            AppConfig.setRuntimeConfig("userlevelstatus", "1");
        } else if (activity.mLevel != 2) {
            activity.mLevelChangeBtn.setBackgroundResource(ResUtil.getDrawableId(activity.mContext, "hlsdg_qii_level2_ten_imgbtn2"));

            activity.mLevelTitleBuy.setText(activity.getResources().getString(ResUtil.getStringId(activity.mContext, "hlsdg_qii_level2_ten_title_buy")));
            activity.mLevelTitleSell.setText(activity.getResources().getString(ResUtil.getStringId(activity.mContext, "hlsdg_qii_level2_ten_title_sell")));

            activity.mLevel = 2;
            activity.doLevel2();
            AppConfig.setRuntimeConfig("userlevelstatus", "2");
        } else {

            // Only mLevel 2 with mContinueUse true reaches this branch, and it repeats the Level1
            // path of the first branch.
            if (InformationCollection.getInstance() != null) {
                InformationCollection.getInstance().closePage("level2", null);
            }
            activity.mLevel = 1;
            activity.doLevel1();
            activity.loadRealtime();

            if (null != activity.mLevel1View) {
                activity.mDataCenter.loadStockTick(activity.mStock, 0, 8, activity.mHandler, null);
            }
            AppConfig.setRuntimeConfig("userlevelstatus", "1");
        }
    }
}
