package com.wellebex.quotationgmu;

import android.text.TextUtils;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListContentWidget;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.Stock;

import org.json.JSONException;
import org.json.JSONObject;

class ScrollTableItemClickListener implements QwScrollTableListContentWidget.ScrollTableListItemOnClickListener
{
    final BlockListFragment fragment;

    ScrollTableItemClickListener(BlockListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void itemOnClick(Stock stock)
    {
        // 获取点击的票,并且打开视图
        if (stock != null) {
            if (null != fragment.mBlockItems && fragment.mBlockItems.length > 0) {
                int blocks = fragment.mBlockItems.length;
                // The loop does not stop at a match, so every block item with the tapped code
                // opens a page.
                for (int i = 0; i < blocks; i++) {
                    BlockItem item = fragment.mBlockItems[i];

                    String code = item.getStockCode();
                    // Items with an empty code never match, even if the tapped stock has a code.
                    if (!TextUtils.isEmpty(code) && code.equals(stock.getStockCode())) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("stockCode", code);
                            json.put("stockName", item.getStockName());
                            json.put("stocktype", item.getCodeType());
                            json.put("fallCount", item.getFallCount());
                            json.put("flatCount", item.getFlatCount());
                            json.put("riseCount", item.getRiseCount());
                            json.put("special_market", item.getSpecialMarker());
                            json.put("pre_close_price", item.getPreClosePrice());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        GmuManager.getInstance().openGmu(fragment.getActivity(), "gmu://block_stocks", json, null);
                    }
                }
            }
        }
    }
}
