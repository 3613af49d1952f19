/*
 * Handles the local list-changed broadcast that MyStockFragment registers for. It resets the
 * fragment's market filter to all, then shows a toast chosen from the "param" extra and the
 * network state. For every param other than "cloudCoverLocal" and "localCoverCloud", it also
 * resets the fragment's sort.
 */
package com.wellebex.mystockgmu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.wellebex.gmubase.network.NetworkManager;

/**
 * 自选股列表变更广播接收
 */
public class QiiQuoteMyStockBroadcastReceiver extends BroadcastReceiver {


   /**
    * Held for the receiver's whole life; the fragment creates it and unregisters it in onDestroy.
    */
   final MyStockFragment fragment;

   public QiiQuoteMyStockBroadcastReceiver(MyStockFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public void onReceive(Context context, Intent intent) {

      String action = intent.getAction();
      if (action.equalsIgnoreCase("qii.change.my.stock.list.Action")) {

         // Resetting only happens once the market popup adapter exists; index 0 clears the filter
         // and redraws from the current list.
         if (fragment.mMarketAdapter != null) {
            fragment.mMarketAdapter.selectedPosition = 0;
            fragment.showStockListByFiliterMarket(0);
         }

         if (intent.getStringExtra("param") != null && intent.getStringExtra("param").equals("cloudCoverLocal")) {
            NetworkManager networkManager = NetworkManager.getInstance();
            if (!networkManager.isNetworkConnected()) {
               Toast.makeText(context, "自选股列表同步失败，请检查您的网络环境，稍后再试", Toast.LENGTH_SHORT).show();
            } else {
               Toast.makeText(context, "自选股列表同步成功", Toast.LENGTH_SHORT).show();
            }
         } else if (intent.getStringExtra("param") != null && intent.getStringExtra("param").equals("localCoverCloud")) {
            NetworkManager networkManager = NetworkManager.getInstance();
            if (!networkManager.isNetworkConnected()) {
               Toast.makeText(context, "云端自选股列表更新失败，请检查您的网络环境，稍后再试", Toast.LENGTH_SHORT).show();
            } else {
               Toast.makeText(context, "云端自选股列表更新成功", Toast.LENGTH_SHORT).show();
            }
         } else {
            if (intent.getStringExtra("param") != null && intent.getStringExtra("param").equals("merge")) {
               NetworkManager networkManager = NetworkManager.getInstance();
               if (!networkManager.isNetworkConnected()) {
                  Toast.makeText(context, "自选股列表同步失败，请检查您的网络环境，稍后再试", Toast.LENGTH_SHORT).show();
               } else {
                  Toast.makeText(context, "自选股列表同步成功", Toast.LENGTH_SHORT).show();
               }
            } else if (intent.getStringExtra("param") != null && intent.getStringExtra("param").equals("normal")) {
               // "normal" shows no message either way.
               NetworkManager networkManager = NetworkManager.getInstance();
               if (!networkManager.isNetworkConnected()) {

               }
            } else {
               NetworkManager networkManager = NetworkManager.getInstance();
               if (!networkManager.isNetworkConnected()) {
                  Toast.makeText(context, "云端自选股列表更新失败，请检查您的网络环境，稍后再试", Toast.LENGTH_SHORT).show();
               }
            }
            // Runs for "merge", "normal", a missing param or any other value, but not for the two
            // cover params.
            fragment.resetSort();
         }
      }
   }
}
