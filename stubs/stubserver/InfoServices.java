/*
 * Stand-in for the info and open-API GET services the stock detail pages read (not part of the
 * app), served under the business server's root from the data of stubs/data/http/info:
 * info/news and info/v3/notices (news, reports, notices and finance news of news.json, filtered by
 * function_id and prod_code/symbols, newest first, one page of page_count at page_no),
 * info/query (company profile and finance blocks of query.json for the asked function ids and
 * en_prod_code) and info/query/fund_all_netvalue (block 20203001, one page), info/v3/company_info,
 * info/v3/finance and info/v3/fut_contract (us.json), quote/v1/fundflow (fundflow.json). A code is
 * matched by its part before the dot and answered under the code the app sent.
 * oauth2/token (POST grant_type=client_credentials) issues a new random access_token; info/v3
 * answers only a request with "Authorization: Bearer <a token issued here>", else 401.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class InfoServices {
	/** Every token issued, kept across server restarts in one run as the app keeps its token. */
	private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
	private final File dir;

	private InfoServices(File dir) {
		this.dir = dir;
	}

	static void register(HttpServer http, File dir) {
		InfoServices s = new InfoServices(dir);
		http.createContext("/info/", s::serve);
		http.createContext("/quote/v1/fundflow", s::serve);
		http.createContext("/oauth2/token", InfoServices::token);
	}

	private static void token(HttpExchange ex) throws IOException {
		String grant = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("grant_type");
		JsonObject reply = new JsonObject();
		if (ex.getRequestMethod().equals("POST") && "client_credentials".equals(grant)) {
			String token = UUID.randomUUID().toString().replace("-", "");
			TOKENS.add(token);
			reply.addProperty("access_token", token);
			reply.addProperty("token_type", "bearer");
		} else {
			reply.addProperty("error", "unsupported_grant_type");
		}
		BusinessServer.sendJson(ex, reply.has("error") ? 400 : 200, reply);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (path.startsWith("/info/v3/") && (auth == null || !auth.startsWith("Bearer ") || !TOKENS.contains(auth.substring(7)))) {
			BusinessServer.sendJson(ex, 401, BusinessServer.error("401", "invalid token"));
			return;
		}
		JsonObject reply;
		try {
			if (path.equals("/info/news")) {
				reply = list(q, q.get("function_id"), q.get("prod_code"), false);
			} else if (path.equals("/info/v3/notices")) {
				reply = list(q, "notices", q.get("symbols"), true);
			} else if (path.equals("/info/query")) {
				reply = query(q, q.get("function_id").split(","));
			} else if (path.equals("/info/query/fund_all_netvalue")) {
				reply = query(q, new String[] { "20203001" });
			} else if (path.startsWith("/info/v3/")) {
				reply = us(path.substring("/info/v3/".length()), q);
			} else {
				reply = fundflow(q.get("en_prod_code"));
			}
		} catch (RuntimeException e) {
			reply = BusinessServer.error("-1", "bad request: " + e);
		}
		BusinessServer.sendJson(ex, 200, reply);
	}

	/** Items of the function and code (none asked: items without a code), newest first, one page. */
	private JsonObject list(Map<String, String> q, String functionId, String code, boolean byCode) throws IOException {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : data("news.json").getAsJsonArray("items")) {
			JsonObject item = e.getAsJsonObject();
			String itemCode = item.has("prod_code") ? item.get("prod_code").getAsString() : null;
			if (item.get("function_id").getAsString().equals(functionId)
					&& (code == null ? itemCode == null : itemCode != null && sameCode(itemCode, code))) {
				items.add(item);
			}
		}
		items.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
		JsonArray page = new JsonArray();
		for (JsonObject item : page(items, q)) {
			JsonObject out = new JsonObject();
			for (String key : new String[] { "id", "title", "date", "content" }) {
				out.add(key, item.get(key));
			}
			page.add(out);
		}
		return byCode ? BusinessServer.wrap(code, page) : BusinessServer.wrap(page);
	}

	/** {"data":[{"<function id>":[{"<code>":[rows]}]}...]}, the rows paged when page_no is given. */
	private JsonObject query(Map<String, String> q, String[] functionIds) throws IOException {
		String code = q.get("en_prod_code");
		JsonObject all = data("query.json");
		JsonArray data = new JsonArray();
		for (String id : functionIds) {
			JsonObject byCode = all.has(id) ? all.getAsJsonObject(id) : new JsonObject();
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Map.Entry<String, JsonElement> e : byCode.entrySet()) {
				if (sameCode(e.getKey(), code)) {
					for (JsonElement row : e.getValue().getAsJsonArray()) {
						rows.add(row.getAsJsonObject());
					}
				}
			}
			JsonArray page = new JsonArray();
			for (JsonObject row : q.containsKey("page_no") && functionIds.length == 1 ? page(rows, q) : rows) {
				page.add(row);
			}
			JsonObject codeRows = new JsonObject();
			codeRows.add(code, page);
			JsonArray block = new JsonArray();
			block.add(codeRows);
			JsonObject entry = new JsonObject();
			entry.add(id, block);
			data.add(entry);
		}
		return BusinessServer.wrap(data);
	}

	/** company_info and finance: {"data":{"<symbols>":{...}}}; fut_contract: {"data":[{...}]}. */
	private JsonObject us(String service, Map<String, String> q) throws IOException {
		JsonObject byCode = data("us.json").getAsJsonObject(service);
		String code = service.equals("fut_contract") ? q.get("contract_code") : q.get("symbols");
		JsonElement found = null;
		for (Map.Entry<String, JsonElement> e : byCode.entrySet()) {
			if (sameCode(e.getKey(), code)) {
				found = e.getValue();
			}
		}
		if (found == null) {
			return BusinessServer.error("-2", "no data for " + code);
		}
		return service.equals("fut_contract") ? BusinessServer.wrap(found) : BusinessServer.wrap(code, found);
	}

	/** {"data":{"fundflow":{"fields":[...],"<code>":[[inflow, outflow]...]}}} */
	private JsonObject fundflow(String code) throws IOException {
		JsonObject all = data("fundflow.json");
		JsonObject fundflow = new JsonObject();
		fundflow.add("fields", all.get("fields"));
		for (Map.Entry<String, JsonElement> e : all.getAsJsonObject("flows").entrySet()) {
			if (sameCode(e.getKey(), code)) {
				fundflow.add(code, e.getValue());
			}
		}
		return BusinessServer.wrap("fundflow", fundflow);
	}

	private static <T> List<T> page(List<T> rows, Map<String, String> q) {
		int count = q.containsKey("page_count") ? Integer.parseInt(q.get("page_count")) : rows.size();
		int from = Math.max(0, (q.containsKey("page_no") ? Integer.parseInt(q.get("page_no")) - 1 : 0) * count);
		return rows.subList(Math.min(from, rows.size()), Math.min(from + count, rows.size()));
	}

	private static boolean sameCode(String a, String b) {
		return b != null && a.split("\\.")[0].equalsIgnoreCase(b.split("\\.")[0]);
	}

	private JsonObject data(String name) throws IOException {
		return BusinessServer.readJson(new File(dir, name));
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length == 2 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return q;
	}
}
