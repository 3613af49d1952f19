/*
 * Builds a level-1 quote panel: it inflates a layout and finds the buy and sell order-book lists
 * and two tick-trade columns, then fills them from a RealtimeViewModel and DealDetails. The
 * constructor stores the Stock before initView, which uses it to pick one order-book row per side
 * for futures and five otherwise. setTheme calls the background, change-color and title-color
 * setters in that order. setRealtime loads the view model and then pushes its buy and sell price
 * lists. setTickData splits trades across two columns of four and toggles a no-data label. While
 * the tick area is visible, dispatchDraw adds a dashed vertical line through it.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;

/**
 * 实时行情，level1，盘口，分笔
 */
public class QiiLevel1Widget extends LinearLayout {
    // 视图模型
    protected RealtimeViewModel mViewModel;
    // 买卖区域背景色
    private int mBuyBgColor = Integer.MIN_VALUE;
    /**
     * Integer.MIN_VALUE marks a background color as not yet set; setDataBgColor applies
     * backgrounds only when both colors differ from it.
     */
    private int mSellBgColor = Integer.MIN_VALUE;
    // 买卖字体色
    private int mBuyChangeColor = Integer.MIN_VALUE;
    /**
     * Text colors start at the same sentinel and are passed to setColorStyle together with the
     * current background colors, whether or not they were set.
     */
    private int mSellChangeColor = Integer.MIN_VALUE;
    // 分笔画线
    private Paint mPaint;
    // 宽度
    private int mScreenWidth;
    // 买ListView
    private BuySellListLayout mBuyList;
    // 卖ListView
    private BuySellListLayout mSellList;
    // 分笔rl
    private LinearLayout mFenbiDetail;
    // 分笔ListView
    private FenbiListLayout mFenbiLeftList;
    /**
     * Each column is sized to four rows in initView; the left one gets the first four trades and
     * the right one gets the rest.
     */
    private FenbiListLayout mFenbiRightList;
    // 没有逐笔数据时的提示语
    private TextView mNoData;
    // 商品，用于判断是否期货
    private Stock mStock;

    Context mContext;

    /**
     * mStock must be assigned before initView runs, because initView reads it to choose how many
     * order-book rows to show.
     */
    public QiiLevel1Widget(Context context, Stock stock) {
        super(context);
        this.mStock = stock;
        initView(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the dashed divider lands on top of the tick lists.
        super.dispatchDraw(canvas);

        if (null != mFenbiDetail && mFenbiDetail.getVisibility() == View.VISIBLE) {
            Path path = new Path();
            // The x position is half the display width, not the view width, so a 1080 px display
            // draws the line at x=540.
            path.moveTo(mScreenWidth / 2, mFenbiDetail.getTop());
            path.lineTo(mScreenWidth / 2, mFenbiDetail.getTop() + mFenbiDetail.getHeight());
            canvas.drawPath(path, mPaint);
        }
    }

    public void initView(Context context) {

        mContext = context;

        inflate(getContext(), QWResUtil.getLayout(mContext,
                "hlsdb_widget_level1"), this);

        setBackgroundResource(android.R.color.transparent);

        int level;// Widget的实时数据档次，用来给出买卖盘的数量
        // Futures get level 3, which gives a one-row order book per side; every other stock,
        // including a null one, gets level 1 and five rows.
        if (null != mStock && QWQuoteBase.isFuture(mStock)) {
            level = 3;
        } else {
            level = 1;
        }

        mViewModel = new RealtimeViewModel();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(0.5f);
        // The dash pattern is 6 px drawn, 3 px gap, repeated, starting at phase 0.
        PathEffect effects = new DashPathEffect(new float[]{6, 3, 6, 3}, 0);
        mPaint.setPathEffect(effects);
        // 把这个值存下来，为了画中间切开的竖线用
        mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
        mFenbiDetail = (LinearLayout) findViewById(QWResUtil.getID(mContext, "hlsdb_fenbi_detail"));
        mBuyList = (BuySellListLayout) findViewById(QWResUtil.getID(mContext, "buy_five_list"));
        mSellList = (BuySellListLayout) findViewById(QWResUtil.getID(mContext, "sell_five_list"));
        mFenbiLeftList = (FenbiListLayout) findViewById(QWResUtil.getID(mContext, "fenbi_left_list"));
        mFenbiRightList = (FenbiListLayout) findViewById(QWResUtil.getID(mContext, "fenbi_right_list"));
        mNoData = (TextView) findViewById(QWResUtil.getID(mContext, "hlsdb_nodata"));

        // level 3 gives 1 row per side and level 1 gives 5, for example a future shows only the
        // best bid and ask.
        int buySellListSize = level == 3 ? 1 : 5;
        mBuyList.setSize(buySellListSize, true);
        mSellList.setSize(buySellListSize, false);
        mFenbiLeftList.setSize(4);
        mFenbiRightList.setSize(4);
    }

    /**
     * 设置盘口正负买卖区域背景色
     *
     * @param buyBgColor
     * @param sellBgColor
     */
    public void setDataBgColor(int buyBgColor, int sellBgColor) {
        mBuyBgColor = buyBgColor;
        mSellBgColor = sellBgColor;
        // If either color is the MIN_VALUE sentinel, neither list's background is changed, though
        // both fields still take the new values.
        if (mBuyBgColor != Integer.MIN_VALUE && mSellBgColor != Integer.MIN_VALUE) {
            mBuyList.setBackgroundColor(mBuyBgColor);
            mSellList.setBackgroundColor(mSellBgColor);
        }
    }

    /**
     * 设置盘口买卖方参数
     *
     * @param buyChangeColor
     * @param sellChangeColor
     */
    public void setDataChangeColor(int buyChangeColor, int sellChangeColor) {
        mBuyChangeColor = buyChangeColor;
        mSellChangeColor = sellChangeColor;
        // This reads the background fields as they are now, so setTheme calls setDataBgColor first
        // so that the style gets the new backgrounds.
        mBuyList.setColorStyle(mBuyBgColor, mBuyChangeColor);
        mSellList.setColorStyle(mSellBgColor, mSellChangeColor);
    }

    /**
     * 设置盘口基本数据
     *
     * @param realtime
     */
    public void setRealtime(Realtime realtime) {
        // The view model must take the new realtime before the lists are read, because both lists
        // come from it.
        mViewModel.setRealtime(realtime);
        ArrayList<Realtime.PriceVolumeItem> listItems = mViewModel
                .getBuyPriceList();
        // 买盘
        mBuyList.setData(listItems, mViewModel);
        // 卖盘
        listItems = mViewModel.getSellPriceList();
        mSellList.setData(listItems, mViewModel);
    }


    public void setTextColor(int titleColor) {
        try {
            // If the layout lacks this id, findViewById returns null and setTextColor throws; the
            // catch prints the trace so theming carries on.
            TextView titleTV = (TextView) findViewById(QWResUtil.getID(mContext, "hlsdb_fenbi_detail_title_tv"));
            titleTV.setTextColor(titleColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置主题
     *
     * @param dataBgUp
     * @param dataBgDown
     * @param dataChangeUp
     * @param dataChangeDown
     * @param tvCahngeColor
     */
    public void setTheme(int dataBgUp, int dataBgDown, int dataChangeUp, int dataChangeDown, int tvCahngeColor) {
        setDataBgColor(dataBgUp, dataBgDown);
        setDataChangeColor(dataChangeUp, dataChangeDown);
        setTextColor(tvCahngeColor);
        mBuyList.setColorStyle(mBuyBgColor, mBuyChangeColor);
        mSellList.setColorStyle(mSellBgColor, mSellChangeColor);
    }

    /**
     * 设置逐笔成交信息
     *
     * @param tickData
     */
    public void setTickData(DealDetails tickData) {

        // With null tick data, or with either tick column missing, control goes to the else
        // branch, which only shows the no-data label.
        if (tickData != null && mFenbiRightList != null && mFenbiLeftList != null) {

            if (mNoData.getVisibility() == View.VISIBLE) {
                mNoData.setVisibility(View.GONE);
            }

            // The detail area is shown first and hidden again below if the trade list turns out to
            // be empty.
            showFenbiWidget(true);

            ArrayList dealDetails = tickData
                    .getDealDetails();

            int length = dealDetails.size();
            if (length == 0) {// 没有逐笔数据
                if (mNoData.getVisibility() == View.GONE) {
                    mNoData.setVisibility(View.VISIBLE);
                }
                showFenbiWidget(false);
            } else if (length <= 4) {// 有逐笔数据，但是只显示了左侧
                mFenbiLeftList.setData(dealDetails, tickData.getPerHand(), tickData.getStock());
                mFenbiRightList.setAllItemVisible(false);
            } else {// 左侧右两侧都显示数据
                // For 7 trades, indices 0–3 go to the left column, then tmp is cleared and
                // refilled with indices 4–6 for the right.
                ArrayList tmp = new ArrayList();
                for (int i = 0; i < 4; i++) {
                    tmp.add(dealDetails.get(i));
                }

                mFenbiLeftList.setData(tmp, tickData.getPerHand(), tickData.getStock());

                tmp.clear();
                for (int i = 4; i < length; i++) {
                    tmp.add(dealDetails.get(i));
                }

                mFenbiRightList.setData(tmp, tickData.getPerHand(), tickData.getStock());
                mFenbiRightList.setAllItemVisible(true);
            }

        } else if (mNoData.getVisibility() == View.GONE) {
            // This is reached when tickData is null or a tick column is missing; the label is
            // shown only if it is currently GONE.
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 控制逐笔的显示 true 显示 其他 不显示
     *
     * @param visible
     */
    public void showFenbiWidget(boolean visible) {
        // If the layout has no detail container, the call does nothing.
        if (mFenbiDetail != null) {
            if (visible) {
                mFenbiDetail.setVisibility(View.VISIBLE);
            } else {
                mFenbiDetail.setVisibility(View.GONE);
            }
        }
    }
}
