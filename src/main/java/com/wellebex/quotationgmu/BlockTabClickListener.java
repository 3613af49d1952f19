/*
 * Switches the block list to the tapped tab: it moves the highlight from the previous tab to this
 * one, copies the tab's BlockRequestParams onto BlockListFragment and reloads the data. The tapped
 * view must carry a BlockRequestParams tag and contain the blockName and blockNameLine children.
 */
package com.wellebex.quotationgmu;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ResUtil;

class BlockTabClickListener implements View.OnClickListener {
    final BlockListFragment fragment;

    BlockTabClickListener(BlockListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BlockRequestParams params = (BlockRequestParams) v.getTag();
        final TextView blockNameView = (TextView) v.findViewById(ResUtil.getID(fragment.getActivity(), "blockName"));
        final View blockNameLine = v.findViewById(ResUtil.getID(fragment.getActivity(), "blockNameLine"));

        // The old tab is reset before the references are swapped. If currentBlockTV already points
        // to the tapped view, it is reset and then highlighted again.
        fragment.currentBlockTV.setTextColor(Color.parseColor("#696969"));
        fragment.currentBlockLine.setBackgroundColor(fragment.mGmuConfig.getStyleColor("tabViewBackgroundColor"));

        blockNameView.setTextColor(Color.parseColor("#D51F19"));
        blockNameLine.setBackgroundColor(Color.parseColor("#D51F19"));
        fragment.currentBlockTV = blockNameView;
        fragment.currentBlockLine = blockNameLine;

        fragment.mBlockMarketTypeSend = params.getMarketCodes();
        fragment.setTitle(params.getTitle());
        fragment.mCurrentViewIndex = params.getIndex();
        // Paging is off only for index 0, the same tab whose request count
        // BlockListRefreshListener never grows.
        if (fragment.mCurrentViewIndex == 0) {
            fragment.mScrollTableListView.setTurnPage(false);
        } else {
            fragment.mScrollTableListView.setTurnPage(true);
        }
        fragment.mOrderType = params.getOrderType();
        fragment.sort_type = params.getSort();
        fragment.mScrollTalbleRankColumnHeaders = null;
        fragment.mScrollTableListView.clearScrollTableContentAllViews(fragment.mContext);
        fragment.mRequestCount = fragment.categoryRrequestCountHashMap.get(fragment.mCurrentViewIndex);
        fragment.loadRankingStocksData();
    }
}
