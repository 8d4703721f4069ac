package com.adventnet.servicedesk.setup.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.tools.SDBackUp;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;

/**
 * Runs the scheduled backup and records the result in BackupSchedule. It mails the NOTIFYTO
 * address when the backup fails or skips files.
 */
public class ScheduledBackupTask implements Task {

    Logger logger = Logger.getLogger(ScheduledBackupTask.class.getName());

    public void executeTask(TaskContext context) {
        logger.log(Level.INFO, "Executing ADSyncronizationTask in Thread : {0}",Thread.currentThread().getName());       
        HashMap hash = null;
        boolean isBackUpCompleted =false;
        Transaction txn1 = null;
        try {
            // Suspended so the backup runs outside the caller's transaction. The finally below
            // resumes it whether the backup succeeds or fails. If suspend itself throws, nothing
            // runs and only the outer catch logs.
            txn1 = ResourcesUtil.getInstance().getUserTransaction().suspend();
            boolean backup_status = false;
            String build_number = "-1";
            String backup_file = "Not Available";
            SDBackUp backup = new SDBackUp();
            String productName = ServiceDeskUtil.getInstance().getProductName();
            // Default support address. The product-specific branches below replace it.
            String mailId = "support-team-a@vendor.example";
            LinkedList skippedFiles =null;
            String skippedFilesStr = null;
            boolean isFilesSkipped = false;
            try {
                if (productName.equals("AdventNet CalvoDex AssetExplorer")) {
                    mailId = "support-team-b@vendor.example";
                } else if (productName.equals("AdventNet CalvoDex FacilitiesDesk Plus")) {
                    mailId = "support-team-c@vendor.example";
                } else if (productName.equals("AdventNet CalvoDex SupportCenter Plus")) {
                    mailId = "support-team-d@vendor.example";
                } else if (productName.equals("AdventNet CalvoDex ServiceDesk Plus - MSP")) {
                    mailId = "support-team-e@vendor.example";
                }
                // Strips the vendor prefix. Example: "AdventNet CalvoDex AssetExplorer"
                // becomes "AssetExplorer". A name without that prefix throws here, before the
                // configuration is loaded, so no error mail can go out.
                productName = productName.split("AdventNet CalvoDex ")[1];
                System.out.println(" productName = " + productName);
                System.out.println(" mailId = " + mailId);
                // Null when no BACKUPSCHEDULE rows exist or the lookup failed. The backup then
                // runs without setBackupConfiguration, and the error mail below is not sent.
                hash = getBackupConfiguration();
                if (hash != null) {
                    backup.setBackupConfiguration(hash);
                }
                logger.log(Level.INFO, "Inside executeTask and transcation status is {0}",ResourcesUtil.getInstance().getUserTransaction().getStatus());
                ServiceDeskUtil.getInstance().populateSystemLog("Backup", "Schedule", "Schedule backup started", "INFO", 2, 4);
                backup.process();
                build_number = backup.getBuildNumber();
                backup_file = backup.filenametoschedule;
                backup_status = true;
                // Set right after process() returns. If the database insert that follows throws,
                // the error mail is sent and the completion branch after the finally still runs.
                isBackUpCompleted = true;
                skippedFiles = backup.skippedFilesList;
                if(skippedFiles.size()!=0){
                    isFilesSkipped = true;
                }
                skippedFilesStr = skippedFiles.toString();
                // Removes the list brackets. Example: "[a.txt, b.txt]" becomes "a.txt, b.txt", and
                // an empty list gives "".
                skippedFilesStr = skippedFilesStr.substring(1, skippedFilesStr.length()-1);
                String backup_path = backup.getBackupDir() + File.separator;
                if (!backup_path.endsWith(File.separator)) {
                    backup_path += File.separator;
                }
                backup_path += backup_file;
                //add an entry into db

                DataObject dobj1 = ResourcesUtil.getInstance().constructDataObject();
                Row r_mode = new Row("BackupSchedule");
                r_mode.set("BACKUPFILEPATH", backup_path);
                r_mode.set("CREATEDDATE", new Date().getTime());
                if (backup_status) {
                    // A failed DB health check takes precedence: the status reads "OK [DB
                    // CORRUPTED]" even when files were also skipped.
                    if(!backup.getDBHealthStatus()){
                        r_mode.set("STATUS", ("OK [DB CORRUPTED]"));
                    }else if(isFilesSkipped){
                        r_mode.set("STATUS", ("PARTIAL [FILES MISSING,REFER LEGENDS]"));
                    }else{
                        r_mode.set("STATUS", ("OK"));
                    }
                } else {
                    r_mode.set("STATUS", ("FAILED"));
                }

                r_mode.set("VERSION", build_number);
                r_mode.set("PASSWORD",backup.getBackupFilePassword()); 
                dobj1.addRow(r_mode);
                ResourcesUtil.getInstance().add(dobj1);
            } catch (Exception e) {
                e.printStackTrace();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                PrintStream print = new PrintStream(bytes);
                e.printStackTrace(print);
                if (hash != null) {
                    String mail_id = (String) hash.get("NOTIFYTO");
                    NotificationFactory nf = NotificationFactory.getInstance();
                    String message = "<html><title>Error while invoking backup</title><style type=\"text/css\"> table { border-width : 1px; border-spacing:2px;border-style:outset;border-color:red;border-collapse=collapse;background-color:#FAF0E6; padding:2px; } </style>"
                            + "<body>"
                            + " <table width=\"100%\" border=\"1px\"><tr width=\"100%\"><td width=\"20%\">Message</td><td>Dear Admin,<br><ol>Unable to take the backup of " + productName + ", So please contact your database Administrator [OR] <br>product support for further assistance to fix the below error and forward this E-Mail, support file(s) and SDPbackup.log file from bin folder to <font color=\"#0000FF\">" + mailId + "</font></ol></td></tr>"
                            + " <tr width=\"100%\"><td>Error Message</td><td><ol>" + bytes + "</ol></td></tr>"
                            + " <tr width=\"100%\"><td>Trouble shooting tips</td><td><ul><br>Please contact your DBA to update the following sql query <br><br> <b><font color=\"#0000FF\">update Task_Input SET OPERATIONAL_STATUS = 4 where SCHEDULE_ID = (select SCHEDULE_ID from schedule where SCHEDULE_NAME = 'BackupSchedule')</font></b><br><br>This sql query will stop your backup scheduling </ul></td></tr> "
                            + "</table></body></html>";
                    ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Backup Schedule", "Error while Backup Scheduling.", e.toString(), 1, 4);

                    nf.sendMailNotification(mail_id, "Critical : Error while invoking backup", message, null, "text/html", null);

                }
            } finally {
                ResourcesUtil.getInstance().getUserTransaction().resume(txn1);
            }
            
            String backup_path = backup.getBackupDir();
            // A full success goes through notifyForFailedFileList. A backup with skipped files
            // instead gets the partial-completion mail, which reads NOTIFYTO from the
            // configuration map.
            if(isBackUpCompleted && !isFilesSkipped){
                notifyForFailedFileList(backup.getFailedFileList());
                ServiceDeskUtil.getInstance().populateSystemLog("Backup", "Schedule", "Schedule backup Completed successfully", "INFO", 2, 4);
            }else if(isFilesSkipped){
                String mail_id = hash != null ? (String) hash.get("NOTIFYTO") : null;
                ServiceDeskUtil.getInstance().populateSystemLog("Backup", "Schedule", "Schedule backup PARTIALLY Completed", "INFO", 2, 4);
                NotificationFactory nf = NotificationFactory.getInstance();
                String message = "<html><title>Schedule backup partially completed</title><style type=\"text/css\"> table { border-width : 1px; border-spacing:2px;border-style:outset;border-color:red;border-collapse=collapse;background-color:#FAF0E6; padding:2px; } </style>"
                    + "<body>"
                    + " <table width=\"100%\" border=\"1px\"><tr width=\"100%\"><td width=\"20%\">Message</td><td><br><ol>Backup of database is successfully completed, however some files (like., fileAttachments, inlineImages, etc.) were skipped. Follow the troubleshooting steps to generate a complete backup. <br> Backup Location : " + backup_path + "</ol></td></tr>"
                    + " <tr width=\"100%\"><td>List of Files Skipped</td><td><br><ol>" + skippedFilesStr + "</ol></td></tr>"
                    + " <tr width=\"100%\"><td>Trouble shooting tips</td><td><br><ul><li>Open the skippedFiles.txt found in the Backup location i.e backup folder>backup files>skippedFiles.txt.</li><li>The list of files missed in the backup will be listed there.</li><li>Try accessing the files that were missed in the backup.</li>"
                     + "<li>If you are not able to access those files manually, check for any anti-virus restrictions and disable them.</li><li>Also check for any corrupt files which cannot be accessed by the system.</li>"
                    + "</ul></td></tr> "
                    + "</table></body></html>";          
                if (hash != null) {
                    nf.sendMailNotification(mail_id, "Attention Required: Schedule Backup Partially Completed", message, null, "text/html", null);
                }
            }
           
        } catch (Exception e) {
            // The system log call can fail too; that failure is printed so the original exception
            // is still printed after it.
            try {
                ServiceDeskUtil.getInstance().populateSystemLog("Backup", "Schedule", "Error while updating backupconfiguration" + e, "ERROR", 1, 4);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    /**
     * Returns BACKUPSCHEDULE parameters as PARAMETER to PARAMVALUE in row order. A repeated
     * PARAMETER keeps the last row's value. Returns null when no rows exist or on any error.
     */
    private HashMap getBackupConfiguration() {
        HashMap hash = null;
        try {
            Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "BACKUPSCHEDULE", QueryConstants.EQUAL);
            DataObject glDO = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
            if (!glDO.isEmpty() && (glDO.containsTable("GlobalConfig")) ){
                hash = new LinkedHashMap();
                Iterator it1 = glDO.getRows("GlobalConfig");
                while (it1.hasNext()) {
                    Row row = (Row) it1.next();
                    hash.put(row.get("PARAMETER"), row.get("PARAMVALUE"));
                }
            }
        } catch (Exception e) {
            try {
                ServiceDeskUtil.getInstance().populateSystemLog("Backup", "Schedule", "Error while getting backup configuration" + e, "ERROR", 1, 4);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        return hash;

    }

    /**
     * fileList maps file name to a Long size. Nothing happens for a null or empty map. The mail
     * needs NOTIFYTO, but the system log entry at the end is written either way.
     */
    protected void notifyForFailedFileList(HashMap fileList) throws Exception {
        if ((fileList != null) && (fileList.size() > 0)) {
            String mail_id = (String) ServiceDeskUtil.getInstance().getGlobalConfigParamValue("BACKUPSCHEDULE", "NOTIFYTO");
            if (mail_id != null) {
                NotificationFactory nf = NotificationFactory.getInstance();
                Long userid = UserAdminUtil.getInstance().getUserId(mail_id);
                // US is the fallback when the NOTIFYTO address matches no user. Otherwise the mail
                // uses that user's locale.
                Locale locale = Locale.US;
                if(userid !=null){
                locale = ResourcesUtil.getInstance().getLocaleFromString(ResourcesUtil.getInstance().getUserLocale(userid));
                }
                ResourceBundle rb = ResourcesUtil.getInstance().getResourceBundle(locale);
                String message = "<html><title>" + rb.getString("sdp.backup.access.file") + "</title><style type=\"text/css\"> table { border-width : 1px; border-spacing:2px;border-style:outset;border-color:red;border-collapse=collapse;background-color:#FAF0E6; padding:2px; } </style>"
                        + "<body>"
                        + " <table width=\"100%\" border=\"1px\"><tr width=\"100%\"><td width=\"20%\">" + rb.getString("sdp.backup.message") + "</td><td>" + rb.getString("sdp.backup.user") + ",<br><ol>"
                        + rb.getString("sdp.backup.sucess") + rb.getString("sdp.backup.file.error") + rb.getString("sdp.backup.skip") + "<table><tr><th>" + rb.getString("sdp.backup.filename") + "</th><th>" + rb.getString("sdp.backup.size") + "</th></tr>";

                Iterator iter = fileList.keySet().iterator();
                while (iter.hasNext()) {
                    String filename = (String) iter.next();
                    // Each value must be a non-null Long, or unboxing throws and the notification
                    // is abandoned.
                    long length = (Long) fileList.get(filename);
                    message += "<tr><td>" + filename + "</td><td>" + length + "</td></tr>";
                }

                message += "</table></ol></td></tr> "
                        + "</table></body></html>";
                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Backup Schedule", "Error while adding attachment Schedule backup", "Files unable to access :" + fileList, 1, 4);

                nf.sendMailNotification(mail_id, "Unable to access file while adding into backup", message, null, "text/html", null);
            }
            ServiceDeskUtil.getInstance().populateSystemLog("Backup", "Schedule", "Skipped file list in Schedule backup :" + fileList, "INFO", 2, 4);
        }
    }

    public void stopTask() {
    }
}
