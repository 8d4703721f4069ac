/*
 * Backs the facilities custom-report screens: it reads and writes the report-settings row, manages
 * report folders, looks up reports, schedules, sub-reports and column metadata, and deletes
 * reports with their schedules and compiled files. The usual pattern is to build a SelectQueryImpl
 * with criteria and joins, fetch a DataObject through the persistence remote from ResourcesUtil,
 * and walk its rows into maps, vectors or strings; a few methods run raw JDBC on a RelationalAPI
 * connection instead. getReportItemsQuery builds the listing query whose column aliases
 * getReportFolderDetails reads back. The CustomView methods pass their queries to the CustomView
 * manager to get table models. Module-enabled checks from FDServiceDeskUtil decide which folders
 * and reports are hidden, and the only state kept across calls is the lazily created instance and
 * the logger.
 */
package com.adventnet.facilities.reports.utils;

import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.reports.utils.CriteriaDetails;
import com.adventnet.servicedesk.reports.utils.DoubleFormat;
import com.adventnet.servicedesk.reports.utils.ReportHomeView;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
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

/**
 * Holds static report helpers plus one instance method; callers reach that method through
 * getInstance, and the constructor is protected so only this class, its package or subclasses can
 * create instances.
 */
public class FDReportUtil {

    private static FDReportUtil repUtil = null;
    private static Logger logger = Logger.getLogger(FDReportUtil.class.getName());
    /**
     * The only settings column names updateColumnSize may write; getSettingsSizeColumn returns one
     * of these entries, so the text joined into that update statement always comes from this list
     * and never from the caller.
     */
    private static final String[] SETTINGS_SIZE_COLUMNS = {"FSTEXTSIZE", "FTEXTSIZE", "FDATESIZE", "FTIMESIZE", "FNUMBERSIZE", "CELLWIDTH", "CELLHEIGHT"};

    protected FDReportUtil() {
    }

    /**
     * Creates the instance on the first call and hands back that same object on every later call;
     * it is needed only for the non-static deleteReport(String).
     */
    public static FDReportUtil getInstance() {
        if (repUtil == null) {
            repUtil = new FDReportUtil();
        }
        return repUtil;
    }

    /**
     * Copies the first CustomReportSettings row into Properties under the keys SMALL_TEXT,
     * LARGE_TEXT, DATE, TIME, NUMBER, CELLWIDTH, CELLHEIGHT and DATEFORMAT, the same keys
     * updateCustomSettings reads, so its output can be edited and passed back. With no settings
     * row the Properties are empty; a null column becomes the text "null" because each value is
     * joined with an empty string.
     */
    public static Properties getCustomSettings() throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReportSettings"));
        sql.addSelectColumn(new Column("CustomReportSettings", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        Properties prop = new Properties();
        if (dObject.containsTable("CustomReportSettings")) {
            Row row = dObject.getFirstRow("CustomReportSettings");
            prop.setProperty("SMALL_TEXT", row.get("FSTEXTSIZE") + "");
            prop.setProperty("LARGE_TEXT", row.get("FTEXTSIZE") + "");
            prop.setProperty("DATE", row.get("FDATESIZE") + "");
            prop.setProperty("TIME", row.get("FTIMESIZE") + "");
            prop.setProperty("NUMBER", row.get("FNUMBERSIZE") + "");
            prop.setProperty("CELLWIDTH", row.get("CELLWIDTH") + "");
            prop.setProperty("CELLHEIGHT", row.get("CELLHEIGHT") + "");
            prop.setProperty("DATEFORMAT", row.get("DATEFORMAT") + "");
        }
        return prop;
    }

    /**
     * Writes the Properties keyed as getCustomSettings produces them into the first settings row.
     * Every key except DATEFORMAT is parsed with new Long, so a missing or non-numeric value
     * throws NumberFormatException; that is caught, the stack trace is printed and false comes
     * back with nothing stored. When the table has no row, nothing is written and the result is
     * still true.
     */
    public static boolean updateCustomSettings(Properties prop) {
        try {
            SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReportSettings"));
            sql.addSelectColumn(new Column("CustomReportSettings", "*"));
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            System.out.println("SSL = " + dObject);
            // TIME is parsed here, before the row check, so a missing or non-numeric TIME makes
            // the call return false even when no settings row exists.
            System.out.println("SSL = " + new Long(prop.getProperty("TIME")));
            if (dObject.containsTable("CustomReportSettings")) {
                Row row = dObject.getFirstRow("CustomReportSettings");
                row.set("FSTEXTSIZE", new Long(prop.getProperty("SMALL_TEXT")));
                row.set("FTEXTSIZE", new Long(prop.getProperty("LARGE_TEXT")));
                row.set("FDATESIZE", new Long(prop.getProperty("DATE")));
                row.set("FTIMESIZE", new Long(prop.getProperty("TIME")));
                row.set("FNUMBERSIZE", new Long(prop.getProperty("NUMBER")));
                row.set("CELLWIDTH", new Long(prop.getProperty("CELLWIDTH")));
                row.set("CELLHEIGHT", new Long(prop.getProperty("CELLHEIGHT")));
                row.set("DATEFORMAT", prop.getProperty("DATEFORMAT"));
                // The row must be marked as changed in the DataObject before update is called,
                // otherwise update has no modified row to send to the database.
                dObject.updateRow(row);
                ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Renames the folder with the given id; when owner_id is not null the folder must also belong
     * to that owner. If no row matches, the method returns quietly and changes nothing. FOLDER_ID
     * is written back with its own value, so only FOLDER_NAME changes.
     */
    public static void renameReportFolder(Long folder_id, String folder_name, String owner_id) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_Folder"));
        sql.addSelectColumn(new Column("CustomReport_Folder", "FOLDER_ID"));
        sql.addSelectColumn(new Column("CustomReport_Folder", "FOLDER_NAME"));
        Column column = new Column("CustomReport_Folder", "FOLDER_ID");
        Criteria cri = new Criteria(column, folder_id, QueryConstants.EQUAL);
        if (owner_id != null) {
            cri = cri.and(new Column("CustomReport_Folder", "OWNERID"), owner_id, 0);
        }
        sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReport_Folder")) {
            Row row = dObject.getFirstRow("CustomReport_Folder");
            row.set("FOLDER_ID", folder_id);
            row.set("FOLDER_NAME", folder_name);
            dObject.updateRow(row);
            ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
        }
    }

    /**
     * Adds a folder row with the given name and owner; a null name adds nothing. The row is built
     * without a FOLDER_ID value, and no check is made for an existing folder with the same name,
     * so repeated calls add repeated folders.
     */
    public static void addReportFolder(String folder_name, String owner_id) throws Exception {
        if (folder_name != null) {
            DataObject DO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row row = new Row("CustomReport_Folder");
            row.set("FOLDER_NAME", folder_name);
            row.set("OWNERID", owner_id);
            DO.addRow(row);
            ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
        }
    }

    /**
     * Returns the first ReportScheduleTask row that matches both the report and the owner, or null
     * when report_id is null or nothing matches. Because the owner condition is always added, a
     * null owner_id is passed straight into the criteria.
     */
    public static Row getScheduleRow(String report_id, String owner_id) throws Exception {
        Row row = null;
        if (report_id != null) {
            SelectQueryImpl sqi = new SelectQueryImpl(new Table("ReportScheduleTask"));
            Column column = new Column("ReportScheduleTask", "REPORTID");
            Criteria cri = new Criteria(column, report_id, QueryConstants.EQUAL);
            cri = cri.and(new Column("ReportScheduleTask", "OWNERID"), owner_id, 0);
            sqi.setCriteria(cri);
            sqi.addSelectColumn(new Column("ReportScheduleTask", "*"));
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
            if (dObject.containsTable("ReportScheduleTask")) {
                Iterator it = dObject.getRows("ReportScheduleTask");
                if (it.hasNext()) {
                    row = (Row) it.next();
                }
            }
        }
        return row;
    }

    /**
     * Deletes a folder and every report filed in it. When ownerid is not null, the folder must
     * also belong to that owner. A null folder_id does nothing; a folder that does not match
     * throws an Exception, so callers can tell a refused delete from a completed one.
     */
    public static void deleteReportFolder(String folder_id, String ownerid) throws Exception {
        if (folder_id != null) {
            SelectQueryImpl sqi = new SelectQueryImpl(new Table("CustomReport_Folder"));
            Column column = new Column("CustomReport_Folder", "FOLDER_ID");
            Criteria cri = new Criteria(column, folder_id, QueryConstants.EQUAL);
            if (ownerid != null) {
                column = new Column("CustomReport_Folder", "OWNERID");
                cri = cri.and(column, ownerid, 0);
            }
            sqi.setCriteria(cri);
            sqi.addSelectColumn(new Column("CustomReport_Folder", "*"));
            String tmpQry = RelationalAPI.getInstance().getSelectSQL(sqi);
            System.out.println("$FOLDER QUERY = " + tmpQry);
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
            long total_report = 0;
            if (dObject.containsTable("CustomReport_Folder")) {
                System.out.println("INSIDED-1 = ");
                Iterator it = dObject.getRows("CustomReport_Folder");
                Row userRow = null;
                if (it.hasNext()) {
                    System.out.println("INSIDED-2 = ");
                    // Reports are removed before the folder so that no CustomReport_Details row is
                    // left pointing at a folder that is gone. hasReports checks by folder id
                    // alone, so reports in the folder are deleted whoever owns them.
                    if (hasReports(folder_id)) {
                        // remove the reports of the folder first
                        column = new Column("CustomReport_Details", "FOLDER_ID");
                        cri = new Criteria(column, folder_id, QueryConstants.EQUAL);
                        ResourcesUtil.getInstance().getPersistenceRemote().delete(cri);
                    }
                    // The folder criteria is rebuilt here because cri was replaced by the report
                    // criteria above; the owner condition is added again so the delete matches
                    // exactly the row that was found.
                    column = new Column("CustomReport_Folder", "FOLDER_ID");
                    cri = new Criteria(column, folder_id, QueryConstants.EQUAL);
                    if (ownerid != null) {
                        column = new Column("CustomReport_Folder", "OWNERID");
                        cri = cri.and(column, ownerid, 0);
                    }
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(cri);
                } else {
                    throw new Exception("You can't delete this folder");
                }
            } else {
                // Both the empty-table case and the no-row case throw the same message, so callers
                // cannot tell which one happened.
                throw new Exception("You can't delete this folder");
            }
        }
    }

    /**
     * True when at least one CustomReport_Details row has this FOLDER_ID, with no owner condition;
     * false when the table or the rows are absent.
     */
    private static boolean hasReports(String folder_id) throws Exception {
        Column column = new Column("CustomReport_Details", "FOLDER_ID");
        Criteria cri = new Criteria(column, folder_id, QueryConstants.EQUAL);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("CustomReport_Details", cri);
        if (dObject.containsTable("CustomReport_Details")) {
            Iterator it = dObject.getRows("CustomReport_Details");
            if (it.hasNext()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the query over plain JDBC and groups one ReportHomeView per report under its folder
     * name. Columns are read by the aliases getReportItemsQuery assigns ("Report ID", "Folder",
     * "Owner" and so on), so the two methods must change together. The LinkedHashMap keeps folders
     * in the order their first report appears in the result, which follows the query's sort.
     */
    public static HashMap getReportFolderDetails(SelectQueryImpl sql) throws Exception {
        Connection conn = null;
        Statement stmt = null;
        HashMap hash = new LinkedHashMap();
        Vector v = null;
        ReportHomeView rhv = null;
        try {
            RelationalAPI relapi = RelationalAPI.getInstance();
            conn = relapi.getConnection();
            stmt = conn.createStatement();
            System.out.println("QUERY = " + RelationalAPI.getInstance().getSelectSQL(sql));
            String tmp_query = RelationalAPI.getInstance().getSelectSQL(sql);
            ResultSet dst = stmt.executeQuery(tmp_query);
            // a report scheduled more than once comes once per schedule (the join of ReportScheduleTask): listed once
            HashSet listed = new HashSet();
            while (dst.next()) {
                rhv = new ReportHomeView();
                // A report's first row decides everything shown for it, including the one schedule
                // instance id kept when the report has several schedules.
                rhv.report_id = new Long(dst.getLong("Report ID"));
                if (!listed.add(rhv.report_id)) {
                    continue;
                }
                rhv.report_type_id = new Integer(dst.getInt("ReportType ID"));
                rhv.report_name = dst.getString("Name");
                rhv.report_desc = dst.getString("Description");
                rhv.report_folder = dst.getString("Folder");
                rhv.report_priviledge = new Boolean(dst.getBoolean("Public report"));
                rhv.report_schedule_ins_id = new Long(dst.getLong("ScheduleIns ID"));
                // AaaUser is reached through left joins, so a report with no matching user gets
                // this resource key as its owner text instead of null.
                rhv.owner = dst.getString("Owner") == null ? "sdp.reports.customReport.systemuser" : dst.getString("Owner");
                // OwnerID is SDUser.USERID from a left join; it is non-null only when the report's
                // OWNERID matches an SDUser row, and only then can the report be deleted.
                rhv.candelete = dst.getString("OwnerID") != null ? true : false;
                // a user's report (not the system's) may be edited as it may be deleted
                rhv.canEdit = rhv.candelete;
                // Adds the report to its folder's Vector, or starts a new Vector for a folder seen
                // for the first time. A null folder name is a valid key in the LinkedHashMap, so
                // reports without a folder end up together under null.
                if (hash.get(rhv.report_folder) != null) {
                    v = (Vector) hash.get(rhv.report_folder);
                    v.add(rhv);
                } else {
                    v = new Vector();
                    v.add(rhv);
                }
                hash.put(rhv.report_folder, v);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // Closing the statement also closes the ResultSet it produced. Both are closed only
            // while the connection is still open, and any exception from the query is thrown again
            // unchanged after this cleanup.
            if (conn != null && !conn.isClosed()) {
                stmt.close();
                conn.close();
            }
        }
        return hash;
    }

    /**
     * Maps REPORTID to REPORT_NAME for every report that is public or owned by the session user.
     * The session must hold a "userID" attribute; a missing one throws a NullPointerException
     * before any query runs.
     */
    public static HashMap getReportNames(HttpServletRequest req) throws Exception {
        String owner_id = req.getSession().getAttribute("userID").toString();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_Details"));
        sql.addSelectColumn(new Column("CustomReport_Details", "REPORTID"));
        sql.addSelectColumn(new Column("CustomReport_Details", "REPORT_NAME"));
        Column column = new Column("CustomReport_Details", "IS_PUBLIC");
        Criteria cri = new Criteria(column, new Boolean(true), QueryConstants.EQUAL);
        column = new Column("CustomReport_Details", "OWNERID");
        // OR, not AND: a public report owned by someone else is still listed, as is a private
        // report of this user.
        cri = cri.or(column, owner_id, 0);
        sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        HashMap hash = new LinkedHashMap();
        if (dObject.containsTable("CustomReport_Details")) {
            Iterator it = dObject.getRows("CustomReport_Details");
            Row userRow = null;
            while (it.hasNext()) {
                userRow = (Row) it.next();
                hash.put(userRow.get("REPORTID"), userRow.get("REPORT_NAME").toString());
            }
        }
        return hash;
    }

    /**
     * True when any report, whatever its owner, already has exactly this name. A null name returns
     * false without querying.
     */
    public static boolean isReportAlreadyExist(String reportName) throws Exception {
        if (reportName == null) {
            return false;
        }
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_Details"));
        sql.addSelectColumn(new Column("CustomReport_Details", "REPORTID"));
        Column column = new Column("CustomReport_Details", "REPORT_NAME");
        Criteria cri = new Criteria(column, reportName, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReport_Details")) {
            Iterator it = dObject.getRows("CustomReport_Details");
            if (it.hasNext()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves the folders that hold system or user reports, then delegates to the array overload
     * for names and module-based exclusion.
     */
    public static HashMap getFolderNames(String owner_id) throws Exception {
        // folders of reports owned by the system (-1) or by the given owner
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_Details"));
        Column cc = new Column("CustomReport_Details", "FOLDER_ID").distinct();				//get distinct folder id fields
        cc.setColumnAlias("FOLDER_ID");
        sql.addSelectColumn(cc);
        sql.addSelectColumn(new Column("CustomReport_Details", "REPORTID"));
        Column column = new Column("CustomReport_Details", "OWNERID");
        Criteria cri = new Criteria(column, "-1", QueryConstants.EQUAL);
        column = new Column("CustomReport_Details", "OWNERID");
        cri = cri.or(new Criteria(column, owner_id, QueryConstants.EQUAL));
        sql.setCriteria(cri);
        System.out.println("QUERY = " + RelationalAPI.getInstance().getSelectSQL(sql));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        String folder_ids = null;
        if (dObject.containsTable("CustomReport_Details")) {
            Iterator it = dObject.getRows("CustomReport_Details");
            Row userRow = null;
            while (it.hasNext()) {
                userRow = (Row) it.next();
                // Takes the value at column index 1 of each row and joins it into a comma list,
                // which is split back into an array below. For example, rows giving 3, 5 and 3
                // produce "3,5,3" and then {"3","5","3"}; repeats are harmless inside the IN
                // condition.
                if (folder_ids == null) {
                    folder_ids = userRow.get(1).toString();
                } else {
                    folder_ids += "," + userRow.get(1).toString();
                }
            }
        }
        String[] tmp_ids = null;
        // With no matching reports the array stays null, and the overload then adds no id filter,
        // so every folder not excluded by module is returned.
        if (folder_ids != null) {
            tmp_ids = folder_ids.split(",");
        }
        return getFolderNames(tmp_ids);
    }

    /**
     * Maps FOLDER_ID (as a string) to FOLDER_NAME. The query sorts by FOLDER_ID with the ascending
     * flag false, and the LinkedHashMap keeps that order. A null array means no id filter.
     */
    public static HashMap getFolderNames(String[] folder_id) throws Exception {
        HashMap hash = new LinkedHashMap();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_Folder"));
        Column col = new Column("CustomReport_Folder", "FOLDER_ID");
        SortColumn sc = new SortColumn(col, false);
        sql.addSortColumn(sc);
        sql.addSelectColumn(new Column("CustomReport_Folder", "FOLDER_ID"));
        sql.addSelectColumn(new Column("CustomReport_Folder", "FOLDER_NAME"));
        if (folder_id != null) {
            Column column = new Column("CustomReport_Folder", "FOLDER_ID");
            Criteria cri = new Criteria(column, folder_id, QueryConstants.IN);
            sql.setCriteria(cri);
        }

        // Folders tied to disabled modules are hidden by name. The list mixes resource keys such
        // as sdp.header.purchase with literal folder names, so it must match exactly what is
        // stored in FOLDER_NAME.
        ArrayList al = new ArrayList();
        if (!FDServiceDeskUtil.getInstance().isModuleEnabled("Purchase")) {
            al.add("sdp.header.purchase");
        }
        if (!FDServiceDeskUtil.getInstance().isModuleEnabled("Contracts")) {
            al.add("sdp.header.contracts");
        }
        if (!FDServiceDeskUtil.getInstance().isModuleEnabled("Problems")) {
            al.add("Reports by all Problems");
            al.add("Reports on Pending Problems");
            al.add("Reports on Completed Problems");
        }

        if (!FDServiceDeskUtil.getInstance().isModuleEnabled("Changes")) {
            al.add("Reports by all Changes");
            al.add("Reports on Pending Changes");
            al.add("Reports on Completed Changes");
        }
        if (!FDServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
            al.add("sdp.header.resources");
            al.add("sdp.header.workstation");
             al.add("Audit Reports");
            al.add("Software");
             al.add("Workstation Summary Reports");
        }

        // The exclusion is ANDed with any id filter already set; when no id filter was set, it
        // becomes the whole criteria. With every module enabled, no NOT_IN condition is added at
        // all.
        if (al.size() > 0) {
            String[] alStr = new String[al.size()];
            for (int i = 0; i < alStr.length; i++) {
                alStr[i] = (String) al.get(i);
            }
            Criteria excludedFolder = new Criteria(new Column("CustomReport_Folder", "FOLDER_NAME"), alStr, QueryConstants.NOT_IN, false);
            Criteria cri = sql.getCriteria();
            if (cri == null) {
                cri = excludedFolder;
            } else {
                cri = cri.and(excludedFolder);
            }
            sql.setCriteria(cri);
            logger.log(Level.FINE, "Criteria to be excluded for folders : {0}", cri);
        }
        RelationalAPI.getInstance().getSelectSQL(sql);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReport_Folder")) {
            Iterator it = dObject.getRows("CustomReport_Folder");
            Row userRow = null;
            while (it.hasNext()) {
                userRow = (Row) it.next();
                hash.put(userRow.get("FOLDER_ID").toString(), userRow.get("FOLDER_NAME").toString());
            }
        }
        return hash;
    }

    /**
     * Returns the folder's FOLDER_DESC as text, or "NA" when no folder has this id. A folder row
     * whose FOLDER_DESC is null throws a NullPointerException.
     */
    public static String getFolderDescription(String folder_id) throws Exception {
        String folder_desc = "NA";
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_Folder"));
        sql.addSelectColumn(new Column("CustomReport_Folder", "FOLDER_ID"));
        sql.addSelectColumn(new Column("CustomReport_Folder", "FOLDER_DESC"));
        Column column = new Column("CustomReport_Folder", "FOLDER_ID");
        Criteria cri = new Criteria(column, folder_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReport_Folder")) {
            Iterator it = dObject.getRows("CustomReport_Folder");
            if (it.hasNext()) {
                Row userRow = (Row) it.next();
                folder_desc = userRow.get("FOLDER_DESC").toString();
            }
        }
        return folder_desc;
    }

    /**
     * Returns FIRST_NAME of the AaaUser row with this USER_ID, or an empty string when there is no
     * such user; a matching user with a null first name returns null.
     */
    public static String getUserName(String userId) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("AaaUser"));
        sql.addSelectColumn(new Column("AaaUser", "*"));
        Column column1 = new Column("AaaUser", "USER_ID");
        Criteria cri = new Criteria(column1, userId, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("AaaUser")) {
            Iterator it = dObject.getRows("AaaUser");
            if (it.hasNext()) {
                Row userRow = (Row) it.next();
                return (String) userRow.get("FIRST_NAME");
            }
        }
        return "";
    }

    /**
     * Returns the NAME column of the first organization row, not a postal address, although the
     * address and contact tables are joined and selected. Because all four joins are inner joins,
     * an organization without both a postal address and contact info yields no row, and the result
     * is "NA".
     */
    public static String getOrganizationAddress() throws Exception {
        String address = "NA";
        SelectQueryImpl sql = new SelectQueryImpl(new Table("AaaOrganization"));
        String[] bs1 = {"ORG_ID"};
        String[] rf1 = {"ORG_ID"};
        Join join1 = new Join("AaaOrganization", "AaaOrgPostalAddr", bs1, rf1, Join.INNER_JOIN);
        sql.addJoin(join1);
        String[] bs2 = {"POSTALADDR_ID"};
        String[] rf2 = {"POSTALADDR_ID"};
        Join join2 = new Join("AaaOrgPostalAddr", "AaaPostalAddress", bs2, rf2, Join.INNER_JOIN);
        sql.addJoin(join2);
        String[] bs3 = {"ORG_ID"};
        String[] rf3 = {"ORG_ID"};
        Join join3 = new Join("AaaOrganization", "AaaOrgContactInfo", bs3, rf3, Join.INNER_JOIN);
        sql.addJoin(join3);
        String[] bs4 = {"CONTACTINFO_ID"};
        String[] rf4 = {"CONTACTINFO_ID"};
        Join join4 = new Join("AaaOrgContactInfo", "AaaContactInfo", bs4, rf4, Join.INNER_JOIN);
        sql.addJoin(join4);
        sql.addSelectColumn(new Column("AaaOrganization", "*"));
        sql.addSelectColumn(new Column("AaaPostalAddress", "*"));
        sql.addSelectColumn(new Column("AaaContactInfo", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("AaaOrganization")) {
            Iterator it = dObject.getRows("AaaOrganization");
            if (it.hasNext()) {
                Row userRow = (Row) it.next();
                address = (String) userRow.get("NAME");
            }
        }
        return address;
    }

    /**
     * Returns the report id as text when the report belongs to owner_id, otherwise "-1"; callers
     * compare the result against "-1" to decide whether deleting is allowed.
     */
    public static String canDeleteReport(String report_id, String owner_id) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_Details"));
        Column column1 = new Column("CustomReport_Details", "REPORTID");
        Criteria cri = new Criteria(column1, report_id, QueryConstants.EQUAL);
        Column column2 = new Column("CustomReport_Details", "OWNERID");
        cri = cri.and(column2, owner_id, 0);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("CustomReport_Details", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReport_Details")) {
            Iterator it = dObject.getRows("CustomReport_Details");
            if (it.hasNext()) {
                Row userRow = (Row) it.next();
                return userRow.get("REPORTID") + "";
            }
        }
        return "-1";
    }

    /**
     * Deletes the report named by the "report_id" request parameter, falling back to the session
     * attribute of the same name. It returns false when neither is present or the id is blank.
     * With delete_all, the report's schedules and its compiled .jasper file are removed before the
     * report row; the session must hold "userID" in every case.
     */
    public static boolean deleteReport(HttpServletRequest req, boolean delete_all) throws Exception {
        String report_id = req.getParameter("report_id");
        String user_Id = req.getSession().getAttribute("userID").toString();
        if (report_id == null) {
            report_id = (String) req.getSession().getAttribute("report_id");
            if (report_id == null) {
                return false;
            }
        }
        if (report_id == null || "".equals(report_id.trim()))
        {
            return false;
        }
        // Every schedule instance of the report is resolved to its Schedule id, and each schedule
        // chain is deleted in turn.
        if (delete_all) {
            Vector ins_ids = getInstanceIds(report_id.trim());
            System.out.println("INSTANTCE IDS = " + ins_ids);
            int size = ins_ids.size();
            for (int i = 0; i < size; i++) {
                deleteExistingCalendarSchedules(getScheduleID(ins_ids.get(i).toString()));
            }
        }
        Column column1 = new Column("CustomReport_Details", "REPORTID");
        Criteria cri = new Criteria(column1, report_id, QueryConstants.EQUAL);
        if (delete_all) {
            // With delete_all the report must still exist: for a missing report the map has no
            // REPORT_NAME, toString throws, and nothing further is deleted.
            HashMap hash = getModuleIDFrom(report_id);
            String report_name = hash.get("REPORT_NAME").toString();
            // The compiled file sits at <user.dir>/../reports/<userID>/<report_id>.jasper, so a
            // report compiled under a different user's folder is not removed; File.delete failing
            // is not checked.
            String jasper_file = System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports" + File.separator + user_Id + File.separator + report_id + ".jasper";
            new File(jasper_file).delete();
        }
        // Deletes the CustomReport_Details rows for this id with no owner condition, so callers
        // must check ownership first, for example with canDeleteReport. True is returned without
        // checking how many rows were removed.
        ResourcesUtil.getInstance().getPersistenceRemote().delete(cri);
        return true;
    }

    /**
     * Maps a schedule instance id to the SCHEDULE_ID of its first Task_Input row, or null when
     * there is none. The fetch uses the table name and criteria directly, so the select columns
     * set on sql play no part.
     */
    private static Long getScheduleID(String instance_id) throws Exception {
        Long sc_id = null;
        SelectQueryImpl sql = new SelectQueryImpl(new Table("Task_Input"));
        Column column = new Column("Task_Input", "INSTANCE_ID");
        Criteria cri = new Criteria(column, instance_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("Task_Input", "INSTANCE_ID"));
        sql.addSelectColumn(new Column("Task_Input", "SCHEDULE_ID"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("Task_Input", cri);
        if (dObject.containsTable("Task_Input")) {
            Iterator it = dObject.getRows("Task_Input");
            if (it.hasNext()) {
                Row userRow = (Row) it.next();
                sc_id = (Long) userRow.get("SCHEDULE_ID");
            }
        }
        return sc_id;
    }

    /**
     * Returns the two sub-schedule ids of a composite schedule, as {SUB_SCHEDULE_ID1,
     * SUB_SCHEDULE_ID2}, or null when the schedule has no Composite row; that null result is what
     * ends the chain walk in deleteExistingCalendarSchedules.
     */
    private static Long[] getScheduleIDs(Long sc_id) throws Exception {
        System.out.println("Getting Schedule ID");
        Long[] l = new Long[2];
        SelectQueryImpl sql = new SelectQueryImpl(new Table("Composite"));
        Column column = new Column("Composite", "SCHEDULE_ID");
        Criteria cri = new Criteria(column, sc_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("Composite", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("Composite")) {
            Iterator it = dObject.getRows("Composite");
            if (it.hasNext()) {
                Row userRow = (Row) it.next();
                l[0] = (Long) userRow.get("SUB_SCHEDULE_ID1");
                l[1] = (Long) userRow.get("SUB_SCHEDULE_ID2");
                return l;
            }
        }
        return null;
    }

    /**
     * Collects a schedule and the sub-schedules hanging off it, then deletes all of their Schedule
     * rows in one IN delete.
     */
    private static void deleteExistingCalendarSchedules(Long schedule_id) throws Exception {
        System.out.println("Trying to delete....");
        Vector v = new Vector();
        v.add(schedule_id);
        Long[] tmp = null;
        while ((tmp = getScheduleIDs(schedule_id)) != null) //means composite schedule, hence tmp will contain 2 sub schedules
        {
            v.add(tmp[0]);
            v.add(tmp[1]);
            // Only the first sub-schedule is followed further. For example, if 10 is composite of
            // 11 and 12, and 11 is composite of 13 and 14, the ids collected are [10, 11, 12, 13,
            // 14], and any sub-schedules of 12 are not looked up.
            schedule_id = tmp[0];
        }
        System.out.println("Trying to delete....ID[] = " + v);

        PersistenceRemote persistenceAPI = ResourcesUtil.getInstance().getPersistenceRemote();
        Criteria c = new Criteria(new Column("Schedule", "SCHEDULE_ID"), v.toArray(), QueryConstants.IN);
        persistenceAPI.delete(c);

    }

    /**
     * Lists the INSTANCE_ID of every schedule of the report, whoever owns it, as strings; a null
     * instance id becomes the text "null".
     */
    private static Vector getInstanceIds(String report_id) throws Exception {
        Vector v = new Vector();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportScheduleTask"));
        Column column1 = new Column("ReportScheduleTask", "REPORTID");
        Criteria cri = new Criteria(column1, report_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("ReportScheduleTask", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("ReportScheduleTask")) {
            Iterator it = dObject.getRows("ReportScheduleTask");
            while (it.hasNext()) {
                Row userRow = (Row) it.next();
                v.add(userRow.get("INSTANCE_ID") + "");
            }
        }
        return v;
    }

    /**
     * Deletes the files directly inside <report_file_name>.html_files, then that directory itself;
     * the delete of a nested non-empty directory fails, and then the final delete fails too.
     */
    private static void deleteFiles(String report_file_name) {
        File file = new File(report_file_name + ".html_files");
        if (file.isDirectory()) {
            File[] childs = file.listFiles();
            if (childs != null && childs.length > 0) {
                for (int i = 0; i < childs.length; i++) {
                    System.out.println(childs[i] + " delete status " + childs[i].delete());
                }
            }
        }
        file.delete();
    }

    /**
     * Copies one report's CustomReport_Details row into a map of strings. REPORT_DESC, OWNERID and
     * CHART_ID are added only when not null, so callers must check for those keys. The other
     * columns must be non-null or toString throws. An unknown report gives an empty map.
     */
    public static HashMap getModuleIDFrom(String report_id) throws Exception {
        HashMap hash = new LinkedHashMap();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_Details"));
        Column column1 = new Column("CustomReport_Details", "REPORTID");
        Criteria cri = new Criteria(column1, report_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("CustomReport_Details", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReport_Details")) {
            Row row = dObject.getFirstRow("CustomReport_Details");
            hash.put("REPORTID", row.get("REPORTID").toString());
            hash.put("REPORT_NAME", row.get("REPORT_NAME").toString());
            if (row.get("REPORT_DESC") != null) {
                hash.put("REPORT_DESC", row.get("REPORT_DESC").toString());
            }
            hash.put("MODULE_ID", row.get("MODULE_ID").toString());
            hash.put("FOLDER_ID", row.get("FOLDER_ID").toString());
            hash.put("REPORTTYPE_ID", row.get("REPORTTYPE_ID").toString());
            hash.put("IS_PUBLIC", row.get("IS_PUBLIC").toString());
            if (row.get("OWNERID") != null) {
                hash.put("OWNERID", row.get("OWNERID").toString());
            }
            hash.put("REPORT_TITLE", row.get("REPORT_TITLE").toString());
            if (row.get("CHART_ID") != null) {
                hash.put("CHART_ID", row.get("CHART_ID").toString());
            }
        }
        return hash;
    }

    /**
     * Looks for a schedule with this exact name and returns "AVAILABLE" when one exists.
     */
    public static String checkScheduleAvailability(String schedule_name) throws Exception {
        // "NA" is what callers receive when no schedule has the name yet.
        String status = "NA";
        SelectQueryImpl sql = new SelectQueryImpl(new Table("Schedule"));
        sql.addSelectColumn(new Column("Schedule", "*"));
        Criteria cri = new Criteria(new Column("Schedule", "SCHEDULE_NAME"), schedule_name, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("Schedule")) {
            Iterator it = dObject.getRows("Schedule");
            if (it.hasNext()) //means such schedule name already exist, hence return available
            {
                return "AVAILABLE";
            }
        }
        return status;
    }

    /**
     * Returns the first settings row under lower-case keys such as "cell_width" and
     * "replace_null_as", or an empty table when there is no row. Every one of these columns must
     * be non-null, since toString on null throws and Hashtable also rejects null values.
     */
    public static Hashtable getReportSettingVariables() throws Exception {
        Hashtable hash = new Hashtable(5);
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReportSettings"));
        sql.addSelectColumn(new Column("CustomReportSettings", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReportSettings")) {
            Iterator it = dObject.getRows("CustomReportSettings");
            Row userRow = null;
            if (it.hasNext()) {
                userRow = (Row) it.next();
                hash.put("stext_field_size", userRow.get("FSTEXTSIZE").toString());
                hash.put("text_field_size", userRow.get("FTEXTSIZE").toString());
                hash.put("date_field_size", userRow.get("FDATESIZE").toString());
                hash.put("time_field_size", userRow.get("FTIMESIZE").toString());
                hash.put("number_field_size", userRow.get("FNUMBERSIZE").toString());
                hash.put("cell_width", userRow.get("CELLWIDTH").toString());
                hash.put("cell_height", userRow.get("CELLHEIGHT").toString());
                hash.put("replace_null_as", userRow.get("REPLACENULLAS").toString());
                hash.put("date_format", userRow.get("DATEFORMAT").toString());
            }
        }
        return hash;
    }

    /**
     * Maps each sub-report of a module's summary report from SUBREPORT_ID to that sub-report's own
     * title. Any failure is printed and then thrown again.
     */
    public static HashMap getSummarySubReports(Long module_id) throws Exception {
        HashMap hash = new LinkedHashMap();
        try {
            SelectQueryImpl sql = new SelectQueryImpl(new Table("SummaryMainReportDetails"));
            String[] bs1 = {"REPORTID"};
            String[] rf1 = {"REPORT_ID"};
            Join join1 = new Join("SummaryMainReportDetails", "SubReportMapping", bs1, rf1, Join.INNER_JOIN);
            sql.addJoin(join1);
            sql.addSelectColumn(new Column("SummaryMainReportDetails", "REPORTID"));
            sql.addSelectColumn(new Column("SummaryMainReportDetails", "REPORT_TITLE"));
            sql.addSelectColumn(new Column("SubReportMapping", "REPORT_ID"));
            sql.addSelectColumn(new Column("SubReportMapping", "SUBREPORT_ID"));
            sql.addSelectColumn(new Column("SubReportMapping", "REPORT_TITLE"));
            Criteria cri = new Criteria(new Column("SummaryMainReportDetails", "MODULE_ID"), module_id, QueryConstants.EQUAL);
            sql.setCriteria(cri);
            System.out.println(RelationalAPI.getInstance().getSelectSQL(sql));
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            // Rows are read from SubReportMapping, so REPORT_TITLE here is the sub-report title,
            // not the main report title; a later row with the same SUBREPORT_ID replaces the
            // earlier entry.
            if (dObject.containsTable("SubReportMapping")) {
                Iterator it = dObject.getRows("SubReportMapping");
                Row userRow = null;
                while (it.hasNext()) {
                    userRow = (Row) it.next();
                    hash.put(userRow.get("SUBREPORT_ID").toString(), userRow.get("REPORT_TITLE").toString());
                }
                System.out.println(hash);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return hash;
    }

    /**
     * A null owner gives the JVM default locale; otherwise the id must parse as a long, or
     * NumberFormatException is thrown before any lookup, and the user's locale comes from
     * ResourcesUtil.
     */
    public static Locale getLocale(String owner_id) throws Exception {
        Locale locale = null;
        if (owner_id != null) {
            Long userId = Long.parseLong(owner_id);
            locale = ResourcesUtil.getInstance().getLocale(userId);//get locale from user id
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Doubles each backslash so the text survives a later pass that treats backslash as an escape.
     * For example, a\b becomes a\\b. The string must be non-null, because StringBuffer throws on
     * null.
     */
    public static String escapeBackslash(String str) throws Exception {

        StringBuffer s = new StringBuffer(str);
        int index = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // index is the search position in the growing buffer; after inserting the extra
            // backslash it skips past both characters, so the same backslash is never doubled
            // twice.
            if (c == '\\') {
                index = s.indexOf("\\", index);
                if (index < 0) {
                    break;
                }
                s.insert(index, '\\');
                index += 2;
            }
        }

        return s.toString();
    }

    /**
     * True only when the first PurchaseConfigValue row's DISPLAYLOGOINPO value prints as "true";
     * no row gives false, and a null value throws.
     */
    public static boolean isOrgLogoEnabled() throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("PurchaseConfigValue"));
        sql.addSelectColumn(new Column("PurchaseConfigValue", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("PurchaseConfigValue")) {
            Iterator it = dObject.getRows("PurchaseConfigValue");
            if (it.hasNext()) {
                Row userRow = (Row) it.next();
                System.out.println("CALL = " + userRow.get("DISPLAYLOGOINPO"));
                if ("true".equals(userRow.get("DISPLAYLOGOINPO").toString())) {
                    return true;

                }
            }
        }
        return false;
    }

    /**
     * Sets REPORT_TITLE on the report with this id; an unknown id changes nothing and raises no
     * error.
     */
    public static void updateTitle(String report_id, String reportTitle) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_Details"));
        sql.addSelectColumn(new Column("CustomReport_Details", "*"));
        Column column1 = new Column("CustomReport_Details", "REPORTID");
        Criteria cri = new Criteria(column1, report_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReport_Details")) {
            Iterator it = dObject.getRows("CustomReport_Details");
            if (it.hasNext()) {
                Row userRow = (Row) it.next();
                userRow.set("REPORT_TITLE", reportTitle);
                dObject.updateRow(userRow);
                ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
            }
        }
    }

    /**
     * Lists MODULE_ID, as strings, for every ReportModuleMapping row of the given report type, in
     * fetch order; an unknown type gives an empty Vector.
     */
    public static Vector getAvailableModules(String type_id) throws Exception {
        Vector v = new Vector();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportModuleMapping"));
        sql.addSelectColumn(new Column("ReportModuleMapping", "*"));
        Column column1 = new Column("ReportModuleMapping", "TYPE_ID");
        Criteria cri = new Criteria(column1, type_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("ReportModuleMapping")) {
            Iterator it = dObject.getRows("ReportModuleMapping");
            while (it.hasNext()) {
                Row userRow = (Row) it.next();
                v.add(userRow.get("MODULE_ID").toString());
            }
        }
        return v;
    }

    /**
     * Returns the report's FOLDER_ID as text, or null when the report does not exist.
     */
    public static String getFolderID(String report_id) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_Details"));
        sql.addSelectColumn(new Column("CustomReport_Details", "REPORTID"));
        sql.addSelectColumn(new Column("CustomReport_Details", "FOLDER_ID"));
        Column column1 = new Column("CustomReport_Details", "REPORTID");
        Criteria cri = new Criteria(column1, report_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReport_Details")) {
            Iterator it = dObject.getRows("CustomReport_Details");
            if (it.hasNext()) {
                Row userRow = (Row) it.next();
                return userRow.get("FOLDER_ID").toString();
            }
        }
        return null;
    }

    /**
     * Lists COLUMN_ID for every column of any of the given sub-reports; a column shared by two
     * sub-reports is listed once per sub-report.
     */
    public static Vector getSubReportColumnIds(String subreport_id[]) throws Exception {
        Vector v = new Vector();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("SubReportColumns"));
        sql.addSelectColumn(new Column("SubReportColumns", "*"));
        Column column1 = new Column("SubReportColumns", "SUBREPORT_ID");
        Criteria cri = new Criteria(column1, subreport_id, QueryConstants.IN);
        sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("SubReportColumns")) {
            Iterator it = dObject.getRows("SubReportColumns");
            while (it.hasNext()) {
                Row userRow = (Row) it.next();
                v.add(userRow.get("COLUMN_ID").toString());
            }
        }
        return v;
    }

    /**
     * Lists the column ids of the module's summary main report. When filter_display_cols is set, a
     * further inner join to ReportColumnDetails keeps only columns whose DISPLAY_STATUS is true.
     */
    public static Vector getMainReportColumnIds(String module_id, boolean filter_display_cols) throws Exception {
        Vector v = new Vector();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("SummaryMainReportDetails"));
        sql.addSelectColumn(new Column("SummaryMainReportColumns", "*"));
        String[] bs = {"REPORTID"};
        String[] rf = {"REPORTID"};
        Join join1 = new Join("SummaryMainReportDetails", "SummaryMainReportColumns", bs, rf, Join.INNER_JOIN);
        sql.addJoin(join1);
        Column column1 = new Column("SummaryMainReportDetails", "MODULE_ID");
        Criteria cri = new Criteria(column1, module_id, QueryConstants.EQUAL);
        if (filter_display_cols) {
            String[] bs1 = {"COLUMN_ID"};
            String[] rf1 = {"COLUMN_ID"};
            Join join2 = new Join("SummaryMainReportColumns", "ReportColumnDetails", bs1, rf1, Join.INNER_JOIN);
            sql.addJoin(join2);
            Column column2 = new Column("ReportColumnDetails", "DISPLAY_STATUS");
            cri = cri.and(column2, new Boolean(true), 0);
        }
        sql.setCriteria(cri);
        String query = RelationalAPI.getInstance().getSelectSQL(sql);
        System.out.println("MAIn QUERY = " + query);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("SummaryMainReportColumns")) {
            Iterator it = dObject.getRows("SummaryMainReportColumns");
            while (it.hasNext()) {
                Row userRow = (Row) it.next();
                v.add(userRow.get("COLUMN_ID").toString());
            }
        }
        return v;
    }

    /**
     * Returns REPORT_TITLE, ICON_FILE and MAP2 from the first mapping row of the sub-report, or an
     * empty map when none exists; each of the three must be non-null, or toString throws.
     */
    public static HashMap getSubReportMappingDetails(String subreport_id) throws Exception {
        HashMap hash = new LinkedHashMap(2);
        SelectQueryImpl sql = new SelectQueryImpl(new Table("SubReportMapping"));
        sql.addSelectColumn(new Column("SubReportMapping", "*"));
        Column column1 = new Column("SubReportMapping", "SUBREPORT_ID");
        Criteria cri = new Criteria(column1, subreport_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("SubReportMapping")) {
            Iterator it = dObject.getRows("SubReportMapping");
            if (it.hasNext()) {
                Row userRow = (Row) it.next();
                hash.put("REPORT_TITLE", userRow.get("REPORT_TITLE").toString());
                hash.put("ICON_FILE", userRow.get("ICON_FILE").toString());
                hash.put("MAP2", userRow.get("MAP2").toString());
            }
        }
        return hash;
    }

    /**
     * Single-id form of getSubReportColumnIds: COLUMN_ID of every column of one sub-report, in
     * fetch order.
     */
    public static Vector getSubReportColumnIds(String subreport_id) throws Exception {
        Vector v = new Vector();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("SubReportColumns"));
        sql.addSelectColumn(new Column("SubReportColumns", "*"));
        Column column1 = new Column("SubReportColumns", "SUBREPORT_ID");
        Criteria cri = new Criteria(column1, subreport_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("SubReportColumns")) {
            Iterator it = dObject.getRows("SubReportColumns");
            while (it.hasNext()) {
                Row userRow = (Row) it.next();
                v.add(userRow.get("COLUMN_ID").toString());
            }
        }
        return v;
    }

    /**
     * Copies a Vector into a String array of the same length, using toString on each element. An
     * empty Vector returns null, not an empty array, and an element that is blank after trimming
     * leaves a null slot; for example, {"4", " ", "7"} gives {"4", null, "7"}.
     */
    public static String[] toStringArray(Vector v) {
        String[] tmp = null;
        int len = v.size();
        if (len > 0) {
            tmp = new String[len];
            String tmp_str = null;
            for (int i = 0; i < len; i++) {
                tmp_str = v.get(i).toString();
                if (!"".equals(tmp_str.trim())) {
                    tmp[i] = v.get(i).toString();
                    System.out.println("Tmp i :::" + tmp[i]);
                }
            }
        }
        return tmp;
    }

    /**
     * Converts the id Vector with toStringArray and delegates; an empty Vector therefore reaches
     * the array form as null.
     */
    public static HashMap getColumnTableDetails(Vector col_ids, Locale locale) throws Exception {

        String[] tmp = toStringArray(col_ids);
        return getColumnTableDetails(tmp, locale);
    }

    /**
     * Returns the column ids referenced as $F{...} in the URLs of those given columns that have a
     * hyperlink configuration. Ids appear in order of discovery, without repeats.
     */
    public static Vector getHrefColumnIDs(Vector scolids) throws Exception {
        Vector colids = new Vector();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportColumnDetails"));
        String[] bs1 = {"HREFID"};
        String[] rf1 = {"HREFID"};
        Join join1 = new Join("ReportColumnDetails", "HyperlinkConfiguration", bs1, rf1, Join.INNER_JOIN);
        sql.addJoin(join1);
        sql.addSelectColumn(new Column("ReportColumnDetails", "*"));
        sql.addSelectColumn(new Column("HyperlinkConfiguration", "*"));
        Column column = new Column("ReportColumnDetails", "COLUMN_ID");
        Criteria cri = new Criteria(column, scolids.toArray(), QueryConstants.IN);
        column = new Column("HyperlinkConfiguration", "HREFID");
        // Rows without a hyperlink id are already dropped by the inner join; this condition states
        // that explicitly.
        cri = cri.and(new Criteria(column, null, QueryConstants.NOT_EQUAL));
        sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("HyperlinkConfiguration")) {
            Iterator it = dObject.getRows("HyperlinkConfiguration");
            while (it.hasNext()) {
                Row userRow = (Row) it.next();
                addColumn((String) userRow.get("URL"), colids);
            }
        }
        return colids;
    }

    // collects the column ids referenced as $F{...} in the url
    private static void addColumn(String url, Vector colids) throws Exception {
        // Scans the URL from left to right; the URL must be non-null, and each "$F{" must have a
        // closing brace, otherwise substring throws.
        int indexe;
        int indexs = url.indexOf("$F{");
        while (indexs >= 0) {
            indexe = url.indexOf("}", indexs);
            String col_id = url.substring(indexs + 3, indexe);
            // The repeat check compares the trimmed id, but the id is added as found. For example,
            // "a=$F{12}&b=$F{12}" adds "12" once.
            if (!colids.contains(col_id.trim())) {
                colids.add(col_id);
            }
            indexs = url.indexOf("$F{", indexe);
        }
    }

    /**
     * Builds, for each requested column id, a TableColumn holding its table name and alias (from
     * its submodule), column name and alias, localized display name and data type name. The
     * LinkedHashMap is keyed by COLUMN_ID and ordered submodule by submodule. Inner joins drop ids
     * whose submodule or data type row is missing.
     */
    public static HashMap getColumnTableDetails(String[] col_ids, Locale locale) throws Exception {
        System.out.println("The Column id is :::::" + col_ids);
        HashMap v = new LinkedHashMap();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportSubModules"));
        String[] bs2 = {"SUBMODULE_ID"};
        String[] rf2 = {"SUBMODULE_ID"};
        Join join2 = new Join("ReportSubModules", "ReportColumnDetails", bs2, rf2, Join.INNER_JOIN);
        sql.addJoin(join2);
        String[] bs3 = {"DATA_TYPE"};
        String[] rf3 = {"TYPE_ID"};
        Join join3 = new Join("ReportColumnDetails", "RDTDefinition", bs3, rf3, Join.INNER_JOIN);
        sql.addJoin(join3);

        sql.addSelectColumn(new Column("ReportColumnDetails", "*"));
        sql.addSelectColumn(new Column("ReportSubModules", "*"));
        sql.addSelectColumn(new Column("RDTDefinition", "*"));
        Column column = new Column("ReportColumnDetails", "COLUMN_ID");
        Criteria cri = new Criteria(column, col_ids, QueryConstants.IN);
        sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("ReportSubModules")) {
            Iterator it = dObject.getRows("ReportSubModules");
            String smid = null, tbl_name = null, tbl_alias = null;
            Criteria c = null;
            Column col = null;
            TableColumn tc = null;
            String col_id = null;
            //-return tablename,table alias,column name,display name,datatype
            Row userRow = null, userRow1 = null, userRow2 = null;
            // One resource bundle serves every column; display names are treated as resource keys
            // first.
            SDResourceBundle bnd = new SDResourceBundle(locale);
            while (it.hasNext()) {
                userRow = (Row) it.next();
                smid = userRow.get("SUBMODULE_ID").toString();
                tbl_name = userRow.get("TABLE_NAME").toString();
                tbl_alias = userRow.get("TABLE_ALIAS").toString();

                col = new Column("ReportColumnDetails", "SUBMODULE_ID");
                c = new Criteria(col, smid, QueryConstants.EQUAL);
                // Filters the already-fetched rows in memory rather than querying again, so only
                // the columns named in col_ids are seen for each submodule.
                Iterator it1 = dObject.getRows("ReportColumnDetails", c);
                while (it1.hasNext()) {
                    userRow1 = (Row) it1.next();
                    tc = new TableColumn();
                    col_id = userRow1.get("COLUMN_ID").toString();
                    tc.TABLE_NAME = tbl_name;
                    tc.TABLE_ALIAS = tbl_alias;
                    tc.COLUMN_NAME = userRow1.get("COLUMN_NAME").toString();
                    tc.DISPLAY_NAME = userRow1.get("DISPLAY_NAME").toString();
                    // Without an explicit alias, the column name doubles as its alias.
                    if (userRow1.get("COLUMN_ALIAS") != null) {
                        tc.COLUMN_ALIAS = userRow1.get("COLUMN_ALIAS").toString();
                    } else {
                        tc.COLUMN_ALIAS = tc.COLUMN_NAME;
                    }
                    // When the display name is not a resource key, it is used as literal text with
                    // double quotes and dollar signs stripped; for example, "$Due" with its quotes
                    // becomes Due.
                    try {
                        tc.DISPLAY_NAME = bnd.getString(tc.DISPLAY_NAME);
                    } catch (Exception e) {
                        tc.DISPLAY_NAME = tc.DISPLAY_NAME.replaceAll("\"", "");
                        tc.DISPLAY_NAME = tc.DISPLAY_NAME.replaceAll("\\$", "");
                    }
                    // Looks up the type name for this column's DATA_TYPE among the fetched
                    // RDTDefinition rows.
                    col = new Column("RDTDefinition", "TYPE_ID");
                    c = new Criteria(col, userRow1.get("DATA_TYPE"), QueryConstants.EQUAL);
                    Iterator it2 = dObject.getRows("RDTDefinition", c);
                    if (it2.hasNext()) {
                        userRow2 = (Row) it2.next();
                        tc.DATA_TYPE = userRow2.get("TYPE_NAME").toString();
                    }
                    // A column id returned twice replaces its earlier entry, so each id appears
                    // once.
                    v.put(col_id, tc);
                }
            }
        }
        return v;
    }

    /**
     * Returns DISPLAY_NAME and the data type name for one column, or an empty table when the
     * column or its type row is missing; the display name is not localized here.
     */
    public static Hashtable getColumnDetails(Long column_id) throws Exception {
        Hashtable hash = new Hashtable(2);
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportColumnDetails"));
        sql.addSelectColumn(new Column("ReportColumnDetails", "*"));
        sql.addSelectColumn(new Column("RDTDefinition", "*"));
        String[] bs = {"DATA_TYPE"};
        String[] rf = {"TYPE_ID"};
        Join join1 = new Join("ReportColumnDetails", "RDTDefinition", bs, rf, Join.INNER_JOIN);
        sql.addJoin(join1);
        Criteria cri = new Criteria(new Column("ReportColumnDetails", "COLUMN_ID"), column_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("ReportColumnDetails") && dObject.containsTable("RDTDefinition")) {
            hash.put("DISPLAY_NAME", dObject.getFirstValue("ReportColumnDetails", "DISPLAY_NAME"));
            hash.put("DATA_TYPE", dObject.getFirstValue("RDTDefinition", "TYPE_NAME"));
        }
        return hash;
    }

    /**
     * Turns each saved filter row of the report into a CriteriaDetails holding match type, value,
     * column and criteria ids, the column display name (localized when a resource key matches) and
     * the criteria name. The names are looked up in the same fetched DataObject. Inner joins drop
     * filters whose column or criteria row is missing.
     */
    public static Vector getCriteriaFrom(String owner_id, String report_id, Locale loc) throws Exception {
        Vector v = new Vector();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReportFilterColumns"));
        String[] bs = {"CRITERIA_ID"};
        String[] rf = {"CRITERIA_ID"};
        Join join1 = new Join("CustomReportFilterColumns", "ReportCriteria", bs, rf, Join.INNER_JOIN);
        sql.addJoin(join1);
        String[] bs1 = {"COLUMN_ID"};
        String[] rf1 = {"COLUMN_ID"};
        Join join2 = new Join("CustomReportFilterColumns", "ReportColumnDetails", bs1, rf1, Join.INNER_JOIN);
        sql.addJoin(join2);
        Column column1 = new Column("CustomReportFilterColumns", "REPORTID");
        Criteria cri = new Criteria(column1, report_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("CustomReportFilterColumns", "FILTERID"));
        sql.addSelectColumn(new Column("CustomReportFilterColumns", "REPORTID"));
        sql.addSelectColumn(new Column("CustomReportFilterColumns", "MATCH_TYPE"));
        sql.addSelectColumn(new Column("CustomReportFilterColumns", "VALUE"));
        sql.addSelectColumn(new Column("CustomReportFilterColumns", "COLUMN_ID"));
        sql.addSelectColumn(new Column("CustomReportFilterColumns", "CRITERIA_ID"));
        sql.addSelectColumn(new Column("ReportColumnDetails", "COLUMN_ID"));
        sql.addSelectColumn(new Column("ReportColumnDetails", "DISPLAY_NAME"));
        sql.addSelectColumn(new Column("ReportCriteria", "CRITERIA_ID"));
        sql.addSelectColumn(new Column("ReportCriteria", "CRITERIA_NAME"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReportFilterColumns")) {
            SDResourceBundle bnd = new SDResourceBundle(loc);
            Iterator it = dObject.getRows("CustomReportFilterColumns");
            CriteriaDetails cd = null;
            Row userRow = null;
            String col_id = null;
            String cri_id = null;
            Column col = null;
            Criteria c = null;
            String col_name = null;
            while (it.hasNext()) {
                userRow = (Row) it.next();
                cd = new CriteriaDetails();
                // MATCH_TYPE, VALUE, COLUMN_ID and CRITERIA_ID must all be non-null, or toString
                // throws and the whole call fails.
                col_id = userRow.get("COLUMN_ID").toString();
                cri_id = userRow.get("CRITERIA_ID").toString();
                cd.MATCH_TYPE = userRow.get("MATCH_TYPE").toString();
                cd.VALUE = userRow.get("VALUE").toString();
                cd.COLUMN_ID = userRow.get("COLUMN_ID").toString();
                cd.CRITERIA_ID = userRow.get("CRITERIA_ID").toString();
                col = new Column("ReportColumnDetails", "COLUMN_ID");
                c = new Criteria(col, col_id, QueryConstants.EQUAL);
                Iterator it1 = dObject.getRows("ReportColumnDetails", c);
                if (it1.hasNext()) {
                    Row userRow1 = (Row) it1.next();
                    col_name = userRow1.get("DISPLAY_NAME").toString();
                    try {
                        cd.COLUMN_NAME = bnd.getString(col_name);
                    } catch (Exception e) {
                        cd.COLUMN_NAME = col_name;
                    }
                }
                // Criteria rows are shared by many filters, so the fetched ReportCriteria rows are
                // filtered by id instead of walked in step with the filter rows.
                col = new Column("ReportCriteria", "CRITERIA_ID");
                c = new Criteria(col, cri_id, QueryConstants.EQUAL);
                Iterator it2 = dObject.getRows("ReportCriteria", c);
                Row userRow2 = null;
                if (it2.hasNext()) {
                    userRow2 = (Row) it2.next();
                    cd.CRITERIA_NAME = userRow2.get("CRITERIA_NAME").toString();
                }
                v.add(cd);
            }
        }
        System.out.println("CRITERIA SIZE = " + v.size());
        return v;
    }

    /**
     * Parses the id as a Long, so non-numeric text throws NumberFormatException. It then deletes
     * the CustomReport_Details rows with that id, with no owner check, through DBUtilities, whose
     * boolean result is returned.
     */
    public boolean deleteReport(String reportId) throws Exception {
        Long lg = new Long(reportId);
        Criteria ct = new Criteria(new Column("CustomReport_Details", "REPORTID"), lg, QueryConstants.EQUAL);
        System.out.println("ct for deletion : " + ct);
        return DBUtilities.getInstance().deleteRecord(ct);
    }

    /**
     * Maps null to "-1", the same value used elsewhere for "no id", and anything else to its
     * toString.
     */
    public static String replaceNullValue(Object str) {
        if (str == null) {
            return "-1";
        } else {
            return str.toString();
        }
    }

    /**
     * Formats a byte count with units 1024 apart. Zero and negative counts give "0 b". Below 1024
     * the count is shown as is, for example 512 b. The KB and MB steps use integer division, which
     * truncates: 1536 gives 1 KB and 5767168 gives 5 MB.
     */
    public static String convert(long data) {
        String cdata = "0 b";
        if (data > 0) {
            if (data < 1024) {
                cdata = data + " b";
            } else if (data >= 1024 && data < (1024 * 1024)) {
                cdata = data / 1024 + " KB";
            } else if (data >= (1024 * 1024) && data < (1024 * 1024 * 1024)) {
                cdata = data / (1024 * 1024) + " MB";
            } else {
                // Only the GB step keeps a fraction; for example, 1610612736 / 1024.0³ is 1.5
                // before DoubleFormat formats it.
                Double dblData = new Double(data / (1024.000 * 1024 * 1024));
                cdata = DoubleFormat.format(dblData, 2, 2) + " GB";
            }
        }
        return cdata;
    }

    /**
     * Reads the size columns of CustomReportSettings over plain JDBC, keyed by their upper-case
     * column names; unlike getReportSettingVariables, null values are kept. An empty table gives
     * an empty map.
     */
    public static HashMap getSettingsColumnSize()
            throws Exception {
        HashMap hash = new LinkedHashMap();
        Connection conn = null;
        Statement stmt = null;
        try {
            RelationalAPI relapi = RelationalAPI.getInstance();
            conn = relapi.getConnection();
            stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery("select * from CustomReportSettings");
            // Each row overwrites the same keys, so the result reflects the last row returned.
            while (rs.next()) {
                hash.put("FSTEXTSIZE", rs.getString("FSTEXTSIZE"));
                hash.put("FTEXTSIZE", rs.getString("FTEXTSIZE"));
                hash.put("FDATESIZE", rs.getString("FDATESIZE"));
                hash.put("FTIMESIZE", rs.getString("FTIMESIZE"));
                hash.put("FNUMBERSIZE", rs.getString("FNUMBERSIZE"));
                hash.put("CELLWIDTH", rs.getString("CELLWIDTH"));
                hash.put("CELLHEIGHT", rs.getString("CELLHEIGHT"));
            }
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (conn != null && !conn.isClosed()) {
                stmt.close();
                conn.close();
            }
        }
        return hash;
    }

    /**
     * True when the DataObject fetched for OutgoingMailServer with a null criteria is not empty.
     */
    public static boolean isOutgoingMailConfigured() throws Exception {
        DataObject outgoingMailDO = null;
        Criteria crit = null;
        outgoingMailDO = ResourcesUtil.getInstance().getPersistenceRemote().get("OutgoingMailServer", crit);
        if (outgoingMailDO.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Stores the message in the request attribute "operation_success", prefixed with the localized
     * "sdp.success" text. If the bundle lookup fails, the plain message is stored instead.
     */
    public static void addSuccessMessage(HttpServletRequest request, String message) {
        try {
            message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.success") + message;

        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setAttribute("operation_success", message);
    }

    /**
     * Sets one size column to a new value in every CustomReportSettings row. The column name must
     * be one of SETTINGS_SIZE_COLUMNS (any case, spaces trimmed) and the size must parse as a
     * long. Any failure is printed and swallowed, and the input size is returned whether or not
     * the update happened.
     */
    public static String updateColumnSize(String size, String column) throws Exception {
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            // Resolving the column first means an unknown name fails before a connection is
            // opened.
            String settingsColumn = getSettingsSizeColumn(column);
            long sizeValue = Long.parseLong(size.trim());
            RelationalAPI relapi = RelationalAPI.getInstance();
            conn = relapi.getConnection();
            // Only the column name is joined into the SQL, and it comes from the fixed list; the
            // value is bound as a parameter.
            stmt = conn.prepareStatement("update CustomReportSettings SET " + settingsColumn + " = ?");
            stmt.setLong(1, sizeValue);
            stmt.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
            return size;
        } finally {
            if (conn != null && !conn.isClosed()) {
                if (stmt != null) {
                    stmt.close();
                }
                conn.close();
            }
        }
        return size;
    }

    /**
     * Returns the list's own spelling for a case-insensitive, trimmed match; for example, "
     * cellwidth " gives "CELLWIDTH". Null or unknown names throw IllegalArgumentException.
     */
    private static String getSettingsSizeColumn(String column) {
        for (int i = 0; i < SETTINGS_SIZE_COLUMNS.length; i++) {
            if (SETTINGS_SIZE_COLUMNS[i].equalsIgnoreCase(column == null ? null : column.trim())) {
                return SETTINGS_SIZE_COLUMNS[i];
            }
        }
        throw new IllegalArgumentException("Unknown report settings column : " + column);
    }

    /**
     * Deletes a file, or a directory tree depth first, and returns whether the top path itself was
     * removed. The walk stops at the first child that cannot be deleted, leaving the rest in
     * place. A path that does not exist returns false.
     */
    public static boolean clearReportCache(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = clearReportCache(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
    /*
     Customview Functions 
     */

    private static CVTableModel getTableModel(SelectQuery sqImpl) throws Exception {
        // Runs the query through the CustomView manager and casts the model it returns to
        // CVTableModel.
        CVTableModel model = null;
        CustomViewManager cvMgr = ResourcesUtil.getInstance().getCustomViewManager();
        ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
        model = (CVTableModel) viewData.getModel();
        return model;
    }

    /**
     * Builds, without running it, the report-listing query that getReportFolderDetails executes
     * and reads back by alias. Left joins keep reports that have no folder, no schedule or no
     * known owner. A report appears once per schedule row. Rows are sorted by folder id with the
     * ascending flag false, then by report id with it true.
     */
    public static SelectQueryImpl getReportItemsQuery(String reportType, String folderID, String userId, HttpServletRequest request) throws Exception {
        SelectQueryImpl sqi = null;
        try {
            // Calling getSession() with no argument creates a session when the request has none.
            request.getSession();
            boolean isSpaceEnabled = false;
            // If the Space check throws, isSpaceEnabled stays false, and the Space and Move
            // reports are hidden further down.
            try {
                isSpaceEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
            } catch (Exception e) {
            }
            Table tbl = new Table("CustomReport_Details");
            sqi = new SelectQueryImpl(tbl);

            sqi.addSelectColumn(new Column("CustomReport_Details", "REPORTID", "Report ID"));
            sqi.addSelectColumn(new Column("CustomReport_Details", "REPORTTYPE_ID", "ReportType ID"));
            sqi.addSelectColumn(new Column("CustomReport_Details", "REPORT_NAME", "Name"));
            sqi.addSelectColumn(new Column("CustomReport_Details", "REPORT_DESC", "Description"));
            sqi.addSelectColumn(new Column("CustomReport_Folder", "FOLDER_NAME", "Folder"));

            sqi.addSelectColumn(new Column("CustomReport_Details", "IS_PUBLIC", "Public report"));
            sqi.addSelectColumn(new Column("ReportScheduleTask", "INSTANCE_ID", "ScheduleIns ID"));
            sqi.addSelectColumn(new Column("SDUser", "USERID", "OwnerID"));
            sqi.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "Owner"));

            SortColumn sc = new SortColumn(new Column("CustomReport_Folder", "FOLDER_ID"), false);
            sqi.addSortColumn(sc);
            sc = new SortColumn(new Column("CustomReport_Details", "REPORTID", "Report ID"), true);
            sqi.addSortColumn(sc);

            String[] baseTblCol1 = { "FOLDER_ID" };
            String[] refTblCol1 = { "FOLDER_ID" };
            Join join1 = new Join("CustomReport_Details", "CustomReport_Folder", baseTblCol1, refTblCol1, Join.LEFT_JOIN);
            sqi.addJoin(join1);

            String[] baseTblCol3 = { "REPORTID" };
            String[] refTblCol3 = { "REPORTID" };
            Join join3 = new Join("CustomReport_Details", "ReportScheduleTask", baseTblCol3, refTblCol3, Join.LEFT_JOIN);
            sqi.addJoin(join3);

            String[] baseTblCol4 = { "OWNERID" };
            String[] refTblCol4 = { "USERID" };
            Join join4 = new Join("CustomReport_Details", "SDUser", baseTblCol4, refTblCol4, Join.LEFT_JOIN);
            sqi.addJoin(join4);

            String[] baseTblCol5 = { "USERID" };
            String[] refTblCol5 = { "USER_ID" };
            Join join5 = new Join("SDUser", "AaaUser", baseTblCol5, refTblCol5, Join.LEFT_JOIN);
            sqi.addJoin(join5);

            Criteria criteria1 = null;
            // A null, blank or "-1" folder id means no folder filter.
            if (folderID != null && !"".equals(folderID.trim()) && !"-1".equals(folderID.trim())) {
                Column col2 = new Column("CustomReport_Details", "FOLDER_ID");
                criteria1 = new Criteria(col2, folderID, QueryConstants.EQUAL);
            }

            // With a user, a report is listed when it is the user's own, public, or owned by "-1".
            // With a folder the result is F AND ((own OR public) OR "-1"); without one it is (own
            // OR "-1") OR public.
            if (userId != null) {
                Column col3 = new Column("CustomReport_Details", "OWNERID");
                Criteria criteria3 = new Criteria(col3, userId, QueryConstants.EQUAL);

                Column col4 = new Column("CustomReport_Details", "IS_PUBLIC");
                Criteria criteria4 = new Criteria(col4, new Boolean(true), QueryConstants.EQUAL);

                Column col5 = new Column("CustomReport_Details", "OWNERID");
                Criteria criteria5 = new Criteria(col5, "-1", QueryConstants.EQUAL);

                if (criteria1 != null) {
                    criteria3 = criteria3.or(criteria4);
                    criteria3 = criteria3.or(criteria5);
                    criteria1 = criteria1.and(criteria3);
                } else {
                    criteria3 = criteria3.or(criteria5);
                    criteria1 = criteria3.or(criteria4);
                }
            }

            // A report type narrows whatever was built so far; it becomes the whole criteria when
            // nothing else was set.
            if (reportType != null) {
                Column col6 = new Column("CustomReport_Details", "REPORTTYPE_ID");
                Criteria criteria6 = new Criteria(col6, reportType, QueryConstants.EQUAL);
                criteria1 = criteria1 == null ? criteria6 : criteria1.and(criteria6);

            }

            // Unlike the folder lists, these entries are matched against
            // Report_Modules.MODULE_NAME and turned into module ids, so they must match the module
            // names stored there.
            ArrayList al = new ArrayList();
            if (!FDServiceDeskUtil.getInstance().isModuleEnabled("Purchase")) {
                al.add("sdp.header.purchase");
            }
            if (!FDServiceDeskUtil.getInstance().isModuleEnabled("Contracts")) {
                al.add("sdp.header.contract");
            }
            // Changes reports are dropped only when Space is enabled and ServiceDeskUtil reports
            // the Changes module as disabled.
            if ( isSpaceEnabled && !ServiceDeskUtil.getInstance().isModuleEnabled("Changes")) {
                al.add("sdp.header.changes");
            }
            if (!FDServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
                al.add("sdp.header.resources");
                al.add("sdp.header.workstation");
                al.add("Audit History");
                al.add("Software");
            }

            if (al.size() > 0) {
                String[] alStr = new String[al.size()];
                for (int i = 0; i < alStr.length; i++) {
                    alStr[i] = (String) al.get(i);
                }
                // look up the ids of the disabled modules, then exclude reports of those modules
                Criteria excludedModule = new Criteria(new Column("Report_Modules", "MODULE_NAME"), alStr, QueryConstants.IN, false);
                logger.log(Level.INFO, "inside FDReportUtil excludedModule===={0}"+excludedModule);
                DataObject excludedModuleDo = ResourcesUtil.getInstance().getPersistenceRemote().get("Report_Modules", excludedModule);
                // When none of the names match a module, no exclusion is added.
                if (!excludedModuleDo.isEmpty()) {
                    ArrayList excludedArray = new ArrayList();
                    Iterator iterator = excludedModuleDo.getRows("Report_Modules");
                    while (iterator.hasNext()) {
                        Row row = (Row) iterator.next();
                        excludedArray.add(row.get("MODULE_ID"));
                    }
                    Long[] excludedArrayInt = new Long[excludedArray.size()];
                    for (int i = 0; i < excludedArrayInt.length; i++) {
                        excludedArrayInt[i] = (Long)excludedArray.get(i);
                    }
                    // MODULE_ID values are cast to Long here, which holds only if the column is
                    // stored as a long.
                    Criteria excludeCriteria = new Criteria(new Column("CustomReport_Details", "MODULE_ID"), excludedArrayInt, QueryConstants.NOT_IN);
                    if (criteria1 == null) {
                        criteria1 = excludeCriteria;
                    } else {
                        criteria1 = criteria1.and(excludeCriteria);
                    }
                }
            }
            // Without Space, these eleven Space and Move reports are excluded by name, each as its
            // own NOT_EQUAL condition joined with AND.
            if( !isSpaceEnabled )
            {
                    Criteria c_0 = new Criteria(new Column("CustomReport_Details","REPORT_NAME"),"sdp.space.reports.empdisbybuil",QueryConstants.NOT_EQUAL);
                    Criteria c_1 = new Criteria(new Column("CustomReport_Details","REPORT_NAME"),"sdp.space.reports.empdisbyfloor",QueryConstants.NOT_EQUAL);
                    Criteria c_2 = new Criteria(new Column("CustomReport_Details","REPORT_NAME"),"sdp.space.reports.empdisbyroom",QueryConstants.NOT_EQUAL);
                    Criteria c_3 = new Criteria(new Column("CustomReport_Details","REPORT_NAME"),"sdp.space.reports.roomvacbyregion",QueryConstants.NOT_EQUAL);
                    Criteria c_4 = new Criteria(new Column("CustomReport_Details","REPORT_NAME"),"sdp.space.reports.roomvacbysite",QueryConstants.NOT_EQUAL);
                    Criteria c_5 = new Criteria(new Column("CustomReport_Details","REPORT_NAME"),"sdp.space.reports.roomvacrep",QueryConstants.NOT_EQUAL);
                    Criteria c_6 = new Criteria(new Column("CustomReport_Details","REPORT_NAME"),"sdp.space.reports.roomvacbyfloor",QueryConstants.NOT_EQUAL);
                    Criteria c_7 = new Criteria(new Column("CustomReport_Details","REPORT_NAME"),"spd.reports.move.movereportsbypriority",QueryConstants.NOT_EQUAL);
                    Criteria c_8 = new Criteria(new Column("CustomReport_Details","REPORT_NAME"),"spd.reports.move.movebysupver",QueryConstants.NOT_EQUAL);
                    Criteria c_9 = new Criteria(new Column("CustomReport_Details","REPORT_NAME"),"spd.reports.move.movefrmroom",QueryConstants.NOT_EQUAL);
                    Criteria c_10 = new Criteria(new Column("CustomReport_Details","REPORT_NAME"),"spd.reports.move.movetoroom",QueryConstants.NOT_EQUAL);
                    // c_0 starts the chain when no earlier condition exists; every later one is
                    // ANDed on.
                    criteria1 = criteria1 == null ? c_0 : criteria1.and(c_0);
                    criteria1 = criteria1.and(c_1);
                    criteria1 = criteria1.and(c_2);
                    criteria1 = criteria1.and(c_3);
                    criteria1 = criteria1.and(c_4);
                    criteria1 = criteria1.and(c_5);
                    criteria1 = criteria1.and(c_6);
                    criteria1 = criteria1.and(c_7);
                    criteria1 = criteria1.and(c_8);
                    criteria1 = criteria1.and(c_9);
                    criteria1 = criteria1.and(c_10);
                    
            }
                logger.log(Level.INFO, "Criteria to be excluded for modules : {0}", criteria1);
                // A null criteria here leaves the query unfiltered.
                sqi.setCriteria(criteria1);

            return sqi;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Builds and runs a grouped query of folders, one row per folder name, with the owner's first
     * name, the report count and the folder id. Folders of disabled modules are excluded by name.
     * Any failure is printed and thrown again.
     */
    public static CVTableModel getFolderCVDetails(String userId) throws Exception {
        CVTableModel model = null;
        try {
            Table tbl = new Table("CustomReport_Folder");
            SelectQueryImpl sqi = new SelectQueryImpl(tbl);

            Range range = new Range(1, 0);
            sqi.setRange(range);

            List list = new ArrayList(1);
            list.add(new Column("CustomReport_Folder", "FOLDER_NAME"));
            // Grouping by name alone merges folders that share a name into one row, with their
            // reports counted together.
            GroupByClause gbc = new GroupByClause(list);
            sqi.setGroupByClause(gbc);

            sqi.addSelectColumn(new Column("CustomReport_Folder", "FOLDER_NAME", "Name"));

            // aggregated columns carry an explicit name and alias so they can be selected alongside the group by
            Column cc = new Column("AaaUser", "FIRST_NAME").maximum();
            cc.setColumnName("FIRST_NAME");
            cc.setColumnAlias("Owner");
            sqi.addSelectColumn(cc);

            // REPORTID comes through a left join, so an empty folder still appears with a count of
            // 0, since COUNT skips nulls.
            Column cnt = new Column("CustomReport_Details", "REPORTID").count();
            cnt.setColumnAlias("Report Count");
            sqi.addSelectColumn(cnt);
            cc = new Column("CustomReport_Folder", "FOLDER_ID").maximum();
            cc.setColumnName("FOLDER_ID");
            cc.setColumnAlias("Folder ID");
            sqi.addSelectColumn(cc);
            // Sorting by the aggregated id, with the ascending flag false, matches the folder
            // order of getFolderNames.
            SortColumn sc = new SortColumn(cc, false);
            sqi.addSortColumn(sc);

            String[] baseTblCol1 = { "FOLDER_ID" };
            String[] refTblCol1 = { "FOLDER_ID" };
            Join join1 = new Join("CustomReport_Folder", "CustomReport_Details", baseTblCol1, refTblCol1, Join.LEFT_JOIN);
            sqi.addJoin(join1);
            String[] baseTblCol2 = { "OWNERID" };
            String[] refTblCol2 = { "USERID" };
            Join join2 = new Join("CustomReport_Folder", "SDUser", baseTblCol2, refTblCol2, Join.LEFT_JOIN);
            sqi.addJoin(join2);

            String[] baseTblCol3 = { "USERID" };
            String[] refTblCol3 = { "USER_ID" };
            Join join3 = new Join("SDUser", "AaaUser", baseTblCol3, refTblCol3, Join.LEFT_JOIN);
            sqi.addJoin(join3);

            ArrayList al = new ArrayList();
            if (!FDServiceDeskUtil.getInstance().isModuleEnabled("Purchase")) {
                al.add("sdp.header.purchase");
            }
            if (!FDServiceDeskUtil.getInstance().isModuleEnabled("Contracts")) {
                al.add("sdp.header.contracts");
            }
            if (!FDServiceDeskUtil.getInstance().isModuleEnabled("Problems")) {
                al.add("Reports by all Problems");
                al.add("Reports on Pending Problems");
                al.add("Reports on Completed Problems");
            }

            if (!FDServiceDeskUtil.getInstance().isModuleEnabled("Changes")) {
                al.add("Reports by all Changes");
                al.add("Reports on Pending Changes");
                al.add("Reports on Completed Changes");
            }
            if (!FDServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
                al.add("sdp.header.resources");
                al.add("sdp.header.workstation");
                al.add("Audit Reports");
                al.add("Software");
                al.add("Workstation Summary Reports");
            }

            if (al.size() > 0) {
                String[] alStr = new String[al.size()];
                for (int i = 0; i < alStr.length; i++) {
                    alStr[i] = (String) al.get(i);
                }
                Criteria excludedFolder = new Criteria(new Column("CustomReport_Folder", "FOLDER_NAME"), alStr, QueryConstants.NOT_IN, false);
                // This is the only criteria on the query, so setting it outright loses nothing;
                // with every module enabled, all folders are listed.
                sqi.setCriteria(excludedFolder);
                logger.log(Level.FINE, "Criteria to be excluded for folders : {0}", excludedFolder);
            }

            System.out.println("FOLDER QUERY = " + RelationalAPI.getInstance().getSelectSQL(sqi));
            model = getTableModel(sqi);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return model;
    }

    /**
     * Lists one owner's report schedules for the CustomView table, with the report name and type,
     * the owner's first name, the recipients and the output type. Left joins keep schedules whose
     * report or user row is missing.
     */
    public static CVTableModel getScheduleCVModel(String owner_id) throws Exception {
        CVTableModel model = null;
        try {
            Table tbl = new Table("ReportScheduleTask");
            SelectQueryImpl sqi = new SelectQueryImpl(tbl);

            // Only schedules owned by owner_id are shown.
            Criteria cri = new Criteria(new Column("ReportScheduleTask", "OWNERID"), owner_id, QueryConstants.EQUAL);
            sqi.setCriteria(cri);

            Column col = new Column("ReportScheduleTask", "TASKID");
            // Ordered by TASKID with the ascending flag true.
            SortColumn sc = new SortColumn(col, true);
            sqi.addSortColumn(sc);

            Range range = new Range(1, 0);
            sqi.setRange(range);

            String[] baseTblCol1 = { "REPORTID" };
            String[] refTblCol1 = { "REPORTID" };
            Join join1 = new Join("ReportScheduleTask", "CustomReport_Details", baseTblCol1, refTblCol1, Join.LEFT_JOIN);

            String[] baseTblCol2 = { "OWNERID" };
            String[] refTblCol2 = { "USERID" };
            Join join2 = new Join("ReportScheduleTask", "SDUser", baseTblCol2, refTblCol2, Join.LEFT_JOIN);

            String[] baseTblCol3 = { "USERID" };
            String[] refTblCol3 = { "USER_ID" };
            Join join3 = new Join("SDUser", "AaaUser", baseTblCol3, refTblCol3, Join.LEFT_JOIN);

            sqi.addJoin(join1);
            sqi.addJoin(join2);
            sqi.addJoin(join3);

            sqi.addSelectColumn(new Column("ReportScheduleTask", "TASKID", "Task ID"));
            sqi.addSelectColumn(new Column("ReportScheduleTask", "INSTANCE_ID", "Instance ID"));
            sqi.addSelectColumn(new Column("ReportScheduleTask", "SCHEDULENAME", "Name"));
            sqi.addSelectColumn(new Column("CustomReport_Details", "REPORT_NAME", "Report Name"));
            sqi.addSelectColumn(new Column("CustomReport_Details", "REPORTTYPE_ID", "Report Type ID"));
            sqi.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "Owner"));
            sqi.addSelectColumn(new Column("ReportScheduleTask", "MAILID", "Send To"));
            sqi.addSelectColumn(new Column("ReportScheduleTask", "REPORT_TYPE", "Report Type"));
            sqi.addSelectColumn(new Column("ReportScheduleTask", "REPORTID"));
            model = getTableModel(sqi);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return model;
    }
}
