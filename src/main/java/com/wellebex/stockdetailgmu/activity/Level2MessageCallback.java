/*
 * Handles data-center messages for the quote activity while it shows Level 2 quotes, and drops the
 * page back to Level 1 when the server reports that the user no longer has Level 2 rights.
 * Messages are acted on only when mLevel is 2 and the Level 2 view exists. Realtime snapshots
 * (4001) refresh the view, the titles and the realtime widget; tick details (4002, 4003) go to the
 * Level 2 view; and a 1009 rights string can trigger the downgrade. It always returns false, so
 * the owning Handler still sees each message.
 */
package com.wellebex.stockdetailgmu.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.InformationCollection;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

class Level2MessageCallback implements Handler.Callback {
    final QiiQuoteStockActivity activity;

    Level2MessageCallback(QiiQuoteStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msgDo) {
        if ((this.activity.mLevel == 2) && (this.activity.mLevel2View != null) && (msgDo != null) && ((msgDo.obj instanceof QiiDataCenterMessage))) {
            // mGetDataKind is set to 2 for every message that passes this guard, whatever its what
            // code.
            this.activity.mGetDataKind = 2;
            QiiDataCenterMessage localQiiDataCenterMessage = (QiiDataCenterMessage) msgDo.obj;
            if (msgDo.what == 4001) {
                Realtime localRealtime = (Realtime) localQiiDataCenterMessage.getMessageData(null);
                try {
                    this.activity.mLevel2View.setRealtime(localRealtime);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // The view update comes first. The snapshot is then kept as the activity's current
                // realtime and used to rename the titles, and the stock name is replaced only when
                // the snapshot supplies a non-empty one.
                this.activity.onLoad();
                this.activity.mStockRealtime = localRealtime;
                this.activity.changeSecondTitle(this.activity.mStockRealtime);
                String stockName = this.activity.mStockRealtime.getName();
                if (!TextUtils.isEmpty(stockName)) {
                    this.activity.mStock.setStockName(stockName);
                    this.activity.setPrimaryTitle();
                }
                // The pre-close price is copied onto mStock, and a fresh RealtimeViewModel wraps
                // the same snapshot for the realtime widget.
                this.activity.mStock.setPreClosePrice(localRealtime.getPreClosePrice());
                this.activity.mRealtimeViewModel = new RealtimeViewModel();
                this.activity.mRealtimeViewModel.setRealtime(localRealtime);
                this.activity.mRealtimeWidget.setRealtimeViewModel(this.activity.mRealtimeViewModel);
            }else if(msgDo.what == 4003){
                // Codes 4003 and 4002 take the same path: the DealDetails payload goes to the
                // Level 2 view's setZhubiData.
                QiiDataCenterMessage qiiquoteDetail = (QiiDataCenterMessage) msgDo.obj;
                if(qiiquoteDetail != null) {
                    DealDetails d = qiiquoteDetail.getMessageData(null);
                    d.getDealDetails();
                    try {
                        activity.mLevel2View.setZhubiData(d);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

            }else if(msgDo.what == 4002) {
                QiiDataCenterMessage qiiquoteDetail = (QiiDataCenterMessage) msgDo.obj;
                if(qiiquoteDetail != null) {
                    DealDetails d = qiiquoteDetail.getMessageData(null);
                    d.getDealDetails();
                    try {
                        activity.mLevel2View.setZhubiData(d);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }


            } else if (msgDo.what == 1009) {
                if ((msgDo.obj == null)) {
                    return false;
                }
                localQiiDataCenterMessage = (QiiDataCenterMessage) msgDo.obj;
                String str = (String) localQiiDataCenterMessage.getMessageData(null);
                // Any rights string without "Level2" causes a downgrade. A toast is shown, the
                // level2 page is closed in InformationCollection and mLevel becomes 1. The Level 1
                // layout and realtime are then loaded, ticks are requested with arguments 0 and 8
                // when a Level 1 view exists, and userlevelstatus is stored as "1". A null string
                // changes nothing.
                if ((str != null) && (!str.contains("Level2"))) {
                    GmuUtils.showToast(this.activity.mContext, "Level2 降权");

                    if (InformationCollection.getInstance() != null) {
                        InformationCollection.getInstance().closePage("level2", null);
                    }
                    this.activity.mLevel = 1;
                    this.activity.doLevel1();
                    this.activity.loadRealtime();
                    if (this.activity.mLevel1View != null) {
                        this.activity.mDataCenter.loadStockTick(this.activity.mStock, 0, 8, this.activity.mHandler, null);
                    }
                    AppConfig.setRuntimeConfig("userlevelstatus", "1");

                }
            }
        }

        return false;
    }
}
