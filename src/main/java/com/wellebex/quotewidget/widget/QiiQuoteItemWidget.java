/*
 * Renders one quote row or tile inside a vertical LinearLayout, in one of the layouts named by the
 * display-type constants. setStyle (optional) fills the font fields. setDisplayType then inflates
 * the matching layout, binds its text views and calls initText, which shows placeholders and
 * applies those fonts once. setConfig controls the market and special tags. setRealtimeViewModel
 * writes name, code, price, change and percent, colouring them by comparing the latest price with
 * the previous close. Integer.MIN_VALUE for colours, -1 for sizes and "non" for weights mean "not
 * configured", so the layout's own look is kept.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QiiQuoteItemWidget extends LinearLayout {
    private String mDisplayType;
    protected TextView mNameTV;
    protected TextView mCodeTV;
    protected TextView mPercentTV;
    protected TextView mPriceTV;
    protected TextView mChangeTV;
    // 板块独有控件（领涨股）
    private TextView mLeadStockName, mLeadStockCode, mLeadStockUpdown, mLeadStockPercent;
    // 全球指数
    private TextView mFutureName;
    // 行情列表独有控件
    private TextView msMarketTv;// 市场标记
    private TextView msBusi01Tv; // 特殊业务标记
    private TextView msBusi02Tv;// 特殊业务标记
    /**
     * When true, setRealtimeViewModel leaves the colours of the change and percent views as they
     * are instead of colouring them by rise or fall; suspended quotes still turn white.
     */
    private boolean isChangeCharts = false;// 为true时不按涨跌设置文字颜色

    private JSONObject mGmuConfigObj;
    private JSONObject mGmuStyleObj;
    private HashMap<String, String> mNonGmuStyleParam;
    private View indexView;
    private View quoteListView;

    Context mContext;

    /**
     * These colours come from setColor or setNormalTextColor; the Integer.MIN_VALUE default makes
     * each reader fall back to the layout colour or, for the normal colour, to a resource colour.
     */
    private int mStockNameColor = Integer.MIN_VALUE;
    private int mStockCodeColor = Integer.MIN_VALUE;
    private int mNormalTextColor = Integer.MIN_VALUE;

    // 行情列表样式
    private float DENSITY = 2f;
    /**
     * Sizes are in dp and are scaled by DENSITY in initText. DENSITY stays 2 until initViews reads
     * the real display density.
     */
    private float name_txtsize = -1f;
    private int name_txtcolor = Integer.MIN_VALUE;
    private String name_weight = "non";
    private float code_txtsize = -1f;
    private int code_txtcolor = Integer.MIN_VALUE;
    private String code_weight = "non";
    private float price_txtsize = -1f;
    private int price_txtcolor = Integer.MIN_VALUE;
    private String price_weight = "non";
    private float third_txtsize = -1f;
    private int third_txtcolor = Integer.MIN_VALUE;
    private String third_weight = "non";

    /**
     * Parsed from the "listitemheight" entry of setNonGmuStyleParam; stays -1 when that entry is
     * missing or not a number.
     */
    private int listitem_height = -1;
    private int riseColor = Integer.MIN_VALUE;
    private int fallColor = Integer.MIN_VALUE;
    private int stableColor = Integer.MIN_VALUE;
    /**
     * Both tag flags default to shown and can only be changed through setConfig.
     */
    private boolean showmarkettag = true;
    private boolean showspecialtag = true;

    /**
     * initViews compares these case-insensitively; any other value, GMUPAGE included, inflates no
     * layout and only binds whatever views the widget already holds.
     */
    public static final String LISTS = "lists"; // 行情列表
    public static final String INDEXTILES = "indexTiles"; // 指数
    public static final String BLOCKTILES = "blockTiles"; // 板块
    public static final String FUTURETILES = "futuretiles"; // 全球指数
    public static final String GMUPAGE = "gmupage";
    public static final String CUSTOM = "custom";

    public QiiQuoteItemWidget(Context context) {
        super(context);
    }

    public QiiQuoteItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int stockNameColor, int stockCodeColor, int normalTextColor) {
        mStockNameColor = stockNameColor;
        mStockCodeColor = stockCodeColor;
        mNormalTextColor = normalTextColor;
    }

    public void setNormalTextColor(int color) {
        mNormalTextColor = color;
    }

    /**
     * Resolves lazily on each call, so a setNormalTextColor made after inflation affects later
     * quote updates.
     */
    private int getNormalTextColor() {
        if (mNormalTextColor != Integer.MIN_VALUE) {
            return mNormalTextColor;
        }
        return this.getContext().getResources().getColor(
                QWResUtil.getColorId(this.getContext(), "hlqb_qii_quote_nomal_text_color"));
    }

    /**
     * Each view first gets the placeholder string and the normal colour; the configured font
     * settings are then laid over them, so a configured colour wins over the normal one. The four
     * lead-stock views are bound together in the block branch of initViews, so checking only the
     * name view covers all four.
     */
    private void initText() {
        int normalColor = getNormalTextColor();
        int defaultStringID = QWResUtil.getStringId(getContext(), "hlqb_qii_quote_price_null");
        if (null != mNameTV) {
            mNameTV.setText(defaultStringID);
            mNameTV.setTextColor(normalColor);
        }
        if (null != mPriceTV) {
            mPriceTV.setText(defaultStringID);
            mPriceTV.setTextColor(normalColor);
        }
        if (null != mChangeTV) {
            mChangeTV.setText(defaultStringID);
            mChangeTV.setTextColor(normalColor);
        }
        if (null != mPercentTV) {
            mPercentTV.setText(defaultStringID);
            mPercentTV.setTextColor(normalColor);
        }
        if (null != mLeadStockName) {
            mLeadStockName.setText(defaultStringID);
            mLeadStockCode.setText(defaultStringID);
            mLeadStockUpdown.setText(defaultStringID);
            mLeadStockPercent.setText(defaultStringID);
        }
        if (null != mNameTV) {
            if (name_txtcolor != Integer.MIN_VALUE) {
                mNameTV.setTextColor(name_txtcolor);
            }
            if (name_txtsize != -1f) {
                // The configured size is in dp: size 14 at density 3 is set as 42 pixels.
                mNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, name_txtsize * DENSITY);
            }
            // getTypefaceByString receives the raw weight string from the style JSON.
            if (!"non".equals(name_weight)) {
                mNameTV.setTypeface(QWQuoteBase.getTypefaceByString(name_weight));
            }
        }
        if (null != mCodeTV) {
            if (code_txtcolor != Integer.MIN_VALUE) {
                mCodeTV.setTextColor(code_txtcolor);
            }
            if (code_txtsize != -1f) {
                mCodeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, code_txtsize * DENSITY);
            }
            if (!"non".equals(code_weight)) {
                mCodeTV.setTypeface(QWQuoteBase.getTypefaceByString(code_weight));
            }
        }
        if (null != mPriceTV) {
            if (price_txtcolor != Integer.MIN_VALUE) {
                mPriceTV.setTextColor(price_txtcolor);
            }
            if (price_txtsize != -1f) {
                mPriceTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, price_txtsize * DENSITY);
            }
            if (!"non".equals(price_weight)) {
                mPriceTV.setTypeface(QWQuoteBase.getTypefaceByString(price_weight));
            }
        }
        // The change and percent views share the third-column settings, so one style entry
        // restyles both.
        if (null != mChangeTV) {
            if (third_txtcolor != Integer.MIN_VALUE) {
                mChangeTV.setTextColor(third_txtcolor);
            }
            if (third_txtsize != -1f) {
                mChangeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, third_txtsize * DENSITY);
            }
            if (!"non".equals(third_weight)) {
                mChangeTV.setTypeface(QWQuoteBase.getTypefaceByString(third_weight));
            }
        }
        if (null != mPercentTV) {
            if (third_txtcolor != Integer.MIN_VALUE) {
                mPercentTV.setTextColor(third_txtcolor);
            }
            if (third_txtsize != -1f) {
                mPercentTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, third_txtsize * DENSITY);
            }
            if (!"non".equals(third_weight)) {
                mPercentTV.setTypeface(QWQuoteBase.getTypefaceByString(third_weight));
            }
        }
    }

    /**
     * Must run after mDisplayType is set, because the branch it takes depends on it;
     * setDisplayType is the only caller shown.
     */
    private void initViews(Context context) {
        mContext = context;
        // Read before initText runs, so configured dp sizes become real pixels.
        DENSITY = mContext.getResources().getDisplayMetrics().density;
        this.setOrientation(LinearLayout.VERTICAL);
        if (FUTURETILES.equalsIgnoreCase(mDisplayType)) {
            inflate(context, QWResUtil.getLayout(context, "hlqb_widget_qii_quote_future_list_item"), this);
            mFutureName = (TextView) findViewById(QWResUtil.getID(context, "hlqb_future_list_item_display_tv"));
        } else if (INDEXTILES.equalsIgnoreCase(mDisplayType) || CUSTOM.equalsIgnoreCase(mDisplayType)) {
            // View.inflate with a non-null root returns that root, so indexView is this widget
            // itself. Its only later use is as a marker for index or custom tiles, which colour
            // the price by rise or fall.
            indexView = inflate(context, QWResUtil.getLayout(context, "hlqb_widget_qii_quote_item"), this);
        } else if (BLOCKTILES.equalsIgnoreCase(mDisplayType)) {
            inflate(context, QWResUtil.getLayout(context, "hlqb_widget_qii_quote_block_item"), this);
            mLeadStockName = (TextView) findViewById(QWResUtil.getID(context, "lead_stock_name"));
            mLeadStockCode = (TextView) findViewById(QWResUtil.getID(context, "lead_stock_code"));
            mLeadStockUpdown = (TextView) findViewById(QWResUtil.getID(context, "lead_stock_price_change"));
            mLeadStockPercent = (TextView) findViewById(QWResUtil.getID(context, "lead_stock_change_percent"));
        } else if (LISTS.equalsIgnoreCase(mDisplayType)) {
            quoteListView = inflate(context, QWResUtil.getLayout(context, "hlqb_widget_qii_quote_list_item"), this);
            // 特殊标志(市场、业务标记)
            msMarketTv = (TextView) findViewById(QWResUtil.getID(context, "MyStockMarketTv"));
            msBusi01Tv = (TextView) findViewById(QWResUtil.getID(context, "MyStockBusiIcon1"));
            msBusi02Tv = (TextView) findViewById(QWResUtil.getID(context, "MyStockBusiIcon2"));
        }

        // Future tiles have only the display-name view, so the common quote views below stay null
        // and the placeholders are not applied.
        if(FUTURETILES.equalsIgnoreCase(mDisplayType)){
            return;
        }
        // findViewById yields null for ids the inflated layout lacks, which is why every later
        // write to these views is null-checked.
        mNameTV = (TextView) findViewById(QWResUtil.getID(context, "stock_name"));
        mCodeTV = (TextView) findViewById(QWResUtil.getID(context, "stock_code"));
        mPriceTV = (TextView) findViewById(QWResUtil.getID(context, "stock_price"));
        mChangeTV = ((TextView) findViewById(QWResUtil.getID(context, "quote_updown")));
        mPercentTV = ((TextView) findViewById(QWResUtil.getID(context, "quote_updown_percent")));
        initText();
    }

    /**
     * JSONObject.getInt truncates a fractional size, so 14.7 becomes 14. Color.parseColor throws
     * IllegalArgumentException on an unknown colour string, and the catch ends the whole pass. For
     * example, a bad name colour leaves the name weight and all later font groups at their
     * defaults.
     */
    private void setStyleParam(JSONObject styleObj) {
        try {
            if (null != styleObj) {
                JSONObject nameObj;
                JSONObject codeObj;
                JSONObject priceObj;
                JSONObject thirdObj;
                if (styleObj.has("listStockNameFont")) {
                    nameObj = styleObj.getJSONObject("listStockNameFont");
                    if (nameObj.has("size")) {
                        name_txtsize = nameObj.getInt("size");
                    }
                    if (nameObj.has("color")) {
                        name_txtcolor = Color.parseColor(nameObj.getString("color"));
                    }
                    if (nameObj.has("weight")) {
                        name_weight = nameObj.getString("weight");
                    }
                }
                if (styleObj.has("listStockCodeFont")) {
                    codeObj = styleObj.getJSONObject("listStockCodeFont");
                    if (codeObj.has("size")) {
                        code_txtsize = codeObj.getInt("size");
                    }
                    if (codeObj.has("color")) {
                        code_txtcolor = Color.parseColor(codeObj.getString("color"));
                    }
                    if (codeObj.has("weight")) {
                        code_weight = codeObj.getString("weight");
                    }
                }
                if (styleObj.has("listStockPriceFont")) {
                    priceObj = styleObj.getJSONObject("listStockPriceFont");
                    if (priceObj.has("size")) {
                        price_txtsize = priceObj.getInt("size");
                    }
                    if (priceObj.has("color")) {
                        price_txtcolor = Color.parseColor(priceObj.getString("color"));
                    }
                    if (priceObj.has("weight")) {
                        price_weight = priceObj.getString("weight");
                    }
                }
                if (styleObj.has("listThirdColumnFont")) {
                    thirdObj = styleObj.getJSONObject("listThirdColumnFont");
                    if (thirdObj.has("size")) {
                        third_txtsize = thirdObj.getInt("size");
                    }
                    if (thirdObj.has("color")) {
                        third_txtcolor = Color.parseColor(thirdObj.getString("color"));
                    }
                    if (thirdObj.has("weight")) {
                        third_weight = thirdObj.getString("weight");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only changes the fields. Call it before setDisplayType, because initText, the only code that
     * applies them, runs during that call.
     */
    public void setStyle(JSONObject styleObj) {
        mGmuStyleObj = styleObj;
        setStyleParam(mGmuStyleObj);
    }

    /**
     * Each call inflates another layout into this widget and rebinds the view fields to the first
     * matches, so it is meant to be called once.
     */
    public void setDisplayType(String displayType) {
        mDisplayType = displayType;
        initViews(this.getContext());
    }

    /**
     * A null config keeps the current flags. org.json's getBoolean also accepts the strings "true"
     * and "false"; any other value throws, which skips showSpecialTags too when showMarketTags
     * fails.
     */
    public void setConfig(JSONObject config) {
        if (null == config) {
            return;
        }
        mGmuConfigObj = config;
        try {
            if (mGmuConfigObj.has("showMarketTags")) {
                showmarkettag = mGmuConfigObj.getBoolean("showMarketTags");
            }
            if (mGmuConfigObj.has("showSpecialTags")) {
                showspecialtag = mGmuConfigObj.getBoolean("showSpecialTags");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has an effect only for future tiles, the only type that binds mFutureName; the name colour
     * is applied only if setColor supplied one.
     */
    public void setFuctureShowName(String name) {
        if (mFutureName != null) {
            mFutureName.setText(name);
            if(mStockNameColor!=Integer.MIN_VALUE){
                mFutureName.setTextColor(mStockNameColor);
            }
        }
    }

    public void setIsChangeCharts(boolean b) {
        this.isChangeCharts = b;
    }

    /**
     * Integer.valueOf throws on a non-numeric or null value, and the empty catch keeps the
     * previous height.
     */
    public void setNonGmuStyleParam(HashMap<String, String> nonGmuStyleMap) {
        try {
            if (null != nonGmuStyleMap) {
                if (nonGmuStyleMap.containsKey("listitemheight")) {
                    listitem_height = Integer.valueOf(nonGmuStyleMap.get("listitemheight"));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     *
     * @param vm 数据源
     * @param sortType
     *            排序参标识，默认显示涨幅，如果排序为涨跌或换手，右侧按该类型显示.值参考
     *            {@link QWQuoteBase.SORT}
     */
    public void setRealtimeViewModel(RealtimeViewModel vm, String sortType) {
        // Expects setDisplayType to have bound mNameTV, which is written without a null check.
        if (null == vm) {
            return;
        }

        Stock stock = vm.getStock();
        if (null == stock) {
            return;
        }
        // Clears the widget's own background, since indexView is this widget.
        if (null!= indexView)indexView.setBackgroundDrawable(null);
        // 名称
        String name = stock.getStockName();
        // A missing name shows "--"; a present name is trimmed of surrounding spaces.
        name = (name != null ? name.trim() : "--");
        mNameTV.setText(name);
        if (Integer.MIN_VALUE != mStockNameColor) {
            mNameTV.setTextColor(mStockNameColor);
        }

        // 代码

        if (mCodeTV != null) {
            mCodeTV.setText(QWQuoteBase.getDisplayCode(stock));
            if (Integer.MIN_VALUE != mStockCodeColor) {
                try {
                    mCodeTV.setTextColor(mStockCodeColor);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        double preclose = vm.getPreClosePrice(); // 昨收盘价
        double newPrice = vm.getNewPrice(); // 最新价格
        // The single colour computed here, rise, fall or stable, is reused for the price of index
        // tiles and for the percent and change views.
        int color = QWColorUtils.getColor(newPrice, preclose);
        // 期货按昨结算价计算颜色
        if (vm.getStock().getProductType().equals(Stock.ProductType.PRODUCT_FURTURE)) {
            color = QWColorUtils.getColor(newPrice, vm.getFuturesPrevSettlement());
        }
        // 最新价
        if (mPriceTV != null) {
            String strPrice = QWFormatUtils.formatPrice(stock, newPrice);
            mPriceTV.setText(strPrice);

            // Only index or custom tiles colour the price; list and block items keep the normal
            // text colour.
            if (indexView != null) {
                // 指数：字体颜色根据涨跌显示
                mPriceTV.setTextColor(color);
            } else {
                mPriceTV.setTextColor(getNormalTextColor());
            }
        }

        // 市场、业务标记
        if (msMarketTv != null && showmarkettag) {
            QWQuoteBase.setMarketFlag(getContext().getResources(), msMarketTv, stock);
        }
        // The special tags are drawn only when both badge views exist, because setBusiFlag fills
        // the pair together.
        if (showspecialtag && msBusi01Tv != null && msBusi02Tv != null) {
            QWQuoteBase.setBusiFlag(getContext().getResources(), msBusi01Tv, msBusi02Tv, stock, false);
        }
        if (mPercentTV != null) {
            String strText;
            String percentText;
            // With no sort type, an unknown one, or one not handled below, the right column shows
            // the change percent. A "+" is added only when the price is strictly above the
            // previous close: 10.5 against 10.0 gets "+", 10.0 against 10.0 gets none. Price
            // change and turnover ratio are shown without an added sign.
            if (!TextUtils.isEmpty(sortType)) {
                // 显示右侧按排序类型显示
                QWQuoteBase.SORT sort = QWQuoteBase.getSortType(sortType);
                if (sort != null) {
                    if (sort == QWQuoteBase.SORT.PRICE_CHANGE_PERCENT) {
                        percentText = vm.getPriceChangePercent();
                        percentText = newPrice > preclose ? "+" + percentText : percentText;

                    } else if (sort == QWQuoteBase.SORT.PRICE_CHANGE) {
                        percentText = vm.getPriceChange();
                    } else if (sort == QWQuoteBase.SORT.CHANGE_HAND_RATIO) {
                        percentText = vm.getChangedHandRatio();
                    } else {
                        percentText = vm.getPriceChangePercent();
                        percentText = newPrice > preclose ? "+" + percentText : percentText;
                    }
                } else {
                    percentText = vm.getPriceChangePercent();
                    percentText = newPrice > preclose ? "+" + percentText : percentText;
                }
            } else {
                percentText = vm.getPriceChangePercent();
                percentText = newPrice > preclose ? "+" + percentText : percentText;
            }

            // 如果是停牌
            if (7 == vm.getTradeStatus() || 21 == vm.getTradeStatus()) {
                strText = "停牌";
                mPercentTV.setText(strText);
                mPercentTV.setTextColor(QWColorUtils.COLOR_WHITE);
            } else {
                strText = percentText;
                mPercentTV.setText(strText);
                if (!isChangeCharts) {
                    mPercentTV.setTextColor(color);
                }
            }
        }
        // 涨跌额
        if (mChangeTV != null) {
            String changeText = vm.getPriceChange();
            // Follows the same strict comparison as the percent, so an unchanged quote shows no
            // sign.
            changeText = newPrice > preclose ? "+" + changeText : changeText;
            mChangeTV.setText(changeText);
            if (!isChangeCharts) {
                mChangeTV.setTextColor(color);
            }

        }
        // 板块独有数据,领涨股
        if (mLeadStockName != null) {
            // Only the first entry of the leading-stock list is shown; an empty or null list
            // leaves the placeholders set in initText.
            ArrayList<Realtime> realtimes = vm.getRiseLeadingStocks();
            if (null != realtimes && !realtimes.isEmpty()) {
                getContext().getResources().getColor(
                        QWResUtil.getColorId(getContext(), "hlqb_qii_quote_label"));
                Realtime realtime = realtimes.get(0);
                String name_display = realtime.getName();
                if (name_display != null) {
                    name_display = name_display.trim();
                }
                String rtn_name_display = name_display;
                // 领涨股名称超过6个字符时截断，超过部分用“...”代替
                if (!TextUtils.isEmpty(name_display) && name_display.length() > 6) {
                    rtn_name_display = name_display.substring(0, 6);
                    rtn_name_display += "...";
                }

                mLeadStockName.setText(rtn_name_display);
                mLeadStockCode.setText(realtime.getCode());
                double up = realtime.getNewPrice();
                // The leading stock's price is formatted with the board's own stock, so it uses
                // the board's price precision.
                String strText = QWFormatUtils.formatPrice(stock, up);
                mLeadStockUpdown.setText(strText);
                String percent = realtime.getPriceChangePrecent();
                mLeadStockPercent.setText(percent);

                // Leading-stock values always use the normal colour, never rise or fall colours.
                int normalColor = getNormalTextColor();
                mLeadStockName.setTextColor(normalColor);
                mLeadStockCode.setTextColor(normalColor);
                mLeadStockUpdown.setTextColor(normalColor);
                mLeadStockPercent.setTextColor(normalColor);

            }
        }

    }
}
