package com.wellebex.quotationgmu;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotationbase.item.TabItem;
import com.wellebex.quotationbase.widget.QiiAccordionWidget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 沪港通跳转
 */
class HuGangTongRankListener implements QiiAccordionWidget.IOnOpenMoreClickListener {
    private final HuGangTongGmuFragment hugangTongFragment;
    private final TabItem.WidgetItem widgetItem;

    HuGangTongRankListener(HuGangTongGmuFragment hugangTongFragment, TabItem.WidgetItem widgetItem) {
        this.hugangTongFragment = hugangTongFragment;
        this.widgetItem = widgetItem;
    }

    @Override
    public void onClick(TabItem.ActionPage actionPage, QiiAccordionWidget qiiAccordionWidget) {
        // Nothing opens when the widget's data source has no ranklist settings.
        TabItem.RanklistParam ranklistParam = widgetItem.dataSource.ranklistParam;
        if (null != ranklistParam) {
            String orderType = ranklistParam.orderType;
            String sortId = ranklistParam.sortId;
            // markets must be non-null. A blocklist action also reads markets[0], so that case
            // needs at least one entry.
            int length = ranklistParam.markets.length;
            JSONArray marketsJsonArray = new JSONArray();
            for (int i = 0; i < length; i++) {
                marketsJsonArray.put(ranklistParam.markets[i]);
            }
            try {
                JSONObject params = new JSONObject();
                // Only a blocklist action, matched ignoring case, adds the block market type,
                // taken from the first market. For example, markets [A, B] gives A.
                if ("blocklist".equalsIgnoreCase(actionPage.name)) {
                    params.put("qii_sorting_block_market_type", ranklistParam.markets[0]);
                }
                params.put("markets", marketsJsonArray);
                params.put("sortId", sortId);
                params.put("orderType", orderType);
                params.put("specialMarker", ranklistParam.specialMarker);
                params.put("title", widgetItem.name);
                // openGmu sits inside the try, so a JSONException while filling params skips
                // opening the page altogether.
                GmuManager gmuManager = GmuManager.getInstance();
                gmuManager.openGmu(hugangTongFragment.getActivity(),
                        "gmu://stock_rank", params,null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
