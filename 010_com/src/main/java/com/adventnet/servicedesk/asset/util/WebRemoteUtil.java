package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The web remote (remote control in the browser through the remote-control gateway): the state
 * the header shows to admins, kept under these keys: its port (serverPort), and the flags set
 * when it starts (the port taken by another program, the port changed, a restart needed).
 */
public class WebRemoteUtil {

	public static final String wrPortUsed = "WR_PORT_USED";
	public static final String restartRequired = "WR_RESTART_REQUIRED";
	public static final String wrPortUpdated = "WR_PORT_UPDATED";
	public static final String serverPort = "WR_SERVER_PORT";

	private static final Map<String, String> WEB_REMOTE_HASH = new ConcurrentHashMap<String, String>();
	private static WebRemoteUtil instance = null;

	public static synchronized WebRemoteUtil getInstance() {
		if (instance == null) {
			instance = new WebRemoteUtil();
		}
		return instance;
	}

	/** The id of the remote-control method of that name (RdsMethods); null when there is none. */
	public Long getRDSId(String methodName) throws Exception {
		return (Long) DBUtilities.getInstance().getResultObject("RdsMethods", new Criteria(Column.getColumn("RdsMethods", "NAME"), methodName, QueryConstants.EQUAL), "RDSID");
	}

	/** The value kept under the key; "false" for a flag never raised. */
	public static String getWebRemoteHash(String key) {
		String value = WEB_REMOTE_HASH.get(key);
		return value != null ? value : "false";
	}

	/** Reads the web remote's port: the remote-control gateway's (GatewayNonSslPort of conf/gateway.properties). */
	public void loadWebRemoteConf() {
		String port = com.adventnet.mycomputer.gateway.Gateway.serviceProperties.getProperty("GatewayNonSslPort");
		if (port != null && port.trim().length() > 0) {
			WEB_REMOTE_HASH.put(serverPort, port.trim());
		}
	}

	/**
	 * Starts the web remote: the remote-control gateway, unless it already listens on the port; the
	 * port taken by another program is recorded (wrPortUsed) for the header.
	 */
	public void startWebRemote() throws Exception {
		String port = WEB_REMOTE_HASH.get(serverPort);
		if (port == null) {
			return;
		}
		try (java.net.Socket running = new java.net.Socket("localhost", Integer.parseInt(port))) {
			return;
		} catch (java.io.IOException notListening) {
			// not started yet
		}
		try {
			new com.adventnet.mycomputer.gateway.GatewayService().start();
		} catch (java.net.BindException taken) {
			WEB_REMOTE_HASH.put(wrPortUsed, "true");
		}
	}
}
