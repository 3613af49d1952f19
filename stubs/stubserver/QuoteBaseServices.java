/*
 * Stand-in for the business server's quotation-base services (not part of the app):
 * 30001-30004, the cloud copy of each user's my-stock list (kept in memory per hsid),
 * 150001, the level-2 entitlement check, which always answers "not bought", and 110001, the
 * system notice of notices.json for the app ("src").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QuoteBaseServices {

	/** hsid -> its list, newest first, as {stock_code, stock_type} */
	private final Map<String, JsonArray> myStocks = new ConcurrentHashMap<String, JsonArray>();

	public static void register(BusinessServer server) {
		QuoteBaseServices s = new QuoteBaseServices();
		server.handle("30001", (srv, req) -> s.myStocks(req, "upload"));
		server.handle("30002", (srv, req) -> s.myStocks(req, "download"));
		server.handle("30003", (srv, req) -> s.myStocks(req, "add"));
		server.handle("30004", (srv, req) -> s.myStocks(req, "delete"));
		server.handle("150001", QuoteBaseServices::level2Check);
		server.handle("110001", QuoteBaseServices::notice);
	}

	/** The cloud list of one user after the change: upload replaces it, add puts new stocks first. */
	private JsonObject myStocks(JsonObject request, String op) {
		String hsid = BusinessServer.string(request, "hsid");
		if (hsid == null || hsid.isEmpty()) {
			return BusinessServer.error("-30000", "hsid missing");
		}
		synchronized (myStocks) {
			JsonArray list = myStocks.containsKey(hsid) ? myStocks.get(hsid) : new JsonArray();
			JsonArray sent = request.has("mystocks") ? request.getAsJsonArray("mystocks") : new JsonArray();
			if (op.equals("upload")) {
				list = new JsonArray();
				for (JsonElement e : sent) {
					if (indexOf(list, e.getAsJsonObject()) < 0) {
						list.add(e);
					}
				}
			} else if (op.equals("add") || op.equals("delete")) {
				for (JsonElement e : sent) {
					int i = indexOf(list, e.getAsJsonObject());
					if (i >= 0) {
						list.remove(i);
					}
					if (op.equals("add")) {
						JsonArray added = new JsonArray();
						added.add(e);
						added.addAll(list);
						list = added;
					}
				}
			}
			myStocks.put(hsid, list);
			JsonObject data = new JsonObject();
			data.add("mystocks", list.deepCopy());
			return reply(request, data);
		}
	}

	private static int indexOf(JsonArray list, JsonObject stock) {
		for (int i = 0; i < list.size(); i++) {
			JsonObject o = list.get(i).getAsJsonObject();
			if (o.get("stock_code").getAsString().equalsIgnoreCase(stock.get("stock_code").getAsString())
					&& o.get("stock_type").getAsString().equalsIgnoreCase(stock.get("stock_type").getAsString())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The purchase check: a billing stand-in never sells, so every user, known or not, gets
	 * result_no (also sent as want_level2) 0, "not bought".
	 */
	static JsonObject level2Check(BusinessServer server, JsonObject request) {
		JsonObject data = new JsonObject();
		data.addProperty("result_no", 0);
		data.addProperty("want_level2", 0);
		return reply(request, data);
	}

	/** The notice of the app that asks ("src"); an app without one gets no notice. */
	static JsonObject notice(BusinessServer server, JsonObject request) throws IOException {
		String src = BusinessServer.string(request, "src");
		if (src == null) {
			return BusinessServer.error("-1", "src missing");
		}
		JsonObject notices = server.data("notices.json").getAsJsonObject("notices");
		JsonObject data = new JsonObject();
		if (notices.has(src)) {
			data.add("notice", notices.get(src));
		}
		return reply(request, data);
	}

	private static JsonObject reply(JsonObject request, JsonObject data) {
		JsonObject reply = new JsonObject();
		if (request.has("serial_number")) {
			reply.add("serial_number", request.get("serial_number"));
		}
		reply.add("data", data);
		return reply;
	}
}
