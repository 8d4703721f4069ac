// Stand-in for an Exchange server's web services (EWS), a remote server no registry serves: a
// plain HTTP server on this machine holding one mailbox's inbox, which lets the help desk's mail
// fetching through the EWS client library (MailFetchingTask, MailUtilities.tryIncomingEWSServer)
// run. It answers the SOAP operations that fetching makes at /EWS/Exchange.asmx: GetFolder (the
// inbox), FindItem (the inbox's mails by page), GetItem (a mail with its MIME text, subject and
// message id) and DeleteItem (the mail leaves the inbox); any other answers 500. A request without the mailbox's user
// name and password (HTTP Basic, the name with or without a domain) is refused (401).
package com.calvodex.exchange;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExchangeServer {

	private static final String TYPES = "http://schemas.microsoft.com/exchange/services/2006/types";
	private static final String MESSAGES = "http://schemas.microsoft.com/exchange/services/2006/messages";

	private final HttpServer server;
	private final String user;
	private final String password;
	private final Map<String, String> inbox = new LinkedHashMap<String, String>();
	private int nextId = 1;

	/** Starts the server on a free port of this machine, for the mailbox of that user and password. */
	public ExchangeServer(String user, String password) throws IOException {
		this.user = user;
		this.password = password;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/EWS/Exchange.asmx", this::service);
		server.start();
	}

	/** The URL of its web services. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/EWS/Exchange.asmx";
	}

	public void stop() {
		server.stop(0);
	}

	/** Puts a mail (its MIME text) in the inbox. */
	public synchronized void deliver(String mime) {
		inbox.put("AAMk" + nextId++, mime);
	}

	/** The MIME texts of the mails in the inbox. */
	public synchronized List<String> getInbox() {
		return new ArrayList<String>(inbox.values());
	}

	private void service(HttpExchange exchange) throws IOException {
		try {
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			String given = auth == null || !auth.startsWith("Basic ") ? "" : new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
			String name = given.contains(":") ? given.substring(0, given.indexOf(':')) : "";
			if (!given.endsWith(":" + password) || !name.substring(name.lastIndexOf('\\') + 1).equals(user)) {
				exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"EWS\"");
				exchange.sendResponseHeaders(401, -1);
				return;
			}
			String body = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			if (body == null) {
				exchange.sendResponseHeaders(500, -1);
				return;
			}
			byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Header><t:ServerVersionInfo xmlns:t=\"" + TYPES
					+ "\" MajorVersion=\"14\" MinorVersion=\"2\" MajorBuildNumber=\"247\" MinorBuildNumber=\"5\" Version=\"Exchange2010_SP2\"/></s:Header><s:Body>"
					+ body + "</s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		} finally {
			exchange.close();
		}
	}

	private synchronized String answer(String request) {
		Matcher op = Pattern.compile("<(?:\\w+:)?(GetFolder|FindItem|GetItem|DeleteItem)[ >]").matcher(request.substring(request.indexOf("Body>")));
		String operation = op.find() ? op.group(1) : "";
		StringBuilder xml = new StringBuilder();
		if (operation.equals("GetFolder")) {
			xml.append("<m:Folders><t:Folder><t:FolderId Id=\"inbox\" ChangeKey=\"1\"/><t:DisplayName>Inbox</t:DisplayName><t:TotalCount>")
					.append(inbox.size()).append("</t:TotalCount><t:ChildFolderCount>0</t:ChildFolderCount><t:UnreadCount>0</t:UnreadCount></t:Folder></m:Folders>");
			return response(operation, xml.toString(), 1);
		}
		if (operation.equals("FindItem")) {
			int offset = Integer.parseInt(attribute(request, "Offset", "0"));
			int max = Integer.parseInt(attribute(request, "MaxEntriesReturned", "1000"));
			List<String> ids = new ArrayList<String>(inbox.keySet());
			int end = Math.min(ids.size(), offset + max);
			for (int i = offset; i < end; i++) {
				xml.append("<t:Message><t:ItemId Id=\"").append(ids.get(i)).append("\" ChangeKey=\"1\"/></t:Message>");
			}
			return response(operation, "<m:RootFolder IndexedPagingOffset=\"" + end + "\" TotalItemsInView=\"" + ids.size() + "\" IncludesLastItemInRange=\""
					+ (end >= ids.size()) + "\"><t:Items>" + xml + "</t:Items></m:RootFolder>", 1);
		}
		List<String> ids = new ArrayList<String>();
		Matcher itemId = Pattern.compile("<(?:\\w+:)?ItemId Id=\"([^\"]*)\"").matcher(request);
		while (itemId.find()) {
			ids.add(itemId.group(1));
		}
		if (operation.equals("DeleteItem")) {
			for (String id : ids) {
				inbox.remove(id);
			}
			return response(operation, "", ids.size());
		}
		if (operation.equals("GetItem")) {
			StringBuilder items = new StringBuilder();
			for (String id : ids) {
				String mime = inbox.get(id);
				if (mime == null) {
					continue;
				}
				items.append("<m:GetItemResponseMessage ResponseClass=\"Success\"><m:ResponseCode>NoError</m:ResponseCode><m:Items><t:Message><t:MimeContent CharacterSet=\"UTF-8\">")
						.append(Base64.getEncoder().encodeToString(mime.getBytes(StandardCharsets.UTF_8))).append("</t:MimeContent><t:ItemId Id=\"").append(id)
						.append("\" ChangeKey=\"1\"/><t:Subject>").append(escape(header(mime, "Subject"))).append("</t:Subject><t:InternetMessageId>")
						.append(escape(header(mime, "Message-ID"))).append("</t:InternetMessageId></t:Message></m:Items></m:GetItemResponseMessage>");
			}
			return "<m:GetItemResponse xmlns:m=\"" + MESSAGES + "\" xmlns:t=\"" + TYPES + "\"><m:ResponseMessages>" + items + "</m:ResponseMessages></m:GetItemResponse>";
		}
		return null;
	}

	private static String response(String operation, String content, int count) {
		StringBuilder xml = new StringBuilder("<m:" + operation + "Response xmlns:m=\"" + MESSAGES + "\" xmlns:t=\"" + TYPES + "\"><m:ResponseMessages>");
		for (int i = 0; i < count; i++) {
			xml.append("<m:").append(operation).append("ResponseMessage ResponseClass=\"Success\"><m:ResponseCode>NoError</m:ResponseCode>").append(content)
					.append("</m:").append(operation).append("ResponseMessage>");
		}
		return xml.append("</m:ResponseMessages></m:").append(operation).append("Response>").toString();
	}

	private static String attribute(String request, String name, String otherwise) {
		Matcher matcher = Pattern.compile(name + "=\"(\\d+)\"").matcher(request);
		return matcher.find() ? matcher.group(1) : otherwise;
	}

	private static String header(String mime, String name) {
		Matcher matcher = Pattern.compile("(?im)^" + name + ":\\s*(.*)$").matcher(mime);
		return matcher.find() ? matcher.group(1).trim() : "";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
