/*
 * Handles data-center replies for the quotation page, in two kinds. A JSONObject message carries a
 * stock list; its entries of the two recognised stock types become Stock objects and are requested
 * as realtime data through fragment.mDataCenter, tagged with the message's userinfo. A
 * QiiDataCenterMessage carries Realtime items, which become RealtimeViewModels. These are routed
 * by the key part of its user info to the matching accordion widget in
 * fragment.mAccordionWidgetMap.
 */
package com.wellebex.quotationgmu;

import android.os.Handler;
import android.os.Message;

import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.widget.QiiAccordionWidget;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class QuotationGmuMessageHandler implements Handler.Callback {
    final QuotationGmuFragment fragment;

    QuotationGmuMessageHandler(QuotationGmuFragment quotationgmufragment) {
        fragment = quotationgmufragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returns true whenever the fragment is non-null and added, whatever the message holds;
        // false only when the fragment is null or not added.
        boolean flag = true;
        if(fragment != null && fragment.isAdded()) {
            if(message.obj instanceof QiiDataCenterMessage) {
                // onLoad runs on every data-center message, before its data is read.
                fragment.onLoad();
                QiiDataCenterMessage dataCenterMessage = (QiiDataCenterMessage)message.obj;
                // Each entry is cast to Realtime; the view models keep the reply's order.
                ArrayList arraylist = dataCenterMessage.getMessageData(null);
                ArrayList viewModels = new ArrayList(arraylist.size());
                int k = 0;
                int size = arraylist.size();
                for(; k < size; k++) {
                    Realtime realtime = (Realtime)arraylist.get(k);
                    RealtimeViewModel realtimeviewmodel = new RealtimeViewModel();
                    realtimeviewmodel.setRealtime(realtime);
                    viewModels.add(realtimeviewmodel);
                }

                // user info has the form "<widget key>#<extra>"
                String s = (String)dataCenterMessage.getUserInfo();
                // Splits at the first '#': "A#B" gives key "A" and suffix "B", "x#y#z" gives key
                // "x" and suffix "y#z"; without '#' the whole string is the key and the suffix
                // stays empty.
                String suffix = "";
                if(s != null && s.contains("#")) {
                    suffix = s.substring(1 + s.indexOf("#"), s.length());
                    s = s.substring(0, s.indexOf("#"));
                }
                // Keys with no registered widget are dropped silently. A key ending in
                // HLIndexCollapse gets the list as index data; any other key gets it together with
                // the suffix.
                if(fragment.mAccordionWidgetMap.containsKey(s)) {
                    if(s.endsWith("HLIndexCollapse")) {
                        QiiAccordionWidget qiiaccordionwidget = fragment.mAccordionWidgetMap.get(s);
                        qiiaccordionwidget.setIndexRealtimeViewModels(viewModels);
                    } else {
                        QiiAccordionWidget accordionWidget = fragment.mAccordionWidgetMap.get(s);
                        accordionWidget.setRealtimeViewModels(viewModels, suffix);
                    }
                }
            } else
			if(message.obj instanceof JSONObject) {
                JSONObject jsonobject = (JSONObject)message.obj;
                try {
                    // Expects content.stocklist; a missing key or a non-integer stocktype throws
                    // and is caught below, so no request is sent for this message.
                    JSONArray jsonarray = jsonobject.getJSONObject("content").getJSONArray("stocklist");
                    int i = jsonarray.length();
                    ArrayList stocks = new ArrayList(i);
                    for(int j = 0; j < i; j++) {
                        JSONObject stockObject = jsonarray.getJSONObject(j);
                        int l = stockObject.getInt("stocktype");
                        // The Stock is built from the code and the stocktype text, then its code
                        // type is set to SS or SZ for the two recognised types; entries of any
                        // other stocktype are skipped.
                        Stock stock = new Stock(stockObject.getString("stockcode"), stockObject.getString("stocktype"));
                        if(0x1101 == l) {
                            stock.setCodeType("SS");
                            stocks.add(stock);
                        } else
						if(0x1206 == l) {
                            stocks.add(stock);
                            stock.setCodeType("SZ");
                        }
                    }

                    // All kept stocks, possibly none, go out in one request, with the message's
                    // userinfo passed along as the request tag.
                    Stock stockArray[] = (Stock[])stocks.toArray(new Stock[0]);
                    fragment.mDataCenter.loadListRealtime(stockArray, fragment.mHandler, jsonobject.getString("userinfo"));
                }
				catch(Exception exception) {
                    exception.printStackTrace();
                }
            }
        } else {
            flag = false;
        }
        return flag;
    }
}
