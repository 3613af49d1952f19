/*
 * Serves quote data to Android Handlers. Each load method builds a numbered-field Packet through
 * ConnectionManager and sends it with a callback object that gets this instance, and replies come
 * back through sendMessage. Several loaders first post a READCACHE_* Message with a CallbackHolder
 * to a background HandlerThread, handing over the cache key and target handler before the network
 * request goes out. Push subscriptions live in mAutoPushHandlerMaps, keyed by serialized stock
 * plus push type; addSubscriber and removeSubscriber change that map and the server side together,
 * and dispatchQuotePushMessage fans pushes out to it. fillH5QuoteRealtimeData turns a reply field
 * set into a Realtime, scaling prices by the stock's price unit and branching by security kind. US
 * company and futures contract data go through OpenAPIDataCenter as URL requests, and the parser
 * methods turn the JSON replies into string maps.
 */
package com.wellebex.quotationbase.datacenter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.wellebex.codec.FieldSet;
import com.wellebex.codec.Packet;
import com.wellebex.a.api.ReplyCallback;
import com.wellebex.a.api.SessionApi;
import com.wellebex.codec.field.Field;
import com.wellebex.field.NullField;
import com.wellebex.field.SequenceField;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.RealtimeFactory;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.utils.StaticConstantAndMethodUtils;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.FinancialItem;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback objects such as KlineResponseHandler, RealtimeCallback and QuotePushHandler are built
 * with this instance, which is how replies reach the fill and sendMessage methods below.
 */
public class H5DataCenter implements IDataCenter {

    private static final String TAG = H5DataCenter.class.getName();

    Context mContext;
    Handler mReadCacheHandler;
    /**
     * A single-worker pool, so tasks given to it run one at a time, in the order they were
     * submitted.
     */
    ExecutorService mSaveCacheThread = Executors.newFixedThreadPool(1);
    /**
     * When false, loaders still obtain their read-cache Message but never send it, and
     * saveRealtimetoCache skips the database write; network requests go out either way.
     */
    boolean mEnableCache = true;

    private OpenAPIDataCenter mOpenAPIDataCenter;
    private ConnectionManager mConnectionManager;
    private Handler realtimehandler;
    private Handler listrealtimehandler;
    private Handler rankinglisthandler;
    private Handler rankingblockhandler;
    private Object rluserinfo;
    private Object listrtuserinfo;
    private Object rbuserinfo;
    private QuoteGmuUtils mQuoteGmuUtils;
    /**
     * Maps QWQuoteBase.serializeStock(stock) followed by the push type to the handlers that want
     * that push. The bare key "1009" holds the handlers that receive pushes dispatched without a
     * stock and type 1009.
     */
    private HashMap<String, ArrayList<Handler>> mAutoPushHandlerMaps;
    private HandlerThread mReadCacheThread;

    /**
     * Values used as what for messages posted to mReadCacheHandler. Each loader posts the
     * READCACHE_ value for its data kind: 1 for realtime, 2 for ranking list, 3 for block ranking,
     * 7 for realtime list, 9 for K-line and 11 for trend. The obj of each message is a
     * CallbackHolder.
     */
    int READCACHE_LOADREALTIME = 1;
    int READCACHE_LOADRANKINGLIST = 2;
    int READCACHE_LOADRANKINGBLOCK = 3;

    int R_READCACHE_LOADREALTIME = 4;
    int R_READCACHE_LOADRANKINGLIST = 5;
    int R_READCACHE_LOADRANKINGBLOCK = 6;


    int READCACHE_LOADREALTIMES = 7;
    int R_READCACHE_LOADREALTIMES = 8;

    int READCACHE_LOADKLINE = 9;
    int R_READCACHE_LOADKLINE = 10;

    int READCACHE_LOADTREND = 11;
    int R_READCACHE_LOADTREND = 12;

    /**
     * Divisor for percentage-style integers. For example, a raw 523 in field 20038 becomes 0.0523
     * before it goes to formatPercent.
     */
    public final static float PRECENT_UINIT = 10000f;
    /**
     * One push callback shared by every session this class subscribes on, so all pushes enter
     * through QuotePushHandler with this instance.
     */
    private ReplyCallback mAutoPushCallback = new QuotePushHandler(this);

    /**
     * Field ids requested in a realtime request, chosen per security kind by
     * getStockRealTimeFields. Each id goes into its own item of sequence 20057 as field 20069.
     * This list includes 10068 and 10069, the buy and sell sequences that fillH5StockRealtimeData
     * reads.
     */
    public final static int[] CN_STOCK_REALTIME_FIELDS = new int[]{
            48, 55, 167, 20031, 20032, 10178, 20059, 10135, 140, 10018,
            31, 332, 333, 10204, 49, 50, 10068, 10069, 387, 8504, 20150, 28, 34, 99, 101, 45, 20028, 20029, 30, 20033,
            20034, 20037, 20038, 20063, 110, 20064, 112, 97, 91, 111, 72, 20100, 90, 29
    };
    /**
     * The US list carries 20035, 20036 and 20039, which the common fill reads as 52-week low,
     * 52-week high and before/after price. It leaves out the order-book sequences 10068 and 10069.
     */
    public final static int[] US_STOCK_REALTIME_FIELDS = new int[]{
            48, 55, 167, 20032, 10178, 20059, 10135, 140, 10018, 31, 332,
            333, 10204, 50, 387, 8504, 20035, 20036, 20037, 20038, 20039, 20063, 110, 20064, 112, 97, 91, 111, 72,
            20100
    };

    /**
     * The index list adds 124, 125 and 126 for the rise, flat and fall counts, and 1009 and 1010
     * for the leading-stock sequences that fillH5IndexQuoteRealtimeData reads.
     */
    public final static int[] INDEX_STOCK_REALTIME_FIELDS = new int[]{
            48, 55, 167, 20032, 10178, 20059, 10135, 140, 10018, 31,
            332, 333, 10204, 49, 50, 387, 8504, 20033, 20034, 20037, 20038, 124, 125, 126, 1009, 1010, 72, 20100
    };
    /**
     * The futures list includes 28, 95 and 123, which the futures and common fills read as
     * previous settlement, futures amount and amount change.
     */
    public final static int[] FUTURE_STOCK_REALTIME_FIELDS = new int[]{
            48, 55, 167, 10178, 20059, 10135, 140, 10018, 31, 332,
            333, 10204, 387, 8504, 20033, 20034, 20037, 20028, 20029, 30, 10068, 10069, 99, 101, 46, 20038, 95, 28, 123,
            124, 125, 126, 1009, 1010, 72, 20100
    };

    /**
     * getStockRealTimeFields returns this list for blocks. Its ids are the same as
     * INDEX_STOCK_REALTIME_FIELDS, in line with blocks being filled the same way as indexes.
     */
    public final static int[] HK_STOCK_REALTIME_FIELDS = new int[]{
            48, 55, 167, 20032, 10178, 20059, 10135, 140, 10018, 31, 332,
            333, 10204, 49, 50, 387, 8504, 20033, 20034, 20037, 20038, 124, 125, 126, 1009, 1010, 72, 20100
    };

    /**
     * A broad list used when no single stock decides the kind, through
     * getStockRealTimeFields(null). Ranking lists and related-block requests use it because they
     * cover many kinds at once.
     */
    public final static int[] REALTIME_FIELDS = new int[]{
            48, 55, 167, 20032, 10178, 20059, 10135, 140, 10018, 31, 332, 333,
            10204, 49, 50, 10068, 10069, 387, 8504, 28, 34, 99, 101, 45, 20028, 20029, 30, 20033, 20034, 20035, 20036,
            20037, 20038, 20039, 20063, 110, 20064, 112, 97, 91, 111, 124, 125, 126, 1009, 72, 20100, 29, 90, 95, 123
    };

    public H5DataCenter(Context context) {
        mContext = context;
        mQuoteGmuUtils = new QuoteGmuUtils(mContext);
        QuoteUtils.initLevel2Handler();
        mAutoPushHandlerMaps = new HashMap<>();
        // The looper exists only after start(). HandlerThread.getLooper() blocks until the thread
        // has created it, so ReadCacheHandler is built on a running looper.
        mReadCacheThread = new HandlerThread("readcache");
        mReadCacheThread.start();
        mReadCacheHandler = new ReadCacheHandler(this, mReadCacheThread.getLooper(), context);
        // The connection manager must be set before intLevel2Session, which asks it for the charge
        // session.
        mConnectionManager = ConnectionManager.getInstance(mContext);
        mOpenAPIDataCenter = OpenAPIDataCenter.getInstance(context);

        intLevel2Session(); //Level2登录

    }

    /**
     * 将推送数据分发给订阅该股票和类型的Handler
     */
    final void dispatchQuotePushMessage(Object data, Stock stock, int type) {
        // With no stock the key is just the type, so a type of 1009 reaches the handlers under
        // "1009". With a stock, the key is serializeStock(stock) plus the type, the same form that
        // addSubscriber stores.
        String key;
        if (stock != null) {
            key = QWQuoteBase.serializeStock(stock) + type;
        } else {
            key = "" + type;
        }
        // A key with no list is ignored. Each handler gets the data with the type as what and no
        // user info.
        if (!TextUtils.isEmpty(key) && mAutoPushHandlerMaps.containsKey(key)) {
            for (Handler handler : mAutoPushHandlerMaps.get(key)) {
                sendMessage(data, handler, type, null);
            }
        }
    }

    @Override
    public void addSubscriber(Handler handler, Stock stock, int type) {
        // A null handler or stock registers nothing and sends no request.
        if (handler == null || stock == null)
            return;

        String key = QWQuoteBase.serializeStock(stock) + type;
        // The "1009" list is filled only when it is missing or empty, so it holds the first
        // handler to subscribe after it emptied; later subscribers are not added to it.
        // removeSubscriber takes handlers back out of it.
        if (mAutoPushHandlerMaps.get("1009") == null || mAutoPushHandlerMaps.get("1009").isEmpty()) {
            ArrayList<Handler> remoteSubscribers = new ArrayList<>();
            mAutoPushHandlerMaps.put("1009", remoteSubscribers);
            remoteSubscribers.add(handler);
        }
        // Adding the same handler twice puts it in the list twice, and each removeSubscriber call
        // removes one copy.
        ArrayList<Handler> subscribers = mAutoPushHandlerMaps.get(key);
        if (null == subscribers) {
            subscribers = new ArrayList<>();
            mAutoPushHandlerMaps.put(key, subscribers);
        }

        // The handler is registered before the request is built. A null packet below removes it
        // again; an exception caught at the end does not.
        subscribers.add(handler);

        try {

            Packet packet = null;
            // The session is chosen by the part of the market type before the first dot. For
            // example, "XSHG.esa" selects the "XSHG" charge session.
            SessionApi session = mConnectionManager.getSession("charge", stock.getMarketType().split("\\.")[0]);
            // Types 4003 and 4002 ask for the function of the same number; any other type uses
            // 4001.
            if (type == 4003) {
                packet = session.newRequest(3, 4003, 0);
            } else if (type == 4002) {
                packet = session.newRequest(3, 4002, 0);
            } else {
                packet = session.newRequest(3, 4001, 0);
            }

            if (null == packet) {
                subscribers.remove(handler);
                return;
            }
            FieldSet f = packet.getFieldSet();
            f.setInt(61, 1);
            SequenceField stocklist = f.getSequence(20030);
            FieldSet pair = stocklist.addItem();
            f.setUint(61, 1L);
            // Field 13 is sent as 1 here. removeSubscriber sends 2 in the same request shape when
            // the last handler for a key leaves.
            f.setUint(13, 1L);
            pair.setBytes(48, stock.getStockCode().getBytes());
            pair.setBytes(167, stock.getCodeType().getBytes());
            // The shared push callback is installed on the session at every subscribe, so pushes
            // from it go to QuotePushHandler. The direct reply goes to IgnoredResponseCallback.
            session.setReplyCallback(mAutoPushCallback);
            session.sendRequest(packet, new IgnoredResponseCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void intLevel2Session() {
        // The level starts at "1". parseAuthStr can raise it to "2" once an auth string containing
        // "XSHGL2" arrives.
        AppConfig.setConfig("user_level", "1");

        loginLevel2();
        // The XSHG charge session gets the push callback up front. When the manager returns no
        // session yet, this step is skipped, and addSubscriber installs the callback later on the
        // session it uses.
        SessionApi session = mConnectionManager.getSession("charge", "XSHG");
        if (session != null) {
            session.setReplyCallback(mAutoPushCallback);
        }
    }

    private void loginLevel2() {
        // Token login is tried only when AppConfig accepts the stored login. Otherwise the session
        // is left as it is and the level stays at 1. It is sent after the guest login of the
        // charge session, when that session has its templates.
        if (AppConfig.checkLoginAuth(null)) {
            mConnectionManager.loginLevel2(null, new AuthCallback(this));
        }
    }

    @Override
    public ArrayList<HashMap<String, String>> parserUSStockCompanyFinace(Stock stock, JSONObject jsonobject) {
        // The result holds one map per statement. Each map has a "kind" tag ("zichanfuzhai",
        // "xianjinliuliang" or "lirun"), an "endDate", and values labelled with the key arrays
        // below.
        ArrayList<HashMap<String, String>> financeHashList = new ArrayList<HashMap<String, String>>();
        String[] incomeKeys = {"总收入", "毛利", "营业利润", "税前利润", "营业净利润", "净利润"};
        String[] cashflowKeys = {"经营性现金流量净额", "投资性现金流量净额", "筹资性现金流量净额", "现金及现金等价物净增加额"};
        String[] balanceKeys = {"现金", "流动资产", "资产总计", "流动负债", "长期负债", "负债总计", "所有者权益"};
        HashMap<String, String> incomeMap = null, cashflowMap = null, balanceMap = null;

        // Without a data key, the maps stay null and the fallback below builds the three maps from
        // scratch, filled with placeholders.
        if (null != jsonobject && jsonobject.has("data")) {
            try {
                String requeststockcode = QWQuoteBase.getDisplayCode(stock);
                // The company object sits under data, keyed by the display code that the request
                // put in symbols.
                JSONObject activecompanyObject = jsonobject.getJSONObject("data").getJSONObject(requeststockcode);
                // The maps are created before any field is read. A failure part-way leaves them
                // partly filled, and the fallback below pads what is missing.
                incomeMap = new HashMap<String, String>();
                cashflowMap = new HashMap<String, String>();
                balanceMap = new HashMap<String, String>();
                if (activecompanyObject == null) return null;
                if (activecompanyObject.has("balance")) {
                    //资产负债
                    JSONArray finaArray = activecompanyObject.getJSONArray("balance");
                    if (finaArray.length() != 0) {
                        HashMap<String, String> temphash = balanceMap;
                        temphash.put("kind", "zichanfuzhai");

                        // Only element 0 of each statement array is read.
                        JSONObject tempobject = finaArray.getJSONObject(0);

                        if (tempobject.has("cashAndEquivalents")) {
                            // Each amount is parsed from its string with Double.valueOf and
                            // shortened by formatBigNumber. A non-numeric string throws, which
                            // skips every later line in the try.
                            temphash.put(balanceKeys[0], QWFormatUtils.formatBigNumber(Double.valueOf(tempobject.getString("cashAndEquivalents"))));
                        }

                        if (tempobject.has("endDate")) {
                            // Only the first ten characters of endDate are kept. A shorter string
                            // throws and ends parsing at that point.
                            temphash.put("endDate", tempobject.getString("endDate").substring(0, 10));
                        }

                        if (tempobject.has("lTDebt")) {
                            temphash.put(balanceKeys[4], QWFormatUtils.formatBigNumber(Double.valueOf(tempobject.getString("lTDebt"))));
                        }

                        if (tempobject.has("totalCurrentAssets")) {
                            temphash.put(balanceKeys[1], QWFormatUtils.formatBigNumber(Double.valueOf(tempobject.getString("totalCurrentAssets"))));
                        }
                        if (tempobject.has("totalCurrentLiabilities")) {
                            temphash.put(balanceKeys[3], QWFormatUtils.formatBigNumber(Double.valueOf(tempobject.getString("totalCurrentLiabilities"))));
                        }
                        if (tempobject.has("totalEquity")) {
                            temphash.put(balanceKeys[6], QWFormatUtils.formatBigNumber(Double.valueOf(tempobject.getString("totalEquity"))));
                        }
                        if (tempobject.has("totalLiabilities")) {
                            temphash.put(balanceKeys[5], QWFormatUtils.formatBigNumber(Double.valueOf(tempobject.getString("totalLiabilities"))));
                        }
                        if (tempobject.has("totalAssets")) {
                            temphash.put(balanceKeys[2], QWFormatUtils.formatBigNumber(Double.valueOf(tempobject.getString("totalAssets"))));
                        }
                        // Statements are appended in the order balance, cash flow, profit, so a
                        // complete parse yields exactly three entries in that order.
                        financeHashList.add(temphash);
                    }
                }

                if (activecompanyObject.has("cashFlow")) {

                    JSONArray finaArray = activecompanyObject.getJSONArray("cashFlow");
                    if (finaArray.length() != 0) {
                        HashMap<String, String> temphash = cashflowMap;
                        temphash.put("kind", "xianjinliuliang");

                        JSONObject tempobject = finaArray.getJSONObject(0);
                        if (tempobject.has("endDate")) {
                            temphash.put("endDate", tempobject.getString("endDate").substring(0, 10));
                        }
                        if (tempobject.has("netCF")) {
                            temphash.put(cashflowKeys[3], QWFormatUtils.formatBigNumber(Double.valueOf(tempobject.getString("netCF"))));
                        }
                        if (tempobject.has("netCFFinancing")) {
                            temphash.put(cashflowKeys[2], QWFormatUtils.formatBigNumber(Double.valueOf(tempobject.getString("netCFFinancing"))));
                        }
                        if (tempobject.has("netCFInvesting")) {
                            temphash.put(cashflowKeys[1], QWFormatUtils.formatBigNumber(Double.valueOf(tempobject.getString("netCFInvesting"))));
                        }
                        if (tempobject.has("netCFOperating")) {
                            temphash.put(cashflowKeys[0], QWFormatUtils.formatBigNumber(Double.valueOf(tempobject.getString("netCFOperating"))));
                        }
                        financeHashList.add(temphash);
                    }
                }

                if (activecompanyObject.has("profit")) {

                    JSONArray finaArray = activecompanyObject.getJSONArray("profit");
                    if (finaArray.length() != 0) {
                        HashMap<String, String> temphash = incomeMap;
                        temphash.put("kind", "lirun");

                        JSONObject tempobject = finaArray.getJSONObject(0);
                        if (tempobject.has("ebt")) {
                            temphash.put(incomeKeys[3], QWFormatUtils.formatBigNumber(Double.valueOf(tempobject.getString("ebt"))));
                        }

                        if (tempobject.has("endDate")) {
                            temphash.put("endDate", tempobject.getString("endDate").substring(0, 10));
                        }

                        if (tempobject.has("grossProfit")) {
                            temphash.put(incomeKeys[1], QWFormatUtils.formatBigNumber(Double.valueOf(tempobject.getString("grossProfit"))));
                        }
                        if (tempobject.has("netIncome")) {
                            temphash.put(incomeKeys[5], QWFormatUtils.formatBigNumber(Double.valueOf(tempobject.getString("netIncome"))));
                        }
                        if (tempobject.has("netIncomeCont")) {
                            temphash.put(incomeKeys[4], QWFormatUtils.formatBigNumber(Double.valueOf(tempobject.getString("netIncomeCont"))));
                        }
                        if (tempobject.has("totalRevenue")) {
                            temphash.put(incomeKeys[0], QWFormatUtils.formatBigNumber(Double.valueOf(tempobject.getString("totalRevenue"))));
                        }
                        if (tempobject.has("operatingIncome")) {
                            temphash.put(incomeKeys[2], QWFormatUtils.formatBigNumber(Double.valueOf(tempobject.getString("operatingIncome"))));
                        }
                        financeHashList.add(temphash);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        // Unless all three statements were added, the list is rebuilt from the maps, whether
        // partial or newly created. Each absent label gets "--", an absent kind gets its usual
        // tag, and an absent endDate gets an empty string. For example, if only the balance
        // parsed, the list is cleared and refilled with that map plus cash flow and profit maps
        // holding "--" values.
        if (null == financeHashList || financeHashList.size() != 3) {
            financeHashList.clear();
            int index;
            int len = incomeKeys.length;
            HashMap<String, String> incomeMapTemp = incomeMap;
            if (incomeMapTemp == null) {
                incomeMapTemp = new HashMap<String, String>();
            }
            for (index = 0; index < len; index++) {
                if (!incomeMapTemp.containsKey(incomeKeys[index])) {
                    incomeMapTemp.put(incomeKeys[index], "--");
                }
            }

            if (!incomeMapTemp.containsKey("kind")) {
                incomeMapTemp.put("kind", "lirun");
            }
            if (!incomeMapTemp.containsKey("endDate")) {
                incomeMapTemp.put("endDate", "");
            }

            len = cashflowKeys.length;
            HashMap<String, String> cashflowMapTemp = cashflowMap;
            if (cashflowMapTemp == null) {
                cashflowMapTemp = new HashMap<String, String>();
            }
            for (index = 0; index < len; index++) {
                if (!cashflowMapTemp.containsKey(cashflowKeys[index])) {
                    cashflowMapTemp.put(cashflowKeys[index], "--");
                }
            }

            if (!cashflowMapTemp.containsKey("kind")) {
                cashflowMapTemp.put("kind", "xianjinliuliang");
            }
            if (!cashflowMapTemp.containsKey("endDate")) {
                cashflowMapTemp.put("endDate", "");
            }

            len = balanceKeys.length;
            HashMap<String, String> balanceMapTemp = balanceMap;
            if (balanceMapTemp == null) {
                balanceMapTemp = new HashMap<String, String>();
            }
            for (index = 0; index < len; index++) {
                if (!balanceMapTemp.containsKey(balanceKeys[index])) {
                    balanceMapTemp.put(balanceKeys[index], "--");
                }
            }
            if (!balanceMapTemp.containsKey("kind")) {
                balanceMapTemp.put("kind", "zichanfuzhai");
            }

            if (!balanceMapTemp.containsKey("endDate")) {
                balanceMapTemp.put("endDate", "");
            }
            // The order matches the parsing path (balance, cash flow, profit), so callers find
            // each statement at the same index whichever branch ran.
            financeHashList.add(balanceMapTemp);
            financeHashList.add(cashflowMapTemp);
            financeHashList.add(incomeMapTemp);
        }
        // Apart from the early null return, the list holds exactly three maps.
        return financeHashList;
    }

    @Override
    public HashMap<String, String> parserUSStockCompanyInfo(Stock stock, JSONObject jsonobject) {
        // Stays null when there is no data key, or when the company lookup throws.
        HashMap<String, String> stockInfoMap = null;
        String requeststockcode = null;
        if (null != jsonobject && jsonobject.has("data")) {

            try {

                JSONObject activecompanyObject;
                // The JSON key is the display code that the request sent.
                requeststockcode = QWQuoteBase.getDisplayCode(stock);
                activecompanyObject = jsonobject.getJSONObject("data").getJSONObject(requeststockcode);
                if (activecompanyObject != null) {
                    // The map is assigned before the reads, and JSONObject.getString throws for an
                    // absent key. A missing key therefore returns a map holding only the keys read
                    // before it.
                    stockInfoMap = new HashMap<String, String>();

                    stockInfoMap.put("list_date", activecompanyObject.getString("list_date"));
                    stockInfoMap.put("secu_category", activecompanyObject.getString("secu_category"));
                    stockInfoMap.put("listed_sector", activecompanyObject.getString("listed_sector"));
                    stockInfoMap.put("chi_name", activecompanyObject.getString("chi_name"));
                    stockInfoMap.put("introduction", activecompanyObject.getString("introduction"));
                    stockInfoMap.put("country", activecompanyObject.getString("country"));
                    stockInfoMap.put("secu_market", activecompanyObject.getString("secu_market"));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stockInfoMap;
    }

    @Override
    public void loadNewUSStockCompanyInfo(Stock stock, Handler handler, long sessionId) {
        if (stock == null) {
            return;
        }

        int requestid = 66666;
        String actiontype = "loadNewUSStockCompanyInfo";
        String requestStockCode = QWQuoteBase.getDisplayCode(stock);
        // The URL is the web server root plus info/v3/company_info?symbols= and the display code.
        // parserUSStockCompanyInfo looks up the reply under that same display code.
        String requestURL = AppConfig.getWebServerRoot() + "info/v3/company_info" + "?symbols=" + requestStockCode;
        // Request id 66666 and the action name go to getDataFromUrl together with the handler and
        // ConnectionManager.AC_AUTHORIZATION.
        mOpenAPIDataCenter.getDataFromUrl(handler, requestid, actiontype, requestURL, ConnectionManager.AC_AUTHORIZATION);

    }

    //查询美股财务信息
    @Override
    public void loadNewUSStockFinance(Stock stock, String report_dates, int fin_years, int fin_type, Handler handler, long sessionId) {
        if (stock == null) {
            return;
        }

        int requestid = 66667;

        String actiontype = "loadNewUSStockFinance";
        String requestURL = "";
        String requestStockCode = "";
        requestStockCode = QWQuoteBase.getDisplayCode(stock);
        // A null or empty report_dates becomes "1,2,3".
        if (report_dates == null || report_dates.equals("")) {
            report_dates = "1,2,3";
        }
        String uriparam = requestStockCode + "&state_type=" + report_dates + "&fin_type=" + fin_type;
        // A fin_years value of -1 leaves fin_year out. For a code X with default dates and
        // fin_type 0, the query is symbols=X&state_type=1,2,3&fin_type=0. With fin_years 2 it
        // becomes symbols=X&state_type=1,2,3&fin_year=2&fin_type=0.
        if (fin_years != -1) {
            uriparam = requestStockCode + "&state_type=" + report_dates + "&fin_year=" + fin_years + "&fin_type=" + fin_type;
        }
        requestURL = AppConfig.getWebServerRoot() + "info/v3/finance" + "?symbols=" + uriparam;

        mOpenAPIDataCenter.getDataFromUrl(handler, requestid, actiontype, requestURL, ConnectionManager.AC_AUTHORIZATION);

    }

    @Override
    public void loadNewFurtureContractInfo(Stock stock, Handler handler) {
        if (stock == null) {
            return;
        }
        final int actionType = 76666;
        final String func_name = "loadNewFurtureContractInfo";
        String requestURL = AppConfig.getWebServerRoot() + "info/v3/fut_contract";

        // Unlike the US company calls, this one sends the raw stock code, not the display code, as
        // contract_code, under action 76666.
        String requestStockCode = stock.getStockCode();
        requestURL += "?contract_code=" + requestStockCode;

        mOpenAPIDataCenter.getDataFromUrl(handler, actionType, func_name, requestURL,
                ConnectionManager.AC_AUTHORIZATION);

    }

    /**
     * 加载K线数据
     */
    @Override
    public void loadKline(Stock stock, long time1, long time2, int period, int nums, Handler handler,
                          Object userInfo) {
        // Sets field 20046 of the request to 1.
        loadKline(stock, time1, time2, period, nums, handler, userInfo, 1);
    }

    @Override
    public void loadKline(final Stock stock, long time1, long time2, final int period, final int nums, final Handler handler, final Object userInfo, int type) {
        if (stock == null)
            return;

        // The key joins code, market type, both times, period and count with '#'. For example,
        // code 600000, market XSHG, times 0 and 0, period 6 and 100 bars give
        // "600000#XSHG#0#0#6#100". The same key goes to the read-cache thread and to
        // KlineResponseHandler.
        final String cacheKey = stock.getStockCode() + "#" + stock.getMarketType() + "#" + time1 + "#" + time2 + "#"
                + period + "#" + nums;

        CallbackHolder holder = new CallbackHolder(this);
        holder.extra = cacheKey;
        holder.handler = handler;
        holder.token = userInfo;
        // The Message is obtained with the read-cache handler as its target. When caching is off,
        // it is simply never sent.
        Message klinemsg = Message.obtain(mReadCacheHandler);
        klinemsg.obj = holder;

        klinemsg.what = READCACHE_LOADKLINE;

        // The cache read is queued before the network request, so it runs on the readcache thread
        // while the request is in flight.
        if (mEnableCache)
            mReadCacheHandler.sendMessage(klinemsg);
        try {
            Packet packet = mConnectionManager.createMessage(3, 6002, 0, stock.getMarketType());
            if(packet != null){
                FieldSet f = packet.getFieldSet();

                // Field 20061 carries the app-wide K-line mode from QuoteUtils, not a parameter of
                // this call.
                int quoteType = QuoteUtils.getKlineMode();
                f.setInt(20044, period);
                f.setInt(20061, quoteType);
                f.setInt(20046, type);
                f.setInt(20047, nums);

                f.setBytes(48, stock.getStockCode().getBytes());
                f.setBytes(167, stock.getCodeType().getBytes());

                // A time1 of 0 sends no range at all, and time2 is then ignored.
                if (0 != time1) {
                    f.setLong(20041, time1);
                    f.setLong(10014, time2);
                }
                // Routed by the stock's market type. If createMessage returned null, no network
                // request goes out.
                mConnectionManager.send(packet,
                        new KlineResponseHandler(this, stock, period, handler, userInfo, cacheKey), stock.getMarketType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 加载5日趋势图
     */
    @Override
    public void load5DayTrends(Stock stock, int days, int wext, final Handler handler, final Object userInfo) {
        if (stock != null) {
            try {
                // Function 6007, with field 61 set to 2 and the stock code and type;
                // TrendResponseHandler receives the stock, handler and user info.
                Packet packet = mConnectionManager.createMessage(3, 6007, 0, stock.getMarketType());
                if(packet != null){

                    FieldSet f = packet.getFieldSet();
                    f.setInt(61, 2);
                    f.setBytes(48, stock.getStockCode().getBytes());
                    f.setBytes(167, stock.getCodeType().getBytes());
                    mConnectionManager.send(packet,new TrendResponseHandler(this, stock, handler, userInfo), stock.getMarketType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadShangHaiSharesBalance(Stock[] stocks, int[] stockBalance, String stockCode, String stockModelType, Handler handler, Object userInfo) {
        try {
            Packet packet =mConnectionManager.createMessage(3, 3001, 0, stockModelType);
            if(packet != null){

                FieldSet f = packet.getFieldSet();

                f.setInt(61, 1);
                SequenceField stockList = f.getSequence(20030);
                for (int i = 0; i < stocks.length; i++) {
                    Stock stock = stocks[i];
                    FieldSet pair = stockList.addItem();
                    pair.setBytes(48, stock.getStockCode().getBytes());
                    pair.setBytes(167, stock.getCodeType().getBytes());
                }
                SequenceField items = f.getSequence(20057);
                int[] selRTData;
                // A null stockBalance picks the field list from the kind of the first stock. With
                // an empty stocks array, this index throws, the catch below takes it, and nothing
                // is sent.
                if (stockBalance == null)
                    selRTData = getStockRealTimeFields(stocks[0]);
                else
                    selRTData = stockBalance;
                for (int i = 0; i < selRTData.length; i++) {
                    FieldSet tempitem = items.addItem();
                    tempitem.setInt(20069, selRTData[i]);
                }
                // Replies go to RealtimeCallback with the handler and user info; the packet is
                // routed by stockModelType, not by any stock's market type.
                mConnectionManager.send(packet,new RealtimeCallback(this, handler, userInfo), stockModelType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadStockRelatedBlocks(Stock stock, Handler handler, Object userInfo) {
        if (stock != null) {
            // No cache step here. The fields are the broad REALTIME_FIELDS list, and the reply
            // goes to IndexListCallback.
            Packet packet = mConnectionManager.createMessage(3, 8002, 0, stock.getMarketType());
            if(packet != null){
                FieldSet f = packet.getFieldSet();
                f.setBytes(48, stock.getStockCode().getBytes());
                f.setBytes(167, stock.getCodeType().getBytes());
                SequenceField items = f.getSequence(20057);
                int[] selRTData = getStockRealTimeFields(null);
                for (int i = 0; i < selRTData.length; i++) {
                    FieldSet tempitem = items.addItem();
                    tempitem.setInt(20069, selRTData[i]);
                }
                mConnectionManager.send(packet,new IndexListCallback(this, handler, userInfo), stock.getMarketType());
            }
        }
    }

    @Override
    public void loadBlockData(Handler handler, Object userInfo) {

    }

    @Override
    public void loadSubBlockData(String blockCode, Handler handler, Object userInfo) {

    }

    /**
     * 加载成分股排行
     */
    @Override
    public void loadBlockRankingStocksData(BlockItem stock, int start, int limit, QWQuoteBase.SORT sortKey, int sort, Handler handler,
                                           Object userInfo) {
        // Uses marketType 0 and the field list for the block's own kind.
        loadBlockRankingStocksData(stock, start, limit, sortKey, sort, 0,
                getStockRealTimeFields(stock), handler, userInfo);
    }

    /**
     * 加载成分股排行
     */
    @Override
    public void loadBlockRankingStocksData(BlockItem stock, int start, int limit, QWQuoteBase.SORT sortKey, int sort, int marketType,
                                           int[] requestDataType, Handler handler,
                                           Object userInfo) {
        if (stock != null) {

            // Each page of a block list has its own entry.
            String cacheKey = stock.getStockCode() + "#" + stock.getCodeType() + "#" + sortKey + "#" + sort + "#" + start + "#" + limit;
            Message msg = Message.obtain(mReadCacheHandler);
            msg.what = READCACHE_LOADRANKINGBLOCK;
            CallbackHolder holder = new CallbackHolder(this);
            holder.extra = cacheKey;
            holder.token = userInfo;
            holder.handler = handler;
            msg.obj = holder;
            if (mEnableCache)
                mReadCacheHandler.sendMessage(msg);
            // The sort key becomes its field id through getSortField. Start and limit go in 50002
            // and 20047, sort in 102, and marketType in 20100.
            Packet packet = mConnectionManager.createMessage(3, 8001, 0, stock.getMarketType());
            if(packet != null){
                FieldSet f = packet.getFieldSet();
                int sortField = getSortField(sortKey);
                f.setBytes(48, stock.getStockCode().getBytes());
                f.setBytes(167, stock.getCodeType().getBytes());
                f.setInt(20068, sortField);
                f.setInt(50002, start);
                f.setInt(20047, limit);
                f.setInt(102, sort);
                f.setInt(20100, marketType);
                SequenceField sf = f.getSequence(20057);
                // requestDataType must be non-null, since no try surrounds this loop.
                for (int i = 0; i < requestDataType.length; i++) {
                    FieldSet item = sf.addItem();
                    item.setInt(20069, requestDataType[i]);
                }
                // BlockRankingCallback gets the same per-page cache key that went to the
                // read-cache thread.
                mConnectionManager.send(packet, new BlockRankingCallback(this, handler, userInfo, cacheKey), stock.getMarketType());
            }
        }
    }

    /**
     * 分页排行列表,例如沪深排行
     */
    @Override
    public void loadRankingStocksData(final String[] stockCodes, int start, int nums, QWQuoteBase.SORT sortKey, int sort, Handler handler,
                                      Object userInfo) {
        // Continues with marketType 0 and, through the next overload, REALTIME_FIELDS.
        loadRankingStocksData(stockCodes, start, nums, sortKey, sort, 0, handler, userInfo);

    }

    @Override
    public void loadRankingStocksData(final String[] stockCodes, int start, int nums, QWQuoteBase.SORT sortKey, int sort,
                                      int marketType, Handler handler, Object userInfo) {
        loadRankingStocksData(stockCodes, start, nums, sortKey, sort, marketType, getStockRealTimeFields(null), handler, userInfo);
    }

    /**
     * 根据类型加载排行数据
     */
    @Override
    public void loadRankingStocksData(final String[] stockCodes, int start, int nums, QWQuoteBase.SORT sortKey, int sort,
                                      int marketType, int[] requestDataType, Handler handler, Object userInfo) {
        // A null or empty code-type list returns before any cache or network step.
        if (stockCodes == null || stockCodes.length == 0) {
            return;
        }

        //拼接缓存key值
        String stockcodes = "";
        // Codes are joined with no separator, then followed by '#', the sort key and '#' and the
        // sort value. For example, ["A","B"] with sort 1 gives "AB#" plus the sort key plus "#1".
        // Start and nums are not in the key, so every page of one list shares a cache entry.
        for (String stock : stockCodes) {
            stockcodes = stockcodes + stock;
        }
        stockcodes = stockcodes + "#" + sortKey + "#" + sort;
        final String cacheKey = stockcodes;

        Message msg = Message.obtain(mReadCacheHandler);
        msg.what = READCACHE_LOADRANKINGLIST;
        CallbackHolder holder = new CallbackHolder(this);
        holder.handler = handler;
        holder.token = userInfo;
        holder.extra = cacheKey;

        msg.obj = holder;

        if (mEnableCache)
            mReadCacheHandler.sendMessage(msg);


        // Routed by the first code type. Each code type goes into sequence 20071 as field 167
        // only, with no stock code.
        Packet packet = mConnectionManager.createMessage(3, 5001, 0,stockCodes[0]);
        if(packet != null){

            FieldSet f = packet.getFieldSet();
            int sortField = getSortField(sortKey);
            f.setInt(20068, sortField);
            f.setInt(50002, start);
            f.setInt(20047, nums);
            f.setInt(102, sort);
            f.setInt(20100, marketType);
            SequenceField sf = f.getSequence(20071);
            for (String objItem : stockCodes) {
                FieldSet item = sf.addItem();
                item.setBytes(167, objItem.getBytes());
            }
            SequenceField requestFields = f.getSequence(20057);
            for (int i = 0; i < requestDataType.length; i++) {
                FieldSet item = requestFields.addItem();
                item.setInt(20069, requestDataType[i]);
            }

            // SortListCallback gets the codes, the sort key and the sort value, alongside the
            // handler and user info.
            mConnectionManager.send(packet, new SortListCallback(this, handler, userInfo, stockCodes, sortKey, sort),
                    stockCodes[0]);
        }
    }

    /**
     * 本地和自选排行列表,例如沪深排行
     */
    @Override
    public void loadRankingStocksData(final Stock[] stocks, final QWQuoteBase.SORT sort, int sortType,
                                      final Handler handler, Object userInfo) {
        if (stocks == null || stocks.length == 0) return;
        loadRankingStocksData(stocks, sort, sortType, getStockRealTimeFields(null),
                handler, userInfo);

    }

    /**
     * 本地和自选排行列表,例如沪深排行
     */
    @Override
    public void loadRankingStocksData(final Stock[] stocks, final QWQuoteBase.SORT sort, int sortType, int[] requestDataType,
                                      final Handler handler, Object userInfo) {
        if (stocks == null || stocks.length == 0) return;
        // No cache read and no paging. Each stock goes into sequence 20070 with its code and type,
        // routing follows the first stock's market type, and replies go to RealtimeListCallback.
        Packet packet = mConnectionManager.createMessage(3, 5001, 0, stocks[0].getMarketType());
        if(packet != null){
            FieldSet f = packet.getFieldSet();
            int sortField = getSortField(sort);
            f.setInt(20068, sortField);
            f.setInt(102, sortType);
            SequenceField sf = f.getSequence(20070);
            for (Stock stock : stocks) {
                FieldSet item = sf.addItem();
                item.setBytes(48, stock.getStockCode().getBytes());
                item.setBytes(167, stock.getCodeType().getBytes());
            }
            SequenceField requestFields = f.getSequence(20057);
            for (int i = 0; i < requestDataType.length; i++) {
                FieldSet item = requestFields.addItem();
                item.setInt(20069, requestDataType[i]);
            }

            mConnectionManager.send(packet, new RealtimeListCallback(this, handler, userInfo), stocks[0].getMarketType());
        }
    }

    /**
     * A null sort falls back to PRICE_CHANGE_PERCENT, which gives 20038. Each key maps to the
     * field id that fillH5QuoteRealtimeData reads for the same value; for example, NEW_PRICE gives
     * 31, read by setNewPrice, and TOTAL_VOLUME gives 387, read by setTotalVolume. A key that is
     * not listed returns 0.
     */
    public static int getSortField(QWQuoteBase.SORT sort) {
        if (sort == null) sort = QWQuoteBase.SORT.PRICE_CHANGE_PERCENT;
        switch (sort) {
            case STOCK_CODE:
                return 48;
            case STOCK_NAME:
                return 55;
            case NEW_PRICE:
                return 31;
            case OPEN_PRICE:
                return 10018;
            case PRE_CLOSE_PRICE:
                return 140;
            case AVERAGE_PRICE:
                return 49;
            case HIGH_PRICE:
                return 332;
            case LOW_PRICE:
                return 333;
            case AMPLITUDE:
                return 46;
            case ENTRUST_RATIO:
                return 99;
            case ENTRUST_DIFF:
                return 101;
            case VOLUME_RATIO:
                return 34;
            case CHANGE_HAND_RATIO:
                return 97;
            case PRICE_CHANGE_PERCENT:
                return 20038;
            case PRICE_CHANGE:
                return 20037;
            case TOTAL_MONEY:
                return 8504;
            case TOTAL_VOLUME:
                return 387;
            case CURRENT:
                return 30;
            case PE_RATIO:
                return 20064;
            case INSIDE:
                return 20033;
            case OUTSIDE:
                return 20034;
            case MARKET_VALUE:
                return 91;
            case FUND_NETVALUE:
                return 90;
            case FUTURES_AMOUNT:
                return 95;
            case FUTURES_AMOUNTDELTA:
                return 123;
        }

        return 0;
    }

    /**
     * Builds a fresh Stock from fields 55, 48, 167 and 20100, and takes the Realtime that
     * RealtimeFactory returns for its display code. The stock must be fully set before
     * getDisplayCode and the price-unit lookup use it.
     */
    final Realtime fillH5QuoteRealtimeData(FieldSet realtimefield) {
        Stock mstock = new Stock();
        mstock.setStockName(realtimefield.getString(55));
        mstock.setStockCode(realtimefield.getString(48));
        mstock.setCodeType(realtimefield.getString(167));
        mstock.setSpecialMarker(realtimefield.getLong(20100));
        Realtime realtime = RealtimeFactory.getRealtime(QWQuoteBase.getDisplayCode(mstock));
        fillH5QuoteRealtimeData(realtimefield, realtime, mstock);
        return realtime;
    }


    /**
     * 填充公共realtime数据
     */
    private void fillH5QuoteRealtimeData(FieldSet realtimefield, Realtime realtime, Stock mstock) {
        // Only a null field set is guarded here; realtime and mstock must be non-null.
        if (realtimefield == null) {
            return;
        }
        realtime.setStock(mstock);

        String realtimename = realtimefield.getString(55);

        realtime.setCode(realtimefield.getString(48));
        realtime.setCodeType(realtimefield.getString(167));
        // Copies the code type and special marker onto mstock before QWQuoteBase.getPriceUnit
        // reads the stock below.
        mstock.setCodeType(realtime.getCodeType());
        mstock.setSpecialMarker(realtimefield.getLong(20100));
        // An empty name shows "--" on the Realtime but leaves the stock name unchanged.
        if (!TextUtils.isEmpty(realtimename)) {
            realtime.setName(realtimename);
            mstock.setStockName(realtimename);
        } else {
            realtime.setName("--");
        }

        // Prices arrive as integers and are divided by this unit. With a unit of 1000, for
        // example, a raw 12340 in field 31 gives 12.34.
        double pricedeha = QWQuoteBase.getPriceUnit(mstock);
        realtime.setIndustryCode(realtimefield.getString(20031));
        realtime.setCurrency(realtimefield.getString(20032));
        // Field 10178 is read as an int and widened to long.
        long timestamp = realtimefield.getInt(10178);
        realtime.setTimestamp(timestamp);
        realtime.setTradeMinutes(realtimefield.getInt(20059));

        //填充交易状态
        String tradestate = realtimefield.getString(10135);
        int realtimetradestate = getTradeStatus(tradestate);
        realtime.setTradeStatus(realtimetradestate);
        realtime.setPreClosePrice(realtimefield.getLong(140) / pricedeha);  //昨收
        mstock.setPreClosePrice(realtime.getPreClosePrice());
        realtime.setOpenPrice(realtimefield.getLong(10018) / pricedeha);

        realtime.setFuturesAmount(realtimefield.getLong(95));

        realtime.setNewPrice(realtimefield.getLong(31) / pricedeha);

        realtime.setHighPrice(realtimefield.getLong(332) / pricedeha);

        realtime.setLowPrice(realtimefield.getLong(333) / pricedeha);
        realtime.setHighLimitPrice(realtimefield.getLong(20028) / pricedeha);
        realtime.setLowLimitPrice(realtimefield.getLong(20029) / pricedeha);
        realtime.setAveragePrice(realtimefield.getLong(49) / pricedeha);
        realtime.setWeightingAveragePrice(realtimefield.getLong(50) / pricedeha);
        realtime.setClosePrice(realtimefield.getLong(10204) / pricedeha);
        realtime.setBeforeAfterPrice(realtimefield.getLong(20039) / pricedeha);
        realtime.set52WeekHighPrice(realtimefield.getLong(20036) / pricedeha);
        realtime.set52WeekLowPrice(realtimefield.getLong(20035) / pricedeha);
        realtime.setOutside(realtimefield.getLong(20034));
        realtime.setInside(realtimefield.getLong(20033));
        realtime.setTotalVolume(realtimefield.getLong(387));
        realtime.setTotalMoney(realtimefield.getLong(8504));
        realtime.setPreciseTotalMoney(realtimefield.getLong(20150) / pricedeha);
        realtime.setCurrent(realtimefield.getInt(30));
        realtime.setInside(realtimefield.getLong(20033));
        realtime.setOutside(realtimefield.getLong(20034));
        realtime.setHand(realtimefield.getInt(72));
        // The entrust rate uses PRECENT_UINIT, so a raw 1500 gives 0.15. Turnover uses the same
        // 10000 scale as a double, while the volume ratio is divided by the price unit.
        realtime.setEntrustRate(realtimefield.getInt(99) / PRECENT_UINIT);
        realtime.setEntrustDiff(realtimefield.getLong(101));
        realtime.setVolumeRatio((float) (realtimefield.getInt(34) / pricedeha));
        realtime.setTurnoverRatio(realtimefield.getInt(97) / 10000.0);

        // A new price of exactly 0 shows "--" for both change fields. Otherwise, field 20037 is
        // scaled like a price and 20038 by PRECENT_UINIT; for example, 523 becomes 0.0523 for
        // formatPercent.
        if (0 == realtime.getNewPrice()) {
            realtime.setPriceChange("--");
            realtime.setPriceChangePrecent("--");
        } else {
            double d = realtimefield.getLong(20037) / pricedeha;
            realtime.setPriceChange(QWFormatUtils.formatPriceChange(mstock, d));
            realtime.setPriceChangePrecent(QWFormatUtils.formatPercent(realtimefield.getInt(20038) / PRECENT_UINIT));
        }

        // These extra fields are read inside their own try. A failure only loses the later reads
        // in this block, and the kind-specific fill below still runs.
        try {
            realtime.setAmplitude(realtimefield.getInt(46));
            realtime.setChiSpellingGrp(realtimefield.getString(20122));

            realtime.setIpoPrice(realtimefield.getLong(20121) / pricedeha);
            realtime.setIssueDate(realtimefield.getInt(20120));
            realtime.setExpireDate(realtimefield.getInt(20110));
            realtime.setCallPut(realtimefield.getString(20107));
            realtime.setMin5Chgpct(QWFormatUtils.formatPercent(realtimefield.getInt(47) / PRECENT_UINIT));

            realtime.setGammaIndex(realtimefield.getLong(20130));
            realtime.setRealLeverage(realtimefield.getLong(20132));
            realtime.setOptionPrice(realtimefield.getLong(20133) / pricedeha);
            realtime.setExerciseDate(realtimefield.getInt(20102));
            realtime.setExercisePrice(realtimefield.getLong(20103) / pricedeha);
            realtime.setUnderlying(realtimefield.getString(20101));

            realtime.setFundValue(realtimefield.getLong(90) / pricedeha);

            // IOPV and fund value both come from field 90, with IOPV divided by a further 100. For
            // example, a raw 123400 with unit 1000 gives a fund value of 123.4 and an IOPV of
            // 1.234.
            realtime.setIOPV(realtimefield.getLong(90) / pricedeha / 100);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The order of the checks decides the kind: index first, then block (filled like an
        // index), then futures, and otherwise the stock path with financials and order book.
        if (QWQuoteBase.isIndex(mstock)) {
            fillH5IndexQuoteRealtimeData(realtimefield, realtime, mstock);
        } else if (QWQuoteBase.isBlock(mstock)) {
            //板块与指数同样处理
            fillH5IndexQuoteRealtimeData(realtimefield, realtime, mstock);
        } else if (QWQuoteBase.isFuture(mstock)) {
            fillH5FuturesRealtimeData(realtimefield, realtime, mstock);
        } else {
            fillH5StockRealtimeData(realtimefield, realtime, mstock);
        }
    }

    private void fillH5IndexQuoteRealtimeData(FieldSet realtimefield, Realtime realtime, Stock mstock) {
        if (realtime == null) {
            return;
        }
        // The total is the sum of the three counts; for example, 800 + 100 + 300 = 1200.
        int riseCount = realtimefield.getInt(124);
        int flatCount = realtimefield.getInt(125);
        int downCount = realtimefield.getInt(126);
        realtime.setFallCount(downCount);
        realtime.setRiseCount(riseCount);
        realtime.setTotalStocks(riseCount + flatCount + downCount);

        // Sequence 1010 fills the falling leaders and 1009 the rising ones.
        ArrayList<Realtime> dropLeads = getLeadingStocks(realtimefield, 1010);
        realtime.setFallLeading(dropLeads);
        ArrayList<Realtime> topLeads = getLeadingStocks(realtimefield, 1009);
        realtime.setRiseLeading(topLeads);
    }

    private void fillH5StockRealtimeData(FieldSet realtimefield, Realtime realtime, Stock mstock) {

        if (realtime == null) {
            return;
        }

        // Share counts and market values go through formatBigNumber unscaled. Net asset, PE, PB
        // and EPS are divided by the price unit, with PE and PB formatted to two decimals.
        double pricedeha = QWQuoteBase.getPriceUnit(mstock);
        realtime.setTradeNumber(realtimefield.getInt(8503)); //成交笔数
        FinancialItem finItem = new FinancialItem();
        finItem.setTotalShares(QWFormatUtils.formatBigNumber(realtimefield.getLong(20063)));
        finItem.setCirculationShares(QWFormatUtils.formatBigNumber(realtimefield.getLong(110)));
        double netAsset = realtimefield.getInt(94) / pricedeha;
        finItem.setNetAsset(QWFormatUtils.formatPrice(mstock, netAsset));
        finItem.setPE(QWFormatUtils.format(2, realtimefield.getInt(20064) / pricedeha));
        finItem.setPBRate(QWFormatUtils.format(2, realtimefield.getInt(45) / pricedeha));
        finItem.setEPS(QWFormatUtils.formatPrice(mstock, realtimefield.getInt(112) / pricedeha));
        finItem.setMarketValue(QWFormatUtils.formatBigNumber(realtimefield.getLong(91)));
        finItem.setCirculationValue(QWFormatUtils.formatBigNumber(realtimefield.getLong(111)));
        realtime.setFinancial(finItem);
        //填充买卖列表 和五档列表

        Field field = realtimefield.getField(10068);
        // An absent field comes back as the NullField singleton, compared by identity; any other
        // field here is cast to a sequence. Each level becomes a PriceVolumeItem with a scaled
        // price, volume, entrust count and a queue from parseEntrustQueue, which is null when the
        // level has none.
        if (NullField.INSTANCE != field) {
            SequenceField sf = (SequenceField) field;
            if (sf != null) {
                ArrayList<Realtime.PriceVolumeItem> priceList = new ArrayList<Realtime.PriceVolumeItem>();
                int size = sf.size();
                for (int j = 0; j < size; j++) {
                    FieldSet rf = sf.getItem(j);
                    Realtime.PriceVolumeItem pItem = new Realtime.PriceVolumeItem();
                    pItem.price = rf.getLong(20067) / pricedeha;
                    pItem.volume = rf.getInt(39);
                    pItem.entrustCount = rf.getInt(10067);
                    priceList.add(pItem);
                    //委托队列
                    pItem.entrustQueue = parseEntrustQueue(rf);
                }
                realtime.setBuyPriceList(priceList);
            }
        }

        // The sell side mirrors the buy side, using field 10069.
        field = realtimefield.getField(10069);
        if (NullField.INSTANCE != field) {
            SequenceField sf = (SequenceField) field;
            if (sf != null) {
                ArrayList<Realtime.PriceVolumeItem> priceList = new ArrayList<Realtime.PriceVolumeItem>();
                int l = sf.size();
                for (int j = 0; j < l; j++) {
                    FieldSet rf = sf.getItem(j);
                    Realtime.PriceVolumeItem pItem = new Realtime.PriceVolumeItem();
                    pItem.price = rf.getLong(20067) / pricedeha;
                    pItem.volume = rf.getInt(39);
                    pItem.entrustCount = rf.getInt(10067);

                    priceList.add(pItem);
                    //委托队列
                    pItem.entrustQueue = parseEntrustQueue(rf);
                }
                realtime.setSellPriceList(priceList);
            }
        }
    }

    private void fillH5FuturesRealtimeData(FieldSet realtimefield, Realtime realtime, Stock mstock) {
        if (realtime == null) {
            return;
        }
        double pricedeha = QWQuoteBase.getPriceUnit(mstock);
        realtime.setFuturesAmountDelta(realtimefield.getLong(123));
        realtime.setFuturesPrevAmount(realtimefield.getLong(122));
        realtime.setFuturesPrevSettlement(realtimefield.getLong(28) / pricedeha);
        realtime.setFuturesSettlement(realtimefield.getLong(27) / pricedeha);
        // Futures show a hand size of 1, replacing the field-72 value set by the common fill.
        realtime.setHand(1);
        // The pre-close is written again from field 140 only when the scaled previous settlement
        // is above 1.0e-5.
        if (realtime.getFuturesPrevSettlement() > 1.0e-5) {
            realtime.setPreClosePrice(realtimefield.getLong(140) / pricedeha);
        }

        //填充买卖列表 和五档列表
        Field field = realtimefield.getField(10068);
        // Futures order-book levels carry only price and volume, with no entrust count and no
        // queue.
        if (NullField.INSTANCE != field) {
            SequenceField sf = (SequenceField) field;
            if (sf != null) {
                ArrayList<Realtime.PriceVolumeItem> priceList = new ArrayList<Realtime.PriceVolumeItem>();
                int size = sf.size();
                for (int j = 0; j < size; j++) {
                    FieldSet rf = sf.getItem(j);
                    Realtime.PriceVolumeItem pItem = new Realtime.PriceVolumeItem();
                    pItem.price = rf.getLong(20067) / pricedeha;
                    pItem.volume = rf.getInt(39);
                    priceList.add(pItem);
                }
                realtime.setBuyPriceList(priceList);
            }
        }

        field = realtimefield.getField(10069);
        if (NullField.INSTANCE != field) {
            SequenceField sf = (SequenceField) field;
            if (sf != null) {
                ArrayList<Realtime.PriceVolumeItem> priceList = new ArrayList<Realtime.PriceVolumeItem>();
                int l = sf.size();
                for (int j = 0; j < l; j++) {
                    FieldSet rf = sf.getItem(j);
                    Realtime.PriceVolumeItem pItem = new Realtime.PriceVolumeItem();
                    pItem.price = rf.getLong(20067) / pricedeha;
                    pItem.volume = rf.getInt(39);
                    priceList.add(pItem);
                }
                realtime.setSellPriceList(priceList);
            }
        }
    }

    /**
     * Puts a Realtime into a placeholder state: zeros for numbers, and "--" for text and for the
     * four financial fields it sets.
     */
    private void setRealtimeDefaultValue(Realtime realtime) {

        realtime.setIndustryCode("--");
        realtime.setCurrency("--");
        realtime.setTimestamp(0);
        realtime.setTradeMinutes(0);
        realtime.setTradeStatus(0);
        realtime.setPreClosePrice(0);
        realtime.setOpenPrice(0);
        realtime.setNewPrice(0);
        realtime.setHighPrice(0);
        realtime.setLowPrice(0);
        realtime.setHighLimitPrice(0);
        realtime.setLowLimitPrice(0);
        realtime.setAveragePrice(0);
        realtime.setWeightAveragePrice(0);
        realtime.setClosePrice(0);
        realtime.setBeforeAfterPrice(0);
        realtime.set52WeekHighPrice(0);
        realtime.set52WeekLowPrice(0);
        realtime.setTradeNumber(0);
        realtime.setTotalVolume(0);
        realtime.setTotalMoney(0);
        realtime.setPreciseTotalMoney(0);
        realtime.setCurrent(0);
        realtime.setInside(0);
        realtime.setOutside(0);
        FinancialItem finItem = new FinancialItem();
        finItem.setTotalShares("--");
        finItem.setPE("--");
        finItem.setEPS("--");
        finItem.setMarketValue("--");
        realtime.setFinancial(finItem);
        realtime.setHand(0);
        realtime.setPriceChange("--");
        realtime.setPriceChangePrecent("--");
    }

    /**
     * Builds a separate Realtime, not taken from RealtimeFactory, for each item of the given
     * leading-stock sequence. An absent field gives an empty list.
     */
    private ArrayList<Realtime> getLeadingStocks(FieldSet f, int field) {

        ArrayList<Realtime> stocksList = new ArrayList<Realtime>();
        Field field2 = f.getField(field);
        if (NullField.INSTANCE != field2) {
            SequenceField sf = (SequenceField) field2;
            int size = sf.size();
            for (int i = 0; i < size; i++) {
                FieldSet stock = sf.getItem(i);
                Realtime realtime = new Realtime();
                stocksList.add(realtime);
                String realtimename = stock.getString(55);

                realtime.setCode(stock.getString(48));
                realtime.setCodeType(stock.getString(167));
                realtime.setName(realtimename);
                Stock tstock = new Stock();
                tstock.setStockName(stock.getString(55));
                tstock.setStockCode(stock.getString(48));
                tstock.setCodeType(stock.getString(167));
                // The price unit here is looked up from a stock without a special marker, unlike
                // the main fill.
                double pricedeha = QWQuoteBase.getPriceUnit(tstock);
                double topnew = stock.getInt(31) / pricedeha;
                realtime.setNewPrice(topnew);
                // Price change is the plain scaled number turned into text, not passed through
                // formatPriceChange, and prices here are read as int.
                realtime.setPriceChange(String.valueOf(stock.getInt(20037) / pricedeha));
                float topupdown = stock.getInt(20038) / PRECENT_UINIT;
                realtime.setPriceChangePrecent(QWFormatUtils.formatPercent(topupdown));
                // The pre-close is derived rather than read: new price / (1 + change fraction).
                // For example, 11.0 with a raw 1000 (0.1) gives 10.0.
                realtime.setPreClosePrice(topnew / (1 + topupdown));
            }
        }
        return stocksList;
    }

    /**
     * Matches the state text to a numeric status, ignoring case. Null, empty or unknown text gives
     * 0; for example, "trade" gives 19.
     */
    private int getTradeStatus(String tradestate) {
        int realtimetradestate = 0;
        if (!TextUtils.isEmpty(tradestate)) {
            if ("PRETR".equalsIgnoreCase(tradestate)) {
                realtimetradestate = 17;
            } else if ("OCALL".equalsIgnoreCase(tradestate)) {
                realtimetradestate = 12;
            } else if ("TRADE".equalsIgnoreCase(tradestate)) {
                realtimetradestate = 19;
            } else if ("HALT".equalsIgnoreCase(tradestate)) {
                realtimetradestate = 7;
            } else if ("BREAK".equalsIgnoreCase(tradestate)) {
                realtimetradestate = 2;
            } else if ("POSTR".equalsIgnoreCase(tradestate)) {
                realtimetradestate = 16;
            } else if ("ENDTR".equalsIgnoreCase(tradestate)) {
                realtimetradestate = 5;
            } else if ("START".equalsIgnoreCase(tradestate)) {
                realtimetradestate = 18;
            } else if ("MCBREAK".equalsIgnoreCase(tradestate)) {
                realtimetradestate = 22;
            } else if ("NCBREAK".equalsIgnoreCase(tradestate)) {
                realtimetradestate = 23;
            } else if ("STOPT".equalsIgnoreCase(tradestate)) {
                realtimetradestate = 21;
            }
        }

        return realtimetradestate;
    }


    /**
     * The order of the checks matters: a stock that passes the US test gets the US list even if it
     * would also pass a later test. Blocks get HK_STOCK_REALTIME_FIELDS.
     */
    private int[] getStockRealTimeFields(Stock stock) {

        if (stock == null) {
            return REALTIME_FIELDS;
        } else if (QWQuoteBase.isUsStock(stock)) {
            return US_STOCK_REALTIME_FIELDS;
        } else if (QWQuoteBase.isIndex(stock)) {
            return INDEX_STOCK_REALTIME_FIELDS;
        } else if (QWQuoteBase.isBlock(stock)) {
            return HK_STOCK_REALTIME_FIELDS;
        } else if (QWQuoteBase.isFuture(stock)) {
            return FUTURE_STOCK_REALTIME_FIELDS;
        } else {
            return CN_STOCK_REALTIME_FIELDS;
        }
    }


    /**
     * Wraps the data and userInfo in a QiiDataCenterMessage and posts it with msgId as what. A
     * null handler drops the data without any notice.
     */
    protected void sendMessage(Object data, Handler handler, int msgId, Object userInfo) {
        if (handler != null) {
            QiiDataCenterMessage dataCenterMsg = new QiiDataCenterMessage();
            dataCenterMsg.setUserInfo(userInfo);
            dataCenterMsg.setMessageData(data);
            Message m = handler.obtainMessage();
            m.what = msgId;
            m.obj = dataCenterMsg;
            handler.sendMessage(m);
        }
    }

    protected void sendMessageToUser(Object data, Handler handler, int msgId, Object userInfo) {
        sendMessage(data, handler, msgId, userInfo);
    }

    /**
     * 填充K线数据
     */
    final void fillKlineData(FieldSet realtimefield, StockKline.Item kItem, Stock mstock) {

        // The price unit is looked up before the null check, so mstock is needed even for an empty
        // item.
        double pricedeha = QWQuoteBase.getPriceUnit(mstock);

        // A null field set gives an all-zero bar with date 116. Time and settlement are left
        // untouched.
        if (realtimefield == null) {
            kItem.setClosePrice(0);
            kItem.setOpenPrice(0);
            kItem.setLowPrice(0);
            kItem.setHighPrice(0);
            kItem.setMoney(0);
            kItem.setVolume(0);
            kItem.setDate(116);
            return;
        }
        double closePrice = realtimefield.getLong(10204) / pricedeha;
        kItem.setClosePrice(closePrice);
        kItem.setOpenPrice(realtimefield.getLong(10018) / pricedeha);
        kItem.setLowPrice(realtimefield.getLong(333) / pricedeha);
        kItem.setHighPrice(realtimefield.getLong(332) / pricedeha);
        // Money and volume are stored raw; only the prices and settlement are divided by the unit.
        // The date comes from 20041 and the time from 10014, the same ids that loadKline uses for
        // its range.
        kItem.setSettlement(realtimefield.getLong(27) / pricedeha);
        kItem.setMoney(realtimefield.getLong(8504));
        kItem.setVolume(realtimefield.getLong(387));
        kItem.setDate(realtimefield.getInt(20041));
        kItem.setTime(realtimefield.getInt(10014));
    }

    /**
     * 获取委托队列
     */
    private ArrayList<Integer> parseEntrustQueue(FieldSet f) {
        // Returns null for a null set, or for a level without field 73. Otherwise it returns the
        // field-38 value of each queue item, in order.
        if (f == null)
            return null;
        Field entrustQueue = f.getField(73);
        if (NullField.INSTANCE == entrustQueue) {
            return null;
        }
        SequenceField sequenceField = (SequenceField) entrustQueue;
        int size = sequenceField.size();
        ArrayList<Integer> queueList = new ArrayList<Integer>();
        for (int i = 0; i < size; i++) {
            FieldSet item = sequenceField.getItem(i);
            queueList.add(item.getInt(38));
        }
        return queueList;
    }

    /**
     * 加载沪市大盘指数价格
     */
    @Override
    public void loadSHIndexPrice(Handler handler) {

        // Asks only for fields 140 and 31, for the fixed code "1A0001" in XSHG;
        // ShIndexPriceCallback handles the reply.
        int[] stockrtFields = new int[]{
                140, //昨收
                31, // 当前价
        };
        try {

            Packet packet = mConnectionManager.createMessage(3, 3001, 0, "XSHG");
            if(packet != null){

                FieldSet f = packet.getFieldSet();

                f.setInt(61, 1);
                SequenceField stockList = f.getSequence(20030);
                FieldSet pair = stockList.addItem();
                pair.setBytes(48, "1A0001".getBytes());
                pair.setBytes(167, "XSHG".getBytes());
                SequenceField items = f.getSequence(20057);
                for (int i = 0; i < stockrtFields.length; i++) {
                    FieldSet tempitem = items.addItem();
                    tempitem.setInt(20069, stockrtFields[i]);
                }

                mConnectionManager.send(packet, new ShIndexPriceCallback(this,handler), "XSHG");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载深市大盘指数价格
     */
    @Override
    public void loadSZIndexPrice(Handler handler) {

        // Same request shape as loadSHIndexPrice, for code "2A01" in XSHE. The two field items are
        // built inline, and the reply goes to IndexPriceCallback.
        try {
            Packet packet = mConnectionManager.createMessage(3, 3001, 0, "XSHE");
            if(packet != null){

                FieldSet f = packet.getFieldSet();

                f.setInt(61, 1);
                SequenceField stockList = f.getSequence(20030);
                FieldSet pair = stockList.addItem();
                pair.setBytes(48, "2A01".getBytes());
                pair.setBytes(167,  "XSHE".getBytes());
                SequenceField items = f.getSequence(20057);
                FieldSet tempitem = items.addItem();
                tempitem.setInt(20069, 140);
                tempitem = items.addItem();
                tempitem.setInt(20069, 31);

                mConnectionManager.send(packet,new IndexPriceCallback(this,handler), "XSHE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载分页Tick列表
     */
    @Override
    public void loadStockTick(Stock stock, int start, int nums, Handler handler, Object userInfo) {

        // stock must be non-null. Field 20041 is sent as 0, start and nums go in 50002 and 20047,
        // and DealDetailsResponseHandler gets the stock.
        Packet packet = mConnectionManager.createMessage(3, 6005, 0, stock.getMarketType());
        if(packet != null){

            FieldSet f = packet.getFieldSet();
            f.setBytes(48, stock.getStockCode().getBytes());
            f.setBytes(167, stock.getCodeType().getBytes());
            f.setInt(20041, 0);
            f.setInt(50002, start);
            f.setInt(20046, 1);
            f.setInt(20047, nums);
            mConnectionManager.send(packet, new DealDetailsResponseHandler(this,stock, handler), stock.getMarketType());
        }
    }


    /**
     * 返回当前行情数据
     *
     * @param stock
     * @param currendColumns
     * @param formatJason
     * @param serviceType
     * @param handler
     * @param userInfo
     */
    @Override
    public void loadRealtime(final Stock stock, int[] currendColumns, String formatJason, String serviceType, Handler handler, Object userInfo) {

        if (stock != null) {
            // The key is the code, '#' and the abbreviated market type, the same form
            // saveRealtimetoCache writes, so reads and writes use one entry per stock.
            String cacheKey = stock.getStockCode() + "#" + QWQuoteBase.getAbbreviationMarketType(stock.getCodeType());
            Message msg = Message.obtain(mReadCacheHandler);
            msg.what = READCACHE_LOADREALTIME;
            CallbackHolder holder = new CallbackHolder(this);
            holder.extra = cacheKey;
            holder.token = userInfo;
            holder.handler = handler;
            msg.obj = holder;
            if (mEnableCache)
                mReadCacheHandler.sendMessage(msg);

            try {

                Packet packet = mConnectionManager.createMessage(3, 3001, 0, stock.getMarketType());
                if(packet != null){

                    FieldSet f = packet.getFieldSet();

                    // Field 61 is the given number text as an integer. The single-stock overload
                    // passes "1".
                    f.setInt(61, Integer.parseInt(formatJason));
                    // A non-numeric formatJason throws in the line above; the catch takes it and
                    // no request is sent, though the cache read was already queued.
                    SequenceField stockList = f.getSequence(20030);
                    FieldSet pair = stockList.addItem();

                    pair.setBytes(48, stock.getStockCode().getBytes());

                    pair.setBytes(167, stock.getCodeType().getBytes());
                    SequenceField items = f.getSequence(20057);
                    // currendColumns must be non-null; each id becomes one 20069 item.
                    for (int i = 0; i < currendColumns.length; i++) {
                        FieldSet tempitem = items.addItem();
                        tempitem.setInt(20069, currendColumns[i]);
                    }

                    // RealtimeResponseHandler gets the same cache key as the read-cache message.
                    mConnectionManager.send(packet, new RealtimeResponseHandler(this,cacheKey, handler), stock.getMarketType());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    //查询list的部分行情
    @Override
    public void loadListRealtime(final Stock[] stocks, int[] currendColumns, String formatJason, String serviceType, final Handler handler, Object userInfo) {
        if (stocks == null || stocks.length == 0)
            return;


        // Builds one key per stock, in the same format as loadRealtime, and hands them over as a
        // list in holder.extra instead of a single string.
        int x = stocks.length;
        ArrayList<String> stockCacheKeys = new ArrayList<String>();
        for (int i = 0; i < x; i++) {
            stockCacheKeys.add(stocks[i].getStockCode() + "#" + QWQuoteBase.getAbbreviationMarketType(stocks[i].getCodeType()));
        }

        Message msg = Message.obtain(mReadCacheHandler);
        msg.what = READCACHE_LOADREALTIMES;
        CallbackHolder holder = new CallbackHolder(this);
        holder.handler = handler;
        holder.token = userInfo;
        holder.extra = stockCacheKeys;
        msg.obj = holder;

        if (mEnableCache)
            mReadCacheHandler.sendMessage(msg);

        try {
            // formatJason and serviceType are not read here. Field 61 is fixed at 2, and all
            // stocks route by the first stock's market type.
            Packet packet = mConnectionManager.createMessage(3, 3001, 0, stocks[0].getMarketType());
            if(packet != null){
                FieldSet f = packet.getFieldSet();
                f.setInt(61, 2);
                SequenceField stockList = f.getSequence(20030);
                for (Stock stock : stocks) {
                    FieldSet pair = stockList.addItem();
                    pair.setBytes(48, stock.getStockCode().getBytes());
                    pair.setBytes(167, stock.getCodeType().getBytes());
                }

                SequenceField items = f.getSequence(20057);

                for (int i = 0; i < currendColumns.length; i++) {
                    FieldSet tempitem = items.addItem();
                    tempitem.setInt(20069, currendColumns[i]);
                }

                mConnectionManager.send(packet, new RealtimeListResponseHandler(this, handler, userInfo),
                        stocks[0].getMarketType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载行情, 返回的数据类型为Realtime
     */
    @Override
    public void loadRealtime(final Stock stock, final Handler handler, final Object userInfo) {
        // Sends the field list for the stock's kind, with field 61 given as "1".
        loadRealtime(stock, getStockRealTimeFields(stock), "1", stock
                .getMarketType(), handler, userInfo);
    }

    @Override
    public void loadListRealtime(Stock[] stocks, Handler handler, Object userInfo) {

        // The field list is chosen from the first stock only, so a mixed array uses one list for
        // every stock.
        if (stocks == null || stocks.length == 0 || stocks[0] == null) {
            return;
        }
        int[] stockRealTimeFields = getStockRealTimeFields(stocks[0]);
        try {
            loadListRealtime(stocks, stockRealTimeFields, "", stocks[0].getMarketType(), handler, userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void saveRealtimetoCache(Realtime realtime) {
        // Locks on the Realtime itself, so two saves of the same object do not run at once.
        synchronized (realtime) {
            try {
                String cacheKey = realtime.getStock().getStockCode() + "#" + QWQuoteBase.getAbbreviationMarketType(realtime.getStock().getCodeType());
                // Both keys come from one stock. The '#' form is the cache row key, and the '.'
                // form is passed into the JSON builder.
                String originalkey = realtime.getStock().getStockCode() + "." + QWQuoteBase.getAbbreviationMarketType(realtime.getStock().getCodeType());
                JSONObject jsonObject = QuoteUtils.generateRealtimeJSONObjectForDB(StaticConstantAndMethodUtils.getALL_KEY(), realtime, originalkey);
                // The entry is written only when the built JSON has a non-null data entry and
                // caching is enabled. Any exception is swallowed, so a failed save is silent.
                int length = (jsonObject == null || jsonObject.isNull("data")) ? 0 : 1;
                if (length > 0 && mEnableCache)
                    DBCacheManager.getInstance(mContext).updateCache(cacheKey, HsCacheDataType.REALTIME, jsonObject.toString());
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void loadMarketData(String marketType, Handler handler, Object userInfo) {

    }

    @Override
    public void loadF10StockInfo(Stock stock, Handler handler, long sessionId) {
        if (stock == null) {
            return;
        }

        // Function 2007 sends sessionId as field 20145 inside one item of sequence 20147, with
        // 20149 set to 1.
        Packet packet = mConnectionManager.createMessage(3, 2007, 0, stock.getMarketType());
        if(packet != null && stock!= null){
            FieldSet f = packet.getFieldSet();

            f.setBytes(48, stock.getStockCode().getBytes());
            f.setBytes(167, stock.getCodeType().getBytes());

            SequenceField fileset = f.getSequence(20147);
            FieldSet item = fileset.addItem();
            item.setLong(20145, sessionId);
            f.setInt(20149, 1);
            mConnectionManager.send(packet, new StockNameListCallback(this,handler), stock.getMarketType());
        }

    }

    @Override
    public void loadF10StockInfoTitleList(Stock stock, Handler handler) {
        if (stock == null) {
            return;
        }

        // Function 2006 with the same 20149 value but no session id; FileListCallback takes the
        // reply.
        Packet packet = mConnectionManager.createMessage(3, 2006, 0, stock.getMarketType());
        if(packet != null && stock!= null){
            FieldSet f = packet.getFieldSet();

            f.setBytes(48, stock.getStockCode().getBytes());
            f.setBytes(167, stock.getCodeType().getBytes());
            f.setInt(20149, 1);

            mConnectionManager.send(packet, new FileListCallback(this,handler), stock.getMarketType());

        }
    }

    @Override
    public void loadTrends(Stock stock, int direction, int trendtype, Handler handler, final Object userInfo) {

        if (stock != null) {

            // Only direction 0 triggers a cache read; other directions go straight to the network.
            if (direction == 0) {

                String cacheKey = stock.getStockCode() + "#" + stock.getMarketType();

                CallbackHolder holder = new CallbackHolder(this);
                holder.extra = cacheKey;
                holder.token = userInfo;
                holder.handler = handler;
                Message trendmsg = Message.obtain(mReadCacheHandler);
                trendmsg.obj = holder;
                trendmsg.what = READCACHE_LOADTREND;

                if (mEnableCache)
                    mReadCacheHandler.sendMessage(trendmsg);

            }

            try {

                Packet packet = mConnectionManager.createMessage(3, 6001, 0, stock.getMarketType());
                if(packet != null){

                    FieldSet f = packet.getFieldSet();
                    f.setInt(61, 2);
                    f.setBytes(48, stock.getStockCode().getBytes());
                    f.setBytes(167, stock.getCodeType().getBytes());
                    // A zero direction or trend type leaves that field out of the request.
                    if (direction != 0)
                        f.setInt(10014, direction);
                    if (trendtype != 0)
                        f.setInt(20015, trendtype);

                    // TrendCallback receives the direction as well, alongside the stock, handler
                    // and user info.
                    mConnectionManager.send(packet, new TrendCallback(this, stock, handler, userInfo, direction), stock.getMarketType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * A null map or an empty auth string leaves the level as it is. Otherwise the level becomes
     * "2" when the string contains "XSHGL2", and "1" when it does not.
     */
    public void parseAuthStr(HashMap<String, String> loginAuthInfo) {

        if (loginAuthInfo != null) {

            String authstr = loginAuthInfo.get("auth_string");
            if (authstr == null || authstr.length() <= 0)
                return;
            if (authstr.contains("XSHGL2"))
                AppConfig.setConfig("user_level", "2");
            else {
                AppConfig.setConfig("user_level", "1");
            }
        }
    }


    //查询证券名称
    @Override
    public void queryStocks(String stocknameorcode, int stocktype, Handler handler, Object userInfo, int resultsize) {
        // An empty query is logged and dropped.
        if (TextUtils.isEmpty(stocknameorcode)) {
            Log.v(TAG, "股票代码或股票名称为空!");
            return;
        }
        Packet packet = mConnectionManager.createMessage(3, 3002, 0, "XSHG");
        if(packet != null){
            FieldSet f = packet.getFieldSet();
            f.setBytes(48, stocknameorcode.getBytes());
            // A result size of 0 requests requestMaxRecord(), which is 10.
            f.setInt(20062, resultsize == 0 ? requestMaxRecord() : resultsize);
            SequenceField stockList = f.getSequence(20022);
            // Type 0 searches eleven fixed code types; any other type sends an empty 20022
            // sequence.
            if (stocktype == 0) {
                stockList.addItem().setBytes(167, "XSHG.esa".getBytes());
                stockList.addItem().setBytes(167, "XSHE.esa".getBytes());
                stockList.addItem().setBytes(167, "XSHG.MRI".getBytes());
                stockList.addItem().setBytes(167, "XSHE.MRI".getBytes());
                stockList.addItem().setBytes(167, "XBHS".getBytes());
                stockList.addItem().setBytes(167, "XNAS.ES".getBytes());
                stockList.addItem().setBytes(167, "XASE.ES".getBytes());
                stockList.addItem().setBytes(167, "XNYS.ES".getBytes());
                stockList.addItem().setBytes(167, "XNAS.MRI".getBytes());
                stockList.addItem().setBytes(167, "XASE.MRI".getBytes());
                stockList.addItem().setBytes(167, "XNYS.MRI".getBytes());
            }
            // nDefaultType 0 makes queryStocksResponse route through XSHG.
            queryStocksResponse(packet, handler, userInfo, 0, null);
        }
    }

    @Override
    public void queryStocks(String stocknameorcode, String[] bizcodes, Handler handler, Object userInfo, int resultsize) {
        if (TextUtils.isEmpty(stocknameorcode)) {
            Log.v(TAG, "股票代码或股票名称为空!");
            return;
        }
        if (bizcodes == null) {
            return;
        }

        // Routed by the first biz code; the reply goes to StockListCallback.
        Packet packet = mConnectionManager.createMessage(3, 3002, 0, bizcodes[0]);
        if(packet != null &&bizcodes!=null){
            FieldSet f = packet.getFieldSet();
            f.setBytes(48, stocknameorcode.getBytes());
            f.setInt(20062, resultsize == 0 ? requestMaxRecord() : resultsize);
            SequenceField stockList = f.getSequence(20022);

            for (String bizcode : bizcodes) {
                stockList.addItem().setBytes(167, bizcode.getBytes());
            }
            queryStocksResponse(packet, handler, userInfo, -1, bizcodes);
        }
    }

    private void queryStocksResponse(Packet packet, final Handler handler, final Object userInfo, final int nDefaultType, final String[] bizCodes) {
        final String marketType;
        // Only the biz-code overload passes -1, which routes by bizCodes[0]; any other call routes
        // through "XSHG".
        if (nDefaultType == -1 && bizCodes != null) {
            marketType = bizCodes[0];
        } else {
            marketType = "XSHG";
        }
        try {
            mConnectionManager.send(packet, new StockListCallback(this,handler,userInfo),marketType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int requestMaxRecord() {
        int count = 10;
        return count;
    }

    @Override
    public void removeSubscriber(Handler handler, Stock stock, int type) {
        // The handler leaves the "1009" list first, whatever the stock or type.
        String key = QWQuoteBase.serializeStock(stock) + type;
        ArrayList<Handler> remoteSubscribers = mAutoPushHandlerMaps.get("1009");
        if (remoteSubscribers != null) {
            remoteSubscribers.remove(handler);
        }
        ArrayList<Handler> list = mAutoPushHandlerMaps.get(key);
        // With no list, or an empty one, there is nothing to remove and no request is sent.
        if (null == list || list.isEmpty()) {
            return;
        }
        list.remove(handler);
        // The server-side request goes out only when the last handler for this key is gone. It
        // uses function 4001 with field 13 = 2, whatever the type, and an exception such as a
        // missing session is caught below.
        if (list.isEmpty()) {
            try {
                SessionApi session = mConnectionManager.getSession("charge", stock.getMarketType().split("\\.")[0]);
                Packet packet = session.newRequest(3, 4001, 0);
                if (null == packet) {
                    list.remove(handler);
                    return;
                }
                FieldSet f = packet.getFieldSet();
                f.setUint(13, 2L);
                f.setInt(61, 1);
                SequenceField stocklist = f.getSequence(20030);
                FieldSet pair = stocklist.addItem();
                pair.setBytes(48, stock.getStockCode().getBytes());
                pair.setBytes(167, stock.getCodeType().getBytes());
                session.sendRequest(packet, new IgnoredAckCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
