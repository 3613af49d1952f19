/*
 * Turns the JSON text of info-service replies into list items or data objects for the stock detail
 * screens. The three public list methods go through parseList; the two query methods go through
 * parseQuery and then copy named fields with optString, so a missing field becomes an empty
 * string. Both paths start at parseReply, which posts any parse or server error to errHandler
 * before null is returned. An empty or unmatched list reply gives an empty list, not null, so null
 * always means that a message was posted, except where parseQuery finds no usable rows.
 */
package com.wellebex.stockdetailgmu.info;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotewidget.item.StockFinalInfoData;
import com.wellebex.quotewidget.item.StockFinalInfoTenShareHolder;
import com.wellebex.quotewidget.item.StockMeansInfoData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯服务应答解析。
 * <p>
 * 列表应答（资讯/研报/公告）：{"data":[{"id","title","date","content"}...]}，V3 接口按代码分组：
 * {"data":{"&lt;symbols&gt;":[...]}}。查询应答（F10 资料、主要财务）按功能号和代码分组：
 * {"data":[{"&lt;function_id&gt;":[{"&lt;代码&gt;":[{字段...}]}]}...]}。
 * 服务端错误 {"error_no","error_info"} 以 what 2343 发给 errHandler，无法解析的应答以 what 2344 发出，
 * 两种情况都返回 null。
 */
public class InfoParser {
	/** 服务端返回错误 */
	static final int MSG_SERVER_ERROR = 2343;
	/** 应答无法解析 */
	static final int MSG_PARSE_ERROR = 2344;
	/** 十大股东功能号，应答中每位股东一行 */
	private static final String FUNC_TEN_SHARE_HOLDERS = "20101005";

	/** 个股资讯/公告/研报列表（详情页） */
	public static ArrayList<QiiInfoListDetails> parseInfo(Activity act, Handler errHandler, InfoType type, String json,
			HashMap<String, Object> requestParams) {
		// Detail-page and more-page lists are parsed the same way; the info kind is stored on each
		// item.
		return parseList(errHandler, type, json, requestParams);
	}

	/** 个股资讯/公告/研报列表（更多页） */
	public static ArrayList<QiiInfoListDetails> parseStockInfos(Activity act, Handler errHandler, InfoType type,
			String json, HashMap<String, Object> requestParams) {
		return parseList(errHandler, type, json, requestParams);
	}

	/** 财经资讯列表 */
	public static ArrayList<QiiInfoListDetails> parseInfos(Handler errHandler, String json,
			HashMap<String, Object> requestParams) {
		// General finance news carries no info kind, so the items get no type.
		return parseList(errHandler, null, json, requestParams);
	}

	/** 公司资料：简介、股本和十大股东 */
	public static StockMeansInfoData parseMeans(Handler errHandler, InfoType type, String json, String displayCode) {
		// Null here covers both a posted error and a reply with no rows for displayCode; in the
		// second case nothing reaches errHandler.
		JSONObject fields = parseQuery(errHandler, json, displayCode);
		if (fields == null) {
			return null;
		}
		StockMeansInfoData means = new StockMeansInfoData();
		means.setChi_name(fields.optString("chi_name"));
		means.setIndurstry(fields.optString("indurstry"));
		means.setReg_addr(fields.optString("reg_addr"));
		means.setBrief_intro(fields.optString("brief_intro"));
		means.setCapitalStockTotal(fields.optString("capitalStockTotal"));
		means.setCapitalStockCirculateA(fields.optString("capitalStockCirculateA"));
		means.setCapitalStockCirculateARadio(fields.optString("capitalStockCirculateARadio"));
		// parseQuery stores the ten holders' rows under their function id, so each array element
		// is one holder.
		JSONArray holders = fields.optJSONArray(FUNC_TEN_SHARE_HOLDERS);
		if (holders != null) {
			ArrayList<StockFinalInfoTenShareHolder> list = new ArrayList<StockFinalInfoTenShareHolder>();
			for (int i = 0; i < holders.length(); i++) {
				JSONObject h = holders.optJSONObject(i);
				StockFinalInfoTenShareHolder holder = new StockFinalInfoTenShareHolder();
				holder.setShLst(h.optString("shLst"));
				holder.setPctOfTotalShares(h.optString("pctOfTotalShares"));
				list.add(holder);
			}
			means.setTenShareHolderLists(list);
		}
		return means;
	}

	/** 主要财务指标 */
	public static StockFinalInfoData parseStockFinalInfo(Handler errHandler, InfoType type, String json,
			String displayCode) {
		JSONObject fields = parseQuery(errHandler, json, displayCode);
		if (fields == null) {
			return null;
		}
		StockFinalInfoData info = new StockFinalInfoData();
		info.setBasicEps(fields.optString("basicEps"));
		info.setEps(fields.optString("eps"));
		info.setEbitps(fields.optString("ebitps"));
		info.setNaps(fields.optString("naps"));
		info.setTotalOperRevenueps(fields.optString("totalOperRevenueps"));
		info.setTotalAssets(fields.optString("totalAssets"));
		info.setTotalCurrentAssets(fields.optString("totalCurrentAssets"));
		info.setTotalNonCurrentAssets(fields.optString("totalNonCurrentAssets"));
		info.setTotalLiability(fields.optString("totalLiability"));
		info.setTotalCurrentLiability(fields.optString("totalCurrentLiability"));
		info.setTotalShareHolderEquity(fields.optString("totalShareHolderEquity"));
		return info;
	}

	/**
	 * Items keep the request's function id, page and code, from which the detail page link is
	 * built; type is the info kind (null for general finance news).
	 */
	private static ArrayList<QiiInfoListDetails> parseList(Handler errHandler, InfoType type, String json,
			HashMap<String, Object> requestParams) {
		// Null from parseReply means the error has already been posted, so it is passed straight
		// on.
		JSONObject reply = parseReply(errHandler, json);
		if (reply == null) {
			return null;
		}
		// prod_code wins over symbols; the code picks the V3 group and is also stored on every
		// item.
		String code = param(requestParams, "prod_code");
		if (code == null) {
			code = param(requestParams, "symbols");
		}
		JSONArray items = reply.optJSONArray("data");
		// The V3 form is read only when data is an object and a code is known; for example
		// prod_code "600570" reads data["600570"].
		if (items == null && reply.optJSONObject("data") != null && code != null) {
			items = reply.optJSONObject("data").optJSONArray(code);
		}
		ArrayList<QiiInfoListDetails> list = new ArrayList<QiiInfoListDetails>();
		// Unknown shapes give an empty list, which callers can tell apart from the null of an
		// error.
		if (items == null) {
			return list;
		}
		// When present, page_no and page_count must be integer strings, because Integer.parseInt
		// below throws otherwise and nothing here catches it; absent values become page 0.
		String pageNo = param(requestParams, "page_no");
		String pageCount = param(requestParams, "page_count");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			QiiInfoListDetails details = new QiiInfoListDetails();
			details.setId(item.optString("id"));
			details.setTitle(item.optString("title"));
			details.setDate(item.optString("date"));
			details.setContent(item.optString("content"));
			if (type != null) {
				details.setType(type.name());
			}
			details.setFuncNo(param(requestParams, "function_id"));
			details.setPageNo(pageNo == null ? 0 : Integer.parseInt(pageNo));
			details.setPageCount(pageCount == null ? 0 : Integer.parseInt(pageCount));
			details.setStockCode(code);
			list.add(details);
		}
		return list;
	}

	/**
	 * The first row's fields of every function block for the code, merged into one object, and
	 * each block's rows under its function id.
	 */
	private static JSONObject parseQuery(Handler errHandler, String json, String displayCode) {
		JSONObject reply = parseReply(errHandler, json);
		if (reply == null) {
			return null;
		}
		// A data value that is an object or is missing gives null without any message.
		JSONArray blocks = reply.optJSONArray("data");
		if (blocks == null) {
			return null;
		}
		// Stays null until some block has at least one row for displayCode.
		JSONObject fields = null;
		try {
			for (int i = 0; i < blocks.length(); i++) {
				JSONObject block = blocks.getJSONObject(i);
				JSONArray names = block.names();
				for (int j = 0; names != null && j < names.length(); j++) {
					JSONArray byCode = block.getJSONArray(names.getString(j));
					// Each block value is an array whose first object is keyed by code; for
					// example {"20101005":[{"600570":[{...},{...}]}]} with displayCode "600570"
					// yields those two rows.
					JSONArray rows = byCode.length() == 0 ? null : byCode.getJSONObject(0).optJSONArray(displayCode);
					if (rows == null || rows.length() == 0) {
						continue;
					}
					if (fields == null) {
						fields = new JSONObject();
					}
					JSONObject row = rows.getJSONObject(0);
					JSONArray keys = row.names();
					for (int k = 0; keys != null && k < keys.length(); k++) {
						// Keys repeated in a later block overwrite earlier values, so the last
						// block wins.
						fields.put(keys.getString(k), row.get(keys.getString(k)));
					}
					// Every row of the block stays reachable under its function id (the ten holders).
					fields.put(names.getString(j), rows);
				}
			}
		} catch (JSONException e) {
			// A block of the wrong shape makes getJSONObject or getJSONArray throw, and the whole
			// reply is dropped.
			errHandler.obtainMessage(MSG_PARSE_ERROR, "数据解析失败").sendToTarget();
			return null;
		}
		return fields;
	}

	private static JSONObject parseReply(Handler errHandler, String json) {
		JSONObject reply;
		try {
			reply = new JSONObject(json);
		} catch (JSONException e) {
			errHandler.obtainMessage(MSG_PARSE_ERROR, "数据解析失败").sendToTarget();
			return null;
		}
		// An error_no of "0", or none at all, counts as success.
		if (reply.has("error_no") && !"0".equals(reply.optString("error_no"))) {
			String info = reply.optString("error_info");
			// An empty error_info is replaced by a generic failure text, so the message is never
			// blank.
			errHandler.obtainMessage(MSG_SERVER_ERROR, TextUtils.isEmpty(info) ? "获取数据失败" : info).sendToTarget();
			return null;
		}
		return reply;
	}

	private static String param(HashMap<String, Object> params, String key) {
		// A null map, a missing key or a null value all give null; any other value is turned into
		// a string by toString.
		Object value = params == null ? null : params.get(key);
		return value == null ? null : value.toString();
	}
}
