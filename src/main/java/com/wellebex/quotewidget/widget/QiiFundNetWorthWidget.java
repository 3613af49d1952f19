/*
 * Hosts a fund net-value chart for one stock and holds a cache of parsed chart points shared by
 * every instance of this class. setViewType must run first; it creates either a touchable or a
 * plain chart child and adds it. setStock redraws straight from the cache when the stock's
 * serialized form matches the cached key. Otherwise a caller can check isNeedLoadFundNetWorthData
 * and pass the server response to parserFundNetWorth, which parses the points, refills the cache,
 * and pushes a new view model to the chart.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockFundNetWorth;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.FundNetWorthViewModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基金净值
 * 
 */
public class QiiFundNetWorthWidget extends LinearLayout
{

    /**
     * Null until setViewType runs. The methods that set the view model or the axis option
     * dereference it without a null check.
     */
    private QwFundNetWorthView mQwFundNetWorthView;
    private FundNetWorthViewModel mFundNetWorthViewModel;
    private Stock mStock;
    /**
     * Fills both dimensions for the chart child added in setViewType.
     */
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);
    // sFundNetWorthLists缓存的股票的基金净值数据， sStockString被缓存基金的标识
    private static ArrayList<StockFundNetWorth.Item> sFundNetWorthLists = null;
    /**
     * Compared against QWQuoteBase.serializeStock(mStock) to decide whether sFundNetWorthLists
     * belongs to the current stock. Because it is static, the cache holds one stock at a time for
     * all instances.
     */
    private static String sStockString = null;

    public QiiFundNetWorthWidget(Context context)
    {
        this(context, null);
    }

    public QiiFundNetWorthWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    /**
     * 从JSON对象中获取double类型的数据
     */
    private double getDoubleValueFromJSON(JSONObject jsonObject, String key)
    {
        // A missing key, or a value that cannot be converted to a number, makes getDouble throw.
        // The exception is swallowed, so such fields read as 0.
        double value = 0;
        try
        {
            value = jsonObject.getDouble(key);
        }
        catch (JSONException ex1)
        {
        }
        return value;
    }

    private void initView(Context context)
    {
        // The only child is the chart that setViewType adds later.
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public void invalidate()
    {
        // Forwards the redraw to the chart child, because invalidating this container alone does
        // not make the child redraw its canvas.
        super.invalidate();
        if (mQwFundNetWorthView != null)
        {
            mQwFundNetWorthView.invalidate();
        }
    }

    /**
     * 是否需要请求基金净值数据
     */
    public boolean isNeedLoadFundNetWorthData()
    {
        // Returns false only when a stock is set, its serialized form equals the cached key, and
        // the cache is non-empty. This is the same condition setStock uses to redraw from the
        // cache.
        boolean needLoad = true;
        if (mStock == null || !QWQuoteBase.serializeStock(mStock).equals(sStockString) || sFundNetWorthLists == null
                || sFundNetWorthLists.size() <= 0)
        {
            needLoad = true;
        }
        else
        {
            needLoad = false;
        }
        return needLoad;
    }

    /**
     * 解析基金净值
     */
    public void parserFundNetWorth(JSONObject res)
    {
        // mStock must be set before this call, since this line runs outside the try. The key is
        // the stock code joined by a dot to the abbreviated market type.
        String keyStr = mStock.getStockCode() + "." + QWQuoteBase.getAbbreviationMarketType(mStock.getCodeType());
        // A new view model is built on every call. When the data is absent or parsing fails, it
        // carries an empty Data, so the chart is still handed a model.
        mFundNetWorthViewModel = new FundNetWorthViewModel();
        StockFundNetWorth.Data lHbWUData = new StockFundNetWorth.Data();
        if (res != null && res.has("data"))
        {

            // 解析基金净值数据
            try
            {
                // Reads data[0]["20203001"][0][keyStr]. A missing level throws JSONException,
                // which the catch below absorbs, leaving the cache unchanged.
                JSONArray array = res.getJSONArray("data").getJSONObject(0).getJSONArray("20203001");
                if (array != null)
                {
                    JSONArray arrayItem = array.getJSONObject(0).getJSONArray(keyStr);
                    if (arrayItem != null)
                    {
                        int length = arrayItem.length();
                        ArrayList<StockFundNetWorth.Item> lHbWUItems = new ArrayList<StockFundNetWorth.Item>(length);
                        for (int i = 0; i < length; i++)
                        {
                            JSONObject jsonObject = arrayItem.getJSONObject(i);

                            if (jsonObject != null)
                            {
                                StockFundNetWorth.Item item = new StockFundNetWorth.Item();

                                item.setUnitNetValue(getDoubleValueFromJSON(jsonObject, "unit_nv"));
                                item.setAddUpUnitNetValue(getDoubleValueFromJSON(jsonObject, "a_unit_nv"));
                                item.setLatestWeeklyYield(getDoubleValueFromJSON(jsonObject, "latest_weekly_yield"));
                                item.setDailyProfit(getDoubleValueFromJSON(jsonObject, "daily_profit"));

                                if (jsonObject.has("end_date"))
                                {
                                    // Converts the end date text with
                                    // QWQuoteBase.getFundNetWorthTime. An item without end_date
                                    // keeps a null date.
                                    item.setEndDate(QWQuoteBase.getFundNetWorthTime(jsonObject.getString("end_date")));
                                }
                                else
                                {
                                    item.setEndDate(null);
                                }
                                // Inserting at index 0 reverses the order, so response items [a,
                                // b, c] are stored as [c, b, a].
                                lHbWUItems.add(0, item);
                            }
                        }
                        // The cache is replaced only after the whole array parses. An exception on
                        // any item keeps the previous stock's list and key. An empty array is
                        // cached, but isNeedLoadFundNetWorthData still reports a load is needed.
                        sFundNetWorthLists = lHbWUItems;
                        sStockString = QWQuoteBase.serializeStock(mStock);
                        lHbWUData.setFundNetWorthItems(lHbWUItems);
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        mFundNetWorthViewModel.setFundNetWorthData(lHbWUData);
        mFundNetWorthViewModel.setStock(mStock);
        setFundNetWorthViewModel(mFundNetWorthViewModel);
        this.invalidate();
    }

    /**
     * Takes effect only when setViewType created the touchable chart. With the plain chart, or
     * before setViewType, it does nothing.
     */
    public void setFundNetWorthEvent(QwFundNetWorthTouchableView.IFundNetWorthEvent fundNetWorthEvent)
    {
        QwFundNetWorthTouchableView qwFundNetWorthTouchableView = null;
        if (mQwFundNetWorthView instanceof QwFundNetWorthTouchableView)
        {
            qwFundNetWorthTouchableView = (QwFundNetWorthTouchableView) mQwFundNetWorthView;
        }
        if (qwFundNetWorthTouchableView != null)
        {
            qwFundNetWorthTouchableView.setFundNetWorthEvent(fundNetWorthEvent);
        }
    }

    public void setFundNetWorthViewModel(FundNetWorthViewModel fundNetWorthViewModel)
    {
        // Throws NullPointerException if setViewType has not run.
        mQwFundNetWorthView.setFundNetWorthViewModel(fundNetWorthViewModel);
    }

    /**
     * 设置是否将坐标轴绘制在内部
     * 
     * @param isDrawAxisInside
     */
    public void setIsDrawAxisInside(boolean isDrawAxisInside)
    {
        // Writes the chart's field directly without invalidating, so the change shows on the next
        // redraw.
        mQwFundNetWorthView.mIsDrawAxisInside = isDrawAxisInside;
    }

    /**
     * Like setFundNetWorthEvent, this applies only to the touchable chart and is otherwise
     * ignored.
     */
    public void setShowFocusLine(boolean showFocusLine)
    {
        QwFundNetWorthTouchableView qwFundNetWorthTouchableView = null;
        if (mQwFundNetWorthView instanceof QwFundNetWorthTouchableView)
        {
            qwFundNetWorthTouchableView = (QwFundNetWorthTouchableView) mQwFundNetWorthView;
        }
        if (qwFundNetWorthTouchableView != null)
        {
            qwFundNetWorthTouchableView.setShowFocusLine(showFocusLine);
        }
    }

    /**
     * On a cache hit the chart is redrawn from the cached list without a request. On a miss only
     * mStock changes, and the chart keeps its previous model until parserFundNetWorth runs.
     */
    public void setStock(Stock stock)
    {
        mStock = stock;
        if ((mStock != null) && QWQuoteBase.serializeStock(mStock).equals(sStockString)
                && sFundNetWorthLists != null && sFundNetWorthLists.size() > 0)
        {
            StockFundNetWorth.Data fundNetWorthData = new StockFundNetWorth.Data();
            fundNetWorthData.setFundNetWorthItems(sFundNetWorthLists);
            mFundNetWorthViewModel = new FundNetWorthViewModel();
            mFundNetWorthViewModel.setStock(mStock);
            mFundNetWorthViewModel.setFundNetWorthData(fundNetWorthData);
            setFundNetWorthViewModel(mFundNetWorthViewModel);
            invalidate();
        }
    }

    /**
     * Each call creates and adds another chart child, and mQwFundNetWorthView points to the newest
     * one. Call it once, before the other setters.
     */
    public void setViewType(boolean needTouch)
    {
        if (needTouch)
        {
            mQwFundNetWorthView = new QwFundNetWorthTouchableView(getContext());
            addView(mQwFundNetWorthView, layoutParams);
        }
        else
        {
            mQwFundNetWorthView = new QwFundNetWorthView(getContext());
            addView(mQwFundNetWorthView, layoutParams);
        }
    }
}
