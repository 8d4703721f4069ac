/*
 * Standalone maintenance run against the product database while the application server is stopped.
 * main loads system properties, starts logging and reads the active database type into the shared
 * static dbserver. It stops if the server answers on the network or the ServerStatus row forbids
 * it, then initializes persistence from the conf folder under the root directory. Next it
 * reindexes; postgres then vacuums and mssql updates statistics, and only after both steps succeed
 * is a completion timestamp stored. dbserver must be set before ReindexDatabase or the finally
 * block in main read it, and each failing check in main exits with status 1.
 */
package com.calvodex.servicedesk.perf;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.mfw.Starter;
import com.adventnet.mfw.logging.LoggerUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.tools.ConnectionUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.StabilityGlobalConfigUtil;
import com.calvodex.servicedesk.utils.SDQueryExecutor;
import com.zoho.net.handshake.HandShakeUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds per-run state: serverstatus is written by checkServerStatus and read back through
 * getServerStatus, and statisticsUpdated is written by updateStatistics and read by main.
 */
public class DBMaintenance {

    private static final Logger LOGGER = Logger.getLogger(DBMaintenance.class.getName());
    /**
     * Database type from ConnectionUtil.getActiveDBServer, set once in main. The code compares it
     * only with "postgres" and "mssql", and any other value makes ReindexDatabase return false.
     * Calling ReindexDatabase before main sets it throws NullPointerException at the equals call.
     */
    private static String dbserver = null;
    /**
     * Computed when the class loads. main switches SDDataManager to standalone mode and asks again
     * only when this is null.
     */
    private static String serverPath = SDDataManager.getInstance().getRootDir();
    /**
     * Starts at 3, the one status value checkServerStatus accepts. It keeps that value when the
     * ServerStatus table yields no rows or the read fails before the assignment.
     */
    private int serverstatus = 3;
    /**
     * Only updateStatistics sets this, so it stays false on any run that never calls it.
     */
    private boolean statisticsUpdated = false;

    /**
     * Writes the flag into PARAMVALUE of the GlobalConfig rows whose CATEGORY is BACKUPSCHEDULE
     * and whose PARAMETER is IS_DB_CORRUPTED. Any exception is logged and swallowed, so the vacuum
     * that calls this still returns its own result.
     */
    public void setCorruptionstatus(boolean status) {
        try {
            UpdateQuery updateQuery = new UpdateQueryImpl("GlobalConfig");
            Criteria globalConfigCrit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "BACKUPSCHEDULE", QueryConstants.EQUAL, false);
            globalConfigCrit = globalConfigCrit.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "IS_DB_CORRUPTED", QueryConstants.EQUAL, false));
            updateQuery.setUpdateColumn("PARAMVALUE", status);
            updateQuery.setCriteria(globalConfigCrit);
            ResourcesUtil.getInstance().update(updateQuery);
            LOGGER.log(Level.INFO, " Corruption status has been updatesd as {0}", status);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while updating the corruption status");
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Matches type case-insensitively: "va" or "VA" runs VACUUM ANALYZE and "VF" runs VACUUM FULL.
     * Any other value runs nothing, returns false and leaves the corruption flag alone, and a null
     * type throws NullPointerException. Success clears the stored corruption flag and an
     * SQLException sets it; other exceptions pass to the caller.
     */
    public boolean VacuumDatabase(String type) {
        String query = "VACUUM ANALYZE";
        boolean isVaccumCompleted = false;
        if (type.equalsIgnoreCase("VA")) {
            LOGGER.log(Level.INFO, "INFO: Going to Perform VACUUM ANALYZE");
            ConsoleOut.println("*****************************************************************************************");
            ConsoleOut.println("INFO: Going to Perform VACUUM ANALYZE");
            ConsoleOut.println("*****************************************************************************************");
            try {
                SDQueryExecutor.execUpdate(query);
                LOGGER.log(Level.INFO, "VACUUM ANALYZE Completed");
                ConsoleOut.println("*****************************************************************************************");
                ConsoleOut.println("INFO: VACUUM ANALYZE Completed");
                ConsoleOut.println("*****************************************************************************************");
                isVaccumCompleted = true;
                setCorruptionstatus(false);
            } catch (SQLException e) {
                LOGGER.log(Level.SEVERE, "Exception while performing VACUUM ANALYZE , DB may be corrupted");
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                ConsoleOut.println("*****************************************************************************************");
                ConsoleOut.println("SEVERE: Problem occurred while performing VACUUM ANALYZE, DB may be corrupted please contact support team. ");
                ConsoleOut.println("*****************************************************************************************");
                setCorruptionstatus(true);
            }
        } else if (type.equalsIgnoreCase("VF")) {
            // query starts as VACUUM ANALYZE, so this branch must overwrite it before executing.
            query = "VACUUM FULL";
            LOGGER.log(Level.INFO, "INFO: Going to Perform VACUUM FULL");
            ConsoleOut.println("*****************************************************************************************");
            ConsoleOut.println("INFO: Going to Perform VACUUM FULL");
            ConsoleOut.println("*****************************************************************************************");
            try {
                SDQueryExecutor.execUpdate(query);
                LOGGER.log(Level.INFO, "VACUUM FULL Completed");
                ConsoleOut.println("*****************************************************************************************");
                ConsoleOut.println("INFO: VACUUM FULL Completed");
                ConsoleOut.println("*****************************************************************************************");
                isVaccumCompleted = true;
                setCorruptionstatus(false);
            } catch (SQLException e) {
                LOGGER.log(Level.SEVERE, "Exception while performing vacuum full");
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                ConsoleOut.println("*****************************************************************************************");
                ConsoleOut.println("SEVERE: Problem occurred while performing VACUUM FULL, DB may be corrupted please contact support team. ");
                ConsoleOut.println("*****************************************************************************************");
                setCorruptionstatus(true);
            }
        }
        return isVaccumCompleted;
    }

    /**
     * On postgres, type "FULLDB" (case-sensitive) reindexes the whole database in one statement,
     * and any other non-null value reindexes table by table. On mssql type is ignored and each
     * index is rebuilt or reorganized. Returns true only when no statement failed, and unlike
     * VacuumDatabase it never writes the corruption flag.
     */
    public boolean ReindexDatabase(String type) {
        boolean isCompleted = false;
        LOGGER.log(Level.INFO, "INFO: Going to Reindex on Database");
        ConsoleOut.println("*****************************************************************************************");
        ConsoleOut.println("INFO: Going to Perform Reindex on Database");
        ConsoleOut.println("*****************************************************************************************");
        if (dbserver.equals("postgres")) {
            if (type.equals("FULLDB")) {
                // The database name comes from the DBName property of the active adapter, e.g. a
                // DBName of mydb gives REINDEX DATABASE mydb.
                String query = "REINDEX DATABASE "
                        + RelationalAPI.getInstance().getDBAdapter().getDBProps().getProperty("DBName");
                try {
                    SDQueryExecutor.execUpdate(query);
                    LOGGER.log(Level.INFO, "Reindexing completed");
                    ConsoleOut.println("*****************************************************************************************");
                    ConsoleOut.println("INFO: Reindexing completed");
                    ConsoleOut.println("*****************************************************************************************");
                    isCompleted = true;
                } catch (SQLException e) {
                    LOGGER.log(Level.SEVERE, "Exception while reindexing the db");
                    LOGGER.log(Level.SEVERE, e.getMessage(), e);
                    ConsoleOut.println("*****************************************************************************************");
                    ConsoleOut.println("SEVERE: Problem occurred while Reindexing the database, DB may be corrupted please contact support team. ");
                    ConsoleOut.println("*****************************************************************************************");
                }
            } else {
                // Per-table path: a failure on one table is recorded and the loop moves on, so one
                // bad table does not stop the rest.
                List<String> tables;
                try {
                    // Only tables flagged CREATETABLE=true are listed, and TABLE_ORDER sets the
                    // order in which the REINDEX statements run.
                    String query = "SELECT TABLE_ID, TABLE_NAME FROM TableDetails where CREATETABLE=true order by TABLE_ORDER";
                    // The handler walks every row and keeps only the table_name column, preserving
                    // query order.
                    tables = SDQueryExecutor.execQuery(query, ds -> {
                        List<String> list = new ArrayList<>();
                        while (ds.next()) {
                            String tableName = (String) ds.getValue("table_name");
                            list.add(tableName);
                        }
                        return list;
                    });
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "SEVERE :Problem wile getting tables from DB");
                    return isCompleted;
                }
                List<String> failedTableList = new ArrayList<>();
                for (int i = 0; i < tables.size(); i++) {
                    String tableName = tables.get(i);
                    String query = "REINDEX TABLE " + tableName;
                    ConsoleOut.println("INFO: Reindexing Table " + tableName);
                    try {
                        SDQueryExecutor.execUpdate(query);
                    } catch (SQLException e) {
                        LOGGER.log(Level.SEVERE, e.getMessage(), e);
                        failedTableList.add(tableName);
                    }
                }
                // Any failed table makes the result false, and the failed names go to both the
                // console and the log.
                if (!failedTableList.isEmpty()) {
                    LOGGER.log(Level.SEVERE, "Reindex failed for following index");
                    ConsoleOut.println("*****************************************************************************************");
                    ConsoleOut.println("INFO: Reindex failed for following index");
                    ConsoleOut.println("*****************************************************************************************");
                    for (int i = 0; i < failedTableList.size(); i++) {
                        ConsoleOut.println(failedTableList.get(i));
                        LOGGER.log(Level.INFO, failedTableList.get(i));
                    }
                    ConsoleOut.println("*****************************************************************************************");
                    ConsoleOut.println("SEVERE: Problem occurred while Reindexing the database, DB may be corrupted please contact support team. ");
                    ConsoleOut.println("*****************************************************************************************");
                } else {
                    isCompleted = true;
                    LOGGER.log(Level.INFO, "Reindexing completed");
                    ConsoleOut.println("*****************************************************************************************");
                    ConsoleOut.println("INFO: Reindexing completed");
                    ConsoleOut.println("*****************************************************************************************");
                }
            }
        } 
        else if (dbserver.equals("mssql")) {
            List<String> tables = new ArrayList<>();
            // Lists each named index in the current database with its average fragmentation, most
            // fragmented first. The like '%%' filter matches every table name.
            String query = "SELECT dbtables.[name] as 'Table', dbindexes.[name] as 'Index', indexstats.avg_fragmentation_in_percent as 'Fragmentation Ratio' "
                    + "FROM sys.dm_db_index_physical_stats (DB_ID(), NULL, NULL, NULL, NULL) AS indexstats "
                    + "INNER JOIN sys.tables dbtables on dbtables.[object_id] = indexstats.[object_id] "
                    + "INNER JOIN sys.schemas dbschemas on dbtables.[schema_id] = dbschemas.[schema_id] "
                    + "INNER JOIN sys.indexes AS dbindexes ON dbindexes.[object_id] = indexstats.[object_id] "
                    + "AND indexstats.index_id = dbindexes.index_id "
                    + "WHERE indexstats.database_id = DB_ID() "
                    + "AND dbtables.[name] like '%%' ORDER BY indexstats.avg_fragmentation_in_percent desc";
            try {
                // The ALTER INDEX statements run inside the result handler while it walks the
                // rows. The list it returns holds the names of indexes whose statement failed, not
                // table names.
                tables = SDQueryExecutor.execQuery(query, ds -> {
                    List<String> list = new ArrayList<>();
                    while (ds.next()) {
                        Double fragRatio = (Double) ds.getValue("Fragmentation Ratio");
                        String tableName = (String) ds.getValue("Table");
                        String indexName = (String) ds.getValue("Index");
                        // ALTER INDEX needs an index name, so rows without one are skipped rather
                        // than counted as failures.
                        if (indexName == null) {
                            continue;
                        }
                        ConsoleOut.println("INFO: Reindexing Table " + tableName);
                        // Heavily fragmented indexes are rebuilt, the rest reorganized
                        if (fragRatio > 30.0) {
                            // Example: a ratio of 45.0 takes REBUILD, while exactly 30.0 or 12.5
                            // falls to REORGANIZE.
                            try {
                                SDQueryExecutor.execUpdate("ALTER INDEX " + indexName + " ON " + tableName + " REBUILD");
                            } catch (Exception e) {
                                // Failures are collected instead of thrown so the remaining
                                // indexes are still processed.
                                list.add(indexName);
                            }
                        } else {
                            try {
                                SDQueryExecutor.execUpdate("ALTER INDEX " + indexName + " ON " + tableName + " REORGANIZE");
                            } catch (Exception e) {
                                list.add(indexName);
                            }
                        }
                    }
                    return list;
                });
            } catch (Exception e) {
                // If the stats query itself fails, the run is reported as not completed.
                LOGGER.log(Level.SEVERE, "Exception while executing the  reindex query", e);
                return isCompleted;
            }
            // A non-empty list means at least one index failed and the result stays false. The
            // completion lines below print in both cases, so callers must go by the return value.
            if (!tables.isEmpty()) {
                LOGGER.log(Level.SEVERE, "Reindex failed for following index");
                ConsoleOut.println("*****************************************************************************************");
                ConsoleOut.println("INFO: Reindex failed for following index");
                ConsoleOut.println("*****************************************************************************************");
                for (int i = 0; i < tables.size(); i++) {
                    ConsoleOut.println(tables.get(i));
                    LOGGER.log(Level.INFO, tables.get(i));
                }
            } else {
                isCompleted = true;
            }
            LOGGER.log(Level.INFO, "Reindexing completed");
            ConsoleOut.println("*****************************************************************************************");
            ConsoleOut.println("INFO: Reindexing completed");
            ConsoleOut.println("*****************************************************************************************");
        }
        return isCompleted;
    }

    /**
     * Returns true when the ServerStatus table has no rows or its first row's STATUS is 3, and
     * false for any other status or any exception. The status read is stored in serverstatus so
     * main can pick its message; if the read fails early, serverstatus keeps its earlier value.
     */
    public boolean checkServerStatus() {
        try {
            SelectQuery sql = new SelectQueryImpl(new Table("ServerStatus"));
            sql.addSelectColumn(Column.getColumn("ServerStatus", "*"));
            DataObject dob = DataAccessUtil.getInstance().get(sql);
            if (!dob.containsTable("ServerStatus")) {
                // With no rows, maintenance proceeds and serverstatus is left unchanged.
                return true;
            }
            Row row = dob.getFirstRow("ServerStatus");
            // Only the first row is read; any further rows are ignored.
            int status = (int) row.get("STATUS");
            serverstatus = status;
            if (status == 3) {
                return true;
            }

            LOGGER.log(Level.INFO, "ServerStatus shows server is not down, Make sure its down then try again.");

            return false;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exceptions is getting while fetching ServerStatus table {0}", e);

            return false;
        }
    }

    /**
     * Order matters: properties are loaded before logging, dbserver is set before any step that
     * compares it, and the listening check and persistence setup come before any query. The
     * ServerStatus check comes before reindexing.
     */
    public static void main(String[] args) {
        DBMaintenance dbMaintenance = new DBMaintenance();
        Starter.loadSystemProperties();
        try {
            LoggerUtil.initLog("Reindex_", 10_000_000L, true);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Logger not initialized");
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            System.exit(1);
        }

        try {
            // Fetched before anything else uses dbserver, since the reindex step and the finally
            // block both call equals on it.
            dbserver = ConnectionUtil.getActiveDBServer();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Unable to fetch dbserver.", e);
            System.exit(1);
        }

        // A listening server stops the run before the database is touched.
        if (HandShakeUtil.isServerListening()) {
            LOGGER.log(Level.SEVERE, "Server seems to be running. Please shutdown server and try invoking the script.");
            ConsoleOut.println("Server seems to be running. Please shutdown server and try invoking the script.");
            System.exit(1);
        }

        if (serverPath == null) {
            SDDataManager.setStandAlone(true);
            serverPath = SDDataManager.getInstance().getRootDir();
        }
        // Example: a root directory of /opt/app gives /opt/app/conf on a system whose separator is
        // a slash.
        String confFileDir = serverPath + File.separator + "conf";
        
        try {
			// initializeDB runs before initializeMickey, and a failure in either exits with 1
			// before any maintenance query.
			PersistenceInitializer.initializeDB(confFileDir);
			PersistenceInitializer.initializeMickey(true);
		} catch (Exception e1) {
			LOGGER.log(Level.SEVERE, "Cannot initialize DB.", e1);
			ConsoleOut.println("SEVERE : Cannot initialize DB");
			System.exit(1);
		}
        
        int exitCode = 0;
        try {

            // On refusal, serverstatus picks the message: 6 gives the migration message, 7 or 2
            // ask for one start and stop, and any other value says the server is running.
            if (!dbMaintenance.checkServerStatus()) {
                int serverstatus = dbMaintenance.getServerStatus();
                if (serverstatus == 6) {
                    LOGGER.log(Level.SEVERE,
                            "SEVERE : ServerStatus indicates server is migration failed setup...please contact support.");
                    ConsoleOut.println("*****************************************************************************************");
                    ConsoleOut.println("SEVERE : ServerStatus indicates server is migration failed setup...please contact support");
                    ConsoleOut.println("*****************************************************************************************");
                } 
                else if (serverstatus == 7 
                          || serverstatus == 2) {
                    LOGGER.log(Level.SEVERE,
                        "SEVERE : Please start and stop the application service once before proceeding Reindex.");
                    ConsoleOut.println("*************************************************************************************");
                    ConsoleOut.println("SEVERE : Please start and stop the application service once before proceeding Reindex.");
                    ConsoleOut.println("*************************************************************************************");
                }
                 else {
                    LOGGER.log(Level.SEVERE,
                            "SEVERE : ServerStatus indicates server is not down...please stop the server.");
                    ConsoleOut.println("***************************************************************************");
                    ConsoleOut.println("SEVERE : ServerStatus indicates server is running....please stop the server");
                    ConsoleOut.println("***************************************************************************");
                } 
                // System.exit does not return, so the finally block below does not run on this
                // path and the database shutdown there is skipped. Later failures in this try
                // block return instead, so the finally block still runs for them.
                System.exit(1);
            }

            // Both types come from system properties, e.g. -Dsdp.reindexdb.type=FULLDB
            // -Dsdp.vacuumdb.type=VA gives REINDEX DATABASE then VACUUM ANALYZE on postgres. A
            // missing property is null; on postgres that makes ReindexDatabase or VacuumDatabase
            // throw, and the catch below turns this into exit code 1.
            String reindexType=System.getProperty("sdp.reindexdb.type");
            String vacuumType=System.getProperty("sdp.vacuumdb.type");
            
            // Reindex runs first on every database type, and its failure skips the vacuum, the
            // statistics update and the timestamp.
            boolean isReindexCompleted= dbMaintenance.ReindexDatabase(reindexType);
            if(!isReindexCompleted)
            {
            	exitCode = 1;
            	// Leaving by return skips the remaining steps but still runs the finally block.
            	return;
            }
            // Only postgres gets a vacuum, and its timestamp is recorded only when the vacuum
            // succeeds.
            if (dbserver.equals("postgres")){
            	boolean isVacuumCompleted = dbMaintenance.VacuumDatabase(vacuumType);
            	if(!isVacuumCompleted) {
            		exitCode = 1;
            		return;
            	}
                // If recording the timestamp fails it is only logged, and exitCode stays 0.
                recordSuccessfulMaintenanceCompletion();
            }
            
            if (dbserver.equals("mssql")){ 
                // On mssql, completion is recorded only after both reindex and statistics update
                // succeeded.
                dbMaintenance.updateStatistics();
                if (!dbMaintenance.statisticsUpdated) {
                    exitCode = 1;
                    return;
                }
                recordSuccessfulMaintenanceCompletion();
            }
        } catch (Exception e) {
            // An exception caught here ends in exit code 1 through the finally block.
            LOGGER.log(Level.SEVERE, "SEVERE : Exception while performance maintenance activity: {0}", e);
            exitCode = 1;
        } finally{
        	// The database is shut down here only for postgres; on mssql nothing is stopped.
        	if (dbserver.equals("postgres")){ 
		       try {
		        // The adapter for dbserver is fetched before the stop flag is set and shutDownDB
		        // is called.
		        ConnectionUtil.getDBAdapter(dbserver);
		      
		        ConnectionUtil.stopDBServer = true;
		        ConnectionUtil.shutDownDB();
		      } catch (Exception e) {
		        LOGGER.log(Level.SEVERE, e.getMessage(), e);
		      }
        	}
	        // Every path that reaches this finally block exits with exitCode, which is 1 after any
	        // failure above.
	        System.exit(exitCode);	
        }
        
    }

    /**
     * Returns the status stored by the last checkServerStatus call, or 3 if none was stored.
     */
    private int getServerStatus() {
        return this.serverstatus;
    }

    /**
     * Runs sp_updatestats and logs a failure. The outcome is kept in statisticsUpdated.
     */
    public void updateStatistics() {
        // Only SQLException is caught here; any other exception reaches the catch in main.
        String query = "sp_updatestats";
        LOGGER.log(Level.INFO, "INFO: Going to Update Statistics");
        ConsoleOut.println("*****************************************************************************************");
        ConsoleOut.println("INFO: Going to Perform Update Statistic");
        ConsoleOut.println("*****************************************************************************************");
        try {
            SDQueryExecutor.execUpdate(query);
            statisticsUpdated = true;
            LOGGER.log(Level.INFO, "Update Statistic Completed");
            ConsoleOut.println("*****************************************************************************************");
            ConsoleOut.println("INFO: Update Statistic Completed");
            ConsoleOut.println("*****************************************************************************************");
        } catch (SQLException e) {
            LOGGER.log(Level.SEVERE, "Exception while performing Update Statistic", e);
            // Reset explicitly so a failed call does not leave an earlier success in place.
            statisticsUpdated = false;
        }
    }

    /**
     * Records the time of the last successful maintenance run.
     */
    public static void recordSuccessfulMaintenanceCompletion() {
        // Failures are logged and printed but not rethrown, so a run whose maintenance succeeded
        // still exits 0 when this write fails.
        try {
            StabilityGlobalConfigUtil stabilityGlobalConfigUtil = StabilityGlobalConfigUtil.getInstance();
            // The stored value is the current time in milliseconds since the epoch, as decimal
            // text.
            stabilityGlobalConfigUtil.updateStabilityGlobalConfigValue("LAST_SUCCESSFUL_MAINTENANCE", "DBMaintenance", String.valueOf(System.currentTimeMillis()));
            LOGGER.log(Level.INFO, "Successfully updated maintenance completion timestamp");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while recording maintenance completion timestamp", e);
            ConsoleOut.println("SEVERE: Exception while recording maintenance completion timestamp");
        }
    }
}
