package com.calvodex.servicedesk.integrations.mdmp;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.ApplicationsUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The help desk's client of the mobile device manager (Mobile Device Manager Plus), the product
 * joined as the associated application of that name (Associated_Applications: its server, port,
 * protocol and API key). Its API is asked by name: POST /api/sdp/NAME with the parameters as a
 * JSON body and the API key as the Authorization header; server_details answers the server's
 * build, sdp_menu a user's menus, customers the MSP customers it manages.
 */
public class MDMSDPUtil {

	private static final Logger LOGGER = Logger.getLogger(MDMSDPUtil.class.getName());
	static final String APP_NAME = "Mobile Device Manager Plus";
	/** The earliest build whose menus MDMPMenuHandler asks for with the user's domain. */
	private static final String MDMP_COMPATIBLE_BUILD = "100477";

	private static MDMSDPUtil mdmSDPUtil = null;

	public static synchronized MDMSDPUtil getInstance() {
		if (mdmSDPUtil == null) {
			mdmSDPUtil = new MDMSDPUtil();
		}
		return mdmSDPUtil;
	}

	/**
	 * The answer of the API call: statusCode (-1 when the server is not joined or not reached),
	 * responseBody, and the fields of a JSON object body. An unreached server is asked again
	 * retryCount more times.
	 */
	public JSONObject requestMDM(String apiName, JSONObject params, int retryCount) throws Exception {
		JSONObject result = new JSONObject().put("statusCode", -1);
		String base = ApplicationsUtil.getInstance().getBaseProductURL(APP_NAME);
		if (base == null) {
			return result;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(base + "/api/sdp/" + apiName).openConnection(Proxy.NO_PROXY);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			String apiKey = ApplicationsUtil.getInstance().getAppAPIKeyValue(APP_NAME);
			if (apiKey != null) {
				connection.setRequestProperty("Authorization", apiKey);
			}
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(String.valueOf(params == null ? new JSONObject() : params).getBytes("UTF-8"));
			}
			int status = connection.getResponseCode();
			String body;
			try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
				body = in == null ? "" : new String(in.readAllBytes(), "UTF-8");
			} finally {
				connection.disconnect();
			}
			if (body.trim().startsWith("{")) {
				JSONObject fields = new JSONObject(body);
				for (String key : fields.keySet()) {
					result.put(key, fields.get(key));
				}
			}
			return result.put("statusCode", status).put("responseBody", body);
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Mobile device manager not reached for " + apiName, e);
			return retryCount > 0 ? requestMDM(apiName, params, retryCount - 1) : result;
		}
	}

	private JSONObject serverDetails() throws Exception {
		return requestMDM("server_details", null, 0);
	}

	/** Whether the endpoint manager and the mobile device manager are one server (same address and port). */
	public boolean isDCMDMPSame() {
		String dc = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
		return dc != null && dc.equals(ApplicationsUtil.getInstance().getBaseProductURL(APP_NAME));
	}

	public boolean isMDMPIntegrated() {
		return ApplicationsUtil.getInstance().isProductIntegrated(APP_NAME);
	}

	/** The mobile device manager's menu is shown in the help desk (GlobalConfig MOBILEDEVICEMANAGERPLUS / MDMP_PLUGIN_MODE). */
	public boolean isMDMPMenuEnabled() throws Exception {
		return "true".equalsIgnoreCase(ServiceDeskUtil.getInstance().showLogo("MOBILEDEVICEMANAGERPLUS", "MDMP_PLUGIN_MODE"));
	}

	/** The server answers at all. */
	public boolean isMDMPServerRunning() throws Exception {
		return serverDetails().getInt("statusCode") > 0;
	}

	/** The server accepts the kept API key. */
	public boolean isMDMPKeyValid() throws Exception {
		return serverDetails().getInt("statusCode") == HttpURLConnection.HTTP_OK;
	}

	/** The server's build is the compatible one or later. */
	public boolean isMDMPBuildCompatible() throws Exception {
		return serverDetails().optLong("build_number", 0) >= Long.parseLong(MDMP_COMPATIBLE_BUILD);
	}

	public String getMDMPCompatibleBuildNo() {
		return MDMP_COMPATIBLE_BUILD;
	}

	/** The mobile device manager's customers (MSP), id to name. */
	public HashMap fetchMDMPCustomers() throws Exception {
		HashMap customers = new HashMap();
		JSONArray list = requestMDM("customers", null, 0).optJSONArray("customers");
		for (int i = 0; list != null && i < list.length(); i++) {
			customers.put(String.valueOf(list.getJSONObject(i).get("customer_id")), list.getJSONObject(i).getString("customer_name"));
		}
		return customers;
	}
}
