package com.adventnet.servicedesk.home.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The requester home page of the self-service portal: its widget layouts and the widgets added to
 * it. A layout (SelfServiceConfig) is kept under a name: "ssp_published" is the one requesters see
 * (no user), "ssp_draft" an administrator's unpublished edit (one per user). Its JSON holds
 * diminfo (DefaultWidgets and ExternalWidgets: widget id to [row, col, sizex, sizey]), urlinfo
 * (ExtUrlInfo: widget id to title and url) and properties (max_cols, isWideLayout, bgColor).
 * The widgets added by the editor (SelfServiceWidget: external pages and HTML snippets) get their
 * ids here; until then the editor names them by a dummy id (ACCESSID).
 */
public class SelfServiceUtil {

	private static Logger logger = Logger.getLogger(SelfServiceUtil.class.getName());

	private static SelfServiceUtil selfServiceUtil = null;

	/** HTML snippets saved by SaveContent: the access id the widget entry keeps, to the snippet's path. */
	public static Map<String, String> fileWidgetAccessIds = new ConcurrentHashMap<String, String>();

	public static synchronized SelfServiceUtil getInstance() {
		if (selfServiceUtil == null) {
			selfServiceUtil = new SelfServiceUtil();
		}
		return selfServiceUtil;
	}

	/** The layout saved under the name for everyone (no user); "" when there is none. */
	public String getWidgetsInfo(String configName) throws Exception {
		return getWidgetsInfo((Long) null, configName);
	}

	/** The user's layout saved under the name; "" when there is none. */
	public String getWidgetsInfo(long userId, String configName) throws Exception {
		return getWidgetsInfo(Long.valueOf(userId), configName);
	}

	/** Saves the layout under the name for everyone; answers the JSON of the dummy ids it replaced by widget ids. */
	public String saveConfiguration(HttpServletRequest request, String configName, String configuration) throws Exception {
		return saveConfiguration((Long) null, configName, configuration);
	}

	/** Saves the user's layout under the name; answers the JSON of the dummy ids it replaced by widget ids. */
	public String saveConfiguration(HttpServletRequest request, long userId, String configName, String configuration) throws Exception {
		return saveConfiguration(Long.valueOf(userId), configName, configuration);
	}

	public void removeWidgetInfo(long userId, String configName) throws Exception {
		DataAccess.delete(configCriteria(Long.valueOf(userId), configName));
	}

	/** Adds a widget the editor names by the dummy id: its id, dummy id, title and url. */
	public JSONObject addWidgetEntryZC(String dummyId, String title, String widgetType) throws Exception {
		Row widget = new Row("SelfServiceWidget");
		widget.set("ACCESSID", dummyId);
		widget.set("TITLE", title);
		widget.set("URL", widgetUrl(dummyId));
		widget.set("WIDGETTYPE", widgetType);
		DataObject dobj = new WritableDataObject();
		dobj.addRow(widget);
		dobj = DataAccess.add(dobj);
		return widgetJSON(dobj.getFirstRow("SelfServiceWidget"));
	}

	/** Gives the widget a new dummy id and title (and, for a kind given, that kind). */
	public JSONObject updateWidgetEntryZC(String dummyId, String title, String widgetId, String widgetType) throws Exception {
		DataObject dobj = DataAccess.get("SelfServiceWidget", new Criteria(Column.getColumn("SelfServiceWidget", "WIDGETID"), Long.valueOf(widgetId), QueryConstants.EQUAL));
		Row widget = dobj.getFirstRow("SelfServiceWidget");
		if (widget == null) {
			throw new Exception("No widget " + widgetId);
		}
		widget.set("ACCESSID", dummyId);
		widget.set("TITLE", title);
		widget.set("URL", widgetUrl(dummyId));
		if (widgetType != null && widgetType.length() > 0) {
			widget.set("WIDGETTYPE", widgetType);
		}
		dobj.updateRow(widget);
		DataAccess.update(dobj);
		return widgetJSON(widget);
	}

	public JSONObject deleteWidgetEntryZC(String widgetId) throws Exception {
		DataAccess.delete(new Criteria(Column.getColumn("SelfServiceWidget", "WIDGETID"), Long.valueOf(widgetId), QueryConstants.EQUAL));
		JSONObject resp = new JSONObject();
		resp.put("widgetId", widgetId);
		return resp;
	}

	/** All the widgets added: {"widgets": [{widgetId, dummyId, widgetTitle, url, type}, …]}. */
	public JSONObject fetchWidgets() throws Exception {
		JSONArray widgets = new JSONArray();
		DataObject dobj = DataAccess.get("SelfServiceWidget", (Criteria) null);
		for (Iterator it = dobj.getRows("SelfServiceWidget"); it.hasNext();) {
			widgets.put(widgetJSON((Row) it.next()));
		}
		JSONObject resp = new JSONObject();
		resp.put("widgets", widgets);
		return resp;
	}

	/** Writes the content to /custom/FOLDER/FILENAME of the web application; answers that path. */
	public String SaveContent(HttpServletRequest request, String content, String folderName, String fileName) throws Exception {
		String path = "/custom/" + folderName + "/" + fileName;
		File file = new File(request.getServletContext().getRealPath(path));
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), (content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
		logger.log(Level.INFO, "Self-service widget content saved to {0}", file);
		return path;
	}

	private String getWidgetsInfo(Long userId, String configName) throws Exception {
		DataObject dobj = DataAccess.get("SelfServiceConfig", configCriteria(userId, configName));
		Row config = dobj.getFirstRow("SelfServiceConfig");
		return config == null || config.get("CONFIGURATION") == null ? "" : (String) config.get("CONFIGURATION");
	}

	private String saveConfiguration(Long userId, String configName, String configuration) throws Exception {
		JSONObject config = new JSONObject(configuration);
		JSONObject dummyVsActualId = new JSONObject();
		JSONObject external = config.optJSONObject("diminfo") == null ? null : config.getJSONObject("diminfo").optJSONObject("ExternalWidgets");
		JSONObject extUrlInfo = config.optJSONObject("urlinfo") == null ? null : config.getJSONObject("urlinfo").optJSONObject("ExtUrlInfo");
		if (external != null) {
			for (String id : JSONObject.getNames(external) == null ? new String[0] : JSONObject.getNames(external)) {
				DataObject widget = DataAccess.get("SelfServiceWidget", new Criteria(Column.getColumn("SelfServiceWidget", "ACCESSID"), id, QueryConstants.EQUAL));
				Row row = widget.getFirstRow("SelfServiceWidget");
				if (row != null) {
					String actualId = String.valueOf(row.get("WIDGETID"));
					dummyVsActualId.put(id, actualId);
					external.put(actualId, external.remove(id));
					if (extUrlInfo != null && extUrlInfo.has(id)) {
						extUrlInfo.put(actualId, extUrlInfo.remove(id));
					}
				}
			}
		}
		DataObject dobj = DataAccess.get("SelfServiceConfig", configCriteria(userId, configName));
		Row row = dobj.getFirstRow("SelfServiceConfig");
		if (row == null) {
			row = new Row("SelfServiceConfig");
			row.set("CONFIGNAME", configName);
			row.set("USERID", userId);
			row.set("CONFIGURATION", config.toString());
			dobj.addRow(row);
		} else {
			row.set("CONFIGURATION", config.toString());
			dobj.updateRow(row);
		}
		DataAccess.update(dobj);
		return dummyVsActualId.toString();
	}

	private Criteria configCriteria(Long userId, String configName) {
		Criteria crit = new Criteria(Column.getColumn("SelfServiceConfig", "CONFIGNAME"), configName, QueryConstants.EQUAL);
		return crit.and(new Criteria(Column.getColumn("SelfServiceConfig", "USERID"), userId, QueryConstants.EQUAL));
	}

	/** An HTML snippet's url is its saved file's path; an external widget has none of its own. */
	private String widgetUrl(String accessId) {
		String path = fileWidgetAccessIds.get(accessId);
		return path == null ? "" : path;
	}

	private JSONObject widgetJSON(Row widget) throws Exception {
		JSONObject json = new JSONObject();
		json.put("widgetId", widget.get("WIDGETID"));
		json.put("dummyId", widget.get("ACCESSID"));
		json.put("widgetTitle", widget.get("TITLE"));
		json.put("url", widget.get("URL"));
		json.put("type", widget.get("WIDGETTYPE"));
		return json;
	}
}
