/*
 * Single shared support-zip builder whose file list adds every plain file in the server's logs
 * directory to the base list. It also has helpers that log row counts of several tables and read
 * the performance monitoring schedule's status and interval. Each getInstance call overwrites the
 * inherited static userName and fileName, so a caller must read fileName right after calling it.
 */
package com.adventnet.servicedesk.helpdesk.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DetailedMSPSupportZipUtil extends  com.adventnet.servicedesk.helpdesk.action.SupportZipUtil
{
    private static Logger logger = Logger.getLogger(com.adventnet.servicedesk.helpdesk.action.DetailedMSPSupportZipUtil.class.getName());
    /**
     * Created lazily by the first getInstance call and reused after that.
     */
    private static DetailedMSPSupportZipUtil detailedMspSupportObj = null;

    public static synchronized DetailedMSPSupportZipUtil getInstance() throws Exception{
    	return getInstance("");
    }
   
    /**
     * Synchronized on this class, so only one instance is created; userName and fileName are still
     * reset on every call, and the last caller's values are the ones kept.
     */
    public static synchronized DetailedMSPSupportZipUtil getInstance(String uName) throws Exception {
        if (detailedMspSupportObj == null) {
            detailedMspSupportObj = new DetailedMSPSupportZipUtil();
        }
        userName = uName;
        fileName = getFileName();
        return detailedMspSupportObj;
    }
 
    /**
     * Uses one connection for all queries; each block counts the rows of one table, moves to the
     * single result row and logs the count under the performance monitoring task's logger. An
     * exception stops the remaining queries and is printed, and the finally block closes the last
     * data set and the connection.
     */
    public static void logTableData(){
         Logger logger = Logger.getLogger("com.adventnet.mspdesk.task.PerformanceMonitoringTask");
        Connection dbConnection = null;
        SelectQuery sqlQry = null;
        DataSet dataSet = null;
			try {
				dbConnection = RelationalAPI.getInstance().getConnection();
				sqlQry = new SelectQueryImpl(Table.getTable("Queue_Technician"));
				sqlQry.addSelectColumn(Column.getColumn("Queue_Technician", "*").count());
				dataSet = RelationalAPI.getInstance().executeQuery(sqlQry, dbConnection);
				dataSet.next();
				logger.log(Level.INFO, "Queue_Technician table's row count: "+dataSet.getInt(1));
				dataSet.close();
				
				sqlQry = new SelectQueryImpl(Table.getTable("UserSiteMapping"));
				sqlQry.addSelectColumn(Column.getColumn("UserSiteMapping", "*").count());
				dataSet = RelationalAPI.getInstance().executeQuery(sqlQry, dbConnection);
				dataSet.next();
				logger.log(Level.INFO, "usersitemapping table's row count: "+dataSet.getInt(1));
				dataSet.close();
				
				sqlQry = new SelectQueryImpl(Table.getTable("SiteDefinition"));
				sqlQry.addSelectColumn(Column.getColumn("SiteDefinition", "*").count());
				dataSet = RelationalAPI.getInstance().executeQuery(sqlQry, dbConnection);
				dataSet.next();
				logger.log(Level.INFO, "sitedefinition table's row count: "+dataSet.getInt(1));
				dataSet.close();
				
				sqlQry = new SelectQueryImpl(Table.getTable("ErrorLog"));
				sqlQry.addSelectColumn(Column.getColumn("ErrorLog", "*").count());
				dataSet = RelationalAPI.getInstance().executeQuery(sqlQry, dbConnection);
				dataSet.next();
				logger.log(Level.INFO, "errorlog table's row count: "+dataSet.getInt(1));
				dataSet.close();
				
				sqlQry = new SelectQueryImpl(Table.getTable("WorkOrder_Fields"));
				sqlQry.addSelectColumn(Column.getColumn("WorkOrder_Fields", "*").count());
				dataSet = RelationalAPI.getInstance().executeQuery(sqlQry, dbConnection);
				dataSet.next();
				logger.log(Level.INFO, "WorkOrder_Fields table's row count: "+dataSet.getInt(1));
				dataSet.close();
				
				sqlQry = new SelectQueryImpl(Table.getTable("WorkOrderHistoryDiff"));
				sqlQry.addSelectColumn(Column.getColumn("WorkOrderHistoryDiff", "*").count());
				dataSet = RelationalAPI.getInstance().executeQuery(sqlQry, dbConnection);
				dataSet.next();
				logger.log(Level.INFO, "WorkorderHistoryDiff table's row count: "+dataSet.getInt(1));
				dataSet.close();

				sqlQry = new SelectQueryImpl(Table.getTable("WorkOrderHistory"));
				sqlQry.addSelectColumn(Column.getColumn("WorkOrderHistory", "*").count());
				dataSet = RelationalAPI.getInstance().executeQuery(sqlQry, dbConnection);
				dataSet.next();
				logger.log(Level.INFO, "WorkorderHistory table's row count: "+dataSet.getInt(1));
				dataSet.close();
				
				sqlQry = new SelectQueryImpl(Table.getTable("WorkOrderStates"));
				sqlQry.addSelectColumn(Column.getColumn("WorkOrderStates", "*").count());
				dataSet = RelationalAPI.getInstance().executeQuery(sqlQry, dbConnection);
				dataSet.next();
				logger.log(Level.INFO, "WorkOrderStates table's row count: "+dataSet.getInt(1));
				dataSet.close();
				
				sqlQry = new SelectQueryImpl(Table.getTable("HolidayDefinition"));
				sqlQry.addSelectColumn(Column.getColumn("HolidayDefinition", "*").count());
				dataSet = RelationalAPI.getInstance().executeQuery(sqlQry, dbConnection);
				dataSet.next();
				logger.log(Level.INFO, "HolidayDefinition table's row count: "+dataSet.getInt(1));
				dataSet.close();
				
				sqlQry = new SelectQueryImpl(Table.getTable("QueueDefinition"));
				sqlQry.addSelectColumn(Column.getColumn("QueueDefinition", "*").count());
				dataSet = RelationalAPI.getInstance().executeQuery(sqlQry, dbConnection);
				dataSet.next();
				logger.log(Level.INFO, "QueueDefinition table's row count: "+dataSet.getInt(1));
				dataSet.close();
				
				// Groups recurring holidays that have a null SITEID by date and logs, for each
				// date, the largest id and the row count; two rows on the same date give count 2
				// and the larger of their ids.
				sqlQry = new SelectQueryImpl(Table.getTable("HolidayDefinition"));
				sqlQry.addSelectColumn(Column.getColumn("HolidayDefinition", "HOLIDAYDEFINITIONID").maximum());
				sqlQry.addSelectColumn(Column.getColumn("HolidayDefinition", "HOLIDAYDATE"));
				sqlQry.addSelectColumn(Column.getColumn("HolidayDefinition", "HOLIDAYDEFINITIONID").count());
				sqlQry.setCriteria(new Criteria(Column.getColumn("HolidayDefinition", "SITEID"),null,QueryConstants.EQUAL).and(new Criteria(Column.getColumn("HolidayDefinition", "ISRECURRING"),true,QueryConstants.EQUAL)));
				ArrayList list=new ArrayList(1);
                list.add(Column.getColumn("HolidayDefinition", "HOLIDAYDATE"));
                GroupByClause gbc=new GroupByClause(list);
                sqlQry.setGroupByClause(gbc);
                dataSet = RelationalAPI.getInstance().executeQuery(sqlQry, dbConnection);
				while(dataSet.next()){
					logger.log(Level.INFO, "Max HolidayId: "+dataSet.getLong(1)+" holidayDate: "+dataSet.getDate(2)+" count: "+dataSet.getInt(3));
				}
				dataSet.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		finally{
			try {
				if (dataSet != null) {
					dataSet.close();
				}
				if (dbConnection != null) {
					dbConnection.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
			
    }
    
     /**
      * The HashSet merges the base files with the log files and drops any File equal to one
      * already present, so the order of the result is not fixed. toArray reuses the base array
      * when the set fits in it; for example, 3 base files plus 5 new logs makes a new array of 8.
      */
     @Override
     protected File[] getFileArray(String serverHome){
    	File[] files=super.getFileArray(serverHome);
    	// "logs" is appended with no separator, so serverHome is expected to end with one:
    	// "/opt/server/" gives "/opt/server/logs".
    	String directory = serverHome + "logs";
     	java.util.HashSet<File> fileList=new java.util.HashSet(Arrays.asList(files));
     	getAllFilesInLog(directory,fileList);
 		return fileList.toArray(files);
    }
     
     /**
      * Adds only the directory's top-level files and skips subdirectories. listFiles returns null
      * when the path is missing or is not a directory, and the loop then throws.
      */
     private void getAllFilesInLog(String directoryName,java.util.HashSet<File> allFilesInLog){
         File directory = new File(directoryName);
         // get all the files from a directory
         File[] fileListInDirectory = directory.listFiles();
         for (File file : fileListInDirectory) {
             if (file.isFile()) {
            	 allFilesInLog.add(new File(directory+File.separator+file.getName()));
              
             }
         }
      }
     
     /**
      * Looks up the schedule id by the name PerformanceMonitoringSchedule, then returns
      * ADMIN_STATUS from the Task_Input row with that id.
      */
     public Integer getPerformanceStatus() throws Exception{
         Criteria c1 = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "PerformanceMonitoringSchedule", QueryConstants.EQUAL);
         Long scheduleId = (Long) DBUtilities.getInstance().getResultObject("Schedule",c1,"SCHEDULE_ID");
         Criteria c2 = new Criteria(Column.getColumn("Task_Input", "SCHEDULE_ID"), scheduleId, QueryConstants.EQUAL);
         return (Integer)DBUtilities.getInstance().getResultObject("Task_Input",c2,"ADMIN_STATUS");
     }
     
     /**
      * Uses the same schedule lookup, then returns TIME_PERIOD from the Periodic row with that
      * schedule id.
      */
     public Long getTimeInterval() throws Exception{
         Criteria c1 = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "PerformanceMonitoringSchedule", QueryConstants.EQUAL);
         Long scheduleId = (Long) DBUtilities.getInstance().getResultObject("Schedule",c1,"SCHEDULE_ID");
         Criteria c2 = new Criteria(Column.getColumn("Periodic", "SCHEDULE_ID"), scheduleId, QueryConstants.EQUAL);
         return (Long)DBUtilities.getInstance().getResultObject("Periodic",c2,"TIME_PERIOD");
     }
}
