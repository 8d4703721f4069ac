package com.calvodex.servicedesk.overview;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The product overview (Overview.do, overview/overview.jsp): its content, the features of the
 * product with the bundle keys of their texts (conf/product-overview.json), and the queries sent
 * from its support form (OverviewSupportQuery).
 */
public class OverviewUtil {

	private static final int RECENT = 5;

	private OverviewUtil() {
	}

	/** The overview's content, as the page reads it from the session (productOverviewJSON). */
	public static JSONObject getProductOverview() throws Exception {
		File file = new File(System.getProperty("server.home"), "conf" + File.separator + "product-overview.json");
		return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/**
	 * The add-on mark of the feature whose title is titleKey: the bundle's "Add-on" when the feature
	 * is a module this edition leaves out (its addon, as ServiceDeskUtil.isModuleEnabled names it),
	 * else empty.
	 */
	public static String checkModuleStatus(String titleKey, SDResourceBundle bnd) throws Exception {
		JSONArray features = getProductOverview().getJSONObject("productOverview").getJSONArray("features");
		for (int i = 0; i < features.length(); i++) {
			JSONObject feature = features.getJSONObject(i);
			if (titleKey.equals(feature.optString("briefTitle")) && feature.has("addon")
					&& !ServiceDeskUtil.getInstance().isModuleEnabled(feature.getString("addon"))) {
				return bnd.getString("sdp.overview.addon");
			}
		}
		return "";
	}

	/** Stores a query of the support form: the sender's e-mail, the message and the add-ons asked about. */
	public static void addQuery(String email, String message, String addons) throws Exception {
		RowsUtil.update("INSERT INTO OverviewSupportQuery (BUSINESSEMAIL, REQUESTMESSAGE, MODULESINTERESTEDIN, CREATEDTIME) VALUES (?, ?, ?, ?)",
				email, message, addons, Long.valueOf(System.currentTimeMillis()));
	}

	/** The queries sent from the support form, latest first (the last five when recent): REQUESTMESSAGE, BUSINESSEMAIL, MODULESINTERESTEDIN, TIMESTRING. */
	public static JSONArray getRecentQueries(boolean recent) throws Exception {
		List<Map<String, Object>> rows = RowsUtil.rows("SELECT BUSINESSEMAIL, REQUESTMESSAGE, MODULESINTERESTEDIN, CREATEDTIME FROM OverviewSupportQuery ORDER BY CREATEDTIME DESC, ID DESC");
		JSONArray queries = new JSONArray();
		Long userID = ServiceDeskUtil.getInstance().getUserId();
		for (int i = 0; i < rows.size() && (!recent || i < RECENT); i++) {
			Map<String, Object> row = rows.get(i);
			JSONObject query = new JSONObject();
			query.put("REQUESTMESSAGE", row.get("REQUESTMESSAGE"));
			query.put("BUSINESSEMAIL", row.get("BUSINESSEMAIL"));
			query.put("MODULESINTERESTEDIN", row.get("MODULESINTERESTEDIN") == null ? "" : row.get("MODULESINTERESTEDIN"));
			query.put("TIMESTRING", ServiceDeskUtil.getTimeAsString(userID, RowsUtil.toLong(row.get("CREATEDTIME")), "dd MMM yyyy, HH:mm", "-"));
			queries.put(query);
		}
		return queries;
	}
}
