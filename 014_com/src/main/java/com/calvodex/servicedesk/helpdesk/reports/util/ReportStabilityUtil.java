/*
 * Protects report generation from overload. It classifies a report's SQL or module as complexity
 * level 1, 2 or 3, caps the rows the query may return according to that level, and limits how many
 * reports of each level may run at once. Callers use applyReportStabilityRestriction before
 * generating, then fillReport and exportReport, which run the Jasper fill and export on worker
 * threads bounded by a timeout in minutes, and finally endReportOperation from the same thread to
 * free the slot. Limits are read from the StabilityGlobalConfig table when the class loads and can
 * be changed later through setConfiguration. The steps pass state to each other through per-user
 * keys in ReportUtil's user report properties: the stored complexity level, row limit, row count
 * and filled print.
 */
package com.calvodex.servicedesk.helpdesk.reports.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRBaseFiller;
import net.sf.jasperreports.engine.fill.JRFiller;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Used as a singleton through getInstance; the running-report maps and limits are static, so every
 * caller shares one admission state.
 */
public class ReportStabilityUtil {

    private static ReportStabilityUtil staticInstance = new ReportStabilityUtil();

    /**
     * Columns whose presence in the select/from part of a query makes a report level 1;
     * getReportLevel searches for each table alias and column name in lowercase.
     */
    private static final List<Column> RESTRICTED_COLUMNS = Arrays.asList(Column.getColumn("WORKORDER", "DESCRIPTION"), Column.getColumn("ARC_WORKORDER", "DESCRIPTION"), Column.getColumn("WORKORDERTODESCRIPTION", "FULLDESCRIPTION"), Column.getColumn("REQUESTRESOLUTION", "RESOLUTION"), Column.getColumn("ARC_REQUESTRESOLUTION", "RESOLUTION"));
    /**
     * Tables that make a query report level 2 in getReportLevel. In applyRowLimit, one of these
     * tables together with a udf_char column or a star selects the tighter udfchar row cap.
     */
    private static final List<String> RESTRICTED_TABLES = Arrays.asList("ARC_WORKORDER", "WORKORDER");
    /**
     * Module names whose tabular reports are level 2 whatever their columns.
     */
    private static final List<String> RESTRICTED_MODULES = Arrays.asList("sdp.header.requests", "sdp.archive.arcRequests");

    /**
     * Running reports per level, keyed by user id, with the id of the thread that registered the
     * report as the value. A user is in at most one map, because applyUserLimit refuses a user
     * already present in any of them. Adds and removes happen under the singleton's monitor.
     */
    private static HashMap<Long, Long> reportUsersL1 = new HashMap<Long, Long>();
    private static HashMap<Long, Long> reportUsersL2 = new HashMap<Long, Long>();
    private static HashMap<Long, Long> reportUsersL3 = new HashMap<Long, Long>();

    /**
     * Fallback values that stay in effect when the configuration cannot be read at class load.
     */
    public static final int DEFAULT_DESC_ROWS_LIMIT = 5000;
    public static final int DEFAULT_UDFCHAR_ROWS_LIMIT = 30000;
    public static final int DEFAULT_REQUEST_ROWS_LIMIT = 50000;
    public static final int DEFAULT_MAX_ROWS_LIMIT = 50000;
    public static final int DEFAULT_MAX_REPORT_USERS = 15;
    public static final int DEFAULT_REPORT_TIMEOUT = 20;

    /**
     * Row caps for level 1, for level 2 with udf_char columns or a star on a restricted table
     * (2A), for other level 2 queries (2B, always kept equal to level 3), and for level 3.
     */
    private static int l1ReportLimit = DEFAULT_DESC_ROWS_LIMIT;
    private static int l2AReportLimit = DEFAULT_UDFCHAR_ROWS_LIMIT;
    private static int l2BReportLimit = DEFAULT_MAX_ROWS_LIMIT;
    private static int l3ReportLimit = DEFAULT_MAX_ROWS_LIMIT;

    /**
     * Level-1 concurrency cap, kept at a quarter of the general cap by integer division, so the
     * default 15 gives 3.
     */
    private static int l1MaxReportUsers = 3;
    private static int l2MaxReportUsers = DEFAULT_MAX_REPORT_USERS;
    /**
     * Timeout in minutes for fill and export; it is converted to milliseconds for Thread.join.
     */
    private static int reportTimeOut = DEFAULT_REPORT_TIMEOUT;
    /**
     * Stays null until getDescCharactersSizeLimit first reads it; volatile so other threads see
     * the cached value.
     */
    private static volatile Integer descCharactersLimit = null;

    private static Logger logger = Logger.getLogger(ReportStabilityUtil.class.getName());

    static{
        // Each parameter is read as a String and parsed. A missing or unparsable row throws and
        // ends the block, so fields assigned before it keep their loaded values and the rest keep
        // their defaults.
        try{
            DataObject dataObject = getStabilityGlobalConfig();

            l1ReportLimit = Integer.valueOf((String)dataObject.getValue("StabilityGlobalConfig", "PARAMVALUE", new Criteria(Column.getColumn("StabilityGlobalConfig", "PARAMETER"), "upperRowsLimit", QueryConstants.EQUAL)));
            l2AReportLimit = Integer.valueOf((String)dataObject.getValue("StabilityGlobalConfig", "PARAMVALUE", new Criteria(Column.getColumn("StabilityGlobalConfig", "PARAMETER"), "udfCharRowsLimit", QueryConstants.EQUAL)));
            l3ReportLimit = Integer.valueOf((String)dataObject.getValue("StabilityGlobalConfig", "PARAMVALUE", new Criteria(Column.getColumn("StabilityGlobalConfig", "PARAMETER"), "maxRowsLimit", QueryConstants.EQUAL)));
            // The request row cap has no row of its own; it mirrors the maximum row cap.
            l2BReportLimit = l3ReportLimit;

            l2MaxReportUsers = Integer.valueOf((String)dataObject.getValue("StabilityGlobalConfig", "PARAMVALUE", new Criteria(Column.getColumn("StabilityGlobalConfig", "PARAMETER"), "maxReportUsers", QueryConstants.EQUAL)));
            // For example, maxReportUsers 20 gives 5 level-1 slots.
            l1MaxReportUsers = (l2MaxReportUsers / 4);

            reportTimeOut = Integer.valueOf((String)dataObject.getValue("StabilityGlobalConfig", "PARAMVALUE", new Criteria(Column.getColumn("StabilityGlobalConfig", "PARAMETER"), "reportTimeOut", QueryConstants.EQUAL)));
        }
        catch(Exception e){
            logger.log(Level.SEVERE, "Exception while geting report stability configuration from database: {0}", e);
        }
        
        // Logged whether or not loading succeeded, so the log shows the values actually in effect.
        logger.log(Level.INFO, "Report Stability configuration loaded:");
        logger.log(Level.INFO, "\t l1ReportLimit (descRowsLimit) = {0}", l1ReportLimit);
        logger.log(Level.INFO, "\t l2AReportLimit (udfCharRowsLimit) = {0}", l2AReportLimit);
        logger.log(Level.INFO, "\t l2BReportLimit (requestRowsLimit) = {0}", l2BReportLimit);
        logger.log(Level.INFO, "\t l3ReportLimit (maxRowstLimit) = {0}", l3ReportLimit);
        logger.log(Level.INFO, "\t l2MaxReportUsers = {0}", l2MaxReportUsers);
        logger.log(Level.INFO, "\t l1MaxReportUsers = {0}", l1MaxReportUsers);
        logger.log(Level.INFO, "\t reportTimeOut = {0}", reportTimeOut);
    }

    /**
     * Private, so the instance returned by getInstance is the only one.
     */
    private ReportStabilityUtil(){}

    public static ReportStabilityUtil getInstance(){
        return staticInstance;
    }

    /**
     * Selects the path taken by applyReportStabilityRestriction and how applyRowLimit rewrites the
     * query; EXPORT_REPORT reuses the level stored by an earlier generate call.
     */
    public enum Operation{
        GENERATE_QUERY_REPORT,
        GENERATE_TABULAR_REPORT,
        EXPORT_REPORT
    };
    /**
     * Returns 1 when a restricted description or resolution column is selected. Returns 2 when a
     * restricted table is queried (query reports) or a restricted module is used (tabular
     * reports), and 3 otherwise. Only the lowercased text before the first where with whitespace
     * on both sides is examined, so conditions on these columns do not raise the level.
     */
    private int getReportLevel(String queryString, String moduleName) throws Exception{
        // Quoted identifiers become bare words, for example "WORKORDER"."DESCRIPTION" becomes
        // WORKORDER.DESCRIPTION, so the plain contains checks below can match them.
        queryString=queryString.replaceAll("((?!\\s)(?!\\w)(?!=)(?!\\*)(?!\\.)(?!,)).", ""); /* delete all characters except white spaces, words, equal signs, asterisk, period and comma. */
        String queryStringL = queryString.toLowerCase().split("\\swhere\\s")[0].trim();
        // Starts at the least restricted level and can only move to 1 or 2.
        int level = 3;
        for(Column columnName : RESTRICTED_COLUMNS) {
            String tableNameforRegex = columnName.getTableAlias().toLowerCase();
            String columnNameforRegex = columnName.getColumnName().toLowerCase();
            // Once punctuation is gone, this matches when the table name stands as its own word:
            // at the start or after whitespace, and at the end or before whitespace. If it does
            // not match, the column's table is absent and the column is skipped.
            String tableRegex =  "(?s)((.*)(\\s))?((.*)[\"])?"+ tableNameforRegex +"([)](.*))?([\"](.*))?((\\s)(.*))?";
            if(!queryStringL.matches(tableRegex)) {
                continue;
            }
            // matches needs the whole string, so this holds only for exactly select * from the
            // table; for example, select * from workorder where id=1 has already been cut at
            // where, so it qualifies.
            String starRegex = "^(select\\s*)\\*\\s*from\\s*" + tableNameforRegex;
            if (queryStringL.matches(starRegex)) { /* check for 'select * from' */
                level = 1;
                break;
            }
            if (!queryStringL.contains(columnNameforRegex)) {
                continue;
            }
            // Table-qualified form after a space or comma, for example select
            // workorder.description from workorder.
            if (queryStringL.contains(" " + tableNameforRegex + "." + columnNameforRegex + " ") || queryStringL.contains("," + tableNameforRegex + "." + columnNameforRegex + " ")) { // To check whether the particular column is selected 
                level = 1;
                break;
            }
            // Qualified by something other than the table name: the word after the table in the
            // from clause is taken as its alias, starting at the position StringUtil.getIndex
            // gives for the first spaced table match. For example, in select wo.description , x
            // from workorder wo the text after workorder begins with wo, and wo.description is
            // found, so the level is 1.
            if (queryStringL.contains("." + columnNameforRegex)) {
                int tableInde = StringUtil.getInstance().getIndex(queryStringL, "\\s+" + tableNameforRegex + "\\s+", "first", "end");
                String subString = queryStringL.substring(tableInde);
                String[] arr = subString.split(" ");
                String aliasName = arr[0].trim();
                if (queryStringL.contains(" " + aliasName + "." + columnNameforRegex + " ") || queryStringL.contains("," + aliasName + "." + columnNameforRegex + " ")) {
                    level = 1;
                    break;
                }
            } else if (queryStringL.contains(" " + columnNameforRegex + " ")) {
                // Unqualified column name standing as its own word.
                level = 1;
                break;
            }
        }
        // The level-2 checks run only when no restricted column was found.
        if(level != 1)
        {
            // A null module marks a query report. Its level depends only on whether a restricted
            // table name appears after a space, such as " arc_workorder".
            if (moduleName == null) {
                for (String tableName : RESTRICTED_TABLES) {
                    if (queryStringL.contains(" " + tableName.toLowerCase())) {
                        level = 2;
                        return level;
                    }
                }
                return level;
            }
            else {
                // For tabular reports only the module name decides level 2.
                if(RESTRICTED_MODULES.contains(moduleName)) {
                    level = 2;
                }
            }
        }
        return level;
    }

    /**
     * Picks the row cap for the level and stores it under userId_report_row_limit. For query and
     * tabular reports it also writes the cap into the SQL, as TOP when the server is mssql and as
     * LIMIT otherwise; exports leave the query unchanged. A non-null apiLimit replaces the chosen
     * cap, whether larger or smaller.
     */
    public String applyRowLimit(int level, Long userId, Operation operation, String queryString, Integer apiLimit) throws Exception{
        // Text that does not start with select is returned untouched, and no row limit is stored
        // for it.
        if(!queryString.trim().toLowerCase().startsWith("select ")){
            return queryString;
        }
        
        // With the defaults, level 1 gives 5000 and level 3 gives 50000.
        long limit = level == 1 ? l1ReportLimit : (level == 2 ? l2AReportLimit : l3ReportLimit);
        // Level 2 keeps the udfchar cap (30000 by default) only when a udf_char column or a star
        // appears somewhere before a restricted table name. Otherwise it takes the request cap,
        // which equals the maximum.
        if(level == 2){
            String restrictedTables = "";
            for (String tableName : RESTRICTED_TABLES) {
                // Builds an alternation such as ARC_WORKORDER|WORKORDER for the regex below.
                restrictedTables = "".equals(restrictedTables) ? tableName : restrictedTables + "|" + tableName;
            }
            String regex = "(?i)(?s).*(\\budf_char\\d+\\b|\\*).*(\\b("+restrictedTables+")\\b).*";
            if(!queryString.matches(regex)){
                limit = l2BReportLimit;
            }
        }
        if (apiLimit != null) {
            limit = apiLimit;
        }   
        ReportUtil.getInstance().setUserReportProperties(userId+"_report_row_limit", limit);
        if(operation == Operation.GENERATE_QUERY_REPORT){
            // An existing TOP is only ever lowered, never raised: with a cap of 50000, select top
            // 80000 becomes select top 50000, while select top 100 stays.
            if(ReportUtil.getInstance().getActiveDBServer().equals("mssql")) {
                // TOP has to follow DISTINCT, so distinct queries are handled in their own
                // branches.
                if(queryString.matches("(?i)(?s) *select +distinct +top+ +\\d+.*")){
                    // The number is captured up to the next space. If it cannot be found, the old
                    // limit counts as unbounded and the cap is written.
                    Matcher m = Pattern.compile("(?i)(?s)select +distinct +top +(.*?) +").matcher(queryString);
                    long oldLimit = Long.MAX_VALUE;
                    if(m.find()){
                        oldLimit = Long.valueOf(m.group(1));
                    }
                    if(oldLimit > limit){
                        queryString = queryString.replaceFirst("(?i)select +distinct +top +\\d+", "select distinct top "+limit);
                    }
                }
                else if(queryString.matches("(?i)(?s) *select +distinct +.*")){
                    queryString = queryString.replaceFirst("(?i)select +distinct +", "select distinct top "+ limit + " ");
                }
                else if(queryString.matches("(?i)(?s) *select +top +\\d+.*")){
                    Matcher m = Pattern.compile("(?i)select +top +(.*?) +").matcher(queryString);
                    long oldLimit = Long.MAX_VALUE;
                    if(m.find()){
                        oldLimit = Long.valueOf(m.group(1));
                    }
                    if(oldLimit > limit){
                        queryString = queryString.replaceFirst("(?i)select +top +\\d+", "select top "+limit);
                    }
                }
                else{
                    // No TOP yet, so one is inserted after the first select: select a from t
                    // becomes select top 50000 a from t.
                    queryString = queryString.replaceFirst("(?i)select", "select top "+limit);
                }
            }
            else{
                // Only a LIMIT at the very end of the query counts, in the form limit n or limit
                // offset, count.
                if(queryString.matches("(?i)(?s).*\\blimit +((\\d+)|(\\d+ *[,] *\\d+)) *$")){
                    // Lowercasing keeps the length, so this index is also valid in the original
                    // string.
                    int endIndex = queryString.toLowerCase().lastIndexOf("limit");
                    String limitValue = queryString.substring(endIndex + 5).trim();
                    if(limitValue.matches("\\d+")){
                        long oldLimit = Long.MAX_VALUE;
                        try{
                            oldLimit = Long.valueOf(limitValue);
                        }
                        catch(NumberFormatException e){}
                        if(oldLimit > limit){
                            queryString = queryString.substring(0, endIndex) + " limit " + limit;
                        }
                    }
                    else{
                        // Two values are an offset and a count. The offset is kept and only the
                        // count is capped: limit 100, 90000 with a cap of 50000 becomes limit 100,
                        // 50000. A value that fails to parse falls back to offset 0 or an
                        // unbounded count.
                        String[] limits = limitValue.split(",");
                        long lowerLimit = 0;
                        try{
                            lowerLimit = Long.valueOf(limits[0].trim());
                        }
                        catch(NumberFormatException e){}
                        long oldLimit = Long.MAX_VALUE;
                        try{
                            oldLimit = Long.valueOf(limits[1].trim());
                        }
                        catch(NumberFormatException e){}
                        if(oldLimit > limit){
                            queryString = queryString.substring(0, endIndex) + " limit " + lowerLimit + ", " + limit;
                        }
                    }
                }
                else{
                    // With no trailing LIMIT, one is appended.
                    queryString += " limit " + limit;
                }
            }
        }
        else if(operation == Operation.GENERATE_TABULAR_REPORT){
            // Tabular queries get the cap added without any check for an existing TOP or LIMIT.
            if(ReportUtil.getInstance().getActiveDBServer().equals("mssql")) {
                queryString = queryString.replaceFirst("(?i)select", "select top "+limit);
            }
            else{
                queryString = queryString + " limit " + limit;
            }
        }
        return queryString;
    }

    /**
     * Admits the report or throws ReportException. Code 70001 means the user already has a report
     * running, 70003 means the level-1 slots are full, and 70002 means the weighted general count
     * has been reached. An admitted user is recorded with the current thread id, which
     * endReportOperation must later match.
     */
    private void applyUserLimit(int level, Long userId) throws Exception{
        // The bundle is built before taking the lock, so only the map checks and updates are
        // serialized.
        SDResourceBundle bnd = new SDResourceBundle(ResourcesUtil.getInstance().getLocale(userId));
        synchronized (this) {
            if(reportUsersL1.containsKey(userId) || reportUsersL2.containsKey(userId) || reportUsersL3.containsKey(userId)) {
                logger.log(Level.INFO, "Report already runnning: while user {0} ({1}) tried to run report.", new Object[]{ServiceDeskUtil.getInstance().getUserName(userId), userId});
                throw new ReportException(bnd.getString("scp.reports.reportAlreadyRunning"), 70001L);
            }
            // Level 1 is checked only against its own cap.
            if(level == 1){
                if(reportUsersL1.size() >= l1MaxReportUsers){
                    logger.log(Level.INFO, "Max report limit reached: while user {0} ({1}) tried to run report", new Object[]{ServiceDeskUtil.getInstance().getUserName(userId), userId});
                    throw new ReportException(bnd.getString("scp.reports.descriptionLimitReached", new Object[]{l1MaxReportUsers}), 70003L);
                }
                reportUsersL1.put(userId, Thread.currentThread().getId());
                logger.log(Level.INFO, "Put Thread Id: {0} in L1 for user: {1} with user ID: {2}",new Object[]{Thread.currentThread().getId() , ServiceDeskUtil.getInstance().getUserName(userId), userId});
            }
            else{
                // Each running level-1 report weighs four. With a cap of 15, two level-1 reports
                // and six others count 8 + 6 = 14, so one more is admitted and the next is
                // refused.
                if(reportUsersL3.size() + reportUsersL2.size() + (reportUsersL1.size() * 4) >= l2MaxReportUsers){
                    logger.log(Level.INFO, "Max report limit reached: while user {0} ({1}) tried to run report", new Object[]{ServiceDeskUtil.getInstance().getUserName(userId), userId});
                    throw new ReportException(bnd.getString("scp.reports.generalLimitReached", new Object[]{l2MaxReportUsers}), 70002L);
                }
                if(level == 2){
                    reportUsersL2.put(userId, Thread.currentThread().getId());
                logger.log(Level.INFO, "Put Thread Id: {0} in L2 for user: {1} with user ID: {2}",new Object[]{Thread.currentThread().getId() , ServiceDeskUtil.getInstance().getUserName(userId), userId});
                }
                else{
                    reportUsersL3.put(userId, Thread.currentThread().getId());
                    logger.log(Level.INFO, "Put Thread Id: {0} in L3 for user: {1} with user ID: {2}",new Object[]{Thread.currentThread().getId() , ServiceDeskUtil.getInstance().getUserName(userId), userId});
                }
            }
        }
        logger.log(Level.INFO, "Report stability applied for user: {0} ({1})", new Object[]{ServiceDeskUtil.getInstance().getUserName(userId), userId});
    }

    /**
     * Runs before generating or exporting. It works out the level, rewrites the query with its row
     * cap and, unless the report is scheduled, claims a concurrency slot. It returns the rewritten
     * query, or null for exports, which carry no query. After a slot is claimed, only a call to
     * endReportOperation from the same thread frees it.
     */
    public String applyReportStabilityRestriction(Long userId, Operation operation, boolean isScheduledReport) throws Exception{
        String queryString = null;
        int level = 3;
        try {
            /*...TO APPLY REPORT STABILITY...*/
            Object reportID = ReportUtil.getInstance().getUserReportProperties(userId + "_reportId");
            String userName = ServiceDeskUtil.getInstance().getUserName(userId);
            logger.log(Level.INFO, "Stability to be applied for report: {0} user: {1}({2})", new Object[]{reportID, userName, userId});
            printReportUsers();
            // Export does not parse the query again; it takes the level stored by this user's
            // previous generate call, or stays at 3 when none was stored.
            if(operation == Operation.EXPORT_REPORT){
                Integer storedLevel = (Integer)ReportUtil.getInstance().getUserReportProperties(userId+"_report_complexity_level");
                if(storedLevel != null){
                    level = storedLevel;
                }
            }
            else{
                // Query reports are classified by tables only (null module); tabular reports also
                // use the module name looked up from the stored module id.
                if(operation == Operation.GENERATE_QUERY_REPORT) {
                    queryString = (String) ReportUtil.getInstance().getUserReportProperties(userId + "_qreport_query");
                    level = getReportLevel(queryString, null);
                }
                else if(operation == Operation.GENERATE_TABULAR_REPORT){
                    queryString = (String) ReportUtil.getInstance().getUserReportProperties(userId+"_query");
                    String module = getModuleName((Long)ReportUtil.getInstance().getUserReportProperties(userId+"_moduleID"));
                    level = getReportLevel(queryString, module);
                }
                // Stored so that a later export and exportReport use the same level.
                ReportUtil.getInstance().setUserReportProperties(userId+"_report_complexity_level", level);
                queryString = applyRowLimit(level, userId, operation, queryString, null);
            }
            // Scheduled reports skip the concurrency check and never enter the running maps.
            if(!isScheduledReport){
                applyUserLimit(level, userId);
            }
        } 
        catch (ReportException e) {
            // Limit refusals pass through without the severe log; any other exception is logged
            // and rethrown.
            throw e;
        }
        catch(Exception e){
            logger.log(Level.SEVERE, "Exception while applying stability strategy on report", e);
            throw e;
        }
        return queryString;
    }

    /**
     * Frees the user's slot only if the current thread registered it. A call from another thread,
     * or for a user with nothing running, removes nothing and only logs. Levels are tried in the
     * order 1, 2, 3.
     */
    public void endReportOperation(Long userId) throws Exception{
        try 
        {                 
            logger.log(Level.INFO, "End report operation for user ID: {0} called  by thread Id: {1}", new Object[]{userId, Thread.currentThread().getId()});
            synchronized (this) {
                if (reportUsersL1.containsKey(userId) && reportUsersL1.get(userId).equals(Thread.currentThread().getId())) {
                    reportUsersL1.remove(userId);
                    logger.log(Level.INFO, "Removed threadID: {0} from L1 for user ID: {1}", new Object[]{Thread.currentThread().getId(), userId});
                } else if (reportUsersL2.containsKey(userId) && reportUsersL2.get(userId).equals(Thread.currentThread().getId())) {
                    reportUsersL2.remove(userId);
                    logger.log(Level.INFO, "Removed threadID: {0} from L2 for user ID: {1}", new Object[]{Thread.currentThread().getId(), userId});
                } else if (reportUsersL3.containsKey(userId) && reportUsersL3.get(userId).equals(Thread.currentThread().getId())) {
                    reportUsersL3.remove(userId);
                    logger.log(Level.INFO, "Removed threadID: {0} from L3 for user ID: {1}", new Object[]{Thread.currentThread().getId(), userId});
                } else {
                    logger.log(Level.INFO, "No condition match has occured for thread Id: {0}", Thread.currentThread().getId());
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while applying stability strategy on report", e);
            throw e;
        }
    }

    /**
     * Fills a compiled Jasper report on a worker thread and waits at most reportTimeOut minutes;
     * the default 20 gives a join of 1,200,000 ms. The worker passes its results back through the
     * userId_jasperprint_object and userId_report_row_count properties, and the print key is
     * removed once read. On timeout the fill is cancelled and a ReportException with code 70004 is
     * thrown.
     */
    public JasperPrint fillReport(final Long userId, final String jasper_file, final Map<String, Object> map, final Connection conn, final JRDataSource ds) throws Exception{
        // Gives the waiting thread access to the filler so it can cancel it.
        final AtomicReference<JRBaseFiller> fillerRef = new AtomicReference<JRBaseFiller>();
        final AtomicBoolean timedOut = new AtomicBoolean(false);
        Thread t = new Thread(){
            public void run(){
                try{
                    JasperPrint print = null;
                    JasperReport jasperReport = (JasperReport) JRLoader.loadObject(new File(jasper_file));
                    JRBaseFiller filler = JRFiller.createFiller(DefaultJasperReportsContext.getInstance(), jasperReport);
                    fillerRef.set(filler);
                    // If the timeout was flagged before the filler was published, the waiting
                    // thread may have found no filler to cancel. The worker then stops here
                    // itself, so in every case one side stops the fill.
                    if(timedOut.get()){
                        return;
                    }
                    // A connection takes priority over a data source.
                    if(conn != null){
                        print = filler.fill(map, conn);
                    }
                    else if(ds != null){
                        print = filler.fill(map, ds);
                    }

                    // The flag is checked and the results stored under the same monitor the
                    // timeout path uses to set the flag. Results are therefore stored before a
                    // timeout is flagged or not at all.
                    synchronized(timedOut){
                        if(timedOut.get()){
                            return;
                        }
                        // REPORT_COUNT is Jasper's built-in count of processed records.
                        Integer rowCount = (Integer) filler.getVariableValue("REPORT_COUNT");
                        ReportUtil.getInstance().setUserReportProperties(userId+"_report_row_count", rowCount);
                        ReportUtil.getInstance().setUserReportProperties(userId+"_jasperprint_object", print);
                    }
                }
                catch(Exception e){
                    // A failed fill only prints the trace. The caller then reads whatever the
                    // print key holds, which is normally nothing, since every call removes it
                    // after reading.
                    e.printStackTrace();
                }
            }
        };

        t.start(); // start the thread

        t.join(reportTimeOut*60*1000);
        // Still alive here means the timeout has elapsed.
        if(t.isAlive()){
            // interrupt() only signals the worker and is not awaited; the fill is cancelled and
            // the worker no longer writes its properties afterwards.
            synchronized(timedOut){
                timedOut.set(true);
            }
            t.interrupt();
            JRBaseFiller runningFiller = fillerRef.get();
            if(runningFiller != null){
                try{
                    runningFiller.cancelFill();
                }
                catch(Exception e){
                    logger.log(Level.WARNING, "Exception while cancelling report fill", e);
                }
            }
            ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(ResourcesUtil.getInstance().getLocale(userId));
            throw new ReportException(bnd.getString("scp.reports.reportGenerationTimedOut"), 70004L);
        }

        // Reached only after the worker has finished, so its writes are complete.
        JasperPrint print = (JasperPrint)ReportUtil.getInstance().getUserReportProperties(userId+"_jasperprint_object");
        ReportUtil.getInstance().removeUserProperty(userId+"_jasperprint_object");

        return print;
    }

    /**
     * Levels 1 and 2 export on a worker thread bounded by the timeout, and an exception from the
     * worker is rethrown to the caller. Level 3, or no stored level, exports on the calling thread
     * with no time bound.
     */
    public void exportReport(final Long userId, final JRExporter exporter) throws Exception{
        Integer level = (Integer)ReportUtil.getInstance().getUserReportProperties(userId+"_report_complexity_level");
        if(level != null && level <= 2){
            // A one-element array lets the worker hand back its exception. It is read only after
            // join has seen the thread finish, which makes the write visible.
            final Exception[] exportError = new Exception[1];
            Thread t = new Thread(){
                public void run(){
                    try{
                        exporter.exportReport();
                    }
                    catch(Exception e){
                        e.printStackTrace();
                        exportError[0] = e;
                    }
                }
            };

            t.start(); // start the thread

            t.join(reportTimeOut*60*1000);
            if(t.isAlive()){
                // Interrupting only asks the exporter to stop. The caller gets code 70004, the
                // same code as a fill timeout.
                t.interrupt();
                ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(ResourcesUtil.getInstance().getLocale(userId));
                throw new ReportException(bnd.getString("scp.reports.reportExportTimedOut"), 70004L);
            }
            if(exportError[0] != null){
                throw exportError[0];
            }
        }
        else{
            exporter.exportReport();
        }
    }

    /**
     * Logs each level's entries as name(id) -> thread id. Any failure is logged and swallowed, so
     * this logging never stops a report.
     */
    private void printReportUsers(){
        try{
            String msg = "Reports being used by:";
            msg += "\nL1 = {";
            for(Long userId : reportUsersL1.keySet()){
                msg += ServiceDeskUtil.getInstance().getUserName(userId) + "(" + userId + ")" + " -> " + reportUsersL1.get(userId) + ", ";
            }
            msg += "}";

            msg += "\nL2 = {";
            for(Long userId : reportUsersL2.keySet()){
                msg += ServiceDeskUtil.getInstance().getUserName(userId) + "(" + userId + ")" + " -> " + reportUsersL2.get(userId) + ", ";
            }
            msg += "}";

            msg += "\nL3 = {";
            for(Long userId : reportUsersL3.keySet()){
                msg += ServiceDeskUtil.getInstance().getUserName(userId) + "(" + userId + ")" + " -> " + reportUsersL3.get(userId) + ", ";
            }
            msg += "}";
            logger.log(Level.INFO, msg);
        }
        catch(Exception e){
            logger.log(Level.INFO, "Exception while printing users.");
        }
    }

    /**
     * Most characters a text value of a query report shows (the rest becomes "..."): the
     * "descCharactersLimit" row of StabilityGlobalConfig, read once; 0 (no limit) when unset.
     */
    public int getDescCharactersSizeLimit(){
        // Two threads may both load the value the first time, but they compute the same result.
        // Once set, it is never reloaded, and setConfiguration does not change it.
        if(descCharactersLimit == null){
            int limit = 0;
            try{
                Object value = getStabilityGlobalConfig().getValue("StabilityGlobalConfig", "PARAMVALUE", new Criteria(Column.getColumn("StabilityGlobalConfig", "PARAMETER"), "descCharactersLimit", QueryConstants.EQUAL));
                if(value != null){
                    // An unparsable value ends up in the catch and leaves 0, which is then cached
                    // as well.
                    limit = Integer.parseInt(value.toString().trim());
                }
            }
            catch(Exception e){
                logger.log(Level.FINE, "No description characters limit: {0}", e.getMessage());
            }
            descCharactersLimit = Integer.valueOf(limit);
        }
        return descCharactersLimit.intValue();
    }

    /**
     * These getters return the in-memory values loaded at class load or last set by
     * setConfiguration.
     */
    public static Integer getMaxRowLimit(){
        return l3ReportLimit;
    }
    
    public static Integer getUDFCharRowLimit(){
        return l2AReportLimit;
    }

    public static Integer getRequestRowLimit(){
        return l2BReportLimit;
    }
    
    public static Integer getDescRowLimit(){
        return l1ReportLimit;
    }

    public static Integer getMaxReportUsers(){
        return l2MaxReportUsers;
    }

    public static Integer getReportTimeOut(){
        return reportTimeOut;
    }

    /**
     * Applies each argument that is non-null, positive and different from the current value. It
     * updates the matching StabilityGlobalConfig row in the cached DataObject, changes the static
     * field and adds a line to the change message. The DataObject is written in one transaction
     * only if something changed, and the message then goes to the system log.
     */
    public static void setConfiguration(Integer newL1ReportLimit, Integer newL2ReportLimit, Integer newL3ReportLimit, Integer newL2MaxReportUsers, Integer newReportTimeOut) throws Exception{
        DataObject dataObject = getStabilityGlobalConfig();
        Row row = null;
        String msg = "";
        boolean updated = false;

        // Comparing Integer with int unboxes, so this compares values, not references.
        if(newL1ReportLimit != null && newL1ReportLimit > 0 && newL1ReportLimit != l1ReportLimit){
            row = dataObject.getRow("StabilityGlobalConfig", new Criteria(Column.getColumn("StabilityGlobalConfig", "PARAMETER"), "upperRowsLimit", QueryConstants.EQUAL));
            row.set("PARAMVALUE", newL1ReportLimit);
            dataObject.updateRow(row);
            msg += "Row limit for report with request description/resolution updated to "+newL1ReportLimit+" from "+l1ReportLimit+".\n";
            l1ReportLimit=newL1ReportLimit;
            updated = true;
        }

        if(newL2ReportLimit != null && newL2ReportLimit > 0 && newL2ReportLimit != l2AReportLimit){
            row = dataObject.getRow("StabilityGlobalConfig", new Criteria(Column.getColumn("StabilityGlobalConfig", "PARAMETER"), "udfCharRowsLimit", QueryConstants.EQUAL));
            row.set("PARAMVALUE", newL2ReportLimit);
            dataObject.updateRow(row);
            msg += "Row limit for report with request text additional fields updated to "+newL2ReportLimit+" from "+l2AReportLimit+".\n";
            l2AReportLimit=newL2ReportLimit;
            updated = true;
        }

        if(newL3ReportLimit != null && newL3ReportLimit > 0 && newL3ReportLimit != l3ReportLimit){
            row = dataObject.getRow("StabilityGlobalConfig", new Criteria(Column.getColumn("StabilityGlobalConfig", "PARAMETER"), "maxRowsLimit", QueryConstants.EQUAL));
            row.set("PARAMVALUE", newL3ReportLimit);
            dataObject.updateRow(row);
            msg += "Report max row limit updated to "+newL3ReportLimit+" from "+l3ReportLimit+".\n";
            l3ReportLimit=newL3ReportLimit;
            // The request cap follows the maximum cap.
            l2BReportLimit=l3ReportLimit;
            updated = true;
        }

        if(newL2MaxReportUsers != null && newL2MaxReportUsers > 0 && newL2MaxReportUsers != l2MaxReportUsers){
            row = dataObject.getRow("StabilityGlobalConfig", new Criteria(Column.getColumn("StabilityGlobalConfig", "PARAMETER"), "maxReportUsers", QueryConstants.EQUAL));
            row.set("PARAMVALUE", newL2MaxReportUsers);
            dataObject.updateRow(row);
            msg += "Report max users limit updated to "+newL2MaxReportUsers+" from "+l2MaxReportUsers+".\n";
            l2MaxReportUsers=newL2MaxReportUsers;
            // Integer division: 10 gives 2 level-1 slots, and any value below 4 gives 0, which
            // refuses every level-1 report.
            l1MaxReportUsers=l2MaxReportUsers/4;
            updated = true;
        }

        if(newReportTimeOut != null && newReportTimeOut > 0 && newReportTimeOut != reportTimeOut){
            row = dataObject.getRow("StabilityGlobalConfig", new Criteria(Column.getColumn("StabilityGlobalConfig", "PARAMETER"), "reportTimeOut", QueryConstants.EQUAL));
            row.set("PARAMVALUE", newReportTimeOut);
            dataObject.updateRow(row);
            msg += "Report timeout updated to "+newReportTimeOut+" minutes from "+reportTimeOut+" minutes.\n";
            reportTimeOut=newReportTimeOut;
            updated = true;
        }

        if(updated){
            try{
                // On failure the transaction is rolled back and the exception rethrown.
                DataAccess.getTransactionManager().begin();
                DataAccess.update(dataObject);
                DataAccess.getTransactionManager().commit();
            }
            catch(Exception e){
                logger.log(Level.SEVERE, "Exception while saving report stability settings: ", e);
                DataAccess.getTransactionManager().rollback();
                throw e;
            }
            ServiceDeskUtil.getInstance().populateSystemLog("Reports", "Report Stability", msg,"",2,2);
        }
    }

    /**
     * Maps a module id to its MODULE_NAME through the cached module rows.
     */
    private String getModuleName (Long moduleId) throws Exception{
        DataObject dObj = getModuleNames();
        return (String) dObj.getValue("Report_Modules","MODULE_NAME",new Criteria(new Column("Report_Modules","MODULE_ID"),moduleId,QueryConstants.EQUAL));
    }

    /**
     * Loads all Report_Modules rows once and keeps them in the cache under REPORT_MODULES, passing
     * a list that names that table.
     */
    public DataObject getModuleNames() throws Exception{
        List tableName = new ArrayList(2);
        tableName.add("Report_Modules");
        DataObject dObj = (DataObject) CacheUtil.getFromCache("REPORT_MODULES",null);
        if (dObj == null){
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Report_Modules"));
            sql.addSelectColumn(Column.getColumn("Report_Modules", "*"));
            dObj = DataAccess.get(sql);
            CacheUtil.addToCache("REPORT_MODULES",null,dObj,tableName);
        }
        return dObj;
    }
    
    /**
     * Reads the StabilityGlobalConfig rows in the ReportUsers, ReportRows and ReportTime
     * categories and caches them under STABILITY_GLOBALCONFIG. The static initializer,
     * getDescCharactersSizeLimit and setConfiguration all read this object, and setConfiguration
     * edits its rows in place.
     */
    private static DataObject getStabilityGlobalConfig() throws Exception{
        DataObject stabilityGlobalConfig= (DataObject) CacheUtil.getFromCache("STABILITY_GLOBALCONFIG",null);

        if (stabilityGlobalConfig == null) {
            SelectQuery sq = new SelectQueryImpl(Table.getTable("StabilityGlobalConfig"));
            sq.addSelectColumn(Column.getColumn("StabilityGlobalConfig", "*"));
            sq.setCriteria(new Criteria(Column.getColumn("StabilityGlobalConfig", "CATEGORY"), new String[]{"ReportUsers","ReportRows","ReportTime"}, QueryConstants.IN));
            stabilityGlobalConfig = DataAccess.get(sq);
            List<String> tableName = new ArrayList<String>(1);
            tableName.add("StabilityGlobalConfig");
            CacheUtil.addToCache("STABILITY_GLOBALCONFIG",null,stabilityGlobalConfig,tableName);
        }
        return stabilityGlobalConfig;
    }
}
