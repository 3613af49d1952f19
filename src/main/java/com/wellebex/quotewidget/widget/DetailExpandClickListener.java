/*
 * Each click toggles the portrait widget's buy and sell detail lists between a collapsed and an
 * expanded height, and swaps the detail button's background drawable to match. mExpandDetail holds
 * the current state and is flipped at the end of each branch, so the next click takes the other
 * path.
 */
package com.wellebex.quotewidget.widget;

import android.view.View;

import com.wellebex.quotewidget.utils.QWResUtil;

class DetailExpandClickListener implements View.OnClickListener{

    final QiiLevel2PortraitWidget widget;

    DetailExpandClickListener(QiiLevel2PortraitWidget widget) {
        this.widget = widget;
    }

    public void onClick(View view) {
        if(widget.mExpandDetail) {
            widget.mDetailImgBtn.setBackgroundResource(QWResUtil.getDrawableId(widget.getContext(), "hlsdb_level2_detail_imgbtn"));
            widget.mBuyList_tv.setMinLines(3);
            widget.mBuyList_tv.setMaxLines(3);
            widget.mSellList_tv.setMinLines(3);
            widget.mSellList_tv.setMaxLines(3);
            widget.mExpandDetail = false;
        } else {
            widget.mDetailImgBtn.setBackgroundResource(QWResUtil.getDrawableId(widget.getContext(), "hlsdb_level2_detail_imgbtn2"));
            widget.mBuyList_tv.setMinLines(14);
            widget.mBuyList_tv.setMaxLines(15);
            // Converts 250 dp to pixels with the widget's density and truncates it to an int, e.g.
            // a density of 2.0 gives 500 px.
            widget.mBuyList_tv.setMaxHeight((int)(widget.mScreenDensity * 250.0F));
            widget.mSellList_tv.setMinLines(14);
            widget.mSellList_tv.setMaxLines(15);
            widget.mSellList_tv.setMaxHeight((int)(widget.mScreenDensity * 250.0F));
            widget.mExpandDetail = true;
        }

    }

}
