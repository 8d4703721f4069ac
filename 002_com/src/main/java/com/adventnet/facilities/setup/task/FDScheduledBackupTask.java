/*
 * Runs a scheduled database backup through FDBackUp and records each run as a BackupSchedule row.
 * executeTask first loads the BACKUPSCHEDULE category of GlobalConfig into a parameter map and
 * passes it to the backup when one exists. If the backup fails, an HTML error report with the
 * stack trace is mailed to the NOTIFYTO address. Whatever the outcome, it then stores the backup
 * file path, creation time, status and build number. stopTask is empty.
 */
package com.adventnet.facilities.setup.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.tools.FDBackUp;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDScheduledBackupTask implements Task 
{
  Logger logger = Logger.getLogger(FDScheduledBackupTask.class.getName());
  
  @Override
  public void executeTask(TaskContext context) 
  {
    logger.log(Level.INFO,"Excecuting FDScheduledBackupTask");
    HashMap hash = null;
    try
    {
	  	// These defaults describe a failed run and stay in place if process() or either getter
	  	// throws.
	  	boolean backup_status = false;
	  	String build_number = "-1";
	  	String backup_file = "Not Available";
      	FDBackUp backup = new FDBackUp();
      	
      	try
      	{
	        hash = getBackupConfiguration();
	      	// With no BACKUPSCHEDULE rows the map is null and setBackupConfiguration is skipped.
	      	if(hash != null)
	      	{
	      		backup.setBackupConfiguration(hash);
	      	}
	      	
	        backup.process();
	        build_number = backup.getBuildNumber();
	        backup_file  = backup.getBackupFileName(build_number);
	        // This is set last, so the status is true only when process and both getters returned
	        // without throwing.
	        backup_status = true;
      	}
      	catch(Exception e)
      	{
      		// The stack trace is captured in a byte buffer so it can be embedded in the mail body.
      		// The mail is sent only when a configuration map was loaded, because the recipient
      		// comes from its NOTIFYTO entry.
      		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
  	    	PrintStream print = new PrintStream(bytes);
  	    	e.printStackTrace(print);
  	    	if(hash != null)
  	    	{
  	    		String mail_id = (String)hash.get("NOTIFYTO");
  	  	    	NotificationFactory nf = NotificationFactory.getInstance();
  	  	    	String message = "<html><title>Error while invoking backup</title><style type=\"text/css\"> table { border-width : 1px; border-spacing:2px;border-style:outset;border-color:red;border-collapse=collapse;background-color:#FAF0E6; padding:2px; } </style><body> <table width=\"100%\" border=\"1px\"><tr width=\"100%\"><td width=\"20%\">Message</td><td>Dear Admin,<br><ol>ServiceDesk Plus database seems to be corrupted, So please contact your database Administrator [OR] <br>servicedesk support for further assistance to recover your data forward this mail and support file(s) to <font color=\"#0000FF\">support@helpdesk.example</font></ol></td></tr> <tr width=\"100%\"><td>Error Trace</td><td><ol>"+bytes+"</ol></td></tr> <tr width=\"100%\"><td>Trouble shooting tips</td><td><ul><li><b>Server crashed after received this E-Mail</b></li><br>Please contact your DBA to update the following sql query <br> <b><font color=\"#0000FF\">update Task_Input SET OPERATIONAL_STATUS = 4 where SCHEDULE_ID = (select SCHEDULE_ID from schedule where SCHEDULE_NAME = 'BackupSchedule')</font></b><br><br>This sql query will stop your backup scheduling </ul></td></tr> </table></body></html>";
  	  	    	nf.sendMailNotification(mail_id,"Critical : Error while invoking backup",message,null,"text/html",null);
  	    	}
      	}
      	
      	// The default directory is server.dir/backup/. A loaded configuration replaces it with its
      	// BACKUPDIR entry.
      	String backup_path = System.getProperty("server.dir")+File.separator+"backup"+File.separator; 
        logger.log(Level.INFO,"in getBackupConfiguration() backup_path11::::::{0}",backup_path);
        if(hash != null)
      	{
      		backup_path = (String)hash.get("BACKUPDIR");
      	}
        logger.log(Level.INFO,"in getBackupConfiguration() backup_path22::::::{0}",backup_path);
      	// A trailing separator is added so the file name joins cleanly: /data/bk becomes /data/bk/
      	// and then /data/bk/ followed by the file name.
      	if(!backup_path.endsWith(File.separator))
      	{
      		backup_path = backup_path+File.separator;
      	}
      	backup_path = backup_path+backup_file;
      	
      	// A row is inserted for every run, successful or failed, so BackupSchedule builds up a
      	// history of runs.
      	DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    	Row r_mode=new Row("BackupSchedule");
    	r_mode.set("BACKUPFILEPATH",backup_path);
    	r_mode.set("CREATEDDATE",new Date().getTime());
    	
    	if(backup_status == true)
  	    {
    		// A backup that completed but failed the DB health check still counts as OK, tagged
    		// [DB CORRUPTED].
    		if( !backup.getDBHealthStatus() )
    		{
    			r_mode.set("STATUS","OK [DB CORRUPTED]");
    		}
    		else
    		{
    			r_mode.set("STATUS","OK");
    		}
  	    }
    	else
  	    {
    		r_mode.set("STATUS","FAILED");
  	    }
    	r_mode.set("VERSION",build_number);
    	dobj1.addRow(r_mode);
    	ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
    }
    catch(Exception e)
    {
    	// Errors while building the path or saving the row are only printed, so executeTask never
    	// throws to its caller.
    	e.printStackTrace();
    }
  }
  
  /**
   * Reads every GlobalConfig row with CATEGORY BACKUPSCHEDULE into an insertion-ordered map from
   * PARAMETER to PARAMVALUE. It returns null when no rows match or the read throws. If a PARAMETER
   * appears twice, the later row's value wins.
   */
  private HashMap getBackupConfiguration()
  {
	  HashMap hash = null;
	  try
	  {
		  Criteria criteria =  new Criteria(new Column("GlobalConfig", "CATEGORY"),"BACKUPSCHEDULE",QueryConstants.EQUAL);
		  DataObject glDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria);
		
		  if(!glDO.isEmpty() && glDO.containsTable("GlobalConfig"))
		  {
			  hash = new LinkedHashMap();
			  Iterator it1 = glDO.getRows("GlobalConfig");
			  while(it1.hasNext())
			  {
				  Row row = (Row) it1.next();
				  hash.put(row.get("PARAMETER"), row.get("PARAMVALUE"));
			  }
		  }
	  }
	  catch(Exception e)
	  {
		  e.printStackTrace();
	  }
	  logger.log(Level.INFO,"in getBackupConfiguration() hash::::::{0}",hash);
	  return( hash );
  }

@Override
public void stopTask() 
{
}

}
