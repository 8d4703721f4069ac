// Stand-in for the endpoint manager's server (Desktop Central), a remote product no registry
// serves: a plain HTTP server on this machine that lets the help desk's integration run. Its
// request servlet answers the version details the integration checks first (a build the
// integration's API works with, no MSP edition), that it runs and that the API key is good (any key
// but an empty one); its
// menus API gives its home and inventory pages to a user who has a role, its computer API knows
// no computer, so every other call finds nothing. The help desk reaches it once the associated application
// DesktopCentral (Associated_Applications) names this machine and the port it was started on.
package com.calvodex.dc;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class EndpointManagerServer {

	/** The build of the endpoint manager whose API (1.3) the integration speaks. */
	public static final String BUILD = "100699";

	private final HttpServer server;

	/** Starts the server on a free port of this machine. */
	public EndpointManagerServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/DCRequestServlet", this::requestServlet);
		server.createContext("/api/1.3/sdp/menus", this::menus);
		server.createContext("/api/", this::api);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void requestServlet(HttpExchange exchange) throws IOException {
		String query = String.valueOf(exchange.getRequestURI().getQuery());
		if (query.contains("action=getVersionDetails")) {
			answer(exchange, 200, "text/xml", "<DCResponse><VersionInfo buildnumber=\"" + BUILD + "\" licenseType=\"Professional\" isMSP=\"false\"/></DCResponse>");
		} else if (query.contains("action=isServerRunning")) {
			answer(exchange, 200, "text/xml", "<DCResponse><ServerStatus status=\"running\"/></DCResponse>");
		} else if (query.contains("action=validateAPIkey")) {
			// a key is good unless it is empty
			boolean good = query.matches(".*apiKey=[^&]+.*");
			answer(exchange, 200, "text/xml", "<DCResponse><APIStatus status=\"" + (good ? "Success" : "Failed") + "\"/></DCResponse>");
		} else {
			answer(exchange, 404, "text/plain", "");
		}
	}

	/** The menus of the user named in the query, each with the roles that see it and the page it opens. */
	private void menus(HttpExchange exchange) throws IOException {
		String query = String.valueOf(exchange.getRequestURI().getQuery());
		if (!query.contains("user=")) {
			answer(exchange, 200, "application/json", "{\"error\":\"commonerror\"}");
			return;
		}
		answer(exchange, 200, "application/json", "{\"items\":["
				+ "{\"id\":\"dcHome\",\"i18n_key\":\"sdp.header.home\",\"role\":\"DCAdmin,DCGuest\",\"url\":\"/webclient#/uems/home/\"},"
				+ "{\"id\":\"dcInventory\",\"i18n_key\":\"sdp.header.inventory\",\"role\":\"DCAdmin\",\"items\":["
				+ "{\"id\":\"dcSoftware\",\"i18n_key\":\"sdp.header.software\",\"role\":\"DCAdmin\",\"url\":\"/webclient#/uems/inventory/software\"}]}]}");
	}

	/** The computer API: no computer is managed here. */
	private void api(HttpExchange exchange) throws IOException {
		answer(exchange, 200, "application/json", "{\"message_type\":\"computers\",\"message_response\":{\"computers\":[],\"total\":0},\"status\":\"success\"}");
	}

	private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
