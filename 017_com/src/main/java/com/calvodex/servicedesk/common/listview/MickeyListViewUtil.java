/*
 * Exports a configured list view as a downloadable report, and reports which of a view's columns
 * can be exported. A lazily created singleton holds an ExportConfiguration. That configuration
 * reads a JSON file once and caches the settings for each view: exportable columns, joins,
 * excluded columns and report title. export checks the view and the user's role, then builds
 * report properties from the view's visible columns and the request state. It turns the view
 * controller's select query into SQL, generates the report, optionally zips it with a password for
 * the user, sends it as an attachment and deletes the temporary files. getInstance must run before
 * any other member is used, because it sets the static configuration and bridge fields.
 */
package com.calvodex.servicedesk.common.listview;

import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.reports.action.ReportRequestHandler;
import com.adventnet.servicedesk.reports.utils.CoreReportDesigner;
import com.adventnet.servicedesk.reports.utils.DesignerObject;
import com.adventnet.servicedesk.reports.utils.ReportException;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MickeyListViewUtil {

	/**
	 * Instances are only created through getInstance.
	 */
	private MickeyListViewUtil() {
	}

	private static Logger logger = Logger.getLogger(MickeyListViewUtil.class.getName());
	/**
	 * Volatile makes double-checked locking sound: a thread that reads a non-null instance also
	 * sees expConfig and aesdpBridge, which were written before instance.
	 */
	private static volatile MickeyListViewUtil instance = null;
	/**
	 * Bound to the first util instance, because an inner class needs an enclosing object.
	 */
	private static ExportConfiguration expConfig = null;
	/**
	 * Stays null on asset builds, because it is only loaded when isAssetBuild is false.
	 */
	private static AeSdpBridgeInterface aesdpBridge = null;

	/**
	 * Double-checked locking, so that concurrent first calls build exactly one instance and one
	 * configuration holder.
	 */
	public static MickeyListViewUtil getInstance() throws Exception {
		if (instance == null) {
			synchronized (MickeyListViewUtil.class) {
				if (instance == null) {
					MickeyListViewUtil util = new MickeyListViewUtil();
					expConfig = util.new ExportConfiguration();
					if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
						// Loaded by name through reflection, so this class has no compile-time
						// link to the implementation.
						aesdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
					}
					// Published last, so the static fields are already set when other threads can
					// see a non-null instance.
					instance = util;
				}
			}
		}
		return instance;
	}

	/**
	 * Resolves the view name from the state data, builds report properties, generates the file
	 * through the report designer and streams it back. On any failure it forwards to an error page
	 * instead of throwing, except for an exception raised by the error page itself.
	 */
	public void export(HttpServletRequest req, HttpServletResponse res, String format, JSONObject stateData) throws Exception {
		SDResourceBundle bnd = new SDResourceBundle(req);
		String exportedFile = null;
		File reportFileToDelete = null;
		File zippedFileToDelete = null;
		Long userId = null;
		// The returned string is compared with "true" below, so only that exact value turns on zip
		// protection.
		String isFileProtectionReq = ReportUtil.getInstance().isFileProtectionRequired();

		try {
			String viewName = stateData.optString(Const._VN.toString());
			// Views or users that fail the check get the error page with a null message.
			if (canExport(viewName)) {
				// The configured title is a resource key and is resolved through the bundle for
				// the request's locale.
				String reportTitle = bnd.getString((String) ((Map<Const, Object>) expConfig.getConfiguration(viewName)).get(Const.REPORT_TITLE));
				Properties prop = getReportProperties(req, format, stateData);

				logger.log(Level.INFO, "Going to export mickey list view using Reports framework");
				CoreReportDesigner crd = DesignerObject.getDesignerObject(ServiceDeskUtil.getInstance().getUserId());
				exportedFile = crd.generateSQLReport(req, reportTitle, true, prop, null, false);
				// In the protected path the plain report file is deleted in the outer finally, and
				// the zip is deleted in the inner finally once it has been sent.
				if (isFileProtectionReq.equals("true")) {
					reportFileToDelete = new File(exportedFile);
					userId = ServiceDeskUtil.getInstance().getLoggedInUserID(req);
					String password = ReportUtil.getInstance().getPasswordForUserId(userId);
					if (password == null) {
						throw new Exception("password obtained for userID " + userId + " is null");
					}
					try {
						// Replaces the last occurrence of the lowercased format with "zip". For
						// example, "/tmp/r1.pdf" with format "PDF" becomes "/tmp/r1.zip". If the
						// lowercased format does not occur in the path, lastIndexOf gives -1 and
						// substring throws.
						String dest = exportedFile.substring(0, exportedFile.lastIndexOf(format.toLowerCase())) + "zip";
						ReportUtil.getInstance().zipTheFile(exportedFile, dest, password);
						zippedFileToDelete = new File(dest);
						new ReportRequestHandler().sendAttachement(dest, req, res, null, "zip");
					} catch (Exception e) {
						logger.log(Level.INFO, "Exception while trying to export file for userID " + userId);
						// Rethrown, so that the outer catch chooses the error page and the outer
						// finally still removes the report file.
						throw e;
					} finally {
						try {
							if (zippedFileToDelete != null && zippedFileToDelete.exists()) {
								zippedFileToDelete.delete();
							}
						} catch (Exception e) {
							logger.log(Level.INFO, "Exception while deleting zippedFile for user while exporting list view for userId " + userId);
							e.printStackTrace();
						}

					}
				} else {
					new ReportRequestHandler().sendAttachement(exportedFile, req, res);

				}
			} else {
				showErrorPage(req, res, null);
			}
		} catch (ServiceDeskException sde) {
			logger.log(Level.SEVERE, "Exception occured while exporting mickey list view: {0}", sde.getMessage());
			// Code 1 comes from getReportProperties when no visible column survives exclusion. Any
			// other code, including 2 from getListQuery, gets the generic message.
			if (Const.ERR_NO_EXPORT_COLUMN.toInt().intValue() == sde.getErrorCode()) {
				showErrorPage(req, res, bnd.getString("ae.mc.export.invalidcolumns"));
			} else {
				showErrorPage(req, res, bnd.getString("sdp.vulnerability.exceptionerror.title"));
			}
		} catch (ReportException re) {
			logger.log(Level.SEVERE, "Exception occured while exporting mickey list view: {0}", re.getMessage());
			Long errorCode = re.getErrorCode();
			// For these three codes the exception's own message is shown; every other code gets
			// the generic title.
			if (errorCode.longValue() == 70001L || errorCode.longValue() == 70002L
					|| errorCode.longValue() == 70003L) {
				showErrorPage(req, res, re.getMessage());
			} else {
				showErrorPage(req, res, bnd.getString("sdp.vulnerability.exceptionerror.title"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			showErrorPage(req, res, bnd.getString("sdp.vulnerability.exceptionerror.title"));
		} finally {
			// Runs on success and on every handled error, so the generated report file is not left
			// on disk.
			try {
				if (reportFileToDelete != null && reportFileToDelete.exists()) {
					reportFileToDelete.delete();
				}
			} catch (Exception e) {
				logger.log(Level.INFO, "Exception while deleting reportFile for user while exporting list view for userId " + userId);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forwards to the shared error JSP, with a link back to the previous page. The message may be
	 * null, as when canExport fails.
	 */
	private void showErrorPage(HttpServletRequest req, HttpServletResponse res, String errorMessage) throws Exception {
		req.setAttribute("ErrorMsg", errorMessage);
		req.setAttribute("url", "javascript:window.history.back()");
		req.getRequestDispatcher("/jsp/AuthError.jsp").forward(req, res);
	}

	/**
	 * Only the requests view and the archive requests view are exportable, and only for a
	 * technician who holds the ViewRequests role. Every other view name returns false.
	 */
	private boolean canExport(String viewName) throws Exception {
		ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
		if (Const.REQUESTSVIEW.toString().equals(viewName) || Const.ARCHIVEREQUESTSVIEW.toString().equals(viewName)) {
			if (sdUtil.isTechnician() && sdUtil.isUserContainsRole("ViewRequests")) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Builds the report settings. The SQL comes from the view controller's query, with its select
	 * list replaced by the visible, non-excluded columns in display order. The properties also
	 * carry the 1-based positions of date columns, the file name, the logo and the null
	 * placeholder.
	 */
	private Properties getReportProperties(HttpServletRequest req, String format, JSONObject stateData) throws Exception {
		SDResourceBundle bnd = new SDResourceBundle(req);
		String viewName = stateData.optString(Const._VN.toString());
		Map<Const, Object> config = (Map<Const, Object>) expConfig.getConfiguration(viewName);
		List<String> excludeColumns = (List<String>) config.get(Const.EXCLUDED_COLUMNS);
		Map<String, Map<Const, Object>> exportableColumns = (Map<String, Map<Const, Object>>) config.get(Const.EXPORTABLE_COLUMNS);
		Map<String, String> udfAliases = expConfig.getUdfAliases(viewName);

		// The view name serves both as the view id and as the unique id of the context.
		ViewContext viewCtx = ViewContext.getViewContext(viewName, viewName, req);

		// Mickey state data properties such as cvName and searchtext are set in the
		// view context
		Iterator keys = stateData.keys();
		// Every state key is copied, so the controller's query later reflects the same filters and
		// search as the on-screen list.
		while (keys.hasNext()) {
			String key = (String) keys.next();
			viewCtx.setStateParameter(key, stateData.opt(key));
		}

		DataObject viewConfig = viewCtx.getModel().getViewConfiguration();
		// Loads the column rows into the view configuration before they are sorted and filtered.
		TableViewModel.updateTableWithColumns(viewConfig);

		SortColumn sortColumn = new SortColumn(Column.getColumn("ACTableColumns", "COLUMNINDEX"), true);
		// Ascending COLUMNINDEX order makes the export column order, and therefore the date
		// indexes, match the on-screen order.
		viewConfig.sortRows("ACTableColumns", new SortColumn[] { sortColumn });
		Criteria visibleCr = new Criteria(Column.getColumn("ACTableColumns", "VISIBLE"), Boolean.TRUE, 0);
		Iterator<Row> tableColsItr = viewConfig.getRows("ACTableColumns", visibleCr);
		// List of columns from the configuration with the format:
		// List<Map<Const, Object>>
		List<Map<Const, Object>> selectColumnsInfo = new LinkedList();
		/**
		 * List of column indexes in the selectColumnsInfo list which represent date
		 * columns
		 */
		Vector<Integer> dateColumnIndexes = new Vector();
		// 1-based position of the column in the exported select list
		Integer columnIndex = Integer.valueOf(1);

		while (tableColsItr.hasNext()) {
			Row tableColsRow = tableColsItr.next();
			String columnAlias = (String) tableColsRow.get("COLUMNALIAS");

			// Excluded columns are skipped without advancing columnIndex, so the indexes count
			// exported columns only.
			if (excludeColumns == null || !excludeColumns.contains(columnAlias)) {
				Map<Const, Object> columnInfo = new HashMap();
				if (exportableColumns != null && exportableColumns.containsKey(columnAlias)) {
					// The configured entry is copied into a fresh map, because the cached maps are
					// unmodifiable and keys are added below.
					columnInfo.putAll((Map) exportableColumns.get(columnAlias));
				}
				String displayName = null;
				// UDF display names come from the bridge. Double quotes, dollar signs and braces
				// are removed, and each backslash is doubled. For example, {"a\b$"} becomes a\\b.
				if (columnAlias.indexOf("UDF_") != -1) {
					displayName = (String) udfAliases.get(columnAlias);
					displayName = displayName.replace("\"", "");
					displayName = displayName.replace("$", "");
					displayName = displayName.replace("\\", "\\\\");
					displayName = displayName.replace("{", "");
					displayName = displayName.replace("}", "");
				} else {
					// The configured display name wins over the row's DISPLAYNAME. Either one is
					// treated as a resource key.
					displayName = (String) columnInfo.get(Const.DISPLAY_NAME);
					if (displayName == null) {
						displayName = (String) tableColsRow.get("DISPLAYNAME");
					}
					displayName = bnd.getString(displayName);
				}

				columnInfo.put(Const.DISPLAY_NAME, displayName);
				columnInfo.put(Const.ALIAS, columnAlias);

				selectColumnsInfo.add(columnInfo);
				Boolean isDateColumn = (Boolean) columnInfo.get(Const.IS_DATE_COLUMN);
				// A column counts as a date if the configuration flags it or its alias contains
				// UDF_DATE. For example, with three exported columns where only the second is a
				// date, the list holds [2].
				if (((isDateColumn != null) && (isDateColumn.booleanValue())) || (columnAlias.indexOf("UDF_DATE") != -1)) {
					dateColumnIndexes.add(columnIndex);
				}
				columnIndex = Integer.valueOf(columnIndex.intValue() + 1);
			}
		}

		// An empty select list is reported as error code 1, which export maps to the
		// invalid-columns message.
		if (selectColumnsInfo.size() == 0) {
			ServiceDeskException sde = new ServiceDeskException("The selected columns are not exportable");
			sde.setErrorCode(Const.ERR_NO_EXPORT_COLUMN.toInt());
			throw sde;
		}
		// Configured joins are added to the controller's query, and a Range starting at 1 is
		// applied.
		SelectQuery listQuery = getListQuery(viewCtx, selectColumnsInfo, (List<Join>) config.get(Const.JOINS), new Range(1, 0));
		String queryStr = RelationalAPI.getInstance().getSelectSQL(listQuery);
		Properties prop = new Properties();
		prop.setProperty(Const.SQL_QUERY.toString(), queryStr);
		// The Vector is stored as a raw object value, because setProperty only accepts strings.
		prop.put(Const.DATE_COLUMN_INDEXES.toString(), dateColumnIndexes);
		prop.put(Const.IS_INTERNAL_QUERY.toString(), Boolean.TRUE);
		prop.put(Const.FROM_LISTVIEW_EXPORT.toString(), Boolean.TRUE);
		prop.setProperty(Const.REPORT_FILE.toString(), ReportUtil.getInstance().getReportFileName(format));
		prop.setProperty(Const.LOGO.toString(), 
				SDDataManager.getInstance().getRootDir() + "custom" + File.separator + "customimages" + File.separator + "CompanyLogo.gif");
		
		// The report type is the format string as passed in, while the file name is derived from
		// it by ReportUtil.
		prop.setProperty(Const.REPORT_TYPE.toString(), format);
		prop.setProperty(Const.EXPORT_ALL_PAGES.toString(), "true");
			
		// Null cells are rendered as a dash in the report.
		prop.setProperty(Const.REPLACE_NULL_AS.toString(), "-");
		return prop;
	}

	/**
	 * Returns JSON with the display names of visible columns that are excluded from export, and a
	 * flag that is true when at least one visible column is not excluded. For RequestsView,
	 * aliases that match the whole pattern are left out of the list, but they still do not set the
	 * flag.
	 */
	public JSONObject getExportInfo(HttpServletRequest request, String viewName) throws Exception {
		SDResourceBundle bnd = new SDResourceBundle(request);
		List<String> excludedColumns = (List<String>) ((Map<Const,Object>) expConfig.getConfiguration(viewName)).get(Const.EXCLUDED_COLUMNS);
		JSONArray notExportedColumns = new JSONArray();
		boolean haveExportColumns = false;

		ViewContext viewCtx = ViewContext.getViewContext(viewName, viewName, request);
		DataObject viewConfig = viewCtx.getModel().getViewConfiguration();

		TableViewModel.updateTableWithColumns(viewConfig);
		// Same load, sort and visibility filter as getReportProperties, so both see the same
		// column set.
		viewConfig.sortRows("ACTableColumns", new SortColumn[] { new SortColumn(Column.getColumn("ACTableColumns", "COLUMNINDEX"), true) });

		Criteria visibleCr = new Criteria(Column.getColumn("ACTableColumns", "VISIBLE"), Boolean.TRUE, 0);

		Iterator<Row> tableColsItr = viewConfig.getRows("ACTableColumns", visibleCr);

		while (tableColsItr.hasNext()) {
			Row tableColsRow = tableColsItr.next();
			String columnAlias = (String) tableColsRow.get("COLUMNALIAS");
			if ((excludedColumns != null) && (excludedColumns.contains(columnAlias))) {
				String displayName = (String) tableColsRow.get("DISPLAYNAME");
				if(Const.REQUESTSVIEW.toString().equals(viewName)) {
					// String.matches requires the entire alias to equal one of these alternatives;
					// a partial match is still listed.
					if(!columnAlias.matches("CheckBox|NOTIFICATIONSTATUS|EditWorkOrder|Technician timer")) {
						notExportedColumns.put(bnd.getString(displayName));
					}
				}
				else {
					notExportedColumns.put(bnd.getString(displayName));
				}
			}else {
				haveExportColumns = true;
			}
		}

		// The keys are "excluded_columns" and "have_export_columns", from the lowercase enum
		// names.
		JSONObject exportInfo = new JSONObject();
		exportInfo.put(Const.EXCLUDED_COLUMNS.toString(), notExportedColumns);
		exportInfo.put(Const.HAVE_EXPORT_COLUMNS.toString(), haveExportColumns);
		return exportInfo;
	}

	/**
	 * Reads the controller class name from field 3 of the WebViewConfig row and loads it. Returns
	 * null when the view has no such row.
	 */
	private Class getControllerClass(ViewContext viewContext) throws Exception {
		String vcClassName = null;
		DataObject viewConfig = viewContext.getModel().getViewConfiguration();
		Row webConfigRow = viewConfig.getRow("WebViewConfig");
		if (webConfigRow != null) {
			vcClassName = (String) webConfigRow.get(3);
			return Class.forName(vcClassName);
		}
		return null;
	}

/**
 * Keys for the JSON configuration, the maps, the properties and the error codes. A constant that
 * has a String value uses it as its text; every other constant uses its lowercase name, so the
 * configuration file uses keys such as "table_alias" and "left_join".
 */
private enum Const {
	_VN("_VN"),
	VIEW_NAME, 
	REQUESTSVIEW("RequestsView"), 
	ARCHIVEREQUESTSVIEW("ArchiveRequestsView"), 
	COLUMNS, 
	ALIAS,
	NAME, 
	TABLE_NAME, 
	TABLE_ALIAS, 
	COLUMN_NAME, 
	COLUMN_ALIAS, 
	DISPLAY_NAME, 
	IS_DATE_COLUMN, 
	CAN_EXPORT, 
	JOINS, 
	LEFT_TABLE, 
	RIGHT_TABLE, 
	LEFT_JOIN, 
	EXCLUDED_COLUMNS, 
	MAX_ROWS, 
	HAVE_EXPORT_COLUMNS, 
	EXPORTABLE_COLUMNS, 
	REPORT_TITLE, 
	SQL_QUERY("SQL_QUERY"), 
	IS_INTERNAL_QUERY, 
	FROM_LISTVIEW_EXPORT, 
	DATE_COLUMN_INDEXES, 
	EXPORT_ALL_PAGES("EXPORT_ALL_PAGES"), 
	REPORT_FILE, 
	REPORT_TYPE, 
	REPLACE_NULL_AS, 
	LOGO,
	ERR_NO_EXPORT_COLUMN(Integer.valueOf(1)),
	ERR_NO_SELECT_COLUMN(Integer.valueOf(2));

	/**
	 * Holds either a String for the text form or an Integer for the error code; constants without
	 * a value keep null.
	 */
	private Object value = null;

	private Const() {
	}

	private Const(Object value) {
		this.value = value;
	}

	/**
	 * For example, _VN gives "_VN" and SQL_QUERY gives "SQL_QUERY", while REPORT_TITLE gives
	 * "report_title".
	 */
	public String toString() {
		if (this.value instanceof String) {
			return ((String) this.value);
		}
		return super.toString().toLowerCase();
	}

	/**
	 * Only the two error constants carry Integers (1 and 2). Every other constant returns null.
	 */
	public Integer toInt() {
		if (this.value instanceof Integer) {
			return ((Integer) this.value);
		}
		return null;
	}
}
	
/**
 * Instantiates the view's controller by reflection and asks fetchAndCacheSelectQuery for the base
 * query. The query passes through getModifiedQuery, and the controller applies its criteria and
 * sort columns to it. The select list is then rebuilt from selectColumnsInfo, the joins and range
 * are added, and the query is returned. If the controller returns null, null is returned
 * unchanged.
 */
public SelectQuery getListQuery(ViewContext viewCtx, List<Map<Const, Object>> selectColumnsInfo, List<Join> joinsToAdd, Range range) throws Exception {
		Class ctrlClass = getControllerClass(viewCtx);
		Object ctrlInstance = ctrlClass.newInstance();

		Method getListQuery = ctrlClass.getMethod("fetchAndCacheSelectQuery", ViewContext.class);
		SelectQuery listQuery = (SelectQuery) getListQuery.invoke(ctrlInstance, viewCtx);
			
		if (listQuery != null) {			
			// Later steps work on the query returned here, not on the controller's original.
			listQuery = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(listQuery);

			((SDTableRetrieverAction) ctrlInstance).setCriteria(listQuery, viewCtx);
			((SDTableRetrieverAction) ctrlInstance).setSortColumn(listQuery, viewCtx);

			if ((selectColumnsInfo != null) && (selectColumnsInfo.size() > 0)) {
				List<Column> selectColumns = listQuery.getSelectColumns();
				HashMap<String, Column> oldSelectColumnsMap = new HashMap(selectColumns.size());

				// Walking from the end lets removeSelectColumn(i) run without shifting unvisited
				// indexes. When two columns share an alias, the lowest index is stored last and
				// wins.
				for (int i = selectColumns.size() - 1; i > -1; i--) {

					Column column = (Column) selectColumns.get(i);
					String columnAlias = column.getColumnAlias() != null ? column.getColumnAlias() : column.getColumnName();
					oldSelectColumnsMap.put(columnAlias, column);
					listQuery.removeSelectColumn(i);
				}

				// New columns are added in selectColumnsInfo order. Each is aliased by its display
				// name, or by its alias when no display name is present.
				for (int i = 0; i < selectColumnsInfo.size(); i++) {
					Map<Const, Object> columnInfo = (Map) selectColumnsInfo.get(i);
					String columnAlias = (String) columnInfo.get(Const.ALIAS);
					String newColumnAlias = columnInfo.containsKey(Const.DISPLAY_NAME)
							? (String) columnInfo.get(Const.DISPLAY_NAME) : columnAlias;
					String tableAlias = (String) columnInfo.get(Const.TABLE_ALIAS);
					String columnName = (String) columnInfo.get(Const.NAME);

					// A configured table alias and column name are used as they stand. The old
					// column fills in both values only when either one is missing.
					if ((tableAlias == null || columnName == null) && (oldSelectColumnsMap.containsKey(columnAlias))) {
						Column oldColumn = oldSelectColumnsMap.get(columnAlias);
						tableAlias = oldColumn.getTableAlias();
						columnName = oldColumn.getColumnName();
					}

					// A column with no source at all is reported as error code 2.
					if (tableAlias == null || columnName == null) {
						ServiceDeskException sde = new ServiceDeskException(
								"Couldn't create a select column for the column name: " + columnAlias);
						sde.setErrorCode(Const.ERR_NO_SELECT_COLUMN.toInt());
						throw sde;
					}
					Column selectColumn = Column.getColumn(tableAlias, columnName, newColumnAlias);
					listQuery.addSelectColumn(selectColumn);
				}
			}

			// Joins are appended after the select list has been rebuilt; a null list adds none.
			for (int i = 0; (joinsToAdd != null) && (i < joinsToAdd.size()); i++) {
				listQuery.addJoin((Join) joinsToAdd.get(i));

			}

			// A null range leaves the controller's range on the query.
			if (range != null) {
				listQuery.setRange(range);
			}
		}

		return listQuery;
	}

/**
 * Loads the JSON configuration for list view exports once, caches it through CacheUtil and serves
 * the settings of each view, plus the UDF display names for the requests views.
 */
private class ExportConfiguration {

	/**
	 * Parses root/conf/ServiceDesk_Client/ListViewExportConfig.json as a top-level JSON array, and
	 * closes the reader even when parsing throws.
	 */
	private JSONArray readConfiguration() throws Exception {

		FileReader reader = null;
		try {
			reader = new FileReader(SDDataManager.getInstance().getRootDir() + "conf" + File.separator + "ServiceDesk_Client"
					+ File.separator + "ListViewExportConfig.json");
			return new JSONArray(new JSONTokener(reader));
		} finally {
			if (reader != null)
				reader.close();
		}
	}

	/**
	 * Double-checked lookup of the cache key MC_EXPORT_CONFIG under a class-level lock, so the
	 * file is parsed once per cache lifetime. Everything built here is unmodifiable. Unknown view
	 * names return null.
	 */
	private Map<Const, Object> getConfiguration(String viewName) throws Exception {

		Map<String, Map<Const, Object>> configMap = (Map<String, Map<Const, Object>>) CacheUtil
				.getFromCache("MC_EXPORT_CONFIG");
		if (configMap == null) {
			synchronized (ExportConfiguration.class) {
				configMap = (Map<String, Map<Const, Object>>) CacheUtil.getFromCache("MC_EXPORT_CONFIG");
				if (configMap == null) {

					configMap = new HashMap();
					JSONArray configJson = readConfiguration();

					for (int viewIndex = 0; viewIndex < configJson.length(); viewIndex++) {
						/* Each JSONObject corresponds to a view */
						JSONObject viewConfigJson = configJson.getJSONObject(viewIndex);
						Map<Const, Object> viewConfigMap = new HashMap(4);


						JSONArray columnConfigJson = viewConfigJson.optJSONArray(Const.COLUMNS.toString());
						// EXPORTABLE_COLUMNS is stored only when the array is non-empty. Readers
						// must handle its absence, as getReportProperties does.
						if ((columnConfigJson != null) && (columnConfigJson.length() > 0)) {
							Map<String, Map<Const, Object>> columnConfigMap = new HashMap();

							for (int columnIndex = 0; columnIndex < columnConfigJson.length(); columnIndex++) {
								JSONObject columnJson = columnConfigJson.getJSONObject(columnIndex);
								Map<Const, Object> columnMap = new HashMap();

								// A null default keeps absent keys out of the map, so containsKey
								// checks in getListQuery see them as missing.
								String columnName = columnJson.optString(Const.NAME.toString(), null);
								if (columnName != null) {
									columnMap.put(Const.NAME, columnName);
								}

								String displayName = columnJson.optString(Const.DISPLAY_NAME.toString(), null);
								if (displayName != null) {
									columnMap.put(Const.DISPLAY_NAME, displayName);
								}
								String tableAlias = columnJson.optString(Const.TABLE_ALIAS.toString(), null);
								if (tableAlias != null) {
									columnMap.put(Const.TABLE_ALIAS, tableAlias);
								}
								// The date flag is stored only when it is true; a missing key
								// reads as false.
								Boolean isDateColumn = Boolean
										.valueOf(columnJson.optBoolean(Const.IS_DATE_COLUMN.toString()));
								if (isDateColumn.booleanValue()) {
									columnMap.put(Const.IS_DATE_COLUMN, isDateColumn);
								}

								// The alias is required, and getString throws when it is absent. A
								// repeated alias replaces the earlier entry.
								String columnAlias = columnJson.getString(Const.ALIAS.toString());
								columnConfigMap.put(columnAlias, Collections.unmodifiableMap(columnMap));
							}
							viewConfigMap.put(Const.EXPORTABLE_COLUMNS, Collections.unmodifiableMap(columnConfigMap));
						}

						JSONArray joinConfigJson = viewConfigJson.optJSONArray(Const.JOINS.toString());
						if ((joinConfigJson != null) && (joinConfigJson.length() > 0)) {
							List<Join> joinsList = new ArrayList(joinConfigJson.length());

							for (int joinIndex = 0; joinIndex < joinConfigJson.length(); joinIndex++) {
								JSONObject joinJson = joinConfigJson.getJSONObject(joinIndex);
								JSONObject leftTblJson = joinJson.getJSONObject(Const.LEFT_TABLE.toString());
								JSONObject rightTblJson = joinJson.getJSONObject(Const.RIGHT_TABLE.toString());
								// A name equal to "left_join" maps to 1; any other name maps to 2.
								int joinName = Const.LEFT_JOIN.toString()
										.equals(joinJson.getString(Const.NAME.toString())) ? 1 : 2;

								// Missing table names, column names or aliases become empty
								// strings through optString.
								Join join = new Join(leftTblJson.optString(Const.NAME.toString()),
										rightTblJson.optString(Const.NAME.toString()),
										new String[] { leftTblJson.optString(Const.COLUMN_NAME.toString()) },
										new String[] { rightTblJson.optString(Const.COLUMN_NAME.toString()) },
										leftTblJson.optString(Const.ALIAS.toString()),
										rightTblJson.optString(Const.ALIAS.toString()), joinName);
								joinsList.add(join);
							}

							viewConfigMap.put(Const.JOINS, Collections.unmodifiableList(joinsList));
						}

						JSONArray excludeColumns = viewConfigJson
								.optJSONArray(Const.EXCLUDED_COLUMNS.toString());
						if ((excludeColumns != null) && (excludeColumns.length() > 0)) {
							List<String> list = new ArrayList(excludeColumns.length());
							for (int excIndex = 0; excIndex < excludeColumns.length(); excIndex++) {
								list.add(excludeColumns.getString(excIndex));
							}
							viewConfigMap.put(Const.EXCLUDED_COLUMNS, Collections.unmodifiableList(list));
						}

						// The title is always stored, as an empty string when it is missing.
						String reportTitle = viewConfigJson.optString(Const.REPORT_TITLE.toString());
						viewConfigMap.put(Const.REPORT_TITLE, reportTitle);

						// view_name is required. A repeated view name replaces the earlier view.
						String vn = viewConfigJson.getString(Const.VIEW_NAME.toString());
						configMap.put(vn, Collections.unmodifiableMap(viewConfigMap));
					}

					// The outer map is also made unmodifiable before it is shared through the
					// cache.
					configMap = Collections.unmodifiableMap(configMap);
					CacheUtil.addToCache("MC_EXPORT_CONFIG", configMap, null);
				}
			}
		}

		return configMap.get(viewName);
	}

	@SuppressWarnings("unchecked")
	private Map<String, String> getUdfAliases(String viewName) throws Exception {
		if (Const.REQUESTSVIEW.toString().equals(viewName) || Const.ARCHIVEREQUESTSVIEW.toString().equals(viewName)) {
			return aesdpBridge.getUDFFieldsForRequest();
		}
		return null;
	}
}
}
