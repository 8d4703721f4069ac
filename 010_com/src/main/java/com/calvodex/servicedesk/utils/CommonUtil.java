package com.calvodex.servicedesk.utils;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Helpers of the newer code: files under the server's home (JSON settings, the custom scripts of
 * integration/custom_scripts/executor_files), costs shown with the configured number of decimals,
 * a call to another server, and entries of the administrators' audit (AdminAuditHistory).
 */
public class CommonUtil {

	private static CommonUtil commonUtil = null;

	protected CommonUtil() {
	}

	public static synchronized CommonUtil getInstance() {
		if (commonUtil == null) {
			commonUtil = new CommonUtil();
		}
		return commonUtil;
	}

	/** A path relative to the server's home, or the path itself when absolute. */
	private static File file(String path) {
		File given = new File(path);
		return given.isAbsolute() ? given : new File(SDDataManager.getInstance().getRootDir(), path);
	}

	public String readFile(String path) throws Exception {
		return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
	}

	/** The JSON object a file holds. */
	public JSONObject readJSONFile(String path) throws Exception {
		return new JSONObject(readFile(path));
	}

	/** Deletes a file; whether it was there and is gone. */
	public boolean deleteFile(String path) {
		File file = file(path);
		return file.isFile() && file.delete();
	}

	private static File executorFile(String name) {
		File dir = file("integration" + File.separator + "custom_scripts" + File.separator + "executor_files");
		return new File(dir, new File(name).getName());
	}

	/** Whether a script of that name is in integration/custom_scripts/executor_files. */
	public boolean isExecutorFileExist(String name) {
		return name != null && executorFile(name).isFile();
	}

	/** The content (the command line) of a script of integration/custom_scripts/executor_files. */
	public String getExecutorFileContent(String name) throws Exception {
		return new String(Files.readAllBytes(executorFile(name).toPath()), StandardCharsets.UTF_8);
	}

	/** The resource key of the title of the additional fields page of a module. */
	public String getUDFTitleKey(String module) {
		if (module == null || module.length() == 0) {
			return "sdp.admin.additionalfields";
		}
		return "sdp.admin.additionalfields." + module.toLowerCase();
	}

	/** A cost with the number of decimals of the settings (GlobalConfig Cost/DecimalPlaces, 2 by default). */
	public static String getDoubleAsStringBasedOnGlobalConfig(Double value) {
		if (value == null) {
			return "";
		}
		int places = 2;
		try {
			Map<String, Object> row = RowsUtil.row("SELECT PARAMVALUE FROM GlobalConfig WHERE CATEGORY = ? AND PARAMETER = ?", "Cost", "DecimalPlaces");
			if (row != null && row.get("PARAMVALUE") != null) {
				places = Integer.parseInt(row.get("PARAMVALUE").toString().trim());
			}
		} catch (Exception e) {
			places = 2;
		}
		return new BigDecimal(value.toString()).setScale(places, RoundingMode.HALF_UP).toPlainString();
	}

	/** Sends the content to the URL (GET or POST) and gives back the response body. */
	public String getResponseObjectFromURL(String url, String requestType, String content) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(30000);
		con.setReadTimeout(60000);
		con.setRequestMethod(requestType == null ? "GET" : requestType.toUpperCase());
		if (content != null && "POST".equalsIgnoreCase(requestType)) {
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			con.getOutputStream().write(content.getBytes(StandardCharsets.UTF_8));
		}
		try {
			java.io.InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream();
			return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			con.disconnect();
		}
	}

	/**
	 * Adds to the data object the audit entry (AdminAuditHistory) of an operation (add, edit,
	 * delete) an administrator did on the row of the table: entity (module) and the row's key.
	 */
	public DataObject addDetailsToAdminAuditHistory(Object request, DataObject dataObject, String operation, String module, String tableName, String keyColumn, Object userId) throws Exception {
		Row row = dataObject.getFirstRow(tableName);
		Row history = new Row("AdminAuditHistory");
		history.set("OPERATION", operation);
		Credential cr = AuthUtil.getUserCredential();
		Long owner = userId != null ? RowsUtil.toLong(userId) : cr != null ? cr.getUserId() : null;
		history.set("OPERATIONOWNERID", owner == null ? Long.valueOf(1L) : owner);
		history.set("OPERATIONTIME", Long.valueOf(System.currentTimeMillis()));
		history.set("ENTITY", module);
		history.set("ENTITYID", row == null ? null : row.get(keyColumn));
		dataObject.addRow(history);
		return dataObject;
	}

	/**
	 * Adds the changed value of a column of the table's row to the data object's audit entry
	 * (AdminAuditHistoryDiff): before and after for an edit, the value for an add or delete.
	 */
	public DataObject addDiffToAdminAuditHistoryDiff(DataObject dataObject, String operation, String tableName, String columnName, boolean allRows) throws Exception {
		Row history = dataObject.getFirstRow("AdminAuditHistory");
		Iterator rows = dataObject.getRows(tableName);
		while (rows.hasNext()) {
			Row row = (Row) rows.next();
			Object current = row.get(columnName);
			Object previous = "edit".equalsIgnoreCase(operation) ? row.getOriginalValue(columnName) : null;
			Row diff = new Row("AdminAuditHistoryDiff");
			diff.set("HISTORYID", history == null ? null : history.get("HISTORYID"));
			diff.set("COLUMNNAME", columnName);
			diff.set("PREV_VALUE", "delete".equalsIgnoreCase(operation) ? (current == null ? null : current.toString()) : previous == null ? null : previous.toString());
			diff.set("CURRENT_VALUE", "delete".equalsIgnoreCase(operation) ? null : current == null ? null : current.toString());
			dataObject.addRow(diff);
			if (!allRows) {
				break;
			}
		}
		return dataObject;
	}
}
