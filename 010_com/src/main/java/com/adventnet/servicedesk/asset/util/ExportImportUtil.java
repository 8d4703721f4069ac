package com.adventnet.servicedesk.asset.util;

import com.adventnet.servicedesk.utils.GlobalConfigUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * The exchange of asset data between a remote server and its central server. The central
 * server's address and the account the remote server signs in with are kept in GlobalConfig
 * (category CentralServer: SERVERNAME, SERVERPORT, SERVERPROTOCOL, USERNAME, PASSWORD as
 * Encoder keeps passwords, DOMAINNAME, LOGONTO); the central server answers on
 * /discoveryServlet/RemoteDataServlet: a GET signs in and gives the UNLOCK_KEY header, a POST
 * with that key and the Action header does the work.
 */
public class ExportImportUtil {

	private static Logger logger = Logger.getLogger(ExportImportUtil.class.getName());

	private static ExportImportUtil util = null;

	public static synchronized ExportImportUtil getInstance() {
		if (util == null) {
			util = new ExportImportUtil();
		}
		return util;
	}

	private String getCentralServerValue(String parameter) throws Exception {
		return GlobalConfigUtil.getInstance().getGlobalConfigValue(parameter, "CentralServer");
	}

	/**
	 * The sites of the central server (site id to name), as its GetSites action lists them; empty
	 * when no central server is set or it refuses this server.
	 */
	public JSONObject getRemoteSites() throws Exception {
		String server = getCentralServerValue("SERVERNAME");
		if (server == null || server.trim().length() == 0) {
			return new JSONObject();
		}
		String protocol = getCentralServerValue("SERVERPROTOCOL");
		String port = getCentralServerValue("SERVERPORT");
		String base = (protocol == null ? "http" : protocol) + "://" + server.trim() + (port == null ? "" : ":" + port.trim()) + "/discoveryServlet/RemoteDataServlet";
		String query = "username=" + encode(getCentralServerValue("USERNAME")) + "&password=" + encode(getCentralServerValue("PASSWORD"))
				+ "&DOMAIN_NAME=" + encode(getCentralServerValue("DOMAINNAME")) + "&logonDomainName=" + encode(getCentralServerValue("LOGONTO"));
		HttpURLConnection login = (HttpURLConnection) new URL(base + "?" + query).openConnection();
		String unlockKey;
		try {
			login.getResponseCode();
			unlockKey = login.getHeaderField("UNLOCK_KEY");
		} finally {
			login.disconnect();
		}
		if (unlockKey == null) {
			logger.log(Level.INFO, "The central server {0} refused this server''s sign-in", server);
			return new JSONObject();
		}
		HttpURLConnection sites = (HttpURLConnection) new URL(base).openConnection();
		try {
			sites.setRequestMethod("POST");
			sites.setRequestProperty("Action", "GetSites");
			sites.setRequestProperty("UNLOCK_KEY", unlockKey);
			sites.setDoOutput(true);
			sites.getOutputStream().close();
			if (sites.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new JSONObject();
			}
			try (InputStream in = sites.getInputStream()) {
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} finally {
			sites.disconnect();
		}
	}

	private static String encode(String value) throws Exception {
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}
}
