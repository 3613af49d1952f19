/*
 * Keeps the app's runtime settings (the watch-list string, recent-stock history, user phone and
 * cert, device IMEI, home indexes and site choice) as named ConfigItem entries in configMap,
 * backed by the private "runtime_config" preferences file. initConfig must run first: it registers
 * every key with a default, fills the IMEI from the telephony service and then applies values
 * saved in preferences on top, and getConfig and setConfig only act on registered keys. The watch
 * list is one comma-separated string of type-code entries that addMyStock, deleteMyStock and
 * mergeMyStock rewrite through saveMyStocksToConfig, and each write goes straight to preferences.
 * Changes reach the server through HttpPostManager, either as single-stock add or delete requests
 * or as a full upload. Replies to requests that pass mHandler go to a MyStocksSyncCallback built
 * on this object.
 */
package com.wellebex.quotationbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.network.HttpPostManager;
import com.wellebex.gmubase.utils.BaseTool;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuntimeConfig {
    /**
     * Upper bound on hisCodeList: once a 21st code is added, addHistoryCode drops the oldest one.
     */
    public final static int HISTORY_COUNT = 20;

    /**
     * Preferences file read and written by loadSavedConfig, saveConfig, setConfig and
     * clearUserInfoInSp; the KEY_ constants below serve both as its keys and as the configMap
     * keys.
     */
    public final static String RUNTIME_CONFIG_SP_NAME = "runtime_config";

    public final static String KEY_FLOW_HISTORY = "flow_history";

    public final static String KEY_FLOW_RESET_TIME = "flow_reset_time";

    public final static String KEY_USER_TELEPHONE = "user_telephone";

    public final static String KEY_USER_CERT = "user_cert";

    public final static String KEY_PHONE_IMEI = "phone_imei";

    public final static String KEY_MY_STOCKS = "my_stocks";

    public final static String KEY_HIS_STOCKS = "histroy_stocks";

    public final static String KEY_NETWORK_TYPE = "network_type";

    public final static String KEY_HOME_INDEXS = "home_indexs";

    public final static String KEY_MY_ACCOUNTS = "my_accounts";

    public final static String KEY_SITE_CURRENT_TYPE = "site_type";

    public final static String KEY_SITE_CURRENT_ADDR = "site_current";

    public final static String KEY_SITE_SELECT_SHOW = "site_select_show";

    /**
     * Activity from the last mergeCloudAndLocal call; mergeMyStock sends its list-changed local
     * broadcasts through it and skips them while it is null.
     */
    private Activity sAct;

    Context context;

    /**
     * Registered settings, filled by initConfig; a key missing here is ignored by setConfig and
     * loadSavedConfig and reads as null through getConfig.
     */
    private HashMap<String,ConfigItem> configMap = new HashMap<String,ConfigItem>();

    /**
     * Recently viewed stocks as "codeType-code" strings, oldest first; held only in memory until
     * saveHistoryCode writes them under KEY_HIS_STOCKS.
     */
    private ArrayList<String> hisCodeList = new ArrayList<String>();

    /**
     * Supplies the default watch list and home indexes that initConfig registers.
     */
    private ParamConfig winnerConfig;

    /**
     * Passed to the download, merge and full-upload requests so their replies are handled by
     * MyStocksSyncCallback.
     */
    private Handler mHandler = new Handler(new MyStocksSyncCallback(this));

    public RuntimeConfig(Context context){
        this.context = context;
        winnerConfig = ApplicationTool.getInstance().getParamConfig(context);
    }

    /**
     * Moves the stock to the newest end: an existing copy is removed before the append, so the
     * list never holds a code twice. Example: with 20 entries and a new code, the list grows to 21
     * and index 0, the oldest, is dropped.
     */
    public void addHistoryCode(Stock stock) {
        final String stockCode = stock.getCodeType() + "-" + stock.getStockCode();
        if (hisCodeList.contains(stockCode)) {
            hisCodeList.remove(stockCode);
        }
        hisCodeList.add(stockCode);
        if (hisCodeList.size() > HISTORY_COUNT) {
            hisCodeList.remove(0);
        }
    }

    /**
     * Same as the two-argument form with the notice and the incremental upload turned on.
     */
    public boolean addMyStock(Stock stock){
        return addMyStock(stock, true);
    }

    /**
     * Prepends the "marketType-code" entry to the stored list, or makes it the whole list when the
     * stored string is at most one character long. The presence test is a substring search over
     * the raw string. When the stock is already there, the list is unchanged but is still saved,
     * and with showNotice it is still announced and uploaded. Returns false only for a null stock
     * or a full list; with showNotice false, nothing is sent to the server.
     */
    public boolean addMyStock(Stock stock, boolean showNotice) {
        if (stock == null)
            return false;
        String myStocks = getMyStocksFromConfig();
        String stockCode = stock.getMarketType() + "-" + stock.getStockCode();
        if (myStocks.length() > 1) {
            String myStocksSplit[] = myStocks.split(",");
            // The count is taken before the new code is added, so rejection starts when 50
            // entries are already stored.
            if (null != myStocksSplit && myStocksSplit.length >= 50) {
                QIINotificationHelper.showMessage(context, "添加失败，最多可以加50只股票");
                return false;
            }
            if (myStocks.indexOf(stockCode) == -1) {
                myStocks = stockCode + "," + myStocks;
            }
        } else {
            myStocks = stockCode;
        }
        saveMyStocksToConfig(myStocks);
        if (showNotice) {
            QIINotificationHelper.showMessage(context, "自选股已添加");
            uploadMyStocks(stock, "30003");
        }
        return true;
    }

    /**
     * Empties only the in-memory history; the saved KEY_HIS_STOCKS value stays until
     * saveHistoryCode runs.
     */
    public void clearLatestScan() {
        if (hisCodeList != null && hisCodeList.size() != 0) {
            hisCodeList.clear();
        }
    }

    /**
     * Clears the user layer of every registered item in memory and wipes the whole preferences
     * file. This erases the stock list and history as well as the user details.
     */
    public  void clearUserInfoInSp(){
        SharedPreferences conf =context.getSharedPreferences(RUNTIME_CONFIG_SP_NAME,Context.MODE_PRIVATE);
        // Memory is cleared together with the file, so the two agree without a reload.
        for (String key:configMap.keySet()) {
            configMap.get(key).setUserConfig(null);
        }
        SharedPreferences.Editor nowEdit = conf.edit();
        nowEdit.clear();
        nowEdit.apply();
    }

    /**
     * Rebuilds the list without each entry that matches the stock's serialized form, ignoring
     * case, after a parse and re-serialize round trip. Different spellings of the same stock are
     * therefore all removed. Kept entries are stored in their re-serialized form. The result is
     * saved, a notice is shown and the single-stock delete request 30004 is sent.
     */
    public void deleteMyStock(Stock stock) {
        if (stock == null)
            return;
        String stockCode = QWQuoteBase.serializeStock(stock);
        String stockArr[] = getMyStock();
        if (stockArr == null || stockArr.length == 0) {
            return;
        }

        String stocks = "";
        // An entry that cannot be parsed is kept as stored.
        for (int i = 0; i < stockArr.length; i++) {
            String entry = stockArr[i];
            try {
                Stock stock1 = QWQuoteBase.parseStock(stockArr[i]);
                if (stock1 != null) {
                    entry = QWQuoteBase.serializeStock(stock1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: deleting the middle entry of "A,B,C" gives "A,C", because a comma is only
            // added once something has already been kept.
            if (!entry.equalsIgnoreCase(stockCode)) {
                if (TextUtils.isEmpty(stocks)) {
                    stocks += entry;
                } else {
                    stocks += "," + entry;
                }
            }
        }
        saveMyStocksToConfig(stocks);
        Context context = this.context;
        QIINotificationHelper.showMessage(context, "自选股已删除");
        uploadMyStocks(stock, "30004");
    }

    /**
     * Requests the cloud list as 30002 only when an hsid is present. The request tag ends in
     * "_true" or "_false" depending on isBackground.
     */
    public void downlaodMyStocks(boolean isBackground){
        JSONObject json= new JSONObject();
        try{
            json.put("hsid", AppConfig.getHsid());
            if (TextUtils.isEmpty(json.optString("hsid")))return;
        }catch (JSONException e){
            e.printStackTrace();
        }
        HttpPostManager.sendAsyncPostRequest(null, "download_mystocks_30002_"+Boolean.toString(isBackground),
                "30002", json, mHandler);
    }

    /**
     * Looks for the account with a '&' on each side, so the stored string must delimit every
     * account with '&'. This keeps "12" from matching inside "&123&". Returns false while no
     * accounts are stored.
     */
    public boolean existMyAccount(String account){
        String accountStr = getConfig(KEY_MY_ACCOUNTS);
        if(accountStr == null){
            return false;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("&").append(account).append("&");
        return accountStr.contains(sb.toString());
    }

    /**
     * Compares serialized forms, ignoring case, after parsing each stored entry. An exception
     * while parsing ends the search with false, even if a later entry would have matched.
     */
    public boolean existMyStock(Stock stock) {
        String myStocks = getMyStocksFromConfig();
        if (stock == null || TextUtils.isEmpty(myStocks))
            return false;
        String stockCode = QWQuoteBase.serializeStock(stock);
        if (TextUtils.isEmpty(stockCode))
            return false;
        String stockArr[] = getMyStock();
        if (stockArr == null || stockArr.length == 0) {
            return false;
        }
        try {
            for (int i = 0; i < stockArr.length; i++) {
                Stock stock1 = QWQuoteBase.parseStock(stockArr[i]);
                if (QWQuoteBase.serializeStock(stock1).equalsIgnoreCase(
                        stockCode)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks a caller-supplied array rather than the stored list, using exact "marketType-code"
     * equality without parsing.
     */
    public boolean existMyStockThirdPart(Stock stock,String[] myStockArr){
        if(stock ==null || myStockArr == null || myStockArr.length == 0)return false;
        String stockCode = stock.getMarketType() + "-" + stock.getStockCode();
        if(TextUtils.isEmpty(stockCode))return false;
        for (String code:myStockArr) {
            if(stockCode.equals(code))return true;
        }
        return false;
    }

    /**
     * Null for an unregistered key; for a registered key, the ConfigItem decides which of its
     * stored values is returned.
     */
    public String getConfig(String key){
        ConfigItem item = configMap.get(key);
        return item == null?null:item.getConfig();
    }

    /**
     * Needs a registered key with a non-null value, because the lookup and trim happen before any
     * check. Boolean.parseBoolean is case-insensitive, so " TRUE " gives true and anything other
     * than "true" gives false.
     */
    public boolean getConfigBoolean(String key){
        String value = configMap.get(key).getConfig().trim();
        return value == null?false:Boolean.parseBoolean(value);
    }

    /**
     * Same precondition as getConfigBoolean; BaseTool.stringToInt is given 0 as its default.
     */
    public int getConfigInt(String key){
        String value = configMap.get(key).getConfig().trim();
        return BaseTool.stringToInt(value,0);
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter what saveHistoryCode
     * writes.
     */
    public ArrayList<String> getHistoryCode(){
        return hisCodeList;
    }

    public String getHomeIndex(){
        return getConfig(KEY_HOME_INDEXS);
    }

    public String getImei(){
        return this.getConfig(KEY_PHONE_IMEI);
    }

    /**
     * 从配置文件中获取自选股，并返回每支股票组成数组
     */
    public String[] getMyStock() {
        // Returns null rather than an empty array when no list is stored, so callers must test for
        // both.
        String stocks = getMyStocksFromConfig();
        if (null == stocks || stocks.length() == 0)
            return null;
        return stocks.split(",");
    }

    public String getMyStocksFromConfig(){
        return getConfig(KEY_MY_STOCKS);
    }

    public String getUserCert(){
        return getConfig(KEY_USER_CERT);
    }

    public String getUserTelephone(){
        return getConfig(KEY_USER_TELEPHONE);
    }

    /**
     * True only when both the telephone and the cert read as non-null.
     */
    public boolean hasRegister(){
        return (getUserTelephone() == null || getUserCert() == null)?false:true;
    }

    /**
     * Must run before any getter or setter, because configMap is empty until now. Defaults are
     * registered first, then the device IMEI replaces the "0000" default at the local layer when
     * one is available. loadSavedConfig runs last, so saved preferences are applied on top.
     * Calling this again replaces every item with a fresh one.
     */
    public void initConfig() {
        //my_stocks
        ConfigItem configItem = new ConfigItem(KEY_MY_STOCKS, winnerConfig.getConfig(KEY_MY_STOCKS), 0, 1);
        configMap.put(KEY_MY_STOCKS,configItem);
        //my_accounts
        configItem = new ConfigItem(KEY_MY_ACCOUNTS, null, 0, 1);
        configMap.put(KEY_MY_ACCOUNTS,configItem);
        //flow_history
        configItem = new ConfigItem(KEY_FLOW_HISTORY, "0", 0, 1);
        configMap.put(KEY_FLOW_HISTORY,configItem);
        //flow_reset_time
        configItem = new ConfigItem(KEY_FLOW_RESET_TIME, "无数据!", 0, 1);
        configMap.put(KEY_FLOW_RESET_TIME,configItem);
        //user_telephone
        configItem = new ConfigItem(KEY_USER_TELEPHONE, null, 0, 1);
        configMap.put(KEY_USER_TELEPHONE,configItem);
        //user_cert
        configItem = new ConfigItem(KEY_USER_CERT, null, 0, 1);
        configMap.put(KEY_USER_CERT,configItem);
        //phone_imei
        configItem = new ConfigItem(KEY_PHONE_IMEI, "0000", 0, 1);
        configMap.put(KEY_PHONE_IMEI,configItem);

        configItem = new ConfigItem(KEY_HIS_STOCKS, "", 0, 1);
        configMap.put(KEY_HIS_STOCKS,configItem);


        configItem = new ConfigItem(KEY_NETWORK_TYPE, "tcp", 0, 1);
        configMap.put(KEY_NETWORK_TYPE,configItem);

        //home_indexs
        configItem = new ConfigItem(KEY_HOME_INDEXS, winnerConfig.getConfig(KEY_HOME_INDEXS), 0, 1);
        configMap.put(KEY_HOME_INDEXS,configItem);

        configItem = new ConfigItem(KEY_SITE_CURRENT_ADDR, ParamConfig.DEFAULT_SITE_CURRENT_ADDR, 0, 1);
        configMap.put(KEY_SITE_CURRENT_ADDR,configItem);

        configItem = new ConfigItem(KEY_SITE_CURRENT_TYPE, String.valueOf(1), 0, 1);
        configMap.put(KEY_SITE_CURRENT_TYPE,configItem);

        configItem = new ConfigItem(KEY_SITE_SELECT_SHOW, String.valueOf("true"), 0, 1);
        configMap.put(KEY_SITE_SELECT_SHOW,configItem);

        // getDeviceId can throw, for example a SecurityException without the phone-state
        // permission; the error is swallowed and the default stays.
        try{
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if(null != imei && imei.length() > 0) {
                ConfigItem item = configMap.get(KEY_PHONE_IMEI);
                item.setLocalConfig(imei);
            }
        }catch(Exception e){
        }

        loadSavedConfig();
    }

    /**
     * 加载历史代码
     */
    public void loadHistoryCode() {
        // Replaces the in-memory history with the saved one; a null or empty saved value leaves
        // the list empty.
        String hisCodes = getConfig(KEY_HIS_STOCKS);
        hisCodeList.clear();
        if (hisCodes == null || hisCodes.equals(""))
            return;
        String codeArr[] = hisCodes.split(",");
        for (int i = 0; i < codeArr.length; i++) {
            hisCodeList.add(codeArr[i]);
        }
    }

    /**
     * Only keys that are already registered are applied, so initConfig has to register them first.
     * Stored nulls are skipped. Every value is read with getString, so each entry in the file must
     * be a String, as setConfig and saveConfig write them.
     */
    protected void loadSavedConfig(){
        SharedPreferences sp =context.getSharedPreferences(RUNTIME_CONFIG_SP_NAME,Context.MODE_PRIVATE);
        Map<String,?> configMap = sp.getAll();
        Set<String> keys = configMap.keySet();
        Iterator<String> iterator = keys.iterator();
        String key;
        while(iterator.hasNext()) {
            key = iterator.next();
            if(!this.configMap.containsKey(key)) continue;
            String value = sp.getString(key, null);
            if (value == null) continue;
            ConfigItem configItem = this.configMap.get(key);
            configItem.setUserConfig(value);
        }
    }

    /**
     * 合并云端和本地的自选股，并上传本地自选股到云端
     */
    public void mergeCloudAndLocal(Activity sAct) {
        // Keeps the activity for the broadcasts in mergeMyStock, then asks for the cloud list
        // under the tag "merge_30002".
        this.sAct = sAct;
        JSONObject json = new JSONObject();
        try {
            json.put("hsid", AppConfig.getHsid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpPostManager.sendAsyncPostRequest(null, "merge_30002",
                "30002", json, mHandler);
    }

    /**
     * Appends each cloud stock that the local string does not contain, checked both in serialized
     * form and as "type-code", so local entries keep their order at the front. The list is saved
     * only when the reply held stocks. After that, the whole list is uploaded with mHandler, and
     * if an activity was given, two local broadcasts with the list-changed actions are sent. A
     * JSONException, such as a missing "data" or "mystocks", stops everything, including the
     * upload.
     */
    protected void mergeMyStock(JSONObject json,Object msg){
        try {
            JSONArray mystocksJArr = json.getJSONObject("data").getJSONArray("mystocks");
            int len = mystocksJArr.length();
            String localStocks = getMyStocksFromConfig();
            if (TextUtils.isEmpty(localStocks)) localStocks = "";
            for (int i = 0; i < len; i++) {
                JSONObject mystocksJO = mystocksJArr.getJSONObject(i);
                Stock stock = new Stock(mystocksJO.getString("stock_code"), mystocksJO.getString("stock_type"));
                String stockStr = QWQuoteBase.serializeStock(stock);
                if (!localStocks.contains(stockStr) && !localStocks.contains(mystocksJO.getString("stock_type") + "-" + mystocksJO.getString("stock_code"))) {
                    // Example: an empty local list merged with cloud stocks A and B gives "A,B",
                    // since a comma goes only between entries.
                    localStocks += localStocks.length() > 0 ? "," : "";
                    localStocks += stockStr;
                }
            }
            if (len > 0) saveMyStocksToConfig(localStocks);
            uploadMyStocks(mHandler);
            if (sAct != null) {
                Intent toCustomListIntent = new Intent();
                toCustomListIntent.setAction("qii.edit.change.my.stock.list.Action");
                LocalBroadcastManager.getInstance(sAct).sendBroadcast(toCustomListIntent);

                Intent toQuotaionListIntent = new Intent();
                toQuotaionListIntent.setAction("qii.change.my.stock.list.Action");
                LocalBroadcastManager.getInstance(sAct).sendBroadcast(toQuotaionListIntent);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Writes the user layer of every registered item in one apply. A null value is passed to
     * putString too, and the editor treats that as removing the key.
     */
    public void saveConfig(){
        SharedPreferences sp =context.getSharedPreferences(RUNTIME_CONFIG_SP_NAME,Context.MODE_PRIVATE);
        Collection<ConfigItem> enums = configMap.values();
        Iterator<ConfigItem> it = enums.iterator();

        ConfigItem configItem;
        SharedPreferences.Editor nowEdit = sp.edit();
        while(it.hasNext()){
            configItem = it.next();
            nowEdit.putString(configItem.getName(), configItem.getUserConfig());
        }
        nowEdit.apply();//异步修改
    }

    /**
     * 保存历史代码
     */
    public void saveHistoryCode() {
        // Joins the history oldest first with commas and trims the trailing one. An empty history
        // saves "".
        StringBuffer sb = new StringBuffer();
        int size = hisCodeList.size();
        for (int i = 0; i < size; i++) {
            sb.append(hisCodeList.get(i));
            sb.append(",");
        }
        if (sb.length() > 1)
            sb.deleteCharAt(sb.length() - 1);
        setConfig(KEY_HIS_STOCKS, sb.toString());
    }

    public void saveHomeIndexs(String value) {
        setConfig(KEY_HOME_INDEXS, value);
    }

    /**
     * 保存自选股
     *
     * @param stocks
     * @param goServer
     *            是否上传数据
     */
    public void saveMyStock(String stocks, boolean goServer) {
        // Replaces the whole list. With goServer, the full upload is sent with no handler, so its
        // reply is not processed.
        saveMyStocksToConfig(stocks);
        if(goServer){
            uploadMyStocks(null);
        }
    }

    public void saveMyStocksToConfig(String value){
        setConfig(KEY_MY_STOCKS, value);
    }

    /**
     * Does nothing for a null or unregistered key. Memory is updated first, so reads see the new
     * value at once, while the file write is applied asynchronously.
     */
    public void setConfig(String key,String value){
        if(key == null ||!configMap.containsKey(key)){
            return;
        }
        ConfigItem item = configMap.get(key);
        item.setUserConfig(value);
        SharedPreferences sp =context.getSharedPreferences(RUNTIME_CONFIG_SP_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor nowEdit = sp.edit();
        nowEdit.putString(key,value);
        nowEdit.apply();//异步修改
    }

    /**
     * 上传服务器,替换之前的自选股
     */
    public void uploadMyStocks(Handler handler) {
        // Sends the complete list as request 30001, and entries that fail to parse are left out.
        // Nothing is sent when no hsid is present.
        String stocks[] = getMyStock();
        JSONObject uploadMyStocksJO = new JSONObject();
        try {
            JSONArray stocksJA = new JSONArray();
            if (stocks != null) {
                for (String stockStr : stocks) {
                    String[] addZXGArray = stockStr.split("-");
                    Stock mStock = QWQuoteBase.parseStock(stockStr);
                    if (mStock != null) {
                        JSONObject stockJO = new JSONObject();
                        stockJO.put("stock_type", mStock.getCodeType());
                        stockJO.put("stock_code", mStock.getStockCode());
                        stocksJA.put(stockJO);
                    }
                }
            }
            String hsid = AppConfig.getHsid();
            if(TextUtils.isEmpty(hsid))
                return;
            uploadMyStocksJO.put("hsid", hsid);
            uploadMyStocksJO.put("mystocks", stocksJA);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpPostManager.sendAsyncPostRequest(null, "upload", "30001", uploadMyStocksJO,handler);
    }

    /**
     * 上传服务器,增量上传,add删除单只自选股
     *
     * @param stock
     * @param addOrdel
     *            30003为add，30004为del
     */
    public void uploadMyStocks(Stock stock, String addOrdel) {
        // Sends only this stock under the given request code, with no reply handler, and is
        // skipped when there is no hsid. stock must not be null, because its fields are read
        // before any check.
        JSONObject uploadMyStocksJO = new JSONObject();
        try {
            JSONArray stocksJA = new JSONArray();
            JSONObject stockJO = new JSONObject();
            stockJO.put("stock_code", stock.getStockCode());
            stockJO.put("stock_type", stock.getMarketType());
            stocksJA.put(stockJO);
            String hsid = AppConfig.getHsid();
            if(TextUtils.isEmpty(hsid))
                return;
            uploadMyStocksJO.put("hsid", hsid);
            uploadMyStocksJO.put("mystocks", stocksJA);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpPostManager.sendAsyncPostRequest(null, "upload", addOrdel, uploadMyStocksJO,null);
    }
}
