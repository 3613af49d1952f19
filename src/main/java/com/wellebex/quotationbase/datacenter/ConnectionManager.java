/*
 * Keeps the quotation server sessions for the app. It reads a client configuration and a server
 * list from a bundled JSON asset, then opens sessions until every market the client configuration
 * requires is covered by some session whose server configuration is marked used. It routes each
 * request to the first session that supports the request's market, parses market-information
 * replies into QWQuoteBase's static maps, and sends the level-2 token login only once both its
 * listener and a finished guest login are known. Session lists, server configurations and
 * credentials are static and shared by every instance. A connectivity receiver rebuilds all
 * sessions when the network comes back.
 */
package com.wellebex.quotationbase.datacenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonStreamParser;
import com.wellebex.codec.DataException;
import com.wellebex.codec.FieldSet;
import com.wellebex.codec.Packet;
import com.wellebex.a.api.LoginListener;
import com.wellebex.a.api.ResponseCallback;
import com.wellebex.a.api.SessionApi;
import com.wellebex.a.api.SessionConfig;
import com.wellebex.field.Field2;
import com.wellebex.field.NullField;
import com.wellebex.field.SequenceField;
import com.wellebex.a.session.ServerNode;
import com.wellebex.a.session.SessionManager;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.network.NetworkManager;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.consts.QuoteConstants;
import com.wellebex.quotationbase.item.QiiClientQuoteServerConfigItem;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.Market;
import com.wellebex.quotewidget.item.TradeTime;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getInstance returns a singleton, but both constructors overwrite mInstance and the static
 * collections, so the manager built last is the one that takes effect.
 */
public class ConnectionManager {

    /**
     * Static and reassigned from the main GMU configuration on each initSession call, so every
     * session opened later sees the latest values.
     */
    public static String APP_KEY = "";
    public static String APP_SECRET = "";
    public static String LEVEL2_SECRET = "";
    public static String AC_AUTHORIZATION = "";

    private static final int MIN_TRY_INTERVAL = 2 * 1000;//最小重连间隔
    private static final int MAX_TRY_INTERVAL = 20 * 1000;//最大重连间隔
    private static final int MAX_TRY_COUNT = 3;//连接失败最大次数

    /**
     * The map and the list hold the same QiiSessionItem objects and are always filled and cleared
     * together. The list order decides which session getSession returns when several support a
     * market.
     */
    private static HashMap<SessionApi, QiiSessionItem> sQiiSessionItemMaps;//可用会话
    private static ArrayList<QiiSessionItem> sQiiSessionItems;//可用会话
    private static ArrayList<QiiServerConfigItem> sQiiServerConfigItems;//全部服务配置
    private static ConnectionManager mInstance = null;
    static ConnectionManagerHolder sSessionReady;
    /**
     * Cleared only when a broadcast finds the network connected while this is true; any other
     * broadcast sets it.
     */
    boolean sNetworkClosed;//网络断开标志
    private static int sQiiSessionIndex = 0;
    private static QiiClientQuoteServerConfigItem sQiiClientQuoteServerConfigItem;//客户端配置
    private static String ABSOLUTE_PATH;//文件存储路径前缀
    NetStateReceiver sNetStateReceiver;//网络变化广播
    private String tag = "ConnectionManager.java";
    private Context mContext;
    private QuoteGmuUtils mQuoteGmuUtils;//gmu工具类
    /**
     * These two fields are read and written only under the lock on this in loginLevel2, which
     * pairs a finished guest login with a waiting listener.
     */
    private SessionApi mLevel2Session;//已游客登录的charge会话
    private LoginListener mLevel2Listener;//等待发送的Level2登录

    /**
     * The order matters: loadServerConfigs must set the client configuration before
     * createNecessarySession, which returns early without it, and sSessionReady exists before any
     * session listener can run.
     */
    private ConnectionManager(Context mContext) {
        this.mContext = mContext;
        sQiiSessionItemMaps = new HashMap<>();
        sQiiSessionItems = new ArrayList<>();
        ABSOLUTE_PATH = mContext.getFilesDir().getAbsolutePath();
        mQuoteGmuUtils = new QuoteGmuUtils(mContext);
        loadServerConfigs();
        sSessionReady = new ConnectionManagerHolder(this);
        createNecessarySession();
        registerNetStateReceiver(mContext);
        mInstance = this;
    }

    /**
     * Pairs sessions with server JSON objects by index. It doesn't read the asset, open sessions
     * or register the receiver. For example, two sessions with three configurations throw
     * IndexOutOfBoundsException before any field is touched.
     */
    public ConnectionManager(Context context, ArrayList<SessionApi> sessionArray, ArrayList<JsonObject> serverConfigArray) {

        if (sessionArray == null || serverConfigArray == null) {
            throw new NullPointerException("!!!ERROR: sessionArray or serverConfigArray should not be null pointer!");
        }

        if (sessionArray.size() != serverConfigArray.size()) {
            throw new IndexOutOfBoundsException("!!!ERROR: session array's size should be equal to serverConfigArray's size!");
        }

        mContext = context;
        sQiiSessionItemMaps = new HashMap<SessionApi, QiiSessionItem>();
        sQiiSessionItems = new ArrayList<>();
        ABSOLUTE_PATH = mContext.getFilesDir().getAbsolutePath();
        mQuoteGmuUtils = new QuoteGmuUtils(context);
        sSessionReady = new ConnectionManagerHolder(this);

        for (int i = 0; i < sessionArray.size(); i++) {
            JsonObject serverConfig = serverConfigArray.get(i);
            SessionApi session = sessionArray.get(i);
            QiiServerConfigItem serverConfigItem = new QiiServerConfigItem(serverConfig);
            QiiSessionItem sessionItem = new QiiSessionItem(session, serverConfigItem);
            sQiiSessionItemMaps.put(session, sessionItem);
            sQiiSessionItems.add(sessionItem);
        }
        mInstance = this;
    }

    public static ConnectionManager getInstance(Context context) {
        if (mInstance == null)
            mInstance = new ConnectionManager(context);
        return mInstance;
    }

    /**
     * A DataException or JSONException is printed and the method goes on, so the result can be
     * null or only partly configured. The listener is attached only to a non-null session.
     */
    private SessionApi initSession(String sessionId, QiiServerConfigItem serverConfigItem, String path) {
        SessionApi session = null;
        try {
            // 设置会话id
            session = SessionManager.getSession(sessionId);
            // 设置连接参数
            SessionConfig sessionConfig = session.getConfig();

            ServerNode server = new ServerNode();
            server.setHost(serverConfigItem.serverHost); // 设置服务器地址
            server.setPort(serverConfigItem.serverPort);

            sessionConfig.setServer(server);
            // The client type is the files directory plus a trailing slash, for example
            // "/data/app/files/" for a files directory of "/data/app/files".
            sessionConfig.setClientType(path + "/");
            sessionConfig.setHeartbeat(100); // 设置心跳间隔

            sessionConfig.setUserAgent("mobile");

            GmuConfig mainGmuConfig = GmuManager.getInstance().getMainGmuConfig();
            if (mainGmuConfig != null) {
                JSONObject config = mainGmuConfig.getConfig();
                if (config != null) {
                    // Each key is copied only when present, so a missing key keeps the value from
                    // an earlier call or the empty default.
                    if (config.has("hsAppKey")) {
                        APP_KEY = config.getString("hsAppKey");
                    }
                    if (config.has("hsAppSecret")) {
                        APP_SECRET = config.getString("hsAppSecret");
                    }
                    if (config.has("hsLevel2Secret")) {
                        LEVEL2_SECRET = config.getString("hsLevel2Secret");
                    }
                }
            }

            sessionConfig.setAppKey(APP_KEY);
            // Only a server named exactly "Level2" gets the level-2 secret as its device id. Every
            // other server gets the app secret.
            if ("Level2".equals(serverConfigItem.serverName)) {
                sessionConfig.setDeviceId(LEVEL2_SECRET);
            } else {
                sessionConfig.setDeviceId(APP_SECRET);
            }
            // This runs after the choice above, so an empty or literal "null" app secret replaces
            // the device id for every server, a Level2 one included.
            if (TextUtils.isEmpty(APP_SECRET) || APP_SECRET.equals("null")) {
                APP_SECRET = "YOUR_APP_SECRET";
                sessionConfig.setDeviceId(APP_SECRET);
            }
        } catch (DataException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ConnectionStateListener connectionStateListener = new ConnectionStateListener(this);
        if (session != null) {
            session.setListener(connectionStateListener);
        }
        return session;
    }

    /**
     * 市场信息解析
     *
     * @param message 市场信息报文
     */
    final void parseMarketInfo(Packet message, boolean send) {
        // The send parameter is not read in this method. Field 30065 holds one row per market.
        FieldSet f = message.getBody();

        Field2 mlist = f.getField(30065);

        // NullField.INSTANCE marks an absent field. With no rows, nothing is parsed, but the
        // market infos are still saved at the end.
        if (mlist != NullField.INSTANCE) {
            SequenceField marketeRow = (SequenceField) mlist;


            int markets_size = marketeRow.size();

            ArrayList<Market> marketInfoList = new ArrayList<>();
            for (int market_index = 0; market_index < markets_size; market_index++) {
                FieldSet marketRow = marketeRow.getItem(market_index);
                Market market = new Market();
                marketInfoList.add(market);
                String marketCode = marketRow.getString(20018);
                String marketName = marketRow.getString(20019);
                int marketDate = marketRow.getInt(230);
                int tradeDate = marketRow.getInt(75);
                int summerTimeFlag = marketRow.getInt(20021);
                int timezone = marketRow.getInt(20020);
                int pricePrecision = marketRow.getInt(71);
                String timeZoneCode = marketRow.getString(128);
                market.setMarketCode(marketCode);
                market.setMarketName(marketName);
                market.setMarketDate(marketDate);
                market.setTradeDate(tradeDate);
                market.setSummerTimeFlag(summerTimeFlag);
                market.setTimezone(timezone);
                market.setPricePrecision(pricePrecision);
                market.setTimeZoneCode(timeZoneCode);

                // Keyed by the raw market code, so a repeated code replaces the earlier Market.
                QWQuoteBase.sMarketItem.put(marketCode, market);

                Field2 typeList = marketRow.getField(20022);
                if (typeList != NullField.INSTANCE) {
                    SequenceField typeRow = (SequenceField) typeList;
                    int type_size = typeRow.size();

                    ArrayList<Market.TypeItem> typeItems = new ArrayList<>();
                    market.setTypeItems(typeItems);
                    for (int type_index = 0; type_index < type_size; type_index++) {
                        FieldSet typeContentRow = typeRow.getItem(type_index);

                        String marketTypeCode = typeContentRow.getString(167);//行情类型
                        // Joins the market code and the type code, then upper-cases them with the
                        // default locale. Market "xshg" with type "es" gives "XSHG.ES".
                        String typeCode = (marketCode + "." + marketTypeCode).toUpperCase(Locale.getDefault());
                        String marketTypeName = typeContentRow.getString(20023);//行情类型名称
                        int priceUnit = typeContentRow.getInt(20024);//数据单位
                        int typePricePrecision = typeContentRow.getInt(71);//数据精度
                        int market_tradeDate = typeContentRow.getInt(75);
                        Field2 tradeTimesFieldSet = typeContentRow.getField(20025);
                        SequenceField tradeTimesSequenceField = null;
                        // The instanceof test lets an absent trade-time field leave the list null,
                        // so setTradeTimes is skipped and the type keeps no trade times.
                        if (tradeTimesFieldSet instanceof SequenceField) {
                            tradeTimesSequenceField = (SequenceField) tradeTimesFieldSet;
                        }

                        Market.TypeItem typeItem = new Market.TypeItem();
                        typeItems.add(typeItem);
                        typeItem.setMarketTypeCode(typeCode);
                        typeItem.setMarketTypeName(marketTypeName);
                        typeItem.setPriceUnit(priceUnit);
                        typeItem.setPricePrecision(typePricePrecision);
                        typeItem.setTradeDate(market_tradeDate);


                        // The combined upper-case code is the map key, so rows that produce the
                        // same code overwrite one another.
                        QWQuoteBase.sMarketTypeMap.put(typeCode, typeItem);

                        LogUtils.d("marketInfo", "typeCode:" + typeCode + ",Name:" + typeItem.getMarketTypeName() + ",unit:" + typeItem.getPriceUnit() + ",Precision:" + typeItem.getPricePrecision() + ",date:" + typeItem.getTradeDate());

                        if (tradeTimesSequenceField != null) {
                            ArrayList<TradeTime> dateTimeList = new ArrayList<>();
                            for (int date_index = 0; date_index < tradeTimesSequenceField.size(); date_index++) {
                                FieldSet dateTimeContentRow = tradeTimesSequenceField.getItem(date_index);
                                // Each row adds one start and end pair, kept in the order the rows
                                // arrive.
                                int start = dateTimeContentRow.getInt(20026);
                                int end = dateTimeContentRow.getInt(20027);
                                dateTimeList.add(new TradeTime(start, end));
                            }
                            typeCode = typeCode.toUpperCase(Locale.getDefault());
                            typeItem.setTradeTimes(dateTimeList);
                        }
                    }

                }
            }

        }
        // Saved once the reply is parsed, for QWInitClass.LoadMarketInfos on the next start.
        QWQuoteBase.saveMarketInfos(mContext);
    }

    /**
     * 重连服务器
     **/
    final void reConnect() {
        // Does nothing while offline. Otherwise it destroys every session, then clears both
        // collections before createNecessarySession, so every required market is resolved again
        // from the server list.
        if (NetworkManager.getInstance().isNetworkConnected()) {
            if (sQiiSessionItems.size() == 0) {
                createNecessarySession();

            } else {
                int session_count = sQiiSessionItems.size();
                for (int i = 0; i < session_count; i++) {
                    sQiiSessionItems.get(i).destroy();
                }

                sQiiSessionItems.clear();
                sQiiSessionItemMaps.clear();
                createNecessarySession();
            }
        }
    }


    /**
     * 同步市场信息到本地
     **/
    private void saveMarkets(Packet message) {
        // Writes only when the file already exists, and FileOutputStream truncates it first, so
        // the file holds just this packet's bytes. Any error is printed and ignored.
        File file;
        try {
            file = new File(ABSOLUTE_PATH + "/market_info_market");
            if (file.exists()) {
                FileOutputStream outputStream = new FileOutputStream(file);
                outputStream.write(message.toByteArray());
                outputStream.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public Packet createMessage(int protocolType, int serviceType, int functionId, String qcl) {
        // Only the part before the first dot of the code selects the market. With no session this
        // creates the sessions still missing, leaving the working ones alone, and returns null, so
        // callers must handle null.
        SessionApi session = getSession("free", qcl.split("\\.")[0]);
        if (session == null) {
            createNecessarySession();
            return null;
        }
        // This only builds the request on the chosen session. Sending goes through send or the
        // session itself.
        return session.newRequest(protocolType, serviceType, functionId);
    }

    public synchronized void createNecessarySession() {//根据系统运行环境创建会话对象

        // Returns until loadServerConfigs has produced a client configuration with a market list.
        if (sQiiClientQuoteServerConfigItem == null) {
            return;
        }
        if (sQiiClientQuoteServerConfigItem.supportLevelMarkets == null) {
            return;
        }
        // Works as a set difference. For example, required {XSHG, XSHE, HKEX} minus a used item
        // supporting XSHG and XSHE leaves {HKEX}, so a new connection is needed.
        HashSet<String> hashSet = new HashSet(sQiiClientQuoteServerConfigItem.supportLevelMarkets);
        for (Map.Entry<SessionApi, QiiSessionItem> entry : sQiiSessionItemMaps.entrySet()) {

            QiiSessionItem item = entry.getValue();
            if (item != null && item.serverConfig.isUsed) {

                hashSet.removeAll(item.getSupportLevelMarkets());

            }

        }

        if (hashSet.isEmpty()) {
            //不需要创建新链接

        } else {
            //需要创建新链接的列表
            ArrayList<QiiServerConfigItem> list = new ArrayList<>(sQiiServerConfigItems);

            //筛选需要剔除的
            ArrayList<QiiServerConfigItem> removeList = new ArrayList<>();
            int server_size = sQiiServerConfigItems.size();
            long now = System.currentTimeMillis();
            for (int i = 0; i < server_size; i++) {
                QiiServerConfigItem item = sQiiServerConfigItems.get(i);
                // With a 2000 ms minimum and a 20000 ms maximum: a check 1000 ms ago excludes the
                // server. A check 5000 ms ago with tryCount 3 excludes it too. A check 25000 ms
                // ago resets tryCount to 0 on the stored item, and the server is eligible unless
                // it is used.
                long delta = now - item.lastCheckTime;
                //迟滞性：超过MAX_TRY_INTERVAL重置失败计数
                if (delta > MAX_TRY_INTERVAL) {
                    item.tryCount = 0;
                }

                if (item.isUsed || item.tryCount >= MAX_TRY_COUNT || delta < MIN_TRY_INTERVAL) {
                    removeList.add(item);
                }
            }
            list.removeAll(removeList);

            if (!list.isEmpty()) {

                // Servers are taken in file order. Each one reached is opened whether or not it
                // covers a still-missing market, and the loop stops once the set is empty.
                for (int i = 0; i < list.size(); i++) {
                    if (!hashSet.isEmpty()) {
                        QiiServerConfigItem configItem = list.get(i);
                        SessionApi sessionApi = initSession(configItem.serverHost + "_" + configItem.serverPort, configItem, ConnectionManager.ABSOLUTE_PATH);
                        QiiSessionItem item = new QiiSessionItem(sessionApi, configItem);
                        // Stored in both collections, so getSession and reConnect see the new
                        // item.
                        sQiiSessionItemMaps.put(sessionApi, item);
                        hashSet.removeAll(item.getSupportLevelMarkets());
                        sQiiSessionItems.add(item);
                    } else {
                        break;
                    }

                }
            }

        }
    }

    /**
     * Scans in list order and skips items whose session is null. It returns null when no item
     * supports that account type and market.
     */
    public SessionApi getSession(String accountType, String market) {
        for (QiiSessionItem sessionItem : sQiiSessionItems) {
            if (sessionItem.isSupportMarket(accountType, market)) {
                if (sessionItem.session != null) {
                    return sessionItem.session;
                }

            }
        }
        return null;
    }

    /**
     * Adds one row to sequence 30065 for each market of this session's item, with the code as
     * bytes in the platform default charset. A session missing from the map ends in a printed
     * exception, and nothing is sent.
     */
    public void loadMarketInfo(SessionApi session) {

        try {
            Packet sendMessage = session.newRequest(3, 2002, 0);
            SequenceField marketSequence = sendMessage.getBody().getSequence(30065);

            for (String market : sQiiSessionItemMaps.get(session).getAllMarkets()) {
                marketSequence.addItem().setBytes(20018, market.getBytes());
            }
            // The reply goes to MarketInfoResponseHandler for this manager.
            session.sendRequest(sendMessage, new MarketInfoResponseHandler(this));

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The level-2 token login goes out on the "charge" XSHG session only after that session's
     * guest login, when its templates exist. H5DataCenter asks for it with its listener, every
     * finished guest login reports its session; whichever call comes second sends it.
     */
    void loginLevel2(SessionApi loggedIn, LoginListener listener) {
        // The session is looked up outside the lock, so both callers compare against the same
        // charge XSHG session at the time of the call.
        SessionApi session = getSession("charge", "XSHG");
        LoginListener level2Listener = null;
        // Trace: when the listener comes first, it is stored, and nothing is sent while
        // mLevel2Session is unset. When the guest login of that session is reported later,
        // mLevel2Session is set, the listener is taken and cleared, and the login is sent.
        // Clearing the listener inside the lock means one listener causes one login.
        synchronized (this) {
            if (loggedIn != null && loggedIn == session) {
                mLevel2Session = session;
            }
            if (listener != null) {
                mLevel2Listener = listener;
            }
            if (session != null && session == mLevel2Session) {
                level2Listener = mLevel2Listener;
                mLevel2Listener = null;
            }
        }
        // Runs outside the lock. A listener that arrives after the guest login is recorded is sent
        // at once, because mLevel2Session stays set.
        if (level2Listener != null) {
            session.loginByToken(AppConfig.getHsid(), AppConfig.getToken(), level2Listener);
        }
    }


    /**
     * Only the first JSON value of the asset is read. Any failure, such as a missing asset or key,
     * is printed, and the stream is closed in finally on every path.
     */
    public void loadServerConfigs() {//加载配置文件

        InputStream inputStream = null;
        try {

            inputStream = mContext.getAssets().open("www/quote_servers.json");

            JsonStreamParser parser = new JsonStreamParser(new InputStreamReader(inputStream));

            JsonObject object = parser.next().getAsJsonObject();

            //初始化客户端配置
            JsonObject clientObject = object.getAsJsonObject("client");
            sQiiClientQuoteServerConfigItem = new QiiClientQuoteServerConfigItem(clientObject);


            //初始化服务器配置
            JsonArray serverArray = object.getAsJsonArray("servers");
            // A new list replaces the static one, so servers from an earlier load or from the
            // public constructor's caller are dropped.
            sQiiServerConfigItems = new ArrayList<>();
            for (JsonElement jsonElement : serverArray) {
                JsonObject serverObject = jsonElement.getAsJsonObject();
                QiiServerConfigItem serverConfigItem = new QiiServerConfigItem(serverObject);
                sQiiServerConfigItems.add(serverConfigItem);
            }
            LogUtils.d("ConnectionManager", sQiiServerConfigItems.size() + "");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * 注册网络监听广播
     */
    public void registerNetStateReceiver(Context context) {
        // One receiver is reused across calls. Registration always uses the manager's own context,
        // with the system, which sends the connectivity broadcasts.
        if (sNetStateReceiver == null) {
            sNetStateReceiver = new NetStateReceiver(this);
        }
        // The filter matches only connectivity changes, which NetStateReceiver turns into
        // reconnects or request broadcasts.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(sNetStateReceiver, mFilter);
    }

    /**
     * The market is the part of qcl before the first dot, or "XSHG" when qcl is null. If no free
     * session supports it, the converted abbreviation is tried next.
     */
    public void send(Packet packet, ResponseCallback callback, String qcl) {
        SessionApi session = getSession("free", qcl == null ? "XSHG" : qcl.split("\\.")[0]);
        if (session == null) {
            session = getSession("free", QWQuoteBase.convertAbbreviationMarketType(qcl == null ? "XSHG" : qcl.split("\\.")[0]));
        }

        // With no session, the packet is dropped and the callback is never called. When online,
        // reConnect destroys and rebuilds every session so that later sends can succeed.
        if (session == null) {
            if (NetworkManager.getInstance().isNetworkConnected()) {
                reConnect();
            }
            return;
        }
        session.sendRequest(packet, callback);
    }

    /**
     * 注销网络监听广播
     */
    public void unregisterNetStateReceiver(Context context) {
        // Unregisters through the manager's own context, the one used to register. The receiver
        // object is kept, so a later registration reuses it.
        if (sNetStateReceiver != null) {
            mContext.unregisterReceiver(sNetStateReceiver);
        }
    }

    /**
     * 网络监听广播接收器
     */
    public class NetStateReceiver extends BroadcastReceiver {
        /**
         * Only stored by the constructor. onReceive reaches the outer manager's fields and methods
         * directly.
         */
        final ConnectionManager connectionManager;

        public NetStateReceiver(ConnectionManager connectionManager) {
            super();
            this.connectionManager = connectionManager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The refresh timer interval is reset on every connectivity broadcast, whichever
            // branch follows.
            QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
            // Reconnects only on the change from closed to connected. Every other broadcast,
            // including one that arrives while still connected, marks the network closed.
            if (NetworkManager.getInstance().isNetworkConnected() && sNetworkClosed) {
                sNetworkClosed = false;
                LogUtils.d("NetStateReceiver", "isNetworkConnected");
                reConnect();
                Intent intent1 = new Intent();
                intent1.setAction(QuoteConstants.RESET_ACTIONS);
                // Sent on the local broadcast manager, so only receivers inside this app hear the
                // reset after sessions are rebuilt.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
            } else {
                LogUtils.d("NetStateReceiver", "isNetworkConnected close");
                sNetworkClosed = true;
                Intent intent1 = new Intent();
                // Tells local listeners through REQUEST_ACTIONS when this branch marks the network
                // closed.
                intent1.setAction(QuoteConstants.REQUEST_ACTIONS);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
            }
        }
    }

}
