/*
 * Runs one scheduled database backup and records its outcome. Settings under the BACKUPSCHEDULE
 * category of GlobalConfig are loaded into a map and, when present, passed to SDBackUp before
 * process runs. A completed run adds a BackupSchedule row with the file path, time, status, build
 * number and password. If the backup throws, an HTML mail with the stack trace goes to the
 * NOTIFYTO address from that map; if files were skipped, a partial-completion mail lists them.
 * Both mails are sent only when the settings map was loaded.
 */
package com.adventnet.servicedesk.setup.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.tools.SDBackUp;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;

import java.io.File;
import java.io.PrintStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduledBackupTask implements Task
{
	 Logger logger = Logger.getLogger(ScheduledBackupTask.class.getName());
	
	
	/**
	 * Two nested try blocks. The inner one covers configuration, the backup and the history row,
	 * and reports failures by mail. The outer one catches anything else, including errors while
	 * sending that mail or during the follow-up reporting, and only writes a system log entry.
	 */
	@Override
    public void executeTask(TaskContext context)
    {
		logger.log(Level.INFO, "Executing ADSyncronizationTask in Thread : {0}", Thread.currentThread().getName());
		HashMap hash  = null;
                // Set true only after process returns normally; together with isFilesSkipped it
                // picks the follow-up report after the inner try.
                boolean isBackUpCompleted = false;
                
		try {	
			boolean backup_status =false;
			String build_number="-1";
			String backup_file = "Not Available";
			SDBackUp backup = new SDBackUp();
         String productName = ServiceDeskUtil.getInstance().getProductName();
         // Default support address; the three product checks below override it, and any other
         // product name keeps it.
         String mailId = "helpdesk-support@vendor.example";
		LinkedList skippedFiles = null;
                String skippedFilesStr = null;
                boolean isFilesSkipped = false;
			try {
				if(productName.equals("AdventNet CalvoDex AssetExplorer")) {
					mailId="inventory-support@vendor.example";
				}else if(productName.equals("AdventNet CalvoDex FacilitiesDesk Plus")) {
                    mailId="property-support@vendor.example";
                }else if(productName.equals("AdventNet CalvoDex SupportCenter Plus")) {
                    mailId="customer-support@vendor.example";
                }
				// Keeps the text after the prefix, e.g. "AdventNet CalvoDex AssetExplorer"
				// gives "AssetExplorer". A name without the prefix throws here, before the config
				// is loaded, so no failure mail can be sent.
				productName = productName.split("AdventNet CalvoDex ")[1];
				System.out.println(" productName = "+productName);
				System.out.println(" mailId = "+mailId);
			// Null when the category has no rows or the lookup failed; the backup then runs
			// without setBackupConfiguration being called, and neither the failure mail nor the
			// partial mail can be sent.
			hash   = getBackupConfiguration();					
			if(hash != null)
			{
					backup.setBackupConfiguration(hash);
			}
			logger.log(Level.INFO, "Inside executeTask and transcation status is {0}", ResourcesUtil.getInstance().getUserTransaction().getStatus());
			ServiceDeskUtil.getInstance().populateSystemLog("Backup", "Schedule", "Schedule backup started", "INFO", 2, 4);
			backup.process();
                        
			build_number = backup.getBuildNumber();
			backup_file = backup.filenametoschedule;
			backup_status =true;
                        isBackUpCompleted = true;
                        skippedFiles = backup.skippedFilesList;
                        // A non-empty skipped list makes the run partial: it changes the stored
                        // status and triggers the partial mail.
                        if(skippedFiles.size() != 0){
                            isFilesSkipped = true;
                        }
                        skippedFilesStr = skippedFiles.toString();
                        // Strips the brackets that List.toString adds: a list of a.txt and b.png
                        // prints as "[a.txt, b.png]" and becomes "a.txt, b.png" for the mail body;
                        // an empty list gives an empty string.
                        skippedFilesStr = skippedFilesStr.substring(1, skippedFilesStr.length()-1);
			// The full path is the backup directory, a separator, then the file name taken from
			// the SDBackUp instance.
			String backup_path = backup.getBackupDir()+File.separator;
			if(!backup_path.endsWith(File.separator)) {
					backup_path=backup_path+File.separator;
			}
			backup_path=backup_path+backup_file;
			DataObject dobj1 = ResourcesUtil.getInstance().constructDataObject();
			Row r_mode = new Row("BackupSchedule");
			r_mode.set("BACKUPFILEPATH",backup_path);
			// Stored as epoch milliseconds.
			r_mode.set("CREATEDDATE",new Date().getTime());
			if(backup_status) {
                            // The DB health result takes precedence: a failed health check gives
                            // "OK [DB CORRUPTED]" even when files were also skipped; only a
                            // healthy DB can be marked PARTIAL or OK.
                            if(!backup.getDBHealthStatus()) {
                               r_mode.set("STATUS","OK [DB CORRUPTED]");
                            }else {
                                if(isFilesSkipped){
                                    r_mode.set("STATUS", "PARTIAL [FILES MISSING,REFER LEGENDS]");
                                }else{
                                    r_mode.set("STATUS","OK");
                                }
                            }
			}
			else {
			r_mode.set("STATUS","FAILED");
			}
			r_mode.set("VERSION",build_number);
			// The backup file's password is stored with the history row.
			r_mode.set( "PASSWORD", backup.getBackupFilePassword() );
			dobj1.addRow(r_mode);
			ResourcesUtil.getInstance().add(dobj1);
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// The stack trace is printed into memory so its text can be embedded in the mail body.
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			java.io.PrintStream print = new PrintStream(bytes);
			e.printStackTrace(print);

				// Without the config map there is no NOTIFYTO address, so the failure is neither
				// logged to the system log nor mailed; only the printed stack trace remains.
				if(hash !=null)
				{
				 	String mail_id = (String)hash.get("NOTIFYTO");
				 	NotificationFactory nf = NotificationFactory.getInstance();
				 	// If the split succeeded, productName is already the short form, so the mail
				 	// names e.g. "AssetExplorer"; a failure before the split leaves the full name.
				 	String message = "<html><title>Error while invoking backup</title><style type=\"text/css\"> table { border-width : 1px; border-spacing:2px;border-style:outset;border-color:red;border-collapse=collapse;background-color:#FAF0E6; padding:2px; } </style><body> <table width=\"100%\" border=\"1px\"><tr width=\"100%\"><td width=\"20%\">Message</td><td>Dear Admin,<br><ol>Unable to take the backup of "+productName+", So please contact your database Administrator [OR] <br>product support for further assistance to fix the below error and forward this E-Mail, support file(s) and SDPbackup.log file from bin folder to <font color=\"#0000FF\">"+mailId+"</font></ol></td></tr> <tr width=\"100%\"><td>Error Message</td><td><ol>"+bytes+"</ol></td></tr> <tr width=\"100%\"><td>Trouble shooting tips</td><td><ul><br>Please contact your DBA to update the following sql query <br><br> <b><font color=\"#0000FF\">update Task_Input SET ADMIN_STATUS = 4 where SCHEDULE_ID = (select SCHEDULE_ID from schedule where SCHEDULE_NAME = 'BackupSchedule')</font></b><br><br>This sql query will stop your backup scheduling </ul></td></tr> </table></body></html>";
					ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Backup Schedule", "Error while Backup Scheduling.", e.toString(), 1, 4);
					nf.sendMailNotification(mail_id,"Critical : Error while invoking backup",message,null,"text/html",null);
				}
		}
                // Runs after both success and a handled failure; a failed backup leaves
                // isBackUpCompleted and isFilesSkipped false, so neither branch below fires.
                String backup_path = backup.getBackupDir();
                if(isBackUpCompleted && !isFilesSkipped){
                    ServiceDeskUtil.getInstance().populateSystemLog("Backup", "Schedule", "Schedule backup Completed successfully", "INFO", 2, 4);
                }else if(isFilesSkipped){
                    String mail_id = hash != null ? (String)hash.get("NOTIFYTO") : null;
                    ServiceDeskUtil.getInstance().populateSystemLog("Backup", "Schedule", "Schedule backup PARTIALLY Completed", "INFO", 2, 4);
                     NotificationFactory nf = NotificationFactory.getInstance();
                     String message = "<html><title>Schedule backup partially completed</title><style type=\"text/css\"> table { border-width : 1px; border-spacing:2px;border-style:outset;border-color:red;border-collapse=collapse;background-color:#FAF0E6; padding:2px; } </style><body> <table width=\"100%\" border=\"1px\"><tr width=\"100%\"><td width=\"20%\">Message</td><td><br><ol>Backup of database is successfully completed, however some files (like., fileAttachments, inlineImages, etc.) were skipped. Follow the troubleshooting steps to generate a complete backup. <br> Backup Location : "+backup_path+"</ol></td></tr> <tr width=\"100%\"><td>List of Files Skipped</td><td><br><ol>"+skippedFilesStr+"</ol></td></tr> <tr width=\"100%\"><td>Trouble shooting tips</td><td><br><ul><li>Open the skippedFiles.txt found in the Backup location i.e backup folder>backup files>skippedFiles.txt.</li><li>The list of files missed in the backup will be listed there.</li><li>Try accessing the files that were missed in the backup.</li><li>If you are not able to access those files manually, check for any anti-virus restrictions and disable them.</li><li>Also check for any corrupt files which cannot be accessed by the system.</li></ul></td></tr> </table></body></html>";
                     // The message is built regardless, but it is sent only when the config map,
                     // and so NOTIFYTO, is available.
                     if(hash != null) {
                         nf.sendMailNotification(mail_id, "Attention Required: Schedule Backup Partially Completed", message, null, "text/html", null);
                     }
                }
		}
		catch(Exception e)
		{
			try
			{
				ServiceDeskUtil.getInstance().populateSystemLog("Backup", "Schedule", "Error while updating backupconfiguration"+e, "ERROR", 1, 4);
			}				
			catch(Exception e1){
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
    }
	/**
	 * Collects every GlobalConfig row of category BACKUPSCHEDULE into a PARAMETER-to-PARAMVALUE
	 * map kept in row order; a repeated PARAMETER keeps the last value. Returns null, not an empty
	 * map, when no rows match or the lookup throws, which executeTask checks for.
	 */
	private HashMap getBackupConfiguration()
	{
		HashMap hash=null;
		try {
				Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "BACKUPSCHEDULE", 0);
				DataObject glDO = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
				if(!glDO.isEmpty() && glDO.containsTable("GlobalConfig"))
				{	
					hash = new LinkedHashMap();
					Iterator it1 = glDO.getRows("GlobalConfig");	
					while(it1.hasNext())
					{
						Row row = (Row) it1.next();
						hash.put(row.get("PARAMETER"),row.get("PARAMVALUE"));
					}
				}
			}
		catch(Exception e)
		{
			try
			{
                            ServiceDeskUtil.getInstance().populateSystemLog("Backup", "Schedule", "Error while getting backup configuration" + e, "ERROR", 1, 4);
			}				
			catch(Exception e1){
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		return hash;

	}
	

     /**
      * Empty: the task keeps no running state that could be stopped.
      */
     @Override
    public void stopTask()
    {
			
    }
	
	
	
	
               
        
}
