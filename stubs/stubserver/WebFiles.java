/*
 * Stand-in for the web server of the app's remote pages (not part of the app): serves the files of
 * stubs/data/web under <root>web/ (pages, header icons, PDFs), typed by their file name, and its
 * login.jsp (a web page) at <root>login.jsp, the app's login page.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;

class WebFiles {
	static void register(HttpServer http, File dir) {
		http.createContext("/web/", ex -> serve(ex, dir));
		http.createContext("/login.jsp", ex -> serve(ex, dir));
	}

	private static void serve(HttpExchange ex, File dir) throws IOException {
		String path = ex.getRequestURI().getPath().replaceFirst("^/(web/)?", "");
		File file = new File(dir, path);
		if (path.contains("..") || !file.isFile()) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		String type = path.endsWith(".jsp") ? "text/html" : URLConnection.guessContentTypeFromName(path);
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
