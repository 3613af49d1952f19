/*
 * Routes requests to open quote pages. forward opens a named page through HybridApplication,
 * adding slide-in and slide-out animation ids to the extras, when the action needs no login or the
 * login check passes. openStockPage opens one of two GMU pages, depending on whether QWQuoteBase
 * treats the stock as a block, and passes the stock's code, type and name as JSON parameters.
 */
package com.wellebex.quotationbase;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import org.json.JSONException;
import org.json.JSONObject;

public class StockPageManager
{

    public StockPageManager()
    {

    }

    /**
     * Empty here and never reassigned in this class, so isNeedAuth returns false for every action.
     */
    private static String[] sNeedAuthPages = new String[] {};

    /*支持跳转的页面关键字*/
    /**
    * 跳转页面——股票详情
    *
    */
    public static final String STOCK_DETAIL = "stock_detail";

    /**
    * 跳转页面——排名页面
    *
    */
    public static final String RANK_PAGE = "rank_page";

    /**
    * 跳转页面——横屏页面
    *
    */
    public static final String STOCK_LANDSCAPE = "stock_landscape";

    public static final String BLOCK_LIST = "block_list";

    public static final String STOCK_BLOCK = "stock_block";

    public static final String STOCK_EDITSTOCK = "stock_edit_stock";

    public static final String STOCK_FUTURE = "stock_future";

    public static void forward(Activity activity, String action, Intent intent)
    {
        Intent hide = intent;
        // A null intent is replaced so that the animation extras can still be attached.
        if (hide == null) hide = new Intent();
        if (activity == null) return;
        // Only an action listed in sNeedAuthPages with a failing login check takes this branch,
        // and no page is opened in it.
        if (isNeedAuth(action) && !AppConfig.checkLoginAuth(activity))
        {
            Intent newIntent = new Intent();
            newIntent.putExtra("qii_key_activity_intent", hide);
        }
        else
        {
            // Animation ids are resolved by name at runtime and stored under the hl_key_anim keys.
            int animIn = ResUtil.getAnimId(activity, "hlqb_slide_in_right");
            int animOut = ResUtil.getAnimId(activity, "hlqb_slide_out_left");
            hide.putExtra("hl_key_anim_in", animIn);
            hide.putExtra("hl_key_anim_out", animOut);
            // Only the extras bundle, which includes the two animation ids, is handed on, with
            // action used as the page name.
            HybridApplication.getInstance().openPage(action, null, hide.getExtras());
        }

    }

    /**
     * Uses an exact, case-sensitive match; a null or empty action never needs auth.
     */
    static boolean isNeedAuth(String action)
    {
        boolean rc = false;

        if (!TextUtils.isEmpty(action))
        {
            for (int i = 0; i < sNeedAuthPages.length; i++)
            {
                if (sNeedAuthPages[i].equals(action))
                {
                    rc = true;
                    break;
                }
            }
        }

        return rc;
    }

    /*
    *  打开股票详情页
    * */
    public static void openStockPage(Activity acticity, Stock mCurrentStock, Intent intent)
    {
        //板块和个股详情页不同
        if (QWQuoteBase.isBlock(mCurrentStock))
        {
            JSONObject param = new JSONObject();
            try
            {
                param.put("stockCode", mCurrentStock.getStockCode());
                param.put("stocktype", mCurrentStock.getCodeType());
                param.put("stockName", mCurrentStock.getStockName());
            }
            catch (JSONException e)
            {
                // A failed put is only logged, and the page still opens with the fields added
                // before it.
                e.printStackTrace();
            }
            GmuManager.getInstance().openGmu(acticity, "gmu://blockstocks", param, null);
        }
        else
        {
            // A null stock that is not a block opens nothing.
            if (mCurrentStock != null)
            {
                JSONObject param = new JSONObject();
                try
                {
                    param.put("stockCode", mCurrentStock.getStockCode());
                    param.put("stocktype", mCurrentStock.getCodeType());
                    param.put("stockName", mCurrentStock.getStockName());
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                GmuManager.getInstance().openGmu(acticity, "gmu://stock_detail", param, null);
            }
        }
    }

}
