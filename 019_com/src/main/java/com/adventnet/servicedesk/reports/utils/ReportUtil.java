/*
 * Static helpers behind the report pages, the scheduled report task and query reports, called
 * directly or through the object getInstance makes on first use. Report definitions and column
 * metadata are read from CustomReport_*, ReportColumnDetails, ReportSubModules and Report_Modules,
 * mostly through the firstRow and rows lookups, and returned as Rows, arrays or maps of
 * TableColumn, ColumnData and TableData. Per-user state lives in one process-wide concurrent map
 * under "userId_name" keys: getDesignerObject and writeJasperPrintIntoFile fill it, and
 * clearUserProperties empties it by prefix. A query report's text is rewritten by
 * parseDateCriteriaColumns, fillDate and parseDateColumns, in that order in exportToCSV, and all
 * three rest on scanners that skip quoted text and nested parentheses. Exports go through
 * JasperReports exporters picked by format or through a plain CSV writer, and the drill-down
 * reports count requests from one joined query.
 */
package com.adventnet.servicedesk.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.reports.utils.FDReportUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.servlet.http.HttpServletRequest;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.export.Exporter;
import net.sf.jasperreports.export.ExporterInput;
import net.sf.jasperreports.export.SimpleCsvExporterConfiguration;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;
import net.sf.jasperreports.export.SimpleHtmlReportConfiguration;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimplePdfReportConfiguration;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;
import net.sf.jasperreports.export.SimpleXlsReportConfiguration;
import net.sf.jasperreports.export.ReportExportConfiguration;

/**
 * The reports' helper: the report tables (CustomReport_Details and the tables around it), the
 * per-user state of the report pages (kept in memory, keyed "userId_name"), the saved filled
 * report of a user, date filters, query-report parsing and exports. The folder, schedule and
 * column helpers that the facilities reports share come from FDReportUtil.
 */
public class ReportUtil extends FDReportUtil {

	private static Logger logger = Logger.getLogger(ReportUtil.class.getName());
	/**
	 * The single instance getInstance hands out, made on the first call and kept for the life of
	 * the class.
	 */
	private static ReportUtil reportUtil = null;

	/** Personalization keys of the per-user order of report folders (API v2 reports list). */
	public static final String report_Reorder = "report_Reorder_";
	public static final String reorderJSON = "{}";
	public static final String reportJSON = "reports";
	public static final String folderID = "folderId";

	/** Words a query report may not hold: only reading queries run. */
	public ArrayList<String> reservedKeywordsList = new ArrayList<String>(Arrays.asList("insert", "update", "delete", "drop", "alter",
			"create", "truncate", "grant", "revoke", "exec", "execute", "shutdown", "copy"));

	/**
	 * Shared by every user and thread. A ConcurrentHashMap lets clearUserProperties walk and
	 * remove keys while other requests read and write, without a ConcurrentModificationException.
	 * Keys carry the user id as a prefix, e.g. "7_designer".
	 */
	private static final Map<String, Object> userProperties = new ConcurrentHashMap<String, Object>();
	/**
	 * volatile, so a value written by one thread is seen by the next read in any other thread; it
	 * is a plain flag, and setting and reading it are separate calls.
	 */
	private static volatile boolean scheduleReportRunning = false;

	/** Predefined date filters by their id (CustomReportTimeChoice.TIME_CHOICEID). */
	private static final String[][] TIME_CHOICES = { { "1", "Today" }, { "2", "This Week" }, { "3", "Last Week" }, { "4", "This Month" },
			{ "5", "Last Month" }, { "6", "This Quarter" }, { "7", "Last Quarter" }, { "8", "Yesterday" }, { "9", "This Year" },
			{ "10", "Last Year" } };

	/**
	 * Protected so subclasses can extend the helper; other callers reach it through getInstance or
	 * the static methods.
	 */
	protected ReportUtil() {
	}

	public static ReportUtil getInstance() {
		// Made lazily on the first call; later calls return the same object.
		if (reportUtil == null) {
			reportUtil = new ReportUtil();
		}
		return reportUtil;
	}

	// ---------------------------------------------------------------- per-user report state

	public static Object getUserReportProperties(String key) {
		// A null key reads as absent and never reaches the map, since a ConcurrentHashMap throws
		// on null keys.
		return key == null ? null : userProperties.get(key);
	}

	/** A null value removes the key. */
	public static void setUserReportProperties(String key, Object value) {
		if (key == null) {
			return;
		}
		// A ConcurrentHashMap cannot hold null values, so a null value is stored as the key's
		// absence.
		if (value == null) {
			userProperties.remove(key);
		} else {
			userProperties.put(key, value);
		}
	}

	public static void removeUserProperty(String key) {
		if (key != null) {
			userProperties.remove(key);
		}
	}

	/** Forgets every value kept for the user (keys "userId_…"). */
	public static void clearUserProperties(Object userId) {
		// The underscore keeps users apart: for user 5 the prefix "5_" matches "5_designer" but
		// not "55_designer".
		String prefix = userId + "_";
		// Removal goes through the key set's iterator, which removes the entry from the map
		// itself.
		for (Iterator<String> it = userProperties.keySet().iterator(); it.hasNext();) {
			if (it.next().startsWith(prefix)) {
				it.remove();
			}
		}
	}

	public void showUserReportProperties() {
		// Logs only the keys, at FINE, so nothing appears unless that level is enabled for this
		// logger.
		logger.log(Level.FINE, "Report user properties: {0}", userProperties.keySet());
	}

	/** The report designer of the user, made on first use and kept until the user's state is cleared. */
	public CoreReportDesigner getDesignerObject(Long userId, HttpServletRequest req) {
		CoreReportDesigner crd = (CoreReportDesigner) getUserReportProperties(userId + "_designer");
		// Once made, the designer is reused by every later call for the user, whatever request
		// comes with it, until clearUserProperties runs or the key is set to null.
		if (crd == null) {
			crd = new CoreReportDesigner(userId);
			setUserReportProperties(userId + "_designer", crd);
			// a new designer filters nothing until a report's criteria are set
			if (getUserReportProperties(userId + "_criteriaDetails") == null) {
				setUserReportProperties(userId + "_criteriaDetails", new ArrayList());
			}
		}
		return crd;
	}

	public boolean getScheduleReportRunningStatus() {
		return scheduleReportRunning;
	}

	public void setScheduleReportRunningStatus(boolean running) {
		scheduleReportRunning = running;
	}

	// ---------------------------------------------------------------- report definitions

	private static Row firstRow(String table, String column, Object value) throws Exception {
		// The first row DataAccess returns among the matches, or null when nothing matches.
		DataObject dobj = DataAccess.get(table, new Criteria(new Column(table, column), value, QueryConstants.EQUAL));
		return dobj.containsTable(table) ? dobj.getFirstRow(table) : null;
	}

	private static List<Row> rows(String table, Criteria cri, String sortColumn) throws Exception {
		// Selects every column. With a sort column the rows come in ascending order of it; without
		// one they come in the order DataAccess returns them.
		SelectQueryImpl sql = new SelectQueryImpl(new Table(table));
		sql.addSelectColumn(new Column(table, "*"));
		sql.setCriteria(cri);
		if (sortColumn != null) {
			sql.addSortColumn(new SortColumn(new Column(table, sortColumn), true));
		}
		DataObject dobj = DataAccess.get(sql);
		List<Row> list = new ArrayList<Row>();
		// When nothing matches the list is empty, not null, so callers can loop over it without a
		// check.
		if (dobj.containsTable(table)) {
			for (Iterator it = dobj.getRows(table); it.hasNext();) {
				list.add((Row) it.next());
			}
		}
		return list;
	}

	/**
	 * The reports list of the reports home: the reports of a folder (all folders when null or -1)
	 * and of a type (all when null) that the user owns, that are public or that come with the
	 * product (owner -1), with their folder, schedule and owner, by folder and report id.
	 */
	public static SelectQueryImpl getReportItemsQuery(String reportType, String folderID, String userId) throws Exception {
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("CustomReport_Details"));
		sqi.addSelectColumn(new Column("CustomReport_Details", "REPORTID", "Report ID"));
		sqi.addSelectColumn(new Column("CustomReport_Details", "REPORTTYPE_ID", "ReportType ID"));
		sqi.addSelectColumn(new Column("CustomReport_Details", "REPORT_NAME", "Name"));
		sqi.addSelectColumn(new Column("CustomReport_Details", "REPORT_DESC", "Description"));
		sqi.addSelectColumn(new Column("CustomReport_Folder", "FOLDER_NAME", "Folder"));
		sqi.addSelectColumn(new Column("CustomReport_Details", "IS_PUBLIC", "Public report"));
		sqi.addSelectColumn(new Column("ReportScheduleTask", "INSTANCE_ID", "ScheduleIns ID"));
		sqi.addSelectColumn(new Column("SDUser", "USERID", "OwnerID"));
		sqi.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "Owner"));
		sqi.addJoin(new Join("CustomReport_Details", "CustomReport_Folder", new String[] { "FOLDER_ID" }, new String[] { "FOLDER_ID" }, Join.LEFT_JOIN));
		// The left joins keep reports that have no folder, schedule or owner. A report with more
		// than one ReportScheduleTask row gives one result row per schedule.
		sqi.addJoin(new Join("CustomReport_Details", "ReportScheduleTask", new String[] { "REPORTID" }, new String[] { "REPORTID" }, Join.LEFT_JOIN));
		sqi.addJoin(new Join("CustomReport_Details", "SDUser", new String[] { "OWNERID" }, new String[] { "USERID" }, Join.LEFT_JOIN));
		sqi.addJoin(new Join("SDUser", "AaaUser", new String[] { "USERID" }, new String[] { "USER_ID" }, Join.LEFT_JOIN));
		// Folders by id, descending (false); within a folder, reports by id, ascending.
		sqi.addSortColumn(new SortColumn(new Column("CustomReport_Folder", "FOLDER_ID"), false));
		sqi.addSortColumn(new SortColumn(new Column("CustomReport_Details", "REPORTID", "Report ID"), true));
		Criteria cri = null;
		// A blank folder id or "-1" adds no folder filter.
		if (folderID != null && folderID.trim().length() > 0 && !"-1".equals(folderID.trim())) {
			cri = new Criteria(new Column("CustomReport_Details", "FOLDER_ID"), folderID.trim(), QueryConstants.EQUAL);
		}
		if (userId != null) {
			// e.g. user "7" with folder "3" gives FOLDER_ID = 3 AND (OWNERID = 7 OR OWNERID = -1
			// OR IS_PUBLIC = true).
			Criteria visible = new Criteria(new Column("CustomReport_Details", "OWNERID"), userId, QueryConstants.EQUAL)
					.or(new Criteria(new Column("CustomReport_Details", "OWNERID"), "-1", QueryConstants.EQUAL))
					.or(new Criteria(new Column("CustomReport_Details", "IS_PUBLIC"), Boolean.TRUE, QueryConstants.EQUAL));
			cri = cri == null ? visible : cri.and(visible);
		}
		if (reportType != null) {
			Criteria type = new Criteria(new Column("CustomReport_Details", "REPORTTYPE_ID"), reportType, QueryConstants.EQUAL);
			cri = cri == null ? type : cri.and(type);
		}
		// With no folder, user or type given, cri is still null here and no filter is built.
		sqi.setCriteria(cri);
		return sqi;
	}

	/** The CustomReport_Details row of the report as column name to value (empty when there is none). */
	public static HashMap getReportInformation(Long reportId) throws Exception {
		// The LinkedHashMap keeps columns in the order row.getColumns gives them. Columns whose
		// value is null are left out, so a caller must read a missing key as null.
		HashMap hash = new LinkedHashMap();
		Row row = firstRow("CustomReport_Details", "REPORTID", reportId);
		if (row != null) {
			for (Object col : row.getColumns()) {
				Object val = row.get((String) col);
				if (val != null) {
					// the report type id as text, as the scheduled report task reads it
					hash.put(col, "REPORTTYPE_ID".equals(col) ? val.toString() : val);
				}
			}
		}
		return hash;
	}

	public static Long[] getDisplayColumnsFrom(Long reportId) throws Exception {
		List<Row> list = rows("CustomReport_DisplayCols", new Criteria(new Column("CustomReport_DisplayCols", "REPORTID"), reportId, QueryConstants.EQUAL),
				"COLUMN_ORDER");
		// Order follows COLUMN_ORDER ascending; a report with no display columns gives an empty
		// array.
		Long[] cols = new Long[list.size()];
		for (int i = 0; i < cols.length; i++) {
			cols[i] = (Long) list.get(i).get("COLUMN_ID");
		}
		return cols;
	}

	public static Long getGroupColumnFrom(Long reportId) throws Exception {
		Row row = firstRow("CustomReport_Grouping", "REPORTID", reportId);
		// null when the report has no grouping row.
		return row == null ? null : (Long) row.get("COLUMN_ID");
	}

	public static String getReportQuery(Long reportId) throws Exception {
		// A null id gives null without a read. null is also returned when the report stores no
		// query, and exportToCSV takes that as the report not being a query report.
		if (reportId == null) {
			return null;
		}
		Row row = firstRow("CustomReportQuery", "REPORTID", reportId);
		return row == null ? null : (String) row.get("REPORT_QUERY");
	}

	public static boolean isDefaultReport(Long reportId) throws Exception {
		Row row = firstRow("CustomReport_Details", "REPORTID", reportId);
		// The owner is compared through its text, so any numeric type of OWNERID works; -1 marks a
		// report that comes with the product, as in getReportItemsQuery.
		return row != null && row.get("OWNERID") != null && Long.valueOf(-1).equals(Long.valueOf(row.get("OWNERID").toString()));
	}

	public static Row getScheduleRow(Long reportId, Long userId) throws Exception {
		// Both overloads turn the ids into text for the String versions and pass null through as
		// null.
		return getScheduleRow(reportId == null ? null : reportId.toString(), userId == null ? null : userId.toString());
	}

	public static String canDeleteReport(Long reportId, Long userId) throws Exception {
		return canDeleteReport(reportId == null ? null : reportId.toString(), userId == null ? null : userId.toString());
	}

	/** Removes the report (and its rows in the tables that refer to it) and its compiled jasper files. */
	public static boolean deleteReport(Long userId, Long reportId, boolean deleteFiles) throws Exception {
		if (reportId == null) {
			return false;
		}
		// The database delete runs first, so if it throws, no file is touched.
		DataAccess.delete(new Criteria(new Column("CustomReport_Details", "REPORTID"), reportId, QueryConstants.EQUAL));
		if (deleteFiles) {
			// The compiled report lives at <report directory><userId>/<reportId>.jasper, the name
			// renameJasper gives it; delete's boolean result is not used.
			new File(getReportDirectory() + userId + File.separator + reportId + ".jasper").delete();
		}
		// true whenever a report id was given; it does not say whether any row matched.
		return true;
	}

	/** Names the compiled jasper of the user's last (temporary) report after the report just saved in dObj. */
	public static void renameJasper(DataObject dObj, Long userId) throws Exception {
		if (dObj == null || !dObj.containsTable("CustomReport_Details")) {
			return;
		}
		// The id of the first CustomReport_Details row in dObj, the one just saved.
		Object reportId = dObj.getFirstValue("CustomReport_Details", "REPORTID");
		File dir = new File(getReportDirectory() + userId);
		File temp = new File(dir, "temp.jasper");
		// Nothing happens when the user's folder holds no temp.jasper.
		if (temp.exists()) {
			File target = new File(dir, reportId + ".jasper");
			// Any older file with the target name is removed first, since File.renameTo cannot be
			// relied on to replace an existing file on every platform.
			target.delete();
			temp.renameTo(target);
		}
	}

	/** The type name (RDTDefinition.TYPE_NAME) of a report column. */
	public static String getColumnType(String columnId) throws Exception {
		// Uses the one-argument getColumnDetails lookup; a non-numeric columnId throws
		// NumberFormatException here.
		Hashtable hash = getColumnDetails(Long.valueOf(columnId));
		Object type = hash.get("DATA_TYPE");
		return type == null ? null : type.toString();
	}

	/** The filters of a report, their column names read through the resource bundle. */
	public static ArrayList getCriteriaFrom(Long userId, Long reportId, Locale loc) throws Exception {
		ArrayList list = new ArrayList();
		SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReportFilterColumns"));
		// The inner joins drop any filter whose criteria row or column row is missing.
		sql.addJoin(new Join("CustomReportFilterColumns", "ReportCriteria", new String[] { "CRITERIA_ID" }, new String[] { "CRITERIA_ID" }, Join.INNER_JOIN));
		sql.addJoin(new Join("CustomReportFilterColumns", "ReportColumnDetails", new String[] { "COLUMN_ID" }, new String[] { "COLUMN_ID" }, Join.INNER_JOIN));
		sql.addSelectColumn(new Column("CustomReportFilterColumns", "*"));
		sql.addSelectColumn(new Column("ReportCriteria", "*"));
		sql.addSelectColumn(new Column("ReportColumnDetails", "*"));
		sql.setCriteria(new Criteria(new Column("CustomReportFilterColumns", "REPORTID"), reportId, QueryConstants.EQUAL));
		// Filters come back in ascending FILTERID order.
		sql.addSortColumn(new SortColumn(new Column("CustomReportFilterColumns", "FILTERID"), true));
		DataObject dobj = DataAccess.get(sql);
		if (!dobj.containsTable("CustomReportFilterColumns")) {
			return list;
		}
		SDResourceBundle bnd = new SDResourceBundle(loc);
		for (Iterator it = dobj.getRows("CustomReportFilterColumns"); it.hasNext();) {
			Row row = (Row) it.next();
			CriteriaDetails cd = new CriteriaDetails();
			cd.columnID = (Long) row.get("COLUMN_ID");
			cd.criteriaID = String.valueOf(row.get("CRITERIA_ID"));
			cd.matchType = (String) row.get("MATCH_TYPE");
			// A null VALUE becomes "", so no criteria entry holds a null value.
			cd.value = row.get("VALUE") == null ? "" : row.get("VALUE").toString();
			Row col = dobj.getRow("ReportColumnDetails", new Criteria(new Column("ReportColumnDetails", "COLUMN_ID"), cd.columnID, QueryConstants.EQUAL));
			if (col != null) {
				cd.columnName = (String) col.get("DISPLAY_NAME");
				// The stored DISPLAY_NAME is a bundle key; if the bundle throws for it, the key
				// itself stays as the name.
				try {
					cd.columnName = bnd.getString(cd.columnName);
				} catch (Exception e) {
					// keeps the stored name
				}
			}
			// Each joined table's rows come separately from the DataObject, so the matching
			// criteria row is looked up again by its id.
			Row cri = dobj.getRow("ReportCriteria", new Criteria(new Column("ReportCriteria", "CRITERIA_ID"), row.get("CRITERIA_ID"), QueryConstants.EQUAL));
			if (cri != null) {
				cd.criteriaName = (String) cri.get("CRITERIA_NAME");
			}
			list.add(cd);
		}
		return list;
	}

	public static ArrayList getSubReportColumnIds(Long[] subreportIds) throws Exception {
		ArrayList list = new ArrayList();
		// null or empty ids give an empty list without running a query.
		if (subreportIds == null || subreportIds.length == 0) {
			return list;
		}
		// One IN query covers all the sub reports; ids come in DataAccess order and repeat when
		// two sub reports share a column.
		for (Row row : rows("SubReportColumns", new Criteria(new Column("SubReportColumns", "SUBREPORT_ID"), subreportIds, QueryConstants.IN), null)) {
			list.add(row.get("COLUMN_ID"));
		}
		return list;
	}

	public static ArrayList getSubReportColumnIds(Long subreportId) throws Exception {
		return getSubReportColumnIds(new Long[] { subreportId });
	}

	public static ArrayList getMainReportColumnIds(Long moduleId, boolean filterDisplayCols) throws Exception {
		ArrayList list = new ArrayList();
		// The String overload may return ids of any type; each is turned into a Long through its
		// text, e.g. "12" gives 12L.
		for (Object id : getMainReportColumnIds(String.valueOf(moduleId), filterDisplayCols)) {
			list.add(Long.valueOf(id.toString()));
		}
		return list;
	}

	/**
	 * The data source of a summary report's subreport whose rows no query reads (a bill's details):
	 * the class SubReportMapping.QUERY names, made from the report's parameters, which are given it
	 * as subdatasource_ID, the parameter the subreport reads its rows from.
	 */
	public JRDataSource getCustomDataSource(long reportId, long subreportId, HashMap map) throws Exception {
		Row mapping = firstRow("SubReportMapping", "SUBREPORT_ID", Long.valueOf(subreportId));
		// The class named by QUERY must have a public constructor that takes one HashMap; it is
		// loaded with Class.forName and given the report's parameter map.
		JRDataSource source = (JRDataSource) Class.forName((String) mapping.get("QUERY")).getConstructor(HashMap.class).newInstance(map);
		// The same map gets the source under "subdatasource_<id>"; e.g. sub report 12 gives
		// "subdatasource_12", so the sub report's parameter of that name holds it.
		map.put("subdatasource_" + subreportId, source);
		return source;
	}

	public static HashMap getSubReportMappingDetails(long subreportId) throws Exception {
		// Turns the id into text for the String version.
		return getSubReportMappingDetails(String.valueOf(subreportId));
	}

	/** Table, alias, column, display name and type of each report column, keyed by its COLUMN_ID. */
	public static HashMap getColumnTableDetails(List columnIds, Locale locale) throws Exception {
		HashMap map = new LinkedHashMap();
		// null or empty ids give an empty map without running a query.
		if (columnIds == null || columnIds.isEmpty()) {
			return map;
		}
		// toLongArray trims each id and throws NumberFormatException for text that is not a
		// number.
		Long[] ids = toLongArray(columnIds);
		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportColumnDetails"));
		// The inner joins leave out any column that lacks its sub module or type row, so the map
		// can have fewer entries than the ids given.
		sql.addJoin(new Join("ReportColumnDetails", "ReportSubModules", new String[] { "SUBMODULE_ID" }, new String[] { "SUBMODULE_ID" }, Join.INNER_JOIN));
		sql.addJoin(new Join("ReportColumnDetails", "RDTDefinition", new String[] { "DATA_TYPE" }, new String[] { "TYPE_ID" }, Join.INNER_JOIN));
		sql.addSelectColumn(new Column("ReportColumnDetails", "*"));
		sql.addSelectColumn(new Column("ReportSubModules", "*"));
		sql.addSelectColumn(new Column("RDTDefinition", "*"));
		sql.setCriteria(new Criteria(new Column("ReportColumnDetails", "COLUMN_ID"), ids, QueryConstants.IN));
		DataObject dobj = DataAccess.get(sql);
		if (!dobj.containsTable("ReportColumnDetails")) {
			return map;
		}
		SDResourceBundle bnd = new SDResourceBundle(locale);
		for (Iterator it = dobj.getRows("ReportColumnDetails"); it.hasNext();) {
			Row col = (Row) it.next();
			Row sub = dobj.getRow("ReportSubModules", new Criteria(new Column("ReportSubModules", "SUBMODULE_ID"), col.get("SUBMODULE_ID"), QueryConstants.EQUAL));
			Row type = dobj.getRow("RDTDefinition", new Criteria(new Column("RDTDefinition", "TYPE_ID"), col.get("DATA_TYPE"), QueryConstants.EQUAL));
			TableColumn tc = new TableColumn();
			tc.tableName = sub == null ? null : (String) sub.get("TABLE_NAME");
			tc.tableAlias = sub == null ? null : (String) sub.get("TABLE_ALIAS");
			tc.columnName = (String) col.get("COLUMN_NAME");
			// When no alias is stored, the alias falls back to the column name.
			tc.columnAlias = col.get("COLUMN_ALIAS") != null ? (String) col.get("COLUMN_ALIAS") : tc.columnName;
			tc.displayName = (String) col.get("DISPLAY_NAME");
			try {
				tc.displayName = bnd.getString(tc.displayName);
			} catch (Exception e) {
				// If the bundle throws, the key is shown with its double quotes and dollar signs
				// removed, e.g. "$Status" becomes Status.
				tc.displayName = tc.displayName.replaceAll("\"", "").replaceAll("\\$", "");
			}
			tc.dataType = type == null ? null : (String) type.get("TYPE_NAME");
			// Keys are the COLUMN_ID values as the row holds them, so lookups must use the same
			// type; getSummaryColumnDetails turns its ids into Long for this.
			map.put(col.get("COLUMN_ID"), tc);
		}
		return map;
	}

	public static HashMap getColumnTableDetails(Object[] columnIds, Locale locale) throws Exception {
		return getColumnTableDetails(columnIds == null ? null : Arrays.asList(columnIds), locale);
	}

	/** The columns' details as used in a report of the module (the columns name the module's tables). */
	public static HashMap getColumnTableDetails(Long moduleId, Object[] columnIds, Locale locale) throws Exception {
		return getColumnTableDetails(columnIds, locale);
	}

	/** Column details (ColumnData) of the given columns of a module, for the summary reports. */
	public static HashMap getSummaryColumnDetails(Long moduleId, ArrayList columnIds, Locale locale) throws Exception {
		HashMap map = new LinkedHashMap();
		// Details are fetched once for all ids, then walked in the caller's order.
		HashMap tcs = getColumnTableDetails(columnIds, locale);
		for (Object id : columnIds) {
			// e.g. "15" and 15L both become 15L, which matches the Long keys getColumnTableDetails
			// builds.
			Long key = Long.valueOf(id.toString());
			TableColumn tc = (TableColumn) tcs.get(key);
			// Ids without details are skipped, so the result can be shorter than columnIds.
			if (tc == null) {
				continue;
			}
			ColumnData cd = new ColumnData();
			cd.COLUMN_ID = key.toString();
			// COLUMN_NAME takes the alias, which falls back to the column's own name.
			cd.COLUMN_NAME = tc.columnAlias;
			cd.DISPLAY_NAME = tc.displayName;
			cd.DATA_TYPE = tc.dataType;
			// Every column given is marked as shown, whatever ReportColumnDetails says about it.
			cd.DISPLAY_STATUS = "true";
			map.put(key, cd);
		}
		return map;
	}

	/** Ids of the columns named as $F{id} in the links (HyperlinkConfiguration) of the given columns. */
	public static ArrayList getHrefColumnIDs(ArrayList columnIds) throws Exception {
		ArrayList list = new ArrayList();
		if (columnIds == null || columnIds.isEmpty()) {
			return list;
		}
		// The Vector overload does the lookup; its ids are trimmed, parsed and each kept once in
		// first-seen order, e.g. "12", " 12" and "7" give [12, 7].
		for (Object id : getHrefColumnIDs(new Vector(columnIds))) {
			Long cid = Long.valueOf(id.toString().trim());
			if (!list.contains(cid)) {
				list.add(cid);
			}
		}
		return list;
	}

	public static DataObject getAvailableModuleDisplayColumns(Long moduleId, Locale locale) throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportColumnDetails"));
		sql.addJoin(new Join("ReportColumnDetails", "ReportSubModules", new String[] { "SUBMODULE_ID" }, new String[] { "SUBMODULE_ID" }, Join.INNER_JOIN));
		sql.addSelectColumn(new Column("ReportColumnDetails", "*"));
		sql.addSelectColumn(new Column("ReportSubModules", "*"));
		Criteria cri = new Criteria(new Column("ReportSubModules", "MODULE_ID"), moduleId, QueryConstants.EQUAL);
		// Only columns marked for display, sorted by COLUMN_ID ascending.
		cri = cri.and(new Criteria(new Column("ReportColumnDetails", "DISPLAY_STATUS"), Boolean.TRUE, QueryConstants.EQUAL));
		sql.setCriteria(cri);
		sql.addSortColumn(new SortColumn(new Column("ReportColumnDetails", "COLUMN_ID"), true));
		return DataAccess.get(sql);
	}

	/**
	 * The module's report columns (ReportColumnDetails rows with their ReportSubModules), only those
	 * of the given data types (RDTDefinition.TYPE_NAME) when filters is not null. The rows keep the
	 * bundle keys as DISPLAY_NAME; the locale is for callers that show them.
	 */
	public static DataObject getColumnDetails(Long moduleId, String[] filters, Locale locale) throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportColumnDetails"));
		sql.addJoin(new Join("ReportColumnDetails", "ReportSubModules", new String[] { "SUBMODULE_ID" }, new String[] { "SUBMODULE_ID" }, Join.INNER_JOIN));
		sql.addSelectColumn(new Column("ReportColumnDetails", "*"));
		sql.addSelectColumn(new Column("ReportSubModules", "*"));
		Criteria cri = new Criteria(new Column("ReportSubModules", "MODULE_ID"), moduleId, QueryConstants.EQUAL);
		// RDTDefinition is joined only when filtering by type, so without filters the rows carry
		// no type names.
		if (filters != null) {
			sql.addJoin(new Join("ReportColumnDetails", "RDTDefinition", new String[] { "DATA_TYPE" }, new String[] { "TYPE_ID" }, Join.INNER_JOIN));
			sql.addSelectColumn(new Column("RDTDefinition", "*"));
			// Keeps the columns whose type name is any of the given filters.
			cri = cri.and(new Criteria(new Column("RDTDefinition", "TYPE_NAME"), filters, QueryConstants.IN));
		}
		sql.setCriteria(cri);
		sql.addSortColumn(new SortColumn(new Column("ReportColumnDetails", "COLUMN_ID"), true));
		return DataAccess.get(sql);
	}

	public static DataObject getModuleNames() throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Report_Modules"));
		sql.addSelectColumn(new Column("Report_Modules", "*"));
		// Modules come back in ascending id order.
		sql.addSortColumn(new SortColumn(new Column("Report_Modules", "MODULE_ID"), true));
		return DataAccess.get(sql);
	}

	public static String getModuleName(Long moduleId) throws Exception {
		Row row = firstRow("Report_Modules", "MODULE_ID", moduleId);
		// null when no module has this id.
		return row == null ? null : (String) row.get("MODULE_NAME");
	}

	public static Long getModuleIdByName(String moduleName) throws Exception {
		Row row = firstRow("Report_Modules", "MODULE_NAME", moduleName);
		// null when no module has this name.
		return row == null ? null : (Long) row.get("MODULE_ID");
	}

	/** The base sub module (the table a module's report query starts from) of a module. */
	public static Long getBaseSubModuleID(String moduleId) throws Exception {
		Row row = firstRow("Report_Modules", "MODULE_ID", Long.valueOf(moduleId));
		// Unlike the other lookups, this one throws rather than returning null, both when the
		// module is missing and when it has no BASE_SMID; a non-numeric moduleId throws
		// NumberFormatException.
		if (row == null || row.get("BASE_SMID") == null) {
			throw new Exception("Sub module not found !!!");
		}
		return (Long) row.get("BASE_SMID");
	}

	/** The tables of a module's report join (TableData), keyed by their sub module id as text. */
	public static HashMap getJoinTableDetails(String moduleId) throws Exception {
		HashMap hash = new LinkedHashMap();
		// Keys are SUBMODULE_ID as text, e.g. "101"; no sort column is given, so the order follows
		// DataAccess.
		for (Row row : rows("ReportSubModules", new Criteria(new Column("ReportSubModules", "MODULE_ID"), Long.valueOf(moduleId), QueryConstants.EQUAL), null)) {
			TableData td = new TableData();
			td.SMID = row.get("SUBMODULE_ID").toString();
			td.TABLENAME = (String) row.get("TABLE_NAME");
			td.ALIAS = (String) row.get("TABLE_ALIAS");
			td.CRITERIA = (String) row.get("CRITERIA");
			td.JOIN_TYPE = (String) row.get("JOIN_TYPE");
			td.CUSTOM_CRITERIA = (String) row.get("CUSTOM_CRITERIA");
			hash.put(td.SMID, td);
		}
		return hash;
	}

	/** The columns of a sub module (ColumnData, MAP2SUBMODULE naming the sub module each leads to), keyed by column id as text, in ORDERID order. */
	public static HashMap getSubModuleColumnDetails(String subModuleId) throws Exception {
		HashMap hash = new LinkedHashMap();
		// ORDERID ascending sets the map's order.
		for (Row row : rows("ReportColumnDetails", new Criteria(new Column("ReportColumnDetails", "SUBMODULE_ID"), Long.valueOf(subModuleId), QueryConstants.EQUAL), "ORDERID")) {
			ColumnData cd = new ColumnData();
			cd.COLUMN_ID = row.get("COLUMN_ID").toString();
			cd.SMID = row.get("SUBMODULE_ID").toString();
			// String.valueOf turns a null into the text "null", so these fields are never null.
			cd.COLUMN_NAME = String.valueOf(row.get("COLUMN_NAME"));
			cd.DISPLAY_NAME = String.valueOf(row.get("DISPLAY_NAME"));
			cd.DISPLAY_STATUS = String.valueOf(row.get("DISPLAY_STATUS"));
			// A column that leads to no other sub module gets "-1".
			cd.MAP2SUBMODULE = row.get("MAP2SUBMODULE") == null ? "-1" : row.get("MAP2SUBMODULE").toString();
			cd.DATA_TYPE = String.valueOf(row.get("DATA_TYPE"));
			hash.put(cd.COLUMN_ID, cd);
		}
		return hash;
	}

	/** Modules whose reports are on requests (their tables hold request additional fields). */
	public static List getRequestReportModuleIds() throws Exception {
		List list = new ArrayList();
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Report_Modules"));
		sql.addSelectColumn(new Column("Report_Modules", "*"));
		// The * on each side lets the module name hold any text around "request".
		sql.setCriteria(new Criteria(new Column("Report_Modules", "MODULE_NAME"), "*request*", QueryConstants.LIKE, false));
		DataObject dobj = DataAccess.get(sql);
		if (dobj.containsTable("Report_Modules")) {
			for (Iterator it = dobj.getRows("Report_Modules"); it.hasNext();) {
				list.add(((Row) it.next()).get("MODULE_ID"));
			}
		}
		return list;
	}

	/** A text-area column (shown without its HTML): its ReportColumnDetails row says so. */
	public static boolean isTextAreaColumn(String columnName, Object submoduleId) throws Exception {
		// With a submoduleId, only that sub module's column is matched; without one, a column of
		// that name in any sub module counts.
		Criteria cri = new Criteria(new Column("ReportColumnDetails", "COLUMN_NAME"), columnName, QueryConstants.EQUAL, false);
		if (submoduleId != null) {
			cri = cri.and(new Criteria(new Column("ReportColumnDetails", "SUBMODULE_ID"), Long.valueOf(submoduleId.toString()), QueryConstants.EQUAL));
		}
		for (Row row : rows("ReportColumnDetails", cri, null)) {
			// One row marked true is enough, even if other rows of the same name are not.
			if (Boolean.TRUE.equals(row.get("IS_TEXTAREA"))) {
				return true;
			}
		}
		return false;
	}

	public static String getCIHistoryColumnName(Long columnId, boolean mainColumnOnly) throws Exception {
		// null when the column id is unknown.
		Row row = firstRow("ReportColumnDetails", "COLUMN_ID", columnId);
		if (row == null) {
			return null;
		}
		String column = (String) row.get("COLUMN_NAME");
		if (!mainColumnOnly) {
			Row sub = firstRow("ReportSubModules", "SUBMODULE_ID", row.get("SUBMODULE_ID"));
			if (sub != null && sub.get("TABLE_ALIAS") != null) {
				// e.g. alias "wo" and column "TITLE" give "wo.TITLE"; with no alias the bare name
				// stays.
				column = sub.get("TABLE_ALIAS") + "." + column;
			}
		}
		return column;
	}

	/** The report settings (CustomReportSettings) by the names the report pages use. */
	public static Hashtable getReportSettingVariables() throws Exception {
		Hashtable hash = new Hashtable();
		// Defaults are put in first, so every key has a value even when no settings row exists.
		hash.put("stext_field_size", "100");
		hash.put("text_field_size", "200");
		hash.put("date_field_size", "120");
		hash.put("time_field_size", "60");
		hash.put("number_field_size", "60");
		hash.put("cell_width", "100");
		hash.put("cell_height", "20");
		hash.put("replace_null_as", "-");
		hash.put("date_format", "MMM dd, yyyy HH:mm");
		hash.put("group_date_format", "MMM dd, yyyy");
		hash.put("title_font", "14");
		hash.put("header_font", "10");
		hash.put("row_font", "9");
		hash.put("removeTitle", "false");
		// Links in the tabular reports' cells stay on unless a setting turns them off.
		hash.put("disableLink", "false");
		String[][] names = { { "FSTEXTSIZE", "stext_field_size" }, { "FTEXTSIZE", "text_field_size" }, { "FDATESIZE", "date_field_size" },
				{ "FTIMESIZE", "time_field_size" }, { "FNUMBERSIZE", "number_field_size" }, { "CELLWIDTH", "cell_width" },
				{ "CELLHEIGHT", "cell_height" }, { "REPLACENULLAS", "replace_null_as" }, { "DATEFORMAT", "date_format" },
				{ "GROUPDATEFORMAT", "group_date_format" }, { "TITLEFONT", "title_font" }, { "HEADERFONT", "header_font" },
				{ "ROWFONT", "row_font" }, { "REMOVETITLE", "removeTitle" } };
		// Only the first settings row is read, and its non-null columns override the defaults;
		// e.g. a DATEFORMAT of "dd/MM/yyyy" replaces "MMM dd, yyyy HH:mm".
		List<Row> list = rows("CustomReportSettings", null, null);
		if (!list.isEmpty()) {
			Row row = list.get(0);
			for (String[] name : names) {
				Object val = row.get(name[0]);
				if (val != null) {
					hash.put(name[1], val.toString());
				}
			}
		}
		return hash;
	}

	public static boolean isReportAverageAsDoubleDisabled() throws Exception {
		// For a missing key, String.valueOf gives "null", which reads as false; only "true", in
		// any case, turns the setting on.
		return "true".equalsIgnoreCase(String.valueOf(getReportSettingVariables().get("average_as_double_disabled")));
	}

	public static String getNoDataMessage(boolean isWidget) {
		return isWidget ? "No data available" : "No records found for this report";
	}

	/** The display name of a predefined date filter (CustomReportTimeChoice), e.g. "4" gives "This Month". */
	public static String getDateFilterTypeName(String filterTypeId) throws Exception {
		// A null id gives null.
		if (filterTypeId == null) {
			return null;
		}
		try {
			// A stored TIME_CHOICE takes precedence over the built-in table.
			Row row = firstRow("CustomReportTimeChoice", "TIME_CHOICEID", Long.valueOf(filterTypeId.trim()));
			if (row != null) {
				return (String) row.get("TIME_CHOICE");
			}
		} catch (NumberFormatException e) {
			// A non-numeric id comes back as given, e.g. "abc" gives "abc".
			return filterTypeId;
		}
		// Reached only when no row holds the id; an id outside 1 to 10 falls through and comes
		// back unchanged.
		for (String[] tc : TIME_CHOICES) {
			if (tc[0].equals(filterTypeId.trim())) {
				return tc[1];
			}
		}
		return filterTypeId;
	}

	/** Start and end (milliseconds) of a predefined period such as "this_month": [from, to]. */
	public static ArrayList getFromToDate(String filterType) {
		// The name is lower-cased and its spaces become underscores, e.g. "Last Month" gives
		// "last_month"; null means today.
		String period = filterType == null ? "today" : filterType.toLowerCase().replaceAll(" ", "_");
		if ("this_quarter".equals(period)) {
			// The quarter names are mapped to the keys DateTime.determine_From_To_Times takes,
			// "current_quater" and "last_quater", as fillDate also does.
			period = "current_quater";
		} else if ("last_quarter".equals(period)) {
			period = "last_quater";
		}
		Hashtable ht = DateTime.determine_From_To_Times(period);
		ArrayList list = new ArrayList(2);
		// date1 is the start and date2 the end, so the list is [from, to] in that order.
		list.add(ht.get("date1"));
		list.add(ht.get("date2"));
		return list;
	}

	// ---------------------------------------------------------------- value conversions

	public static Long[] toLongArray(Collection values) {
		if (values == null) {
			return null;
		}
		Long[] arr = new Long[values.size()];
		int i = 0;
		for (Object value : values) {
			// null entries stay null; others are trimmed, so " 12 " gives 12, and text that is not
			// a number throws NumberFormatException.
			arr[i++] = value == null ? null : Long.valueOf(value.toString().trim());
		}
		return arr;
	}

	public static Long[] convertToLongArray(Object[] values) {
		// Arrays.asList wraps the array without copying it.
		return values == null ? null : toLongArray(Arrays.asList(values));
	}

	/** A date typed as "yyyy-MM-dd[ HH:mm[:ss]]" (or milliseconds) as milliseconds in text; "DayEnd" takes the end of that day. */
	public static String getDateLongValue(String date) throws Exception {
		return getDateLongValue(date, null);
	}

	public static String getDateLongValue(String date, String when) throws Exception {
		// null or blank input comes back unchanged.
		if (date == null || date.trim().length() == 0) {
			return date;
		}
		String trimmed = date.trim();
		// Six or more digits, with an optional minus, already count as milliseconds and are
		// returned trimmed; a shorter number such as "12345" matches no pattern and throws.
		if (trimmed.matches("-?\\d{6,}")) {
			return trimmed;
		}
		// SimpleDateFormat.parse can stop before the end of the text, so the patterns with a time
		// are tried first; otherwise a typed time would be dropped by the date-only pattern.
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "dd MMM yyyy HH:mm:ss", "dd MMM yyyy", "MMM dd, yyyy" };
		for (String pattern : patterns) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
				// Non-lenient parsing makes out-of-range parts, such as month 13, fail instead of
				// rolling over.
				sdf.setLenient(false);
				Date parsed = sdf.parse(trimmed);
				// Calendar.getInstance uses the JVM's default time zone, so the same text gives
				// different milliseconds on servers set to different zones.
				Calendar cal = Calendar.getInstance();
				cal.setTime(parsed);
				// The end of day applies only to date-only patterns; a typed time is kept.
				if ("DayEnd".equalsIgnoreCase(when) && pattern.indexOf("HH") < 0) {
					cal.set(Calendar.HOUR_OF_DAY, 23);
					cal.set(Calendar.MINUTE, 59);
					cal.set(Calendar.SECOND, 59);
					cal.set(Calendar.MILLISECOND, 999);
				}
				return String.valueOf(cal.getTimeInMillis());
			} catch (java.text.ParseException e) {
				// tries the next pattern
			}
		}
		// Reached only when no pattern parsed the text.
		throw new Exception("Not a date: " + date);
	}

	/** "HH:mm[:ss]" (hours may exceed 24) as milliseconds. */
	public static Long convertToMS(String time) throws Exception {
		// e.g. "1:30" gives 3,600,000 + 1,800,000 = 5,400,000 and "25:00:10" gives 90,010,000.
		// Parts after the third are ignored, a part that is not a number throws
		// NumberFormatException, and a null time throws NullPointerException.
		String[] parts = time.trim().split(":");
		long ms = 0;
		long[] unit = { 3600000L, 60000L, 1000L };
		for (int i = 0; i < parts.length && i < 3; i++) {
			ms += Long.parseLong(parts[i].trim()) * unit[i];
		}
		return Long.valueOf(ms);
	}

	/** "12 MB" or "1.5MB" as bytes. */
	public static Long convertMBToBytes(String mb) throws Exception {
		// The MB suffix is removed in any case, along with the spaces before it; e.g. "1.5MB"
		// gives 1.5 × 1,048,576 = 1,572,864 bytes, rounded to the nearest byte.
		String num = mb.trim().replaceAll("(?i)\\s*MB$", "");
		return Long.valueOf(Math.round(Double.parseDouble(num) * 1024 * 1024));
	}

	/** Date format as typed in settings, kept only if SimpleDateFormat takes it and it cannot break a Java literal. */
	public static String sanitizeDateFormat(String format, String defaultFormat) {
		// Quotes and backslashes are refused because the format ends up inside a Java string
		// literal, as in getExpressionTextTimeZoneBased; null or blank also gives the default.
		if (format == null || format.trim().length() == 0 || format.indexOf('"') >= 0 || format.indexOf('\\') >= 0) {
			return defaultFormat;
		}
		try {
			// The SimpleDateFormat constructor throws IllegalArgumentException for a pattern
			// letter it does not know, and that sends back the default.
			new SimpleDateFormat(format);
			return format;
		} catch (IllegalArgumentException e) {
			return defaultFormat;
		}
	}

	/** Text made safe for a report field name ($F{…}) and for a Java string literal of a report expression. */
	public static String getSafeFieldName(String name) {
		if (name == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(name.length());
		for (char ch : name.toCharArray()) {
			// e.g. a"b{c} becomes a\"b(c). Quotes and backslashes are escaped for the literal,
			// braces become parentheses so a } cannot end $F{…} early, and line breaks become
			// spaces.
			switch (ch) {
			case '\\':
				sb.append("\\\\");
				break;
			case '"':
				sb.append("\\\"");
				break;
			case '{':
				sb.append('(');
				break;
			case '}':
				sb.append(')');
				break;
			case '\n':
			case '\r':
				sb.append(' ');
				break;
			default:
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	/** Text put into a report expression's string literal: backslashes and quotes escaped. */
	public static String escapeSpecialCharacters(String text) {
		if (text == null) {
			return null;
		}
		// Backslashes are doubled first, so the ones added before quotes are not doubled again;
		// e.g. say "hi" becomes say \"hi\".
		return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", " ").replace("\r", " ");
	}

	/** HTML character references of stored text turned back into the characters (reports show plain text). */
	public static String revertSpecialCharacters(String text) {
		if (text == null) {
			return null;
		}
		// &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<"; replacing it first
		// would decode the text twice.
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&#x27;", "'")
				.replace("&nbsp;", " ").replace("&amp;", "&");
	}

	/** Text without HTML tags, cut to max characters (with "...") when max is positive. */
	public static String getUnHTMLTrimmedString(String text, int max) {
		if (text == null) {
			return "";
		}
		// (?s) lets a tag span lines. e.g. "<b>Hello world</b>" with max 5 gives "Hello...", so
		// the result can be max + 3 characters long.
		String plain = text.replaceAll("(?s)<[^>]*>", "").trim();
		if (max > 0 && plain.length() > max) {
			plain = plain.substring(0, max) + "...";
		}
		return plain;
	}

	public static String removeUnwantedEmptySpaces(String query) {
		// Every run of whitespace, line breaks included, becomes one space.
		return query == null ? null : query.replaceAll("\\s+", " ").trim();
	}

	/** A system log message cut to the log's column size. */
	public static String getTrimmedLogMessage(Object message) {
		String msg = message == null ? "" : message.toString();
		// A message longer than 2000 characters keeps only its first 2000.
		return msg.length() > 2000 ? msg.substring(0, 2000) : msg;
	}

	/** The Java expression of a report cell that shows a date (milliseconds) in the format, or the null text. */
	public static String getExpressionTextTimeZoneBased(String valueExpression, String nullValue, String format) {
		return getExpressionTextTimeZoneBased(valueExpression, nullValue, format, false);
	}

	public static String getExpressionTextTimeZoneBased(String valueExpression, String nullValue, String format, boolean isDateObject) {
		// A Date value is first turned into its milliseconds, so both forms reach the same format
		// call.
		String millis = isDateObject ? "new Long(" + valueExpression + ".getTime())" : valueExpression;
		// e.g. value $F{T}, null text "-" and format "MMM dd" give $F{T} == null ? "-" : new
		// java.text.SimpleDateFormat("MMM dd").format(new java.util.Date(($F{T}).longValue()));
		// the formatter uses the default time zone of the JVM that evaluates it.
		return valueExpression + " == null ? \"" + escapeSpecialCharacters(nullValue) + "\" : new java.text.SimpleDateFormat(\""
				+ escapeSpecialCharacters(format) + "\").format(new java.util.Date((" + millis + ").longValue()))";
	}

	/** PDF font of the report text for the locale (a Locale or its language code). */
	public static HashMap applyOtherLanguageStyle(Object locale) {
		HashMap map = new HashMap();
		// A String must be the bare language code: "ja" matches, while "ja_JP" gets the Helvetica
		// default; null counts as English.
		String lang = locale == null ? "en" : locale instanceof Locale ? ((Locale) locale).getLanguage() : locale.toString();
		if ("ja".equals(lang)) {
			map.put("FontName", "HeiseiKakuGo-W5");
			map.put("Encoding", "UniJIS-UCS2-H");
		} else if ("zh".equals(lang)) {
			map.put("FontName", "STSong-Light");
			map.put("Encoding", "UniGB-UCS2-H");
		} else if ("ko".equals(lang)) {
			map.put("FontName", "HYGoThic-Medium");
			map.put("Encoding", "UniKS-UCS2-H");
		} else {
			map.put("FontName", "Helvetica");
			map.put("Encoding", "Cp1252");
		}
		// Not embedded: the PDF names the font rather than carrying it.
		map.put("Embedded", Boolean.FALSE);
		return map;
	}

	// ---------------------------------------------------------------- query reports

	private static final Pattern LONGTODATE = Pattern.compile("(?i)longtodate\\s*\\(");
	/**
	 * Group 1 is the text between the quotes of datetolong('…'), without the quotes themselves.
	 */
	private static final Pattern DATETOLONG = Pattern.compile("(?i)datetolong\\s*\\(\\s*'([^']*)'\\s*\\)");

	/**
	 * Takes the longtodate(column[, 'format']) marks out of a query report's select list: "SQL"
	 * is the query without them, "DATE_FUNCTION_CI" the (1-based) indexes of the columns they
	 * marked and "DATE_FORMAT" the formats given, by index.
	 */
	public static Properties parseDateColumns(String query) {
		Properties prop = new Properties();
		Vector indexes = new Vector();
		Hashtable formats = new Hashtable();
		// Indexes found in the lower-case copy are used on query itself; this works as long as
		// lower-casing keeps every character in place, as it does for ASCII.
		String lower = query.toLowerCase();
		int start = lower.indexOf("select");
		// The search for from starts after "select" and skips parentheses and quoted text, so the
		// from of a sub query inside the select list is not taken.
		int from = topLevelIndex(lower, " from ", start < 0 ? 0 : start + 6);
		// Without a select, a top-level from or any longtodate, the query comes back unchanged,
		// with an empty index list and no DATE_FORMAT key.
		if (start < 0 || from < 0 || !LONGTODATE.matcher(query).find()) {
			prop.put("SQL", query);
			prop.put("DATE_FUNCTION_CI", indexes);
			return prop;
		}
		String head = query.substring(0, start + 6);
		String list = query.substring(start + 6, from);
		// e.g. "select id, longtodate(created, 'dd-MM') as c from t" splits into " id" and "
		// longtodate(created, 'dd-MM') as c"; the second item yields SQL "select id, created as c
		// from t", DATE_FUNCTION_CI [2] and DATE_FORMAT {2=dd-MM}.
		List<String> items = splitTopLevel(list);
		StringBuilder sb = new StringBuilder(head);
		for (int i = 0; i < items.size(); i++) {
			String item = items.get(i);
			Matcher matcher = LONGTODATE.matcher(item);
			if (matcher.find()) {
				// matcher.end() - 1 is the "(" of longtodate, where matchingParen starts counting.
				int close = matchingParen(item, matcher.end() - 1);
				String inner = item.substring(matcher.end(), close);
				List<String> args = splitTopLevel(inner);
				// The first argument is the column expression that stays in the query.
				String expr = args.get(0).trim();
				if (args.size() > 1) {
					String format = args.get(1).trim();
					// Only a quoted second argument counts as a format, and its quotes are
					// removed.
					if (format.startsWith("'") && format.endsWith("'") && format.length() > 1) {
						formats.put(Integer.valueOf(i + 1), format.substring(1, format.length() - 1));
					}
				}
				// The mark and its parentheses are cut out, keeping what comes before and after,
				// such as an alias.
				item = item.substring(0, matcher.start()) + expr + item.substring(close + 1);
				// Indexes are 1-based, like JDBC column indexes.
				indexes.add(Integer.valueOf(i + 1));
			}
			// The list is rebuilt with the commas that splitTopLevel removed.
			sb.append(i == 0 ? "" : ",").append(item);
		}
		// Everything from the top-level from onward is copied unchanged.
		sb.append(query.substring(from));
		prop.put("SQL", sb.toString());
		prop.put("DATE_FUNCTION_CI", indexes);
		if (!formats.isEmpty()) {
			prop.put("DATE_FORMAT", formats);
		}
		return prop;
	}

	/** datetolong('yyyy-MM-dd[ HH:mm:ss]') of a query's criteria replaced by the milliseconds. */
	public static String parseDateCriteriaColumns(String query, String dateFormat) throws Exception {
		Matcher matcher = DATETOLONG.matcher(query);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String millis;
			if (dateFormat != null) {
				// With a format, a SimpleDateFormat in its default lenient mode parses the text;
				// without one, getDateLongValue tries its own patterns and takes bare digits as
				// milliseconds.
				millis = String.valueOf(new SimpleDateFormat(dateFormat).parse(matcher.group(1)).getTime());
			} else {
				millis = getDateLongValue(matcher.group(1));
			}
			// The replacement holds only digits and possibly a minus, so appendReplacement finds
			// no $ or backslash that would need quoting.
			matcher.appendReplacement(sb, millis);
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/** Period marks of a query report (&lt;from_thismonth&gt; … &lt;to_thismonth&gt;) replaced by milliseconds. */
	public static String fillDate(String query) {
		String[][] marks = { { "today", "today" }, { "yesterday", "yesterday" }, { "thisweek", "this_week" }, { "lastweek", "last_week" },
				{ "thismonth", "this_month" }, { "lastmonth", "last_month" }, { "thisquarter", "current_quater" },
				{ "lastquarter", "last_quater" }, { "thisyear", "this_year" }, { "lastyear", "last_year" } };
		for (String[] mark : marks) {
			// A period is looked up only when one of its marks is present; e.g. "<from_thismonth>"
			// and "<to_thismonth>" become this month's date1 and date2.
			if (query.indexOf("<from_" + mark[0] + ">") >= 0 || query.indexOf("<to_" + mark[0] + ">") >= 0) {
				Hashtable ht = DateTime.determine_From_To_Times(mark[1]);
				// String.replace changes every occurrence, not just the first.
				query = query.replace("<from_" + mark[0] + ">", ht.get("date1").toString());
				query = query.replace("<to_" + mark[0] + ">", ht.get("date2").toString());
			}
		}
		return query;
	}

	private static int matchingParen(String text, int open) {
		// The "(" at open raises depth to 1, and the ")" that brings it back to 0 is the match;
		// each single quote toggles quoted, so parentheses inside quotes are skipped.
		int depth = 0;
		boolean quoted = false;
		for (int i = open; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == '\'') {
				quoted = !quoted;
			} else if (!quoted && ch == '(') {
				depth++;
			} else if (!quoted && ch == ')' && --depth == 0) {
				return i;
			}
		}
		// With no match, the last index is returned, so the caller's substring takes the rest of
		// the text.
		return text.length() - 1;
	}

	private static int topLevelIndex(String text, String word, int from) {
		int depth = 0;
		boolean quoted = false;
		for (int i = from; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == '\'') {
				quoted = !quoted;
			} else if (!quoted && ch == '(') {
				depth++;
			} else if (!quoted && ch == ')') {
				depth--;
			} else if (!quoted && depth == 0 && (Character.isWhitespace(ch) || ch == ')') && text.regionMatches(true, i, word, 0, word.length())) {
				return i;
			} else if (!quoted && depth == 0 && Character.isWhitespace(ch) && text.substring(i).matches("(?s)\\s+from\\s.*")) {
				return i;
			}
		}
		// -1 when there is no top-level from, e.g. when the only from is inside parentheses.
		return -1;
	}

	private static List<String> splitTopLevel(String text) {
		List<String> list = new ArrayList<String>();
		int depth = 0;
		boolean quoted = false;
		int last = 0;
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == '\'') {
				quoted = !quoted;
			} else if (!quoted && ch == '(') {
				depth++;
			} else if (!quoted && ch == ')') {
				depth--;
			} else if (!quoted && depth == 0 && ch == ',') {
				list.add(text.substring(last, i));
				last = i + 1;
			}
		}
		// The part after the last comma is always added, so the list holds at least one item; ""
		// gives [""].
		list.add(text.substring(last));
		return list;
	}

	/** The group column of a query report: a column name or a 1-based index. */
	public static ColumnData getGroupColumn(String groupBy, ResultSetMetaData rsm) throws Exception {
		// A blank value or "-1" means no grouping.
		if (groupBy == null || groupBy.trim().length() == 0 || "-1".equals(groupBy.trim())) {
			return null;
		}
		int index = -1;
		try {
			// A number is taken as a 1-based index. Otherwise the name is compared, ignoring case,
			// with each column's label and then its name, and the first match wins.
			index = Integer.parseInt(groupBy.trim());
		} catch (NumberFormatException e) {
			for (int i = 1; i <= rsm.getColumnCount(); i++) {
				if (rsm.getColumnLabel(i).equalsIgnoreCase(groupBy.trim()) || rsm.getColumnName(i).equalsIgnoreCase(groupBy.trim())) {
					index = i;
					break;
				}
			}
		}
		// An index outside 1 to the column count, or a name that matched nothing (index stays -1),
		// gives null.
		if (index < 1 || index > rsm.getColumnCount()) {
			return null;
		}
		ColumnData cd = new ColumnData();
		cd.COLUMN_INDEX = index;
		// COLUMN_ID is the index as text, e.g. "2", the same key getSQLColumnDetails uses.
		cd.COLUMN_ID = String.valueOf(index);
		cd.COLUMN_NAME = rsm.getColumnName(index);
		cd.DISPLAY_NAME = rsm.getColumnLabel(index);
		cd.DATA_TYPE = rsm.getColumnClassName(index);
		return cd;
	}

	/** Every column of a query's result as ColumnData (by its 1-based index), the group column's type included. */
	public static HashMap getSQLColumnDetails(ResultSetMetaData rsm, ColumnData groupColumn) throws Exception {
		HashMap map = new LinkedHashMap();
		// Keys run from "1" to the column count in column order; DATA_TYPE is the Java class name
		// the driver reports, such as java.lang.String.
		for (int i = 1; i <= rsm.getColumnCount(); i++) {
			ColumnData cd = new ColumnData();
			cd.COLUMN_INDEX = i;
			cd.COLUMN_ID = String.valueOf(i);
			cd.COLUMN_NAME = rsm.getColumnName(i);
			cd.DISPLAY_NAME = rsm.getColumnLabel(i);
			cd.DATA_TYPE = rsm.getColumnClassName(i);
			map.put(cd.COLUMN_ID, cd);
		}
		return map;
	}

	public static ResultSet executeReportQuery(String query, Connection conn) throws Exception {
		// Scroll-insensitive, so the rows can be walked more than once; the caller must close the
		// statement, through rs.getStatement(), and the connection.
		Statement stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		return stmt.executeQuery(query);
	}

	public static Connection getReadOnlyUserConnection() throws Exception {
		Connection conn = RelationalAPI.getInstance().getConnection();
		// setReadOnly is a hint to the JDBC driver. The caller closes the connection, as
		// exportToCSV does with try-with-resources.
		conn.setReadOnly(true);
		return conn;
	}

	public static String getActiveDBServer() {
		return "postgres";
	}

	/** The SQL Server form of a query: this program runs on PostgreSQL only, so the query stays. */
	public static String changeMSSQLCompatibleSQLQuery(String query) {
		return query;
	}

	/** PostgreSQL needs no helper functions for the reports. */
	public static boolean isPOSTGRESQLFunctionsAlreadyCreated() {
		return true;
	}

	// ---------------------------------------------------------------- files and exports

	/** The folder of compiled reports and saved report output, ending with a separator. */
	public static String getReportDirectory() {
		// Resolves to <user.dir>/../reports/, so it depends on the directory the JVM was started
		// in.
		return System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports" + File.separator;
	}

	public static String getReportFileName(String format) {
		String ext = format == null ? "html" : format.toLowerCase();
		// "inlinehtml" and null both give an .html file; e.g. "PDF" gives report_<millis>.pdf in
		// the export folder.
		if ("inlinehtml".equals(ext)) {
			ext = "html";
		}
		File dir = new File(getReportDirectory() + "export");
		// Creates the export folder when it is missing.
		dir.mkdirs();
		return new File(dir, "report_" + System.currentTimeMillis() + "." + ext).getPath();
	}

	public static JasperReport getJasperReport(String jasperFile) throws Exception {
		// The file must hold a compiled report; JRLoader throws for a missing file or one of
		// another kind.
		return (JasperReport) JRLoader.loadObjectFromFile(jasperFile);
	}

	/** Keeps the user's filled report on disk, so later pages and exports need no new fill. */
	public static void writeJasperPrintIntoFile(JasperPrint print, Long userId) throws Exception {
		File dir = new File(getReportDirectory() + userId);
		dir.mkdirs();
		// One file per user, overwritten on each call; try-with-resources closes it before the
		// path is stored.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "jasperprint.ser")))) {
			out.writeObject(print);
		}
		// The key "<userId>_jasperprint_object" holds the file's path, not the object.
		setUserReportProperties(userId + "_jasperprint_object", new File(dir, "jasperprint.ser").getPath());
	}

	public static JasperPrint restoreJasperPrintObjectFromFile(Long userId) throws Exception {
		File file = new File(getReportDirectory() + userId, "jasperprint.ser");
		// null when the user has no saved report.
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			// Java serialization needs the same JasperReports classes at read time as at write
			// time.
			return (JasperPrint) in.readObject();
		}
	}

	/** An exporter of the filled report to the stream: PDF, XLS, CSV or HTML. */
	public static Exporter getReportExporter(String reportType, OutputStream out, JasperPrint print) {
		ExporterInput input = new SimpleExporterInput(print);
		// The type is compared ignoring case; any type other than PDF, XLS or CSV, null included,
		// gets the HTML exporter.
		String type = reportType == null ? "HTML" : reportType.toUpperCase();
		if ("PDF".equals(type)) {
			JRPdfExporter exporter = new JRPdfExporter();
			exporter.setExporterInput(input);
			exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(out));
			return exporter;
		} else if ("XLS".equals(type)) {
			// Spreadsheets are written with JExcelApi (jxl), as the report designer's exports are.
			net.sf.jasperreports.engine.export.JExcelApiExporter exporter = new net.sf.jasperreports.engine.export.JExcelApiExporter();
			exporter.setExporterInput(input);
			exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(out));
			net.sf.jasperreports.export.SimpleJxlReportConfiguration conf = new net.sf.jasperreports.export.SimpleJxlReportConfiguration();
			// Empty space between rows is left out of the sheet.
			conf.setRemoveEmptySpaceBetweenRows(Boolean.TRUE);
			exporter.setConfiguration(conf);
			return exporter;
		} else if ("CSV".equals(type)) {
			JRCsvExporter exporter = new JRCsvExporter();
			exporter.setExporterInput(input);
			// CSV and HTML are both written as UTF-8 text.
			exporter.setExporterOutput(new SimpleWriterExporterOutput(out, "UTF-8"));
			return exporter;
		}
		HtmlExporter exporter = new HtmlExporter();
		exporter.setExporterInput(input);
		exporter.setExporterOutput(new SimpleHtmlExporterOutput(out, "UTF-8"));
		return exporter;
	}

	/** Export settings that leave out the title band (the page header of a scheduled export). */
	public static ReportExportConfiguration getHeaderRemovedExportConfiguration(String reportType) {
		String type = reportType == null ? "" : reportType.toUpperCase();
		net.sf.jasperreports.export.SimpleReportExportConfiguration conf;
		if ("PDF".equals(type)) {
			conf = new SimplePdfReportConfiguration();
		} else if ("XLS".equals(type)) {
			conf = new SimpleXlsReportConfiguration();
		} else {
			// Any type other than PDF or XLS, CSV included, gets the HTML settings.
			conf = new SimpleHtmlReportConfiguration();
		}
		net.sf.jasperreports.engine.export.JROriginExporterFilter filter = new net.sf.jasperreports.engine.export.JROriginExporterFilter();
		// The filter drops every element whose origin is the title band, in whichever export takes
		// this configuration.
		filter.addOrigin(new net.sf.jasperreports.engine.JROrigin(net.sf.jasperreports.engine.type.BandTypeEnum.TITLE));
		conf.setExporterFilter(filter);
		return conf;
	}

	/** HTML export settings of one page of the report. */
	public static SimpleHtmlReportConfiguration getHtmlPageReportConfiguration(int pageIndex) {
		SimpleHtmlReportConfiguration conf = new SimpleHtmlReportConfiguration();
		// pageIndex is 0-based in JasperReports, so 0 exports only the first page; wrapping lets
		// long words break across lines.
		conf.setPageIndex(Integer.valueOf(pageIndex));
		conf.setWrapBreakWord(Boolean.TRUE);
		return conf;
	}

	/**
	 * Runs a query report (its stored query) and writes the rows to a CSV file, header first; the
	 * path of the file, or null when the report has no query.
	 */
	public static String exportToCSV(Long reportId) throws Exception {
		String query = getReportQuery(reportId);
		if (query == null) {
			return null;
		}
		query = query.trim();
		// One trailing semicolon is removed, so "select a from t;" runs as "select a from t".
		if (query.endsWith(";")) {
			query = query.substring(0, query.length() - 1);
		}
		String lower = query.toLowerCase();
		// Checked after trimming and lower-casing, so a query that starts with anything other than
		// "select " fails, including a select followed by a line break instead of a space.
		if (!lower.startsWith("select ")) {
			throw new Exception("Only select queries can be executed - '" + query + "'");
		}
		// The order is: datetolong values first, then period marks, then the longtodate marks
		// removed from the select list. Only the rewritten SQL is kept, not the indexes or
		// formats.
		query = (String) parseDateColumns(fillDate(parseDateCriteriaColumns(query, null))).get("SQL");
		File dir = new File(getReportDirectory() + "csv");
		dir.mkdirs();
		// Named <reportId>_<millis>.csv, in the csv folder of the report directory.
		File file = new File(dir, reportId + "_" + System.currentTimeMillis() + ".csv");
		// The resources close in reverse order, writer first and connection last, even when
		// reading a row throws.
		try (Connection conn = getReadOnlyUserConnection(); Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery(query);
				java.io.Writer writer = new java.io.OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			ResultSetMetaData rsm = rs.getMetaData();
			int count = rsm.getColumnCount();
			for (int i = 1; i <= count; i++) {
				// The header comes from the column labels, so aliases in the query name the
				// columns.
				writer.write((i > 1 ? "," : "") + csv(rsm.getColumnLabel(i)));
			}
			writer.write("\n");
			while (rs.next()) {
				for (int i = 1; i <= count; i++) {
					Object value = rs.getObject(i);
					// null values are written as empty fields.
					writer.write((i > 1 ? "," : "") + csv(value == null ? "" : value.toString()));
				}
				writer.write("\n");
			}
		}
		return file.getPath();
	}

	private static String csv(String value) {
		// e.g. He said "hi", then becomes "He said ""hi"", then": the value is wrapped in quotes
		// with its inner quotes doubled; values with no comma, quote or newline are left as they
		// are.
		if (value.indexOf(',') >= 0 || value.indexOf('"') >= 0 || value.indexOf('\n') >= 0) {
			return "\"" + value.replace("\"", "\"\"") + "\"";
		}
		return value;
	}

	// ---------------------------------------------------------------- users

	public static String getUserName(Object userId) throws Exception {
		// A null id gives "" without a lookup; any other id goes to the String version by its
		// text.
		return userId == null ? "" : getUserName(userId.toString());
	}

	public static Locale getLocale(Object userId) throws Exception {
		// The cast picks the String overload when the id is null.
		return getLocale(userId == null ? (String) null : userId.toString());
	}

	/** The department (SCP) a scheduled report task runs for: ReportScheduleTask.DEPARTMENTID. */
	public static Long getDepartmentIDForTask(Long taskId) throws Exception {
		Row row = firstRow("ReportScheduleTask", "TASKID", taskId);
		// null when the task has no row or no DEPARTMENTID; the stored value is read through its
		// text, whatever its number type.
		return row == null || row.get("DEPARTMENTID") == null ? null : Long.valueOf(row.get("DEPARTMENTID").toString());
	}

	/** The drill-down reports' groupings: report name to the column whose text names a slice. */
	private static final String[][] DRILLDOWN_COLUMNS = { { "Mode", "ModeDefinition", "MODENAME" }, { "Stat", "StatusDefinition", "STATUSNAME" },
			{ "Technician", "AaaUser", "FIRST_NAME" }, { "SLA", "SLADefinition", "SLANAME" } };

	/** The requests with their mode, status, technician and SLA joined, limited to the drill-down's chosen slices. */
	private SelectQueryImpl getDrillDownQuery(Map chosen) throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorkOrder"));
		// WorkOrderStates is an inner join, so requests with no states row are left out; the other
		// joins are left joins, so a missing mode, status, owner or SLA gives a null slice.
		sq.addJoin(new Join("WorkOrder", "WorkOrderStates", new String[] { "WORKORDERID" }, new String[] { "WORKORDERID" }, Join.INNER_JOIN));
		sq.addJoin(new Join("WorkOrder", "ModeDefinition", new String[] { "MODEID" }, new String[] { "MODEID" }, Join.LEFT_JOIN));
		sq.addJoin(new Join("WorkOrderStates", "StatusDefinition", new String[] { "STATUSID" }, new String[] { "STATUSID" }, Join.LEFT_JOIN));
		sq.addJoin(new Join("WorkOrderStates", "AaaUser", new String[] { "OWNERID" }, new String[] { "USER_ID" }, Join.LEFT_JOIN));
		sq.addJoin(new Join("WorkOrder", "SLADefinition", new String[] { "SLAID" }, new String[] { "SLAID" }, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
		sq.addSelectColumn(Column.getColumn("WorkOrder", "TITLE"));
		sq.addSelectColumn(Column.getColumn("WorkOrder", "CREATEDTIME"));
		Criteria criteria = null;
		for (int i = 0; i < DRILLDOWN_COLUMNS.length; i++) {
			Column column = Column.getColumn(DRILLDOWN_COLUMNS[i][1], DRILLDOWN_COLUMNS[i][2]);
			// Each slice column is selected under its report name, e.g.
			// StatusDefinition.STATUSNAME as "Stat", the name that getData4DrillDownRpt and
			// getTicketDetails read.
			column.setColumnAlias(DRILLDOWN_COLUMNS[i][0]);
			sq.addSelectColumn(column);
			// Only the four report names are read from chosen; any other key is ignored.
			Object value = chosen.get(DRILLDOWN_COLUMNS[i][0]);
			if (value != null) {
				// Chosen slices are ANDed; e.g. {Mode=Phone, Stat=Open} keeps requests whose mode
				// is Phone and status is Open. With nothing chosen, the criteria stay null.
				Criteria c = new Criteria(Column.getColumn(DRILLDOWN_COLUMNS[i][1], DRILLDOWN_COLUMNS[i][2]), value, QueryConstants.EQUAL);
				criteria = criteria == null ? c : criteria.and(c);
			}
		}
		sq.setCriteria(criteria);
		// Highest request id first.
		sq.addSortColumn(new SortColumn(Column.getColumn("WorkOrder", "WORKORDERID"), false));
		return sq;
	}

	/** The drill-down text "Name@slice-Name@slice" as a map; pairs without one @ are left out. */
	private static Map parseDrillDown(String drillDownValue) {
		Map chosen = new LinkedHashMap();
		if (drillDownValue != null) {
			// e.g. "Mode@Phone-Stat@Open" gives {Mode=Phone, Stat=Open}; a piece such as "Stat" or
			// "a@b@c" is dropped.
			String[] pairs = drillDownValue.split("-");
			for (int i = 0; i < pairs.length; i++) {
				String[] pair = pairs[i].split("@");
				if (pair.length == 2) {
					chosen.put(pair[0], pair[1]);
				}
			}
		}
		return chosen;
	}

	/**
	 * One drill-down report (Mode, Stat, Technician or SLA): each slice's name to its number of
	 * requests, among the requests of the slices chosen so far (drillDownValue).
	 */
	public LinkedHashMap getData4DrillDownRpt(String reportName, String drillDownValue) throws Exception {
		LinkedHashMap counts = new LinkedHashMap();
		Connection conn = RelationalAPI.getInstance().getConnection();
		try {
			com.adventnet.ds.query.DataSet ds = RelationalAPI.getInstance().executeQuery(getDrillDownQuery(parseDrillDown(drillDownValue)), conn);
			try {
				while (ds.next()) {
					// reportName must be one of the column aliases, such as "Stat".
					Object slice = ds.getValue(reportName);
					String name = slice == null ? "-" : slice.toString();
					Integer count = (Integer) counts.get(name);
					// e.g. rows Open, Closed, Open give {Open=2, Closed=1}. Slices appear in the
					// order they are first met in the id-descending rows, and a null slice is
					// counted under "-".
					counts.put(name, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
				}
			} finally {
				// The data set closes before the connection, each in its own finally block, so a
				// failure while reading still releases both.
				ds.close();
			}
		} finally {
			conn.close();
		}
		return counts;
	}

	/** The requests of the chosen slices (report name to slice name): each request's id, title, created time and slices. */
	public ArrayList getTicketDetails(LinkedHashMap chosen) throws Exception {
		ArrayList tickets = new ArrayList();
		Connection conn = RelationalAPI.getInstance().getConnection();
		try {
			com.adventnet.ds.query.DataSet ds = RelationalAPI.getInstance().executeQuery(getDrillDownQuery(chosen), conn);
			try {
				while (ds.next()) {
					HashMap ticket = new HashMap();
					// Each request becomes a map of its id, title and created time, followed by
					// its four slice values.
					ticket.put("WORKORDERID", ds.getValue("WORKORDERID"));
					ticket.put("TITLE", ds.getValue("TITLE"));
					ticket.put("CREATEDTIME", ds.getValue("CREATEDTIME"));
					for (int i = 0; i < DRILLDOWN_COLUMNS.length; i++) {
						// The slice values are stored under their report names, null where the
						// left join found nothing.
						ticket.put(DRILLDOWN_COLUMNS[i][0], ds.getValue(DRILLDOWN_COLUMNS[i][0]));
					}
					tickets.add(ticket);
				}
			} finally {
				ds.close();
			}
		} finally {
			conn.close();
		}
		return tickets;
	}
}
