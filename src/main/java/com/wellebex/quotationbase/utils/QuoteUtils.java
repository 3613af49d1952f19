/*
 * Gathers static helpers for the quote screens. A static initializer loads market data and a raw
 * properties resource into sConfigItems and derived fields. The methods convert realtime and
 * K-line data to and from the JSON layout stored in the database, filter view models by market,
 * build bottom-menu views, read and write the refresh interval in shared preferences, and open an
 * info page. The snapshot writer and reader share one layout: a fields name array plus one value
 * array, matched by index. The Level-2 check needs initLevel2Handler before level2UserAuth.
 * level2UserAuth parks the activity, widget and stock in static fields that
 * level2CheckAuthResultDo reads when the reply arrives, so a later call replaces the earlier
 * context.
 */
package com.wellebex.quotationbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.IGMUPage;
import com.wellebex.gmubase.network.HttpManager;
import com.wellebex.gmubase.network.HttpPostManager;
import com.wellebex.gmubase.network.NetworkManager;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.utils.ResUtil.ResType;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.quotationbase.RealtimeFactory;
import com.wellebex.quotationbase.datacenter.ConnectionManager;
import com.wellebex.quotewidget.QWInitClass;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;
import com.wellebex.security.cipher.SimpleCipher;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteUtils {

    /**
     * 配置文件中列表条目数的键
     */
    public static final String KEY_LIST_ITEM_NUM = "list_item_num";

    /**
     * Holds every property from the raw config resource after UTF-8 re-decoding, keyed by the key
     * as read. It stays empty if the resource fails to load.
     */
    public static final HashMap<String, String> sConfigItems = new HashMap<String, String>();
    /**
     * Default for both refresh preferences when none is stored; setRefreshTime overwrites it for
     * the rest of the process.
     */
    private static int REFRESH_INTERVAL = 5;// 默认刷新时间（5秒）
    public static String QII_PIC_SHOW_MODEL_CONFIG;
    public static String Package_Switch;
    public static String Test_Switch;
    public static String QII_INFO_PATH_QUERY;
    public static String QII_INFO_PATH_NEWS;
    public static String QII_INFO_PATH_V3;

    /**
     * Read from list_item_num in the static block; it is 5 when that key is missing or not an
     * integer.
     */
    public static int LIST_ITEM_NUM;

    static {
        // Market type and market info are loaded first, before any other member of this class can
        // run.
        Context context = HybridApplication.getInstance().getContext();
        QWInitClass.LoadMarketType(context, null);
        QWInitClass.LoadMarketInfos(context, null, null);
        Resources resources = context.getResources();

        Properties appProperties = new Properties();
        InputStream inputStream = null;
        try {
            // A failure to find or read the resource is only logged, leaving appProperties empty
            // so every later lookup returns null.
            inputStream = resources.openRawResource(ResUtil.getResourceId(context,
                    ResType.RAW, "hlqb_server_config"));
            appProperties.load(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        for (Enumeration<Object> keys = appProperties.keys(); keys.hasMoreElements();) {
            Object keyObject = keys.nextElement();
            try {
                String key = keyObject.toString().trim();
                // Properties.load decodes the stream as ISO 8859-1, so turning the value back into
                // those bytes and decoding them as UTF-8 recovers text that the file holds in
                // UTF-8.
                String value = new String(appProperties.getProperty(key).getBytes(
                        "ISO8859-1"), "UTF-8");

                // The value is stored under the key as read; the trimmed key is used only for the
                // lookup.
                sConfigItems.put(keyObject.toString(), value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        QII_PIC_SHOW_MODEL_CONFIG = sConfigItems.get("pic_show_model_config");
        Package_Switch = sConfigItems.get("packageSwitch");
        Test_Switch = sConfigItems.get("testSwitch");

        if (!TextUtils.isEmpty(Package_Switch) && "false".equals(Package_Switch)) {
        }

        QII_INFO_PATH_QUERY = resources.getString(ResUtil.getStringId(context, "hlqb_info_server_path_query"));
        QII_INFO_PATH_NEWS = resources.getString(ResUtil.getStringId(context, "hlqb_info_server_path_news"));
        QII_INFO_PATH_V3 = resources.getString(ResUtil.getStringId(context, "hlqb_info_server_path_version3"));


        try {
            // Integer.parseInt also throws NumberFormatException for a null string, so a missing
            // key lands in the same fallback of 5.
            LIST_ITEM_NUM = Integer.parseInt(sConfigItems.get(KEY_LIST_ITEM_NUM));
        } catch (NumberFormatException e) {
            LIST_ITEM_NUM = 5;
            e.printStackTrace();
        }
    }

    /**
     * Context of the latest level2UserAuth call, read by level2CheckAuthResultDo when the reply
     * comes back.
     */
    static Activity level2Act;
    private static QiiLevel2Widget mLevel2View;
    private static Handler level2Handler;
    private static Stock stock_;


    /**
     * LEVEL2登陆判断
     */
    public static int checkLevelLogin(Activity activity) {
        // Returns 2 when AppConfig accepts the login for this activity and 1 otherwise.
        if (AppConfig.checkLoginAuth(activity)) {
            return 2;
        } else {
            return 1;
        }
    }

    // 过滤产品类型
    public static ArrayList<RealtimeViewModel> filterMarketWithRealtimeViewModels(String filter, ArrayList<RealtimeViewModel> realtimeViewModels) {
        ArrayList<RealtimeViewModel> realtimeViewModelArrayList = new ArrayList<>();
        // An empty or null filter returns the same list object unfiltered, not a copy.
        if (!TextUtils.isEmpty(filter)) {
            int size = realtimeViewModels.size();
            for (int i = 0; i < size; i++) {
                RealtimeViewModel realtimeViewModel = realtimeViewModels.get(i);
                String marketType = realtimeViewModel.getStock().getMarketType();
                boolean isAcceptiveValue;
                // A view model is kept when its market type is a substring of filter or starts
                // with filter. For example, filter "AB,CD" keeps market "CD", and filter "AB"
                // keeps "AB.X". A view model with an empty market type is dropped.
                isAcceptiveValue = !TextUtils.isEmpty(filter) && !TextUtils.isEmpty(marketType)
                        && (filter.contains(marketType) || marketType.startsWith(filter));
                if (isAcceptiveValue) {
                    realtimeViewModelArrayList.add(realtimeViewModel);
                }

            }
            return realtimeViewModelArrayList;
        } else {
            return realtimeViewModels;
        }
    }

    /**
     * Reads the layout written by generateKlineJSONObjectForDB,
     * {"data":{"kline":[...],"period":n}}. A field that fails to fill is skipped, while a missing
     * data, kline or period key returns an empty Data.
     */
    public static StockKline.Data generateKlineFromDB(String klineStr) {
        StockKline.Data data;
        try {
            data = new StockKline.Data();
            ArrayList<StockKline.Item> klineDatas = new ArrayList<>();
            JSONObject json = new JSONObject(klineStr);
            JSONObject jsonData = json.getJSONObject("data");
            JSONArray jsonKline = jsonData.getJSONArray("kline");
            int period = jsonData.getInt("period");
            for (int i = 0; i < jsonKline.length(); i++) {
                JSONObject jsonItem = jsonKline.getJSONObject(i);
                StockKline.Item klineData = new StockKline.Item();
                // Every key of the item is passed to fillValueToStockKlineItem regardless of its
                // name, so the item keys need not match the writer's set.
                Iterator keys = jsonItem.keys();
                while (keys.hasNext()) {
                    String fieldName = (String) keys.next();
                    String fieldValue = jsonItem.getString(fieldName);
                    try {
                        StaticConstantAndMethodUtils.fillValueToStockKlineItem(fieldName,
                                fieldValue, klineData);
                    } catch (Exception e) {
                    }
                }
                klineDatas.add(klineData);
            }
            data.setKlineDatas(klineDatas);
            data.setPeroid(period);
        } catch (Exception e) {
            e.printStackTrace();
            return new StockKline.Data();
        }
        return data;
    }

    /**
     * Writes one object per item with nine fixed keys and wraps the array, together with period,
     * under data. A JSONException replaces the whole result with an empty object.
     */
    public static JSONObject generateKlineJSONObjectForDB(List<StockKline.Item> items, int period) {
        JSONObject json;
        try {
            JSONArray jsonKline = new JSONArray();
            for (StockKline.Item klineData : items) {
                JSONObject jsonItem = new JSONObject();
                jsonItem.put("date", klineData.getDate());
                jsonItem.put("min_time", klineData.getTime());
                jsonItem.put("open_px", klineData.getOpenPrice());
                jsonItem.put("high_px", klineData.getHighPrice());
                jsonItem.put("low_px", klineData.getLowPrice());
                jsonItem.put("close_px", klineData.getClosePrice());
                jsonItem.put("settlement", klineData.getSettlement());
                jsonItem.put("business_balance", klineData.getMoney());
                jsonItem.put("business_amount", klineData.getVolume());
                jsonKline.put(jsonItem);
            }
            JSONObject jsonData = new JSONObject();
            jsonData.put("kline", jsonKline);
            jsonData.put("period", period);
            json = new JSONObject();
            json.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
        return json;
    }

    /**
     * Builds a Realtime of the kind RealtimeFactory picks for codeAndMarket and sets the code to
     * the text before the first dot, so "000001.XX" gives "000001". It then fills the Realtime
     * from the snapshot written by generateRealtimeJSONObjectForDB. Any structural parse error
     * returns a blank Realtime instead.
     */
    public static Realtime generateRealtimeFromDB(String codeAndMarket, String realtimeStr) {
        Realtime realtime;
        try {
            realtime = RealtimeFactory.getRealtime(codeAndMarket);
            realtime.setCode(codeAndMarket.split("\\.")[0]);
            JSONObject json = new JSONObject(realtimeStr);
            JSONObject jsonData = json.getJSONObject("data");
            JSONObject jsonSnapShot = jsonData.getJSONObject("snapshot");
            JSONArray filedNames = jsonSnapShot.getJSONArray("fields");
            // 值数组的键名不固定，取 fields 以外的键
            JSONArray filedValues = null;
            // If the snapshot holds several keys besides fields, the last one iterated is used as
            // the value array.
            Iterator keys = jsonSnapShot.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                if(!key.equals("fields")){
                    filedValues = jsonSnapShot.getJSONArray(key);
                }
            }
            if (filedNames != null && filedValues != null) {
                // Names and values are paired by index. An index missing from the value array, or
                // a value that cannot be filled, is skipped without stopping the loop.
                for (int i = 0; i < filedNames.length(); i++) {
                    try {
                        String fieldName = filedNames.getString(i);
                        Object fieldValue = filedValues.get(i);
                        try {
                            StaticConstantAndMethodUtils.fillValueToRealtime(realtime, fieldName, fieldValue);
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return new Realtime();
        }
        return realtime;
    }

    /**
     * Writes the field names in order, then one value per name under the given key, so the reader
     * can pair them by index. A null realtime yields an empty string for every field.
     */
    public static JSONObject generateRealtimeJSONObjectForDB(ArrayList<String> fieldsArray, Realtime realtime, String key) {
        JSONObject json;
        try {
            JSONObject jsonSnapshot = new JSONObject();
            JSONArray jsonFields = new JSONArray();
            for (String field : fieldsArray) {
                jsonFields.put(field);
            }
            jsonSnapshot.put("fields", jsonFields);
            // The stock carries code and code type so that formatPrice can format prices for this
            // instrument.
            Stock stock = null;
            if (realtime != null) {
                stock = new Stock(realtime.getCode(), realtime.getCodeType());
            }
            JSONArray jsonValues = new JSONArray();
            for (int i = 0; i < jsonFields.length(); i++) {
                if (realtime != null) {
                    try {
                        // Each field name maps to an entry of the form "getter#kind". For example,
                        // an entry "getX#1" calls getX and treats the result as a price.
                        String metaInfo = StaticConstantAndMethodUtils.filedNameToMethodNameHashMap
                                .get(jsonFields.getString(i));
                        String methodName = metaInfo.split("#")[0];
                        String methodType = metaInfo.split("#")[1];
                        Method method = realtime.getClass().getMethod(methodName);
                        method.setAccessible(true);
                        // Kind 0 stores the getter result as text, unchanged.
                        if (methodType.equals("0")) {
                            Object obj = method.invoke(realtime);
                            jsonValues.put(obj != null ? obj.toString() : null);
                        } else if (methodType.equals("1")) {
                            String fieldValue = null;
                            Object obj = method.invoke(realtime);
                            fieldValue = obj != null ? obj.toString() : null;
                            if (fieldValue.equals("--")) {
                                jsonValues.put(fieldValue);
                            } else if (fieldValue.contains("亿") ||
                                     fieldValue.contains("万")) {
                                jsonValues.put(fieldValue);
                            } else {
                                jsonValues.put(QWFormatUtils.formatPrice(stock, Double.parseDouble(fieldValue)));
                            }
                        } else if (methodType.equals("2")) {
                            // Kind 2 flattens the price-volume list into one string of price,
                            // volume and entrust count, each followed by a comma, so two items
                            // give "p1,v1,c1,p2,v2,c2,".
                            String fieldValue = "";
                            ArrayList<Realtime.PriceVolumeItem> pricevolumeitems = (ArrayList<Realtime.PriceVolumeItem>) method
                                    .invoke(realtime);
                            for (Realtime.PriceVolumeItem item : pricevolumeitems) {
                                JSONObject jsonItem = new JSONObject();
                                jsonItem.put("price", QWFormatUtils.formatPrice(stock, item.price));
                                jsonItem.put("count", item.volume);
                                fieldValue += QWFormatUtils.formatPrice(stock, item.price) + ",";
                                fieldValue += item.volume + ",";
                                fieldValue += item.entrustCount + ",";
                            }
                            jsonValues.put(fieldValue);
                        } else {
                            // Unknown kinds put an empty string, as does every failure below, so
                            // the value array stays the same length as the field array.
                            jsonValues.put("");
                        }
                    } catch (NoSuchMethodException e) {
                        LogUtils.d("Realtime.java", "The specified method is non-existent");
                        e.printStackTrace();
                        jsonValues.put("");
                    } catch (Exception e) {
                        jsonValues.put("");
                    }
                } else {
                    jsonValues.put("");
                }
            }
            jsonSnapshot.put(key, jsonValues);

            JSONObject jsonData = new JSONObject();
            jsonData.put("snapshot", jsonSnapshot);

            json = new JSONObject();
            json.put("data", jsonData);
        } catch (JSONException | ExceptionInInitializerError e) {
            return new JSONObject();
        }
        return json;
    }

    /**
     * 行情底部按钮 自定义、评论、添加自选
     */
    public static TextView getBottomMenuTv(Context context, String id, String title, String layoutType, View.OnClickListener clickListener) {
        // The id picks the colour, tag, view id and margin. An unrecognised id still gets the
        // text, size, listener and centred layout params, but no tag or id.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        TextView tv = new TextView(context);
        if ("custom".equals(id)) {
            tv.setTextColor(Color.WHITE);
            // The custom button carries the caller's layoutType as its tag, while the other two
            // use their own id as the tag.
            tv.setTag(layoutType);
            tv.setId(ResUtil.getID(context, "hlsdb_StockDetailsBottmMenu_Custom"));
            params.leftMargin = 30;
        } else if ("comment".equals(id)) {
            tv.setTextColor(Color.parseColor("#bbbbbb"));
            tv.setCompoundDrawablePadding(GmuUtils.dip2px(context, 12));
            tv.setTag("comment");
            tv.setId(ResUtil.getID(context, "hlsdb_StockDetailsBottmMenu_Comment"));
            params.gravity = Gravity.CENTER_VERTICAL;
        } else if ("addMyStock".equals(id)) {
            tv.setTextColor(Color.WHITE);
            tv.setTag("addMyStock");
            tv.setId(ResUtil.getID(context, "hlsdb_StockDetailsBottmMenu_AddMyStock"));
        }

        tv.setText(title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setOnClickListener(clickListener);
        tv.setLayoutParams(params);
        return tv;
    }

    public static int getKlineMode() {
        // Returns the integer value of the qii_kline_mode config entry, or 0 when it is absent or
        // empty.
        int mode = 0;
        String mKlineMode = AppConfig.getConfig("qii_kline_mode");
        if (!TextUtils.isEmpty(mKlineMode)) {
            mode = Integer.parseInt(mKlineMode);
        }
        return mode;
    }

    /**
     * 从GmuConfig中过滤筛选栏的选项
     */
    public static ArrayList<HashMap<String, String>> getMarketFilterParser(GmuConfig config) {
        // Each entry of the filters array becomes a map with title and markets, where the markets
        // array is joined by commas, so ["A","B"] gives "A,B". Returns null for a null config or
        // when there is no filters array. An exception midway returns the maps built so far.
        ArrayList<HashMap<String, String>> filters = null;
        if (config == null) {
            return null;
        }
        try {
            JSONArray jsonArray = config.getConfig().optJSONArray("filters");
            if (jsonArray != null) {
                filters = new ArrayList<HashMap<String, String>>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    JSONObject item = jsonArray.getJSONObject(i);
                    map.put("title", item.getString("title"));
                    String markets = "";
                    JSONArray jsonArray1 = item.getJSONArray("markets");
                    if (jsonArray1 != null) {
                        int length = jsonArray1.length();
                        for (int j = 0; j < length; j++) {
                            if (j != length - 1) {
                                markets += (jsonArray1.getString(j) + ",");
                            } else {
                                markets += jsonArray1.getString(j);
                            }
                        }
                        map.put("markets", markets);
                    }
                    filters.add(map);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filters;
    }

    public static String[] getMarketFilterParserToArray(GmuConfig config) {
        String[] filters = null;
        if (config == null) {
            return null;
        }
        try {
            // Here filters is read as an array of plain strings. A missing filters key throws, and
            // the method then returns null.
            JSONArray jsonArray = config.getConfig().getJSONArray("filters");
            if (jsonArray != null) {
                int length = jsonArray.length();
                filters = new String[length];
                for (int i = 0; i < length; i++) {
                    filters[i] = jsonArray.getString(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return filters;
    }

    /**
     * 根据行情产品类型转化成资讯标准的产品种类信息
     */
    public static String getProdctType(int product_type) {
        // Codes 8, 10, 11, 12 and 13 map to a label; 9 and every other code give an empty string.
        String type = "";
        switch (product_type) {
            case 8:
                type = "US";
                break;
            case 9:
                type = "";
                break;
            case 10:
                type = "HK";
                break;
            case 11:
                type = "FUTURE";
                break;
            case 12:
                type = "DEBT";
                break;
            case 13:
                type = "FUND";
                break;
        }

        return type;
    }

    public static int getRefreshTime() {
        // Reads the stored interval for the current connection type, Wi-Fi or not, and falls back
        // to REFRESH_INTERVAL when nothing is stored.
        Context context = HybridApplication.getInstance().getContext();
        SharedPreferences pref = context.getSharedPreferences("pref_user_info",
                Context.MODE_PRIVATE);
        boolean isWiFi = NetworkManager.getInstance().isWiFiConnected();
        if (isWiFi) {
            return pref.getInt("qii_settings_quote_refresh_time_wifi", REFRESH_INTERVAL);
        } else {
            return pref.getInt("qii_settings_quote_refresh_time_gsm", REFRESH_INTERVAL);
        }
    }

    /**
     * level2UserAuth hands level2Handler to the post request, so this must run first.
     */
    public static void initLevel2Handler() {
        // The reply (what 1024) carries data.result_no, handed to level2CheckAuthResultDo.
        level2Handler = new QuoteResultHandler();
    }

    /**
     * level2校验
     */
    static void level2CheckAuthResultDo(int type, JSONObject jsonObject) throws JSONException {
        // type is the result code of the Level-2 check. Codes -1, 0, 3, 4 and 5 all put the widget
        // in display state 3, and codes outside -1 to 5 do nothing.
        switch (type) {
            case -1:
            case 0:
            case 3:
            case 4:
            case 5:
                mLevel2View.changeLevel2WidgetShow(3, "");
                break;
            case 1:
                String begin_date;
                int remaining_days = 0;
                String end_date = "";
                if (jsonObject.has("remaining_days")) {
                    // The cast expects remaining_days to arrive as a JSON integer. If it is
                    // absent, it stays 0 and leads to the expiry notice below.
                    remaining_days = (int) jsonObject.get("remaining_days");
                }
                if (jsonObject.has("end_date")) {
                    end_date = (String) jsonObject.get("end_date");
                    try {
                        // An eight-character end_date ABCDEFGH becomes ABCD-EF-GH. A shorter value
                        // makes substring throw, and the value is kept unchanged.
                        end_date = end_date.substring(0, 4) + "-" + end_date.substring(4, 6) + "-"
                                + end_date.substring(6, 8);
                    } catch (Exception e) {
                    }
                }
                // With seven or more days left, the data is shown only when the widget is visible
                // and the stored activity is an IGMUPage whose getGMUName returns stock_detail;
                // otherwise nothing changes.
                if (remaining_days > 0 && remaining_days >= 7) { // 剩余天数不少于7天，正常显示
                    if (mLevel2View != null && mLevel2View.getVisibility() == View.VISIBLE) {
                        if (level2Act != null && (level2Act instanceof IGMUPage)) {
                            Class<?> level2ActR = level2Act.getClass();
                            Method getName;
                            try {
                                getName = level2ActR.getMethod("getGMUName");
                                if ("stock_detail".equals((String) getName.invoke(null))) {
                                    mLevel2View.showLevel2Data(stock_);
                                }
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else { // 剩余天数小于7天提示用户
                    // Fewer than seven days, including a reply without remaining_days, shows the
                    // expiry notice with the formatted end date.
                    mLevel2View.remainingDaysNotification(level2Act, stock_, end_date);
                }
                break;
            case 2:
                // The end_date of the reply, reformatted the same way, is passed with display
                // state 4.
                begin_date = "";
                if (jsonObject.has("end_date")) {
                    begin_date = (String) jsonObject.get("end_date");
                    try {
                        begin_date = begin_date.substring(0, 4) + "-" + begin_date.substring(4, 6) + "-"
                                + begin_date.substring(6, 8);
                    } catch (Exception e) {
                    }
                }
                mLevel2View.changeLevel2WidgetShow(4, begin_date);
                break;
        }
    }

    public static void level2UserAuth(Activity act, QiiLevel2Widget lv, Stock stock) {
        // These statics must be set before the request goes out, because the reply handler reads
        // them later.
        mLevel2View = lv;
        stock_ = stock;
        level2Act = act;

        String hsid = AppConfig.getHsid();
        JSONObject jsonObject = new JSONObject();
        try {
            // The cipher key is the first 16 characters of LEVEL2_SECRET; hsid is encrypted with
            // it and Base64-encoded. If any step throws, the exception is only logged and the
            // request still goes out with whatever fields were already put.
            String secretKey = ConnectionManager.LEVEL2_SECRET.substring(0, 16);
            SimpleCipher simpleCipher = new SimpleCipher(secretKey);
            byte[] encode_user_byte = simpleCipher.encrypt(hsid.getBytes());
            String encode_user = Base64Utils.encode(encode_user_byte);
            jsonObject.put("level2_user", encode_user);
            jsonObject.put("src", AppConfig.getAppId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // LEVEL2校验
        HttpPostManager.sendAsyncPostRequest(act, "level2_user_check_150001",
                "150001", jsonObject, level2Handler);
    }

    /**
     * 跳转资讯html文件
     */
    public static void loadInfoListDetailsData(Activity mActivity, QiiInfoListDetails d, boolean page_flag) {
        // A null d opens nothing. The page is stockInfo.html under the app's files directory, with
        // function id, page count, token, page number, start_id fixed at 0 and id as query
        // parameters. page_flag adds prod_code, taken from getStockCode, and type.
        String startPage;
        if (d != null) {
            if (page_flag) {//需要传prod_code参数
                startPage = "file://" + mActivity.getFilesDir().getAbsoluteFile() + "/data/stockInfo.html?"
                        + "function_id=" + d.getFuncNo() + "&page_count=" + d.getPageCount() + "&token=" + HttpManager.getToken(ConnectionManager.AC_AUTHORIZATION)
                        + "&page_no=" + d.getPageNo() + "&prod_code=" + d.getStockCode() + "&type=" + d.getType() + "&start_id=" + "0" + "&id=" + d.getId();
            } else {
                startPage = "file://" + mActivity.getFilesDir().getAbsoluteFile() + "/data/stockInfo.html?"
                        + "function_id=" + d.getFuncNo() + "&page_count=" + d.getPageCount() + "&token=" + HttpManager.getToken(ConnectionManager.AC_AUTHORIZATION)
                        + "&page_no=" + d.getPageNo() + "&start_id=" + "0" + "&id=" + d.getId();
            }

            JSONObject jsonObject = new JSONObject();
            try {
                // The built address goes to the web GMU as startPage, together with a fixed title.
                jsonObject.put("title", "资讯详情");
                jsonObject.put("startPage",startPage);
                GmuManager.getInstance().openGmu(mActivity,
                        "gmu://web", jsonObject, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 修改自动刷新时间
     */
    public static void setRefreshTime(int seconds) {
        // -1 stops auto refresh, 0 to 4 are raised to 5 (3 gives 5), and any other value is stored
        // unchanged. The same value is written for Wi-Fi and mobile, and kept in REFRESH_INTERVAL
        // as the new fallback for getRefreshTime.
        Context context = HybridApplication.getInstance().getContext();
        SharedPreferences pref = context.getSharedPreferences("pref_user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (seconds == -1) { // 停止自动刷新
            REFRESH_INTERVAL = -1;
        } else if (seconds < 5 && seconds >= 0) { // 大于等于0秒，且小于5秒
            REFRESH_INTERVAL = 5;
        } else {
            REFRESH_INTERVAL = seconds;
        }
        editor.putInt("qii_settings_quote_refresh_time_gsm", REFRESH_INTERVAL);
        editor.putInt("qii_settings_quote_refresh_time_wifi", REFRESH_INTERVAL);
        editor.apply();
    }

    /**
     * 表格业务类型：排行、板块、自选
     */
    public enum ScrollTableBusinessType {
        Rank, Block, MyStock
    }

    public enum ScrollTableRefreshMode {
        Up, Down, None
    }

}
