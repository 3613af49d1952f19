/*
 * Stand-in for the analytics collector of the countly SDK (not part of the app). It takes
 * POST <root>log/handleWithValid.hsn?appKey=..&secretCode=.. whose body is a JSON array of records,
 * as NetworksCountlyService sends them, answers 200 and keeps every record it took. A request
 * without an appKey, or whose body is no JSON array, gets 400 and nothing is kept.
 *
 * Run: java -cp <app classes>:<gson jar> stubserver.CollectorServer [port]   (default 18090)
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollectorServer {
	/** The port of the countly_server_url string. */
	public static final int DEFAULT_PORT = 18090;

	private final HttpServer http;
	private final List<JsonObject> records = new CopyOnWriteArrayList<JsonObject>();

	private CollectorServer(int port) throws IOException {
		http = BusinessServer.httpServer(port, "collector");
		http.createContext("/logstorage/log/handleWithValid.hsn", this::collect);
		http.start();
	}

	/** Starts on 127.0.0.1; port 0 takes any free port. */
	public static CollectorServer start(int port) throws IOException {
		return new CollectorServer(port);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The records taken so far, oldest first, each with the appKey it came with. */
	public List<JsonObject> records() {
		return records;
	}

	public static void main(String[] args) throws Exception {
		CollectorServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("collector stand-in on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}

	private void collect(HttpExchange ex) throws IOException {
		String appKey = "";
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("appKey=")) {
				appKey = URLDecoder.decode(pair.substring(7), "UTF-8");
			}
		}
		int status = 400;
		try (InputStream in = ex.getRequestBody()) {
			JsonElement body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			if ("POST".equals(ex.getRequestMethod()) && !appKey.isEmpty() && body.isJsonArray()) {
				for (JsonElement record : (JsonArray) body) {
					JsonObject kept = record.getAsJsonObject().deepCopy();
					kept.addProperty("appKey", appKey);
					records.add(kept);
					System.out.println("collector: " + kept);
				}
				status = 200;
			}
		} catch (RuntimeException e) {
			status = 400;
		}
		ex.sendResponseHeaders(status, -1);
		ex.close();
	}
}
