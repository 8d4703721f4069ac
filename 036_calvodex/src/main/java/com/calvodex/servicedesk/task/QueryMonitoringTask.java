/*
 * Collects database performance diagnostics and writes them to the log, choosing the queries by
 * the active database server. For PostgreSQL it logs the server version, non-default settings,
 * dead tuple counts and the slowest statements from pg_stat_statements, then resets those
 * statistics. For SQL Server it logs the costliest cached statements from the dynamic management
 * views and the SQL Server Agent job schedules. Every diagnostic query goes through
 * logQueryResult, which runs it via SDQueryExecutor, turns the result set into JSON under a
 * section title and writes it through the one shared static logger. Exceptions are caught and
 * logged at each level instead of being passed to the task engine.
 */
package com.calvodex.servicedesk.task;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.servicedesk.tools.ConnectionUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;
import com.calvodex.servicedesk.utils.SDQueryExecutor;

import java.sql.SQLException;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Task-engine entry point that keeps no instance state; the collect methods are public and static,
 * so other code can call them directly and show the status string they return.
 */
public class QueryMonitoringTask implements Task {

    /**
     * Shared by every static method and passed into logQueryResult, so all sections land in the
     * same log at info level.
     */
    private static Logger logger = Logger.getLogger(QueryMonitoringTask.class.getName());

    @Override
    public void executeTask(TaskContext taskContext) {
        // Declared outside the try so the catch can name the server; it stays null if
        // getActiveDBServer throws, and the message then reads "null".
        String DBName = null;
        try {
            DBName = ConnectionUtil.getActiveDBServer();
            // The constant is the receiver of equalsIgnoreCase, so a null DBName matches neither
            // branch and reaches the else instead of throwing a NullPointerException.
            if ("postgres".equalsIgnoreCase(DBName)) {
                // log pg stat statement queries
                collectPGStatQueries();
                // Runs after collection so the logged figures are the ones gathered before the
                // reset. collectPGStatQueries catches its own failures and returns a message, so
                // the reset also runs when the extension was missing or logging failed; the
                // returned string is discarded here.
                resetStat();
            } else if ("mssql".equalsIgnoreCase(DBName)) {
                // log mssql stat statement queries
                collectMSSQLStatQueries();
            } else {
                // Any other server type lands in the catch below; this exception carries no
                // message, so the log line ends in "null".
                throw new Exception();
            }
        } catch (Exception e) {
            logger.info("Can't collect query monitoring for "+DBName+"database --> "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Nothing here holds a connection or thread between runs, so there is nothing to release.
     */
    @Override
    public void stopTask() throws TaskExecutionException {
        // Nothing to handle.
    }

    /**
     * Runs the availability probe, then five logging queries in a fixed order, each written as its
     * own JSON section. If one query throws, the later ones are skipped, while sections already
     * logged stay in the log.
     */
    public static String collectPGStatQueries() throws SQLException, QueryConstructionException {
        // The dead tuple query estimates the autovacuum trigger point as threshold + live rows ×
        // scale factor; with a threshold of 50, a factor of 0.2 and 10000 live rows that is 2050,
        // so a negative diff means dead rows already exceed it. nullif turns a zero live count
        // into a null ratio instead of a division error. The slow-query queries add execution and
        // planning milliseconds and divide by 1000 for seconds. The calls > 500 filter keeps the
        // per-call divisions away from zero. In SIMILAR TO the underscore matches any single
        // character, so the pattern drops any statement containing "pg" followed by another
        // character.
        try {
            // Returns early so the pg_stat_statements queries below are never sent when the probe
            // finds no rows or the view is missing.
            if (!checkPgStatStatementsAvailable()) {
                return "pg_stat_statement extension not available.";
            }
            // logging version
            logQueryResult("Version", "SELECT version();", logger);

            // logging Pg Settings with limit 20
            logQueryResult("Pg Settings", "SELECT name, current_setting(name), SOURCE FROM pg_settings WHERE SOURCE NOT IN ('default', 'override') LIMIT 20;", logger);

            // logging Dead tuple ratios
            logQueryResult("Dead Tuple Ratio", "select *, max_allowed_dead - n_dead_tup as diff from (select relname,n_live_tup, n_dead_tup, n_dead_tup::float8/nullif(n_live_tup,0) as dead_ratio, " + "current_setting('autovacuum_vacuum_threshold')::float8 + (n_live_tup * " + "current_setting('autovacuum_vacuum_scale_factor')::float8)::int as max_allowed_dead, " + "now() - last_autovacuum as time_since_av from pg_stat_all_tables where n_dead_tup > 1000) as a " + "order by n_dead_tup desc nulls last;", logger);

            // logging Time per call in desc with limit 20
            logQueryResult("Slow Query By Time per Call", "SELECT query as \"Query\", calls as \"Calls\", (total_exec_time+total_plan_time)/1000 as \"Total Time (s)\", (total_exec_time+total_plan_time)/(1000*calls) as \"Time per Call (s)\", (stddev_exec_time+stddev_plan_time)/1000 as \"Std Dev Time (s)\", rows as \"Rows\", rows / calls as \"Rows per Call\", 100.0 * shared_blks_hit / nullif(shared_blks_hit + shared_blks_read, 0) AS \"Hit %\" FROM pg_stat_statements WHERE query not similar to '%pg_%' and calls > 500 order by \"Time per Call (s)\" DESC LIMIT 20;", logger);

            // logging Total Time desc with limit 20
            logQueryResult("Slow Query By Total Time", "SELECT query as \"Query\", calls as \"Calls\", (total_exec_time+total_plan_time)/1000 as \"Total Time (s)\", (total_exec_time+total_plan_time)/(1000*calls) as \"Time per Call (s)\", (stddev_exec_time+stddev_plan_time)/1000 as \"Std Dev Time (s)\", rows as \"Rows\", rows / calls as \"Rows per Call\", 100.0 * shared_blks_hit / nullif(shared_blks_hit + shared_blks_read, 0) AS \"Hit %\" FROM pg_stat_statements WHERE query not similar to '%pg_%' and calls > 500 order by \"Total Time (s)\" DESC LIMIT 20;", logger);

            logger.info("Entered Pg Stats into the Log file");

            return "Collected pg_stat_statements in query monitoring logs.";

        } catch(Exception e) {
            logger.info("Exception while logging Pg Stat Query --> "+e.getMessage());
            e.printStackTrace();
            // A single message covers every failure; the real cause is only in the log line and
            // stack trace above.
            return "Error while generating quey monitoring logs";
        }
    }

    /**
     * Logs five result sets, the first four capped at ten rows each by TOP 10. The first three are
     * limited to plans of the current database via db_id(); the CPU time query is not. SUBSTRING
     * cuts one statement out of its batch: the offsets count bytes of Unicode text, so they are
     * halved and shifted to be 1-based, and an end offset of -1 means the batch text ends the
     * statement. For example, offsets 100 and 200 give characters 51 to 101.
     */
    public static String collectMSSQLStatQueries() {
        try {
            // Read before any query runs so the job query batch can end by naming the application
            // database again after its USE msdb.
            String databaseName = ConnectionUtil.getDBName();

            // Slow Query Monitoring By Logical Read
            logQueryResult("Slow Query Monitoring By Logical Read", "SELECT TOP 10 SUBSTRING(qt.TEXT, (qs.statement_start_offset/2)+1, ((CASE qs.statement_end_offset WHEN -1 THEN DATALENGTH(qt.TEXT) ELSE qs.statement_end_offset END - qs.statement_start_offset)/2)+1), qs.execution_count \"Execution Count\", qs.total_logical_reads \"Total Logical Reads\", qs.last_logical_reads \"Last Logical Reads\", qs.total_logical_writes \"Total Logical Writes\", qs.last_logical_writes \"Last Logical Writes\", qs.total_worker_time/1000 \"Total Worker Time (s)\", qs.last_worker_time/1000 \"Last Worker Time (s)\", qs.total_worker_time/(1000*qs.execution_count) \"Average Worker Time (s)\", qs.total_elapsed_time/1000000 \"Total Elapsed Time (s)\", qs.last_elapsed_time/1000000 \"Last Elapsed Time (s)\", qs.last_execution_time \"Last Execution Time\", qp.query_plan \"Query Plan\" FROM sys.dm_exec_query_stats qs CROSS APPLY sys.dm_exec_sql_text(qs.sql_handle) qt CROSS APPLY sys.dm_exec_query_plan(qs.plan_handle) qp WHERE qp.dbid = db_id() ORDER BY \"Total Logical Reads\" DESC", logger);

            // Slow Query Monitoring By Total Worker Time
            logQueryResult("Slow Query Monitoring By Total Worker Time ", "SELECT TOP 10 SUBSTRING(qt.TEXT, (qs.statement_start_offset/2)+1, ((CASE qs.statement_end_offset WHEN -1 THEN DATALENGTH(qt.TEXT) ELSE qs.statement_end_offset END - qs.statement_start_offset)/2)+1), qs.execution_count \"Execution Count\", qs.total_logical_reads \"Total Logical Reads\", qs.last_logical_reads \"Last Logical Reads\", qs.total_logical_writes \"Total Logical Writes\", qs.last_logical_writes \"Last Logical Writes\", qs.total_worker_time/1000 \"Total Worker Time (s)\", qs.last_worker_time/1000 \"Last Worker Time (s)\", qs.total_worker_time/(1000*qs.execution_count) \"Average Worker Time (s)\", qs.total_elapsed_time/1000000 \"Total Elapsed Time (s)\", qs.last_elapsed_time/1000000 \"Last Elapsed Time (s)\", qs.last_execution_time \"Last Execution Time\", qp.query_plan \"Query Plan\" FROM sys.dm_exec_query_stats qs CROSS APPLY sys.dm_exec_sql_text(qs.sql_handle) qt CROSS APPLY sys.dm_exec_query_plan(qs.plan_handle) qp WHERE qp.dbid = db_id() ORDER BY \"Total Worker Time (s)\" DESC", logger);

            // Slow Query Monitoring By Average Worker Time
            logQueryResult("Slow Query Monitoring By Average Worker Time", "SELECT TOP 10 SUBSTRING(qt.TEXT, (qs.statement_start_offset/2)+1, ((CASE qs.statement_end_offset WHEN -1 THEN DATALENGTH(qt.TEXT) ELSE qs.statement_end_offset END - qs.statement_start_offset)/2)+1), qs.execution_count \"Execution Count\", qs.total_logical_reads \"Total Logical Reads\", qs.last_logical_reads \"Last Logical Reads\", qs.total_logical_writes \"Total Logical Writes\", qs.last_logical_writes \"Last Logical Writes\", qs.total_worker_time/1000 \"Total Worker Time (s)\", qs.last_worker_time/1000 \"Last Worker Time (s)\", qs.total_worker_time/(1000*qs.execution_count) \"Average Worker Time (s)\", qs.total_elapsed_time/1000000 \"Total Elapsed Time (s)\", qs.last_elapsed_time/1000000 \"Last Elapsed Time (s)\", qs.last_execution_time \"Last Execution Time\", qp.query_plan FROM sys.dm_exec_query_stats qs CROSS APPLY sys.dm_exec_sql_text(qs.sql_handle) qt CROSS APPLY sys.dm_exec_query_plan(qs.plan_handle) qp WHERE qp.dbid = db_id() ORDER BY \"Average Worker Time (s)\" DESC", logger);

            // Top 10 Query Monitoring By High CPU Time
            logQueryResult("Top 10 Query Monitoring By High CPU Time", "SELECT TOP 10 SUBSTRING(st.TEXT, (qs.statement_start_offset / 2) + 1, ((CASE qs.statement_end_offset WHEN - 1 THEN DATALENGTH(st.TEXT) ELSE qs.statement_end_offset END - qs.statement_start_offset) / 2) + 1) AS 'Query', qs.execution_count AS 'Execution Count', (qs.total_worker_time / 1000.0) / qs.execution_count AS 'Average CPU Time (ms)', (qs.total_elapsed_time / 1000.0) / qs.execution_count AS 'Average Elapsed Time (ms)', qs.total_logical_reads / qs.execution_count AS 'Average Logical Reads', (qs.total_worker_time / 1000.0) AS 'Total CPU Time for all executions (ms)', (qs.total_elapsed_time / 1000.0) AS 'Total Execution Time for all executions (ms)' FROM sys.dm_exec_query_stats qs CROSS APPLY sys.dm_exec_sql_text(sql_handle) st ORDER BY(qs.total_worker_time / qs.execution_count) DESC", logger);

            // SQL Server Agent job details, then switch back to the application database
            logQueryResult("Job Script Details", "USE msdb; SELECT j.NAME AS 'Job Name', j.enabled AS 'Enabled', j.description AS 'Job Description', String_agg(steps.command, Char(13) + Char(10)) AS 'Commands', CASE WHEN ( sj.next_run_date<>0) THEN CONVERT( VARCHAR, CONVERT(DATETIME, CONVERT(VARCHAR, sj.next_run_date), 112), 105) END AS 'Next Run Date', CASE WHEN ( sj.next_run_time<>0) THEN Format(sj.next_run_time, '##:##:##') END AS 'Next Run Time', sjs.NAME AS 'Schedule Name', sjs.schedule_id AS 'Schedule ID', CASE WHEN sjs.freq_type = 1 THEN 'Once' WHEN sjs.freq_type = 4 THEN 'Daily' WHEN sjs.freq_type = 8 THEN 'Weekly' WHEN sjs.freq_type = 16 THEN 'Monthly' WHEN sjs.freq_type = 32 THEN 'Monthly relative' WHEN sjs.freq_type = 64 THEN 'When SQLServerAgent service starts' WHEN sjs.freq_type = 128 THEN 'When the computer is idle' WHEN sjs.freq_type = 256 THEN 'Every 10 seconds' WHEN sjs.freq_type = 512 THEN 'Every 30 seconds' WHEN sjs.freq_type = 1024 THEN 'SQL Server Service Broker specific event' ELSE 'Unknown' END AS 'Frequency', CASE WHEN sjs.freq_type = 4 THEN CASE WHEN sjs.freq_interval = 1 THEN 'Every Day' ELSE 'Unknown' END WHEN sjs.freq_type = 8 THEN CASE WHEN sjs.freq_interval & 1 = 1 THEN 'Sunday' WHEN sjs.freq_interval & 2 = 2 THEN 'Monday' WHEN sjs.freq_interval & 4 = 4 THEN 'Tuesday' WHEN sjs.freq_interval & 8 = 8 THEN 'Wednesday' WHEN sjs.freq_interval & 16 = 16 THEN 'Thursday' WHEN sjs.freq_interval & 32 = 32 THEN 'Friday' WHEN sjs.freq_interval & 64 = 64 THEN 'Saturday' ELSE 'Unknown' END WHEN sjs.freq_type = 16 THEN CASE WHEN sjs.freq_interval = 1 THEN 'Day' WHEN sjs.freq_interval = 2 THEN 'Weekday' WHEN sjs.freq_interval = 4 THEN 'Weekend Day' ELSE 'Unknown' END ELSE 'Unknown' END AS 'Frequency Interval', CASE WHEN sjs.freq_subday_type = 1 THEN 'At the specified time' WHEN sjs.freq_subday_type = 2 THEN 'Every ' + CONVERT(NVARCHAR, sjs.freq_subday_interval) + ' s' WHEN sjs.freq_subday_type = 4 THEN 'Every ' + CONVERT(NVARCHAR, sjs.freq_subday_interval) + ' m' WHEN sjs.freq_subday_type = 8 THEN 'Every ' + CONVERT(NVARCHAR, sjs.freq_subday_interval) + ' hr' ELSE 'Unknown' END AS 'Subday Frequency', CASE WHEN sjs.active_start_time = 0 THEN 'Not specific' ELSE Format(sjs.active_start_time, '##:##:##') END AS 'Effective Start Time' FROM msdb.dbo.sysjobs j LEFT JOIN msdb.dbo.sysjobschedules sj ON j.job_id = sj.job_id JOIN msdb.dbo.sysschedules sjs ON sj.schedule_id = sjs.schedule_id JOIN dbo.sysjobsteps steps ON j.job_id = steps.job_id GROUP BY j.NAME, j.enabled, j.description, sj.next_run_date, sj.next_run_time, sjs.NAME, sjs.schedule_id, sjs.freq_type, sjs.freq_interval, sjs.freq_subday_type, sjs.freq_subday_interval, sjs.active_start_date, sjs.active_start_time ORDER BY j.NAME, sj.next_run_date, sj.next_run_time; USE "+databaseName+";", logger);

            logger.info("Entered MSSQL Query Stats into the query monitoring log file");

            return "Collected query monitoring logs";

        } catch (Exception e) {
            logger.info("Exception while logging MSSQL Query stat --> "+e.getMessage());
            e.printStackTrace();
            // Every exception, whatever its cause, yields this permission message.
            return "VIEW SERVER STATE Permission not available";
        }
    }

    /**
     * Probes the view for one row; the result is true only when a row comes back, so a view with
     * no recorded statements also reports as unavailable.
     */
    private static Boolean checkPgStatStatementsAvailable() throws SQLException, QueryConstructionException {
        Boolean isAvailable = false;

        try {
            // ds.next() reports whether the probe returned a row, and that boolean becomes the
            // method's result.
            isAvailable = SDQueryExecutor.execQuery("select queryid from pg_stat_statements limit 1;", ds -> {
                return ds.next();
            });
        } catch (Exception e) {
            // The missing-view error returns false here; any other exception that has a message
            // also reaches the final return with the value still false.
            if (e.getMessage().contains("\"pg_stat_statements\" does not exist")) {
                return isAvailable;
            }
        }
        return isAvailable;
    }

    /**
     * Wraps one result set under its title so each log section is labelled; query and
     * serialization exceptions pass up to the collect methods, which stop their remaining queries.
     */
    private static void logQueryResult(String title, String query, Logger logger) throws SQLException, QueryConstructionException {
        JSONObject jsonObject = new JSONObject();
        // The cast fixes the lambda's target type, so execQuery's result is typed as a JSONObject
        // when handed to put.
        jsonObject.put(title, SDQueryExecutor.execQuery(query, (SDQueryExecutor.SDDataSetTransformer<JSONObject>) ds -> {
            return ServiceDeskUtil.serializeDataSetAsJSON(ds);
        }));

        ServiceDeskUtil.logSerializedJSON(jsonObject, logger);
    }

    /**
     * Clears the statistics pg_stat_statements has gathered so far. A failure is logged and
     * swallowed, so the task still finishes normally.
     */
    private static void resetStat() {
        try {
            // The reset function's result is not needed, so the transformer ignores the data set
            // and returns an empty string.
            SDQueryExecutor.execQuery("select pg_stat_statements_reset();", ds-> {
                return "";
            });
            logger.info("Successfully reseted pg stat");
        } catch (Exception e) {
            logger.info("Exception occured in resetPgStat --> "+e.getMessage());
            e.printStackTrace();
        }
    }
}
