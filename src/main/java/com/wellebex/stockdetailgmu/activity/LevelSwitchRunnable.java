/*
 * Applies the activity's quote level to its layout and reloads its data. Level 1, and stocks that
 * are commodity futures, financial futures or NEEQ blocks, get the Level 1 layout. Every other
 * stock gets the Level 2 button image and the ten-level buy and sell titles before doLevel2. Trend
 * data is reloaded every time, while realtime and ticks are reloaded only when a Level 1 view
 * exists.
 */
package com.wellebex.stockdetailgmu.activity;

import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.utils.QWQuoteBase;

class LevelSwitchRunnable implements Runnable {
    final QiiQuoteStockActivity activity;

    LevelSwitchRunnable(QiiQuoteStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if ((this.activity.mLevel == 1) || (QWQuoteBase.isCommdityFuture(this.activity.mStock)) || (QWQuoteBase.isFinanceFuture(this.activity.mStock)) || (QWQuoteBase.isNeeqBlock(this.activity.mStock))) {
            this.activity.doLevel1();
        } else {
            this.activity.mLevelChangeBtn.setBackgroundResource(ResUtil.getDrawableId(this.activity.mContext, "hlsdg_qii_level2_ten_imgbtn2"));
            this.activity.mLevelTitleBuy.setText(this.activity.getResources().getString(ResUtil.getStringId(this.activity.mContext, "hlsdg_qii_level2_ten_title_buy")));
            this.activity.mLevelTitleSell.setText(this.activity.getResources().getString(ResUtil.getStringId(this.activity.mContext, "hlsdg_qii_level2_ten_title_sell")));
            this.activity.doLevel2();
        }
        this.activity.loadTrendData();
        if (this.activity.mLevel1View != null) {
            this.activity.loadRealtime();
            // The tick request also needs both the data center and the stock to be present.
            if ((this.activity.mDataCenter != null) && (this.activity.mStock != null)) {
                this.activity.mDataCenter.loadStockTick(this.activity.mStock, 0, 8, this.activity.mHandler, null);
            }
        }
    }
}
