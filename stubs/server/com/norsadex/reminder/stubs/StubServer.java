// Stand-in for the app's outside servers (app-backend.example, ip-service.example,
// alarmclock.example, native.ymtrack.com): one local HTTP server on 127.0.0.1:80 that routes by
// path (any Host) and answers from stubs/data or with small computed JSON; it sends no pushes.
package com.norsadex.reminder.stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.json.JSONObject;

/** Local HTTP server for every host the app calls; records requests and registered tokens. */
public final class StubServer {
	/** Path and query of every request, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	/** Tokens registered through alarm_register.php, in order. */
	public final List<String> tokens = Collections.synchronizedList(new ArrayList<>());
	private HttpServer server;

	/** Starts a server on 127.0.0.1 port 80. */
	public static StubServer start() throws IOException {
		StubServer s = new StubServer();
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		s.server.createContext("/", s::handle);
		s.server.start();
		return s;
	}

	/** Stops the server at once and frees the port. */
	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String path = uri.getPath(), q = uri.getRawQuery();
		requests.add(uri.getRawPath() + (q == null ? "" : "?" + q));
		Map<String, String> p = new HashMap<>();
		for (String kv : q == null ? new String[0] : q.split("&")) {
			String[] a = kv.split("=", 2);
			p.put(URLDecoder.decode(a[0], UTF_8), a.length > 1 ? URLDecoder.decode(a[1], UTF_8) : "");
		}
		switch (path) {
		case "/alarmadd/api/feed.php" -> file(ex, "feed.json", "application/json");
		case "/search.php" -> file(ex, "moreapps.json", "application/json");
		case "/alarmadd/api/rateus.php" -> {
			boolean ok = Stream.of("email", "rate_pts", "name", "desc", "device_id")
					.allMatch(k -> !p.getOrDefault(k, "").isEmpty());
			json(ex, "{\"rate_pts\":" + JSONObject.quote(ok ? p.get("rate_pts") : "F") + "}");
		}
		case "/index.php/listc/getRealIpAddr" -> json(ex, "{\"cip\":[{\"ip\":\""
				+ ex.getRemoteAddress().getAddress().getHostAddress() + "\",\"country_code\":\"ZZ\"}]}");
		case "/apialarm_push/alarm_register.php" -> {
			String token = p.getOrDefault("token", "");
			if (!token.isEmpty()) {
				tokens.add(token);
			}
			json(ex, token.isEmpty() ? "{\"status\":\"n\",\"message\":\"no token\",\"responseType\":\"register\"}"
					: "{\"status\":\"y\",\"message\":\"registered\",\"responseType\":\"register\"}");
		}
		default -> {
			if (path.startsWith("/images/")) {
				file(ex, path.substring(8), "image/png");
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
			}
		}
		}
	}

	private static void file(HttpExchange ex, String name, String type) throws IOException {
		Path f = Path.of("stubs/data", name);
		if (name.contains("/") || !Files.isRegularFile(f)) {
			send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
		} else {
			send(ex, 200, type, Files.readAllBytes(f));
		}
	}

	private static void json(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "application/json", body.getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
