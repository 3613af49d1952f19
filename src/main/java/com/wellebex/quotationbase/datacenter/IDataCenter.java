package com.wellebex.quotationbase.datacenter;

import android.os.Handler;

import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase.SORT;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Loading calls return nothing; their results arrive as messages on the Handler passed in. Only
 * the two parser methods return a value directly.
 */
public interface IDataCenter {

    /**
     * 加载k线
     *
     * @param stock        需要请求k线的个股
     * @param nbars        k线条数
     * @param Period       k线周期(TimeSpan)
     * @param mhandler     hanlder for message transfer
     * @param mUserInfo    stock customized infomation or to keep consistence with HTTP
     *                     can be null if no customiza info is required
     */
    public void loadKline(Stock stock, long nbars, long endref, int Period, int nCount, Handler mhandler,
            Object mUserInfo);

    /**
     * 加载价格流
     *
     * @param stock    需要请求价格流的个股
     * @param nCount   请求次数
     * @param mhandler hanlder for message transfer
     * @param mUserInfo    stock customized infomation or to keep consistence with HTTP
     *                     can be null if no customiza info is required
     */
    public void loadStockTick(Stock stock, int nCount , int startIndex, Handler mhandler, Object mUserInfo);

    /**
     * 请求多日走势数据
     *
     * @param stock    需要请求分时价格流的个股
     * @param ndays    请求多日走势的天数
     * @param nCount   请求次数
     * @param mhandler hanlder for message transfer
     * @param mUserInfo    stock customized infomation or to keep consistence with HTTP
     *                     can be null if no customiza info is required
     */
    public void load5DayTrends(Stock stock, int ndays, int nCount, Handler mhandler, Object mUserInfo);

    /**
     * 加载指定个股列表实时行情，用于首页、个股列表页加载实时行情数据
     *
     * @param stocks   请求实时行情的个股列表
     * @param handler  hanlder for message transfer
     * @param mUserInfo    stock customized infomation or to keep consistence with HTTP
     *                     can be null if no customiza info is required
     */
    public void loadListRealtime(Stock[] stocks, Handler handler, Object mUserInfo);


    /**
     * Takes only a handler, with no user-info object to echo back.
     */
    public void loadSZIndexPrice( Handler handler);

    public void loadSHIndexPrice (Handler handler);

    /**
     * 加载指定个股实时行情数据，用于个股明细显示实时行情数据
     *
     * @param stock    需要请求实时行情的个股
     * @param mHandler hanlder for message transfer
     * @param mUserInfo    stock customized infomation or to keep consistence with HTTP
     *                     can be null if no customiza info is required
     */
    public void loadRealtime(Stock stock, Handler mHandler, Object mUserInfo);

    /**
     * 加载指定板块排序后的成分股，用于排行榜数据查询
     *
     * @param block    板块
     * @param plate    沪深a等
     * @param mSort    排序方式
     * @param sortID   排序指标
     * @param mHandler hanlder for message transfer
     * @param mUserInfo    stock customized infomation or to keep consistence with HTTP
     *                     can be null if no customiza info is required
     */
    public void loadRankingStocksData(String[] block, int plate, int count, SORT mSort,
            int sortID, Handler mHandler, Object mUserInfo);

    public void loadSubBlockData(String markettype, Handler mHandler, Object mUserInfo);

    public void loadBlockData(Handler mHandler, Object mUserInfo);

    public void loadMarketData(String markettype, Handler mHandler, Object mUserInfo);

    public void loadTrends(Stock stock, int period, int days, Handler mhandler, Object mUserInfo);

    /**
     * Registers a handler for updates on one stock and request type. removeSubscriber takes the
     * same three arguments.
     */
    public void addSubscriber(Handler newSubscriberHandler, Stock target, int inReqType);

    public void removeSubscriber(Handler oldSubscriberHandler, Stock target, int inReqType);

    /**
     * This overload picks what to query with an int type. The next one passes an array of field
     * names.
     */
    public void queryStocks(String strKey, int inQueryType, Handler mHandler, Object mUserInfo,
            int market);

    public void queryStocks(String strKey, String[] strStockFileds, Handler handler,
            Object oUserInfo, int iMarket);

    /**
     * Fields are given as int ids; sortField and order are strings.
     */
    public void loadShangHaiSharesBalance(Stock[] stocks, int[] fields, String sortField, String order,
            Handler hanlder, Object mUserInfo);

    public void loadStockRelatedBlocks(Stock stock, Handler mHandler, Object mUserInfo);

    public void loadF10StockInfoTitleList(Stock stock, Handler handler);

    /**
     * Carries a long request id instead of a user-info object. load the US company info and
     * finance calls below do the same.
     */
    public void loadF10StockInfo(Stock stock, Handler handler, long requestID);

    /**
     * Same as the next block overload, plus an int[] of fields to return.
     */
    public void loadBlockRankingStocksData(BlockItem block, int start, int count, SORT sort, int sortField,
            int sortParameter, int[] fields, Handler hanlder, Object mUserInfo);

    /**
     * Ranks a block given as a string array. The overload at 478 is the same call without the
     * fields array.
     */
    void loadRankingStocksData(String[] block, int start, int count, SORT sort, int sortField, int sortParameter,
            int[] fields, Handler hanlder, Object mUserInfo);

    public void loadBlockRankingStocksData(BlockItem block, int start, int count, SORT sort, int sortField,
            Handler hanlder, Object mUserInfo);

    void loadRankingStocksData(String[] block, int start, int count, SORT sort, int sortField, int sortParameter,
            Handler hanlder, Object mUserInfo);

    /**
     * Ranks an explicit stock array instead of a block. The overload at 484 is the same call
     * without field ids.
     */
    void loadRankingStocksData(Stock[] stocks, SORT sort, int sortField, int[] stockFieldIds, Handler hanlder,
            Object mUserInfo);

    void loadRankingStocksData(Stock[] stocks, SORT sort, int sortField, Handler hanlder, Object mUserInfo);

    /**
     * Variants of loadListRealtime and loadRealtime that take field ids plus a sort field and an
     * order as strings.
     */
    void loadListRealtime(Stock[] stocks, int[] stockFieldIDs, String sortField, String order, Handler hanlder,
            Object mUserInfo);

    void loadRealtime(Stock stock, int[] stockFieldIDs, String sortField, String order, Handler hanlder,
            Object mUserInfo);

    /**
     * Same as the seven-argument loadKline with one extra int argument.
     */
    void loadKline(Stock stock, long nbars, long endref, int Period, int nCount, Handler hanlder, Object mUserInfo,
            int loadAllShGo);

    void loadNewFurtureContractInfo(Stock stock, Handler handler);

    void loadNewUSStockCompanyInfo(Stock mCurrentStock, Handler handler, long requestId);

    void loadNewUSStockFinance(Stock mCurrentStock, String type, int period, int exrFlag, Handler handler,
            long requestId);

    /**
     * Runs synchronously: builds maps from an already fetched JSONObject and makes no request.
     */
    ArrayList<HashMap<String, String>> parserUSStockCompanyFinace(Stock mCurrentStock, JSONObject datas);

    HashMap<String, String> parserUSStockCompanyInfo(Stock mCurrentStock, JSONObject datas);

}
