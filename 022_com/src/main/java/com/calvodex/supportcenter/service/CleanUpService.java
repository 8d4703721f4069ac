/*
 * Scheduled cleanup task that prunes old or stale data. In executeTask it suspends the caller's
 * transaction, then deletes dated rows from several log and history tables through cleanTable and
 * removes every file in the IIF_File folder. It also deletes business-rule execution logs whose
 * work orders match the "closed" status criteria, and purges requests that have stayed in trash
 * beyond the configured number of days, before resuming the transaction. cleanTable gets an id
 * range from getTablesDataStatistics and deletes it in slices of 500, so no single delete spans
 * the whole table. Each step catches its own exceptions, so one failing table does not stop the
 * rest.
 */
package com.calvodex.supportcenter.service;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;

public class CleanUpService implements Task {

    private static Logger logger = Logger.getLogger(CleanUpService.class.getName());
    /**
     * Column aliases for the two aggregate results, and also the keys of the map that
     * getTablesDataStatistics returns.
     */
    private static final String MAX_ID = "MAX_ID";
    private static final String MIN_ID = "MIN_ID";
    /**
     * Width of each id slice that cleanTable deletes in one call.
     */
    private static final int DEL_RANGE = 500;

    @Override
	public void executeTask(TaskContext context) 
    {
    	Transaction txn1 = null;
    	Long currentTime = System.currentTimeMillis();
        Calendar cal = new GregorianCalendar(Locale.US);
        logger.log(Level.INFO, "CleanUpService start time    " + currentTime);
        try {
        	// Suspends the caller's transaction so the deletes below run outside it; the finally
        	// block resumes it, but only when suspend returned a non-null transaction.
        	txn1 = DataAccess.getTransactionManager().suspend();
        	cal.setTimeInMillis(currentTime);
            int reqTime = cal.get(Calendar.DAY_OF_MONTH) - 7;   // Cut-off is one week back.
            // GregorianCalendar is lenient by default, so a day below 1 rolls back into the
            // previous month: on March 3 after a 28-day February, 3 - 7 = -4 lands on February 24.
            cal.set(Calendar.DAY_OF_MONTH, reqTime);
            long time = cal.getTimeInMillis();
            // RecentItems older than one week are cleaned up.
            try {
                Criteria crit = new Criteria(Column.getColumn("RecentItems", "DATE"), new Long(time), QueryConstants.LESS_EQUAL);
                cleanTable("RecentItems",  "ITEMID", crit);
            } catch (Exception e) {
            	e.printStackTrace();
            }
            //cleaning the APIAccessLogs
            try
            {
            	Criteria crit = new Criteria(Column.getColumn("APIAccessLogs", "ACCESSEDTIME"), new Long(time), QueryConstants.LESS_EQUAL);
            	cleanTable("APIAccessLogs", "LOGID", crit);
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }
            // We should maintain only for 7 days
            try
            {
            	// Unlike the two tables above, the comparison here is strict, so rows stamped
            	// exactly at the cut-off are kept.
            	Criteria crit = new Criteria(Column.getColumn("DynamicNotifications", "NOTIFY_TIME"), new Long(time), QueryConstants.LESS_THAN);
            	cleanTable("DynamicNotifications", "DYNAMICNOTIFICATIONID", crit);
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }
            try {
                // These two tables pass no criteria, so every row with an id between the minimum
                // and maximum read at the start is deleted, whatever its age.
                cleanTable("AaaAccSession", "SESSION_ID", null);
            } catch (Exception e) {
        	e.printStackTrace();
            }
            try {
                cleanTable("AuditRecord", "AUDITID", null);
            } catch (Exception e) {
        	e.printStackTrace();
            }
            try {
                reqTime = cal.get(Calendar.MONTH) - 1;   // Moves the cut-off a further month back.
                // cal still holds the one-week cut-off, so the ErrorLog cut-off ends up a month
                // and a week back; in January the month becomes -1 and the lenient calendar rolls
                // to December of the previous year.
                cal.set(Calendar.MONTH, reqTime);
                time = cal.getTimeInMillis();
                Criteria crit = new Criteria(Column.getColumn("ErrorLog", "OCCURREDTIME"), new Long(time), QueryConstants.LESS_EQUAL);
                cleanTable("ErrorLog", "ERRORLOGID", crit);
            } catch (Exception e) {
        	e.printStackTrace();
            }

	    // deleteIIF catches its own exceptions, so it needs no try here.
	    deleteIIF();
			
	    try {
                deleteBusinessRuleLog();						
	    } catch (Exception ex) {
                ex.printStackTrace();
            }
	    
	    try
	    {
	    	deleteTrashedRequests();
	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
        } catch(Exception e) {
			// Only code outside the per-step try blocks, such as the suspend call and the calendar
			// steps, can land here.
			logger.log(Level.SEVERE, " Exception while trying to schedule clean up task   " +e);
		}
        finally
		{
        	if(txn1 != null)
        	{
        		try
        		{
        			DataAccess.getTransactionManager().resume(txn1);
        			logger.log(Level.INFO,"@@@@@@@@@@@@@@@ Transaction resumed @@@@@@@@@@");
        		}
        		catch(Exception e)
        		{
        			logger.log(Level.INFO,"Exception while resuming Transaction "+e);
        			e.printStackTrace();
        		}
        	}
		}
        logger.log(Level.INFO, " CleanUpService end time " +System.currentTimeMillis());
    }
    
    @Override
    public void stopTask()
    {
    	// Only logs; it does not interrupt an executeTask that is already running.
    	logger.log(Level.INFO, "clean up  ---> stopTask() called ... ");
    }
    
    /**
     * Deletes each entry listed in ../IIF_File, resolved against the process's working directory.
     * The folder itself stays, and a subdirectory is removed only when it is already empty, since
     * File.delete does not recurse.
     */
    private void deleteIIF() {
        try
        {
            File iifFiles = new File("../IIF_File"); //No I18N
            boolean exist = iifFiles.exists();
            if(exist)
            {
                int iifFolderLen = iifFiles.list().length;
                if(iifFolderLen >0)
                {
                    String[] fileContent = iifFiles.list();
                    int arrayLen = fileContent.length;
                    for(int i=0;i<arrayLen;i++)
                    {
                        File filePath = new File("../IIF_File/"+fileContent[i]); //No I18N
                        String absolutePath = filePath.getAbsolutePath();
                        File deleteFile = new File(absolutePath);
                        deleteFile.delete();
                    }
                }
            }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to delete IIF files  " +e);
		e.printStackTrace();
        }
    }


    /**
     * Reads MAX(column) and MIN(column) in one aggregate query and returns them under MAX_ID and
     * MIN_ID. The query has no where clause, so both bounds span the whole table and the criteria
     * only takes effect in cleanTable's deletes. If the model is null or reading a cell fails, the
     * map comes back without those keys.
     */
    private HashMap<String, Object> getTablesDataStatistics(String tableName, String columnName, Criteria crit) throws Exception
    {
        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        SelectQuery sqi = new SelectQueryImpl(Table.getTable(tableName));
        Column maxSessionIdColumn = Column.getColumn(tableName, columnName).maximum();
        maxSessionIdColumn.setColumnAlias(MAX_ID);
        Column minSessionIdColumn = Column.getColumn(tableName, columnName).minimum();
        minSessionIdColumn.setColumnAlias(MIN_ID);
        sqi.addSelectColumn(maxSessionIdColumn);
        sqi.addSelectColumn(minSessionIdColumn);
        CVTableModelImpl scvModel = (CVTableModelImpl)SelectQueryUtil.getInstance().getTableModel(sqi);
        if (scvModel != null) {
            try {
                dataMap.put(MAX_ID, (Long) scvModel.getValueAt(0, 0));
                dataMap.put(MIN_ID, (Long) scvModel.getValueAt(0, 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dataMap;
    }
	
    /**
     * Deletes the rows of the given table in id ranges of 500, restricted by the given criteria if it is not null.
     */
    private void cleanTable(String tableName, String columnName, Criteria crit) throws Exception {
        logger.log(Level.INFO,"Going to Clean "+tableName+" data");
        logger.log(Level.INFO,"Criteria for cleaning "+tableName+" is "+crit);
        // If the map lacks both keys, both bounds stay 0 and the loop below still runs once,
        // deleting the matching ids 0 to 499.
        long minId = 0;
        long maxId = 0;
        HashMap<String, Object> dataMap = getTablesDataStatistics(tableName, columnName, crit);
        if(dataMap.containsKey(MIN_ID)){
            // An empty table yields null aggregates, so nothing is deleted and no system log entry
            // is written.
            if(dataMap.get(MIN_ID)== null) return;
            minId = (Long)dataMap.get(MIN_ID);
        }
        if(dataMap.containsKey(MAX_ID)){
            maxId = (Long)dataMap.get(MAX_ID);
        }
        // Example: min 1200 and max 2350 give three deletes, of ids 1200-1699, 1700-2199 and
        // 2200-2699; each slice is [i, i+500), ANDed with the criteria when one is given.
        for (long i = minId; i <= maxId; i = i + DEL_RANGE) {
            Criteria minRangeCrit = new Criteria(Column.getColumn(tableName, columnName), i , QueryConstants.GREATER_EQUAL);
            Criteria maxRangeCrit = new Criteria(Column.getColumn(tableName, columnName), i+DEL_RANGE , QueryConstants.LESS_THAN);
            Criteria range =  minRangeCrit.and(maxRangeCrit);
            if(crit!=null){
                range =  range.and(crit);
            }
            // A failing slice is printed and skipped, so later slices still run.
            try {
                DataAccess.delete(range);
            } catch (Exception ex) {
            	ex.printStackTrace();
            }
        }
        ServiceDeskUtil.getInstance().populateSystemLog("CLEANUP", "", tableName + " data is cleaned successfully.", "", 2, 3);
        logger.log(Level.INFO,tableName+" data cleaned successfully");
    }

    /**
     * Selects rule execution log ids, left-joined on WORKORDERID to WorkOrderStates and filtered
     * by the criteria SelectQueryUtil returns for "closed", then deletes them by id. If no such
     * criteria comes back, nothing is queried or deleted. Errors are logged here, and the system
     * log entry after the try is written either way.
     */
    private void deleteBusinessRuleLog() throws Exception{
        try{
            // The aliases wo_rule and wos are the names used by the join, the select columns and
            // getRows, so they must stay in step.
            SelectQueryImpl sq = new SelectQueryImpl(new Table("WO_RuleExecutionLog","wo_rule"));
            String joinCol[] = {"WORKORDERID"};
            Join join = new Join("WO_RuleExecutionLog","WorkOrderStates",joinCol,joinCol,"wo_rule","wos",Join.LEFT_JOIN);
            sq.addJoin(join);
            sq.addSelectColumn(Column.getColumn("wo_rule","WO_BRLOGID"));
            sq.addSelectColumn(Column.getColumn("wos","WORKORDERID"));
            Criteria statusCrit = SelectQueryUtil.getInstance().getStatusCriteria("closed");
            if(statusCrit!=null){
                sq.setCriteria(statusCrit);
                DataObject wo_ruleDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                if(!wo_ruleDO.isEmpty() && wo_ruleDO.containsTable("wo_rule")){
                    Iterator it = wo_ruleDO.getRows("wo_rule");
                 	int i=1;
                    ArrayList arr = new ArrayList();
                    // Deletes the collected log ids in batches of 100.
                    while(it.hasNext()){
                        Row woRow = (Row)it.next();
                        Long id = (Long)woRow.get("WO_BRLOGID");
                        arr.add(id);
                        // i counts the ids in the current batch: it reaches 100 on the hundredth
                        // add, is reset to 0 and raised to 1 by the i++ below, so 250 ids give
                        // deletes of 100 and 100, then 50 after the loop.
                        if(i==100){
                            Criteria crit = new Criteria(Column.getColumn("WO_RuleExecutionLog","WO_BRLOGID"),arr.toArray(),QueryConstants.IN);
                            DataAccess.delete(crit);
                            i=0;
                            arr = new ArrayList();
                        }
                        i++;
                    }
                    if(arr.size()>0){
                        Criteria crit = new Criteria(Column.getColumn("WO_RuleExecutionLog","WO_BRLOGID"),arr.toArray(),QueryConstants.IN);
                        DataAccess.delete(crit);
                    }
                }
            }
    	}catch(Exception e){
            logger.log(Level.SEVERE, "Exception while trying to delete business rule log entries");
            e.printStackTrace();
    	}
	ServiceDeskUtil.getInstance().populateSystemLog("CLEANUP", "", "WO_RuleExecutionLog data is cleaned successfully." , "" ,2 ,3);	
    }

	private void deleteTrashedRequests() throws Exception
	{
		logger.log(Level.INFO,"Trash Request Deletion Starts::::");
		try
		{
			// The configured day count sets the trash cut-off; it is subtracted from the day of
			// the month, and the lenient calendar rolls across month starts as in executeTask.
			int trashDeletionDays  = ServiceDeskUtil.getInstance().getDaysForTrashedRequest();
			
			Long currentTime = System.currentTimeMillis();
	        Calendar cal = new GregorianCalendar(Locale.US);
	        cal.setTimeInMillis(currentTime);
	        
	        int reqTime = cal.get(Calendar.DAY_OF_MONTH) - trashDeletionDays;   // Cut-off is the configured number of days back.
	        cal.set(Calendar.DAY_OF_MONTH, reqTime);
	        long time = cal.getTimeInMillis();
	        
			
	        SelectQueryImpl sq = new SelectQueryImpl(new Table("Request_Trash"));
	        Criteria crit = new Criteria(Column.getColumn("Request_Trash","TRASHED_TIME"),new Long(time),QueryConstants.LESS_EQUAL);
	        logger.log(Level.INFO,"Criteria to del trashed requests::::::::"+crit);
	        sq.addSelectColumn(Column.getColumn("Request_Trash","*"));
	        sq.setCriteria(crit);
	        
	        // Each fetch is bounded by Range(0, 1000) and starts again from the beginning of the
	        // result.
	        Range delRange = new Range(0,1000);
	        sq.setRange(delRange);
	        
	        DataObject trashDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	        
	        // The loop ends only when a fetch returns null, empty or without Request_Trash rows,
	        // so it relies on each pass's deletions removing the fetched rows from Request_Trash.
	        while(trashDO!=null && !trashDO.isEmpty() && trashDO.containsTable("Request_Trash"))
	        {
	        	Long userID = ServiceDeskUtil.getInstance().getSystemUser();
	        	
                Iterator it = trashDO.getRows("Request_Trash");
                while(it.hasNext()){
                    Row trashRow = (Row)it.next();
                    Long woId = (Long)trashRow.get("WORKORDERID");
                    String[] woIDs = new String[1];
                    woIDs[0] = woId.toString();
                    
                    Long woDeptId = ServiceDeskUtil.getInstance().getWODepartmentId(woId, null);
                    // Each work order is deleted on its own, as the system user and with its own
                    // department id.
                    WorkOrderUtil.getInstance().deleteWorkOrderList(woIDs, userID, woDeptId, null);
                }
	        
                delRange = new Range(0,1000);
    	        sq.setRange(delRange);
            
                trashDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	        }
	        
	        // Logged when the loop never ran or ended on an empty fetch.
	        if(trashDO==null || trashDO.isEmpty())
	        {
	        	logger.log(Level.INFO,"No Requests Available in trash to delete");
	        }
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while trying to delete trashed Requests");
            e.printStackTrace();
		}
		
		ServiceDeskUtil.getInstance().populateSystemLog("CLEANUP", "", "Request_Trash data is cleaned successfully." , "" ,2 ,3);	
		
	}
	
}
