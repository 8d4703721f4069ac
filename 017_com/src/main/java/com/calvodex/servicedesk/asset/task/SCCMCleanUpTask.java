/*
 * Times out SCCM scan audit entries that have been running too long. Each run loads the running
 * scans through SCCMUtil. For every row whose STARTTIME is more than four hours before this run
 * began, it writes an end audit with a failed status, zero counts and an explanatory comment,
 * keyed by that row's SCCMID and AUDITTOKEN. Exceptions are logged and not rethrown, so the task
 * engine never sees a failure, and stopTask does nothing.
 */
package com.calvodex.servicedesk.asset.task;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;
import com.calvodex.servicedesk.asset.util.SCCMUtil;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SCCMCleanUpTask implements Task{
	private Logger logger = Logger.getLogger(SCCMCleanUpTask.class.getName());

	@Override
	public void executeTask(TaskContext taskContext) throws TaskExecutionException {
		logger.log(Level.INFO,"#############SCCM Clean Up Task has been started #############");
		// Captured once, so every row is measured against the same instant and closed with the
		// same end time, however long the loop takes.
		Long currTime = System.currentTimeMillis();
		try {
			DataObject allRunningScans = SCCMUtil.getAllRunningScans();
			if(allRunningScans.containsTable("SCCMScanAudit")){
				Iterator<Row> scanRows = allRunningScans.getRows("SCCMScanAudit");
				while(scanRows.hasNext()){
					Row scanRow = scanRows.next();
					Timestamp startStamp = ((Timestamp) scanRow.get("STARTTIME"));
					Long auditId = ((Long) scanRow.get("AUDITID"));
					Long sccmId = ((Long) scanRow.get("SCCMID"));
					String token =(String) scanRow.get("AUDITTOKEN");
					
					Long startTime = startStamp.getTime();
					Long oneHour = (new Long(3600000));
					// The limit is 4 × 3600000 = 14400000 ms. A scan started exactly four hours
					// before currTime is kept because the test is strict; one started a
					// millisecond earlier is timed out.
					if((currTime - startTime) > (4 * oneHour)){
						logger.log(Level.INFO,"Scan with id "+auditId+" is being timed out as it is not responding. Assets from the scan might have been scanned.");
						
						Map<String,Object> timeoutAudit = new HashMap<String,Object>();
						// The end time is when the task started, not when this update is written.
						timeoutAudit.put("endTime",new Timestamp(currTime.longValue()));
						timeoutAudit.put("scanStatus",false);
						timeoutAudit.put("addedCount",0);
						timeoutAudit.put("deletedCount",0);
						timeoutAudit.put("totalScanned",0);
						timeoutAudit.put("totalSuccess",0);
						timeoutAudit.put("addedList",0);
						timeoutAudit.put("removedList",0);

						timeoutAudit.put("comment","SCCM Scanner stopped responding and was timed out by SCCM clean up task. Please check SCCM logs.");
						timeoutAudit.put("sccmId",sccmId);
						timeoutAudit.put("auditToken",token);
						// The entry is matched by sccmId and auditToken. auditId appears only in
						// the log lines.
						SCCMUtil.updateSCCMScanEndAudit(timeoutAudit);
						logger.log(Level.INFO,"Scan with id "+auditId+" has been timed out.");
					}
					else{
						logger.log(Level.INFO,"Scan with id "+auditId+" does not need timeout.");
					}
				}
			}
			else{
				logger.log(Level.INFO,"No running SCCM scans");
			}
			logger.log(Level.INFO,"#############SCCM Clean Up Task has ended #############");
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Error occured during clean up of SCCM scans.",e);
		}
		
	}
	public void stopTask() throws TaskExecutionException {
		
	}


}
