/*
 * Serves two kinds of quote request from hybrid pages: real() turns a list of "code.market"
 * strings and field names into a realtime query, and wizard() turns a search string into a stock
 * search. Both are sent to the data center together with a main-looper Handler. When the data
 * center answers, the handler callbacks pass the message back to processRealtimeRequest or
 * processQueryStockSearchResultRequest, which build JSON and hand it to the static plugin
 * callback. The realtime reply is decoded against the request codes and field names that real()
 * saved in instance fields, so real() must run before its reply arrives, and a later real() call
 * replaces what any pending reply is matched against. Each field name maps to a numeric id for the
 * query and to a Realtime getter name plus a format flag, which is used to read results by
 * reflection.
 */
package com.wellebex.quotationbase.JSAPI;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.wellebex.gmubase.JSAPI.IPluginCallback;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance keeps the state of its own last real() and wizard() calls, while the plugin
 * callback is static and shared by all instances.
 */
public class LightJSAPI {

    /**
     * Flags appended after '#' in filedNameToMethodNameHashMap values: 0 writes the getter result
     * as text, 1 formats it as a price for the matched stock, and 2 flattens a list of price
     * levels into one comma-joined string.
     */
    private static final String METHOD_NO_RELATED_PRICE="0";
    private static final String METHOD_RELATED_PRICE="1";
    private static final String METHOD_RELATED_BIDOROFFER_PRICELEVEL="2";
    /**
     * Maps request field names to the numeric ids sent to loadListRealtime; real() rejects any
     * requested name that is not a key here.
     */
    private static HashMap<String, Integer> filedNameToValueHashMap = new HashMap<String, Integer>();
    /**
     * Maps request field names to "getterName#flag" on Realtime, read by processRealtimeRequest;
     * for example, 'last_px' resolves to getNewPrice with flag 1. business_balance_scale has an id
     * above but no entry here, so its result slot ends up as an empty string through the per-field
     * catch.
     */
    private static HashMap<String, String> filedNameToMethodNameHashMap = new HashMap<String, String>();
    /**
     * While this is null, every success and failure result is silently dropped, because each send
     * is guarded by a null check.
     */
    private static IPluginCallback mPluginCallback = null;
    private Context mContext=null;

    /**
     * Replaces the callback for all instances at once, including replies to requests that were
     * already sent.
     */
    public static void setPluginCallback(IPluginCallback pluginCallback) {
        mPluginCallback = pluginCallback;
    }

    static {
        // Keys are the names accepted in the request's fields array and echoed back in the reply's
        // fields array; values are what real() sends in fieldsArray.
        filedNameToValueHashMap.put("data_timestamp",10178);
        filedNameToValueHashMap.put("shares_per_hand", 72);//Hand
        filedNameToValueHashMap.put("prod_name", 55);//Name
        filedNameToValueHashMap.put("bid_grp", 10068);//PriceVolumeEntrustCountArray<Bid>
        filedNameToValueHashMap.put("offer_grp", 10069);//PriceVolumeEntrustCountArray<Ask>
        filedNameToValueHashMap.put("open_px", 10018);//OpenPrice
        filedNameToValueHashMap.put("high_px", 332);//HighPrice
        filedNameToValueHashMap.put("low_px", 333);//LowPrice
        filedNameToValueHashMap.put("last_px", 31);//NewPrice
        filedNameToValueHashMap.put("avg_px", 49);//AveragePrice
        filedNameToValueHashMap.put("preclose_px", 140);//PreClosePrice
        filedNameToValueHashMap.put("business_balance", 8504);//TotalMoney
        filedNameToValueHashMap.put("business_balance_scale", 20150);
        filedNameToValueHashMap.put("business_amount", 387);//TotalVolume
        filedNameToValueHashMap.put("w52_low_px", 20035);//52WeekLowPrice
        filedNameToValueHashMap.put("w52_high_px", 20036);//52WeekHighPrice
        filedNameToValueHashMap.put("px_change", 20037);//PriceChange
        filedNameToValueHashMap.put("px_change_rate", 20038);//PriceChangePrecent
        filedNameToValueHashMap.put("amount", 95);//FuturesAmount
        filedNameToValueHashMap.put("entrust_diff", 101);//EntrustDiff
        filedNameToValueHashMap.put("prev_amount", 122);//FuturesPrevAmount
        filedNameToValueHashMap.put("settlement", 27);//FuturesSettlement
        filedNameToValueHashMap.put("prev_settlement", 28);//FuturesPrevSettlement
        filedNameToValueHashMap.put("market_value", 91);//MarketValue
        filedNameToValueHashMap.put("circulation_value", 111);//CirculationValue
        filedNameToValueHashMap.put("dyn_pb_rate", 45);//PBRate
        filedNameToValueHashMap.put("pe_rate", 20064);//PE
        filedNameToValueHashMap.put("entrust_rate", 99);//EntrustRate
        filedNameToValueHashMap.put("turnover_ratio", 97);//TurnoverRatio
        filedNameToValueHashMap.put("vol_ratio", 34);//VolumeRatio
        filedNameToValueHashMap.put("amplitude", 46);//Amplitude
        filedNameToValueHashMap.put("current_amount", 30);//Current
        filedNameToValueHashMap.put("money_type", 20032);//Currency
        filedNameToValueHashMap.put("trade_status", 10135);//TradeStatus
        filedNameToValueHashMap.put("chi_spelling_grp", 20122);//ChiSpellingGrp
        filedNameToValueHashMap.put("hq_type_code", 167);//CodeType
        filedNameToValueHashMap.put("ipo_price", 20121);//IpoPrice
        filedNameToValueHashMap.put("issue_date", 20120);//IssueDate
        filedNameToValueHashMap.put("up_px", 20028);//HighLimitPrice
        filedNameToValueHashMap.put("down_px", 20029);//LowLimitPrice
        filedNameToValueHashMap.put("business_amount_in", 20033);//Inside
        filedNameToValueHashMap.put("business_amount_out", 20034);//Outside
        filedNameToValueHashMap.put("eps", 112);//EPS
        filedNameToValueHashMap.put("bps", 94);//NetAsset
        filedNameToValueHashMap.put("iopv", 90);//FundValue
        filedNameToValueHashMap.put("exercise_date", 20102);//ExerciseDate
        filedNameToValueHashMap.put("expire_date", 20110);//ExpireDate
        filedNameToValueHashMap.put("exercise_price", 20103);//ExercisePrice
        filedNameToValueHashMap.put("call_put", 20107);//CallPut
        filedNameToValueHashMap.put("underlying", 20101);//Underlying
        filedNameToValueHashMap.put("min5_chgpct", 47);//Min5Chgpct
        filedNameToValueHashMap.put("gamma_index", 20130);//GammaIndex
        filedNameToValueHashMap.put("delta_index", 123);//FuturesAmountDelta
        filedNameToValueHashMap.put("real_leverage", 20132);//RealLeverage
        filedNameToValueHashMap.put("option_price", 20133);//OptionPrice
        filedNameToValueHashMap.put("crc", 20015);//Crc
        filedNameToValueHashMap.put("date", 20041);//Date
        filedNameToValueHashMap.put("min_time", 10014);//MinTime

        // The part after '#' selects which of the three output branches processRealtimeRequest
        // uses for that field.
        filedNameToMethodNameHashMap.put("data_timestamp", "getTimestamp" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("shares_per_hand", "getHand" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("prod_name", "getName" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("bid_grp", "getBuyPriceList" + "#" + METHOD_RELATED_BIDOROFFER_PRICELEVEL);
        filedNameToMethodNameHashMap.put("offer_grp", "getSellPriceList" + "#" + METHOD_RELATED_BIDOROFFER_PRICELEVEL);
        filedNameToMethodNameHashMap.put("open_px", "getOpenPrice" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("high_px", "getHighPrice" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("low_px", "getLowPrice" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("last_px", "getNewPrice" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("avg_px", "getAveragePrice" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("preclose_px", "getPreClosePrice" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("business_balance", "getTotalMoney" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("business_amount", "getTotalVolume" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("w52_low_px", "get52WeekLowPrice" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("w52_high_px", "get52WeekHighPrice" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("px_change", "getPriceChange" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("px_change_rate", "getPriceChangePrecent" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("amount", "getFuturesAmount" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("entrust_diff", "getEntrustDiff" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("prev_amount", "getFuturesPrevAmount" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("settlement", "getFuturesSettlement" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("prev_settlement", "getFuturesPrevSettlement" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("delta_index", "getFuturesAmountDelta" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("market_value", "getMarketValue" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("circulation_value", "getCirculationValue" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("dyn_pb_rate", "getPBRate" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("pe_rate", "getPE" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("entrust_rate", "getEntrustRate" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("turnover_ratio", "getTurnoverRatio" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("vol_ratio", "getVolumeRatio" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("amplitude", "getAmplitude" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("current_amount", "getCurrent" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("money_type", "getCurrency" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("trade_status", "getTradeStatus" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("chi_spelling_grp", "getChiSpellingGrp" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("hq_type_code", "getCodeType" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("ipo_price", "getIpoPrice" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("issue_date", "getIssueDate" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("up_px", "getHighLimitPrice" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("down_px", "getLowLimitPrice" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("business_amount_in", "getInside" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("business_amount_out", "getOutside" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("eps", "getEPS" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("bps", "getNetAsset" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("iopv", "getFundValue" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("exercise_date", "getExerciseDate" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("expire_date", "getExpireDate" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("exercise_price", "getExercisePrice" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("call_put", "getCallPut" +"#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("underlying", "getUnderlying" + "#"+METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("min5_chgpct", "getMin5Chgpct" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("gamma_index", "getGammaIndex" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("real_leverage", "getRealLeverage" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("option_price", "getOptionPrice" + "#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("crc", "getCrc" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("date", "getDate" + "#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameHashMap.put("min_time", "getMinTime" + "#" + METHOD_NO_RELATED_PRICE);
    }
    /**
     * Queries use whichever activity was current when this instance was built, because this
     * context is what DataCenterFactory receives in real() and wizard().
     */
    public LightJSAPI(){
        mContext = HybridApplication.getInstance().getPageManager().getCurrentActivity();
    }
    /**
     * Bound to the main looper, so processRealtimeRequest runs on the UI thread, and only for
     * replies whose what is 3001.
     */
    private Handler queryQuoteRealtimeHandler = new Handler(Looper.getMainLooper(), new RealtimeRequestHandler(this));
    /**
     * Request state saved by real() and read when the reply arrives: the codes as sent, the raw
     * fields array, the ids sent, and the names to echo back, kept in the same order as the ids.
     */
    private JSONArray enProdCodeJSONArray = null;
    private JSONArray fieldsJSONArray = null;
    private int[] fieldsArray = null;
    private ArrayList<String> fieldsNameForReturn = new ArrayList<String>();

    /**
     * Maps a market suffix to the code type given to Stock, ignoring case: 'sz' gives 'XSHE',
     * 'neeq' gives 'NEEQ', and any other suffix such as 'HK' comes back unchanged. A null argument
     * throws on the first comparison.
     */
    public String getCodeTypeAccordingByBriefMartet(String briefMarket) {
        String realCodeType = briefMarket;
        if (briefMarket.equalsIgnoreCase("SS")) {
            realCodeType = "XSHG";
        } else if(briefMarket.equalsIgnoreCase("SZ")) {
            realCodeType = "XSHE";
        } else if(briefMarket.equalsIgnoreCase("A")) {
            realCodeType = "XASE";
        } else if(briefMarket.equalsIgnoreCase("N")) {
            realCodeType = "XNYS";
        }else if(briefMarket.equalsIgnoreCase("NEEQ")) {
            realCodeType = "NEEQ";
        }else if(briefMarket.equalsIgnoreCase("CSI")) {
            realCodeType = "CSI";
        }
        return realCodeType;
    }

    /**
     * Builds {"fields":[names], "data":[{code:[values]}, ...]} with one data entry per requested
     * code, in request order, and one value per echoed field name. A code with no matching
     * Realtime still gets a full row of empty strings. Any exception outside the per-field try
     * sends failure code 20204 instead of a result.
     */
    protected void processRealtimeRequest(QiiDataCenterMessage message) {
        Stock query_stock = null;
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            ArrayList<Realtime> array_realtime = message
                    .getMessageData(new ArrayList<Realtime>());

            // Shadows the int[] field of the same name: from here on, fieldsArray holds the names
            // to echo, and those names also drive the per-field loop below.
            JSONArray fieldsArray = new JSONArray();
            //属性的名称会出现在返回结果的Fields数组中
            for (String aFieldsNameForReturn : fieldsNameForReturn) {
                fieldsArray.put(aFieldsNameForReturn);
            }

            //构建Fields属性
            jsonObject.put("fields", fieldsArray);

            for (int j = 0; j < enProdCodeJSONArray.length(); j++) {
                Realtime realtime = null;
                JSONArray codeArray = new JSONArray();
                //查找与请求代码匹配的行情数据
                for (Object anArray_realtime : array_realtime) {
                    Realtime temp = (Realtime) anArray_realtime;
                    // A request such as '000001.SZ' matches a Realtime whose code is '000001' and
                    // whose code type, up to its first dot, equals 'XSHE' ignoring case. The first
                    // match wins, and a request with no dot never matches here.
                    String[] requestCode = enProdCodeJSONArray.getString(j).split("\\.");
                    if (requestCode.length > 1 && requestCode[0].equals(temp.getCode())
                            && getCodeTypeAccordingByBriefMartet(requestCode[1]).equalsIgnoreCase(String.valueOf(temp.getCodeType()).split("\\.")[0]))
                    {
                        realtime = temp;
                        break;
                    }
                }
                if (realtime!=null)
                {
                    // Built only for a matched code and passed to QWFormatUtils.formatPrice for
                    // every price and price-level value in this row.
                    query_stock = new Stock(realtime.getCode(),realtime.getCodeType());
                }
                //一个品种的一个数据
                for (int m=0;m<fieldsArray.length();m++)
                {
                    if (realtime!=null)
                     {
                        try
                        {
                            // The getter name and flag come from splitting "name#flag". Any
                            // exception during lookup, invocation or formatting is caught below
                            // and leaves an empty string, so each row keeps exactly one entry per
                            // field.
                            String wholeMethodName = filedNameToMethodNameHashMap.get(fieldsArray.getString(m));
                            String methodName = wholeMethodName.split("#")[0];
                            String methodFlag = wholeMethodName.split("#")[1];
                            Method method = (realtime.getClass()).getMethod(methodName);
                            method.setAccessible(true);
                            // String.valueOf turns a null getter result into the text "null"
                            // rather than an empty string.
                            if (methodFlag.equals(METHOD_NO_RELATED_PRICE)) {
                                codeArray.put(String.valueOf(method.invoke(realtime)));
                            } else if (methodFlag.equals(METHOD_RELATED_PRICE)){
                                // The placeholder '--' and values that already carry 亿 or 万 pass
                                // through unchanged. Anything else is parsed as a double and
                                // formatted for query_stock, so a non-numeric string falls into
                                // the catch and yields ''.
                                String price = String.valueOf(method.invoke(realtime));
                                if (price.equals("--")||price.contains("亿")||price.contains("万")) {
                                    codeArray.put(price);
                                } else {
                                    codeArray.put(QWFormatUtils.formatPrice(query_stock, Double.parseDouble(price)));
                                }

                            } else if (methodFlag.equals(METHOD_RELATED_BIDOROFFER_PRICELEVEL)){
                                // Each level appends its formatted price, volume and entrust
                                // count, each followed by a comma, in list order. Two levels give
                                // "p1,v1,c1,p2,v2,c2,", and an empty list gives ''.
                                String bidoroffer = "";
                                ArrayList<Realtime.PriceVolumeItem> list_pve = (ArrayList<Realtime.PriceVolumeItem>)(method.invoke(realtime));
                                for(Realtime.PriceVolumeItem priceVolumeItem:list_pve){
                                    JSONObject priceLevelObject = new JSONObject();
                                    priceLevelObject.put("price", QWFormatUtils.formatPrice(query_stock, priceVolumeItem.price));
                                    priceLevelObject.put("count", priceVolumeItem.volume);
                                    //当前报价列表按行情提供的顺序以“,”连接起来
                                    bidoroffer = bidoroffer + QWFormatUtils.formatPrice(query_stock, priceVolumeItem.price) + ",";
                                    bidoroffer = bidoroffer + priceVolumeItem.volume + ",";
                                    bidoroffer = bidoroffer + priceVolumeItem.entrustCount + ",";
                                }
                                codeArray.put(bidoroffer);
                            }else {
                                codeArray.put("");
                            }

                        } catch (NoSuchMethodException e) {
                            Log.d("QuoteLightJSAPI", "The specified method is non-existent");
                            e.printStackTrace();
                            codeArray.put("");
                        } catch (Exception e) {
                            e.printStackTrace();
                            codeArray.put("");
                        }
                    }
                    else {
                        // No Realtime matched this code, so every field slot for it is empty.
                        codeArray.put("");
                    }
                }

              //构建DATA属性
                JSONObject codeObject = new JSONObject();
                // Keyed by the request string exactly as sent, e.g. '000001.SZ', not by the
                // converted code type.
                codeObject.put(enProdCodeJSONArray.getString(j),codeArray);
                jsonArray.put(codeObject);
            }

            jsonObject.put("data", jsonArray);
            // Without a callback, the built result is discarded.
            if (mPluginCallback != null) {
                mPluginCallback.sendSuccessInfoJavascript(jsonObject);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
            if (mPluginCallback != null) {
                mPluginCallback.sendFailInfoJavascript(null,
                        "20204", e1.getMessage());
            }
        }

    }

    /**
     * Bound to the main looper; passes search replies whose what is 3002 to
     * processQueryStockSearchResultRequest.
     */
    private Handler queryStockSearchResultHandler = new Handler(Looper.getMainLooper(), new StockSearchHandler(this));

    /**
     * Turns each Stock into {"prod_code": display code, "prod_name": name}. An empty result still
     * succeeds, but as an array holding one empty string rather than an empty array. Any exception
     * is sent as failure 20204.
     */
    public void processQueryStockSearchResultRequest(QiiDataCenterMessage msg) {
        try {
            ArrayList<Stock> stock_array = msg.getMessageData(new ArrayList<Stock>());
            JSONArray jsonArray = new JSONArray();

            if (stock_array.size() > 0) {
                for (Stock stock : stock_array) {
                    JSONObject stockObject = new JSONObject();
                    String code = QWQuoteBase.getDisplayCode(stock);
                    String name = stock.getStockName();
                    stockObject.put("prod_code",code);
                    stockObject.put("prod_name",name);
                    jsonArray.put(stockObject);
                }
            }
            else
            {
                jsonArray.put("");
            }
            if (mPluginCallback != null) {
                mPluginCallback.sendSuccessInfoJavascript(jsonArray);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mPluginCallback != null) {
                mPluginCallback.sendFailInfoJavascript(null,
                        "20204", e.getMessage());
            }
        }
    }


    /**
     * Search parameters saved by wizard(); mMarketFilter is set to null right after each filtered
     * query is sent.
     */
    private String queryProdCode = null;
    private String[] mMarketFilter = null;
    private Integer queryDataCount = null;

    /**
     * Checks prod_code (missing or empty sends 10005), converts the optional en_finance_mic
     * suffixes, settles the result count, then starts an asynchronous search whose reply reaches
     * processQueryStockSearchResultRequest through queryStockSearchResultHandler. Other exceptions
     * are sent as 20204.
     */
    public void wizard(JSONObject data)
    {

        try {
            if (!data.has("prod_code")) {
                if (mPluginCallback != null) {
                    mPluginCallback.sendFailInfoJavascript(null,
                            "10005", "Param error, see doc for more info");
                }
            }else {
                queryProdCode = data.getString("prod_code");
                if (TextUtils.isEmpty(queryProdCode)) {
                    if (mPluginCallback != null) {
                        mPluginCallback.sendFailInfoJavascript(null,
                                "10005", "Param error, see doc for more info");
                    }
                } else {

                    if (data.has("en_finance_mic")) {
                        JSONArray enFianceMicArray = data.getJSONArray("en_finance_mic");
                        // Only a non-empty array replaces mMarketFilter; an empty array leaves it
                        // as it is.
                        if(enFianceMicArray.length()>0) {
                            mMarketFilter = new String[enFianceMicArray.length()];
                            for (int i = 0; i < enFianceMicArray.length(); i++) {
                                // Each entry must be a String, or the cast throws and the outer
                                // catch reports it as 20204.
                                mMarketFilter[i] = getCodeTypeAccordingByBriefMartet((String) enFianceMicArray.get(i));
                            }
                        }
                    }

                    // Count rule: a missing or empty data_count gives 50, a number above 10000 is
                    // cut to 10000 (e.g. '20000' gives 10000), other integers, zero and negatives
                    // included, pass unchanged, and a non-integer such as 'abc' sends 10005 and
                    // stops before any query.
                    if (data.has("data_count")) {
                       String getDataCountStr= data.getString("data_count");
                       if(TextUtils.isEmpty(getDataCountStr))
                        {
                            queryDataCount=50;
                        }
                        else
                        {
                            try {
                                queryDataCount = Integer.valueOf(getDataCountStr);
                                if (queryDataCount>10000)
                                {
                                    queryDataCount=10000;
                                }
                            }catch (NumberFormatException nfe){

                                nfe.printStackTrace();
                                if (mPluginCallback != null) {
                                    mPluginCallback.sendFailInfoJavascript(null,
                                            "10005", "Param error, see doc for more info");
                                }
                                return;
                            }
                        }

                    } else {
                        queryDataCount=50;
                    }

                    // Only one of the two queryStocks overloads runs: the one taking 0 when no
                    // filter was set, and the one taking the String[] filter otherwise.
                    IDataCenter dataCenter = DataCenterFactory.getDataCenter(mContext);
                    if(mMarketFilter==null){
                        dataCenter.queryStocks(queryProdCode, 0, queryStockSearchResultHandler, null, queryDataCount);
                    }
                    else
                    {
                        dataCenter.queryStocks(queryProdCode, mMarketFilter, queryStockSearchResultHandler, null, queryDataCount);
                        mMarketFilter=null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mPluginCallback != null) {
                mPluginCallback.sendFailInfoJavascript(null,
                        "20204", e.getMessage());
            }
        }
    }

    /**
     * Checks en_prod_code (missing sends 10000; fewer than 1 or more than 100 codes sends 10005),
     * chooses the field list, saves it with the codes for processRealtimeRequest, and asks the
     * data center for realtime data. The reply comes back through queryQuoteRealtimeHandler.
     */
    public void real(JSONObject data)
    {


        try
        {
            if (!data.has("en_prod_code")) {
                //如果enProdCodeArray不存在直接返回，参数错误
                if (mPluginCallback != null) {
                    mPluginCallback.sendFailInfoJavascript(null,
                            "10000", "Param error, see doc for more info");
                }
            }else {
                enProdCodeJSONArray = data.getJSONArray("en_prod_code");
                if(enProdCodeJSONArray.length()<1||enProdCodeJSONArray.length()>100){
                    if (mPluginCallback != null) {
                        mPluginCallback.sendFailInfoJavascript(null,
                                "10005", "Param error, see doc for more info");
                    }
                }else{
                    //清除上一次请求的字段名称
                    fieldsNameForReturn.clear();
                    // Every request asks for data_timestamp and shares_per_hand first; without a
                    // fields key, only these two are requested.
                    if (!data.has("fields")) {
                        //如果fields不存在
                        //则获取品种的时间戳data_timestamp和每手股数shares_per_hand
                        fieldsArray = new int[2];
                        fieldsArray[0] = filedNameToValueHashMap.get("data_timestamp");
                        fieldsArray[1] = filedNameToValueHashMap.get("shares_per_hand");
                        fieldsNameForReturn.add("data_timestamp");
                        fieldsNameForReturn.add("shares_per_hand");
                    }else{
                        fieldsJSONArray = data.getJSONArray("fields");
                        if(fieldsJSONArray.length()>0)
                        {
                            // Two extra slots hold the fixed leading fields, so fields ['last_px']
                            // gives the names data_timestamp, shares_per_hand, last_px. A
                            // requested name that repeats a leading field is sent and echoed
                            // twice.
                            fieldsArray = new int[fieldsJSONArray.length() + 2];
                            fieldsArray[0] = filedNameToValueHashMap.get("data_timestamp");
                            fieldsArray[1] = filedNameToValueHashMap.get("shares_per_hand");
                            fieldsNameForReturn.add("data_timestamp");
                            fieldsNameForReturn.add("shares_per_hand");
                            for (int i = 0; i < fieldsJSONArray.length(); i++) {
                                // Each entry must be a String, or the cast throws and the request
                                // fails with 20204. An unknown name stops the whole request with
                                // 10005 before any query is sent.
                                if(filedNameToValueHashMap.containsKey((String) fieldsJSONArray.get(i))) {
                                    fieldsArray[i + 2] = filedNameToValueHashMap.get((String) fieldsJSONArray.get(i));
                                    fieldsNameForReturn.add((String) fieldsJSONArray.get(i));
                                }
                                else {
                                    //未知字段，返回参数错误
                                    if (mPluginCallback != null) {
                                        mPluginCallback.sendFailInfoJavascript(null,
                                                "10005", "Param error, see doc for more info");
                                    }
                                    return;
                                }
                            }
                        }else{
                            //如果fields数组为空
                            //则获取品种的时间戳data_timestamp，每手股数shares_per_hand，开盘价open_px, 最高价high_px，最低价low_px，最新价last_px。
                            fieldsArray = new int[6];
                            fieldsArray[0] = filedNameToValueHashMap.get("data_timestamp");
                            fieldsArray[1] = filedNameToValueHashMap.get("shares_per_hand");
                            fieldsArray[2] = filedNameToValueHashMap.get("open_px");
                            fieldsArray[3] = filedNameToValueHashMap.get("high_px");
                            fieldsArray[4] = filedNameToValueHashMap.get("low_px");
                            fieldsArray[5] = filedNameToValueHashMap.get("last_px");
                            fieldsNameForReturn.add("data_timestamp");
                            fieldsNameForReturn.add("shares_per_hand");
                            fieldsNameForReturn.add("open_px");
                            fieldsNameForReturn.add("high_px");
                            fieldsNameForReturn.add("low_px");
                            fieldsNameForReturn.add("last_px");
                        }
                    }

                    // Each code needs a dot with a suffix after it: '000001' alone makes
                    // SplitCode[1] throw, and the request fails with 20204. For 'a.b.c', only 'a'
                    // and 'b' are used.
                    Stock[] requestStock = new Stock[enProdCodeJSONArray.length()];
                    for (int i = 0; i < requestStock.length; i++) {
                        String entireCode=(String)enProdCodeJSONArray.get(i);
                        String[] SplitCode = entireCode.split("\\.");
                        requestStock[i] = new Stock(SplitCode[0], getCodeTypeAccordingByBriefMartet(SplitCode[1]));
                    }
                    IDataCenter dataCenter = DataCenterFactory.getDataCenter(mContext);
                    // The first code's type is passed alongside the full list, together with the
                    // field ids and the handler that receives the 3001 reply.
                    dataCenter.loadListRealtime(requestStock, fieldsArray, "1", requestStock[0].getCodeType(), queryQuoteRealtimeHandler, null);
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            if (mPluginCallback != null) {
                mPluginCallback.sendFailInfoJavascript(null,
                        "20204", e.getMessage());
            }
        }

    }
}
