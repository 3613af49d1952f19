/*
 * Routes a tap on a quotation list row to the matching page, with the branch chosen by the list's
 * adapter. Future or fund rows from a QiiQuoteAdapter read sort id, fields, block, order type and
 * special marker from the adapter's per-row data, then open a fund list, a US block list or a
 * Connect list on the fragment. All other rows hand the adapter's stock list to ApplicationTool,
 * then open either a block page or a stock detail page through GmuManager. Stock detail taps on a
 * fixed set of index names, and on stocks that QWQuoteBase.isHk or isHS accepts, are also sent to
 * the statistics service.
 */
package com.wellebex.quotationgmu;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellebex.gmubase.InformationStatistics.InformationStatisticsImpl;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.widget.adapter.QiiQuoteAdapter;
import com.wellebex.quotationbase.widget.adapter.QiiQuoteIndexAdapter;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class QuotationItemClickListener implements AdapterView.OnItemClickListener {
    private final QuotationGmuFragment fragment;

    QuotationItemClickListener(QuotationGmuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The row's display text becomes the next page's title. Rows without this view pass an
        // empty title.
        TextView future_list_item_display_tv = (TextView) view.
                findViewById(ResUtil.getID(fragment.getActivity(), "hlqb_future_list_item_display_tv"));

        String buttonTitle = "";
        if (future_list_item_display_tv != null) {
            buttonTitle = future_list_item_display_tv.getText().toString();
        }

        // An adapter of any other type leaves both flags false and both adapter references null.
        // The last branch then finds no view model and the tap does nothing.
        boolean isFromFutureType = false;
        boolean isFromFundType = false;
        QiiQuoteAdapter qiiQuoteAdapter = null;
        QiiQuoteIndexAdapter qiiQuoteIndexAdapter = null;

        if (adapterView.getAdapter() instanceof QiiQuoteAdapter) {
            qiiQuoteAdapter = (QiiQuoteAdapter) adapterView.getAdapter();
            isFromFutureType = qiiQuoteAdapter.isFuture;
            isFromFundType = qiiQuoteAdapter.isFund;
        } else if (adapterView.getAdapter() instanceof QiiQuoteIndexAdapter) {
            qiiQuoteIndexAdapter = (QiiQuoteIndexAdapter) adapterView.getAdapter();
            // Index adapters expose only isFuture, so their rows never enter the fund branch.
            isFromFutureType = qiiQuoteIndexAdapter.isFuture;
        }

        if (isFromFutureType) { //期货
            //点击更多图标
            ImageView morefuture = (ImageView) view.findViewById
                    (ResUtil.getID(fragment.getActivity(), "hlqb_future_list_item_display_iv"));
            // callOnClick exists from API level 15 on. On older devices the related index list is
            // not expanded, but navigation still proceeds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                morefuture.callOnClick();//点击更多按钮，显示相关指数列表
            }
            String[] marketTypeArray;
            // The row tag holds either one market type string or an array of them. A single string
            // is wrapped so the open methods always receive an array.
            if (view.getTag() instanceof String) {//获取市场类型
                marketTypeArray = new String[]{(String) view.getTag()};
            } else {
                marketTypeArray = (String[]) view.getTag();
            }

            String sortId = null;
            String[] fields = null;
            BlockItem block = null;
            // desc stays the order when the row data carries no orderType.
            String orderType = "desc";
            String specialMarket = null;


            // With an index adapter the row data is never read, so sortId and fields stay null and
            // the tap only logs the error below.
            if (qiiQuoteAdapter != null) {
                //获取 点击指数的信息，筛选关键信息，跳转单市场列表page:sortId fields orderType 特殊市场号
                HashMap<String, Object> futureData = qiiQuoteAdapter.getFutureData(position);

                // Each key is optional, and a missing one keeps the default above. Values are cast
                // directly, so the adapter must store them with these types.
                if (futureData != null && futureData.containsKey("sortId")) {

                    sortId = (String) futureData.get("sortId");
                }
                if (futureData != null && futureData.containsKey("fields")) {
                    fields = (String[]) futureData.get("fields");
                }
                if (futureData != null && futureData.containsKey("block")) {
                    block = (BlockItem) futureData.get("block");
                }
                if (futureData != null && futureData.containsKey("orderType")) {
                    orderType = (String) futureData.get("orderType");
                }
                if (futureData != null && futureData.containsKey("specialMarker")) {
                    specialMarket = (String) futureData.get("specialMarker");
                }
            }

            //打开期货相应的页面
            if (sortId == null || fields == null) {//获取数据出错
                // No page opens when sortId or fields is missing.
                Log.e("onItemClick", "failed to get gmu param ");
            } else {
                // A second tag on the row, keyed by the hlqb_future_related_index id, holds the
                // related index JSON. Only the plain market list receives it.
                JsonObject jsonObject = (JsonObject) view.getTag(ResUtil.getID(fragment.getActivity(),
                        "hlqb_future_related_index"));
                //点击相关指数、跳转明细
                if (block == null && TextUtils.isEmpty(specialMarket)) {
                    // The plain list is chosen only when there is neither a block nor a special
                    // marker.
                    fragment.openFundListPage(marketTypeArray, buttonTitle, sortId, fields, jsonObject);
                    //跳转美股列表
                } else if (block != null) {
                    // A block wins over a special marker, so row data carrying both opens the US
                    // block list.
                    fragment.openUSBlockList(buttonTitle, sortId, orderType, fields, block);
                    //跳转沪股通/港股通列表
                } else if (!TextUtils.isEmpty(specialMarket)) {
                    // This is reached only with a special marker and no block. The three
                    // conditions cover every case, so exactly one page opens once sortId and
                    // fields exist.
                    fragment.openHuGuTongGangGuTong(buttonTitle, sortId, orderType, fields, marketTypeArray, specialMarket);
                }
            }
        } else if (isFromFundType) {
            // Extraction works as in the future branch, but the row's more icon is not clicked and
            // no related index tag is read.
            String sortId = null;
            String[] fields = null;
            BlockItem block = null;
            String orderType = "desc";
            String specialMarket = null;

            String[] marketTypeArray;
            if (view.getTag() instanceof String) {
                marketTypeArray = new String[]{(String) view.getTag()};
            } else {
                marketTypeArray = (String[]) view.getTag();
            }

            if (qiiQuoteAdapter != null) {
                //筛选关键信息，跳转单市场page: sortId fields orderType 特殊市场号
                HashMap<String, Object> fundData = qiiQuoteAdapter.getFutureData(position);
                if (fundData != null && fundData.containsKey("sortId")) {
                    sortId = (String) fundData.get("sortId");
                }
                if (fundData != null && fundData.containsKey("fields")) {
                    fields = (String[]) fundData.get("fields");
                }
                if (fundData != null && fundData.containsKey("block")) {
                    block = (BlockItem) fundData.get("block");
                }
                if (fundData != null && fundData.containsKey("orderType")) {
                    orderType = (String) fundData.get("orderType");
                }
                if (fundData != null && fundData.containsKey("specialMarker")) {
                    specialMarket = (String) fundData.get("specialMarker");
                }
            }

            //打开基金相应的页面
            if (sortId == null || fields == null) {//获取数据出错
                Log.e("onItemClick", "failed to get gmu param ");
            } else {
                //跳转单市场列表
                if (block == null && TextUtils.isEmpty(specialMarket)) {
                    // null takes the place of the related index JSON that future rows pass.
                    fragment.openFundListPage(marketTypeArray, buttonTitle, sortId, fields, null);
                    //跳转美股列表
                } else if (block != null) {
                    fragment.openUSBlockList(buttonTitle, sortId, orderType, fields, block);
                    //跳转港股通/沪股通列表
                } else if (!TextUtils.isEmpty(specialMarket)) {
                    fragment.openHuGuTongGangGuTong(buttonTitle, sortId, orderType, fields, marketTypeArray, specialMarket);
                }
            }
        } else {
            // Plain quote rows from either adapter type take this branch.
            ViewModel viewModel = null;
            ArrayList<Stock> stocks = null;

            //获取ViewModel
            if (qiiQuoteAdapter != null) {
                viewModel = qiiQuoteAdapter.getItem(position);
                stocks = qiiQuoteAdapter.getStocks();
            } else if (qiiQuoteIndexAdapter != null) {
                viewModel = qiiQuoteIndexAdapter.getItem(position);
                stocks = qiiQuoteIndexAdapter.getStocks();
            }

            if (viewModel != null) {
                // The adapter's stock list is stored on the ApplicationTool singleton before
                // leaving, even when it is null.
                ApplicationTool.getInstance().setStockLists(stocks);
                Stock stock = viewModel.getStock();//获取信息 stock
                if (QWQuoteBase.isBlock(stock)) {//跳转板块列表
                    // These defaults are sent when the item is not a RealtimeViewModel. The block
                    // page then gets "--" counts, empty code, name and type, and a zero price and
                    // marker.
                    String upCount = "--", downCount = "--", auqlCount = "--";
                    String stockCode = "", stockName = "", code_type = "";
                    double preclosePrice = 0;
                    long specialMarker = 0;
                    if (viewModel != null && viewModel instanceof RealtimeViewModel) {
                        RealtimeViewModel dataModel2 = (RealtimeViewModel) viewModel;
                        upCount = dataModel2.getRiseCount();
                        downCount = dataModel2.getFallCount();
                        auqlCount = dataModel2.getFlatCount();
                        stockCode = stock.getStockCode();
                        stockName = stock.getStockName();
                        code_type = stock.getCodeType();
                        preclosePrice = stock.getPreClosePrice();
                        specialMarker = stock.getSpecialMarker();
                    }
                    // A JSONException stops filling at the failing key, but the page still opens
                    // with whatever keys were already put.
                    JSONObject params = new JSONObject();
                    try {
                        params.put("stockCode", stockCode);
                        params.put("stockName", stockName);
                        params.put("stocktype", code_type);
                        params.put("fallCount", downCount);
                        params.put("flatCount", auqlCount);
                        params.put("riseCount", upCount);
                        params.put("pre_close_price", preclosePrice);
                        params.put("special_market", specialMarker);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GmuManager gmuManager = GmuManager.getInstance();
                    gmuManager.openGmu(fragment.getActivity(), "gmu://block_stocks", params, null);
                } else {//跳转股票详情页面
                    // As with the block page, a failure while filling params still opens the
                    // detail page with the keys put so far.
                    JSONObject params = new JSONObject();
                    try {
                        params.put("stockCode", stock.getStockCode());
                        params.put("stockName", stock.getStockName());
                        params.put("stocktype", stock.getCodeType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GmuManager gmuManager = GmuManager.getInstance();
                    gmuManager.openGmu(fragment.getActivity(), "gmu://stock_detail", params, null);

                    // This block only records statistics, after the page has opened. Any exception
                    // here is caught and printed.
                    try {
                        if (InformationStatisticsImpl.getInstance() != null) {
                            // Exact names are checked first, so a listed index that also passes
                            // isHk or isHS is tracked under its own name. For example, 恒生指数 yields
                            // the event 点击恒生指数.
                            if ("IF当月连续".equals(stock.getStockName()) ||
                                    "IC当月连续".equals(stock.getStockName()) ||
                                    "IH当月连续".equals(stock.getStockName()) ||
                                    "恒生指数".equals(stock.getStockName()) ||
                                    "恒生国企指数".equals(stock.getStockName()) ||
                                    "上证指数".equals(stock.getStockName()) ||
                                    "深证指数".equals(stock.getStockName()) ||
                                    "沪深300".equals(stock.getStockName()) ||
                                    "中小板指".equals(stock.getStockName()) || "创业板指".equals(stock.getStockName())) {
                                JSONObject properties = new JSONObject();
                                properties.put("分类", "点击事件");
                                properties.put("名称", "点击" + stock.getStockName());
                                InformationStatisticsImpl.getInstance().track(fragment.getActivity(), "点击" + stock.getStockName(), properties);
                            } else if (QWQuoteBase.isHk(stock)) {
                                JSONObject properties = new JSONObject();
                                properties.put("分类", "点击事件");
                                properties.put("名称", "点击个股（港股）");
                                // Taps from index adapters send this event without the 属性
                                // attribute.
                                if (qiiQuoteAdapter != null) {
                                    properties.put("属性", qiiQuoteAdapter.correspondingName);
                                }
                                InformationStatisticsImpl.getInstance().track(fragment.getActivity(), "点击个股（港股）", properties);
                            } else if (QWQuoteBase.isHS(stock)) {
                                JSONObject properties = new JSONObject();
                                properties.put("分类", "点击事件");
                                properties.put("名称", "点击个股（沪深）");
                                if (qiiQuoteAdapter != null) {
                                    properties.put("属性", qiiQuoteAdapter.correspondingName);
                                }
                                InformationStatisticsImpl.getInstance().track(fragment.getActivity(), "点击个股（沪深）", properties);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
