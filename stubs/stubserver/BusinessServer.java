/*
 * Stand-in for the business HTTP server and the web-resource update server (not part of the app).
 * It answers POST <root>service?reqcode=N (or POST <root>service with "reqcode" in the body) from
 * the data of stubs/data/http, one Handler per reqcode (add more with handle(reqcode, handler)),
 * and serves the resource package of update/<package>/: the manifest with the MD5 of each file,
 * the full zip and the zip of the paths a partial update asks for.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BusinessServer {
	/** The port of the hlgb_web_server_root* strings. */
	public static final int DEFAULT_PORT = 18080;

	/** Computes the reply to one request from its JSON body. */
	public interface Handler {
		JsonObject reply(BusinessServer server, JsonObject request) throws IOException;
	}

	private final File dir;
	private final HttpServer http;
	private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();

	private BusinessServer(int port, File dir) throws IOException {
		this.dir = dir;
		handle("10001", BusinessServer::appVersion);
		handle("10002", BusinessServer::configs);
		handle("10003", BusinessServer::sites);
		AccountHandlers.register(this);
		QuoteBaseServices.register(this);
		http = httpServer(port, "bserver");
		http.createContext("/service", this::service);
		http.createContext("/update/", this::update);
		WebFiles.register(http, new File(dir.getParentFile(), "web"));
		InfoServices.register(http, new File(dir, "info"));
		http.start();
	}

	/** An HTTP server on 127.0.0.1 (port 0: any free port) run by daemon threads of the name; not started yet. */
	static HttpServer httpServer(int port, String threadName) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, threadName);
			t.setDaemon(true);
			return t;
		}));
		return http;
	}

	/** Starts on 127.0.0.1; port 0 takes any free port. */
	public static BusinessServer start(int port) throws IOException {
		return new BusinessServer(port, dataDir());
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Answers reqcode with handler, replacing any earlier one. */
	public void handle(String reqcode, Handler handler) {
		handlers.put(reqcode, handler);
	}

	/** A JSON file of the data folder. */
	public JsonObject data(String name) throws IOException {
		return readJson(new File(dir, name));
	}

	/** A UTF-8 JSON file holding one object. */
	static JsonObject readJson(File file) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	public static JsonObject error(String errorNo, String info) {
		JsonObject reply = new JsonObject();
		reply.addProperty("error_no", errorNo);
		reply.addProperty("error_info", info);
		return reply;
	}

	public static void main(String[] args) throws Exception {
		BusinessServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("business server stand-in on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}

	/** -Dbserver.data, else stubs/data/http in the working folder or one above it. */
	private static File dataDir() {
		if (System.getProperty("bserver.data") != null) {
			return new File(System.getProperty("bserver.data"));
		}
		File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
		for (; dir != null; dir = dir.getParentFile()) {
			if (new File(dir, "stubs/data/http").isDirectory()) {
				return new File(dir, "stubs/data/http");
			}
		}
		return new File("stubs/data/http");
	}

	private void service(HttpExchange ex) throws IOException {
		JsonObject reply;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
			String reqcode = query(ex, "reqcode");
			if (reqcode == null) {
				reqcode = string(request, "reqcode");
			}
			Handler handler = reqcode == null ? null : handlers.get(reqcode);
			reply = handler == null ? error("-1", "unknown reqcode " + reqcode) : handler.reply(this, request);
		} catch (RuntimeException e) {
			reply = error("-1", "bad request: " + e);
		}
		sendJson(ex, 200, reply);
	}

	/**
	 * update/<package>/release/manifest.xml, update/<package>/release/update.zip, and
	 * part/?src=<package> with the JSON array of paths as body.
	 */
	private void update(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/update/".length());
		String[] parts = path.split("/");
		byte[] body = ex.getRequestBody().readAllBytes();
		File pkg;
		byte[] reply;
		String type;
		if (parts.length == 4 && parts[0].equals("update") && parts[2].equals("release")
				&& (pkg = packageDir(parts[1])) != null) {
			List<String> files = list(pkg, "", new ArrayList<String>());
			if (parts[3].equals("manifest.xml")) {
				reply = manifest(pkg, files);
				type = "text/xml; charset=utf-8";
			} else if (parts[3].equals("update.zip")) {
				reply = zip(pkg, files);
				type = "application/zip";
			} else {
				reply = null;
				type = null;
			}
		} else if (parts.length == 1 && parts[0].equals("part") && (pkg = packageDir(query(ex, "src"))) != null) {
			List<String> files = list(pkg, "", new ArrayList<String>());
			List<String> asked = new ArrayList<String>();
			String paths = new String(body, StandardCharsets.UTF_8).trim();
			for (JsonElement e : paths.isEmpty() ? new JsonArray() : JsonParser.parseString(paths).getAsJsonArray()) {
				if (files.contains(e.getAsString())) {
					asked.add(e.getAsString());
				}
			}
			reply = zip(pkg, asked);
			type = "application/zip";
		} else {
			reply = null;
			type = null;
		}
		if (reply == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, type, reply);
		}
	}

	private File packageDir(String name) {
		if (name == null || name.isEmpty() || name.contains("..") || name.contains("/")) {
			return null;
		}
		File pkg = new File(dir, "update/" + name);
		return pkg.isDirectory() ? pkg : null;
	}

	/** The package's files, as paths relative to the web root. */
	private static List<String> list(File folder, String prefix, List<String> out) {
		File[] children = folder.listFiles();
		if (children != null) {
			java.util.Arrays.sort(children);
			for (File f : children) {
				if (f.isDirectory()) {
					list(f, prefix + f.getName() + "/", out);
				} else {
					out.add(prefix + f.getName());
				}
			}
		}
		return out;
	}

	/**
	 * Pages and scripts go under check (the app hashes its copy); images go under uncheck (the app
	 * compares with the hashes of its last manifest instead).
	 */
	private static byte[] manifest(File pkg, List<String> files) throws IOException {
		StringBuilder check = new StringBuilder();
		StringBuilder uncheck = new StringBuilder();
		for (String f : files) {
			(f.endsWith(".png") || f.endsWith(".jpg") ? uncheck : check).append("<file localpath=\"").append(f)
					.append("\" hash=\"").append(md5(Files.readAllBytes(new File(pkg, f).toPath()))).append("\"/>\n");
		}
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<manifest>\n<check>\n" + check + "</check>\n<uncheck>\n"
				+ uncheck + "</uncheck>\n</manifest>\n").getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] zip(File pkg, List<String> files) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (String f : files) {
			zip.putNextEntry(new ZipEntry(f));
			zip.write(Files.readAllBytes(new File(pkg, f).toPath()));
			zip.closeEntry();
		}
		zip.close();
		return bytes.toByteArray();
	}

	static String md5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 10001: the newest release of version.json as userVersion. forceUpdate is true when a release
	 * newer than the "version" the app sent is marked force; no version sent gives an error_no.
	 */
	static JsonObject appVersion(BusinessServer server, JsonObject request) throws IOException {
		String sent = string(request, "version");
		if (sent == null || sent.isEmpty()) {
			return error("10005", "version missing");
		}
		JsonObject data = server.data("version.json");
		JsonObject latest = null;
		boolean force = false;
		for (JsonElement e : data.getAsJsonArray("releases")) {
			JsonObject release = e.getAsJsonObject();
			String v = release.get("version").getAsString();
			if (latest == null || compareVersion(v, latest.get("version").getAsString()) > 0) {
				latest = release;
			}
			if (compareVersion(v, sent) > 0 && release.has("force") && release.get("force").getAsBoolean()) {
				force = true;
			}
		}
		JsonObject userVersion = new JsonObject();
		userVersion.addProperty("version", latest.get("version").getAsString());
		userVersion.addProperty("description", string(latest, "description"));
		userVersion.addProperty("downloadUrl", string(data, "downloadUrl"));
		userVersion.addProperty("forceUpdate", force);
		return wrap("userVersion", userVersion);
	}

	/**
	 * 10002: the configs of configs.json whose version is newer than the "maxVersion" the app sent,
	 * and the newest version of all as maxVersion.
	 */
	static JsonObject configs(BusinessServer server, JsonObject request) throws IOException {
		String sent = string(request, "maxVersion");
		int known = sent == null || sent.isEmpty() ? 0 : Integer.parseInt(sent);
		int max = known;
		JsonArray configs = new JsonArray();
		for (JsonElement e : server.data("configs.json").getAsJsonArray("configs")) {
			JsonObject config = e.getAsJsonObject();
			int version = config.get("version").getAsInt();
			max = Math.max(max, version);
			if (version > known) {
				configs.add(config);
			}
		}
		JsonObject reply = wrap("configs", configs);
		reply.getAsJsonObject("data").addProperty("maxVersion", String.valueOf(max));
		return reply;
	}

	/** 10003: the sites of sites.json. */
	static JsonObject sites(BusinessServer server, JsonObject request) throws IOException {
		return wrap("sites", server.data("sites.json").getAsJsonArray("sites"));
	}

	/** {"data": {key: value}} */
	static JsonObject wrap(String key, JsonElement value) {
		JsonObject data = new JsonObject();
		data.add(key, value);
		return wrap(data);
	}

	/** {"data": data} */
	static JsonObject wrap(JsonElement data) {
		JsonObject reply = new JsonObject();
		reply.add("data", data);
		return reply;
	}

	static String string(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** Numeric segments compared in turn; a missing segment counts as 0. */
	static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static String query(HttpExchange ex, String key) {
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv[0].equals(key) && kv.length == 2) {
					return kv[1];
				}
			}
		}
		return null;
	}

	/** The reply as UTF-8 JSON. */
	static void sendJson(HttpExchange ex, int status, JsonObject reply) throws IOException {
		send(ex, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
