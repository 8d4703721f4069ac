// Stand-in for the maker's web messenger (WMS) routing server, a host program of its own that no
// registry serves: a module service (conf/services.conf) that answers the calls of the messenger
// client (com.adventnet.wms.api.WebMessanger) at the address of conf/wmsapi.properties
// (routingserver). Chats, their members and messages are kept in memory while the server runs;
// a user counts as online while a member of a chat. Nothing is pushed to browsers: a member reads
// the chat's messages through its transcript.
package com.adventnet.wms.server;

import com.adventnet.wms.api.ConfManager;
import com.adventnet.wms.common.HttpDataWraper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RoutingServer {

	private static final Logger LOGGER = Logger.getLogger(RoutingServer.class.getName());
	private static final AtomicLong NEXT_CHAT = new AtomicLong(System.currentTimeMillis() / 1000);

	private final Map<String, Set<String>> members = new ConcurrentHashMap<>();
	private final Map<String, List<String>> transcripts = new ConcurrentHashMap<>();
	private HttpServer server;

	public void start() {
		String address = ConfManager.getRoutingServer();
		try {
			int colon = address.lastIndexOf(':');
			server = HttpServer.create(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 0);
		} catch (Exception e) {
			// Another server of this machine answers at the address already: the clients use it.
			LOGGER.log(Level.WARNING, "Messenger server not started at " + address + ": " + e);
			return;
		}
		server.createContext("/", this::handle);
		server.start();
		LOGGER.log(Level.INFO, "Messenger server started at {0}", address);
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new Hashtable<>();
		read(exchange.getRequestURI().getRawQuery(), params);
		try (InputStream in = exchange.getRequestBody()) {
			read(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
		}
		String fn = exchange.getRequestURI().getPath().substring(1);
		Object reply;
		try {
			reply = answer(fn, params);
		} catch (RuntimeException e) {
			LOGGER.log(Level.WARNING, "Messenger call " + fn + " failed", e);
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		if (reply == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = ("gettranscript".equals(fn) ? (String) reply : HttpDataWraper.getString(reply)).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static void read(String query, Map<String, String> params) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private Object answer(String fn, Map<String, String> params) {
		Hashtable details = params.containsKey("details") ? (Hashtable) HttpDataWraper.getObject(params.get("details")) : new Hashtable();
		String chid = (String) details.get("chid");
		switch (fn) {
		case "createchat":
			String id = String.valueOf(NEXT_CHAT.incrementAndGet());
			Set<String> users = new LinkedHashSet<>();
			users.add((String) details.get("creator"));
			members.put(id, users);
			transcripts.put(id, new ArrayList<>());
			Hashtable chat = new Hashtable();
			chat.put("chid", id);
			return chat;
		case "joinchat":
			Set<String> joined = members.get(chid);
			if (joined == null) {
				return "false";
			}
			joined.add((String) details.get("uname"));
			return "true";
		case "quitchat":
			if (members.containsKey(chid)) {
				members.get(chid).remove(details.get("uname"));
			}
			return "";
		case "sendchatmsg":
			Hashtable data = (Hashtable) HttpDataWraper.getObject(params.get("data"));
			List<String> lines = transcripts.get((String) data.get("chid"));
			if (lines == null) {
				throw new IllegalArgumentException("No chat " + data.get("chid"));
			}
			lines.add("<!--" + System.currentTimeMillis() + "--><div class='sender'>" + escape((String) data.get("sender")) + "</div><div class='msg'>" + escape((String) data.get("msg")) + "</div>");
			return "";
		case "gettranscript":
			List<String> transcript = transcripts.get(chid);
			return transcript == null ? "" : String.join("\n", transcript);
		case "isonline":
			Hashtable status = new Hashtable();
			for (String user : params.getOrDefault("ulist", "").split(",")) {
				if (!user.trim().isEmpty()) {
					boolean online = members.values().stream().anyMatch(m -> m.contains(user.trim()));
					status.put(user.trim(), online ? "online" : "offline");
				}
			}
			return status;
		default:
			return null;
		}
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
