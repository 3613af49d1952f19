/*
 * Builds the quote screen's layout model, tab pages (TabItem) and their cards
 * (TabItem.WidgetItem), from JSON and XML configuration. A constructor first loads a JSON map of
 * named card definitions from an app asset into static state. homeQuoteConfigDo and
 * parserComponentsDef later resolve cards from that map, so a constructor must have run before
 * them. Every card, whether looked up by marker or given inline, goes through the same three
 * fillers in the same order: data source, action page, then display. XML page settings come from a
 * SAX parse of a local quote_config.xml, and getShangHaiTongConfig builds one tab from a local
 * JSON file.
 */
package com.wellebex.quotationbase;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonStreamParser;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.quotationbase.item.TabItem;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;
import com.wellebex.quotewidget.item.MarketTypeItem;
import com.wellebex.quotewidget.item.Stock;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.InputSource;

/**
 * Both constructors write static fields, so every instance shares the definitions and context of
 * the most recently constructed one. The static builders can run without an instance, but they
 * then read whatever state an earlier construction left.
 */
public class QuoteGmuUtils {
    /**
     * Map from card marker to card definition object. It stays null until a constructor opens and
     * parses its asset, and a failed open leaves any earlier value in place.
     */
    private static JsonObject sComponentsDefs;
    private static ArrayList<MarketTypeItem> sMarketTypes;
    /**
     * Held statically so startParse can choose the app's files directory; while it is null,
     * startParse falls back to AppConfig.QII_LOCAL_PATH.
     */
    private static Context mContext;

    /**
     * Loads card definitions from the asset at gmuName, a path relative to the assets root. A
     * failure to open is only printed, but a JSON parse error, or a first value that is not an
     * object, is thrown to the caller.
     */
    public QuoteGmuUtils(Context context, String gmuName) {
        mContext = context;
        InputStream in = null;
        try {
            in = mContext.getApplicationContext().getAssets().open(gmuName);
        } catch (IOException e) {
            // With in still null, the parse below is skipped, so sComponentsDefs keeps whatever a
            // previous construction stored.
            e.printStackTrace();
        }
        if (in != null) {
            try {
                // Only the first JSON value in the stream is read; anything after it is ignored.
                // getAsJsonObject throws if that value is an array or primitive.
                sComponentsDefs = new JsonStreamParser(new InputStreamReader(in)).next().getAsJsonObject();
            } finally {
                // Closed in finally so the asset stream is released even when parsing throws.
                GmuUtils.closeQuietly(in);
            }
        }
    }

    /**
     * Same loading steps as the other constructor, but always from the fixed
     * globalquote_components.gmu asset.
     */
    public QuoteGmuUtils(Context context) {
        mContext = context;
        InputStream in = null;
        try {
            in = mContext.getApplicationContext().getAssets().open("gmu/globalquote_components.gmu");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (in != null) {
            try {
                sComponentsDefs = new JsonStreamParser(new InputStreamReader(in)).next().getAsJsonObject();
            } finally {
                GmuUtils.closeQuietly(in);
            }
        }
    }

    /**
     * 获取页面图卡配置项
     *
     * @param pageID
     */
    public ArrayList<TabItem.WidgetItem> getPageSettings(String pageID) {
        // The list is handed to the parser callback. Whatever it holds when startParse returns is
        // returned, including after a parse error that startParse swallowed, in which case it may
        // be empty or partly filled.
        ArrayList<TabItem.WidgetItem> widgetItems = new ArrayList<>(10);
        // The call blocks until the whole XML file has been parsed or has failed.
        startParse(pageID, new WidgetItemParser(this, widgetItems));

        return widgetItems;
    }

    /**
     * 解析页面配置，获取Tab页面Items
     *
     * @param pageID
     */
    public ArrayList<TabItem> getTabPageSettings(String pageID) {
        // Filled the same way as in getPageSettings, but through a TabItemParser, so the result
        // holds tabs rather than single cards.
        ArrayList<TabItem> tabItems = new ArrayList<>(10);
        startParse(pageID, new TabItemParser(this, tabItems));

        return tabItems;
    }

    /**
     * 获取行情页面配置项
     *
     * @param gmuConfig
     */
    public ArrayList<TabItem> getQuoteSubViewsSettings(GmuConfig gmuConfig) {
        // Returned even on failure, so callers get an empty or partial list, never null.
        ArrayList<TabItem> tabItems = new ArrayList<>();
        try {
            JSONObject json = gmuConfig.getConfig();
            Gson gson = new GsonBuilder().create();
            // The org.json config is printed and reparsed into a Gson tree because
            // homeQuoteConfigDo and its helpers take Gson types.
            JsonObject jsonObject = gson.fromJson(json.toString(), JsonObject.class);
            // A missing subViews key gives null, which homeQuoteConfigDo treats as nothing to add,
            // so the result is an empty list.
            JsonArray subViews = jsonObject.getAsJsonArray("subViews");
            QuoteGmuUtils.homeQuoteConfigDo(tabItems, subViews);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tabItems;
    }

    /**
     * 获取沪港通页面配置项
     */
    public static TabItem getShangHaiTongConfig() {
        // Created before reading, so any failure below still returns this TabItem with its default
        // fields.
        TabItem tabItem = new TabItem();
        FileInputStream in = null;
        try {
            in = new FileInputStream(AppConfig.QII_LOCAL_PATH+ "hgtStocksPage.json");
            JsonStreamParser parser = new JsonStreamParser(new InputStreamReader(in));
            JsonObject JelementObject = parser.next().getAsJsonObject();

            // If hgtStocksPage is absent this yields null, and the call on the next line throws.
            // The exception is caught below, so the caller receives the empty TabItem.
            JsonObject hgtStocksPage = JelementObject.getAsJsonObject("hgtStocksPage");
            if(!hgtStocksPage.isJsonNull()){
                if( hgtStocksPage.has("name")){//行情菜单名称
                    tabItem.name = hgtStocksPage.get("name").getAsString();
                }
                if( hgtStocksPage.has("collapses")){//行情图卡
                    JsonArray collapsesArray = hgtStocksPage.getAsJsonArray("collapses");
                    if(!collapsesArray.isJsonNull()){
                        // Unlike homeQuoteConfigDo, each collapses entry here is a full card
                        // definition object, not a marker looked up in sComponentsDefs, and every
                        // key in it is optional.
                        ArrayList<TabItem.WidgetItem> widgetItemsTemp = new ArrayList<>(collapsesArray.size());
                        for(int num = 0;num < collapsesArray.size();num++){
                            TabItem.WidgetItem widgetItem = new TabItem.WidgetItem();
                            // Each entry must be an object; a string or number throws, and the
                            // whole method then returns what was set before the loop.
                            JsonObject elem = collapsesArray.get(num).getAsJsonObject();
                            if(!elem.isJsonNull()){
                                if(elem.has("header")){
                                    widgetItem.name = elem.get("header").getAsString();
                                    widgetItem.title = elem.get("header").getAsString();
                                }
                                if(elem.has("showHeader")){
                                    widgetItem.showTitle = elem.get("showHeader").getAsBoolean();
                                }
                                if(elem.has("header")){//图卡title
                                    widgetItem.name = elem.get("header").getAsString();
                                }
                                if(elem.has("open")){
                                    widgetItem.open = elem.get("open").getAsBoolean();
                                }

                                // Same three fillers, in the same order, as marker-based cards
                                // use, so inline and shared definitions produce identical
                                // WidgetItem shapes.
                                homeQuoteConfigDataSourceDo(widgetItem,elem);

                                homeQuoteConfigActionPageDo(widgetItem,elem);

                                homeQuoteConfigDisplayDo(widgetItem,elem);
                            }
                            // Added even when elem carries none of the known keys, so without
                            // exceptions the card list is as long as collapses.
                            widgetItemsTemp.add(widgetItem);
                        }
                        tabItem.widgetItems = widgetItemsTemp;
                    }
                }
            }

        } catch (Exception e) {
            // Errors in opening, parsing or reading fields end the build quietly, and the partly
            // filled tabItem is still returned.
            e.printStackTrace();
        } finally {
            GmuUtils.closeQuietly(in);
        }
        return tabItem;
    }

    /**
     * Parses quote_config.xml with SAX, passing every event to a TagFilterHandler built from
     * pageID and the callback. Nothing is returned; results exist only in what the callback
     * collects. A missing file or malformed XML is printed and not thrown.
     */
    private static void startParse(String pageID, ParseCallback parseCallback) {
        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        FileInputStream filein = null;
        try {
            SAXParser saxParser = saxParserFactory.newSAXParser();
            // With a context the file is read from the files directory's data subfolder; without
            // one, from AppConfig.QII_LOCAL_PATH. Both paths end in a separator before the file
            // name is appended.
            String localPath = mContext != null ? mContext.getFilesDir().getAbsolutePath() + "/data/" : AppConfig.QII_LOCAL_PATH;
            filein = new FileInputStream(localPath + "quote_config.xml");
            InputSource inputSource = new InputSource(filein);
            saxParser.parse(inputSource, new TagFilterHandler(pageID, parseCallback));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally whether the parse finished or threw.
            GmuUtils.closeQuietly(filein);
        }
    }

    /**
     * Appends one TabItem per subView entry. Each entry must be an object with a string name;
     * scrollEnable is optional. Its collapses array holds string markers looked up in
     * sComponentsDefs. An unknown marker, unloaded definitions, or a definition lacking header,
     * showHeader or open throws a NullPointerException to the caller. Tabs already appended stay
     * in widgetItems.
     */
    protected static void homeQuoteConfigDo(ArrayList<TabItem> widgetItems, JsonArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        if (widgetItems == null) {
            widgetItems = new ArrayList<TabItem>();
        }
        if (!jsonArray.isJsonNull()) {
            int length = jsonArray.size();
            for (int i = 0; i < length; i++) {
                TabItem item = new TabItem();
                JsonElement menu = jsonArray.get(i);
                JsonObject item_obj = menu.getAsJsonObject();
                if (!item_obj.isJsonNull()) {
                    String name = item_obj.get("name").getAsString();
                    // Tabs scroll unless the entry sets scrollEnable to false.
                    boolean scrollEnable = true;
                    if(item_obj.has("scrollEnable")){
                        scrollEnable = item_obj.get("scrollEnable").getAsBoolean();
                    }
                    item.name = name;
                    item.scrollEnable = scrollEnable;
                    //解析控件gmu
                    ArrayList<TabItem.WidgetItem> widgetItemsTemps = new ArrayList<TabItem.WidgetItem>();
                    // getAsJsonArray returns null when the key is absent, which the null check
                    // treats as a tab with no cards.
                    JsonArray collapsesArray = item_obj.getAsJsonArray("collapses");
                    if (collapsesArray != null && !collapsesArray.isJsonNull()) {
                        int collLength = collapsesArray.size();
                        for (int num = 0; num < collLength; num++) {
                            TabItem.WidgetItem widgetItem = new TabItem.WidgetItem();
                            JsonElement collapse = collapsesArray.get(num);
                            // Each collapse must be a JSON string; an object or array here makes
                            // getAsString throw.
                            String mark = collapse.getAsString();
                            // The marker is a key in the definitions map loaded by the
                            // constructor, so many tabs can share one card definition.
                            JsonObject elem = sComponentsDefs.getAsJsonObject(mark);
                            String header = elem.get("header").getAsString();
                            boolean showHeader = elem.get("showHeader").getAsBoolean();
                            boolean open = elem.get("open").getAsBoolean();
                            widgetItem.name = header;
                            widgetItem.title = header;
                            widgetItem.showTitle = showHeader;
                            widgetItem.open = open;

                            homeQuoteConfigDataSourceDo(widgetItem, elem);

                            homeQuoteConfigActionPageDo(widgetItem, elem);

                            homeQuoteConfigDisplayDo(widgetItem, elem);
                            widgetItemsTemps.add(widgetItem);
                        }

                    }
                    // Set even when there was no collapses array, so every built tab has a
                    // non-null, possibly empty, widget list.
                    item.widgetItems = widgetItemsTemps;
                }
                // Added after its cards are built, so tabs keep the order of the subViews array.
                widgetItems.add(item);
            }
        }
    }

    /**
     * Fills display only when elem has a display key; otherwise display is left as it was. The
     * params branch depends on type and class together: custom with HLFutrueCollapse reads futures
     * lists, custom with HLSelfStocksView gets an empty param, and anything else reads button,
     * action and stocks. Without params, no param object is created at all.
     */
    protected static void homeQuoteConfigDisplayDo(TabItem.WidgetItem targetWidgetItem, JsonObject elem) {
        //Display
        if (elem.has("display")) {
            TabItem.Display display = new TabItem.Display();
            targetWidgetItem.display = display;
            JsonObject displays = elem.getAsJsonObject("display");

            // Empty defaults make the branch tests below fail cleanly when class or type is
            // absent, sending such cards to the default branch.
            String displayClass = "";
            String displayType = "";
            if (displays.has("class")) {
                display.className = displays.get("class").getAsString();
                displayClass = display.className;
            }
            if (displays.has("type")) {// 前端返回的值“custom”，表示此UI_Widget中自由定义
                display.displayType = displays.get("type").getAsString();
                displayType = display.displayType;
            }
            if (displays.has("count")) {
                // count is read as text and then parsed, so 5 and "5" both give 5, while "five" or
                // 5.0 throws NumberFormatException to the caller.
                display.displayCount = Integer.parseInt(displays.get("count").getAsString());
            }
            if (displays.has("params")) {
                JsonObject params = displays.getAsJsonObject("params");

                //自定义图卡方式中，为期指图卡添加特殊处理
                if (!TextUtils.isEmpty(displayType) && "custom".equals(displayType) && !TextUtils.isEmpty(displayClass) && "HLFutrueCollapse".equals(displayClass)) {//期指
                    display.futureParam = new TabItem.FutrueDisplayParam();
                    JsonArray futureListArray = params.getAsJsonArray("list");
                    if (!futureListArray.isJsonNull()) {
                        int futureListLength = futureListArray.size();
                        ArrayList<TabItem.FutrueList> futureLists = new ArrayList<>(futureListLength);
                        for (int index = 0; index < futureListLength; index++) {
                            JsonObject futureListObject = futureListArray.get(index).getAsJsonObject();
                            // Every list entry needs a title; every other key below is optional
                            // and leaves its field unset when absent.
                            String title = futureListObject.get("title").getAsString();

                            TabItem.FutrueList futrueList = new TabItem.FutrueList();
                            futrueList.title = title;
                            if (futureListObject.has("market")) {
                                futrueList.market = futureListObject.get("market").getAsString();
                            }
                            if (futureListObject.has("markets")) {
                                JsonArray array = futureListObject.getAsJsonArray("markets");
                                // Array sized to the JSON array, so an empty markets array gives a
                                // zero-length array, not null.
                                String[] markets = new String[array.size()];
                                for (int i = 0; i < markets.length; i++) {
                                    markets[i] = array.get(i).getAsString();
                                }
                                futrueList.markets = markets;
                            }
                            if (futureListObject.has("relatedIndex")) {
                                futrueList.relatedIndex = futureListObject.get("relatedIndex").getAsJsonObject();
                            }
                            if (futureListObject.has("sortId")) {
                                futrueList.sortId = futureListObject.get("sortId").getAsString();
                            }
                            if (futureListObject.has("orderType")) {
                                futrueList.orderType = futureListObject.get("orderType").getAsString();
                            }
                            if (futureListObject.has("fields")) {
                                JsonArray array = futureListObject.getAsJsonArray("fields");
                                String[] fields = new String[array.size()];
                                for (int i = 0; i < fields.length; i++) {
                                    fields[i] = array.get(i).getAsString();
                                }
                                futrueList.fields = fields;
                            }
                            if (futureListObject.has("block")) {
                                JsonObject blockObject = futureListObject.getAsJsonObject("block");
                                // The block is built only when both stockCode and codeType are
                                // present; otherwise it stays unset without error.
                                if (blockObject != null && blockObject.has("stockCode") && blockObject.has("codeType")) {
                                    futrueList.block = new BlockItem(blockObject.get("stockCode").getAsString(), blockObject.get("codeType").getAsString());
                                }
                            }
                            if (futureListObject.has("specialMarker")) {
                                futrueList.specialMarker = futureListObject.get("specialMarker").getAsString();
                            }
                            futureLists.add(futrueList);
                        }
                        display.futureParam.list = futureLists;
                    }
                } else if(!TextUtils.isEmpty(displayType) && "custom".equals(displayType) && !TextUtils.isEmpty(displayClass) && "HLSelfStocksView".equals(displayClass)){
                    // Self-stocks cards get an empty DisplayParam; their params content is not
                    // read.
                    display.param = new TabItem.DisplayParam();
                } else {
                        // Default branch, taken by every other class and type combination,
                        // including cards with no type at all.
                        display.param = new TabItem.DisplayParam();
                    if (params.has("buttonTitle")) {
                        display.param.buttonTitle = params.get("buttonTitle").getAsString();
                    }
                    if (params.has("action")) {
                        display.param.actionPage = params.get("action").getAsString();
                    }
                    // stocks is optional; an absent key gives null and leaves display.param.stocks
                    // unset.
                    JsonArray stocksArray = params.getAsJsonArray("stocks");
                    if (stocksArray != null && !stocksArray.isJsonNull()) {
                        int stockLength = stocksArray.size();
                        Stock[] stocks = new Stock[stockLength];
                        for (int index = 0; index < stockLength; index++) {
                            JsonObject stock_obj = stocksArray.get(index).getAsJsonObject();
                            Stock stock = new Stock();
                            // Name is set to the empty string first, so a stock without stockName
                            // still gets an empty name.
                            stock.setStockName("");
                            if (stock_obj.has("stockCode")) {
                                stock.setStockCode(stock_obj.get("stockCode").getAsString());
                            }
                            if (stock_obj.has("codeType")) {
                                stock.setCodeType(stock_obj.get("codeType").getAsString());
                            }
                            if (stock_obj.has("stockName")) {
                                stock.setStockName(stock_obj.get("stockName").getAsString());
                            }

                            stocks[index] = stock;
                        }
                        display.param.stocks = stocks;
                    }
                }
            }
        }
    }

    /**
     * Sets hasMore to true exactly when elem has an actionPage key, even if that object is empty;
     * it is reset to false first so the flag reflects only this elem. gmuName is stored as
     * actionPage.name. The nested params reuse RanklistParam as a holder for the target page's
     * arguments.
     */
    protected static void homeQuoteConfigActionPageDo(TabItem.WidgetItem targetWidgetItem, JsonObject elem) {
        //图卡跳转
        targetWidgetItem.hasMore = false;
        // Presence of the key alone decides hasMore, before any contents are checked.
        if (elem.has("actionPage")) {
            targetWidgetItem.hasMore = true;
            targetWidgetItem.actionPage = new TabItem.ActionPage();
            JsonObject action_page = elem.getAsJsonObject("actionPage");

            if (!action_page.isJsonNull()) {
                if (action_page.has("actionName")) {
                    targetWidgetItem.actionPage.actionName = action_page.get("actionName").getAsString();
                }

                if (action_page.has("gmuName")) {
                    targetWidgetItem.actionPage.name = action_page.get("gmuName").getAsString();
                }
                if (action_page.has("pageId")) {
                    targetWidgetItem.actionPage.pageId = action_page.get("pageId").getAsString();
                }

                if (action_page.has("params")) {
                    JsonObject params = action_page.getAsJsonObject("params");
                    if (!params.isJsonNull()) {
                        // Created only when params exists, so actionPage.param stays null for
                        // jumps without arguments.
                        targetWidgetItem.actionPage.param = new TabItem.RanklistParam();
                        if (params.has("sortId")) {
                            targetWidgetItem.actionPage.param.sortId = params.get("sortId").getAsString();
                        }
                        if (params.has("count")) {
                            // Kept as text here, unlike blockStocksParam.count, which is an int.
                            targetWidgetItem.actionPage.param.count = params.get("count").getAsString();
                        }
                        if (params.has("orderType")) {
                            targetWidgetItem.actionPage.param.orderType = params.get("orderType").getAsString();
                        }
                        if (params.has("specialMarker")) {
                            targetWidgetItem.actionPage.param.specialMarker = params.get("specialMarker").getAsString();
                        }
                        if (params.has("title")) {
                            targetWidgetItem.actionPage.param.pageTitle = params.get("title").getAsString();
                        }
                        if (params.has("markets")) {
                            JsonArray markets_json = params.getAsJsonArray("markets");
                            if (!markets_json.isJsonNull()) {
                                String[] markets = new String[markets_json.size()];
                                for (int j = 0; j < markets.length; j++) {
                                    markets[j] = markets_json.get(j).getAsString();
                                }
                                targetWidgetItem.actionPage.param.markets = markets;
                            }
                        }
                        if (params.has("block")) {
                            JsonObject blockObject = params.getAsJsonObject("block");
                            // Unlike the data source and display blocks, this one needs stockCode,
                            // codeType and stockName; a missing key throws a NullPointerException
                            // to the caller.
                            BlockItem blockItem = new BlockItem(blockObject.get("stockCode").getAsString(),
                                    blockObject.get("codeType").getAsString());
                            targetWidgetItem.actionPage.param.blockItem = blockItem;
                            blockItem.setStockName(blockObject.get("stockName").getAsString());
                        }
                        if (params.has("fields")) {
                            JsonArray fields_json = params.getAsJsonArray("fields");
                            // fields is stored as its JSON text, so ["a","b"] becomes the string
                            // ["a","b"], while markets above becomes a String array.
                            targetWidgetItem.actionPage.param.fields = fields_json.toString();
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills dataSource only when elem has a dataSource key. action defaults to getRankList, so a
     * dataSource without an action key still has its params read as rank-list params, while
     * dataSource.action itself stays unset. getRealtime reads a stock list and getBlockStocks
     * reads a block and count. Any other action creates the DataSource but reads no params.
     */
    protected static void homeQuoteConfigDataSourceDo(TabItem.WidgetItem targetWidgetItem, JsonObject elem) {
        //解析dataSource
        String action = "getRankList";
        // Without a dataSource key, the field keeps whatever value it already had.
        if (elem.has("dataSource")) {
            targetWidgetItem.dataSource = new TabItem.DataSource();
            JsonObject ds = elem.getAsJsonObject("dataSource");
            if (!ds.isJsonNull()) {
                if (ds.has("action")) {
                    targetWidgetItem.dataSource.action = ds.get("action").getAsString();
                    action = targetWidgetItem.dataSource.action;
                }
                if (ds.has("params")) {
                    JsonObject dsParams = ds.getAsJsonObject("params");
                    if (!dsParams.isJsonNull()) {
                        // Only one branch runs per card, chosen by the action string; the three
                        // branches fill different parameter objects on the same DataSource.
                        if ("getRankList".equals(action)) {
                            targetWidgetItem.dataSource.ranklistParam = new TabItem.RanklistParam();
                            if (dsParams.has("sortId")) {
                                targetWidgetItem.dataSource.ranklistParam.sortId = dsParams.get("sortId").getAsString();
                            }
                            if (dsParams.has("count")) {
                                targetWidgetItem.dataSource.ranklistParam.count = dsParams.get("count").getAsString();
                            }
                            if (dsParams.has("orderType")) {
                                targetWidgetItem.dataSource.ranklistParam.orderType = dsParams.get("orderType").getAsString();
                            }
                            if (dsParams.has("specialMarker")) {
                                targetWidgetItem.dataSource.ranklistParam.specialMarker = dsParams.get("specialMarker").getAsString();
                            }
                            if (dsParams.has("markets")) {
                                JsonArray markets_json = dsParams.getAsJsonArray("markets");
                                if (!markets_json.isJsonNull()) {
                                    String[] markets = new String[markets_json.size()];
                                    for (int j = 0; j < markets.length; j++) {
                                        markets[j] = markets_json.get(j).getAsString();
                                    }
                                    targetWidgetItem.dataSource.ranklistParam.markets = markets;
                                }
                            }
                        } else if (!TextUtils.isEmpty(action) && "getRealtime".equals(action)) {
                            // Every entry in stocks becomes a Stock, even when it has none of the
                            // known keys; its name then stays empty.
                            targetWidgetItem.dataSource.realtimeParam = new TabItem.RealtimeParam();
                            if (dsParams.has("stocks")) {
                                JsonArray stocks_json = dsParams.getAsJsonArray("stocks");
                                if (!stocks_json.isJsonNull()) {
                                    Stock[] stocks = new Stock[stocks_json.size()];
                                    for (int index = 0; index < stocks.length; index++) {
                                        Stock stock = new Stock();
                                        stock.setStockName("");
                                        JsonObject stock_obj = stocks_json.get(index).getAsJsonObject();
                                        if (!stock_obj.isJsonNull()) {
                                            if (stock_obj.has("stockCode")) {
                                                stock.setStockCode(stock_obj.get("stockCode").getAsString());
                                            }
                                            if (stock_obj.has("stockName")) {
                                                stock.setStockName(stock_obj.get("stockName").getAsString());
                                            }
                                            if (stock_obj.has("codeType")) {
                                                stock.setCodeType(stock_obj.get("codeType").getAsString());
                                            }
                                        }
                                        stocks[index] = stock;
                                    }
                                    targetWidgetItem.dataSource.realtimeParam.stocks = stocks;
                                }
                            }
                        } else if ("getBlockStocks".equals(action)) {
                            // Attached before the guarded reads, so the card has a
                            // blockStocksParam even if reading its fields fails.
                            TabItem.BlockStocksParam blockStocksParam = new TabItem.BlockStocksParam();
                            targetWidgetItem.dataSource.blockStocksParam = blockStocksParam;

                            // Local catch: an absent count, which throws on get, or a non-numeric
                            // one ends this branch quietly. The block may already be set, count
                            // keeps its default, and no rank list is built.
                            try {
                                JsonObject blockObject = dsParams.getAsJsonObject("block");
                                if(blockObject != null && blockObject.has("stockCode") && blockObject.has("codeType")){
                                    blockStocksParam.block = new BlockItem(blockObject.get("stockCode").getAsString(),blockObject.get("codeType").getAsString());
                                }
                                // getAsInt takes a number or numeric string, so 20 and "20" both
                                // give 20.
                                int count = dsParams.get("count").getAsInt();
                                blockStocksParam.count = count;

                                // When sortId is present, the same params also fill a rank-list
                                // config, so count is stored twice: as an int in blockStocksParam
                                // and as text in ranklistParam.
                                if(dsParams.has("sortId")){
                                    targetWidgetItem.dataSource.ranklistParam = new TabItem.RanklistParam();
                                    if (dsParams.has("sortId")) {
                                        targetWidgetItem.dataSource.ranklistParam.sortId = dsParams.get("sortId").getAsString();
                                    }
                                    if (dsParams.has("count")) {
                                        targetWidgetItem.dataSource.ranklistParam.count = dsParams.get("count").getAsString();
                                    }
                                    if (dsParams.has("orderType")) {
                                        targetWidgetItem.dataSource.ranklistParam.orderType = dsParams.get("orderType").getAsString();
                                    }
                                    if (dsParams.has("specialMarker")) {
                                        targetWidgetItem.dataSource.ranklistParam.specialMarker = dsParams.get("specialMarker").getAsString();
                                    }
                                    if (dsParams.has("markets")) {
                                        JsonArray markets_json = dsParams.getAsJsonArray("markets");
                                        if (!markets_json.isJsonNull()) {
                                            String[] markets = new String[markets_json.size()];
                                            for (int j = 0; j < markets.length; j++) {
                                                markets[j] = markets_json.get(j).getAsString();
                                            }
                                            targetWidgetItem.dataSource.ranklistParam.markets = markets;
                                        }
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * 解析图卡定义
     */
    public ArrayList<TabItem.WidgetItem> parserComponentsDef() {
        // Returns null when no definitions were loaded and an empty list when the map has no
        // entries, so callers must handle both.
        ArrayList<TabItem.WidgetItem> widgetItems = null;
        if (sComponentsDefs != null) {
            widgetItems = new ArrayList<>();
            // Gson's JsonObject keeps insertion order, so cards come out in the order they appear
            // in the definitions file.
            if (sComponentsDefs.entrySet() != null && sComponentsDefs.entrySet().size() != 0) {
                Set<Map.Entry<String, JsonElement>> items = sComponentsDefs.entrySet();
                for (Map.Entry<String, JsonElement> entry : items) {
                    String marker = entry.getKey();
                    // Every definition must be an object with header, showHeader and open; a
                    // missing one throws a NullPointerException that is not caught here.
                    JsonObject item = entry.getValue().getAsJsonObject();
                    TabItem.WidgetItem widgetItem = new TabItem.WidgetItem();
                    widgetItem.name = item.get("header").getAsString();
                    widgetItem.title = widgetItem.name;
                    widgetItem.showTitle = item.get("showHeader").getAsBoolean();
                    widgetItem.open = item.get("open").getAsBoolean();

                    homeQuoteConfigDataSourceDo(widgetItem, item);

                    homeQuoteConfigActionPageDo(widgetItem, item);

                    homeQuoteConfigDisplayDo(widgetItem, item);

                    widgetItems.add(widgetItem);

                }
            }
        }

        return widgetItems;
    }

    /**
     * Returns 0 for null, blank, non-numeric or out-of-range input, so "42" gives 42 while "4.2"
     * and "3000000000" give 0. A real "0" cannot be told apart from a failure.
     */
    static int parseInteger(String str) {
        int value = 0;
        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {

        }
        return value;
    }


    /**
     * Applies seven style colours, each read from gmuConfig by its key, to the scroll table
     * widget.
     */
    public static void setScollTableViewGmuStyle(QwScrollTableListWidget stockItemView, GmuConfig gmuConfig) {
        // A null config leaves the widget's current colours unchanged.
        if(gmuConfig != null){
            stockItemView.setSpliteLineColor(gmuConfig.getStyleColor("seperatorLineColor"));
            stockItemView.setBackgroundColor(gmuConfig.getStyleColor("backgroundColor"));
            stockItemView.setHeadBackgroundColor(gmuConfig.getStyleColor("headerBackgroundColor"));
            stockItemView.setStockNameColor(gmuConfig.getStyleColor("stockNameColor"));
            stockItemView.setStockCodeColor(gmuConfig.getStyleColor("stockCodeColor"));
            stockItemView.setBlockNameColor(gmuConfig.getStyleColor("blockNameColor"));
            stockItemView.setHeadHighLightColor(gmuConfig.getStyleColor("headerHighlightTextColor"));
        }

    }

    /**
     * 根据交易状态获取交易状态名称
     * @param tradeStatus
     */
    public static String getTradeStatusName(int tradeStatus) {
        // Returned for any code not listed below; for example 3 gives the empty string.
        String statusName = "";
        switch (tradeStatus) {
            case 2:
                statusName = "休市";
                break;
            case 5:
                statusName = "已收盘";
                break;
            // Codes 7 and 21 share one label, meaning suspended; 19 gives the trading label and 18
            // the not-yet-open label.
            case 7:
            case 21:
                statusName = "停牌";
                break;

            case 12:
                statusName = "集合竞价";
                break;
            case 16:
                statusName = "盘后";
                break;
            case 17:
                statusName = "盘前";
                break;
            case 18:
                statusName = "未开盘";
                break;
            case 19:
                statusName = "交易中";
                break;
            case 22:
                statusName = "可恢复熔断";
                break;
            case 23:
                statusName = "不可恢复熔断";
                break;
        }

        // Labels are fixed Chinese strings, covering recess, closed, suspended, call auction,
        // after-hours, pre-market, not yet open, trading, and recoverable and non-recoverable
        // circuit breaker.
        return statusName;
    }

}
