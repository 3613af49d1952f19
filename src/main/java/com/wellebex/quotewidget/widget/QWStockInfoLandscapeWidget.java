/*
 * Shows one quote in landscape: a header with name, code, last price and change, and a two-row
 * grid of labelled figures on the right. The constructor creates no child views, so
 * setDisplayProperty must run first; it stores the grid labels, inflates the layout, finds the
 * views and fills everything with "--" placeholders. Each later setViewModel call refreshes the
 * header and rebuilds the grid. The grid rows are built in the shared list as maps with "key" and
 * "value" entries, and a new StockInfoLandscapeAdapter is handed to the grid on each rebuild.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @功能描述 : 横屏股票信息展示窗，含右侧的股票信息
 */
public class QWStockInfoLandscapeWidget extends RelativeLayout {

    /**
     * Each label is both the grid caption and the lookup key in getContent, matched with equals.
     * The full-width space inside the two-character labels is part of the key, so entries in
     * rightInfomation must match these strings exactly.
     */
    public static final String RISECOUNTKEY = "涨家数";
    public static final String UNCHANGEDCOUNTKEY = "平家数";
    public static final String FALLCOUNTKEY = "跌家数";
    public static final String INSIDE = "内　盘";
    public static final String OUTSIDE = "外　盘";
    public static final String AMOUNTDELTA = "日　增";
    public static final String AMOUNT = "持　仓";
    public static final String PRESETTLEMENT = "昨　结";
    public static final String CURRENTAMOUNT = "现　手";

    public static final String PREVCLOSEPRICEKEY = "昨　收";
    public static final String OPENPRICEKEY = "今　开";
    public static final String VOLUMEKEY = "成交量";
    public static final String TOTALVALUEKEY = "总市值";
    public static final String HIGHPRICEKEY = "最　高";
    public static final String LOWPRICEKEY = "最　低";
    public static final String PEKEY ="市盈率";
    public static final String EPSKEY ="每股收益";
    public static final String WEEK52HIGHKEY ="52周高";
    public static final String WEEK52LOWKEY ="52周低";
    public static final String TURNOVERRATEKEY = "换手率";
    public static final String CIRCULATIONVALUEKEY = "流通值";
    public static final String TOTALMONEYKEY = "成交额";
    public static final String AMPLITUDEKEY = "振　幅";

    private TextView mStockCode;

    private TextView mStockName;

    private TextView mQuote_last; //最新价的textview

    private TextView mQuote_updown; //涨跌额的textview

    private TextView mQuote_updown_percent; //涨跌幅的百分比

    private GridView gridView;

    private RelativeLayout LandscapeInfomationlinearLayout;
    private SimpleAdapter simpleAdapter = null;
    /**
     * Backing rows for the grid adapter; disposeRightInfomation clears and refills this one list
     * instead of allocating a new one.
     */
    private List<Map<String,String>> list = new ArrayList<>();
    private int columnNum;//列数
    /**
     * Fixed number of grid rows; initView derives the column count from it.
     */
    private int lineNum = 2;
    //横屏信息流右侧Title信息配置
    private String [] rightInfomation;

    private Context context;

    /**
     * Kept across updates so the last colour passed to setViewModel stays in effect when a later
     * call passes Integer.MIN_VALUE.
     */
    int mStockNameColor = 0xFF333333;

    int mStockCodeColor = 0xFF999999;

    public QWStockInfoLandscapeWidget(Context context) {
        this(context, null);
    }

    public QWStockInfoLandscapeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (isInEditMode())
            return;

    }

    /**
     * @方法描述 : 内部方法，处理右侧信息
     */
    private void disposeRightInfomation(RealtimeViewModel stockData, boolean isAllInfoNull) {
        // Builds one row per configured label, in array order, with ":" appended to the caption.
        int size = rightInfomation.length;
        // The placeholder branch never reads stockData, so initTextValueAndColor can pass null
        // here.
        if (isAllInfoNull){
            list.clear();
            for (int i = 0; i < size; i++) {
                HashMap<String,String> contents = new HashMap<>();
                contents.put("key",rightInfomation[i]+":");
                contents.put("value","--");
                list.add(contents);
            }
        } else {
            list.clear();
            for (int i = 0; i < size; i++) {
                HashMap<String,String> contents = new HashMap<>();
                contents.put("key",rightInfomation[i]+":");
                // getContent returns null for a label it does not recognise, so that row gets a
                // null value.
                contents.put("value",getContent(rightInfomation[i],stockData));
                list.add(contents);
            }
        }
        // A fresh adapter is set on every call, so the grid redraws from the rebuilt list.
        StockInfoLandscapeAdapter adapter = new StockInfoLandscapeAdapter(QWStockInfoLandscapeWidget.this,context,list);
        gridView.setAdapter(adapter);
        return;
    }

    /**
     * Reads a colour resource by id through Resources.getColor.
     */
    private int getColor(int resID) {
        Resources res = getContext().getResources();
        return res.getColor(resID);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout to this widget; views are then
        // looked up by resource name through QWResUtil.
        LandscapeInfomationlinearLayout = (RelativeLayout) View.inflate(
                context,
                QWResUtil.getLayout(context,
                        "hlsdlg_landscape_gridview_layout_parent2"), this);
        mStockName = (TextView) LandscapeInfomationlinearLayout
                .findViewById(QWResUtil.getID(context, "stock_name"));
        mStockCode = (TextView) LandscapeInfomationlinearLayout
                .findViewById(QWResUtil.getID(context, "stock_code"));
        mQuote_last = (TextView) LandscapeInfomationlinearLayout
                .findViewById(QWResUtil.getID(context, "quote_last"));
        mQuote_updown = (TextView) LandscapeInfomationlinearLayout
                .findViewById(QWResUtil.getID(context, "quote_updown"));
        mQuote_updown_percent = (TextView) LandscapeInfomationlinearLayout
                .findViewById(QWResUtil.getID(context, "quote_updown_percent"));
        gridView = (GridView) LandscapeInfomationlinearLayout.findViewById(QWResUtil.getID(context, "landscapeGridview"));
        // A transparent selector keeps grid cells from showing a highlight when touched.
        gridView.setSelector(android.R.color.transparent);

        // Ceiling of label count over two rows: 7 labels give 7 % 2 = 1, so 3 + 1 = 4 columns; 8
        // labels also give 4. rightInfomation must already be set, which setDisplayProperty does
        // before calling this.
        columnNum = rightInfomation.length%lineNum==0 ? rightInfomation.length/lineNum : rightInfomation.length/lineNum+1;
        gridView.setNumColumns(columnNum);
    }

    /**
     * 方法描述：处理value值
     * @param key
     * @param stockData
     * @return String value
     */
    public String  getContent(String key,RealtimeViewModel stockData){

        // stockData must be non-null here. Price fields go through formatPrice together with the
        // stock; the other fields use the view model's ready-made strings.
        Stock stock = stockData.getStock();
        if(key.equals(OPENPRICEKEY)){
            return QWFormatUtils.formatPrice(stock, stockData.getOpenPrice());
        }else if(key.equals(PREVCLOSEPRICEKEY)){
            return QWFormatUtils.formatPrice(stock, stockData.getPreClosePrice());
        }else if(key.equals(VOLUMEKEY)){
            return stockData.getTotalVolumeStr();
        }else if(key.equals(TOTALVALUEKEY)){
            return stockData.getTotalMarketValue();
        }else if(key.equals(HIGHPRICEKEY)){
            return QWFormatUtils.formatPrice(stock, stockData.getHighPrice());
        }else if(key.equals(LOWPRICEKEY)){
            return QWFormatUtils.formatPrice(stock, stockData.getLowPrice());
        }else if(key.equals(PEKEY)){
            return stockData.getPE();
        }else if(key.equals(EPSKEY)){
            return stockData.getEPS();
        }else if(key.equals(WEEK52HIGHKEY)){
            return QWFormatUtils.formatPrice(stock, stockData.get52WeekHighPrice());
        }else if(key.equals(WEEK52LOWKEY)){
            return QWFormatUtils.formatPrice(stock, stockData.get52WeekLowPrice());
        }else if(key.equals(TURNOVERRATEKEY)){
            return stockData.getChangedHandRatio();
        }else if(key.equals(CIRCULATIONVALUEKEY)){
            return stockData.getCirculationMarketValue();
        }else if(key.equals(TOTALMONEYKEY)){
            return stockData.getTotalMoneyStr();
        }else if(key.equals(AMPLITUDEKEY)){
            return stockData.getAmplitude();
        }else if(key.equals(RISECOUNTKEY)){
            return stockData.getRiseCount();
        }else if(key.equals(UNCHANGEDCOUNTKEY)){
            return stockData.getFlatCount();
        }else if(key.equals(FALLCOUNTKEY)){
            return stockData.getFallCount();
        }else if(key.equals(INSIDE)){
            return stockData.getInside();
        }else if(key.equals(OUTSIDE)){
            return stockData.getOutside();
        }else if(key.equals(CURRENTAMOUNT)){
            return stockData.getCurrent();
        }else if(key.equals(AMOUNTDELTA)){
            return stockData.getFuturesAmountDelta();
        }else if(key.equals(PRESETTLEMENT)){
            return QWFormatUtils.formatPrice(stock,stockData.getFuturesPrevSettlement());
        }else if(key.equals(AMOUNT)){
            return stockData.getFuturesAmount();
        }
        // Reached for any label that matches none of the constants.
        return null;
    }

    /**
     * Resets every header field to "--" in the normal text colour and fills the grid with
     * placeholders. It needs the views that initView finds.
     */
    public void initTextValueAndColor(){
        mStockName.setText("--");
        mStockCode.setText("--");
        mQuote_last.setText("--");
        mQuote_updown.setText("--");
        mQuote_updown_percent.setText("--");
        mStockName.setTextColor(QWResUtil.getColor(context, "hlsdlg_QW_quote_nomal_text_color"));
        mStockCode.setTextColor(QWResUtil.getColor(context, "hlsdlg_QW_quote_nomal_text_color"));
        mQuote_last.setTextColor(QWResUtil.getColor(context, "hlsdlg_QW_quote_nomal_text_color"));
        mQuote_updown.setTextColor(QWResUtil.getColor(context, "hlsdlg_QW_quote_nomal_text_color"));
        mQuote_updown_percent.setTextColor(QWResUtil.getColor(context, "hlsdlg_QW_quote_nomal_text_color"));
        //初始化横屏右侧title信息处理
        disposeRightInfomation(null,true);
    }

    /**
     * @方法描述 : 设置展示窗的属性
     */
    public void setDisplayProperty(String[] rightInfomation) {
        // Must be stored before initView, which sizes the grid from it.
        this.rightInfomation = rightInfomation;
        initView(context);
        initTextValueAndColor();
    }

    /**
     * @方法描述: 设置股票CODE
     */
    public void setStockCode(String stockcode) {
        // Only valid after setDisplayProperty, since the view is null until then.
        mStockCode.setText(stockcode);
    }

    public void setViewModel(RealtimeViewModel stockData, int stockNameColor,
                             int stockCodeColor) {
        // A null model leaves the current display unchanged.
        if (stockData == null) {
            return;
        }
        Stock stock = stockData.getStock();
        // Integer.MIN_VALUE means "keep the current colour"; any other value replaces it and is
        // remembered for later calls.
        if (stockNameColor != Integer.MIN_VALUE) {
            mStockNameColor = stockNameColor;
            mStockName.setTextColor(mStockNameColor);
        }

        if (stockCodeColor != Integer.MIN_VALUE) {
            mStockCodeColor = stockCodeColor;
            mStockCode.setTextColor(mStockCodeColor);
        }

        mStockName.setText(stock.getStockName());
        mStockCode.setText(stock.getStockCode());

        // For trade status 7 or 21, the last-price view shows a fixed label instead of a price.
        // The change fields and colours below are still updated.
        if (7 == stockData.getTradeStatus() || 21 == stockData.getTradeStatus()) {
            mQuote_last.setText("停牌");
        } else {
            mQuote_last.setText(QWFormatUtils.formatPrice(stock, stockData.getNewPrice()));
        }

        mQuote_updown.setText(stockData.getPriceChange());
        mQuote_updown_percent.setText(stockData.getPriceChangePercent());
        // One colour is computed by comparing the new price with the previous close and applied to
        // all three quote views.
        int color = QWColorUtils.getColor(stockData.getNewPrice(), stockData.getPreClosePrice());
        mQuote_last.setTextColor(color);
        mQuote_updown.setTextColor(color);
        mQuote_updown_percent.setTextColor(color);
        //横屏信息流右侧title数据
        disposeRightInfomation(stockData,false);
    }

}
