package com.wellebex.quotationbase.utils;

import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.kline.StockKline;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Field names of the cached quote JSON and the Realtime getters they are read from. Each entry is
 * "getter#kind": kind 0 stores the raw value, 1 a price formatted for the stock, 2 a bid/offer
 * list as "price,volume,count," per level (see QuoteUtils.generateRealtimeJSONObjectForDB and
 * SortListUtils). fillValueToRealtime reads a stored value back through the matching setter.
 */
public class StaticConstantAndMethodUtils {

    public static final HashMap<String, String> filedNameToMethodNameHashMap = new LinkedHashMap<String, String>();

    static {
        filedNameToMethodNameHashMap.put("prod_name", "getName#0");
        filedNameToMethodNameHashMap.put("hq_type_code", "getCodeType#0");
        filedNameToMethodNameHashMap.put("data_timestamp", "getTimestamp#0");
        filedNameToMethodNameHashMap.put("trade_status", "getTradeStatus#0");
        filedNameToMethodNameHashMap.put("shares_per_hand", "getHand#0");
        filedNameToMethodNameHashMap.put("preclose_px", "getPreClosePrice#1");
        filedNameToMethodNameHashMap.put("open_px", "getOpenPrice#1");
        filedNameToMethodNameHashMap.put("high_px", "getHighPrice#1");
        filedNameToMethodNameHashMap.put("low_px", "getLowPrice#1");
        filedNameToMethodNameHashMap.put("last_px", "getNewPrice#1");
        filedNameToMethodNameHashMap.put("avg_px", "getAveragePrice#1");
        filedNameToMethodNameHashMap.put("wavg_px", "getWeightingAveragePrice#1");
        filedNameToMethodNameHashMap.put("up_px", "getHighLimitPrice#1");
        filedNameToMethodNameHashMap.put("down_px", "getLowLimitPrice#1");
        filedNameToMethodNameHashMap.put("w52_high_px", "get52WeekHighPrice#1");
        filedNameToMethodNameHashMap.put("w52_low_px", "get52WeekLowPrice#1");
        filedNameToMethodNameHashMap.put("px_change", "getPriceChange#1");
        filedNameToMethodNameHashMap.put("px_change_rate", "getPriceChangePrecent#0");
        filedNameToMethodNameHashMap.put("business_amount", "getTotalVolume#0");
        filedNameToMethodNameHashMap.put("business_balance", "getTotalMoney#0");
        filedNameToMethodNameHashMap.put("current_amount", "getCurrent#0");
        filedNameToMethodNameHashMap.put("business_amount_in", "getInside#0");
        filedNameToMethodNameHashMap.put("business_amount_out", "getOutside#0");
        filedNameToMethodNameHashMap.put("entrust_rate", "getEntrustRate#0");
        filedNameToMethodNameHashMap.put("entrust_diff", "getEntrustDiff#0");
        filedNameToMethodNameHashMap.put("vol_ratio", "getVolumeRatio#0");
        filedNameToMethodNameHashMap.put("turnover_ratio", "getTurnoverRatio#0");
        filedNameToMethodNameHashMap.put("amount", "getFuturesAmount#0");
        filedNameToMethodNameHashMap.put("prev_amount", "getFuturesPrevAmount#0");
        filedNameToMethodNameHashMap.put("delta_index", "getFuturesAmountDelta#0");
        filedNameToMethodNameHashMap.put("settlement", "getFuturesSettlement#1");
        filedNameToMethodNameHashMap.put("prev_settlement", "getFuturesPrevSettlement#1");
        filedNameToMethodNameHashMap.put("iopv", "getFundValue#1");
        filedNameToMethodNameHashMap.put("rise_count", "getRiseCount#0");
        filedNameToMethodNameHashMap.put("fall_count", "getFallCount#0");
        filedNameToMethodNameHashMap.put("member_count", "getTotalStocks#0");
        filedNameToMethodNameHashMap.put("bid_grp", "getBuyPriceList#2");
        filedNameToMethodNameHashMap.put("offer_grp", "getSellPriceList#2");
    }

    /**
     * Every cached field name, in the order above.
     */
    public static ArrayList<String> getALL_KEY() {
        return new ArrayList<String>(filedNameToMethodNameHashMap.keySet());
    }

    /**
     * Calls the setter that belongs to the field's getter with the stored text converted to the
     * setter's type. Throws for an unknown field or a value that can't be read, such as "--" for
     * a price.
     */
    public static void fillValueToRealtime(Realtime realtime, String fieldName, Object fieldValue) throws Exception {
        String setterName = "s" + filedNameToMethodNameHashMap.get(fieldName).split("#")[0].substring(1);
        String value = String.valueOf(fieldValue);
        for (Method method : Realtime.class.getMethods()) {
            if (method.getName().equals(setterName) && method.getParameterTypes().length == 1) {
                method.invoke(realtime, parseValue(method.getParameterTypes()[0], value));
                return;
            }
        }
    }

    private static Object parseValue(Class<?> type, String value) {
        if (type == String.class) {
            return value;
        } else if (type == double.class) {
            return Double.parseDouble(value);
        } else if (type == float.class) {
            return Float.parseFloat(value);
        } else if (type == long.class) {
            return Long.parseLong(value);
        } else if (type == int.class) {
            return Integer.parseInt(value);
        }
        // 档位列表："价格,数量,笔数," 逐档相连
        ArrayList<Realtime.PriceVolumeItem> list = new ArrayList<Realtime.PriceVolumeItem>();
        String[] parts = value.split(",");
        for (int i = 0; i + 2 < parts.length; i += 3) {
            Realtime.PriceVolumeItem item = new Realtime.PriceVolumeItem();
            item.price = Double.parseDouble(parts[i]);
            item.volume = Long.parseLong(parts[i + 1]);
            item.entrustCount = Integer.parseInt(parts[i + 2]);
            list.add(item);
        }
        return list;
    }

    /**
     * Reads one value of a cached K-line bar, written with the keys of
     * QuoteUtils.generateKlineJSONObjectForDB. Unknown names are ignored.
     */
    public static void fillValueToStockKlineItem(String fieldName, String fieldValue, StockKline.Item item) {
        if ("date".equals(fieldName)) {
            item.setDate(Integer.parseInt(fieldValue));
        } else if ("min_time".equals(fieldName)) {
            item.setTime(Integer.parseInt(fieldValue));
        } else if ("open_px".equals(fieldName)) {
            item.setOpenPrice(Double.parseDouble(fieldValue));
        } else if ("high_px".equals(fieldName)) {
            item.setHighPrice(Double.parseDouble(fieldValue));
        } else if ("low_px".equals(fieldName)) {
            item.setLowPrice(Double.parseDouble(fieldValue));
        } else if ("close_px".equals(fieldName)) {
            item.setClosePrice(Double.parseDouble(fieldValue));
        } else if ("settlement".equals(fieldName)) {
            item.setSettlement(Double.parseDouble(fieldValue));
        } else if ("business_balance".equals(fieldName)) {
            item.setMoney(Long.parseLong(fieldValue));
        } else if ("business_amount".equals(fieldName)) {
            item.setVolume(Long.parseLong(fieldValue));
        }
    }
}
