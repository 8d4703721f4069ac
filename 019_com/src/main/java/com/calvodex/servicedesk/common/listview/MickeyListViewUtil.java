package com.calvodex.servicedesk.common.listview;

import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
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

/**
 * Provides export utilities for Mickey list views
 */
public class MickeyListViewUtil {
	private static Logger logger = Logger.getLogger(MickeyListViewUtil.class.getName());

	/**
	 * A collection of constants for configuration
	 */
	private enum Const {
		/**
		 * Keys come from toString. A constant without a String value is lowercased, so the JSON
		 * file uses keys such as "view_name", "columns" and "left_join", while _VN, SQL_QUERY and
		 * EXPORT_ALL_PAGES keep their exact case.
		 */
		_VN("_VN"), VIEW_NAME, REQUESTSVIEW("RequestsView"), ARCHIVEREQUESTSVIEW("ArchiveRequestsView"), COLUMNS, ALIAS, NAME, TABLE_NAME, TABLE_ALIAS, COLUMN_NAME, COLUMN_ALIAS, DISPLAY_NAME, IS_DATE_COLUMN, CAN_EXPORT, JOINS, LEFT_TABLE, RIGHT_TABLE, LEFT_JOIN, EXCLUDED_COLUMNS, MAX_ROWS, HAVE_EXPORT_COLUMNS, EXPORTABLE_COLUMNS, REPORT_TITLE, SQL_QUERY("SQL_QUERY"), IS_INTERNAL_QUERY, FROM_LISTVIEW_EXPORT, DATE_COLUMN_INDEXES, EXPORT_ALL_PAGES("EXPORT_ALL_PAGES"), REPORT_FILE, REPORT_TYPE, REPLACE_NULL_AS, LOGO, CLASS_NAME("class_name"), COLUMN_TRANSFORMER, ERR_NO_EXPORT_COLUMN(1), ERR_NO_SELECT_COLUMN(2);

		private Object value = null;

		Const() {
		}

		Const(Object value) {
			this.value = value;
		}

		public String toString() {
			if (value instanceof String) {
				return (String) value;
			}
			return super.toString().toLowerCase();
		}

		/**
		 * Only ERR_NO_EXPORT_COLUMN (1) and ERR_NO_SELECT_COLUMN (2) carry an Integer; every other
		 * constant returns null here.
		 */
		public Integer toInt() {
			if (value instanceof Integer) {
				return (Integer) value;
			}
			return null;
		}
	}

	/**
	 * Protected so a subclass can be supplied through getUtilClassInstance; callers go through
	 * getInstance.
	 */
	protected MickeyListViewUtil() {
	}

	private static volatile MickeyListViewUtil instance = null;
	private static MickeyListViewUtil.ExportConfiguration expConfig = null;
	private static AeSdpBridgeInterface aesdpBridge = null;

	public static MickeyListViewUtil getInstance() throws Exception {
		if (MickeyListViewUtil.instance == null) {
			synchronized (MickeyListViewUtil.class) {
				if (MickeyListViewUtil.instance == null) {
					ServiceDeskUtil.getInstance();
					// A class registered as MICKEYLISTVIEW_UTIL replaces this one when present.
					// The configuration and bridge below are bound to whichever instance was
					// chosen.
					MickeyListViewUtil util = (MickeyListViewUtil) ServiceDeskUtil.getUtilClassInstance("MICKEYLISTVIEW_UTIL", null);
					if (util == null) {
						util = new MickeyListViewUtil();
					}
					// ExportConfiguration is an inner class, so it has to be created from the
					// instance.
					MickeyListViewUtil.expConfig = util.new ExportConfiguration();
					if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
						// The bridge is loaded by name and only outside asset builds; it stays
						// null otherwise and is used by getUdfAliases.
						MickeyListViewUtil.aesdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
					}
					MickeyListViewUtil.instance = util;
				}
			}
		}
		return MickeyListViewUtil.instance;
	}

	/**
	 * Exports the data in a ListView in the given format if export is enabled. Otherwise shows a error page.
	 *
	 * @param req,
	 *            http request
	 * @param res,
	 *            http response
	 * @param format,
	 *            the format in which data is exported
	 * @param stateData,
	 *            state parameters of the list view
	 * @throws Exception,
	 *             in case of failures
	 */
	public void export(HttpServletRequest req, HttpServletResponse res, String format, JSONObject stateData) throws Exception {
		SDResourceBundle bnd = new SDResourceBundle(req);
		String exportedFile = null;
		try {
			// An absent _VN key yields an empty view name, which canExport rejects.
			String viewName = stateData.optString(Const._VN.toString());
			if (canExport(viewName)) {
				String reportTitle = bnd.getString((String) expConfig.getConfiguration(viewName).get(Const.REPORT_TITLE));
				Properties prop = getReportProperties(req, format, stateData);
				logger.log(Level.INFO, "Going to export mickey list view using Reports framework");
				CoreReportDesigner crd = DesignerObject.getDesignerObject(ServiceDeskUtil.getInstance().getUserId());
				exportedFile = crd.generateSQLReport(req, reportTitle, true, prop, null, false, true);
				new ReportRequestHandler().sendAttachement(exportedFile, req, res);
			} else {
				// A null message is forwarded when the view or the user may not export.
				showErrorPage(req, res, null);
			}
		} catch (ServiceDeskException sde) {
			logger.log(Level.SEVERE, "Exception occured while exporting mickey list view: {0}", sde.getMessage());
			// Code 1 is raised by getReportProperties when no visible column survives the
			// exclusion list. Code 2 from getListQuery falls through to the generic message.
			if (Const.ERR_NO_EXPORT_COLUMN.toInt().intValue() == sde.getErrorCode()) {
				showErrorPage(req, res, bnd.getString("ae.mc.export.invalidcolumns"));
			} else {
				showErrorPage(req, res, bnd.getString("sdp.vulnerability.exceptionerror.title"));
			}
		} catch (ReportException re) {
			logger.log(Level.SEVERE, "Exception occured while exporting mickey list view: {0}", re.getMessage());
			Long errorCode = re.getErrorCode();
			// For these three report error codes the exception's own message is shown; any other
			// code gets the generic error title.
			if (errorCode == 70001L || errorCode == 70002L || errorCode == 70003L) {
				showErrorPage(req, res, re.getMessage());
			} else {
				showErrorPage(req, res, bnd.getString("sdp.vulnerability.exceptionerror.title"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			showErrorPage(req, res, bnd.getString("sdp.vulnerability.exceptionerror.title"));
		} finally {
			// The report file is removed after sending, or after a failure while sending. When
			// generation itself fails, exportedFile stays null and nothing is deleted.
			if (exportedFile != null) {
				// Deleting the file from disk
				File file = new File(exportedFile);
				file.delete();
			}
		}
	}

	/**
	 * Forwards to the error page
	 *
	 * @param req,
	 *            http request
	 * @param res,
	 *            http response
	 * @param errorMessage,
	 *            error message to be displayed on the error page
	 * @throws Exception,
	 *             in case of failures
	 */
	private void showErrorPage(HttpServletRequest req, HttpServletResponse res, String errorMessage) throws Exception {
		req.setAttribute("ErrorMsg", errorMessage);
		req.setAttribute("url", "javascript:window.history.back()");
		req.getRequestDispatcher("/jsp/AuthError.jsp").forward(req, res);
	}

	/**
	 * Checks whether export is enabled for the list view
	 *
	 * @param viewName,
	 *            name of the list view to be checked against
	 * @return true if the user and list view has permission to export otherwise false
	 * @throws Exception,
	 *             in case of failures
	 */
	protected boolean canExport(String viewName) throws Exception {
		ServiceDeskUtil sdUtil= ServiceDeskUtil.getInstance();
		// Any view name other than these two is refused. The method is protected so a subclass
		// registered as MICKEYLISTVIEW_UTIL can change the rule.
		if ((Const.REQUESTSVIEW.toString().equals(viewName) || Const.ARCHIVEREQUESTSVIEW.toString().equals(viewName)) && sdUtil.isTechnician() && sdUtil.isUserContainsRole("ViewRequests")) {
			return true; // To export All Requests/Archive Requests technician should have "ViewRequests"
		}
		return false;
	}

	/**
	 * Properties for report generation
	 *
	 * @param req,
	 *            http request
	 * @param format,
	 *            the format in which data is exported
	 * @param stateData,
	 *            state parameters of the list view
	 * @return Properties needed for report generation
	 * @throws Exception,
	 *             in case of failures
	 */
	private Properties getReportProperties(HttpServletRequest req, String format, JSONObject stateData) throws Exception {
		SDResourceBundle bnd = new SDResourceBundle(req);
		String viewName = stateData.optString(Const._VN.toString());

		Map<Const, Object> config = expConfig.getConfiguration(viewName);
		List<String> excludeColumns = (List<String>) config.get(Const.EXCLUDED_COLUMNS); // are not allowed to Export
		Map<String, Map<Const, Object>> exportableColumns = (Map<String, Map<Const, Object>>) config.get(Const.EXPORTABLE_COLUMNS); // these columns are exported
		Map<String, String> udfAliases = expConfig.getUdfAliases(viewName); // null for other list views
		ViewContext viewCtx = ViewContext.getViewContext(viewName, viewName, req);

		// State parameters are copied before the model is read, so the query built later from this
		// context sees the same state as the list view.
		for (Iterator<String> keys = stateData.keys(); keys.hasNext();) {
			String key = keys.next();
			viewCtx.setStateParameter(key, stateData.opt(key));
		}

		DataObject viewConfig = viewCtx.getModel().getViewConfiguration();
		TableViewModel.updateTableWithColumns(viewConfig);

		// Sorting by COLUMNINDEX makes the export column order follow the order shown in the list
		// view, and fixes the date column positions below.
		SortColumn sortColumn = new SortColumn(Column.getColumn("ACTableColumns", "COLUMNINDEX"), true);
		viewConfig.sortRows("ACTableColumns", new SortColumn[] { sortColumn });

		Criteria visibleCr = new Criteria(Column.getColumn("ACTableColumns", "VISIBLE"), Boolean.TRUE, QueryConstants.EQUAL);
		Iterator<Row> tableColsItr = viewConfig.getRows("ACTableColumns", visibleCr);
		List<Map<Const, Object>> selectColumnsInfo = new LinkedList<Map<Const, Object>>(); // List of columns needed in the select
		Vector<Integer> dateColumnIndexes = new Vector<Integer>();
		// Positions are 1-based and count only exported columns, so they match the generated
		// select list. With visible columns A, B (excluded) and C (date), C is recorded as 2.
		Integer columnIndex = 1;
		// Collecting the column Info
		while (tableColsItr.hasNext()) {
			Row tableColsRow = tableColsItr.next();
			String columnAlias = (String) tableColsRow.get("COLUMNALIAS");
			if (excludeColumns == null || !excludeColumns.contains(columnAlias)) {
				Map<Const, Object> columnInfo = new HashMap<Const, Object>();
				if (exportableColumns != null && exportableColumns.containsKey(columnAlias)) {
					columnInfo.putAll(exportableColumns.get(columnAlias));
				}
				// Fetching displayname
				String displayName = null;
				if (columnAlias.indexOf("UDF_") != -1) {
					// udfAliases is non-null only for RequestsView and ArchiveRequestsView, which
					// canExport already requires. The display name later becomes the SQL column
					// alias in getListQuery, so a label Cost "$" ends up as "Cost " after the
					// replacements.
					displayName = udfAliases.get(columnAlias);
					// Remove quote, dollar and brace characters and escape backslashes
					displayName = displayName.replace("\"", "").replace("$", "").replace("\\", "\\\\").replace("{", "").replace("}",
							"");
				} else {
					displayName = (String) columnInfo.get(Const.DISPLAY_NAME); // if available from file
					if (displayName == null) {
						displayName = (String) tableColsRow.get("DISPLAYNAME");
					}
					// The chosen name is treated as a resource key and localized; a display_name
					// from the configuration file takes precedence over the table's DISPLAYNAME.
					displayName = bnd.getString(displayName);
				}
				columnInfo.put(Const.DISPLAY_NAME, displayName);
				columnInfo.put(Const.ALIAS, columnAlias);
				selectColumnsInfo.add(columnInfo);
				// Date column indexes
				Boolean isDateColumn = (Boolean) columnInfo.get(Const.IS_DATE_COLUMN);
				// A UDF_DATE alias counts as a date column even when the configuration sets no
				// is_date_column flag.
				if ((isDateColumn != null && isDateColumn.booleanValue()) || columnAlias.indexOf("UDF_DATE") != -1) {
					dateColumnIndexes.add(columnIndex);
				}
				columnIndex++;
			}
		}
		if (selectColumnsInfo.size() == 0) {
			ServiceDeskException sde = new ServiceDeskException("The selected columns are not exportable");
			sde.setErrorCode(Const.ERR_NO_EXPORT_COLUMN.toInt());
			throw sde;
		}
		SelectQuery listQuery = getListQuery(viewCtx, selectColumnsInfo, (List<Join>) config.get(Const.JOINS),
				new Range(1, 0));
		String queryStr = RelationalAPI.getInstance().getSelectSQL(listQuery);
		//Passing trasformer map if exists.
		Map transfromerMap = (Map)config.get(Const.COLUMN_TRANSFORMER);

		// Properties is a Hashtable, so the Vector, Boolean and Map values set with put are not
		// visible to getProperty and must be read with get.
		Properties prop = new Properties();
		prop.setProperty(Const.SQL_QUERY.toString(), queryStr);
		prop.put(Const.DATE_COLUMN_INDEXES.toString(), dateColumnIndexes);
		prop.put(Const.IS_INTERNAL_QUERY.toString(), Boolean.TRUE);
		prop.put(Const.FROM_LISTVIEW_EXPORT.toString(), Boolean.TRUE);
		prop.setProperty(Const.REPORT_FILE.toString(), ReportUtil.getInstance().getReportFileName(format));
		// The root directory is joined without a separator, so it must already end with one.
		prop.setProperty(Const.LOGO.toString(), SDDataManager.getInstance().getRootDir() + "custom" + File.separator + "customimages" + File.separator + "CompanyLogo.gif");
		prop.setProperty(Const.REPORT_TYPE.toString(), format);
		prop.setProperty(Const.EXPORT_ALL_PAGES.toString(), "true");
		prop.setProperty(Const.REPLACE_NULL_AS.toString(), "-");
		prop.put(Const.COLUMN_TRANSFORMER.toString(),transfromerMap);
		return prop;
	}

	/**
	 * Returns information which columns are not exportable for the list view
	 *
	 * @param request,
	 *            HttpServletRequest
	 * @param viewName,
	 *            name of the list view to be exported
	 * @return a JSONObject containing information which columns are not exportable and to be displayed in error alert
	 * @throws Exception,
	 *             in case of failures
	 */
	public JSONObject getExportInfo(HttpServletRequest request, String viewName) throws Exception {
		SDResourceBundle bnd = new SDResourceBundle(request);
		Map<Const, Object> config = expConfig.getConfiguration(viewName);
		List<String> excludedColumns = (List<String>) config.get(Const.EXCLUDED_COLUMNS);
		JSONArray notExportedColumns = new JSONArray(); // array of not exportable column names
		boolean haveExportColumns = false;
		// Find whether the list view has exportable column
		ViewContext viewCtx = ViewContext.getViewContext(viewName, viewName, request);
		DataObject viewConfig = viewCtx.getModel().getViewConfiguration();
		TableViewModel.updateTableWithColumns(viewConfig);
		viewConfig.sortRows("ACTableColumns", new SortColumn[] { new SortColumn(Column.getColumn("ACTableColumns", "COLUMNINDEX"), true) });
		Criteria visibleCr = new Criteria(Column.getColumn("ACTableColumns", "VISIBLE"), Boolean.TRUE, QueryConstants.EQUAL);
		Iterator<Row> tableColsItr = viewConfig.getRows("ACTableColumns", visibleCr);
		while (tableColsItr.hasNext()) {
			Row tableColsRow = tableColsItr.next();
			String columnAlias = (String) tableColsRow.get("COLUMNALIAS");
			// Unlike export, a view with no excluded list counts every visible column as
			// exportable here.
			if (excludedColumns != null && excludedColumns.contains(columnAlias)) {
				String displayName = (String) tableColsRow.get("DISPLAYNAME");
				if (Const.REQUESTSVIEW.toString().equals(viewName)) {
					// matches requires the whole alias to equal one of these four names. They stay
					// excluded from export but are left out of the list shown to the user.
					if (!columnAlias.matches("CheckBox|NOTIFICATIONSTATUS|EditWorkOrder|Technician timer")) {
						notExportedColumns.put(bnd.getString(displayName));
					}
				} else {
					notExportedColumns.put(bnd.getString(displayName));
				}
			} else {
				haveExportColumns = true;
			}
		}
		JSONObject exportInfo = new JSONObject();
		exportInfo.put(Const.EXCLUDED_COLUMNS.toString(), notExportedColumns);
		exportInfo.put(Const.HAVE_EXPORT_COLUMNS.toString(), haveExportColumns);
		return exportInfo;
	}

	/**
	 * Loads the controller class configured in the WebViewConfig row of the view
	 *
	 * @param viewContext
	 * @return the controller class, or null if the view has no WebViewConfig row
	 * @throws java.lang.Exception
	 */
	private Class getControllerClass(ViewContext viewContext) throws Exception {
		String vcClassName = null;
		DataObject viewConfig = viewContext.getModel().getViewConfiguration();
		Row webConfigRow = viewConfig.getRow("WebViewConfig");
		if (webConfigRow != null) {
			// The controller class name is read by position from the WebViewConfig row.
			vcClassName = (String) webConfigRow.get(3);
			return (Class.forName(vcClassName));
		}
		return null;
	}

	/**
	 * build a SelectQuery based on ViewContext and information provided about columns, joins and range.
	 *
	 * @param viewCtx,
	 *            ViewContext of the list view
	 * @param selectColumnsInfo,
	 *            a list containing information about columns to be included in select column
	 * @param joinsToAdd,
	 *            list of additional joins to be added to the list query
	 * @param range,
	 *            range of the list query
	 * @return ListQuery built on information provided
	 * @throws Exception,
	 *             in case of any failures
	 */
	public SelectQuery getListQuery(ViewContext viewCtx, List<Map<Const, Object>> selectColumnsInfo, List<Join> joinsToAdd, Range range) throws Exception {
		// The controller class needs a public no-argument constructor and a public
		// fetchAndCacheSelectQuery(ViewContext). Its instance is also cast to
		// SDTableRetrieverAction below.
		Class ctrlClass = getControllerClass(viewCtx);
		Object ctrlInstance = ctrlClass.newInstance();
		Method getListQuery = ctrlClass.getMethod("fetchAndCacheSelectQuery", ViewContext.class);
		SelectQuery listQuery = (SelectQuery) getListQuery.invoke(ctrlInstance, viewCtx);
		if (listQuery != null) {
			// Criteria and sort columns from the view context are applied to the query returned by
			// getModifiedQuery, not to the controller's original query.
			listQuery = getModifiedQuery(listQuery);
			((SDTableRetrieverAction) ctrlInstance).setCriteria(listQuery, viewCtx);
			((SDTableRetrieverAction) ctrlInstance).setSortColumn(listQuery, viewCtx);

			// If select columns to be applied
			if (selectColumnsInfo != null && selectColumnsInfo.size() > 0) {
				// Get the select columns in old query and build hash of new names
				List<Column> selectColumns = listQuery.getSelectColumns();
				HashMap<String, Column> oldSelectColumnsMap = new HashMap<String, Column>(selectColumns.size());
				// Walks backward so that removing index i never shifts a column not yet visited.
				// When two old columns share an alias, the earlier one is put last and wins in the
				// map.
				for (int i = selectColumns.size() - 1; i > -1; i--) {
					Column column = selectColumns.get(i);
					String columnAlias = column.getColumnAlias() != null ? column.getColumnAlias() : column.getColumnName();
					oldSelectColumnsMap.put(columnAlias, column);
					listQuery.removeSelectColumn(i);
				}
				// Add new selectcolumns from available information
				for (int i = 0; i < selectColumnsInfo.size(); i++) {
					Map<Const, Object> columnInfo = selectColumnsInfo.get(i);
					String columnAlias = (String) columnInfo.get(Const.ALIAS);
					// The new alias is the localized display name, so exported headers show it. A
					// configured table_alias and name take precedence over the old query's column.
					String newColumnAlias = columnInfo.containsKey(Const.DISPLAY_NAME) ? (String) columnInfo.get(Const.DISPLAY_NAME) : columnAlias;
					String tableAlias = (String) columnInfo.get(Const.TABLE_ALIAS);
					String columnName = (String) columnInfo.get(Const.NAME);
					if (tableAlias == null || columnName == null) { // in case table or columnname not found. Check in oldQuery's
						// select columns
						if (oldSelectColumnsMap.containsKey(columnAlias)) {
							Column oldColumn = oldSelectColumnsMap.get(columnAlias);
							tableAlias = oldColumn.getTableAlias();
							columnName = oldColumn.getColumnName();
						}
					}
					// Fails with ERR_NO_SELECT_COLUMN when neither the configuration nor the old
					// select list gives both a table alias and a column name.
					if (tableAlias == null || columnName == null) { // If table / column info not found then fail
						ServiceDeskException sde = new ServiceDeskException("Couldn't create a select column for the column name: " + columnAlias);
						sde.setErrorCode(Const.ERR_NO_SELECT_COLUMN.toInt());
						throw sde;
					}
					Column selectColumn = Column.getColumn(tableAlias, columnName, newColumnAlias);
					listQuery.addSelectColumn(selectColumn);
				}
			}
			// Adding Additional joins
			for (int i = 0; joinsToAdd != null && i < joinsToAdd.size(); i++) {
				// Configured joins are appended after the joins the controller query already has.
				listQuery.addJoin(joinsToAdd.get(i));
			}
			// Set range if exists
			if (range != null) {
				// A given range replaces any range the controller query had.
				listQuery.setRange(range);
			}
		}
		return listQuery;
	}

	/**
	 * Returns the given listquery as modified by RelationalAPI
	 *
	 * @param listQuery,
	 *            SelectQuery to be modified
	 * @return modified select query
	 * @throws Exception,
	 *             in case of database failures
	 */
	public SelectQuery getModifiedQuery(SelectQuery listQuery) throws Exception {
		return (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(listQuery);
	}

	//Inner class for reading file
	private class ExportConfiguration {
		private JSONArray readConfiguration() throws Exception {
			FileReader reader = null;
			try {
				reader = new FileReader( // NO I18N
						SDDataManager.getInstance().getRootDir() + "conf" + File.separator + "ServiceDesk_Client" + File.separator + "ListViewExportConfig.json");
				// The file's top level must be a JSON array with one object per view. The reader
				// is closed even when parsing fails.
				return new JSONArray(new JSONTokener(reader)); // NO I18N
			} finally {
				if (reader != null) {
					reader.close();
				}
			}
		}

		/**
		 * Reads ListViewExportConfig.json file and prepares a Map from the config
		 *
		 * @return a map containing mapping for exportable columns for ListView
		 * @throws Exception,
		 *             in case of failures
		 */
		private Map<Const, Object> getConfiguration(String viewName) throws Exception {
			// Double-checked read of the cache. The file is parsed once under the class lock and
			// stored as an unmodifiable map shared by all views.
			Map<String, Map<Const, Object>> configMap = (Map) CacheUtil.getFromCache("MC_EXPORT_CONFIG");
			if (configMap == null) {
				synchronized (MickeyListViewUtil.ExportConfiguration.class) {
					configMap = (Map) CacheUtil.getFromCache("MC_EXPORT_CONFIG");
					if (configMap == null) {
						configMap = new HashMap<String, Map<Const, Object>>();
						JSONArray configJson = readConfiguration();
						for (int viewIndex = 0; viewIndex < configJson.length(); viewIndex++) {
							JSONObject viewConfigJson = configJson.getJSONObject(viewIndex);
							Map<Const, Object> viewConfigMap = new HashMap<Const, Object>(4);
							JSONArray columnConfigJson = viewConfigJson.optJSONArray(Const.COLUMNS.toString());
							if (columnConfigJson != null && columnConfigJson.length() > 0) {
								Map<String, Map<Const, Object>> columnConfigMap = new HashMap<String, Map<Const, Object>>();
								for (int columnIndex = 0; columnIndex < columnConfigJson.length(); columnIndex++) {
									JSONObject columnJson = columnConfigJson.getJSONObject(columnIndex);
									Map<Const, Object> columnMap = new HashMap<Const, Object>();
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
									// is_date_column is stored only when true, so its absence from
									// the map means false.
									Boolean isDateColumn = columnJson.optBoolean(Const.IS_DATE_COLUMN.toString());
									if (isDateColumn) {
										columnMap.put(Const.IS_DATE_COLUMN, isDateColumn);
									}
									// alias is mandatory, since getString throws when it is
									// absent. With duplicate aliases the later entry wins.
									String columnAlias = columnJson.getString(Const.ALIAS.toString());
									columnConfigMap.put(columnAlias, Collections.unmodifiableMap(columnMap));
								}
								viewConfigMap.put(Const.EXPORTABLE_COLUMNS, Collections.unmodifiableMap(columnConfigMap));
							}
							JSONArray joinConfigJson = viewConfigJson.optJSONArray(Const.JOINS.toString());
							if (joinConfigJson != null && joinConfigJson.length() > 0) {
								List<Join> joinsList = new ArrayList<Join>(joinConfigJson.length());
								for (int joinIndex = 0; joinIndex < joinConfigJson.length(); joinIndex++) {
									JSONObject joinJson = joinConfigJson.getJSONObject(joinIndex);
									JSONObject leftTblJson = joinJson.getJSONObject(Const.LEFT_TABLE.toString());
									JSONObject rightTblJson = joinJson.getJSONObject(Const.RIGHT_TABLE.toString());
									// Join type code: 1 for a left join, otherwise 2
									int joinType = (Const.LEFT_JOIN.toString().equals(joinJson.getString(Const.NAME.toString()))) ? 1 : 2;
									// Each join links one column on each side. optString supplies
									// a default for a missing name, column_name or alias instead
									// of failing.
									Join join = new Join(leftTblJson.optString(Const.NAME.toString()), rightTblJson.optString(Const.NAME.toString()), new String[]{leftTblJson.optString(Const.COLUMN_NAME.toString())}, new String[]{rightTblJson.optString(Const.COLUMN_NAME.toString())}, leftTblJson.optString(Const.ALIAS.toString()),
											rightTblJson.optString(Const.ALIAS.toString()), joinType);
									joinsList.add(join);
								}
								viewConfigMap.put(Const.JOINS, Collections.unmodifiableList(joinsList));
							}
							JSONArray excludeColumns = viewConfigJson.optJSONArray(Const.EXCLUDED_COLUMNS.toString());
							if (excludeColumns != null && excludeColumns.length() > 0) {
								List<String> list = new ArrayList<String>(excludeColumns.length());
								for (int excIndex = 0; excIndex < excludeColumns.length(); excIndex++) {
									list.add(excludeColumns.getString(excIndex));
								}
								viewConfigMap.put(Const.EXCLUDED_COLUMNS, Collections.unmodifiableList(list));
							}
							JSONArray columnTransformer = viewConfigJson.optJSONArray(Const.COLUMN_TRANSFORMER.toString());
							if(columnTransformer != null && columnTransformer.length() > 0){
								Map transformerMap = new HashMap();
								for(int transformerIndex =0; transformerIndex < columnTransformer.length(); transformerIndex++){
									JSONObject transformerJson = columnTransformer.getJSONObject(transformerIndex);
									String columnName = transformerJson.optString(Const.NAME.toString(),null);
									String className = transformerJson.optString(Const.CLASS_NAME.toString(),null);
									// Entries lacking name or class_name are skipped.
									if(columnName != null && className != null){
										transformerMap.put(columnName, className);
									}
								}
								viewConfigMap.put(Const.COLUMN_TRANSFORMER, Collections.unmodifiableMap(transformerMap));
							}
							String reportTitle = viewConfigJson.optString(Const.REPORT_TITLE.toString());
							viewConfigMap.put(Const.REPORT_TITLE, reportTitle);

							// view_name is mandatory. A later entry with the same view_name
							// replaces an earlier one.
							String vn = viewConfigJson.getString(Const.VIEW_NAME.toString()); // NO I18N
							configMap.put(vn, Collections.unmodifiableMap(viewConfigMap));
						}
						// Make the config unmodifiable and cached
						configMap = Collections.unmodifiableMap(configMap);
						CacheUtil.addToCache("MC_EXPORT_CONFIG", configMap, null);
					}
				}
			}
			// Returns null for a view name not present in the file.
			return configMap.get(viewName);
		}

		/**
		 * Utility to retrive UDF Aliases for RequestsView / ArchiveRequestsView
		 *
		 * @param viewName
		 * @return Map containing display names keyed by udf column alias, or null for other list views
		 * @throws Exception,
		 *             in case of failures
		 */
		private Map<String, String> getUdfAliases(String viewName) throws Exception {
			// Only the two request views have UDF aliases; every other view gets null.
			if (Const.REQUESTSVIEW.toString().equals(viewName) || Const.ARCHIVEREQUESTSVIEW.toString().equals(viewName)) {
				return aesdpBridge.getUDFFieldsForRequest();
			}
			return null;
		}
	}
}
