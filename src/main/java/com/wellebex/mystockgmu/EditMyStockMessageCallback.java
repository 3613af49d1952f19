/*
 * Handles replies on the edit screen's handler and closes the progress dialog first. A data-center
 * message of realtime quotes rebuilds the cloud stock list: each Realtime is reduced to a bare
 * Stock with code, name and code type, stored in mCloudStocks and shown through a newly created
 * SimpleStockAdapter on mCoverCloudListView. A JSON reply is routed by its what code to either a
 * download result or a network error notice. A message without obj returns false, so the Handler's
 * own handleMessage still receives it; every other path returns true.
 */
package com.wellebex.mystockgmu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.QIINotificationHelper;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

class EditMyStockMessageCallback implements Handler.Callback {
    final EditMyStockFragment fragment;

    EditMyStockMessageCallback(EditMyStockFragment editMyStockFragment) {
        this.fragment = editMyStockFragment;
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message message) {
        QIINotificationHelper.dismissProgressDialog();
        Object obj = message.obj;
        if (obj == null) {
            return false;
        }
        if (obj instanceof QiiDataCenterMessage) {
            ArrayList<Realtime> stocks = ((QiiDataCenterMessage) obj).getMessageData(null);
            ArrayList<Stock> arrayList = new ArrayList<>();
            // A new adapter is built for each reply, so the previous cloud list and its adapter
            // state are replaced outright.
            this.fragment.cloudAdapter = new SimpleStockAdapter(this.fragment.mContext, this.fragment.getActivity());
            Iterator<Realtime> it = stocks.iterator();
            while (it.hasNext()) {
                Realtime next = it.next();
                Stock stock = new Stock();
                stock.setStockCode(next.getCode());
                stock.setStockName(next.getName());
                stock.setCodeType(next.getCodeType());
                arrayList.add(stock);
            }
            this.fragment.mCloudStocks = arrayList;
            this.fragment.sIsCloudCoverLocal = false;
            this.fragment.cloudAdapter.setStocks(arrayList);
            this.fragment.setListViewTextColor(this.fragment.cloudAdapter);
            this.fragment.cloudAdapter.notifyDataSetChanged();
            this.fragment.mCoverCloudListView.setAdapter(this.fragment.cloudAdapter);
        } else if (message.obj instanceof JSONObject) {
            QIINotificationHelper.dismissProgressDialog();
            if (message == null) {
                return true;
            }
            Object obj2 = message.obj;
            if (!(obj2 instanceof JSONObject)) {
                return true;
            }
            JSONObject jSONObject = (JSONObject) obj2;
            int i = message.what;
            // For what 1024, an error_no key means failure and error_info is shown as a toast;
            // otherwise the empty-data hint is hidden and the reply is parsed only when
            // serial_number equals one of the two download tags.
            if (i == 1024) {
                try {
                    if (jSONObject.has("error_no")) {
                        GmuUtils.showToast(this.fragment.mContext, jSONObject.getString("error_info"));
                    } else {
                        this.fragment.mServerDataEmptyTv.setVisibility(View.GONE);
                        // get throws JSONException when serial_number is absent; the catch below
                        // only logs it, so nothing is parsed.
                        Object serialNumber = jSONObject.get("serial_number");
                        if (jSONObject.has("serial_number")) {
                            if ("download_mystocks_30002_true".equals(serialNumber) || "download_mystocks_30002_false".equals(serialNumber)) {
                                this.fragment.parseMyStocks(jSONObject, serialNumber);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (i != 1025) {
                return true;
            } else {
                try {
                    // For 1025 the error text is read from RequestNetworkException; a missing key
                    // or non-string value throws and is only logged.
                    QIINotificationHelper.showMessage(this.fragment.mContext, (String) jSONObject.get("RequestNetworkException"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}
