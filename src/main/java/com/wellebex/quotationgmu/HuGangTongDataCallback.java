/*
 * Feeds realtime quotes into the Connect fragment's accordion widgets. A JSONObject message
 * carries a stock list. Its entries with the two accepted stock types become Stock objects, which
 * are requested from the fragment's data center on the fragment's handler, tagged with the
 * message's userinfo string. A QiiDataCenterMessage carries Realtime items. Each item is wrapped
 * in a RealtimeViewModel, and the list is given to the accordion widget that mFragment's map holds
 * under the message's user info. Nothing is handled once the fragment is no longer added.
 */
package com.wellebex.quotationgmu;

import android.os.Handler;
import android.os.Message;

import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.widget.QiiAccordionWidget;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class HuGangTongDataCallback implements Handler.Callback {
    private final HuGangTongGmuFragment fragment;

    HuGangTongDataCallback(HuGangTongGmuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false here lets the owning Handler fall through to its own handleMessage.
        // Views are not touched after the fragment leaves its activity.
        if (null == fragment || !fragment.isAdded()) {
            return false;
        }

        if (message.obj instanceof QiiDataCenterMessage) {
            QiiDataCenterMessage dataMessage = (QiiDataCenterMessage) message.obj;
            ArrayList<Object> realtimeObjects = dataMessage.getMessageData(new ArrayList<>(0));
            ArrayList<RealtimeViewModel> realtimeViewModels = new ArrayList<>(realtimeObjects.size());

            int length = realtimeObjects.size();
            for (int i = 0; i < length; i++) {
                // Every item is cast to Realtime, so this payload must contain only Realtime
                // objects.
                Realtime realtime = (Realtime) realtimeObjects.get(i);
                RealtimeViewModel realtimeViewModel = new RealtimeViewModel();
                realtimeViewModel.setRealtime(realtime);
                realtimeViewModels.add(realtimeViewModel);
            }

            // Replies whose user info has no mapped widget are dropped after their view models
            // have been built.
            if (fragment.mAccordionWidgetMap.containsKey(dataMessage.getUserInfo())) {
                QiiAccordionWidget qiiAccordionWidget = fragment.mAccordionWidgetMap.
                        get(dataMessage.getUserInfo());
                qiiAccordionWidget.setRealtimeViewModels(realtimeViewModels, "");
            }
        } else if (message.obj instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) message.obj;
            try {
                QWQuoteBase.getMarketTypeArray();
                // The expected shape is content.stocklist, an array of objects with stocktype and
                // stockcode. A missing key throws JSONException, which is caught below, and then
                // no quote request is made.
                JSONArray stockList = jsonObject.getJSONObject("content").getJSONArray("stocklist");
                int length = stockList.length();
                ArrayList<Stock> stockArrayList = new ArrayList<>(length);

                for (int i = 0; i < length; i++) {
                    JSONObject stockJson = stockList.getJSONObject(i);
                    int stockType = stockJson.getInt("stocktype");
                    Stock stock = new Stock(stockJson.getString("stockcode"), stockJson.getString("stocktype"));
                    // Only stocktype 4353, mapped to SS, and 4614, mapped to SZ, are kept, and
                    // other entries are skipped. For example, a list of three with one other type
                    // requests two quotes.
                    if (4353 == stockType) {
                        stock.setCodeType("SS");
                        stockArrayList.add(stock);
                    } else if (4614 == stockType) {
                        stockArrayList.add(stock);
                        stock.setCodeType("SZ");
                    }
                }
                // The message's userinfo goes with the request. If the userinfo key is absent,
                // getString throws and the request is skipped.
                fragment.mDataCenter.loadListRealtime(
                        stockArrayList.toArray(new Stock[0]),
                        fragment.mHandler, jsonObject.getString("userinfo"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // true marks the message as consumed for both payload kinds and for any other object.
        return true;
    }
}
