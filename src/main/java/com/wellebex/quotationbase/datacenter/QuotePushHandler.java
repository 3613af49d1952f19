/*
 * Handles server-pushed replies by branching on the packet's function id. Ids 3004 and 3003 build
 * one DealDetails per stock from the tick items under field 20134 and dispatch it with codes 4003
 * and 4002. Id 3001 lets the data center decode each entry into a Realtime and dispatches it with
 * 4001. Id 1009 reads a string field and records a user level in AppConfig. All output goes
 * through dispatchQuotePushMessage on the shared H5DataCenter, and other function ids are ignored.
 */
package com.wellebex.quotationbase.datacenter;

import com.wellebex.codec.FieldSet;
import com.wellebex.codec.Packet;
import com.wellebex.a.api.MessageResult;
import com.wellebex.a.api.ReplyCallback;
import com.wellebex.a.api.SessionApi;
import com.wellebex.field.Field2;
import com.wellebex.field.NullField;
import com.wellebex.field.SequenceField;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockTickItem;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class QuotePushHandler implements ReplyCallback {

	final H5DataCenter dataCenter;
	
    QuotePushHandler(H5DataCenter h5DataCenter) {
       this.dataCenter = h5DataCenter;
    }

	@Override
	public void onReply(MessageResult message, Packet packet, SessionApi session) {
		
		FieldSet fSet = packet.getFieldSet();
		// Field 20030 holds the per-stock sequence used by the 3004, 3003 and 3001 branches; the
		// 1009 branch reads field 1095 instead.
		Field2 field = fSet.getField(20030);
		
		int stockNum = 0;
		if (packet.getFunctionId() == 3004) {
			SequenceField shtField = (SequenceField) field;
			stockNum = shtField.size();
			for (int index = 0; index < stockNum; index++) {
				DealDetails dealDetails = new DealDetails();

				// Each entry identifies its stock by code type (167) and code (48); the Stock
				// built here is stored in the DealDetails and also passed as the dispatch key.
				String _codetype = shtField.getItem(index).getString(167);
				String _code = shtField.getItem(index).getString(48);
				Stock stock = new Stock();
				stock.setCodeType(_codetype);
				stock.setStockCode(_code);
				dealDetails.setStock(stock);
				SequenceField stkField = (SequenceField) shtField.getItem(index).getField(20134);

				int stkNum = stkField.size();
				ArrayList<StockTickItem> itemList = new ArrayList<StockTickItem>();
				// The price unit depends on the stock, so it is fetched once per stock before its
				// ticks; an int tick price of 1234 with a unit of 100 becomes 12.34.
				double priceUnit = QWQuoteBase.getPriceUnit(stock);
				for (int jIndex = 0; jIndex < stkNum; jIndex++) {

					StockTickItem item = new StockTickItem();
					// Minutes arrive as a long and are narrowed to int, while volume stays a long
					// and is not scaled.
					item.setMinutes((int) stkField.getItem(jIndex).getLong(20014));
					item.setPrice(stkField.getItem(jIndex).getInt(44) / priceUnit);
					item.setTotalVolume(stkField.getItem(jIndex).getLong(387));
					item.setTransKind(stkField.getItem(jIndex).getInt(20135));
					item.setTradeFlag(stkField.getItem(jIndex).getInt(109));
					itemList.add(item);
				}
				dealDetails.setDealDetails(itemList);

				// One message is dispatched per stock, so a packet carrying three stocks produces
				// three 4003 dispatches.
				dataCenter.dispatchQuotePushMessage(dealDetails, stock,4003);
			}
		} else if (packet.getFunctionId() == 3003) {
			// Parsed the same way as the 3004 branch; only the dispatch code, 4002, differs.
			SequenceField shtField = (SequenceField) field;
			stockNum = shtField.size();
			for (int index = 0; index < stockNum; index++) {
				DealDetails dealDetails = new DealDetails();

				String _codetype = shtField.getItem(index).getString(167);
				String _code = shtField.getItem(index).getString(48);
				Stock stock = new Stock();
				stock.setCodeType(_codetype);
				stock.setStockCode(_code);
				dealDetails.setStock(stock);
				SequenceField stkField = (SequenceField) shtField.getItem(index).getField(20134);

				int stkNum = stkField.size();
				ArrayList<StockTickItem> itemList = new ArrayList<StockTickItem>();
				double priceUnit = QWQuoteBase.getPriceUnit(stock);
				for (int jIndex = 0; jIndex < stkNum; jIndex++) {

					StockTickItem item = new StockTickItem();
					item.setMinutes((int) stkField.getItem(jIndex).getLong(20014));
					item.setPrice(stkField.getItem(jIndex).getInt(44) / priceUnit);
					item.setTotalVolume(stkField.getItem(jIndex).getLong(387));
					item.setTransKind(stkField.getItem(jIndex).getInt(20135));
					item.setTradeFlag(stkField.getItem(jIndex).getInt(109));
					itemList.add(item);
				}
				dealDetails.setDealDetails(itemList);
				dataCenter.dispatchQuotePushMessage(dealDetails, stock,4002);
			}

		} else if (packet.getFunctionId() == 3001) {
			if (field != NullField.INSTANCE) {
				SequenceField shtField = (SequenceField) field;
				stockNum = shtField.size();
				ArrayList<Realtime> list = new ArrayList<Realtime>();
				for (int index = 0; index < stockNum; index++) {

					FieldSet fieldSet = shtField.getItem(index);
					// fillH5QuoteRealtimeData may return null, in which case that entry is skipped
					// and later entries still dispatch; the Realtime's own stock is the dispatch
					// key.
					Realtime realtime = dataCenter.fillH5QuoteRealtimeData(fieldSet);
					if (realtime != null) {
						list.add(realtime);
						dataCenter.dispatchQuotePushMessage(realtime, realtime.getStock(),4001);
					}
				}
			}
		} else if(packet.getFunctionId() == 1009) {
			
			try {
				String str = fSet.getString(1095);
				// A null or empty string leaves the stored level unchanged.
				if(str!=null&&str.length()>0){
					// Level 2 is chosen when the string contains the marker, otherwise level 1; a
					// dispatch fires only when the stored level actually changes, so a repeated
					// push with the same level sends nothing.
					if(str.contains("XSHGL2")){
						if(!AppConfig.getConfig("user_level").equals("2")){
							AppConfig.setConfig("user_level", "2");
							dataCenter.dispatchQuotePushMessage("Level2", null, 1009);
						}
					}else{
						if(!AppConfig.getConfig("user_level").equals("1")){
							AppConfig.setConfig("user_level", "1");
							dataCenter.dispatchQuotePushMessage("Level1", null, 1009);
						}
					}
				}
				JSONObject authStr_obj = new JSONObject(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
