/*
 * Handles a click on a stock row in the related-block table. It finds the block items in the
 * activity's mBlockItems with the same stock code. For each one it opens the block_stocks GMU page
 * with that block's fields and the activity's page id packed into a JSON object.
 */
package com.wellebex.stockdetailgmu.activity;

import android.text.TextUtils;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListContentWidget;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.Stock;

import org.json.JSONException;
import org.json.JSONObject;

class RelatedBlockItemClickListener implements QwScrollTableListContentWidget.ScrollTableListItemOnClickListener{
    final QiiQuoteStockRelatedBlockActivity activity;

    RelatedBlockItemClickListener(QiiQuoteStockRelatedBlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void itemOnClick(Stock stock) {
        // A null stock, a null or empty mBlockItems, or no matching code opens nothing.
        if (stock == null) {
            return;
        }
        String code = stock.getStockCode();
        if (activity.mBlockItems != null && activity.mBlockItems.size() > 0) {
            for (int i = 0; i < activity.mBlockItems.size(); i++) {
                BlockItem blockItem = activity.mBlockItems.get(i);
                final String stockcode = blockItem.getStockCode();
                // Items with an empty code are skipped, so an empty clicked code never matches.
                if (!TextUtils.isEmpty(stockcode)) {
                    if (stockcode.equals(code)) {
                        JSONObject jsonObject = new JSONObject();
                        // A failing put is only logged; openGmu still runs with whichever keys
                        // were added before it.
                        try {
                            jsonObject.put("stockCode", stockcode);
                            jsonObject.put("stockName", blockItem.getStockName());
                            jsonObject.put("stocktype", blockItem.getCodeType());
                            jsonObject.put("fallCount", blockItem.getFallCount());
                            jsonObject.put("flatCount", blockItem.getFlatCount());
                            jsonObject.put("riseCount",blockItem.getRiseCount());
                            jsonObject.put("special_market",blockItem.getSpecialMarker());
                            jsonObject.put("pre_close_price",blockItem.getPreClosePrice());
                            jsonObject.put("pageid", activity.getPageId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The loop does not stop at the first match, so each block item with the
                        // clicked code triggers its own openGmu call.
                        GmuManager.getInstance().openGmu(activity, "gmu://block_stocks",jsonObject,null);
                    }
                }
            }
        }
    }
}
