/*
 * Collects lock and activity snapshots from the product database and appends them to report files
 * in the logs directory under the product root. process opens one connection and keeps it in conn,
 * stores the log path in logDir, then writes a current-queries HTML table. On SQL Server it also
 * writes an open-cursor report and an sp_who2 table; the sp_who2 step fills blockMap, and when any
 * session is blocked, the SQL text of each blocked and blocking pair is written to block.txt. On
 * PostgreSQL it writes a pg_locks table instead. Every report method reads conn and logDir, so
 * each must run after process has set both.
 */
package com.calvodex.servicedesk.tools;

import com.adventnet.db.adapter.DBAdapter;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.tools.ConnectionUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An instance holds one run's state. process sets conn and logDir, and blockMap is never cleared,
 * so a second call to process on the same instance would still see the first run's blocked
 * sessions.
 */
public class LockStatistics {

    /**
     * Opened by process and closed in its finally block; each report method throws at its start if
     * this is still null.
     */
    private Connection conn = null;

    private String separator = File.separator;

    /**
     * Set by process from getLogDirectory; each report path is this value, then separator, then a
     * fixed file name.
     */
    private String logDir = null;

    /**
     * Database type cached by getConnection. While it is null, getConnection checks for the
     * persistence configuration file and rejects mysql before asking ConnectionUtil for a
     * connection.
     */
    private String dbserver = null;

    private static final String EMPTY = "";

    /**
     * Column headings for the sp_who2 table, in the order of the procedure's thirteen result
     * columns; SPID is listed twice because the result has two SPID columns.
     */
    private static final String SPID = "SPID";

    private static final String STATUS = "Status";

    private static final String LOGIN = "Login";

    private static final String HOSTNAME = "HostName";

    private static final String BLKBY = "BlkBy";

    private static final String DBNAME = "DBName";

    private static final String COMMAND = "Command";

    private static final String CPUTIME = "CPUTime";

    private static final String DISKIO = "DiskIO";

    private static final String LASTBATCH = "LastBatch";

    private static final String PROGRAMNAME = "ProgramName";

    private static final String REQUESTID = "REQUESTID";

    /**
     * Maps the SPID of each blocked session to the trimmed BlkBy text naming its blocker.
     * getSP_WHO2ResultSet fills it and getBlockedQueries reads it.
     */
    private Map<Integer, String> blockMap = new HashMap<Integer, String>();

    private static PrintStream sout = System.out;

    public static DBAdapter dbAdapter;

    /**
     * Runs the whole collection. A failure inside one report is printed and the next report still
     * runs. Setup failures are rethrown, except the mysql rejection, which only prints a message
     * and returns.
     */
    public void process() throws Exception {

        sout.println("Lock Statisctics collection tool is invoked");
        try {
            // The branch below is chosen from this value; it is looked up separately from the
            // dbserver field that getConnection caches.
            String dbServer = getActiveDBServer();
            // May throw the exact message "MYSQL database not supported", which the outer catch
            // recognises.
            conn = getConnection();
            logDir = getLogDirectory();
            // Each report sits in its own try block, so an exception from one of them does not
            // skip the others.
            try {
                sout.println("\n \n Going to fetch currentqueries information");
                getCurrentQueriesInformation();
            } catch (Exception ex) {
                sout.println("Exception while getting currentQueries information");
                ex.printStackTrace();
            }

            // Compared case-sensitively, so only the exact strings "mssql" and "postgres" select a
            // branch, while getConnection rejects mysql in any letter case.
            if ("mssql".equals(dbServer)) {
                try {
                    sout.println("\n \n Going to fetch QueryReport information");
                    getQueryReportInformation();
                } catch (Exception ex) {
                    sout.println("Exception while getting QueryReport information");
                    ex.printStackTrace();
                }
                try {
                    sout.println("Going to get the sp_who2 result for lock analysis");
                    getSP_WHO2ResultSet();
                } catch (Exception e) {
                    sout.println("Exception while getting sp_who2");
                    e.printStackTrace();
                }
                // blockMap is written only by getSP_WHO2ResultSet, so this check and
                // getBlockedQueries must come after that call.
                sout.println("Blocked SPID map is "+ blockMap);
                if (!blockMap.isEmpty() && blockMap.size() > 0) {
                    try {
                        getBlockedQueries();
                    } catch (Exception ex) {
                        sout.println("Exception while getting blocked queries");
                        ex.printStackTrace();
                    }
                }
            }
            else if ("postgres".equals(dbServer)) {
                try {
                    sout.println("\n \n Going to fetch locked queries information for postgres");
                    getLockInformation();
                 } catch (Exception ex) {
                    sout.println("Exception while getting LockInformation");
                    ex.printStackTrace();
                 }
            }

        } catch (Exception ex) {
            // Matched by exact message text, so changing the message in getConnection would turn
            // this quiet return into a rethrow. The finally block still runs; conn is null here
            // because getConnection threw before assignment.
            if("MYSQL database not supported".equals(ex.getMessage())){
                sout.println("Mysql Database is not supported.Option available only with MSSQL database");
                return;
            }
            ex.printStackTrace();
            // Rethrown after printing, so main prints the same stack trace a second time.
            throw ex;
        } finally {
            sout.println("\n");
            // conn stays null when setup failed before the connection was assigned.
            if (conn != null) {
                if (!conn.isClosed()) {
                    conn.close();
                }
            }
        }

    }

    /**
     * Returns a new connection for the active database type. On the first call, if the persistence
     * configuration file exists, it caches the type and rejects mysql; a missing file throws with
     * its path. The path is built by plain concatenation onto the root directory.
     */
    private Connection getConnection() throws Exception {
        String dsfile = SDDataManager.getInstance().getRootDir() + "conf" + File.separator + "Persistence" + File.separator + "persistence-configurations"
                + ".xml";

        if (dbserver == null) {
            File fs = new File(dsfile);
            if (fs.isFile()) {
                dbserver = getActiveDBServer();
                if ("mysql".equalsIgnoreCase(dbserver)) {
                    throw new Exception("MYSQL database not supported");
                }
            } else {
                throw new Exception("Data Source file not found : " + dsfile);
            }
        }

        // Later calls skip the file check and reuse the cached type.
        return ConnectionUtil.getConnection(dbserver);
    }

    /**
     * Returns the configured database name, or null if the lookup throws; the exception is printed
     * rather than propagated.
     */
    private String getActiveDBName() throws Exception {
        String dbName=null;
        try{
            dbName= ConnectionUtil.getDBName();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return dbName;

    }

    /**
     * Returns the value compared against "mssql", "postgres" and "mysql" elsewhere in this class.
     */
    private String getActiveDBServer() throws Exception {
        return ConnectionUtil.getActiveDBName();
    }

    /**
     * Entry point; any exception from process is printed and main then returns normally.
     */
    public static void main(String[] args) throws Exception {
        LockStatistics lockStats = new LockStatistics();
        try {
            lockStats.process();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs sp_who2 and appends its rows as one HTML table to sp_who2.html in the log directory. It
     * also records in blockMap each session whose BlkBy column names another session. Throws if
     * conn has not been set.
     */
    private void getSP_WHO2ResultSet() throws Exception {

        if (conn == null) {
            throw new Exception("Connection is empty.Please re-run the application");
        }

        CallableStatement cs = null;
        ResultSet rs = null;
        boolean isNewfile=false;
        BufferedWriter out = null;

        try {

            // JDBC escape syntax for calling a stored procedure with no parameters.
            cs = conn.prepareCall("{call sp_who2}");
            rs = cs.executeQuery();
           // Existence is checked before the FileWriter below creates the file, so isNewfile is
           // true only on the first run that writes this file.
           File sp_who2File=new File(logDir + separator + "sp_who2"+".html");
            if (!sp_who2File.exists()){
                isNewfile = true;
            }


            // Opened in append mode, so each run adds a new timestamped table after the previous
            // ones.
            FileWriter fileWriter = new FileWriter(logDir + separator + "sp_who2"+".html", true);
            out = new BufferedWriter(fileWriter);
            StringBuffer buffer = new StringBuffer();
            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date date = new Date();
            // The timestamp line is placed ahead of the opening html tag, even on the first write.
            buffer.append("sp_who2 generated on " + dateFormat.format(date));
            buffer.append("\n");
            // The html and body tags, both opening and closing, are written only when the file is
            // new; later runs append their tables after the closing tag.
            if (isNewfile){
                buffer.append("<html><body>");
            }
            buffer.append("<table  width='100%' cellspacing='0' cellpadding='0' border='1'>");

                // One heading cell for each of the thirteen result columns, in result order.
                buffer.append("<th>");
                buffer.append(SPID);
                buffer.append("\t");
                buffer.append("</th>");
                buffer.append("<th>");
                buffer.append(STATUS);
                buffer.append("\t");
                buffer.append("</th>");
                buffer.append("<th>");
                buffer.append(LOGIN);
                buffer.append("\t");
                buffer.append("</th>");
                buffer.append("<th>");
                buffer.append(HOSTNAME);
                buffer.append("\t");
                buffer.append("</th>");
                buffer.append("<th>");
                buffer.append(BLKBY);
                buffer.append("\t");
                buffer.append("</th>");
                buffer.append("<th>");
                buffer.append(DBNAME);
                buffer.append("\t");
                buffer.append("</th>");
                buffer.append("<th>");
                buffer.append(COMMAND);
                buffer.append("\t");
                buffer.append("</th>");
                buffer.append("<th>");
                buffer.append(CPUTIME);
                buffer.append("\t");
                buffer.append("</th>");
                buffer.append("<th>");
                buffer.append(DISKIO);
                buffer.append("\t");
                buffer.append("</th>");
                buffer.append("<th>");
                buffer.append(LASTBATCH);
                buffer.append("\t");
                buffer.append("</th>");
                buffer.append("<th>");
                buffer.append(PROGRAMNAME);
                buffer.append("\t");
                buffer.append("</th>");
                buffer.append("<th>");
                buffer.append(SPID);
                buffer.append("\t");
                buffer.append("</th>");
                buffer.append("<th>");
                buffer.append(REQUESTID);
                buffer.append("</th>");

            while (rs.next()) {
                buffer.append("<tr>");
                buffer.append("<td>");
                // getInt returns 0 for a SQL NULL, so a null SPID would be recorded as 0.
                Integer spID = rs.getInt(1);
                buffer.append(spID);
                buffer.append("\t");
                buffer.append("</td>");
                buffer.append("<td>");
                buffer.append(rs.getString(2));
                buffer.append("\t");
                buffer.append("</td>");
                buffer.append("<td>");
                buffer.append(rs.getString(3));
                buffer.append("\t");
                buffer.append("</td>");
                buffer.append("<td>");
                buffer.append(rs.getString(4));
                buffer.append("\t");
                buffer.append("</td>");
                buffer.append("<td>");
                String blkBySPID = rs.getString(5);
                // Rows whose BlkBy is null, or is a single dot after trimming, are not blocked and
                // stay out of blockMap. For example "  52 " is stored as "52", and "  .  " is
                // skipped.
                if (blkBySPID != null && !blkBySPID.trim().equalsIgnoreCase(".")) {
                    // A later row with the same SPID replaces the earlier entry, so each blocked
                    // SPID keeps one blocker.
                    blockMap.put(spID, blkBySPID.trim());
                }
                buffer.append(blkBySPID);
                buffer.append("\t");
                buffer.append("</td>");
                buffer.append("<td>");
                buffer.append(rs.getString(6));
                buffer.append("\t");
                buffer.append("</td>");
                buffer.append("<td>");
                buffer.append(rs.getString(7));
                buffer.append("\t");
                buffer.append("</td>");
                buffer.append("<td>");

                // Columns 8, 9, 12 and 13 are read as integers; any other column is written as
                // text, and a null value appears as the word null.
                buffer.append(rs.getInt(8));
                buffer.append("\t");
                buffer.append("</td>");
                buffer.append("<td>");

                buffer.append(rs.getInt(9));
                buffer.append("\t");
                buffer.append("</td>");
                buffer.append("<td>");

                buffer.append(rs.getString(10));
                buffer.append("\t");
                buffer.append("</td>");
                buffer.append("<td>");

                buffer.append(rs.getString(11));
                buffer.append("\t");
                buffer.append("</td>");
                buffer.append("<td>");

                buffer.append(rs.getInt(12));
                buffer.append("\t");
                buffer.append("</td>");
                buffer.append("<td>");

                buffer.append(rs.getInt(13));
                buffer.append("</td></tr>");
            }
            buffer.append("</table>");
            buffer.append("\n");
            buffer.append("\n");
            buffer.append("\n");
            buffer.append("\n");
            if (isNewfile){
                buffer.append("</body></html>");
            }
            StringBuffer symbol = new StringBuffer();
            // A line of 200 underscores separates this run's table from the next one appended to
            // the file.
            for (int i = 0; i < 200; i++) {

                symbol.append("_");

            }
            buffer.append(symbol);
            buffer.append("\n");

            out.write(buffer.toString());
            // Closing flushes the buffered text to disk. The second close in finally has no
            // effect, because closing a closed writer does nothing.
            out.close();

            sout.println("sp_who2 result for lock analysis is executed successfully and is available at " + sp_who2File.getPath() + " with name " + sp_who2File.getName());

        }finally {
            try {
                // Each resource is closed in its own try, so a failure closing the writer still
                // lets the result set close.
                if (out != null) out.close();
            }catch (Exception ex){
                sout.println("Exception while trying to close "+out.getClass().getName()+" instance.");
            }
            try {
                if (rs != null) rs.close();
            }catch (Exception ex){
                sout.println("Exception while trying to close "+rs.getClass().getName()+" instance.");
            }
        }
    }

    /**
     * Builds the log directory path by appending "logs" to the product root directory, and prints
     * it.
     */
    private String getLogDirectory() throws Exception{
        String logDirectory = SDDataManager.getInstance().getRootDir() + "logs";
        sout.println("Log directory is available at "+logDirectory);
        if(logDirectory!=null && !logDirectory.equals("")){
            return logDirectory;
        }
        else{
            throw new Exception("Log Directory cannot be empty");
        }
    }

    /**
     * For each blocked SPID in blockMap, fetches the most recent SQL text of that session and of
     * its blocker, and appends one sentence per pair to block.txt. Must run after
     * getSP_WHO2ResultSet has filled blockMap.
     */
    private void getBlockedQueries() throws Exception {
        if (conn == null) {
            throw new Exception("Connection is empty.Please re-run the application");
        }
        sout.println("Going to exececute blocked queries");
        PreparedStatement stmt = null;
        ResultSet rs = null;
        BufferedWriter out = null;
        try {
            // Plain text file opened in append mode, with no first-write header handling.
            File file= new File(logDir + separator + "block" + ".txt");
            FileWriter blockFile = new FileWriter(logDir + separator + "block" + ".txt", true);
            out = new BufferedWriter(blockFile);
            StringBuffer buffer = new StringBuffer();
            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date date = new Date();
            buffer.append("block queries is  generated on " + dateFormat.format(date));
            buffer.append("\n");

            // HashMap iteration order is not SPID order, so pairs may appear in any order within
            // one run.
            Iterator it = blockMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                Integer spId = (Integer) pairs.getKey();
                String blkByID = (String) pairs.getValue();

                // Looks up the text of the session's most recent request by joining each
                // connection with the SQL behind its most_recent_sql_handle.
                stmt = conn.prepareStatement("SELECT TEXT FROM sys.dm_exec_connections cross apply sys.fn_get_sql(most_recent_sql_handle) WHERE session_id = ?");
                stmt.setInt(1, spId);
                rs = stmt.executeQuery();
                // Builds text such as: Query "UPDATE t ..." with SPID "57" is blocked by query
                // "SELECT ..." with SPID "52". If a session has no row, only the opening quote
                // fragment is written for it.
                buffer.append("Query \"");

                while (rs.next()) {
                    buffer.append(rs.getString(1));
                    buffer.append("\" with SPID  \"" + spId);
                    buffer.append("\" is blocked by ");
                }
                // Closing the statement also closes its current result set, before the variable is
                // reused for the blocker's lookup.
                stmt.close();

                stmt = conn.prepareStatement("SELECT TEXT FROM sys.dm_exec_connections cross apply sys.fn_get_sql(most_recent_sql_handle) WHERE session_id = ?");
                // The blocker id is bound as the text taken from sp_who2, not as an int, and is
                // compared against session_id by the server.
                stmt.setString(1, blkByID);
                rs = stmt.executeQuery();
                buffer.append("query \"");

                while (rs.next()) {
                    buffer.append(rs.getString(1));
                    buffer.append("\" with SPID  \"" + blkByID + "\"");
                }
                stmt.close();

                // Two line breaks separate each pair from the next one.
                buffer.append("\n");
                buffer.append("\n");

            }
            buffer.append("\n");
            buffer.append("\n");
            StringBuffer symbol = new StringBuffer();
            // Runs in this file are separated by 120 underscores.
            for (int i = 0; i < 120; i++) {

                symbol.append("_");

            }
            buffer.append(symbol);
            buffer.append("\n");
            out.write(buffer.toString());
            out.close();
            sout.println("Blocked queries are retrieved successfully and is available at " + file.getPath() + " with name " + file.getName());


        }finally {
            try {
                if (out != null) out.close();
            }catch (Exception ex){
                sout.println("Exception while trying to close "+out.getClass().getName()+" instance.");
            }
            try {
                if (rs != null) rs.close();
            }catch (Exception ex){
                sout.println("Exception while trying to close "+rs.getClass().getName()+" instance.");
            }
            try {
                if (stmt != null) stmt.close();
            }catch (Exception ex){
                sout.println("Exception while trying to close "+stmt.getClass().getName()+" instance.");
            }
        }

    }

    /**
     * Appends an HTML table of the sessions currently active on the product database to
     * currentqueriesinformation.html. Each snapshot is headed by the release and build numbers and
     * a timestamp. The query depends on the database type, and the columns are taken from the
     * result metadata.
     */
    private void getCurrentQueriesInformation() throws Exception {
        if (conn == null) {
            throw new Exception("Connection is empty.Please re-run the application");
        }

        // The type picks the SQL below; the database name is bound to each query's LIKE filter.
        String dbServer = getActiveDBServer();
        String dbName = getActiveDBName();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean isNewfile = false;
        BufferedWriter out = null;

        try{
            File file = new File(logDir + separator + "currentqueriesinformation" + ".html");
            if (!file.exists()) {
                isNewfile = true;
            }
            FileWriter currentQueryInfo = new FileWriter(logDir + separator + "currentqueriesinformation" + ".html", true);
            out = new BufferedWriter(currentQueryInfo);
            StringBuffer buffer = new StringBuffer();

            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date date = new Date();
            String productVersion = SDDataManager.getInstance().getReleaseNumber();
            String buildnumber = SDDataManager.getInstance().getBuildNumber();
            buffer.append("production number is: " + productVersion +"<br>");
            buffer.append("build number is: " + buildnumber +"<br>");

            buffer.append("current queries information fetched on " + dateFormat.format(date));
            buffer.append("<br>");
            buffer.append("<br>");

            // Only "mssql" and "postgres" prepare a statement here.
            if (dbServer.equals("mssql")) {
                // Reads sessions with SPID above 50 on the product database and joins each with
                // its session statistics and current SQL text. The scheduled and elapsed times are
                // divided by 1000, so a value of 4500 is reported as 4.
                stmt = conn.prepareStatement("SELECT  spid,sp.[status], loginame [Login], hostname, blocked BlkBy,cmd Command,cpu CPUTime, physical_io DiskIO,  last_batch LastBatch, DB_NAME(sp.dbid),sesn.total_scheduled_time/1000 total_scheduled_time,sesn.total_elapsed_time/1000 total_elapsed_time_of_session,sesn.last_request_start_time,sqltxt.text FROM  master.sys.sysprocesses sp cross apply sys.dm_exec_sql_text(sp.sql_handle) as sqltxt cross apply sys.dm_exec_sessions as sesn where sesn.session_id = sp.spid and sp.spid>50 and DB_Name(sp.dbid) like ? ORDER BY sp.spid;");
                // LIKE without wildcards acts as an exact match, but any percent or underscore in
                // the name acts as a wildcard. A null name matches no rows.
                stmt.setString(1, dbName);
            }
            else if (dbServer.equals("postgres")) {
                // Reads pg_stat_activity rows for backends connected to the product database,
                // including their state, wait event and current query text.
                stmt = conn.prepareStatement("select datid,datname,pid,usesysid,usename,application_name,backend_start,xact_start,query_start,state_change,wait_event,state,query from pg_stat_activity where datname like ?;");
                stmt.setString(1, dbName);
            }

            rs = stmt.executeQuery();
            // Columns are read from the metadata, so the same table-building loop serves either
            // query.
            ResultSetMetaData metadata = rs.getMetaData();

            if (isNewfile) {
                buffer.append("<html><body>");
            }
            buffer.append("<table  width='100%' cellspacing='0' cellpadding='10' border='1'>");
            int count = metadata.getColumnCount();
            for (int i = 1; i <= count; i++) {
                buffer.append("<th>");
                // getColumnLabel returns the SQL alias where there is one, such as Login or BlkBy.
                buffer.append(metadata.getColumnLabel(i));
                buffer.append("\t");
                buffer.append("</th>");
            }
            while (rs.next()) {

                buffer.append("<tr>");
                for (int i = 1; i <= count; i++) {
                    buffer.append("<td>");
                    // getString gives null for SQL NULL values, and StringBuffer appends that as
                    // the text null.
                    buffer.append(rs.getString(i));
                    buffer.append("\t");
                    buffer.append("</td>");
                }
                buffer.append("</tr>");

            }
            buffer.append("</table>");
            StringBuffer symbol = new StringBuffer();
            for (int i = 0; i < 200; i++) {

                symbol.append("_");

            }
            buffer.append(symbol);
            buffer.append("<br>");
            buffer.append("<br>");
            buffer.append("<br>");
            buffer.append("<br>");
            if (isNewfile) {
                buffer.append("</body></html>");
            }
            out.write(buffer.toString());
            // Flushed here and closed in finally. Nothing reaches the file if an exception happens
            // before this point, because the whole buffer is written at once.
            out.flush();
            sout.println("Current queries information retrieved successfully and is available at " + file.getPath() + " with name " + file.getName());

        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            try {
                if (out != null) out.close();
            } catch (Exception e) {
               sout.println("Exception while trying to close "+out.getClass().getName()+" instance.");
            }
            try {
                if (stmt != null) stmt.close();
            } catch (Exception e) {
                sout.println("Exception while trying to close "+stmt.getClass().getName()+" instance.");
            }
            try {
                if (rs != null) rs.close();
            } catch (Exception e) {
                sout.println("Exception while trying to close "+rs.getClass().getName()+" instance.");
            }
        }


    }

    /**
     * SQL Server only. Appends to queryreportinformation.html an HTML table of the cursors open in
     * every session, each with the text of the statement that opened it. Same append and
     * first-write layout as the other HTML reports.
     */
    private void getQueryReportInformation() throws Exception {
        if (conn == null) {
            throw new Exception("Connection is empty.Please re-run the application");
        }

        getActiveDBServer();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean isNewfile = false;
        BufferedWriter out = null;

        try{
            File file = new File(logDir + separator + "queryreportinformation" + ".html");
            if (!file.exists()) {
                isNewfile = true;
            }
            FileWriter queryReportInfo = new FileWriter(logDir + separator + "queryreportinformation" + ".html", true);
            out = new BufferedWriter(queryReportInfo);
            StringBuffer buffer = new StringBuffer();
            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date date = new Date();
            buffer.append("QueryReportInformation information fetched " + " generated on " + dateFormat.format(date));
            buffer.append("<br>");
            buffer.append("<br>");
            // Passing 0 to dm_exec_cursors returns cursors from all sessions. The statement
            // offsets count bytes of Unicode text, so they are halved to get characters, and an
            // end offset of -1 means the end of the batch. For example, start 20 and end 60 give
            // character 11 and length (60-20)/2+1 = 21.
            stmt = conn.prepareStatement("SELECT cursor_id,c.session_id,c.properties,c.creation_time,c.is_open, SUBSTRING(st.TEXT, ( c.statement_start_offset / 2) + 1, (( CASE c.statement_end_offset WHEN -1 THEN DATALENGTH(st.TEXT) ELSE c.statement_end_offset END - c.statement_start_offset) / 2) + 1) AS statement_text FROM   sys.Dm_exec_cursors(0) AS c JOIN sys.dm_exec_sessions AS s ON c.session_id = s.session_id CROSS apply sys.Dm_exec_sql_text(c.sql_handle) AS st");
            rs = stmt.executeQuery();
            ResultSetMetaData metadata = rs.getMetaData();

            if (isNewfile) {
                buffer.append("<html><body>");
            }
            buffer.append("<table  width='100%' cellspacing='0' cellpadding='10' border='1'>");
            int count = metadata.getColumnCount();
            for (int i = 1; i <= count; i++) {
                buffer.append("<th>");
                buffer.append(metadata.getColumnLabel(i));
                buffer.append("\t");
                buffer.append("</th>");
            }
            while (rs.next()) {

                buffer.append("<tr>");
                for (int i = 1; i <= count; i++) {
                    buffer.append("<td>");
                    buffer.append(rs.getString(i));
                    buffer.append("\t");
                    buffer.append("</td>");
                }
                buffer.append("</tr>");

            }
            buffer.append("</table>");
            StringBuffer symbol = new StringBuffer();
            for (int i = 0; i < 200; i++) {

                symbol.append("_");

            }
            buffer.append(symbol);
            buffer.append("<br>");
            buffer.append("<br>");
            buffer.append("<br>");
            buffer.append("<br>");

            if (isNewfile) {
                buffer.append("</body></html>");
            }
            out.write(buffer.toString());
            out.flush();
            sout.println("QueryReport information are retrieved successfully and is available at " + file.getPath() + " with name " + file.getName());

        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            try {
                if (out != null) out.close();
            } catch (Exception e) {
                sout.println("Exception while trying to close "+out.getClass().getName()+" instance.");            }
            try {
                if (stmt != null) stmt.close();
            } catch (Exception e) {
                sout.println("Exception while trying to close "+stmt.getClass().getName()+" instance.");
            }
            try {
                if (rs != null) rs.close();
            } catch (Exception e) {
                sout.println("Exception while trying to close "+rs.getClass().getName()+" instance.");
            }
        }


    }

    /**
     * PostgreSQL only. Appends to lockedqueryinformation.html an HTML table of every row in
     * pg_locks: whether the lock was granted, its mode and type, the holding process id, and its
     * transaction identifiers.
     */
    private void getLockInformation() throws Exception {
        if (conn == null) {
            throw new Exception("Connection is empty.Please re-run the application");
        }

        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean isNewfile = false;
        BufferedWriter out = null;

        try{
            File file = new File(logDir + separator + "lockedqueryinformation" + ".html");
            if (!file.exists()) {
                isNewfile = true;
            }

            FileWriter lockInfo = new FileWriter(logDir + separator + "lockedqueryinformation" + ".html", true);
            out = new BufferedWriter(lockInfo);
            StringBuffer buffer = new StringBuffer();
            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date date = new Date();
            buffer.append("locked queries information fetched " + " generated on " + dateFormat.format(date));
            buffer.append("<br>");
            buffer.append("<br>");
            // Reads all locks with no filter, so locks on other databases in the same server are
            // included.
            stmt = conn.prepareStatement("select granted,mode,pid,locktype,virtualxid,transactionid,virtualtransaction from pg_locks");
            rs = stmt.executeQuery();
            ResultSetMetaData metadata = rs.getMetaData();

            if (isNewfile) {
                buffer.append("<html><body>");
            }
            buffer.append("<table  width='100%' cellspacing='0' cellpadding='10' border='1'>");
            int count = metadata.getColumnCount();
            for (int i = 1; i <= count; i++) {
                buffer.append("<th>");
                buffer.append(metadata.getColumnLabel(i));
                buffer.append("\t");
                buffer.append("</th>");
            }
            // One table row per lock, with cells in the column order of the select list.
            while (rs.next()) {

                buffer.append("<tr>");
                for (int i = 1; i <= count; i++) {
                    buffer.append("<td>");
                    buffer.append(rs.getString(i));
                    buffer.append("\t");
                    buffer.append("</td>");
                }
                buffer.append("</tr>");
            }

            buffer.append("</table>");
            StringBuffer symbol = new StringBuffer();
            for (int i = 0; i < 200; i++) {

                symbol.append("_");

            }
            buffer.append(symbol);
            buffer.append("<br>");
            buffer.append("<br>");
            buffer.append("<br>");
            buffer.append("<br>");

            if (isNewfile) {
                buffer.append("</body></html>");
            }
            // The whole snapshot is written in one call; a failure before this point leaves the
            // file unchanged.
            out.write(buffer.toString());
            out.flush();
            sout.println("Locked queries information are retrieved successfully and is available at " + file.getPath() + " with name " + file.getName());

        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            try {
                if (out != null) out.close();
            } catch (Exception e) {
                sout.println("Exception while trying to close "+out.getClass().getName()+" instance.");            }
            try {
                if (stmt != null) stmt.close();
            } catch (Exception e) {
                sout.println("Exception while trying to close "+stmt.getClass().getName()+" instance.");
            }
            try {
                if (rs != null) rs.close();
            } catch (Exception e) {
                sout.println("Exception while trying to close "+rs.getClass().getName()+" instance.");
            }
        }
    }

}
