/*
 * Confirm button for leaving the edit screen. With upload set, it uploads the stocks through a
 * RuntimeConfig fetched from ApplicationTool, with replies going to the fragment's mHandler, and
 * broadcasts a local localCoverCloud change. Otherwise it saves the captured stock string locally.
 * Both paths then clear mSync and go back a page.
 */
package com.wellebex.mystockgmu;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.RuntimeConfig;

class UploadOrSaveClickListener implements View.OnClickListener {
    final EditMyStockFragment fragment;
    final RuntimeConfig runtimeConfig;
    final String stocks;
    final boolean upload;

    UploadOrSaveClickListener(EditMyStockFragment editMyStockFragment, boolean upload, RuntimeConfig runtimeConfig, String stocks) {
        this.fragment = editMyStockFragment;
        this.upload = upload;
        this.runtimeConfig = runtimeConfig;
        this.stocks = stocks;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.upload) {
            // This path ignores the runtimeConfig and stocks fields passed to the constructor.
            ApplicationTool.getInstance().getRuntimeConfig(this.fragment.mContext).uploadMyStocks(this.fragment.mHandler);
            Intent intent = new Intent();
            intent.putExtra("param", "localCoverCloud");
            intent.setAction("qii.change.my.stock.list.Action");
            // LocalBroadcastManager delivers the intent only to receivers inside this app process.
            LocalBroadcastManager.getInstance(this.fragment.getActivity()).sendBroadcast(intent);
        } else {
            this.runtimeConfig.saveMyStock(this.stocks, true);
        }
        this.fragment.mSync = false;
        PageManager.getInstance().back();
    }
}
