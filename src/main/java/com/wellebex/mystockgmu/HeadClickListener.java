/*
 * Handles clicks on the my-stock page's header and controls for the owning MyStockFragment, whose
 * fields it reads and writes directly. Each click is matched against view ids looked up by name
 * through ResUtil. A branch then does one of three things: it sets the fragment's sort type and
 * calls its header sort handler, it opens another GMU module (login or search), or it toggles the
 * market-kinds popup. Both sort branches record the clicked header in mLastClickHeader.
 */
package com.wellebex.mystockgmu;

import android.view.View;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWQuoteBase.SORT;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述：自选股页面点击监听
 * 
 */
class HeadClickListener implements View.OnClickListener {

    /** 外部类 */
    final MyStockFragment fragment;

    /**
     * 构造函数
     * 
     * @param frag
     *            MyStockFragment
     */
    HeadClickListener(MyStockFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by resource name on every click; a view matching none of the five names
        // is ignored.
        int viewId = v.getId();
        if (viewId == ResUtil.getID(fragment.getActivity(),
                "stock_price_head")) { // 点击现价表头
            fragment.mSortType = SORT.NEW_PRICE;
            fragment.tableHeadColumnSortOnClickListener(v);
            fragment.mLastClickHeader = ResUtil.getID(fragment.getActivity(),
                    "stock_price_head");
        } else if (viewId == ResUtil.getID(fragment.getActivity(),
                "varfield_head")) {// 点击显示字段表头
            // Flag 0 rebuilds the field info with an empty second argument instead of looking up a
            // sort type; any other flag indexes mVarField, so mCurrentFlag must be a valid index
            // into that array.
            if (fragment.mCurrentFlag == 0) {
                fragment.buildMyStockVarFieldInfo(fragment.mCurrentFlag, "");
            } else {
                fragment.mSortType = QWQuoteBase
                        .getSortType(fragment.mVarField[fragment.mCurrentFlag]);
            }
            fragment.tableHeadColumnSortOnClickListener(v);
            fragment.mLastClickHeader = ResUtil.getID(fragment.getActivity(),
                    "varfield_head");
        } else if (viewId == ResUtil.getID(fragment.getActivity(),
                "mystock_loginLL")) { // 如果登录区域点击了
            // The device id goes in as a query parameter after the login URL, and the whole string
            // is handed to the login module as its startPage.
            String url = AppConfig.getLoginUrl() + "?device_uid="
                    + AppConfig.getDeviceUUID();
            // Any failure while opening the login module is only logged, so the click has no
            // visible effect.
            try {
                try {
                    JSONObject param = new JSONObject();
                    param.put("startPage", url);
                    GmuManager.getInstance().openGmu(
                            fragment.getActivity(), "gmu://hopeslogin", param,
                            null); // 打开登录Gmu
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewId == ResUtil.getID(fragment.getActivity(),
                "stock_name_container")) { // 如果点击了全部分类
            // Nothing happens before the popup exists; otherwise the kinds list is reloaded on
            // every toggle.
            if (fragment.mMarketListWindow != null) {
                fragment.loadMarketKindsList(); // 加载市场分类
                if (!fragment.mMarketListWindow.isShowing()) {
                    // 计算弹窗的位置，使其下方、居中显示
                    if (fragment.WINDOW_X == Integer.MIN_VALUE) {
                        // Centres under the name label, then shifts left by two fifths of the
                        // popup width: left 20, measured width 200, popup width 300 gives 20 + 100
                        // - 120 = 0; Y lifts it by 9 dp, e.g. -18 px at density 2.0.
                        fragment.WINDOW_X = Math.round(fragment.mStockNameCodeComTv
                                .getLeft()
                                + fragment.mStockNameCodeComTv
                                        .getMeasuredWidth()
                                / 2)
                                - fragment.mMarketListWindow.getWidth() * 2
                                / 5;
                        // 按照密度乘以Y偏移量
                        fragment.WINDOW_Y = (0 - Math.round(9 * fragment
                                .getResources().getDisplayMetrics().density));
                    }
                    fragment.mMarketListWindow.showAsDropDown(v,
                            fragment.WINDOW_X, fragment.WINDOW_Y);
                    // The adapter gets the current kinds and is reattached only when both it and
                    // the list view exist.
                    if (fragment.mMarketAdapter != null
                            && fragment.mMarketFKindsListView != null) {
                        fragment.mMarketAdapter
                                .updateMarketKinds(fragment.mMarketKindsList);
                        fragment.mMarketFKindsListView
                                .setAdapter(fragment.mMarketAdapter);
                    }
                } else {
                    // A click while the popup is open closes it.
                    fragment.mMarketListWindow.dismiss();
                }
            }
        } else if (viewId == ResUtil.getID(fragment.getActivity(),
                "stockempty_icon")) { // 点击空自选股图标，打开股票查询
            GmuManager.getInstance().openGmu(
                    fragment.getActivity(), "gmu://search", null, null);

        }
    }
}
