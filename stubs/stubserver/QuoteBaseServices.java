/*
 * Stand-in for the business server's quotation-base services (not part of the app):
 * 30001-30004, the cloud copy of each user's my-stock list (kept in memory per hsid), and
 * 150001, the level-2 entitlement check, answered from the entitlements of data/http/level2.json
 * (none paid: every user gets "not bought").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellebex.codec.util.Cipher;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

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
	 * level2_user is Base64 of the hsid enciphered with the first 16 characters of the shared
	 * secret. result_no (also sent as want_level2): 0 not bought (or user unknown), 1 paid with
	 * remaining_days and end_date, 2 expired with end_date.
	 */
	static JsonObject level2Check(BusinessServer server, JsonObject request) throws IOException {
		JsonObject config = server.data("level2.json");
		String secret = BusinessServer.string(config, "secret");
		String token = BusinessServer.string(request, "level2_user");
		String user = null;
		if (secret != null && secret.length() >= 16 && token != null) {
			byte[] plain = new Cipher(secret.substring(0, 16)).decrypt(Base64.getMimeDecoder().decode(token));
			user = plain == null ? null : new String(plain, StandardCharsets.UTF_8);
		}
		JsonObject entitlements = config.getAsJsonObject("entitlements");
		String endDate = user == null ? null : BusinessServer.string(entitlements, user);
		JsonObject data = new JsonObject();
		int result = 0;
		if (endDate != null) {
			String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
			result = endDate.compareTo(today) < 0 ? 2 : 1;
			data.addProperty("end_date", endDate);
			if (result == 1) {
				try {
					long ms = new SimpleDateFormat("yyyyMMdd").parse(endDate).getTime()
							- new SimpleDateFormat("yyyyMMdd").parse(today).getTime();
					data.addProperty("remaining_days", TimeUnit.MILLISECONDS.toDays(ms) + 1);
				} catch (java.text.ParseException e) {
					throw new IOException(e);
				}
			}
		}
		data.addProperty("result_no", result);
		data.addProperty("want_level2", result);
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
