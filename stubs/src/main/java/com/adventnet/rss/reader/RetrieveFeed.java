// Stand-in for the maker's RSS library (no registry serves it): fetches the feeds of a feed login
// over HTTP(S), first signing in with the login's form (session cookies are kept for the feed
// requests), and parses RSS 0.9x/1.0/2.0 or Atom with the JDK's XML parser.
package com.adventnet.rss.reader;

import com.adventnet.rss.core.ChannelIF;
import com.adventnet.rss.impl.Channel;
import com.adventnet.rss.impl.Item;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RetrieveFeed {

	private final FeedObject feedObject;
	private int timeout = 10000;
	private final Map<String, String> cookies = new LinkedHashMap<String, String>();

	public RetrieveFeed(FeedObject feedObject) {
		this.feedObject = feedObject;
	}

	/** Connect and read time-out, in milliseconds. */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Signs in when the login gives a host, an action and a user: opens the login page for a
	 * session, then posts the user and password fields to the action.
	 */
	public void initializeConnections() throws IOException {
		FeedLoginParams login = feedObject == null ? null : feedObject.getFeedLoginParams();
		if (login == null || login.getRemoteHost() == null || login.getActionClass() == null
				|| login.getUserName() == null) {
			return;
		}
		if (login.getLoginUrl() != null && login.getLoginUrl().length() > 0) {
			HttpURLConnection page = open(new URL(login.getLoginUrl()));
			page.getResponseCode();
			keepCookies(page);
			page.disconnect();
		}
		String base = (login.getProtocol() == null ? "http" : login.getProtocol()) + "://" + login.getRemoteHost()
				+ (login.getRemotePort() > 0 ? ":" + login.getRemotePort() : "");
		String path = join(login.getContextPath(), login.getActionClass());
		String body = URLEncoder.encode(login.getLabelUser() == null ? "j_username" : login.getLabelUser(), "UTF-8") + "="
				+ URLEncoder.encode(login.getUserName(), "UTF-8") + "&"
				+ URLEncoder.encode(login.getLabelPass() == null ? "j_password" : login.getLabelPass(), "UTF-8") + "="
				+ URLEncoder.encode(login.getPassword() == null ? "" : login.getPassword(), "UTF-8");
		HttpURLConnection post = open(new URL(base + path));
		post.setRequestMethod("POST");
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = post.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		int code = post.getResponseCode();
		keepCookies(post);
		post.disconnect();
		if (code >= 400) {
			throw new IOException("Sign-in to " + base + path + " failed: HTTP " + code);
		}
	}

	/** Fetches and parses one feed; null when the document holds no channel. */
	public ChannelIF getDataAndParse(FeedURL feedURL) throws Exception {
		HttpURLConnection conn = open(new URL(feedURL.getFeedUrl()));
		int code = conn.getResponseCode();
		if (code >= 400) {
			conn.disconnect();
			throw new IOException("Fetching " + feedURL.getFeedUrl() + " failed: HTTP " + code);
		}
		keepCookies(conn);
		try (InputStream in = conn.getInputStream()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return parse(factory.newDocumentBuilder().parse(in));
		} finally {
			conn.disconnect();
		}
	}

	/** Forgets the session of this feed login. */
	public void releaseConnection() {
		cookies.clear();
	}

	static ChannelIF parse(Document doc) {
		Element root = doc.getDocumentElement();
		boolean atom = "feed".equals(name(root));
		Element channelEl = atom ? root : first(root, "channel");
		if (channelEl == null) {
			return null;
		}
		Channel channel = new Channel();
		channel.setTitle(text(channelEl, "title"));
		channel.setLink(link(channelEl, atom));
		channel.setDescription(text(channelEl, atom ? "subtitle" : "description"));
		Vector items = new Vector();
		NodeList nodes = root.getElementsByTagNameNS("*", atom ? "entry" : "item");
		if (nodes.getLength() == 0) {
			nodes = root.getElementsByTagName(atom ? "entry" : "item");
		}
		for (int i = 0; i < nodes.getLength(); i++) {
			Element el = (Element) nodes.item(i);
			Item item = new Item();
			item.setTitle(text(el, "title"));
			item.setLink(link(el, atom));
			String description = atom ? text(el, "summary") : text(el, "description");
			if (description == null && atom) {
				description = text(el, "content");
			}
			item.setDescription(description);
			Element guid = first(el, atom ? "id" : "guid");
			if (guid != null) {
				item.setGuid(guid.getTextContent().trim());
				item.setPermaLink(!"false".equalsIgnoreCase(guid.getAttribute("isPermaLink")));
			}
			items.add(item);
		}
		channel.setItems(items);
		return channel;
	}

	private static String name(Node node) {
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	/** The first child element (direct child) with the given local name. */
	private static Element first(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(name(n))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String text(Element parent, String localName) {
		Element el = first(parent, localName);
		return el == null ? null : el.getTextContent().trim();
	}

	private static URL link(Element parent, boolean atom) {
		Element el = first(parent, "link");
		if (el == null) {
			return null;
		}
		String href = atom ? el.getAttribute("href") : el.getTextContent().trim();
		try {
			return href == null || href.length() == 0 ? null : new URL(href);
		} catch (MalformedURLException e) {
			return null;
		}
	}

	private HttpURLConnection open(URL url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setInstanceFollowRedirects(false);
		if (!cookies.isEmpty()) {
			StringBuilder header = new StringBuilder();
			for (Map.Entry<String, String> c : cookies.entrySet()) {
				if (header.length() > 0) {
					header.append("; ");
				}
				header.append(c.getKey()).append('=').append(c.getValue());
			}
			conn.setRequestProperty("Cookie", header.toString());
		}
		return conn;
	}

	private void keepCookies(HttpURLConnection conn) {
		List<String> setCookies = conn.getHeaderFields().get("Set-Cookie");
		if (setCookies == null) {
			return;
		}
		for (String c : setCookies) {
			String pair = c.split(";", 2)[0];
			int eq = pair.indexOf('=');
			if (eq > 0) {
				cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
	}

	private static String join(String contextPath, String action) {
		String ctx = contextPath == null ? "" : contextPath;
		while (ctx.endsWith("/")) {
			ctx = ctx.substring(0, ctx.length() - 1);
		}
		return ctx + (action.startsWith("/") ? action : "/" + action);
	}
}
