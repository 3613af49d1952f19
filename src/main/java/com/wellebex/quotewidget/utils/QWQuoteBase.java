/*
 * Classifies stocks by their code-type string, maps column keys to sort enums, integer sort ids
 * and Chinese labels, and formats trade sessions, times and flag badges for TextViews. Market
 * metadata lives in three shared static tables. loadMarketType appends XML entries to
 * sMarketTypeArray, and loadMarketInfos replaces sMarketItem and sMarketTypeMap from
 * Java-serialized files, keeping their paths for saveMarketInfos. Lookups such as
 * getAbbreviationMarketType, getPricePrecision, getPriceUnit and getOpenCloseTradeTime fall back
 * to fixed defaults while a table lacks the key, so the loaders must run before results reflect
 * loaded data. Stocks travel as "type-code" strings through serializeStock and parseStock.
 */
package com.wellebex.quotewidget.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.quotewidget.item.Market;
import com.wellebex.quotewidget.item.MarketTypeItem;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.TradeTime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QWQuoteBase {

    /**
     * Column keys kept index-aligned with mQuoteFieldTexts, so the label for mQuoteFieldKeys[i] is
     * mQuoteFieldTexts[i]. getFieldText relies on this, so inserting or removing an entry here
     * needs the same change at the same index there; both arrays hold 28 entries.
     */
    private static String[] mQuoteFieldKeys =
            {
                    "COL_STOCK_CODE",
                    "COL_STOCK_NAME",
                    "COL_NEW_PRICE",
                    "COL_OPEN_PRICE",
                    "COL_PRE_CLOSE_PRICE",
                    "COL_AVERAGE_PRICE",
                    "COL_HIGH_PRICE",
                    "COL_LOW_PRICE",
                    "COL_AMPLITUDE",
                    "COL_ENTRUST_RATIO",
                    "COL_ENTRUST_DIFF",
                    "COL_VOLUME_RATIO",
                    "COL_CHANGE_HAND_RATIO",
                    "COL_PRICE_CHANGE_PERCENT",
                    "COL_BLOCK_PRICE_CHANGE_PERCENT",
                    "COL_PRICE_CHANGE",
                    "COL_TOTAL_MONEY",
                    "COL_TOTAL_VOLUME",
                    "COL_CURRENT",
                    "COL_TOTAL_HAND",
                    "COL_PE_RATIO",
                    "COL_RISE_SPEED",
                    "COL_INSIDE",
                    "COL_OUTSIDE",
                    "COL_BLOCK_RISK_LEADING_PRICE_CHANGE_PERCENT",
                    "COL_MARKET_VALUE",
                    "COL_NETVALUE",
                    "COL_NO"
            };


    /**
     * Labels in the same order as mQuoteFieldKeys; index 2, for example, pairs "COL_NEW_PRICE"
     * with "现价". These are separate from the labels in sortNametoChineseName, which gives "最新价"
     * for the same key, so editing one table leaves the other unchanged.
     */
    private static String[] mQuoteFieldTexts =
            {
                    "代码",
                    "名称",
                    "现价",
                    "开盘价",
                    "昨收",
                    "均价",
                    "最高价",
                    "最低价",
                    "振幅",
                    "委比",
                    "委差",
                    "量比",
                    "换手率",
                    "涨跌幅",
                    "板块涨跌幅",
                    "涨跌",
                    "总成交金额",
                    "总成交量",
                    "现手",
                    "总手",
                    "市盈率",
                    "涨速",
                    "内盘",
                    "外盘",
                    "领涨股涨跌幅",
                    "市值",
                    "净值",
                    "COL_NO"
            };

    /**
     * Set by loadMarketInfos so that saveMarketInfos writes the two maps back to the same files;
     * both stay null until loadMarketInfos runs.
     */
    private static String mMarketItemPath;
    private static String mMarketDataPath;

    /**
     * Market type entries in XML order, filled by loadMarketType and scanned linearly by the
     * abbreviation and H5/DTK conversions, where the first matching entry wins. Nothing in this
     * class clears it.
     */
    private static ArrayList<MarketTypeItem> sMarketTypeArray = new ArrayList<MarketTypeItem>();
    /**
     * Keyed by the uppercased part of a code type before its first dot, as getMarketTypeTimeZone
     * and getMarketTypeSummerTimeFlag look it up. loadMarketInfos replaces the whole map instead
     * of filling it.
     */
    public static HashMap<String, Market> sMarketItem = new HashMap<String, Market>();
    /**
     * Keyed by the full uppercased code type and read for trade times, trade date, price precision
     * and price unit. loadMarketInfos swaps in the map read from disk, or an empty one when
     * reading fails.
     */
    public static HashMap<String, Market.TypeItem> sMarketTypeMap = new HashMap<String, Market.TypeItem>();

    /**
     * Builds a new array on each call, so one caller's changes do not reach another. The order is
     * its own and does not follow mQuoteFieldKeys; for example, BLOCK_PRICE_CHANGE_PERCENT sits
     * near the end, not after PRICE_CHANGE_PERCENT.
     */
    public static int[] getSortKeys()
    {
        int[] keys = { SORT_KEY.STOCK_CODE, SORT_KEY.STOCK_NAME, SORT_KEY.NEW_PRICE, SORT_KEY.OPEN_PRICE, SORT_KEY.PRE_CLOSE_PRICE,
                SORT_KEY.AVERAGE_PRICE, SORT_KEY.HIGH_PRICE, SORT_KEY.LOW_PRICE, SORT_KEY.AMPLITUDE,
                SORT_KEY.ENTRUST_RATIO, SORT_KEY.ENTRUST_DIFF, SORT_KEY.VOLUME_RATIO, SORT_KEY.CHANGE_HAND_RATIO,
                SORT_KEY.PRICE_CHANGE_PERCENT,
                SORT_KEY.PRICE_CHANGE, SORT_KEY.TOTAL_MONEY, SORT_KEY.TOTAL_VOLUME, SORT_KEY.CURRENT, SORT_KEY.TOTAL_HAND,
                SORT_KEY.PE_RATIO, SORT_KEY.RISE_SPEED, SORT_KEY.INSIDE, SORT_KEY.OUTSIDE,
                SORT_KEY.MARKET_VALUE, SORT_KEY.BLOCK_NAME, SORT_KEY.BLOCK_PRICE_CHANGE_PERCENT,
                SORT_KEY.BLOCK_RISK_LEADING_STOCK_NAME, SORT_KEY.BLOCK_RISK_LEADING_STOCK_CODE,
                SORT_KEY.BLOCK_RISK_LEADING_PRICE_CHANGE_PERCENT, SORT_KEY.NO
        };
        return keys;
    }

    /**
     * These are the fields isSupportSort treats as sortable. Any field absent here, such as
     * STOCK_CODE or OPEN_PRICE, makes isSupportSort return false.
     */
    public static SORT[] getSortList() {
        SORT[] fields=new SORT[]{SORT.NEW_PRICE,SORT.PRICE_CHANGE_PERCENT,SORT.PRICE_CHANGE,SORT.TOTAL_VOLUME,
                SORT.CHANGE_HAND_RATIO, SORT.CURRENT, SORT.TOTAL_MONEY,SORT.PRE_CLOSE_PRICE,SORT.FUND_NETVALUE
        };
        return fields;
    }

    /**
     * Matches keys ignoring case through an if-chain. A null key and any unrecognised key both
     * give PRICE_CHANGE_PERCENT, so "COL_UNKNOWN" and "COL_PRICE_CHANGE_PERCENT" cannot be told
     * apart from the result.
     */
    public static SORT getSortType(String key) {
        if (key == null) {
            return SORT.PRICE_CHANGE_PERCENT;
        } else if (key.equalsIgnoreCase("COL_STOCK_CODE")) {
            return SORT.STOCK_CODE;
        } else if (key.equalsIgnoreCase("COL_STOCK_NAME")) {
            return SORT.STOCK_NAME;
        } else if (key.equalsIgnoreCase("COL_NEW_PRICE")) {
            return SORT.NEW_PRICE;
        } else if (key.equalsIgnoreCase("COL_OPEN_PRICE")) {
            return SORT.OPEN_PRICE;
        } else if (key.equalsIgnoreCase("COL_PRE_CLOSE_PRICE")) {
            return SORT.PRE_CLOSE_PRICE;
        } else if (key.equalsIgnoreCase("COL_AVERAGE_PRICE")) {
            return SORT.AVERAGE_PRICE;
        } else if (key.equalsIgnoreCase("COL_HIGH_PRICE")) {
            return SORT.HIGH_PRICE;
        } else if (key.equalsIgnoreCase("COL_LOW_PRICE")) {
            return SORT.LOW_PRICE;
        } else if (key.equalsIgnoreCase("COL_AMPLITUDE")) {
            return SORT.AMPLITUDE;
        } else if (key.equalsIgnoreCase("COL_ENTRUST_RATIO")) {
            return SORT.ENTRUST_RATIO;
        } else if (key.equalsIgnoreCase("COL_ENTRUST_DIFF")) {
            return SORT.ENTRUST_DIFF;
        } else if (key.equalsIgnoreCase("COL_VOLUME_RATIO")) {
            return SORT.VOLUME_RATIO;
        } else if (key.equalsIgnoreCase("COL_CHANGE_HAND_RATIO")) {
            return SORT.CHANGE_HAND_RATIO;
        } else if (key.equalsIgnoreCase("COL_PRICE_CHANGE_PERCENT")) {
            return SORT.PRICE_CHANGE_PERCENT;
        } else if (key.equalsIgnoreCase("COL_PRICE_CHANGE")) {
            return SORT.PRICE_CHANGE;
        } else if (key.equalsIgnoreCase("COL_TOTAL_MONEY")) {
            return SORT.TOTAL_MONEY;
        } else if (key.equalsIgnoreCase("COL_TOTAL_VOLUME")) {
            return SORT.TOTAL_VOLUME;
        } else if (key.equalsIgnoreCase("COL_CURRENT")) {
            return SORT.CURRENT;
        } else if (key.equalsIgnoreCase("COL_TOTAL_HAND")) {
            return SORT.TOTAL_HAND;
        } else if (key.equalsIgnoreCase("COL_PE_RATIO")) {
            return SORT.PE_RATIO;
        } else if (key.equalsIgnoreCase("COL_RISE_SPEED")) {
            return SORT.RISE_SPEED;
        } else if (key.equalsIgnoreCase("COL_INSIDE")) {
            return SORT.INSIDE;
        } else if (key.equalsIgnoreCase("COL_OUTSIDE")) {
            return SORT.OUTSIDE;
        } else if (key.equalsIgnoreCase("COL_MARKET_VALUE")) {
            return SORT.MARKET_VALUE;
        } else if (key.equalsIgnoreCase("COL_NETVALUE")) {
            return SORT.FUND_NETVALUE;
        } else if (key.equalsIgnoreCase("COL_PREMIUMRATE")) {
            return SORT.FUND_PREMIUMRATE;
        } else if (key.equalsIgnoreCase("COL_FUTURESAMOUNT")) {
            return SORT.FUTURES_AMOUNT;
        } else if (key.equalsIgnoreCase("COL_FUTURESAMOUNTDELTA")) {
            return SORT.FUTURES_AMOUNTDELTA;
        }
        return SORT.PRICE_CHANGE_PERCENT;
    }

    /**
     * Covers the same keys as getSortType plus the two rise-leading-stock keys, but returns
     * SORT_KEY integers. A null name gives SORT_KEY.NO (0x1024) while an unrecognised name gives
     * PRICE_CHANGE_PERCENT (0x1014), so here the two cases differ.
     */
    public static int sortNametoSortIntvalue(String sortName) {
        if (sortName == null) {
            return QWQuoteBase.SORT_KEY.NO;
        } else if (sortName.equalsIgnoreCase("COL_STOCK_CODE")) {
            return QWQuoteBase.SORT_KEY.STOCK_CODE;
        } else if (sortName.equalsIgnoreCase("COL_STOCK_NAME")) {
            return QWQuoteBase.SORT_KEY.STOCK_NAME;
        } else if (sortName.equalsIgnoreCase("COL_NEW_PRICE")) {
            return QWQuoteBase.SORT_KEY.NEW_PRICE;
        } else if (sortName.equalsIgnoreCase("COL_OPEN_PRICE")) {
            return QWQuoteBase.SORT_KEY.OPEN_PRICE;
        } else if (sortName.equalsIgnoreCase("COL_PRE_CLOSE_PRICE")) {
            return QWQuoteBase.SORT_KEY.PRE_CLOSE_PRICE;
        } else if (sortName.equalsIgnoreCase("COL_AVERAGE_PRICE")) {
            return QWQuoteBase.SORT_KEY.AVERAGE_PRICE;
        } else if (sortName.equalsIgnoreCase("COL_HIGH_PRICE")) {
            return QWQuoteBase.SORT_KEY.HIGH_PRICE;
        } else if (sortName.equalsIgnoreCase("COL_LOW_PRICE")) {
            return QWQuoteBase.SORT_KEY.LOW_PRICE;
        } else if (sortName.equalsIgnoreCase("COL_AMPLITUDE")) {
            return QWQuoteBase.SORT_KEY.AMPLITUDE;
        } else if (sortName.equalsIgnoreCase("COL_ENTRUST_RATIO")) {
            return QWQuoteBase.SORT_KEY.ENTRUST_RATIO;
        } else if (sortName.equalsIgnoreCase("COL_ENTRUST_DIFF")) {
            return QWQuoteBase.SORT_KEY.ENTRUST_DIFF;
        } else if (sortName.equalsIgnoreCase("COL_VOLUME_RATIO")) {
            return QWQuoteBase.SORT_KEY.VOLUME_RATIO;
        } else if (sortName.equalsIgnoreCase("COL_CHANGE_HAND_RATIO")) {
            return QWQuoteBase.SORT_KEY.CHANGE_HAND_RATIO;
        } else if (sortName.equalsIgnoreCase("COL_PRICE_CHANGE_PERCENT")) {
            return QWQuoteBase.SORT_KEY.PRICE_CHANGE_PERCENT;
        } else if (sortName.equalsIgnoreCase("COL_PRICE_CHANGE")) {
            return QWQuoteBase.SORT_KEY.PRICE_CHANGE;
        } else if (sortName.equalsIgnoreCase("COL_TOTAL_MONEY")) {
            return QWQuoteBase.SORT_KEY.TOTAL_MONEY;
        } else if (sortName.equalsIgnoreCase("COL_TOTAL_VOLUME")) {
            return QWQuoteBase.SORT_KEY.TOTAL_VOLUME;
        } else if (sortName.equalsIgnoreCase("COL_CURRENT")) {
            return QWQuoteBase.SORT_KEY.CURRENT;
        } else if (sortName.equalsIgnoreCase("COL_TOTAL_HAND")) {
            return QWQuoteBase.SORT_KEY.TOTAL_HAND;
        } else if (sortName.equalsIgnoreCase("COL_PE_RATIO")) {
            return QWQuoteBase.SORT_KEY.PE_RATIO;
        } else if (sortName.equalsIgnoreCase("COL_RISE_SPEED")) {
            return QWQuoteBase.SORT_KEY.RISE_SPEED;
        } else if (sortName.equalsIgnoreCase("COL_INSIDE")) {
            return QWQuoteBase.SORT_KEY.INSIDE;
        } else if (sortName.equalsIgnoreCase("COL_OUTSIDE")) {
            return QWQuoteBase.SORT_KEY.OUTSIDE;
        } else if (sortName.equalsIgnoreCase("COL_MARKET_VALUE")) {
            return QWQuoteBase.SORT_KEY.MARKET_VALUE;
        } else if (sortName.equalsIgnoreCase("COL_NETVALUE")) {
            return QWQuoteBase.SORT_KEY.FUND_NETVALUE;
        } else if (sortName.equalsIgnoreCase("COL_PREMIUMRATE")) {
            return QWQuoteBase.SORT_KEY.FUND_PREMIUMRATE;
        } else if (sortName.equalsIgnoreCase("COL_FUTURESAMOUNT")) {
            return QWQuoteBase.SORT_KEY.FUTURES_AMOUNT;
        } else if (sortName.equalsIgnoreCase("COL_FUTURESAMOUNTDELTA")) {
            return QWQuoteBase.SORT_KEY.FUTURES_AMOUNTDELTA;
        } else if (sortName.equalsIgnoreCase("COL_RISELEADSTOCK")) {
            return QWQuoteBase.SORT_KEY.BLOCK_RISK_LEADING_STOCK_NAME;
        } else if (sortName.equalsIgnoreCase("COL_RISELEADSTOCK_PRICE_CHANGE_PERCENT")) {
            return QWQuoteBase.SORT_KEY.BLOCK_RISK_LEADING_PRICE_CHANGE_PERCENT;
        }
        return QWQuoteBase.SORT_KEY.PRICE_CHANGE_PERCENT;
    }

    /**
     * Returns a Chinese label per key, ignoring case; null and unknown keys both get "未知字段". The
     * rise-leading percent key returns "涨跌幅", the same label as "COL_PRICE_CHANGE_PERCENT", so the
     * two columns cannot be told apart by label.
     */
    public static String sortNametoChineseName(String sortName) {
        if (sortName == null) {
            return "未知字段";
        } else if (sortName.equalsIgnoreCase("COL_STOCK_CODE")) {
            return "代码";
        } else if (sortName.equalsIgnoreCase("COL_STOCK_NAME")) {
            return "名称";
        } else if (sortName.equalsIgnoreCase("COL_NEW_PRICE")) {
            return "最新价";
        } else if (sortName.equalsIgnoreCase("COL_OPEN_PRICE")) {
            return "开盘价";
        } else if (sortName.equalsIgnoreCase("COL_PRE_CLOSE_PRICE")) {
            return "昨收价";
        } else if (sortName.equalsIgnoreCase("COL_AVERAGE_PRICE")) {
            return "均价";
        } else if (sortName.equalsIgnoreCase("COL_HIGH_PRICE")) {
            return "最高价";
        } else if (sortName.equalsIgnoreCase("COL_LOW_PRICE")) {
            return "最低价";
        } else if (sortName.equalsIgnoreCase("COL_AMPLITUDE")) {
            return "振幅";
        } else if (sortName.equalsIgnoreCase("COL_ENTRUST_RATIO")) {
            return "委比";
        } else if (sortName.equalsIgnoreCase("COL_ENTRUST_DIFF")) {
            return "委差";
        } else if (sortName.equalsIgnoreCase("COL_VOLUME_RATIO")) {
            return "量比";
        } else if (sortName.equalsIgnoreCase("COL_CHANGE_HAND_RATIO")) {
            return "换手率";
        } else if (sortName.equalsIgnoreCase("COL_PRICE_CHANGE_PERCENT")) {
            return "涨跌幅";
        } else if (sortName.equalsIgnoreCase("COL_PRICE_CHANGE")) {
            return "涨跌额";
        } else if (sortName.equalsIgnoreCase("COL_TOTAL_MONEY")) {
            return "成交额";
        } else if (sortName.equalsIgnoreCase("COL_TOTAL_VOLUME")) {
            return "成交量";
        } else if (sortName.equalsIgnoreCase("COL_CURRENT")) {
            return "现手";
        } else if (sortName.equalsIgnoreCase("COL_TOTAL_HAND")) {
            return "总手";
        } else if (sortName.equalsIgnoreCase("COL_PE_RATIO")) {
            return "市盈率";
        } else if (sortName.equalsIgnoreCase("COL_RISE_SPEED")) {
            return "涨速";
        } else if (sortName.equalsIgnoreCase("COL_INSIDE")) {
            return "内盘";
        } else if (sortName.equalsIgnoreCase("COL_OUTSIDE")) {
            return "外盘";
        } else if (sortName.equalsIgnoreCase("COL_MARKET_VALUE")) {
            return "市值";
        } else if (sortName.equalsIgnoreCase("COL_NETVALUE")) {
            return "净值";
        } else if (sortName.equalsIgnoreCase("COL_PREMIUMRATE")) {
            return "溢价率";
        } else if (sortName.equalsIgnoreCase("COL_FUTURESAMOUNT")) {
            return "持仓量";
        } else if (sortName.equalsIgnoreCase("COL_FUTURESAMOUNTDELTA")) {
            return "日增仓";
        } else if (sortName.equalsIgnoreCase("COL_RISELEADSTOCK")) {
            return "领涨股";
        } else if (sortName.equalsIgnoreCase("col_riseLeadStock_Price_change_percent")) {
            return "涨跌幅";
        }
        return "未知字段";
    }

    /**
     * Searches mQuoteFieldKeys in order with case-sensitive equals. A key not in the array returns
     * 0, not -1, so "col_new_price" and "COL_PREMIUMRATE" both resolve to index 0. A null key
     * throws on the first equals call.
     */
    public static int getFieldKeyIndex(String key){
        int keyLenth = mQuoteFieldKeys.length;
        int fieldIndex = 0;
        for (int i = 0; i < keyLenth; i++)
        {
            if (key.equals(mQuoteFieldKeys[i]))
            {
                fieldIndex = i;
                break;
            }
        }
        return fieldIndex;
    }

    /**
     * Null is checked first because getFieldKeyIndex would throw on it. An unknown key falls to
     * index 0 and so returns "代码", the label of "COL_STOCK_CODE", not the "未知字段" used for null.
     */
    public static String getFieldText(String key)
    {
        if(key == null)
        {
            return "未知字段";
        }
        String result = "";
        int fieldIndex = getFieldKeyIndex(key);
        result = mQuoteFieldTexts[fieldIndex];
        return result;
    }

    /**
     * Parses "name=marketType=code" text: the code follows the last '=' and the name precedes the
     * first '='. For "Foo=XSHG=600000" that gives name "Foo", market type "XSHG" and code
     * "600000". Text without '=' returns null, and a null argument throws.
     */
    public static Stock parserStockHasName(String stockCode) {
        int index = stockCode.lastIndexOf("=");
        if (index == -1) {
            return null;
        }
        String code = stockCode.substring((index + 1), stockCode.length());
        int storkNameIndex = stockCode.indexOf("=");
        String name = stockCode.substring(0, storkNameIndex);
        // With a single '=', the first and last positions coincide, so "Foo=600000" yields an
        // empty market type, not null. With three or more '=' signs, everything between the first
        // and last, inner '=' signs included, becomes the market type.
        String marketType = storkNameIndex < index ? stockCode.substring((storkNameIndex + 1), index) : "";
        Stock stock = new Stock(code, marketType);
        stock.setStockName(name);
        return stock;
    }

    /**
     * Reverses serializeStock by splitting at the last '-', so types that contain hyphens survive:
     * "XHKG-M.DB-123" gives type "XHKG-M.DB" and code "123". Null, empty and "null-" inputs return
     * null.
     */
    public static Stock parseStock(String stockCode) {
        Stock stock = null;
        if (stockCode == null || stockCode.length() == 0 || "null-".equals(stockCode)) {
            return null;
        }
        try {
            String[] strings = stockCode.split("-");
            int index = stockCode.lastIndexOf("-");
            // Both checks matter. index > 0 rejects "-123", which has no type. The split length
            // rejects "abc-", because split drops trailing empty strings and leaves one part.
            // Either case returns null.
            if (index > 0 && strings != null && strings.length >= 2) {
                String codeType = stockCode.substring(0, index);
                String code = stockCode.substring(index + 1, stockCode.length());
                stock = new Stock(code, codeType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stock;
    }

    /**
     * Goes through createStock, which copies code type, code and name, and then joins
     * getMarketType() and getStockCode() with '-'. A null realtime returns null.
     */
    public static String serializeStock(Realtime realtime) {
        if (realtime == null) {
            return null;
        }
        Stock stock = createStock(realtime);
        return stock.getMarketType() + "-" + stock.getStockCode();
    }

    public static String serializeStock(Stock stock) {
        if (stock == null) {
            return null;
        }
        return stock.getMarketType() + "-" + stock.getStockCode();
    }

    /**
     * Reverses getAbbreviationMarketType. It finds the first entry whose tag equals abr ignoring
     * case and returns that entry's name up to the first dot, uppercased. An entry named "xshg.a"
     * with tag "SS" turns "ss" into "XSHG". Empty input or no match gives "".
     */
    public static String convertAbbreviationMarketType(String abr) {
        if (!TextUtils.isEmpty(abr)) {
            int length = sMarketTypeArray.size();
            for (int index = 0; index < length; index++) {
                MarketTypeItem item = sMarketTypeArray.get(index);

                String tag = item.getTag();
                if (abr.equalsIgnoreCase(tag)) {
                    String desc = item.getName();
                    String[] descArr = desc.split("\\.");
                    return descArr[0].toUpperCase(Locale.getDefault());
                }
            }
        }
        return "";
    }

    /**
     * Appends ".tag" when the code type resolves to a tag: code "600000" with a type whose entry
     * has tag "SS" becomes "600000.SS". Otherwise the bare code is returned, and a null stock
     * gives "".
     */
    public static String getDisplayCode(Stock stock) {
        if (stock == null) {
            return "";
        }
        String displayCode = stock.getStockCode();
        String abMarketType = QWQuoteBase.getAbbreviationMarketType(stock.getCodeType());
        if (abMarketType != null && !abMarketType.isEmpty()) {
            displayCode += "." + abMarketType;
        }
        return displayCode;
    }

    /**
     * 根据传入参数获取市场类型
     */
    public static String getAbbreviationMarketType(String market) {
        if (sMarketTypeArray == null) {
            return "";
        }
        if (market == null || market.isEmpty()) {
            return "";
        }
        // Only the segment before the first dot is compared, uppercased, so "xshg.esa" becomes
        // "XSHG". An entry matches if its name starts with that segment or its tag equals it, so
        // "XS.A" matches the first name beginning "XS". Entries with an empty name are skipped
        // even when their tag would match.
        String strSplitMarket[] = market.split("\\.");
        String codeType = strSplitMarket[0].toUpperCase(Locale.getDefault());

        int length = sMarketTypeArray.size();
        for (int index = 0; index < length; index++) {
            MarketTypeItem item = sMarketTypeArray.get(index);
            String marketName = item.getName();
            String marketTag = item.getTag();

            if (!TextUtils.isEmpty(marketName)) {
                if (marketName.startsWith(codeType) || marketTag.equals(codeType)) {
                    return item.getTag();
                }
            }
        }
        return "";
    }

    /**
     * Collects badge labels in a fixed order. "债" is added for three exact bond types and "基" for
     * six exact fund types, both compared ignoring case. "通" is added when any connect bit is set
     * and "融" when either credit bit is set. A null stock returns null, not an empty list.
     */
    public static ArrayList<String> getBizFlags(Stock stock) {
        if (stock == null) {
            return null;
        }
        ArrayList<String> flagArray = new ArrayList<String>();

        String code = stock.getCodeType();
        int sm = (int) stock.getSpecialMarker();
        if (!TextUtils.isEmpty(code)
                && ("XSHG.D".equalsIgnoreCase(code) || "XSHE.D"
                .equalsIgnoreCase(code) || "XHKG-M.DB"
                .equalsIgnoreCase(code))) {
            flagArray.add("债");
        }
        if (!TextUtils.isEmpty(code)
                && ("XSHG.EU".equalsIgnoreCase(code)
                || "XSHE.EU".equalsIgnoreCase(code)
                || "XSHG.EM.ETF".equalsIgnoreCase(code)
                || "XSHE.EM.LOF".equalsIgnoreCase(code)
                || "XSHE.EM.ETF".equalsIgnoreCase(code)
                || "XSHG.EM.LOF".equalsIgnoreCase(code))) {
            flagArray.add("基");
        }
        // Each term masks one bit. A marker of 0x14 has SM_SH2HK (0x10) and SM_CRD_BUY (0x04) set,
        // so it gets both "通" and "融".
        if ((sm & QWQuoteBase.SpecialMark.SM_SH2HK) != 0
                || (sm & QWQuoteBase.SpecialMark.SM_HK2SH) != 0
                || (sm & QWQuoteBase.SpecialMark.SM_SH2HK_ONLY_SELL) != 0
                || (sm & QWQuoteBase.SpecialMark.SM_HK2SH_ONLY_SELL) != 0) {
            flagArray.add("通");
        }
        if ((sm & QWQuoteBase.SpecialMark.SM_CRD_BUY) != 0
                || (sm & QWQuoteBase.SpecialMark.SM_CRD_SELL) != 0) {
            flagArray.add("融");
        }
        return flagArray;
    }

    /**
     * Returns true when the code type is all digits; the pattern "[0-9]*" also accepts an empty
     * code type. A null code type gives false, but a null stock throws.
     */
    static boolean isDtkStock(Stock stock) {
        String code = stock.getCodeType();
        Pattern p = Pattern.compile("[0-9]*");
        return code != null && p.matcher(code).matches();
    }

    /**
     * Tests run in order and the first hit wins: numeric or "XSHG."/"XSHE." types, then US, HK,
     * NEEQ and futures. A null stock or an unmatched type also gives CN_STOCK. A non-null stock
     * with a null code type throws at the first startsWith.
     */
    public static StockCategory getStockCategory(Stock stock) {
        if (stock == null) {
            return StockCategory.CN_STOCK;
        }
        String code = stock.getCodeType();
        if (isDtkStock(stock) || code.startsWith("XSHG.") || code.startsWith("XSHE.")) {
            return StockCategory.CN_STOCK;
        } else if (code.startsWith("XNAS.") || code.startsWith("XNYS.") || code.startsWith("XASE.")) {
            return StockCategory.US_STOCK;
        } else if (code.startsWith("XHKG") || code.startsWith("XBHK")) {
            return StockCategory.HK_STOCK;
        } else if (code.startsWith("NEEQ")) {
            return StockCategory.NEEQ_STOCK;
        } else if (code.contains("CCFX") || code.contains("XSGE") || code.startsWith("XDCE") || code.contains("XZCE") || code.contains("XFCC")) {
            // "XDCE" must be a prefix, while the other four exchange codes may appear anywhere. So
            // "A.XSGE" is a future but "A.XDCE" falls through to CN_STOCK.
            return StockCategory.FUTURE_STOCK;
        }
        return StockCategory.CN_STOCK;
    }

    /**
     * Maps "bold" or "italic", ignoring case, to the matching default typeface. The combined test
     * is case-sensitive and runs only after both exact tests fail, so "bold italic" gives
     * BOLD_ITALIC but "Bold Italic" gives NORMAL. A null style throws.
     */
    public static Typeface getTypefaceByString(String style) {
        Typeface.defaultFromStyle(Typeface.NORMAL);
        if (style.equalsIgnoreCase("bold")) {
            return Typeface.defaultFromStyle(Typeface.BOLD);
        } else if (style.equalsIgnoreCase("italic")) {
            return Typeface.defaultFromStyle(Typeface.ITALIC);
        } else if (style.contains("bold") && style.contains("italic")) {
            return Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
        }
        return Typeface.defaultFromStyle(Typeface.NORMAL);
    }

    /**
     * Broader than CN_STOCK, because "SS" and "SZ" prefixes also count. A non-null stock whose
     * code type is null throws after isDtkStock returns false.
     */
    public static boolean isHS(Stock stock) {
        if (stock != null) {
            String code = stock.getCodeType();
            return isDtkStock(stock) || code.startsWith("XSHG.") || code.startsWith("XSHE.") || code.startsWith("SS") || code.startsWith("SZ");
        }
        return false;
    }

    /**
     * "XHKG." and "HK" count only as prefixes, while "XHKG-I.", "XHKG-M" and "XHKG-G" count
     * anywhere. This differs from isHKStock: "XBHK.1" is an HK stock there but false here.
     */
    public static boolean isHk(Stock stock) {
        if (stock != null) {
            String code = stock.getCodeType();
            return (stock != null && code != null && (code.startsWith("XHKG.") || code.contains("XHKG-I.")
                    || code.contains("XHKG-M") || code.contains("XHKG-G") || code.startsWith("HK")));
        }
        return false;
    }

    /**
     * Accepts "NEEQ" anywhere in the code type, while getStockCategory needs it as a prefix.
     */
    public static boolean isNeeqBlock(Stock stock) {
        return (stock != null && stock.getCodeType() != null && stock.getCodeType().contains("NEEQ"));
    }

    public static boolean isHKStock(Stock stock) {
        return StockCategory.HK_STOCK == getStockCategory(stock);
    }

    public static boolean isUsStock(Stock stock) {
        return getStockCategory(stock) == StockCategory.US_STOCK;
    }

    /**
     * Looks for ".MRI" anywhere after uppercasing, so "xhkg-i.mri" counts as an index. A null
     * stock throws inside the try; the exception is caught and printed, and the method returns
     * false.
     */
    public static boolean isIndex(Stock stock) {
        try {
            String code = stock.getCodeType();
            if (code != null) {
                code = code.toUpperCase(Locale.getDefault());
                if (code.contains(".MRI")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only the exact type "XBHS.ZS", in any case, qualifies. The code type is uppercased before
     * any null test, so a stock with a null code type throws.
     */
    public static boolean isBlockIndex(Stock stock) {
        if (stock != null) {
            String code = stock.getCodeType().toUpperCase(Locale.getDefault());
            return !TextUtils.isEmpty(code) && ("XBHS.ZS".equals(code));
        }
        return false;
    }

    /**
     * Needs "XHKG-I.MRI" exactly as written, case-sensitive, whereas isIndex ignores case.
     */
    public static boolean isHkIndex(Stock stock) {
        String code = stock == null ? null : stock.getCodeType();
        return (stock != null && code != null && code.contains("XHKG-I.MRI"));
    }

    /**
     * Matches "FF." anywhere in the code type, case-sensitive; isCommdityFuture below does the
     * same with "FC.".
     */
    public static boolean isFinanceFuture(Stock stock) {
        if (stock != null) {
            String code = stock.getCodeType();
            return (stock != null && code != null && code.contains("FF."));// 金融期货
        }
        return false;
    }

    public static boolean isCommdityFuture(Stock stock) {
        if (stock != null) {
            String code = stock.getCodeType();
            return (stock != null && code != null && code.contains("FC."));// 商品期货
        }
        return false;
    }

    /**
     * Covers both substrings plus the "XSGE", "XDCE", "XZCE" and "XFCC" prefixes. It is not the
     * same as FUTURE_STOCK: "CCFX.X" is a future category in getStockCategory but false here,
     * since it contains neither "FF." nor "FC.".
     */
    public static boolean isFuture(Stock stock) {
        if (stock != null) {
            String code = stock.getCodeType();
            return (stock != null && code != null && (code.startsWith("CCFX.FF.") || code.contains("FF.") || code.contains("FC.") || code.startsWith("XSGE") || code.startsWith("XDCE") || code.startsWith("XZCE") || code.startsWith("XFCC")));// 期货
        }
        return false;
    }

    public static boolean isHkBlock(Stock stock) {
        String code = stock == null ? null : stock.getCodeType();
        return (stock != null && code != null && code.startsWith("XBHK."));
    }

    /**
     * "BK" counts anywhere, so any code type containing those two letters is a block even without
     * an "XB" prefix. setBusiFlag uses this to add "板".
     */
    public static boolean isBlock(Stock stock) {
        String code = stock == null ? null : stock.getCodeType();
        return (stock != null && code != null && (code.startsWith("XBHS") || code.startsWith("XBUS")
                || code.startsWith("XBHK") || code.contains("BK")));
    }

    /**
     * Uses the same three exact types as the "债" badge, compared after a default-locale
     * toUpperCase().
     */
    public static boolean isBond(Stock stock) {
        String code = stock == null ? null : stock.getCodeType();
        return (stock != null && code != null && (code.toUpperCase().equals("XSHG.D")
                || code.toUpperCase().equals("XSHE.D") || code.toUpperCase().equals("XHKG-M.DB")));
    }

    /**
     * This test and isSZStock match the exchange code anywhere in the type; for a non-null stock,
     * a null code type throws.
     */
    public static boolean isSSStock(Stock stock) {
        return (stock != null && stock.getCodeType().contains("XSHG"));
    }

    public static boolean isSZStock(Stock stock) {
        return (stock != null && stock.getCodeType().contains("XSHE"));
    }

    /**
     * 判断字段是否支持排序
     */
    public static boolean isSupportSort(String key) {
        // Null and unknown keys map to PRICE_CHANGE_PERCENT, and that value is in getSortList. So
        // isSupportSort(null) and isSupportSort("COL_UNKNOWN") both return true, while
        // "COL_OPEN_PRICE" returns false.
        SORT sortField = getSortType(key);
        SORT[] allSort = getSortList();
        boolean result = false;
        for (SORT sort : allSort) {
            if (sortField == sort) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Matches four prefixes after uppercasing, which is broader than the exact lists in
     * getBizFlags and getOtherStockTypeResult. "XSHG.EM.ABC", for example, is a fund only here.
     */
    public static boolean isFund(Stock stock) {
        String code = stock == null ? null : stock.getCodeType();
        return (stock != null && code != null && (code.toUpperCase().startsWith("XSHG.EU") || code.toUpperCase().startsWith("XSHE.EU") || code.toUpperCase().startsWith("XSHG.EM") || code.toUpperCase().startsWith("XSHE.EM")));
    }

    /**
     * Returns a raw map with a Boolean under "type" and an Integer under "flag", so callers must
     * cast. A null stock, a null code type, or a type that no branch matches gives false and 0.
     */
    public static HashMap getOtherStockTypeResult(Stock stock) {
        boolean isOtherFundType = false;
        int flag = 0;
        HashMap<String, Object> result = new HashMap<String, Object>();

        String stockCode = stock == null ? null : stock.getCodeType();
        if (stock == null || stockCode == null) {
            result.put("type", isOtherFundType);
            result.put("flag", flag);
            return result;
        }
        // Branch order settles overlaps: fund, bond, futures, US, then the "XHKG" prefix. So
        // "XHKG-M.DB" gets 12 from the bond branch, not 10. The fund and bond tests uppercase
        // first; the later tests are case-sensitive.
        if (stockCode.toUpperCase().equals("XSHG.EU") || stockCode.toUpperCase().equals("XSHE.EU")
                || stockCode.toUpperCase().equals("XSHG.EM.ETF") || stockCode.toUpperCase().equals("XSHE.EM.ETF")
                || stockCode.toUpperCase().equals("XSHG.EM.LOF") || stockCode.toUpperCase().equals("XSHE.EM.LOF")
                || stockCode.toUpperCase().equals("XSHE.EM.SF")) { // 基金
            flag = 13;
            isOtherFundType = true;
        } else if (stockCode.toUpperCase().equals("XSHG.D") || stockCode.toUpperCase().equals("XSHE.D")
                || stockCode.toUpperCase().equals("XHKG-M.DB")) { // 债券
            flag = 12;
            isOtherFundType = true;
        } else if (stockCode.startsWith("CCFX.FF.") || stockCode.contains("FF.") || stockCode.contains("FC.")) { // 期货
            flag = 11;
            isOtherFundType = true;
        } else if (stockCode.startsWith("XNAS.") || stockCode.startsWith("XNYS.") || stockCode.startsWith("XASE.")) {
            flag = 8;
            isOtherFundType = true;
        } else if (stockCode.startsWith("XHKG")) {
            flag = 10;
            isOtherFundType = true;
        }
        result.put("type", isOtherFundType);
        result.put("flag", flag);
        return result;
    }

    /**
     * Turns hhmm into minutes after midnight: 930 gives 9 * 60 + 30 = 570, and 1500 gives 900.
     * Input is not validated, so 975 is read as 9:75 and gives 615.
     */
    private static int toMinutes(int hhmm) {
        return hhmm / 100 * 60 + hhmm % 100;
    }

    /**
     * Sessions 930–1130 and 1300–1500 are built fresh on each call; calculateOpenCloseTotalMinute
     * gives (690 - 570) + (900 - 780) = 240 for them.
     */
    private static List<TradeTime> getDefaultOpenCloseTime() {
        List<TradeTime> list = new ArrayList<TradeTime>();
        list.add(new TradeTime(930, 1130));
        list.add(new TradeTime(1300, 1500));
        return list;
    }

    /**
     * 获取是否打开资金流向等视图的Flag
     * showStockFundFlow : true/false
     * item 资金流向标志 StockFundFlow
     */
    public static boolean isOpenStockFundFlow(JSONObject json, String item) {
        boolean stockFundFlowFlag = false;
        // "StockInfo" reads "showStockInfoView", while "StockFundFlow" or any other item reads
        // "showStockFundFlow". A null object, a missing key, or a value getBoolean rejects leaves
        // the result false.
        String temp = "showStockFundFlow";
        if ("StockFundFlow".equals(item)) {
            temp = "showStockFundFlow";
        } else if ("StockInfo".equals(item)) {
            temp = "showStockInfoView";
        }
        if (json != null && json.has(temp)) {
            try {
                stockFundFlowFlag = json.getBoolean(temp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return stockFundFlowFlag;
    }

    /**
     * Looks up the code type, uppercased with the default locale, in sMarketTypeMap. A null stock,
     * a null or empty code type, or a missing key falls back to getDefaultOpenCloseTime.
     */
    public static List<TradeTime> getOpenCloseTradeTime(Stock stock) {
        List<TradeTime> list = null;
        if (sMarketTypeMap == null) {
            list = getDefaultOpenCloseTime();
        } else {
            if (stock != null && stock.getCodeType() != null) {
                String key = stock.getCodeType().toUpperCase(Locale.getDefault());
                if (!TextUtils.isEmpty(key)) {
                    if (sMarketTypeMap.containsKey(key)) {
                        return sMarketTypeMap.get(key).getTradeTimes();
                    } else {
                        return getDefaultOpenCloseTime();
                    }
                }
            }
            return getDefaultOpenCloseTime();
        }
        return list;
    }

    /**
     * Sums close minus open, in minutes, over the sessions, skipping null entries and any with -1
     * as open or close time; 930–1130 plus 1300–1500 gives 240. A null array returns 241 and an
     * empty one returns 0.
     */
    public static int calculateOpenCloseTotalMinute(TradeTime[] times) {
        int total = 0;
        if (times == null) {
            total = 241;
        } else {
            for (int i = 0; i < times.length; i++) {
                TradeTime time = times[i];
                if (time != null && time.getOpenTime() != -1 && time.getCloseTime() != -1) {
                    total += toMinutes(time.getCloseTime()) - toMinutes(time.getOpenTime());
                }
            }
        }
        return total;
    }

    /**
     * Copies the list into an array in iteration order and delegates, so both overloads apply the
     * same skipping rules.
     */
    public static int calculateOpenCloseTotalMinute(List<TradeTime> times) {
        if (times == null) {
            return 241;
        } else {
            TradeTime[] array = new TradeTime[times.size()];
            Iterator<TradeTime> itor = times.iterator();
            int i = 0;
            while (itor.hasNext()) {
                array[i] = itor.next();
                i = i + 1;
            }
            return calculateOpenCloseTotalMinute(array);
        }

    }

    public static long getMarketTypeTradeDate(Stock stock) {
        return stock == null ? 0 : getMarketTypeTradeDate(stock.getCodeType());
    }

    /**
     * Returns 0 for a null, empty or unknown code type, and the Stock overload returns 0 for a
     * null stock.
     */
    public static long getMarketTypeTradeDate(String code) {
        long tradeDate = 0;
        if (code != null && code.length() != 0) {
            String key = code.toUpperCase(Locale.getDefault());
            if (sMarketTypeMap.containsKey(key)) {
                tradeDate = sMarketTypeMap.get(key).getTradeDate();
            }
        }
        return tradeDate;
    }

    /**
     * Looks up the uppercased segment before the first dot, so "xnas.a" reads key "XNAS". Null or
     * empty input, an unknown market, and a null or empty stored zone all give "EST".
     */
    public static String getMarketTypeTimeZone(String code) {
        String timeZone = "EST";
        if (code != null && code.length() != 0) {
            String arr[] = code.toUpperCase(Locale.getDefault()).split("\\.");
            String key = arr[0];
            if (sMarketItem.containsKey(key)) {
                timeZone = sMarketItem.get(key).getTimeZoneCode();
            }
            if (TextUtils.isEmpty(timeZone)) {
                timeZone = "EST";
            }
        }
        return timeZone;
    }

    /**
     * Uses the same market key as getMarketTypeTimeZone; it returns 1 unless the market is found,
     * and then returns the stored flag unchanged.
     */
    public static int getMarketTypeSummerTimeFlag(String code) {
        int summerTimeFlag = 1;
        if (code != null && code.length() != 0) {
            String arr[] = code.toUpperCase(Locale.getDefault()).split("\\.");
            String key = arr[0];
            if (sMarketItem.containsKey(key)) {
                summerTimeFlag = sMarketItem.get(key).getSummerTimeFlag();
            }
        }
        return summerTimeFlag;
    }

    /**
     * 价格精度
     */
    public static int getPricePrecision(String codeType) {
        // Null, empty and unknown code types default to 2.
        if (!TextUtils.isEmpty(codeType)) {
            String code = codeType.toUpperCase(Locale.getDefault());
            if (sMarketTypeMap.containsKey(code)) {
                return sMarketTypeMap.get(code).getPricePrecision();
            }
        }
        return 2;
    }

    public static int getPriceUnit(Stock stock) {
        return stock == null ? 1 : getPriceUnit(stock.getCodeType());
    }
    /**
     * The defaults differ by case: getPriceUnit("") gives 1, while getPriceUnit("ABC") gives 1000
     * until that type is loaded. A null stock gives 1.
     */
    public static int getPriceUnit(String code) {
        int priceUtil = 1;
        if (TextUtils.isEmpty(code)) {

        } else {
            String key = code.toUpperCase(Locale.getDefault());
            if (sMarketTypeMap.containsKey(key)) {
                priceUtil = sMarketTypeMap.get(key).getPriceUnit();
            } else {
                priceUtil = 1000;
            }
        }
        return priceUtil;
    }

    /**
     * Appends entries parsed from the XML file to sMarketTypeArray. A missing file prints the
     * exception and leaves the array unchanged; once the stream is open, the finally block closes
     * it.
     */
    public static void loadMarketType(String xmlPath) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(xmlPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (inputStream != null) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(inputStream);
                Element root = doc.getDocumentElement();
                // Matches "typeTtem" elements at any depth below the root, in document order;
                // elements spelled any other way are ignored.
                NodeList nodes = root.getElementsByTagName("typeTtem");
                int length = nodes.getLength();
                for (int i = 0; i < length; i++) {
                    Node node = nodes.item(i);
                    MarketTypeItem item = new MarketTypeItem();

                    // All four attributes are required. getNamedItem returns null for an absent
                    // one, the getNodeValue call then throws, and the catch ends the whole loop.
                    // Entries before the bad element stay added, and later ones are lost.
                    String name = node.getAttributes().getNamedItem("name").getNodeValue();
                    String h5Value = node.getAttributes().getNamedItem("h5Value").getNodeValue();
                    String desc = node.getAttributes().getNamedItem("desc").getNodeValue();
                    String tag = node.getAttributes().getNamedItem("tag").getNodeValue();

                    // The name is the quote server's (DTK) market type, e.g. XSHG for SS.
                    item.setName(name);
                    item.setDtkValue(name);
                    item.setH5Value(h5Value);
                    item.setDesc(desc);
                    item.setTag(tag);

                    // Entries are appended, never replaced, so loading the same file twice doubles
                    // the list; lookups still hit the copy from the earlier load first.
                    sMarketTypeArray.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                GmuUtils.closeQuietly(inputStream);
            }
        }
    }

    /**
     * Saves both paths for saveMarketInfos, then deserializes each map on its own. A missing file
     * leaves that map as it was, and any read or cast failure replaces it with an empty map.
     */
    public static void loadMarketInfos(String item, String type) {
        mMarketItemPath = item;
        mMarketDataPath = type;

        FileInputStream fis = null;
        try {
            File file = new File(item);
            if (file.exists()) {
                fis = new FileInputStream(item);
                ObjectInputStream ois = new ObjectInputStream(fis);
                sMarketItem = (HashMap<String, Market>) ois.readObject();
            }
        } catch (Exception e) {
            sMarketItem = new HashMap<String, Market>();
            e.printStackTrace();
        } finally {
            GmuUtils.closeQuietly(fis);
        }

        FileInputStream fis1 = null;
        try {
            File file1 = new File(type);
            if (file1.exists()) {
                fis1 = new FileInputStream(type);
                ObjectInputStream ois = new ObjectInputStream(fis1);
                sMarketTypeMap = (HashMap<String, Market.TypeItem>) ois.readObject();
            }
        } catch (Exception e) {
            sMarketTypeMap = new HashMap<String, Market.TypeItem>();
            e.printStackTrace();
        } finally {
            GmuUtils.closeQuietly(fis1);
        }

    }

    /**
     * Serializes each map to the path stored by loadMarketInfos and skips empty maps, so an empty
     * map is never written. Without an earlier load the paths are null, and the stream constructor
     * throws. A failure on the first map also skips the second, since both share one try.
     */
    public static void saveMarketInfos(Context context) {
        try {
            if (sMarketItem != null && !sMarketItem.isEmpty()) {
                ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(mMarketItemPath));
                oos.writeObject(sMarketItem);
                oos.close();
            }
            if (!sMarketTypeMap.isEmpty()) {
                ObjectOutputStream oos1 = new ObjectOutputStream(new FileOutputStream(mMarketDataPath));
                oos1.writeObject(sMarketTypeMap);
                oos1.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static ArrayList<MarketTypeItem> getMarketTypeArray() {
        return sMarketTypeArray;
    }

    /**
     * A null realtime throws here, so callers must check for null first, as serializeStock does.
     */
    public static Stock createStock(Realtime realtime) {
        Stock stock = new Stock();
        stock.setCodeType(realtime.getCodeType());
        stock.setStockCode(realtime.getCode());
        stock.setStockName(realtime.getName());
        return stock;
    }

    /**
     * Builds the same "债", "通" and "融" badges as getBizFlags, plus "板" for blocks. It shows at
     * most the first two in blockTxv and flag2 and hides any view left without a badge. A null
     * stock hides both views.
     */
    public static void setBusiFlag(Resources res, TextView blockTxv, TextView flag2, Stock stock, Boolean isNotFund) {
        if (stock == null) {
            blockTxv.setVisibility(View.GONE);
            flag2.setVisibility(View.GONE);
            return;
        }
        List<String> flagArray = new ArrayList<String>();

        String code = stock.getCodeType();
        int sm = (int) stock.getSpecialMarker();
        if (!TextUtils.isEmpty(code)
                && ("XSHG.D".equalsIgnoreCase(code) || "XSHE.D"
                .equalsIgnoreCase(code) || "XHKG-M.DB"
                .equalsIgnoreCase(code))) {
            //"debt", "债"
            flagArray.add("债");
        }


        // The fund badge uses prefixes, and passing true for isNotFund suppresses it; a null
        // isNotFund throws when unboxed. "XSHE.EM.SF" gets "基" here but not from getBizFlags.
        if (!isNotFund && !TextUtils.isEmpty(code)
                && (code.startsWith("XSHG.EU")
                || code.startsWith("XSHG.EM")
                || code.startsWith("XSHE.EU") // 深基金
                || code.startsWith("XSHE.EM"))) {
            // "fund", "基"
            flagArray.add("基");
        }
        // "through", "通"
        if ((sm & QWQuoteBase.SpecialMark.SM_SH2HK) != 0
                || (sm & QWQuoteBase.SpecialMark.SM_SH2HK_ONLY_SELL) != 0
                || (sm & QWQuoteBase.SpecialMark.SM_HK2SH) != 0
                || (sm & QWQuoteBase.SpecialMark.SM_HK2SH_ONLY_SELL) != 0) {
            flagArray.add("通");
        }
        // "credit", "融"
        if ((sm & QWQuoteBase.SpecialMark.SM_CRD_BUY) != 0
                || (sm & QWQuoteBase.SpecialMark.SM_CRD_SELL) != 0) {
            flagArray.add("融");
        }
        if (QWQuoteBase.isBlock(stock)) {
            flagArray.add("板");
        }

        // At most four badges can be collected, because no bond type starts with a fund prefix.
        // Sizes two to four all show only the first two, taken in the order bond or fund, connect,
        // credit, block.
        switch (flagArray.size()) {
            case 0:
                blockTxv.setVisibility(View.GONE);
                flag2.setVisibility(View.GONE);
                break;
            case 1:
                blockTxv.setVisibility(View.VISIBLE);
                flag2.setVisibility(View.GONE);
                blockTxv.setText(flagArray.get(0));
                break;
            case 2:
            case 3:
            case 4:
                blockTxv.setVisibility(View.VISIBLE);
                flag2.setVisibility(View.VISIBLE);
                blockTxv.setText(flagArray.get(0));
                flag2.setText(flagArray.get(1));
                break;

        }
    }

    /**
     * 从本地资源中获取图片
     */
    public static void setMarketFlag(Resources res, TextView tv, Stock stock) {
        // HK, US and futures get a label and a background drawable found by resource name; CN,
        // NEEQ and a null stock hide the view.
        StockCategory category = getStockCategory(stock);
        if (category == StockCategory.HK_STOCK) {
            tv.setVisibility(View.VISIBLE);
            tv.setText("HK");
            tv.setBackgroundDrawable(res.getDrawable(QWResUtil.getDrawableId(tv.getContext(), "hlqb_gmu_market_icon_hk")));
        } else if (category == StockCategory.US_STOCK) {
            tv.setVisibility(View.VISIBLE);
            tv.setText("US");
            tv.setBackgroundDrawable(res.getDrawable(QWResUtil.getDrawableId(tv.getContext(), "hlqb_gmu_market_icon_us")));
        } else if (category == StockCategory.FUTURE_STOCK) {
            tv.setVisibility(View.VISIBLE);
            tv.setText("期");
            tv.setBackgroundDrawable(res.getDrawable(QWResUtil.getDrawableId(tv.getContext(), "hlqb_gmu_market_icon_futrue")));
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * 根据序号获取K线周期
     *
     * @param period 周期序号
     */
    public static int getKlinePeroid(Stock stock, int period) {

        // Index 0 holds 0, and with the current KLinePeroid values index i holds i, so period 6
        // returns PEROID_DAY, 6. The array is rebuilt from the non-final fields on every call.
        int[] peroids = {0, KLinePeroid.PEROID_1MIN, KLinePeroid.PEROID_5MIN,
                KLinePeroid.PEROID_15MIN, KLinePeroid.PEROID_30MIN,
                KLinePeroid.PEROID_60MIN, KLinePeroid.PEROID_DAY,
                KLinePeroid.PEROID_WEEK, KLinePeroid.PEROID_MONTH,
                KLinePeroid.PEROID_YEAR};
        // period must be 0 to 9; any other value throws ArrayIndexOutOfBoundsException, and 10,
        // the PEROID_LEVEL2 value, is out of range.
        return peroids[period];
    }

    /**
     * Formats minutes after midnight as "HH:mm": 570.5 gives h = 9 and m = (short) 30.5 = 30, so
     * "09:30". Minutes are truncated, not rounded.
     */
    public static String getFormatClinchDealDetailsTime(float time) {
        String formatTime = null;
        DecimalFormat df = new DecimalFormat("00");
        // With at most two integer digits, DecimalFormat drops higher-order digits, so 6000
        // minutes gives h = 100, shown as "00:00".
        df.setMaximumIntegerDigits(2);
        short h = (short) (time / 60);
        short m = (short) (time % 60);
        formatTime = new StringBuffer().append(df.format(h)).append(":")
                .append(df.format(m)).toString();
        return formatTime;
    }

    // 根据DTK市场类型获取H5市场类型
    public String getH5MarketType(String marketType) {
        // Scans sMarketTypeArray for the first entry whose DTK value equals marketType, ignoring
        // case, and returns its H5 value. Null or empty input, or no match, returns null.
        if (marketType == null || marketType.isEmpty()) {
            return null;
        }
        int length = sMarketTypeArray.size();
        for (int index = 0; index < length; index++) {
            MarketTypeItem item = sMarketTypeArray.get(index);
            if (marketType.equalsIgnoreCase(item.getDtkValue())) {
                return item.getH5Value();
            }
        }
        return null;
    }

    // 根据H5市场类型获取DTK市场类型
    public String getDTKMarketType(String marketType) {
        // Works in reverse: it matches on the H5 value and returns the DTK value of the first hit.
        if (marketType == null || marketType.isEmpty()) {
            return null;
        }
        int length = sMarketTypeArray.size();
        for (int index = 0; index < length; index++) {
            MarketTypeItem item = sMarketTypeArray.get(index);
            if (marketType.equalsIgnoreCase(item.getH5Value())) {
                return item.getDtkValue();
            }
        }
        return null;
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and locale, returning null for empty
     * or unparsable input. SimpleDateFormat is lenient by default, so out-of-range fields roll
     * over instead of failing.
     */
    public static Date getFundNetWorthTime(String time) {
        Date date = null;
        if (!TextUtils.isEmpty(time)) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date = dateFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }


    /**
     * Integer sort ids returned by getSortKeys and sortNametoSortIntvalue. The values are
     * hexadecimal, so 0x1009 (4105) is followed by 0x1010 (4112).
     */
    public static class SORT_KEY {
        /**
         * 可排序字段
         */
        public static final int STOCK_CODE = 0x1001;// 代码
        public static final int STOCK_NAME = 0x1002;// 名称
        public static final int NEW_PRICE = 0x1003;// 最新价
        public static final int OPEN_PRICE = 0x1004;// 开盘价
        public static final int PRE_CLOSE_PRICE = 0x1005;// 昨收价
        public static final int AVERAGE_PRICE = 0x1006;// 均价
        public static final int HIGH_PRICE = 0x1007;// 最高价
        public static final int LOW_PRICE = 0x1008;// 最低价
        public static final int AMPLITUDE = 0x1009;// 振幅

        public static final int ENTRUST_RATIO = 0x1010;// 委比
        public static final int ENTRUST_DIFF = 0x1011;// 委差
        public static final int VOLUME_RATIO = 0x1012;// 量比
        public static final int CHANGE_HAND_RATIO = 0x1013;// 换手率

        public static final int PRICE_CHANGE_PERCENT = 0x1014;// 涨跌幅
        public static final int PRICE_CHANGE = 0x1015;// 涨跌额
        public static final int TOTAL_MONEY = 0x1016;// 成交额
        public static final int TOTAL_VOLUME = 0x1017;// 成交量
        public static final int CURRENT = 0x1018;// 现手
        public static final int TOTAL_HAND = 0x1019;// 总手

        public static final int PE_RATIO = 0x1020;// 市盈率
        public static final int RISE_SPEED = 0x1021;// 涨速
        public static final int INSIDE = 0x1022;// 内盘
        public static final int OUTSIDE = 0x1023;// 外盘
        //板块独有的字段
        public static final int BLOCK_NAME = 0x1025; //板块名称
        public static final int BLOCK_PRICE_CHANGE_PERCENT = 0x1026; //板块涨跌幅
        public static final int BLOCK_RISK_LEADING_STOCK_NAME = 0x1027; //领涨股名称
        public static final int BLOCK_RISK_LEADING_DISPLAY_CODE = 0x1030; //领涨股代码
        public static final int BLOCK_RISK_LEADING_STOCK_CODE = 0x1028; //领涨股cdoe
        public static final int BLOCK_RISK_LEADING_PRICE_CHANGE_PERCENT = 0x1029; //领涨股涨跌幅
        public static final int NO = 0x1024; //序号
        public static final int MARKET_VALUE = 0x1030;// 市值
        public static final int FUND_NETVALUE = 0x1040;// 净值
        public static final int FUND_PREMIUMRATE = 0x1041;// 溢价率
        public static final int FUTURES_AMOUNT = 0x1060;// 持仓量
        public static final int FUTURES_AMOUNTDELTA = 0x1061;// 日增仓
    }


    /**
     * CN_STOCK is also the fallback getStockCategory returns for null stocks and unmatched code
     * types.
     */
    public enum StockCategory {
        NEEQ_STOCK,
        CN_STOCK,
        US_STOCK,
        HK_STOCK,
        FUTURE_STOCK;
    }

    /**
     * 排序字段
     */
    public static enum SORT {
        /**
         * getSortType and getSortList compare these constants only with ==, so their declaration
         * order does not affect the shown code.
         */
        STOCK_CODE,// 代码
        STOCK_NAME,// 名称
        NEW_PRICE,// 最新价
        OPEN_PRICE,// 开盘价
        PRE_CLOSE_PRICE,// 昨收价
        AVERAGE_PRICE,// 均价
        HIGH_PRICE,// 最高价
        LOW_PRICE,// 最低价
        AMPLITUDE,// 振幅
        ENTRUST_RATIO,// 委比
        ENTRUST_DIFF,// 委差
        VOLUME_RATIO,// 量比
        CHANGE_HAND_RATIO,// 换手率
        PRICE_CHANGE_PERCENT,// 涨跌幅
        BLOCK_PRICE_CHANGE_PERCENT,// 板块涨跌幅
        PRICE_CHANGE,// 涨跌额
        TOTAL_MONEY,// 成交额
        TOTAL_VOLUME,// 成交量
        CURRENT,// 现手
        TOTAL_HAND,// 总手
        PE_RATIO,// 市盈率
        RISE_SPEED,// 涨速
        INSIDE,// 内盘
        OUTSIDE,// 外盘
        BLOCK_RISK_LEADING_PRICE_CHANGE_PERCENT, //领涨股涨跌幅
        MARKET_VALUE,// 市值
        FUND_NETVALUE,// 基金净值
        FUND_PREMIUMRATE,// 溢价
        FUTURES_AMOUNT, //期货持仓量
        FUTURES_AMOUNTDELTA, //期货日增仓

        NO;// 序号
    }

    /**
     * 行情市场
     */
    public static enum QUOTE_MARKET {
        /*
         * 中国金融期货交易所
         */
        CCFX,
        CSSX,
        /*
         * 上海黄金交易所
         */
        SGEX,
        XCFE,
        /*
         * 大 连 商 品 交 易 所 (DALIAN COMMODITY EXCHANGE)
         */
        XDCE,
        /*
         * 上海期货交易所 (SHANGHAI FUTURES EXCHANGE)
         */
        XSGE,
        /*
         * 上海国际能源交易中心
         */
        XINE,
        /*
         * 深圳证券交易所(SHENZHEN STOCK EXCHANGE)
         */
        XSHE,
        /*
         * 上海证券交易所(SHANGHAI STOCK EXCHANGE)
         */
        XSHG,
        XSSC,
        /*
         * 郑州商品交易所(ZHENGZHOU COMMODITY EXCHANGE)
         */
        XZCE,
        CGMH,
        DBHK,
        EOTC,
        HKME,
        HSXA,
        MEHK,
        SIGH,
        TOCP,
        UBSX,
        XCGS,
        /*
         * 港股期货
         */
        XHKF,
        /*
         * 港股联交所
         */
        XHKG,
        SHSC,
        XGEM,
        XIHK,
        XPST;
    }

    /**
     * 交易市场
     */
    public static enum QUOTE_TRADE {
        /*
         * 中国金融期货交易所
         */
        CCFX, // 中国金融期货交易所
        CSSX,
        /*
         * 上海黄金交易所
         */
        SGEX, // 上海黄金交易所
        XCFE,
        /*
         * 大 连 商 品 交 易 所 (DALIAN COMMODITY EXCHANGE)
         */
        XDCE, // 大 连 商 品 交 易 所 (DALIAN COMMODITY EXCHANGE)
        /*
         * 上海期货交易所 (SHANGHAI FUTURES EXCHANGE)
         */
        XSGE, // 上海期货交易所 (SHANGHAI FUTURES EXCHANGE)
        /*
         * 上海国际能源交易中心
         */
        XINE, // 上海国际能源交易中心
        /*
         * 深圳证券交易所(SHENZHEN STOCK EXCHANGE)
         */
        XSHE, // 深圳证券交易所(SHENZHEN STOCK EXCHANGE)
        /*
         * 上海证券交易所(SHANGHAI STOCK EXCHANGE)
         */
        XSHG, // 上海证券交易所(SHANGHAI STOCK EXCHANGE)
        XSSC,
        /*
         * 郑州商品交易所(ZHENGZHOU COMMODITY EXCHANGE)
         */
        XZCE, // 郑州商品交易所(ZHENGZHOU COMMODITY EXCHANGE)
        CGMH,
        DBHK,
        EOTC,
        HKME,
        HSXA,
        MEHK,
        SIGH,
        TOCP,
        UBSX,
        XCGS,
        /*
         * 港股期货
         */
        XHKF, // 港股期货
        /*
         * 港股联交所
         */
        XHKG, // 港股联交所
        SHSC,
        XGEM,
        XIHK,
        /**
         * QUOTE_MARKET and QUOTE_TRADE declare the same constants in the same order, so a name has
         * the same ordinal in both.
         */
        XPST;
    }

    /**
     * 特殊标志
     */
    public static class SpecialMark {
        /**
         * Single-bit masks tested with '&' against a stock's special marker. Bits 0 to 3 hold the
         * warning and credit flags, bits 4 to 7 the connect flags, and bits 9 and 10 the target
         * flags, so any combination fits in one int without overlap.
         */
        public final static int SM_DELIST_WARNING = 0x01;// 退市警示标志
        public final static int SM_RISK_WARNING = 0x02; // 风险警示标志
        public final static int SM_CRD_BUY = 0x04; // 融资标志
        public final static int SM_CRD_SELL = 0x08; // 融券标志

        // B股换A股
        public final static int SM_B_TARGET = 1 << 9; // B换A标志
        public final static int SM_A_TARGET = 1 << 10; // A换B标志

        // 沪港通
        public final static int SM_SH2HK = 1 << 4;// 允许港股通买入（沪股通标识）
        public final static int SM_SH2HK_ONLY_SELL = 1 << 6;// 只能港股通卖出（沪股通标识）
        public final static int SM_HK2SH = 1 << 5;// 允许沪股通买入（港股通标识）
        public final static int SM_HK2SH_ONLY_SELL = 1 << 7;// 只能沪股通卖出（港股通标识）

        final QWQuoteBase quoteBase;

        public SpecialMark(QWQuoteBase base) {
            this.quoteBase = base;
        }

    }

    /**
     * getKlinePeroid reads these codes, 1 to 10. The fields are static but not final, so
     * reassigning one changes what getKlinePeroid returns from then on.
     */
    public static class KLinePeroid {
        public static int PEROID_1MIN = 1;
        public static int PEROID_5MIN = 2;
        public static int PEROID_15MIN = 3;
        public static int PEROID_30MIN = 4;
        public static int PEROID_60MIN = 5;
        public static int PEROID_DAY = 6;
        public static int PEROID_WEEK = 7;
        public static int PEROID_MONTH = 8;
        public static int PEROID_YEAR = 9;
        public static int PEROID_LEVEL2 = 10;
    }
}
