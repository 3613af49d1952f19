/*
 * Reacts to a tap in the market-kinds popup: it marks the row selected, filters the fragment's
 * stock list to that market, updates the label, closes the popup and reports a "mystock_filter"
 * event.
 */
package com.wellebex.mystockgmu;

import android.view.View;
import android.widget.AdapterView;

import com.wellebex.gmubase.manager.InformationCollection;
import com.wellebex.gmubase.utils.ResUtil;

/**
 * 市场分类点击
 * 
 */
class MarketItemClickListener implements AdapterView.OnItemClickListener {

    final MyStockFragment fragment;

    MarketItemClickListener(MyStockFragment frag) {
        fragment = frag;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The adapter paints selectedPosition red, so it is set before the redraw.
        fragment.mMarketAdapter.selectedPosition = position;
        fragment.mMarketAdapter.notifyDataSetChanged();

        fragment.showStockListByFiliterMarket(position);

        // 更新自选股分类显示
        if (position == 0) {
            fragment.mStockNameCodeComTv.setText(fragment
                    .getString(ResUtil.getStringId(fragment.getActivity(),
                            "hlms_my_stock_all_kinds_market")));
        } else {
            fragment.mStockNameCodeComTv
                    .setText(fragment.mMarketKindsList.get(position));

        }
        // 如果当前已经显示了弹窗，则将其隐藏
        if (fragment.mMarketListWindow != null
                && fragment.mMarketListWindow.isShowing()) {
            fragment.mMarketListWindow.dismiss();
        }

        // The event is sent only when the collection singleton exists.
        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().sendEvent("mystock_filter");
        }

    }
}
