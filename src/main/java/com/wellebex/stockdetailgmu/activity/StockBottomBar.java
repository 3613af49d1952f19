/*
 * Bottom bar view that fills its parent, inflates the stock detail bottom bar layout into itself
 * and lets callers add buttons to its left and right areas.
 */
package com.wellebex.stockdetailgmu.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.gmubase.utils.ResUtil;

public class StockBottomBar extends LinearLayout {
    protected StockBottomBar(Context context) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        inflate(context, ResUtil.getLayout(context, "hlsdg_stockdetail_bottombar"), this);
    }

    /**
     * Each call looks the area up again by resource id in the layout inflated by the constructor
     * and appends the view after any buttons already there.
     */
    public void addLeftButton(View btn) {
        ((LinearLayout) findViewById(ResUtil.getID(getContext(), "StockDetailLeftBtnArea"))).addView(btn);
    }

    public void addRightButton(View btn) {
        ((LinearLayout) findViewById(ResUtil.getID(getContext(), "StockDetailRightBtnArea"))).addView(btn);
    }
}
