// Stand-in for the mobile device manager's server (Mobile Device Manager Plus), a remote product
// no registry serves: a plain HTTP server on this machine that lets the help desk's client
// (MDMSDPUtil) run. Its API (POST /api/sdp/NAME) takes the API key it was started with: any other
// key is refused (401). server_details answers its build, sdp_menu the one menu it has (its home
// page, for every user), customers none. The help desk reaches it once the associated application
// "Mobile Device Manager Plus" (Associated_Applications) names this machine, the port it was
// started on and its key.
package com.calvodex.mdm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class MobileDeviceManagerServer {

	public static final String BUILD = "100520";

	private final HttpServer server;
	private final String apiKey;

	/** Starts the server on a free port of this machine, taking the given API key. */
	public MobileDeviceManagerServer(String apiKey) throws IOException {
		this.apiKey = apiKey;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/api/sdp/", this::api);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void api(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().readAllBytes();
		if (!apiKey.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			answer(exchange, 401, "{\"error\":\"invalid key\"}");
			return;
		}
		String name = exchange.getRequestURI().getPath().substring("/api/sdp/".length());
		if ("server_details".equals(name)) {
			answer(exchange, 200, "{\"build_number\":" + BUILD + ",\"dc_build_number\":\"" + BUILD + "\"}");
		} else if ("sdp_menu".equals(name)) {
			answer(exchange, 200, "{\"mdmpmenuitems\":[{\"name\":\"mdmHome\",\"displayname\":\"Home\",\"url\":\"mdmTab.do?actionToCall=showHomePage\"}]}");
		} else if ("customers".equals(name)) {
			answer(exchange, 200, "{\"customers\":[]}");
		} else {
			answer(exchange, 404, "");
		}
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
