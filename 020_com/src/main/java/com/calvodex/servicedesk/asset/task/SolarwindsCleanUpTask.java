/*
 * Closes out Solarwinds scans that have been running too long. It reads the running scan audits
 * through SolarwindsUtil and compares each start time with one timestamp taken when the task
 * begins. Any scan older than four hours gets an end-audit record keyed by its audit token, with
 * zero counts, a failed status and a JSON comment carrying error code 7. Start and end entries go
 * to the system log around the run. An exception is logged and swallowed, which skips the
 * remaining rows and the "ended" entry.
 */
package com.calvodex.servicedesk.asset.task;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;
import com.calvodex.servicedesk.asset.util.SolarwindsUtil;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SolarwindsCleanUpTask implements Task{

	private Logger logger = Logger.getLogger(SolarwindsCleanUpTask.class.getName());
	
	@Override
	public void executeTask(TaskContext taskContext) throws TaskExecutionException {
		logger.log(Level.INFO,"#############Solarwinds Clean Up Task has been started #############");
		// Taken once, so every row is compared against the same instant and every timed-out scan
		// gets the same end time.
		Long currTime=System.currentTimeMillis();
		SDResourceBundle bnd = null;
		try {
			ServiceDeskUtil.getInstance().populateSystemLog("Scan", "Solarwinds Integration", "Solarwinds cleanup schedule started","",2,2);
			SolarwindsUtil swUtil = new SolarwindsUtil();
			DataObject allRunningScans = swUtil.getAllRunningScans();
			bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
			// The loop runs only when the result holds SolarwindsScanAudit rows; otherwise the run
			// just logs that nothing is running.
			if(allRunningScans.containsTable("SolarwindsScanAudit")){
				Iterator<Row> scanRows = allRunningScans.getRows("SolarwindsScanAudit");
				while(scanRows.hasNext()){
					Row scanRow = scanRows.next();
					Timestamp startStamp = (Timestamp) scanRow.get("STARTTIME");
					Long auditId = (Long) scanRow.get("AUDITID");
					String token = (String) scanRow.get("AUDITTOKEN");
					// A row with no start time fails here, and the outer catch then abandons the
					// remaining rows.
					Long startTime = startStamp.getTime();
					Long oneHour=new Long(3600000);
					// Four hours is 14,400,000 ms. A scan started five hours ago gives 18,000,000,
					// which is greater, so it is timed out; one started three hours ago is left
					// alone.
					if((currTime-startTime)>(4*oneHour)){
						logger.log(Level.INFO,"Solarwinds Scan with id "+auditId+" is being timed out as it is not responding. Assets from the scan might have been scanned.");
						Map<String ,Object> timeoutAudit = new HashMap<>();
						// Same keys and zero counts as the failure audit that SolarwindsTask
						// writes, so timed-out scans look like any other failed scan.
						timeoutAudit.put("endTime",new Timestamp(currTime));
						timeoutAudit.put("scanStatus", false);
						timeoutAudit.put("addedCount",0L);
						timeoutAudit.put("deletedCount",0L);
						timeoutAudit.put("totalScanned", 0L);
						timeoutAudit.put("totalSuccess",0L);
						timeoutAudit.put("systemSuccessCount",0L);
						timeoutAudit.put("networkDevicesSuccessCount",0L);
						timeoutAudit.put("systemFailedCount",0L);
						timeoutAudit.put("networkDevicesFailedCount",0L);
						timeoutAudit.put("unknownOidsCount",0L);
						timeoutAudit.put("addedList", "");
						timeoutAudit.put("removedList", "");
						JSONObject errorMsg = new JSONObject();
						errorMsg.put("errorCode", 7l);
						errorMsg.put("Msg","Solarwinds Scanner stopped responding and was timed out by Solarwinds clean up task. Please check Solarwinds logs" );
						timeoutAudit.put("comment", errorMsg.toString());
						// The token, not the numeric audit id, selects which audit row
						// updateSWScanEndAudit closes; the id is only used in log messages.
						timeoutAudit.put("auditToken",token);
						swUtil.updateSWScanEndAudit(timeoutAudit);
						logger.log(Level.INFO,"Solarwinds Scan with id "+auditId+" has been timed out.");
					}else{
						logger.log(Level.INFO,"Solarwinds Scan with id "+auditId+" does not need timeout.");
					}
				}
			}else{
				logger.log(Level.INFO,"No running Solarwinds scans");
			}
			logger.log(Level.INFO,"#############Solarwinds Clean Up Task has ended #############");
			ServiceDeskUtil.getInstance().populateSystemLog("Scan", "Solarwinds Integration", "Solarwinds cleanup schedule ended","",2,2);
		} catch (Exception e) {
			// Swallowed so the task engine sees a normal finish; the next scheduled run retries
			// any rows not yet handled.
			logger.log(Level.SEVERE,"Error occured during clean up of Solarwinds scans.",e);
		} 
	}

	@Override
	public void stopTask() throws TaskExecutionException {
		
	}

}
