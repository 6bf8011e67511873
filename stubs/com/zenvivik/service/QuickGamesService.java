/*
 * Runs an HTTP server on a random loopback port that answers every request with a fixed JSON
 * status and queues each request's path and decoded form fields, which next hands out in arrival
 * order.
 */
package com.zenvivik.service;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the game's web service, on loopback: a small HTTP server that answers every POST
 * with {"status":"ok"} and keeps each form it receives with its path.
 */
public class QuickGamesService {

	public static class Form {
		public final String path;
		public final Map<String, String> fields;

		Form(String path, Map<String, String> fields) {
			this.path = path;
			this.fields = fields;
		}
	}

	private final HttpServer server;
	private final LinkedBlockingQueue<Form> forms = new LinkedBlockingQueue<Form>();

	public QuickGamesService() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			forms.add(new Form(exchange.getRequestURI().getPath(), parse(read(exchange.getRequestBody()))));
			byte[] reply = "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
	}

	/** The address to give WebServiceConstant.SERVICE_URL. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/quick_games_service/index.php";
	}

	/** The next form received, waiting up to the given seconds; null if none came. */
	public Form next(int seconds) throws InterruptedException {
		return forms.poll(seconds, TimeUnit.SECONDS);
	}

	public void stop() {
		server.stop(0);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static Map<String, String> parse(String body) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return fields;
	}
}
