/*
 * Turns a cached list-view select query into a JasperReports report and writes it as HTML, PDF,
 * CSV, XLS or another export format, keeping the filled print in the HTTP session for later
 * re-export and preview. GenerateReport drops columns the view does not show and relabels the rest
 * with display names. It then runs the SQL, builds and compiles a report design, fills it and
 * exports it, reading the property set that getProperties prepares. export re-exports the
 * session-cached print in another format, and the two preview methods refill a compiled report
 * file with a session-cached parameter map. The static logger is assigned only in the private
 * constructor, so getInstance must run before any static method that logs.
 */
package com.adventnet.facilities.setup.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.facilities.reports.utils.FDReportUtil;
import com.adventnet.facilities.reports.utils.FDSetupReportPage;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.reports.utils.CustomDataSource;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JExcelApiExporterParameter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRXmlExporter;
import net.sf.jasperreports.engine.fill.JRFileVirtualizer;

/**
 * A single lazily created instance serves export and getProperties; the rest of the work is done
 * by static methods that share the static logger and the static page counter.
 */
public class ExportHandler {

	/**
	 * Set once by getInstance and never cleared, so the persistence handle and DB utilities
	 * fetched in init belong to that first instance for the life of the class.
	 */
	private static ExportHandler util = null;
	private DBUtilities dbUtils;
	public static StringUtil strUtil = new StringUtil();
	private PersistenceRemote persistenceRemote;
	/**
	 * Assigned only in the constructor, yet used by the static methods GenerateReport and
	 * fillDate; calling those before getInstance leaves it null.
	 */
	private static Logger logger;
	public static final int IE = 0;
	public static final int OTHERS = 1;

	private int noOfPages = 0;
	/**
	 * Static, so it holds the page count of the most recent GenerateReport fill in this class
	 * loader, whichever user triggered it.
	 */
	private static int noOfPagesForQ = 0;

	public static int numberfield_size = 60;
	public static int stextfield_size = 130;
	public static String default_null_value = "NA";
	public static int timefield_size = 100;
	public static String dformat = "MM-dd-yyyy HH:mm";
	public static int datefield_size = 100;
	public static int textfield_size = 190;

	public static JRDesignStyle normalStyle = null;

	private ExportHandler() throws Exception {
		logger = Logger.getLogger(ExportHandler.class.getName());
		init();
	}

	private void init() throws Exception {
		this.persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
		this.dbUtils = DBUtilities.getInstance();
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance; init exceptions
	 * propagate and leave util null, so the next call tries again.
	 */
	public static synchronized ExportHandler getInstance() throws Exception {
		if (util == null) {
			util = new ExportHandler();
		}
		return util;
	}

	public int getNumberOfPages() {
		return noOfPages;
	}

	/**
	 * Returns the page count of the last report that GenerateReport filled, or 0 if none has been
	 * filled yet.
	 */
	public static int getQNumberOfPages() {
		return noOfPagesForQ;
	}

	/**
	 * Re-exports the JasperPrint that GenerateReport cached in the session, choosing the exporter
	 * from the file_type request parameter. It returns the path of the written file.
	 */
	public String export(HttpServletRequest req) throws Exception {
		HttpSession session = req.getSession();
		// The session must carry a userID attribute; its string form prefixes every session key
		// this class reads and writes.
		String owner_id = session.getAttribute("userID").toString();
		// Both attributes are written together by GenerateReport only for a paginated, non-preview
		// run, so export works only after such a run in the same session.
		JasperPrint print = (JasperPrint) session.getAttribute(owner_id + "_jasper_print");
		String out_file = (String) session.getAttribute(owner_id + "_out_file");
		String file_type = req.getParameter("file_type");

		if (print == null) {
			throw new Exception("Unable to generate html file!!!");
		}
		Object exporterObj = null;

		// Every branch except HTML swaps the stored extension. Example: "report.html" (11 chars)
		// keeps substring(0, 7) = "report." and becomes "report.pdf". This assumes the cached name
		// ends in a four-letter extension.
		if ("PDF".equals(file_type)) {
			out_file = out_file.substring(0, out_file.length() - 4) + "pdf";
			exporterObj = new JRPdfExporter();
		} else if ("XLS".equals(file_type)) {
			out_file = out_file.substring(0, out_file.length() - 4) + "xls";
			exporterObj = new JExcelApiExporter();
			((JRExporter) exporterObj).setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,
					new Boolean(true));
		} else if ("CSV".equals(file_type)) {
			out_file = out_file.substring(0, out_file.length() - 4) + "csv";
			exporterObj = new JRCsvExporter();
			((JRExporter) exporterObj).setParameter(JRExporterParameter.CHARACTER_ENCODING,"utf8");
		} else if ("RTF".equals(file_type)) {
			out_file = out_file.substring(0, out_file.length() - 4) + "rtf";
			exporterObj = new JRRtfExporter();
		} else if ("TEXT".equals(file_type)) {
			out_file = out_file.substring(0, out_file.length() - 4) + "txt";
			exporterObj = new JRTextExporter();
		} else if ("XML".equals(file_type)) {
			out_file = out_file.substring(0, out_file.length() - 4) + "xml";
			exporterObj = new JRXmlExporter();
		} else if ("HTML".equals(file_type) || "INLINEHTML".equals(file_type)) {
			exporterObj = new JRHtmlExporter();
			((JRExporter) exporterObj).setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, new Boolean(false));
			((JRExporter) exporterObj).setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, new Boolean(true));
			// HTML keeps the .html name and writes images into a folder named after the output
			// file under user.dir/../custom. For "/w/_7_t.html" the folder is
			// ".../custom/_7_t.html", created with mkdirs before the exporter writes to it.
			String path = System.getProperty("user.dir") + File.separator + ".." + File.separator + "custom";
			path = path + File.separator + new File(out_file).getName();
			new File(path).mkdirs();
			((JRExporter) exporterObj).setParameter(JRHtmlExporterParameter.IMAGES_DIR, new File(path));
			((JRExporter) exporterObj).setParameter(JRHtmlExporterParameter.IMAGES_URI,
					ServiceDeskUtil.getInstance().getScheme() + "://" + ServiceDeskUtil.getInstance().getSDWebUrl()
							+ "/custom/" + new File(out_file).getName() + "/");
		}

		((JRExporter) exporterObj).setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
		((JRExporter) exporterObj).setParameter(JRExporterParameter.JASPER_PRINT, print);
		((JRExporter) exporterObj).exportReport();
		return out_file;
	}

	/**
	 * Builds, fills and exports a tabular report for the list view named by report_title, writing
	 * to prop's report_file and returning that path. It returns null when the generated SQL is
	 * empty and no report_id is set. Failures are recorded as the request's "error" attribute and
	 * rethrown.
	 */
	public static String GenerateReport(HttpServletRequest req, String report_title, boolean recreate, Properties prop)
			throws Exception {
		logger.log(Level.FINE, "inside GenerateReport() report_title={0} recreate={1} prop={2}",
                        new Object[]{report_title, recreate, prop});

		HttpSession session = null;
		if (req != null) {
			session = req.getSession();
		}

		// prop is expected to hold user_id, account_id and report_file (see getProperties);
		// report_id, EXPORT_ALL_PAGES, report_type and logo are optional.
		String owner_id = prop.getProperty("user_id");
		String account_id = prop.getProperty("account_id");
		String report_id = prop.getProperty("report_id");
		String out_file = prop.getProperty("report_file");
		String renamejasper = "";

		// When EXPORT_ALL_PAGES is present, only its presence counts, never its value. The
		// compiled file gets a "query_" prefix, pagination is turned off, the whole print is
		// exported, and nothing is cached in the session.
		if (prop.getProperty("EXPORT_ALL_PAGES") != null) {
			renamejasper = "query_";
		}

        // Compiled designs go under the server home's reports/<user id> directory, created on
        // first use.
        String jasper_file = System.getProperty("jboss.home.dir") + File.separator + "reports";
        logger.log(Level.FINE, "jasper_file + File.separator + owner_id={0}", jasper_file + File.separator + owner_id);

        logger.log(Level.FINE, "@@@@@@@@@new File( jasper_file + File.separator + owner_id ).isDirectory()={0}",
                new File(jasper_file + File.separator + owner_id).isDirectory());
		if (!new File(jasper_file + File.separator + owner_id).isDirectory()) {
			/* Directory for current sdp user is not available. */
			new File(jasper_file + File.separator + owner_id).mkdirs();
		}

		// Each of the three branches resolves to <user id>/<prefix>temp.jasper, so the file name
		// depends only on EXPORT_ALL_PAGES, not on the module, recreate or report_id.
		if ((req != null) && ("print_preview".equals(req.getParameter("module")))) {
			jasper_file = jasper_file + File.separator + owner_id + File.separator + renamejasper + "temp.jasper";
		} else if ((recreate && !(new File(
				jasper_file + File.separator + owner_id + File.separator + report_id + renamejasper + ".jasper")
						.exists()))
				|| (report_id == null)) {
			jasper_file = jasper_file + File.separator + owner_id + File.separator + renamejasper + "temp.jasper";
		} else {
			jasper_file = jasper_file + File.separator + owner_id + File.separator + renamejasper + "temp.jasper";
        }

        logger.log(Level.FINE, "jasper_file={0}", jasper_file);

		Connection conn = null;
		Statement stmt = null;
		String query = null;

		try {

			// The select query comes from a per-request cache keyed by report_title; the calls
			// below need it to be present and a SelectQueryImpl.
			SelectQueryImpl woSqImpl = (SelectQueryImpl) FDServiceDeskUtil.getInstance()
					.getFromLocalCache(report_title, req);

			Properties columnConfigSdprops = new Properties();
			Properties tableColumnsSdprops = new Properties();
			String uniqueId = null;
			String uniqueIdForPersView = null;
			String colName = null;
			String colAlias = null;
			boolean isPersonalised = false;
			boolean isVisible = true;
			boolean isHeaderVisible = true;
			boolean isDateFormat = false;

			List sColumns = woSqImpl.getSelectColumns();

			SDResourceBundle bndStr = new SDResourceBundle(req);

			// Maps each known query title to the list-view id whose column settings apply. Any
			// other title leaves uniqueId null, which skips the column filtering below.
			if (report_title.equals("WORKORDER_QUERY")) {
				uniqueId = "RequestsView";
			} else {
				if (report_title.equals("PROPERTY_QUERY")) {
					uniqueId = "PropertiesList";
				} else {
					if (report_title.equals("LEASE_QUERY")) {
						uniqueId = "PropertyListView";
					} else {
						if (report_title.equals("CHANGE_QUERY")) {
							uniqueId = "ChangesList";
						} else {
							if (report_title.equals("PMFILTER_QUERY")) {
								uniqueId = "PMFilterView";
							} else {
								if (report_title.equals("REGION_QUERY")) {
									uniqueId = "RegionList";
								} else {
									if (report_title.equals("SITE_QUERY")) {
										uniqueId = "SiteList";
									} else {
										if (report_title.equals("RESOURCE_QUERY")) {
											uniqueId = "AssetView";
										} else {
											if (report_title.equals("PURCHASE_QUERY")) {
												uniqueId = "PurchaseView";
											} else {
												if (report_title.equals("CONTRACT_QUERY")) {
													uniqueId = "ContractListView";
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			Column col = null;
			if (uniqueId != null) {
				// Personal views are looked up under id + "_PERSVIEW_" + account id. Example:
				// "RequestsView" with account 12 gives "RequestsView_PERSVIEW_12".
				uniqueIdForPersView = uniqueId + "_" + "PERSVIEW_" + account_id;
				isPersonalised = isPersonalised(uniqueIdForPersView);

				// Drop the select columns that are not visible in the list view
				for (int j = 0; j < sColumns.size(); j++) {
					col = (Column) sColumns.get(j);
					colName = col.getColumnName();
					colAlias = col.getColumnAlias();
					String tablename = null;
					Criteria criteria = null;
					// A user with a personalised view is matched against their ACTableColumns
					// rows; everyone else against the shared ACColumnConfiguration, which also
					// requires ISHEADERVISIBLE. In both cases a column stays only if some visible
					// row has its alias or its name as COLUMNALIAS.
					if (isPersonalised) {
						tablename = "ACTableColumns";
						Criteria criteria1 = new Criteria(new com.adventnet.ds.query.Column("ACTableColumns", "VIEWNAME"), uniqueIdForPersView, QueryConstants.EQUAL);
						Criteria criteria2 = criteria1.and(new Criteria(new com.adventnet.ds.query.Column("ACTableColumns", "VISIBLE"), new Boolean(isVisible), QueryConstants.EQUAL));
						Criteria criteria3 = criteria2.and(new Criteria(new com.adventnet.ds.query.Column("ACTableColumns", "COLUMNALIAS"), colAlias, QueryConstants.EQUAL));
						Criteria criteria4 = criteria2.and(new Criteria(new com.adventnet.ds.query.Column("ACTableColumns", "COLUMNALIAS"), colName, QueryConstants.EQUAL));
						criteria = criteria3.or(criteria4);
						DataObject daObj = ResourcesUtil.getInstance().getPersistenceRemote().get(tablename, criteria);
						Iterator domains = daObj.getRows(tablename);
						if (!domains.hasNext()) {
							woSqImpl.removeSelectColumn(col);
						}
					} else {
						if (!isPersonalised) {
							tablename = "ACColumnConfiguration";
							Criteria criteria1 = new Criteria(new com.adventnet.ds.query.Column("ACColumnConfiguration", "CONFIGNAME"), uniqueId, QueryConstants.EQUAL);
							Criteria criteria2 = criteria1.and(new Criteria(new com.adventnet.ds.query.Column("ACColumnConfiguration", "ISHEADERVISIBLE"), new Boolean(isHeaderVisible), QueryConstants.EQUAL));
							Criteria criteria3 = criteria2.and(new Criteria(new com.adventnet.ds.query.Column("ACColumnConfiguration", "VISIBLE"), new Boolean(isVisible), QueryConstants.EQUAL));
							Criteria criteria4 = criteria3.and(new Criteria(new com.adventnet.ds.query.Column("ACColumnConfiguration", "COLUMNALIAS"), colAlias, QueryConstants.EQUAL));
							Criteria criteria5 = criteria3.and(new Criteria(new com.adventnet.ds.query.Column("ACColumnConfiguration", "COLUMNALIAS"), colName, QueryConstants.EQUAL));
							criteria = criteria4.or(criteria5);

							DataObject daObj = ResourcesUtil.getInstance().getPersistenceRemote().get(tablename, criteria);
							Iterator domains = daObj.getRows(tablename);
							if (!domains.hasNext()) {
								woSqImpl.removeSelectColumn(col);
							}
						}
					}
				}
			}

			woSqImpl.setRange(new Range(1, 0));

			// The SQL text is rendered from the filtered query object. It is trimmed and loses one
			// trailing semicolon so the alias replacement and the prefix check below see plain
			// text.
			query = RelationalAPI.getInstance().getSelectSQL(woSqImpl);
            logger.log(Level.FINE, "query:::::::::{0}", query);

			query = query.trim();
			if (query.endsWith(";")) {
				query = query.substring(0, query.length() - 1);
			}

			if (((query == null) || (query.trim().equals(""))) && (report_id == null)) {
				if (req != null) {
					req.setAttribute("error", "Invalid query");
				}
				return null;
			}

			// The lowercase text must start with "select " and contain no "insert ", "update " or
			// "delete " anywhere. This includes string literals and names, so a column named, say,
			// "last update " is rejected too.
			String query_test = query.toLowerCase();
			if ((!query_test.startsWith("select ")) || (query_test.indexOf("insert ") >= 0)
					|| (query_test.indexOf("update ") >= 0) || (query_test.indexOf("delete ") >= 0)) {
				throw new Exception("Only select queries can be executed - '" + query + "'");
			}

			RelationalAPI relapi = RelationalAPI.getInstance();

			conn = relapi.getConnection();
			// The result set from this statement is later rewound with absolute and beforeFirst,
			// so it must stay scrollable; the statement is closed in the finally block.
			stmt = conn.createStatement(1005, 1007);
            logger.log(Level.FINE, "query111:::::::::{0}", query);

			String colStr = null;
			String displayName = null;

			// Replace the column aliases in the query with the configured display names
			for (int j = 0; j < sColumns.size(); j++) {
				col = (Column) sColumns.get(j);
				colStr = col.toString();
				colName = col.getColumnName();
				colAlias = col.getColumnAlias();
				String tablename = null;
				Criteria criteria = null;
				if (isPersonalised) {
					tablename = "ACTableColumns";
					Criteria criteria1 = new Criteria(new com.adventnet.ds.query.Column("ACTableColumns", "VIEWNAME"), uniqueIdForPersView, QueryConstants.EQUAL);
					Criteria criteria2 = criteria1.and(new Criteria(new com.adventnet.ds.query.Column("ACTableColumns", "VISIBLE"), new Boolean(isVisible), QueryConstants.EQUAL));
					Criteria criteria3 = criteria2.and(new Criteria(new com.adventnet.ds.query.Column("ACTableColumns", "COLUMNALIAS"), colAlias, QueryConstants.EQUAL));
					Criteria criteria4 = criteria2.and(new Criteria(new com.adventnet.ds.query.Column("ACTableColumns", "COLUMNALIAS"), colName, QueryConstants.EQUAL));
					criteria = criteria3.or(criteria4);

					DataObject daObj = ResourcesUtil.getInstance().getPersistenceRemote().get(tablename, criteria);
					Iterator domains = daObj.getRows(tablename);

					// Only the first matching row is used. Its COLUMNALIAS decides where to cut
					// the column text, and its DISPLAYNAME is first looked up as a resource key,
					// falling back to the raw value.
					if (domains.hasNext()) {
						Row row = (Row) domains.next();
						String columnAlias = (String) row.get("COLUMNALIAS");
						displayName = (String) row.get("DISPLAYNAME");

						// hasColumnAlias is true when the alias is preceded by a character other
						// than '.'. The column text then already carries its own alias, which is
						// swapped for the display name.
						boolean hasColumnAlias = hasColumnAlias(colStr, columnAlias);
						if (hasColumnAlias) {
							int colStrLen = colStr.length();
							int index = colStr.indexOf(columnAlias);
							int lastIndex = colStr.lastIndexOf(columnAlias);
							int startIndex = -1;
							int endIndex = -1;
							String colNameSS = null;
							String substring = null;
							String replaceWith = null;
							String columnName = null;
							try {
								displayName = "\"" + bndStr.getString(displayName) + "\"";
							} catch (Exception e) {
								displayName = "\"" + displayName + "\"";
							}
							// Single occurrence, not at the start. Example: colStr "T.X DUE",
							// alias "DUE" at index 4. The query text "T.X \"DUE\"" is replaced by
							// "T.X \"Due\"" when the display name is "Due". Only a query
							// containing the alias in double quotes changes.
							if ((index == lastIndex) && (index != 0)) {
								startIndex = lastIndex;
								endIndex = colStr.length();
								substring = colStr.substring(startIndex, endIndex);
								colNameSS = "\"" + substring + "\"";
								if (substring.endsWith("")) {
									replaceWith = colStr.replace(substring, displayName);
									columnName = colStr.replace(substring, colNameSS);
								}
								if ((columnName != null) && (replaceWith != null)) {
									// replace matches columnName and inserts replaceWith as
									// literal text, so characters such as '.', '(' or '$' in
									// the column text are taken literally.
									query = query.replace(columnName, replaceWith);
								}
							} else {
								// The alias occurs more than once or at index 0. The cut starts
								// one character before its last occurrence so the separating
								// character is included, and the query is searched for a space
								// plus the quoted alias.
								startIndex = lastIndex - 1;
								endIndex = colStr.length();
								substring = colStr.substring(startIndex, endIndex);
								colNameSS = " " + "\"" + substring.trim() + "\"";
								if (substring.endsWith("")) {
									replaceWith = colStr.replace(substring, displayName);
									columnName = colStr.replace(substring, colNameSS);
								}
								if ((columnName != null) && (replaceWith != null)) {
									query = query.replace(columnName, replaceWith);
								}
							}
						} else {
							// No alias of its own, typically because the name follows a '.'. The
							// display name, with a leading space, is appended after the column
							// text instead of replacing part of it.
							if (!hasColumnAlias) {
								int colStrLen = colStr.length();
								int index = -1;
								int lastIndex = -1;
								int startIndex = -1;
								int endIndex = -1;
								String colNameSS = null;
								String substring = null;
								String replaceWith = null;
								String columnName = null;
								try {
									displayName = " \"" + bndStr.getString(displayName) + "\"";
								} catch (Exception e) {
									displayName = " \"" + displayName + "\"";
								}
								index = colStr.indexOf(columnAlias);
								lastIndex = colStr.lastIndexOf(columnAlias);
								// Example: colStr "T.DUE", alias at index 2. Every "T.DUE" in the
								// query becomes "T.DUE \"Due\"". String.replace rewrites all
								// occurrences, not just the one in the select list.
								if ((index == lastIndex) && (index != 0)) {
									startIndex = lastIndex;
									endIndex = colStr.length();
									substring = colStr.substring(startIndex, endIndex);
									if (substring.endsWith("")) {
										replaceWith = colStr.concat(displayName);
										columnName = colStr;
									}
									if ((columnName != null) && (replaceWith != null)) {
										query = query.replace(columnName, replaceWith);
									}
								} else {
									startIndex = lastIndex - 1;
									endIndex = colStr.length();
									substring = colStr.substring(startIndex, endIndex);
									colNameSS = " \"" + substring.trim() + "\"";
									if (substring.endsWith("")) {
										replaceWith = colStr.replace(substring, displayName);
										columnName = colStr.replace(substring, colNameSS);
									}
									if ((columnName != null) && (replaceWith != null)) {
										query = query.replace(columnName, replaceWith);
									}
								}
							}
						}
					}
				} else {
					// Same relabelling as the personalised branch, but driven by the shared
					// ACColumnConfiguration rows for uniqueId with both header and column visible.
					if (!isPersonalised) {
						tablename = "ACColumnConfiguration";
						Criteria criteria1 = new Criteria(new com.adventnet.ds.query.Column("ACColumnConfiguration", "CONFIGNAME"), uniqueId, QueryConstants.EQUAL);
						Criteria criteria2 = criteria1.and(new Criteria(new com.adventnet.ds.query.Column("ACColumnConfiguration", "ISHEADERVISIBLE"), new Boolean(isHeaderVisible), QueryConstants.EQUAL));
						Criteria criteria3 = criteria2.and(new Criteria(new com.adventnet.ds.query.Column("ACColumnConfiguration", "VISIBLE"), new Boolean(isVisible), QueryConstants.EQUAL));
						Criteria criteria4 = criteria3.and(new Criteria(new com.adventnet.ds.query.Column("ACColumnConfiguration", "COLUMNALIAS"), colAlias, QueryConstants.EQUAL));
						Criteria criteria5 = criteria3.and(new Criteria(new com.adventnet.ds.query.Column("ACColumnConfiguration", "COLUMNALIAS"), colName, QueryConstants.EQUAL));
						criteria = criteria4.or(criteria5);

						DataObject daObj = ResourcesUtil.getInstance().getPersistenceRemote().get(tablename, criteria);
						Iterator domains = daObj.getRows(tablename);

						if (domains.hasNext()) {
							Row row = (Row) domains.next();
							String columnAlias = (String) row.get("COLUMNALIAS");
							displayName = (String) row.get("DISPLAYNAME");

							boolean hasColumnAlias = hasColumnAlias(colStr, columnAlias);
							if (hasColumnAlias) {
								int colStrLen = colStr.length();
								int index = colStr.indexOf(columnAlias);
								int lastIndex = colStr.lastIndexOf(columnAlias);
								int startIndex = -1;
								int endIndex = -1;
								String colNameSS = null;
								String substring = null;
								String replaceWith = null;
								String columnName = null;
								try {
									displayName = "\"" + bndStr.getString(displayName) + "\"";
								} catch (Exception e) {
									displayName = "\"" + displayName + "\"";
								}
								if ((index == lastIndex) && (index != 0)) {
									startIndex = lastIndex;
									endIndex = colStr.length();
									substring = colStr.substring(startIndex, endIndex);
									colNameSS = "\"" + substring + "\"";
									if (substring.endsWith("")) {
										replaceWith = colStr.replace(substring, displayName);
										columnName = colStr.replace(substring, colNameSS);
									}
									if ((columnName != null) && (replaceWith != null)) {
										query = query.replace(columnName, replaceWith);
									}
								} else {
									startIndex = lastIndex - 1;
									endIndex = colStr.length();
									substring = colStr.substring(startIndex, endIndex);
									colNameSS = " " + "\"" + substring.trim() + "\"";
									if (substring.endsWith("")) {
										replaceWith = colStr.replace(substring, displayName);
										columnName = colStr.replace(substring, colNameSS);
									}
									if ((columnName != null) && (replaceWith != null)) {
										query = query.replace(columnName, replaceWith);
									}
								}
							} else {
								if (!hasColumnAlias) {
									int colStrLen = colStr.length();
									int index = -1;
									int lastIndex = -1;
									int startIndex = -1;
									int endIndex = -1;
									String colNameSS = null;
									String substring = null;
									String replaceWith = null;
									String columnName = null;
									try {
										displayName = " \"" + bndStr.getString(displayName) + "\"";
									} catch (Exception e) {
										displayName = " \"" + displayName + "\"";
									}
									index = colStr.indexOf(columnAlias);
									lastIndex = colStr.lastIndexOf(columnAlias);
									if ((index == lastIndex) && (index != 0)) {
										startIndex = lastIndex;
										endIndex = colStr.length();
										substring = colStr.substring(startIndex, endIndex);
										if (substring.endsWith("")) {
											replaceWith = colStr.concat(displayName);
											columnName = colStr;
										}
										if ((columnName != null) && (replaceWith != null)) {
											query = query.replace(columnName, replaceWith);
										}
									} else {
										startIndex = lastIndex - 1;
										endIndex = colStr.length();
										substring = colStr.substring(startIndex, endIndex);
										colNameSS = " \"" + substring.trim() + "\"";
										if (substring.endsWith("")) {
											replaceWith = colStr.replace(substring, displayName);
											columnName = colStr.replace(substring, colNameSS);
										}
										if ((columnName != null) && (replaceWith != null)) {
											query = query.replace(columnName, replaceWith);
										}
									}
								}
							}
						}
					}
				}
			}

			// Date placeholders are resolved only now, after the alias rewriting, so the rewriting
			// never sees the concrete timestamps.
			ResultSet rs = stmt.executeQuery(fillDate(query));

			ResultSetMetaData data = rs.getMetaData();
			int rowSize = 0;
			List tempCol = woSqImpl.getSelectColumns();
			String columnName = null;
			String columnAlias = null;
			String tempColName = null;

			Vector dateFieldsVec = new Vector();
			Hashtable PieHash = new Hashtable();
			Hashtable colDataHash = new Hashtable();
			Hashtable colNameHash = new Hashtable();
			Hashtable colDataTypeHash = new Hashtable();
			String dateFormat = null;
			Column column = null;
			int n = 0;

			// This first pass counts the rows and gathers date-formatted columns; the cursor is
			// rewound before the report is filled from the same result set.
			while (rs.next()) {
				int curRow = rs.getRow();
				rs.absolute(curRow);
				int columnCount = data.getColumnCount();

				// Select column i (0-based) lines up with result column i + 1 (1-based); the loop
				// starts at 1, so the first select column is never checked for a date format.
				for (int i = 1; i < columnCount; i++) {

					columnName = data.getColumnName(i);
					columnAlias = data.getColumnLabel(i + 1);
					int columnIndex = rs.findColumn(columnName);
					column = (Column) tempCol.get(i);
					colName = column.getColumnName();
					colAlias = column.getColumnAlias();
					// isDateFormat and getDateFormat each run a persistence lookup, so this costs
					// two lookups per date column for every row read.
					isDateFormat = isDateFormat(req, uniqueId, column);
					if (isDateFormat) {
						n = 0;
						long dateInLong = rs.getLong(i + 1);
						Date dat = new Date(dateInLong);
						// Aliases pile up once per row, so two date columns over three rows give
						// six entries. Because tempColName starts as null, the first append yields
						// "null" followed by the first alias.
						tempColName = tempColName + columnAlias + ",";
						dateFieldsVec.add(n, columnAlias);
						dateFormat = getDateFormat(uniqueId, column);
						FDSetupReportPage srp = new FDSetupReportPage();
						srp.setDateFormat(dateFormat);
						n++;
					}
				}
				rowSize++;
			}

			if (tempColName != null) {
				// strip the trailing comma and the leading "null" left by the first concatenation
				tempColName = tempColName.substring(0, tempColName.length() - 1);
				// Example: "nullA,B,A,B," loses its last char, then its first four, leaving
				// "A,B,A,B", which replaces the vector built in the loop.
				tempColName = tempColName.substring(4, tempColName.length());
				dateFieldsVec = strUtil.makeVector(tempColName, ",");
			}

			// These three tables are put on the request empty; nothing in this method fills them.
			if (req != null) {
				req.setAttribute("colDataHash", colDataHash);
				req.setAttribute("colNameHash", colNameHash);
				req.setAttribute("colDataTypeHash", colDataTypeHash);
			}
            logger.log(Level.FINE, "rowSize::::::{0} ", rowSize);

			// With no rows, no file is exported. The method still goes on to return out_file, and
			// callers learn of the empty result only through the request's "error" attribute.
			if ((rowSize == 0) || (rowSize <= 0)) {
				if (req != null) {
					req.setAttribute("error", "No data found!!!");
				}
			} else {
				rs.beforeFirst();
				logger.log(Level.FINE, "before Starting:::::");
                logger.log(Level.FINE, "report_title::::::::::{0}", report_title.replace("_QUERY", ""));
				// Parameter map for the fill. It is insertion-ordered, and the same object is
				// cached in the session as the preview map.
				HashMap map = new LinkedHashMap();
				map.put("title", report_title.replace("_QUERY", ""));
				if (prop.getProperty("EXPORT_ALL_PAGES") != null) {
					map.put("IS_IGNORE_PAGINATION", new Boolean(true));
				}
                logger.log(Level.FINE, "new File(jasper_file).exists()::::::{0} recreate={1}",
                        new Object[]{new File(jasper_file).exists(), recreate});

				// A fresh page builder; the FDSetupReportPage objects created in the row loop
				// above are separate instances and do not reach this design.
				FDSetupReportPage srp = new FDSetupReportPage();
				srp.setServerURL(ServiceDeskUtil.getInstance().getScheme() + "://" + ServiceDeskUtil.getInstance().getSDWebUrl());

				Locale loc = null;
				if (req != null) {
					loc = ResourcesUtil.getInstance().getLocale(req);
				} else {
					// Without a request, the locale comes from the user id, which must then parse
					// as a Long.
					loc = ResourcesUtil.getInstance().getLocale(new Long(owner_id));
				}

				SDResourceBundle bnd = new SDResourceBundle(loc);
				Hashtable fld = FDReportUtil.getReportSettingVariables();
				// Field sizes, date format and null text come from report settings. A missing key
				// or a non-numeric size throws here and is only printed, so every setting after
				// the failing one keeps the builder's default.
				try {
					Long stext = Long.parseLong(fld.get("stext_field_size").toString());
					Long text = Long.parseLong(fld.get("text_field_size").toString());
					Long date = Long.parseLong(fld.get("date_field_size").toString());
					Long time = Long.parseLong(fld.get("time_field_size").toString());
					Long number = Long.parseLong(fld.get("number_field_size").toString());
					String dformat = fld.get("date_format").toString();
					String replace_null_as = fld.get("replace_null_as").toString();
					String created_on_msg = "Created on";
					String count = "Count", sum = "Sum", avg = "Avg", min = "Min", max = "Max";
					String report_summary = "Report Summary";
					// One try covers all seven lookups, so the first missing resource key leaves
					// it and every later label at its English default.
					try {
						created_on_msg = bnd.getString("sdp.reports.default.createdonmsg");
						count = bnd.getString("sdp.reports.default.summary_count");
						sum = bnd.getString("sdp.reports.default.summary_sum");
						avg = bnd.getString("sdp.reports.default.summary_avg");
						min = bnd.getString("sdp.reports.default.summary_min");
						max = bnd.getString("sdp.reports.default.summary_max");
						report_summary = bnd.getString("sdp.reports.default.summary_rs");
					} catch (Exception ex) {
					}
					srp.setCreatedOni18nMessage(created_on_msg);
					srp.setCounti18nMessage(count);
					srp.setAvgi18nMessage(avg);
					srp.setSumi18nMessage(sum);
					srp.setMini18nMessage(min);
					srp.setMaxi18nMessage(max);
					// replace_null_as is first taken as a resource key; if the lookup fails, the
					// setting's raw text is used.
					try {
						replace_null_as = bnd.getString(replace_null_as);
					} catch (Exception ex1) {
					}

					srp.replaceNullValueAs(replace_null_as);
					String total_rec = "Total records";
					try {
						total_rec = bnd.getString("sdp.reports.default.totalrecordsmsg");
					} catch (Exception ex) {
					}
					srp.setTotalRecordsi18nMessage(total_rec);

					srp.setFieldSize(stext.intValue(), text.intValue(), date.intValue(), time.intValue(),
							number.intValue());
					srp.setDateFormat(dformat);
				} catch (Exception e) {
					e.printStackTrace();
				}

				srp.setLogo(prop.getProperty("logo"));
				ResultSetMetaData rsm = rs.getMetaData();

				Locale locale = null;
				if (req == null) {
					locale = FDReportUtil.getLocale(owner_id);
				} else {
					locale = ResourcesUtil.getInstance().getLocale(req);
				}
				// Fields are defined from the result set's column labels, which by now carry the
				// display names put into the query text.
				srp.addFields(req, rsm, locale.getLanguage());

				String address = bnd.getString("sdp.reports.customreport.generatedby") + " ";
				address = address + FDReportUtil.getUserName(owner_id);
				srp.addOrganization(FDReportUtil.getOrganizationAddress(), address, false);
                logger.log(Level.FINE, "address=={0}", address);
				srp.addPageHeader(rsm, true);
				// dateFieldsVec tells the detail band which columns to print with the date format;
				// uniqueId may be null for unmapped titles.
				srp.addDetails(rsm, dateFieldsVec, uniqueId);

				JasperDesign jd = srp.getDesign();
				logger.log(Level.FINE, "Before compileReportToFile()");

				// The compiled design overwrites the user's temp file; the fill below reads that
				// same path, so compile must precede fill.
				JasperCompileManager.compileReportToFile(jd, jasper_file);

				logger.log(Level.FINE, "After compileReportToFile()");

				// JasperReports keeps up to 50 filled pages in memory and swaps the rest to files
				// in this directory; setReadOnly after the fill stops further page swapping.
				JRFileVirtualizer virtualizer = new JRFileVirtualizer(50,
						System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports");

				map.put("REPORT_VIRTUALIZER", virtualizer);
				logger.log(Level.FINE, "before fillReport():::::::::");

				JasperPrint print = null;
				try {
					// The result set is rewound again because the first pass left the cursor after
					// the last row.
					rs.beforeFirst();
					logger.log(Level.FINE, "rs set to beforefirst::::::::");
					print = JasperFillManager.fillReport(jasper_file, map, new CustomDataSource(rs));
					virtualizer.setReadOnly(true);

					noOfPagesForQ = print.getPages().size();

                    logger.log(Level.FINE, "print:::::::::{0}", print);
				} catch (Exception e1) {
                    logger.log(Level.SEVERE, "Exception while printing report={0}", e1);
				}

				if (print == null) {
					throw new Exception("Unable to generate html file!!!");
				}
				// Only PDF, CSV and XLS are recognised here; any other value, including the "HTML"
				// that getProperties sets, falls to the HTML exporter.
				String report_type = prop.getProperty("report_type");
				JRExporter exporter = null;
				Object exporterObj = null;
				if ("PDF".equals(report_type)) {
					exporterObj = new JRPdfExporter();
				} else if ("CSV".equals(report_type)) {
					exporterObj = new JRCsvExporter();
					((JRExporter) exporterObj).setParameter(JRExporterParameter.CHARACTER_ENCODING,"utf8");
				} else if ("XLS".equals(report_type)) {
					exporterObj = new JExcelApiExporter();
					((JRExporter) exporterObj).setParameter(
							JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, new Boolean(true));
				} else {
					exporterObj = new JRHtmlExporter();
					((JRExporter) exporterObj).setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN,
							new Boolean(false));
					((JRExporter) exporterObj).setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD,
							new Boolean(true));
				}
				((JRExporter) exporterObj).setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
				((JRExporter) exporterObj).setParameter(JRExporterParameter.JASPER_PRINT, print);
				// In paginated mode only the first page is written, while the full print goes into
				// the session for export() to write later.
				if ((prop.getProperty("EXPORT_ALL_PAGES") == null) && (print.getPages().size() > 0)) {
					((JRExporter) exporterObj).setParameter(JRExporterParameter.PAGE_INDEX, 0);
				}

				((JRExporter) exporterObj).exportReport();

				// session is non-null only when req is, so reading the module parameter here
				// cannot dereference a null request.
				if ((session != null)
						&& ((prop.getProperty("EXPORT_ALL_PAGES") == null) && (!"print_preview".equals(req.getParameter("module"))))) {
					session.setAttribute(owner_id + "_jasper_print", print);
					session.setAttribute(owner_id + "_out_file", out_file);
					session.setAttribute(owner_id + "_previewmap", map);
				}
			}

			// Reached only on success; on an exception the result set is left to the statement and
			// connection being closed in the finally block.
			rs.close();

		} catch (Exception e) {
			e.printStackTrace();
			if (req != null) {
				req.setAttribute("error", e.getMessage());
			}
			throw e;
		} finally {
			// Statement and connection are closed together, and any close failure is swallowed so
			// it cannot mask the original exception.
			if (conn != null) {
				try {
					stmt.close();
					conn.close();
				} catch (Exception e1) {
				}
			}
		}

		return out_file;
	}

	/**
	 * Builds the property set GenerateReport expects for the session's user. It picks a
	 * timestamped output name under the web root and, unless dontdelete is set, removes that
	 * user's older output first.
	 */
	public Properties getProperties(HttpServletRequest req, boolean dontdelete) throws Exception {
		Properties prop = new Properties();
		HttpSession session = req.getSession();

		// Both session attributes must be set; a missing one throws a NullPointerException before
		// any property is stored.
		String owner_id = session.getAttribute("userID").toString();
		String accountID = session.getAttribute("accountID").toString();

		prop.setProperty("user_id", owner_id);
		prop.setProperty("account_id", accountID);
		if (!dontdelete) {
			deleteTempFiles(new File(req.getRealPath("")), owner_id);
		}
		// The name is "_" + user id + "_" + a seconds-resolution timestamp, the same prefix
		// deleteTempFiles matches. Two calls by one user within the same second share a name.
		String dyna_file = req.getRealPath("") + File.separator + "_" + owner_id + "_"
				+ new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
		String reportFile = dyna_file + ".html";
        logger.log(Level.FINE, "reportFile = " + reportFile);
		prop.setProperty("report_file", reportFile);
		prop.setProperty("report_type", "HTML");
		// graph_path reuses the same base name with a .png extension, so it is cleaned up along
		// with the report file.
		prop.setProperty("graph_path", dyna_file + ".png");

		// The logo path is set only when the organisation logo is enabled; GenerateReport passes
		// it on even when absent.
		if (FDReportUtil.isOrgLogoEnabled()) {
			prop.setProperty("logo", System.getProperty("user.dir") + File.separator + ".." + File.separator + "custom"
					+ File.separator + "customimages" + File.separator + "CompanyLogo.gif");
		}

		return prop;
	}

	/**
	 * Deletes every entry whose name starts with "_" + owner_id + "_", the prefix that
	 * getProperties gives. A directory loses its direct children first. File.delete returns false
	 * without error on a directory that still has contents, so nested subdirectories keep their
	 * parent in place.
	 */
	private void deleteTempFiles(File file, String owner_id) {
		File[] tmp = file.listFiles();
		if (tmp != null) {
			int len = tmp.length;
			for (int i = 0; i < len; i++) {
				// The leading and trailing underscores keep user 1's prefix "_1_" from matching
				// user 12's files, which start "_12_".
				if (tmp[i].getName().startsWith("_" + owner_id + "_")) {
					if (tmp[i].isFile()) {
						tmp[i].delete();
					} else {
						File[] childs = tmp[i].listFiles();
						if ((childs != null) && (childs.length > 0)) {
							for (int j = 0; j < childs.length; j++) {
								childs[j].delete();
							}
						}
						tmp[i].delete();
					}
				}
			}
		}
	}

	/**
	 * Refills a compiled report with the session's preview map over a live JDBC connection instead
	 * of a result set, then exports it to prop's report_file. It needs a request with a session; a
	 * null request leaves session null.
	 */
	public static String generateTabularReportPreview(HttpServletRequest req, Properties prop) throws Exception {

		HttpSession session = null;
		if (req != null) {
			session = req.getSession();
		}

		// Compiled files are read from user.dir/../reports/<user id>, using report_id + ".jasper"
		// when given and temp.jasper otherwise.
		String jasper_file = System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports";
		String owner_id = prop.getProperty("user_id");
		String report_id = prop.getProperty("report_id");

		if (!new File(jasper_file + File.separator + owner_id).isDirectory()) {
			/* Directory for current sdp user is not available. */
			new File(jasper_file + File.separator + owner_id).mkdirs();
		}

		if (report_id != null) {
			jasper_file = jasper_file + File.separator + owner_id + File.separator + report_id + ".jasper";
		} else {
			jasper_file = jasper_file + File.separator + owner_id + File.separator + "temp.jasper";
		}

		// The same map object cached by GenerateReport is modified in place, so the two keys set
		// below stay in the session afterwards.
		HashMap map = (HashMap) session.getAttribute(owner_id + "_" + "previewmap");
		if (map == null) {
			throw new Exception("Unable to generate preview");
		}
		map.put("REMOVE_PAGE_FOOTER", "true");
		map.put("IS_IGNORE_PAGINATION", new Boolean(true));

		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		String out_file = prop.getProperty("report_file");
		try {
			conn = relapi.getConnection();

			JRFileVirtualizer virtualizer = new JRFileVirtualizer(50,
					System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports");

			map.put("REPORT_VIRTUALIZER", virtualizer);
			// The fill runs the report's own query over the open connection, which the finally
			// block closes.
			JasperPrint print = JasperFillManager.fillReport(jasper_file, map, conn);
			virtualizer.setReadOnly(true);

			if (print == null) {
				throw new Exception("Unable to generate html file!!!");
			}
			String report_type = prop.getProperty("report_type");
			JRExporter exporter = null;
			Object exporterObj = null;
			if ("PDF".equals(report_type)) {
				exporterObj = new JRPdfExporter();
			} else if ("XLS".equals(report_type)) {
				exporterObj = new JExcelApiExporter();
				((JRExporter) exporterObj).setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,
						new Boolean(true));
			} else if ("CSV".equals(report_type)) {
				exporterObj = new JRCsvExporter();
				((JRExporter) exporterObj).setParameter(JRExporterParameter.CHARACTER_ENCODING,"utf8");
			} else {
				exporterObj = new JRHtmlExporter();

				((JRExporter) exporterObj).setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN,
						new Boolean(false));
				((JRExporter) exporterObj).setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD,
						new Boolean(true));
			}

			((JRExporter) exporterObj).setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
			((JRExporter) exporterObj).setParameter(JRExporterParameter.JASPER_PRINT, print);

			((JRExporter) exporterObj).exportReport();
		} catch (Exception e) {
			throw e;
		} finally {
			if ((conn != null) && (!conn.isClosed())) {
				conn.close();
			}
		}

		return out_file;
	}

	/**
	 * Refills a compiled matrix report with the session's "mappreview" map, stretches the first
	 * page's marked elements to the widest content, and exports the result.
	 */
	public static String generateMatrixReportPreview(HttpServletRequest req, Properties prop) throws Exception {

		HttpSession session = null;
		if (req != null)
			session = req.getSession();

		String jasper_file = System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports";
		String owner_id = prop.getProperty("user_id");
		String report_id = prop.getProperty("report_id");

		if (!new File(jasper_file + File.separator + owner_id).isDirectory()) {
			/* Directory for current sdp user is not available. */
			new File(jasper_file + File.separator + owner_id).mkdirs();
		}

		// With a null report_id the name becomes "null.jasper", which normally does not exist, so
		// temp.jasper is tried next; if neither exists the preview fails.
		jasper_file = jasper_file + File.separator + owner_id + File.separator + report_id + ".jasper";
		boolean jasper_avail = new File(jasper_file).exists();

		if (!jasper_avail) {
			jasper_file = System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports";
			jasper_file = jasper_file + File.separator + owner_id + File.separator + "temp.jasper";
			jasper_avail = new File(jasper_file).exists();

			if (!jasper_avail)
				throw new Exception("Unable to generate preview");
		}

		HashMap map = (HashMap) session.getAttribute(owner_id + "_" + "mappreview");
		if (map == null) {
			throw new Exception("Unable to generate preview");
		}

		map.put("IS_IGNORE_PAGINATION", new Boolean(true));

		JRFileVirtualizer virtualizer = new JRFileVirtualizer(50,
				System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports");
		map.put("REPORT_VIRTUALIZER", virtualizer);

		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		String out_file = prop.getProperty("report_file");
		try {
			conn = relapi.getConnection();

			JasperPrint print;
			print = JasperFillManager.fillReport(jasper_file, map, conn);
			virtualizer.setReadOnly(true);

			List list1 = print.getPages();
			// With no filled pages there are no elements to resize.
			JRPrintPage jpp = list1.isEmpty() ? null : (JRPrintPage) list1.get(0);
			List list2 = (jpp == null) ? new Vector() : jpp.getElements();
			JRPrintElement jpe = null;

			// max is the largest x among the first page's elements and becomes the basis for every
			// resize below; only the first page is adjusted.
			int max = 0;
			int index = 0;
			for (int j = 0; j < list2.size(); j++) {
				jpe = (JRPrintElement) list2.get(j);
				if (jpe.getX() > max) {
					max = jpe.getX();
				}
			}

			// Elements with these marker widths are resized to fit the widest column
			for (int j = 0; j < list2.size(); j++) {
				jpe = (JRPrintElement) list2.get(j);
				// Example with max = 700: the first two marker widths become 800 wide, the third
				// becomes 265 wide at x 535, the fourth 350 wide at x 5, and the fifth 440 wide at
				// x 360.
				if (jpe.getWidth() == 100000) {
					jpe.setWidth(max + 100);
					list2.set(j, jpe);
				} else if (jpe.getWidth() == 100001) {
					jpe.setWidth(max + 100);
					list2.set(j, jpe);
				} else if (jpe.getWidth() == 100002) {
					jpe.setWidth(265);
					jpe.setX(max - 165);
					list2.set(j, jpe);
				} else if (jpe.getWidth() == 100003) {
					jpe.setWidth(max / 2);
					jpe.setX(5);
					list2.set(j, jpe);
				} else if (jpe.getWidth() == 100004) {
					jpe.setWidth((max / 2) + 90);
					jpe.setX((max / 2) + 10);
					list2.set(j, jpe);
				}
			}
			// The page is made 100 points wider than the right-most element start, matching the
			// full-width elements above.
			print.setPageWidth(max + 100);

			if (print == null) {
				throw new Exception("Unable to generate html file!!!");
			}

			String report_type = prop.getProperty("report_type");
			JRExporter exporter = null;
			Object exporterObj = null;
			if ("PDF".equals(report_type)) {
				exporterObj = new JRPdfExporter();
			} else if ("XLS".equals(report_type)) {
				exporterObj = new JExcelApiExporter();
				((JRExporter) exporterObj).setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,
						new Boolean(true));
			} else if ("CSV".equals(report_type)) {
				exporterObj = new JRCsvExporter();
				((JRExporter) exporterObj).setParameter(JRExporterParameter.CHARACTER_ENCODING,"utf8");
			} else {
				exporterObj = new JRHtmlExporter();
				((JRExporter) exporterObj).setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN,
						new Boolean(false));
				((JRExporter) exporterObj).setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD,
						new Boolean(true));
			}

			((JRExporter) exporterObj).setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
			((JRExporter) exporterObj).setParameter(JRExporterParameter.JASPER_PRINT, print);

			((JRExporter) exporterObj).exportReport();
		} catch (Exception e) {
			throw e;
		} finally {
			if ((conn != null) && (!conn.isClosed())) {
				conn.close();
			}
		}

		return out_file;
	}

	/**
	 * Replaces the first date-range placeholder pair found, in the order checked below, with
	 * concrete bounds from DateTime. Only that pair is replaced, so a query mixing two ranges
	 * keeps the second pair's placeholders.
	 */
	public static String fillDate(String query) throws Exception {
		Hashtable ht = null;
		// indexOf > 0 ignores a placeholder at position 0, which cannot occur in text that passed
		// the "select " prefix check.
		if (query.indexOf("<from_today>") > 0) {
			ht = DateTime.determine_From_To_Times("today");
			// replaceAll treats its pattern and replacement as regular expressions; these
			// placeholders contain no special characters, so they match literally.
			query = query.replaceAll("<from_today>", ht.get("date1").toString());
			query = query.replaceAll("<to_today>", ht.get("date2").toString());
		} else if (query.indexOf("<from_thisweek>") > 0) {
			ht = DateTime.determine_From_To_Times("this_week");
			query = query.replaceAll("<from_thisweek>", ht.get("date1").toString());
			query = query.replaceAll("<to_thisweek>", ht.get("date2").toString());
		} else if (query.indexOf("<from_lastweek>") > 0) {
			ht = DateTime.determine_From_To_Times("last_week");
			query = query.replaceAll("<from_lastweek>", ht.get("date1").toString());
			query = query.replaceAll("<to_lastweek>", ht.get("date2").toString());
		} else if (query.indexOf("<from_thismonth>") > 0) {
			ht = DateTime.determine_From_To_Times("this_month");
			query = query.replaceAll("<from_thismonth>", ht.get("date1").toString());
			query = query.replaceAll("<to_thismonth>", ht.get("date2").toString());
		} else if (query.indexOf("<from_lastmonth>") > 0) {
			ht = DateTime.determine_From_To_Times("last_month");
			query = query.replaceAll("<from_lastmonth>", ht.get("date1").toString());
			query = query.replaceAll("<to_lastmonth>", ht.get("date2").toString());
		} else if (query.indexOf("<from_thisquarter>") > 0) {
			ht = DateTime.determine_From_To_Times("current_quater");
			query = query.replaceAll("<from_thisquarter>", ht.get("date1").toString());
			query = query.replaceAll("<to_thisquarter>", ht.get("date2").toString());
		} else if (query.indexOf("<from_lastquarter>") > 0) {
			ht = DateTime.determine_From_To_Times("last_quater");
			query = query.replaceAll("<from_lastquarter>", ht.get("date1").toString());
			query = query.replaceAll("<to_lastquarter>", ht.get("date2").toString());
		} else if (query.indexOf("<from_yesterday>") > 0) {
			ht = DateTime.determine_From_To_Times("yesterday");
			query = query.replaceAll("<from_yesterday>", ht.get("date1").toString());
			query = query.replaceAll("<to_yesterday>", ht.get("date2").toString());
		}
        logger.log(Level.FINE, "query:::in fillDate()::::::::::{0}", query);
		return query;
	}

	/**
	 * A view counts as personalised when ACTableColumns holds at least one row for it, whatever
	 * those rows' visibility.
	 */
	public static boolean isPersonalised(String uniqueIdForPersView) throws Exception {
		boolean isPersonalised = false;
		Criteria criteria = new Criteria(new com.adventnet.ds.query.Column("ACTableColumns", "VIEWNAME"),
				uniqueIdForPersView, QueryConstants.EQUAL);
		DataObject daObj = (ResourcesUtil.getInstance().getPersistenceRemote())
				.get("ACTableColumns", criteria);
		if (!daObj.isEmpty()) {
			isPersonalised = true;
		}
		return isPersonalised;
	}

	/**
	 * Decides whether the column text already ends in its own alias, by looking at the single
	 * character just before the last occurrence of columnAlias.
	 */
	public static boolean hasColumnAlias(String colStr, String columnAlias) {
		boolean hasColumnAlias = false;
		int index = -1;
		int lastIndex = -1;
		int startIndex = -1;
		int endIndex = -1;
		boolean endsWith = false;
		String substring = null;
		String spaceChar = "";

		index = colStr.indexOf(columnAlias);
		lastIndex = colStr.lastIndexOf(columnAlias);

		// An alias at index 0 means the text is the bare name, so there is no separate alias.
		if (lastIndex != 0) {
			startIndex = lastIndex - 1;
			endIndex = lastIndex;
			int colStrLen = colStr.length();

			// columnAlias must occur in colStr; otherwise lastIndex is -1 and substring gets
			// negative bounds and throws.
			substring = colStr.substring(startIndex, endIndex);
			endsWith = colStr.endsWith("");
			// endsWith("") is true for every string, so the result rests on this test alone.
			// Example: in "T.DUE" the char before "DUE" is "." and gives false; in "T.DUE X" the
			// char before "X" is a space and gives true.
			if (!substring.equals(".")) {
				if (substring.endsWith(spaceChar) && (endsWith)) {
					hasColumnAlias = true;
				}
			}
		} else {
			hasColumnAlias = false;
		}
		return hasColumnAlias;
	}

	/**
	 * True when the view's ACColumnConfiguration has a row for this column, matched by alias or
	 * name, whose DATE_FORMAT is compared NOT_EQUAL to the text "NULL". Lookup errors are printed
	 * and give false.
	 */
	public static boolean isDateFormat(HttpServletRequest request, String uniqueId, Column column) {
		boolean isDateFormat = false;
		String colName = column.getColumnName();
		String colAlias = column.getColumnAlias();
		Criteria criteria = null;

		try {
			Criteria criteria1 = new Criteria(new com.adventnet.ds.query.Column("ACColumnConfiguration", "CONFIGNAME"), uniqueId, QueryConstants.EQUAL);
			Criteria criteria2 = criteria1.and(new Criteria(new com.adventnet.ds.query.Column("ACColumnConfiguration", "COLUMNALIAS"), colAlias, QueryConstants.EQUAL));
			Criteria criteria3 = criteria1.and(new Criteria(new com.adventnet.ds.query.Column("ACColumnConfiguration", "COLUMNALIAS"), colName, QueryConstants.EQUAL));
			Criteria criteria4 = criteria2.and(new Criteria(new com.adventnet.ds.query.Column("ACColumnConfiguration", "DATE_FORMAT"), "NULL", QueryConstants.NOT_EQUAL));
			Criteria criteria5 = criteria3.and(new Criteria(new com.adventnet.ds.query.Column("ACColumnConfiguration", "DATE_FORMAT"), "NULL", QueryConstants.NOT_EQUAL));
			criteria = criteria4.or(criteria5);

			DataObject daObj = ResourcesUtil.getInstance().getPersistenceRemote().get("ACColumnConfiguration", criteria);
			if (!daObj.isEmpty()) {
				isDateFormat = true;
			}
		} catch (Exception e) {
			System.out.println("Exception Ocurred : " + e);
		}

		return isDateFormat;
	}

	/**
	 * Same lookup as isDateFormat, returning the DATE_FORMAT of the first matching row; it returns
	 * null when there is no match or the lookup fails.
	 */
	public static String getDateFormat(String uniqueId, Column column) {
		String dateFormat = null;
		String colName = column.getColumnName();
		String colAlias = column.getColumnAlias();
		Criteria criteria = null;

		try {
			Criteria criteria1 = new Criteria(new com.adventnet.ds.query.Column("ACColumnConfiguration", "CONFIGNAME"), uniqueId, QueryConstants.EQUAL);
			Criteria criteria2 = criteria1.and(new Criteria(new com.adventnet.ds.query.Column("ACColumnConfiguration", "COLUMNALIAS"), colAlias, QueryConstants.EQUAL));
			Criteria criteria3 = criteria1.and(new Criteria(new com.adventnet.ds.query.Column("ACColumnConfiguration", "COLUMNALIAS"), colName, QueryConstants.EQUAL));
			Criteria criteria4 = criteria2.and(new Criteria(new com.adventnet.ds.query.Column("ACColumnConfiguration", "DATE_FORMAT"), "NULL", QueryConstants.NOT_EQUAL));
			Criteria criteria5 = criteria3.and(new Criteria(new com.adventnet.ds.query.Column("ACColumnConfiguration", "DATE_FORMAT"), "NULL", QueryConstants.NOT_EQUAL));
			criteria = criteria4.or(criteria5);

			DataObject daObj = ResourcesUtil.getInstance().getPersistenceRemote().get("ACColumnConfiguration", criteria);
			if (!daObj.isEmpty()) {
				Iterator domains = daObj.getRows("ACColumnConfiguration");
				// With several matching rows, the iterator's first row wins.
				if (domains.hasNext()) {
					Row row = (Row) domains.next();
					dateFormat = (String) row.get("DATE_FORMAT");
				}
			}
		} catch (Exception e) {
			System.out.println("Exception Ocurred : " + e);
		}
		return dateFormat;
	}
}
