/*
 * Stand-in for the game's score server, which is not part of this project. It answers the calls
 * that ScoreWrangler makes, on this machine only, and keeps the scores in memory while it runs.
 *
 *   mvn -B compile exec:java -Dexec.mainClass=scoreserver.ScoreServer [-Dexec.args="PORT [kill-switch]"]
 *
 * The port is 8787 unless given; the kill switch is off unless "kill-switch" is given.
 */
package scoreserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	private final Gson gson = new Gson();
	/** Each level's scores, as ScoreWrangler sends them: {"Player": {"username"}, "Score": {"score"}}. */
	private final Map<String, List<JsonObject>> scores = new HashMap<String, List<JsonObject>>();
	private final boolean killSwitch;
	private final HttpServer server;

	public ScoreServer (int port, boolean killSwitch) throws IOException {
		this.killSwitch = killSwitch;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/killswitch", new HttpHandler() {
			public void handle (HttpExchange exchange) throws IOException {
				JsonObject answer = new JsonObject();
				answer.addProperty("killSwitch", ScoreServer.this.killSwitch);
				answer(exchange, 200, answer.toString());
			}
		});
		server.createContext("/scores", new HttpHandler() {
			public void handle (HttpExchange exchange) throws IOException {
				String level = level(exchange.getRequestURI().getRawQuery());
				if (level == null) {
					answer(exchange, 400, "{\"error\":\"no level\"}");
				} else if (exchange.getRequestMethod().equals("POST")) {
					JsonObject score = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), "UTF-8"), JsonObject.class);
					add(level, score);
					answer(exchange, 200, "{}");
				} else {
					answer(exchange, 200, gson.toJson(list(level)));
				}
			}
		});
		server.start();
	}

	public int getPort () {
		return server.getAddress().getPort();
	}

	public synchronized void add (String level, JsonObject score) {
		if (!scores.containsKey(level)) scores.put(level, new ArrayList<JsonObject>());
		scores.get(level).add(score);
	}

	/** The level's scores, highest first. */
	public synchronized List<JsonObject> list (String level) {
		List<JsonObject> list = scores.containsKey(level) ? new ArrayList<JsonObject>(scores.get(level)) : new ArrayList<JsonObject>();
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare (JsonObject a, JsonObject b) {
				return score(b) - score(a);
			}
		});
		return list;
	}

	private static int score (JsonObject entry) {
		return entry.getAsJsonObject("Score").get("score").getAsInt();
	}

	private static String level (String query) throws UnsupportedEncodingException {
		if (query == null) return null;
		for (String pair : query.split("&"))
			if (pair.startsWith("level=")) return URLDecoder.decode(pair.substring(6), "UTF-8");
		return null;
	}

	private static void answer (HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public void stop () {
		server.stop(0);
	}

	public static void main (String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
		boolean killSwitch = args.length > 1 && args[1].equals("kill-switch");
		new ScoreServer(port, killSwitch);
		System.out.println("Score server on http://localhost:" + port + ", kill switch " + (killSwitch ? "on" : "off"));
	}
}
