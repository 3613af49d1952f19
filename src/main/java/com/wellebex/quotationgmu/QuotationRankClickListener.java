package com.wellebex.quotationgmu;

import android.annotation.TargetApi;
import android.text.TextUtils;

import com.wellebex.gmubase.InformationStatistics.InformationStatisticsImpl;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotationbase.item.TabItem;
import com.wellebex.quotationbase.widget.QiiAccordionWidget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuotationRankClickListener implements QiiAccordionWidget.IOnOpenMoreClickListener {
    private final QuotationGmuFragment fragment;

    QuotationRankClickListener(QuotationGmuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @TargetApi(19)
    public void onClick(TabItem.ActionPage actionPage, QiiAccordionWidget qiiAccordionWidget) {
        if (actionPage != null) {
            TabItem.RanklistParam param = actionPage.param;
            if (param != null) {
                String[] markets = param.markets;
                String sortId = param.sortId;
                String orderType = param.orderType;
                String pageTitle = param.pageTitle;
                String fields = param.fields;
                //打开热门板块页
                if ("block_rank".equalsIgnoreCase(actionPage.name)) {
                    // block_rank is matched ignoring case, so BLOCK_RANK also takes this branch.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        JSONArray jsonArray = new JSONArray();
                        // Null markets become an empty JSON array rather than a missing key.
                        if (markets != null) {
                            for (String market : markets) {
                                jsonArray.put(market);
                            }
                        }
                        jsonObject.put("pageid", "block_list");
                        // The same array object is stored under both markets_block and markets_.
                        jsonObject.put("markets_block", jsonArray);
                        jsonObject.put("markets_", jsonArray);
                        // Unlike the other branch, sortId is passed here exactly as given, not
                        // upper-cased.
                        jsonObject.put("sortIds_", sortId);
                        jsonObject.put("orderType_", orderType);
                        jsonObject.put("qii_page_title", pageTitle);
                        jsonObject.put("title", pageTitle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GmuManager gmuManager = GmuManager.getInstance();
                    // The page opens even if building the JSON failed, carrying whatever keys were
                    // put before the error.
                    gmuManager.openGmu(fragment.getActivity(),"gmu://block_rank", jsonObject ,null);

                    try {
                        if (InformationStatisticsImpl.getInstance() != null) {
                            // Only these two titles produce a page-entry event, named 进入 plus the
                            // title. For example, 热门板块 gives 进入热门板块.
                            if ("港股热门板块".equals(pageTitle)
                                    ||"热门板块".equals(pageTitle)) {
                                JSONObject properties = new JSONObject();
                                properties.put("分类", "页面事件");
                                properties.put("名称", "进入" + pageTitle);
                                InformationStatisticsImpl.getInstance().track(fragment.getActivity(), "进入" + pageTitle, properties);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //其他页面的跳转
                else {
                    JSONObject object = new JSONObject();
                    try {
                        // Keys in this branch (title, markets, sortId, orderType, fields, block)
                        // differ from the underscore-suffixed ones used for block_rank.
                        object.put("title", pageTitle);

                        JSONArray marketArray = new JSONArray();
                        if (markets != null) {
                            for (String market : markets) {
                                marketArray.put(market);
                            }
                        }
                        object.put("markets", marketArray);
                        // A value such as abc is sent as ABC. A null sortId stays null, and
                        // org.json's put with a null value removes the key, so sortId is then
                        // absent.
                        object.put("sortId", sortId != null ? sortId.toUpperCase() : null);//SortId改为全部大写
                        object.put("orderType", orderType);

                        if (!TextUtils.isEmpty(fields)) {
                            // fields must hold a JSON array literal such as ["a","b"]. Text that
                            // does not parse throws, the catch skips fields and block, and the
                            // page opens without them.
                            JSONArray fieldArray = new JSONArray(fields);
                            object.put("fields", fieldArray);
                        }
                        // Only the block's stock code and code type are forwarded, not the whole
                        // BlockItem.
                        if (param.blockItem != null) {
                            JSONObject blockObject = new JSONObject();
                            blockObject.put("stockCode", param.blockItem.getStockCode());
                            blockObject.put("codeType", param.blockItem.getCodeType());
                            object.put("block", blockObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GmuManager gmuManager = GmuManager.getInstance();
                    // This overload targets the action page's name and page id instead of a gmu
                    // URL.
                    gmuManager.openGmu(fragment.getActivity(), actionPage.name, actionPage.pageId, object,null);

                    try {
                        if (InformationStatisticsImpl.getInstance() != null) {
                            // Only these four titles are tracked, and the event name is 进入
                            // followed by the title.
                            if ("上期所".equals(pageTitle) || "大商所".equals(pageTitle) || "中金所".equals(pageTitle) || "郑商所".equals(pageTitle)) {
                                JSONObject properties = new JSONObject();
                                properties.put("分类", "页面事件");
                                properties.put("名称", "进入" + pageTitle);
                                InformationStatisticsImpl.getInstance().track(fragment.getActivity(), "进入" + pageTitle, properties);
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
