/*
 * Runs a scheduled SCCM inventory scan. executeTask maps the task's schedule id to an SCCM
 * configuration through getSccmConfigId and loads that configuration's host, port, database and
 * credentials. It then opens a start audit entry and tests a database connection. On success it
 * launches an external scheduler script with the connection details, a generated audit token and a
 * callback URL, and does not wait for it. On failure it closes the audit as failed, mails the
 * admins and writes a system log entry. Errors are logged rather than propagated, and stopTask
 * does nothing.
 */
package com.calvodex.servicedesk.asset.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.servicedesk.asset.util.DBConnectorUtil;
import com.calvodex.servicedesk.asset.util.SCCMUtil;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SccmTask implements Task {

    private Logger logger = Logger.getLogger(SccmTask.class.getName());

    public void executeTask(TaskContext context) 
    {    	
    	try{
        	// This one timestamp serves as both the audit start time and the suffix of the audit
        	// token, so the two always agree.
        	Long startTime = System.currentTimeMillis();
	        logger.log(Level.INFO,"SCCM Schedule invoked.");
	        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	        DataObject customScheduleDO = context.getTaskInputDO();
	        // The task input row carries the schedule that fired, and getSccmConfigId matches it
	        // against SCCMConfigInfo.SCHEDULE_ID.
	        long currSchId =  ((Long)customScheduleDO.getFirstValue("Task_Input", "SCHEDULE_ID"));
	        Long sccmConfigId = getSccmConfigId(currSchId);
	        // A return of 0 means no configuration row references this schedule. A database error
	        // reaches the generic catch instead, because getSccmConfigId rethrows it as a
	        // RuntimeException.
	        if(sccmConfigId != 0L){
		        logger.log(Level.INFO,"*********************SCCM Scan is started*************************");
		        DataObject sccmDO = SCCMUtil.getSCCMDetailsDO(sccmConfigId);    
		        long sccmPort =  ((Long)sccmDO.getFirstValue("SCCMConfigInfo", "PORT"));
		        String sccmPortNum = Long.toString(sccmPort);
		        String sccmDbName = ((String) sccmDO.getFirstValue("SCCMConfigInfo", "DBNAME"));
		        String sccmName = (String)sccmDO.getFirstValue("SCCMConfigInfo", "NAME");
		        logger.log(Level.INFO,"SCCM scan invoked for: "+sccmName);
		        String sccmHostName =  (String)sccmDO.getFirstValue("SCCMConfigInfo", "HOSTNAME");
		        // Associated Credentials
		        long sccmCredID = ((Long)sccmDO.getFirstValue("SCCMConfigInfo", "CREDENTIALID")).longValue();
		        // The site id stays -1 when ASSOCIATEDTOSITE is null or holds the text "null".
		        // Otherwise it is the stored Long.
		        Long sccmSiteId = new Long("-1");
		        if(sccmDO.getFirstValue("SCCMConfigInfo", "ASSOCIATEDTOSITE") != null && !"null".equals(sccmDO.getFirstValue("SCCMConfigInfo", "ASSOCIATEDTOSITE"))){
		        	sccmSiteId = ((Long)sccmDO.getFirstValue("SCCMConfigInfo", "ASSOCIATEDTOSITE"));
		        }
		        String siteId = Long.toString(sccmSiteId.longValue());
		        String sccmUserName = (String)sccmDO.getFirstValue("Credentials", "USERNAME");
		        long sccmDomPassID = ((Long)sccmDO.getFirstValue("Credentials", "PASSWORDID")).longValue();
		        
		        // For example, config 5 started at 1000 ms gives the token "SCCM_5_1000". The
		        // token ties the start audit, the end audit and the script's reports together.
		        String auditId = "SCCM_"+sccmConfigId.toString()+"_";
		        auditId = auditId + startTime.toString();
		        
		        String sccmDomain = (String)sccmDO.getFirstValue("SCCMCredentials", "DOMAIN");
		        String sccmAuthMode = (String)sccmDO.getFirstValue("SCCMCredentials", "AUTHMODE");
		        // SQL authentication has no domain; "-" stands in for it
		        if(SCCMUtil.SCCMSQL.equals(sccmAuthMode))
		        {
		        	sccmDomain ="-";
		        }
		        String sccmPassword = (String)sccmDO.getFirstValue("PasswordInfo", "DOMAINPASSWORD");
		        String scheme = ServiceDeskUtil.getInstance().getScheme();
				String server = ServiceDeskUtil.getInstance().getSDWebUrl();
				// The URL is built from the server's scheme and web address and is passed to the
				// scanner script as its final argument.
				String auditURL = scheme + "://" + server + "/AgentTaskDetails";	        
		        Properties prop = new Properties();
		        prop.setProperty("hostName", sccmHostName);
				prop.setProperty("databaseName", sccmDbName);
				// The connection test is given an empty domain for SQL authentication, while the
				// script argument arrays still receive "-".
				prop.setProperty("domain", "-".equals(sccmDomain) ? "" : sccmDomain);
				prop.setProperty("username", sccmUserName);
				prop.setProperty("port", sccmPortNum);
				// Only the connection test gets the decoded password. Both script argument arrays
				// pass the stored DOMAINPASSWORD value unchanged.
				prop.setProperty("password", Encoder.convertFromBase(sccmPassword));
				DBConnectorUtil connectionTester = new DBConnectorUtil(prop,false);
				HashMap<String, Object> auditStart = new HashMap<String, Object>();
				auditStart.put("sccmId",sccmConfigId);
				auditStart.put("sccmName",sccmName);
				auditStart.put("startTime",new Timestamp(startTime.longValue()));
				auditStart.put("auditToken",auditId);
				// The start audit is written before the connection test, so both branches have an
				// open entry. The failure branch closes it at once. After a launch it stays open
				// until it is updated elsewhere, for example by the cleanup task after four hours.
				SCCMUtil.updateSCCMScanStartAudit(auditStart);
				if(connectionTester.testConnection()){
					logger.log(Level.INFO,"Connection has been established with the required SCCM");
					String[] runSccmWindows = {"SCCMScheduler.bat", String.valueOf(sccmDomain), sccmPortNum, String.valueOf(sccmDbName), String.valueOf(sccmHostName), String.valueOf(sccmUserName), String.valueOf(sccmPassword), sccmConfigId.toString(), auditId, siteId, auditURL};
					String[] runSccmLinux = {"sh", "SCCMScheduler.sh", String.valueOf(sccmDomain), sccmPortNum, String.valueOf(sccmDbName), String.valueOf(sccmHostName), String.valueOf(sccmUserName), String.valueOf(sccmPassword), sccmConfigId.toString(), auditId, siteId, auditURL};
					// Any os.name containing "Windows" runs the .bat file directly. Every other OS
					// runs the .sh file through sh, with the same arguments in the same order.
					if(System.getProperty("os.name").indexOf("Windows")!=-1){
						// Runtime.exec starts the process and returns immediately. The returned
						// Process is not kept, so the scan's outcome is not observed here.
						Runtime.getRuntime().exec(runSccmWindows);
					}
					else{
						Runtime.getRuntime().exec(runSccmLinux);
					}
			        logger.log(Level.INFO,"SCCM Scanner is lauched. Log file is created in directory: ROOT/logs/SCCMLogs/");
				}
				else{
					logger.log(Level.WARNING,"Failed to connect to the following SCCM: "+sccmName);
					// The same keys as the cleanup task's timeout audit, so updateSCCMScanEndAudit
					// can close the entry by sccmId and auditToken.
					Map<String, Object> endScanAudit = new HashMap<String, Object>();
					long endTime = System.currentTimeMillis();
					endScanAudit.put("sccmId",sccmConfigId);
					endScanAudit.put("auditToken",auditId);
					endScanAudit.put("endTime",new Timestamp(endTime));
					endScanAudit.put("scanStatus",false);
					endScanAudit.put("addedCount",0);
					endScanAudit.put("deletedCount",0);
					endScanAudit.put("totalScanned",0);
					endScanAudit.put("totalSuccess",0);
					endScanAudit.put("comment","Failed to connect to the specified SCCM Server.");
					endScanAudit.put("addedList","");
					endScanAudit.put("removedList","");
					SCCMUtil.updateSCCMScanEndAudit(endScanAudit);
					
					// The admins are alerted by mail and through the system log only when the
					// connection fails, not when a launched scan later fails.
					String toAddress = SCCMUtil.getSDAdminEmailIds();
					
					String mailSubject = "SCCM Scan failed for the SCCM: "+sccmName;
					String mailDescription = "SCCM Scan failed as the connection to the SCCM could not be established.";
					NotificationFactory.getInstance().sendMailNotification(toAddress, mailSubject, mailDescription);
					
					String sccmScanMsg = "Failed to connect ot the follwing SCCM: "+sccmName;
					ServiceDeskUtil.getInstance().populateSystemLog("Scan", "SCCM", sccmScanMsg, "INFO", 3, 4);
				}
	        }
	        else{
	        	// The schedule fired without a matching configuration, so no audit entry is
	        	// created and nothing is launched.
	        	logger.log(Level.SEVERE,"Orphan SCCM Scan has been registered without any configurations. Severe error has occured during creation of any one of the SCCM configurations.");
	        }
    	}
        catch(InterruptedException e){
        	logger.log(Level.WARNING,"SCCM Task is interrupted.",e);
        }
    	catch(SQLException e){
    		logger.log(Level.WARNING,"Database error has occured during SCCM scan. Aborting!!!",e);
		}
    	catch(java.lang.ClassCastException e){
	        logger.log(Level.INFO,"Instance ID cast failed during SCCM scan. Aborting.",e);
    	}
		catch (ParseException e) {
			logger.log(Level.WARNING,"Failed to capture time of SCCM Scan.",e);
		}
		catch(Exception e){
			logger.log(Level.INFO,"Unknown error. failed during SCCM scan. Aborting.",e);
		}
        // This line runs after every handled outcome, including every caught exception, so each
        // invocation logs a finish line.
        logger.log(Level.INFO,"**********************Finished SCCM scan***************************");

    }

    public void stopTask() {
    }
    /**
     * Returns the SCCMID of the first SCCMConfigInfo row whose SCHEDULE_ID equals currSchId. It
     * returns 0 when the result is null or empty or lacks that table. Any exception is logged and
     * rethrown as a RuntimeException that names the schedule id.
     */
    private long getSccmConfigId(long currSchId){
    	try{
    		String tableName = "SCCMConfigInfo";
    		SelectQuery sccmIdQuery = new SelectQueryImpl(Table.getTable(tableName));
    		sccmIdQuery.addSelectColumn(Column.getColumn("SCCMConfigInfo", "SCCMID"));
    		// comparator 0: equal
    		Criteria c = new Criteria(Column.getColumn("SCCMConfigInfo", "SCHEDULE_ID"), Long.valueOf(currSchId), 0);
    		sccmIdQuery.setCriteria(c);
    		DataObject sccmIdDO = DataAccessUtil.getInstance().get(sccmIdQuery);
    		if(sccmIdDO == null || sccmIdDO.isEmpty() || !sccmIdDO.containsTable("SCCMConfigInfo")){
    			return 0L;
    		}
    		// If several configurations share a schedule, only the first row returned is used.
    		long sccmId = ((Long)sccmIdDO.getFirstValue("SCCMConfigInfo", "SCCMID"));
    		return sccmId;
    	}
    	catch(Exception e){
    		logger.log(Level.SEVERE,"Database exception has occured.", e);
    		throw new RuntimeException("Failed to read the SCCM configuration for schedule " + currSchId, e);
    	}
    }

}
