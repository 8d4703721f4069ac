/*
 * Runs as a scheduled work-engine task that builds report files and mails each one to its
 * recipient. executeTask reads the instance id from the task input and loads every
 * ReportScheduleTask row for it. Each row's report is generated by generateReport and sent as a
 * mail attachment. If no file is produced, the captured stack trace goes instead into an HTML
 * error mail. generateReport writes its title into the shared report_title field, which the error
 * mail later reads. Errors are confined to a row where possible, and the task never throws.
 */
package com.adventnet.servicedesk.report.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.reports.utils.CustomReportDesigner;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

/* Task that generates a scheduled report and mails it */
public class ScheduledReportTask implements Task {
    /**
     * Written only by generateReport, once the report designer has loaded the report. Until then
     * it holds "NA".
     */
    private String report_title = "NA";
    public void executeTask(TaskContext context) {
        try {


            ObjectStore store = context.getObjectStore();
            DataObject taskDO = (DataObject) store.getObject("TaskInput");
            Long taskID = null;

            // A task input without a Task_Input table ends the task quietly, without a query or a
            // mail.
            if(!taskDO.containsTable("Task_Input")) {
                return;
            }
            else {
                taskID = (Long) taskDO.getFirstValue("Task_Input","INSTANCE_ID");
            }
            Long report_id = null;
            Long owner_id = null;
            String mail_id = null;
            String report_type = null;
            String report_file = null;
            String subject = null;
            String message = null;

            DataObject dObject = getInstanceDetails(taskID);
            if(dObject.containsTable("ReportScheduleTask")) {
                Iterator it = dObject.getRows("ReportScheduleTask");
                while(it.hasNext()) {
                    try {
                    // Reset for each row so that a file generated for an earlier row is never
                    // attached to this row's mail.
                    report_file = null;
                    Row userRow = (Row) it.next();
                    report_id = (Long) userRow.get("REPORTID");
                    // MAILID, REPORT_TYPE, SUBJECT and MESSAGE must be non-null. A null throws,
                    // that row is skipped, and the remaining rows are still processed.
                    mail_id = userRow.get("MAILID").toString();
                    owner_id = (Long) userRow.get("OWNERID");
                    report_type = userRow.get("REPORT_TYPE").toString();

                    subject = userRow.get("SUBJECT").toString();
                    message = userRow.get("MESSAGE").toString();
                    // Receives the stack trace of a failed generation, which the error mail embeds
                    // as text.
                    java.io.ByteArrayOutputStream bytes=  new java.io.ByteArrayOutputStream(); 
                    try {
                        report_file  =  generateReport(report_id,owner_id,report_type);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        java.io.PrintStream print = new java.io.PrintStream(bytes); 
                        ex.printStackTrace(print);
                    }
                    System.out.println("report_ = " + report_file);
                    NotificationFactory nf =  NotificationFactory.getInstance();
                    // A null file means generation either threw or returned nothing. Either way
                    // the recipient gets the error mail instead of the report.
                    if(report_file != null) {
                        nf.sendMailNotification(mail_id, subject, message, null, "text/html", new String[]{report_file});
                    }
                    else {
                         // The error mail embeds report_title, the row's own message and the
                         // captured trace.
                         String msg = "<html><title>Error while invoking backup</title><style type=\"text/css\">table { border-width : 1px; border-spacing:2px;border-style:outset;border-color:red;border-collapse=collapse;background-color:#FAF0E6; padding:2px; }</style><body><table width=\"100%\" border=\"1px\"><tr width=\"100%\"><td width=\"20%\">Message</td><td>Dear user,<br><ol>Unable to generate the report you have scheduled, So please contact your Administrator [OR] <br>servicedesk support for further assistance to resolve the issue and forward this mail and support file(s) to <font color=\"#0000FF\">support@helpdesk-vendor.example<br><br>Report Title : "+ report_title +"<br>Your Message : "+ message +"<br></font></ol></td></tr> <tr width=\"100%\"><td>Error Trace</td><td><ol>"+bytes+"</ol></td></tr> <tr width=\"100%\"><td>Trouble shooting tips</td><td><ul><li><b>Error Trace constaining 'Image Failed to load'</b></li><br>Not supported company logo image [BMP Format] present under Admin tab<br> <b><font color=\"#0000FF\">Select the Admin->Organaization Details uncheck the company logo and remove the 'reports' folder <br>presented under ServiceDesk Home [ eg : C:\\AdventNet\\ME\\ServiceDesk]<br><br>[OR]<br><br>Please import the valid logo image [ File format should be &lt;GIF | JPEG&gt;&nbsp;]</font></b><br><br></ul></td></tr></table></body></html>";
                        nf.sendMailNotification(mail_id, "Critical : Unable to generate scheduled report", msg, null, "text/html", null);
                    }
                    } catch (Exception rowEx) {
                        rowEx.printStackTrace();
                    }
                }
            }


        }
        catch(Exception e) {
            // A failure outside a single row's processing ends the task. executeTask itself never throws.
            e.printStackTrace();
        }

    }
    /**
     * Has no body, so a request to stop does not interrupt a run already in progress.
     */
    public void stopTask() {
    }

    /**
     * Synchronized on the task instance, so two calls never generate at the same time or overlap
     * their writes to report_title. report_type is the export format placed in the properties. The
     * branch below instead follows the report kind that the designer reports.
     */
    private synchronized  String generateReport(Long report_id, Long owner_id, String report_type) throws Exception {
        Locale locale = ResourcesUtil.getInstance().getLocale(owner_id);
        String report_file = null;
        Properties prop = new Properties();
        prop.setProperty("user_id",owner_id+"");
        prop.setProperty("report_id",report_id+"");
        prop.setProperty("report_type",report_type);
        
        // The logo path is resolved against the parent of the working directory, at
        // custom/customimages/CompanyLogo.gif.
        String icon =  System.getProperty("user.dir")+File.separator+".."+File.separator+"custom";
        icon = icon +File.separator+"customimages"+File.separator+"CompanyLogo.gif";
        prop.setProperty("logo",icon);
        String fpath =  System.getProperty("user.dir")+File.separator+".."+ File.separator +"temp";
        // Only the last directory level is created, and the result of mkdir is not checked.
        if (!new File(fpath).isDirectory()) {
            new File(fpath).mkdir();
        }
        CustomReportDesigner crd = new CustomReportDesigner();
        crd.fetchNarrowData(owner_id+"",report_id+"",locale);

        report_title = crd.getReportTitle();
        String rpt_title = crd.getReportTitle();
        // Every character outside ASCII letters and digits becomes an underscore, so "Open
        // Requests (All)" becomes "Open_Requests__All_".
        rpt_title = rpt_title.replaceAll("[^a-zA-Z0-9]", "_");
        prop.setProperty("graph_path",fpath+File.separator+rpt_title+"_"+ new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_S").format(new java.util.Date())+".png");
        // Each name is stamped from its own Date, so the graph file and the report file can differ
        // in the millisecond field. The extension is the lower-cased format, so "PDF" gives
        // ".pdf".
        prop.setProperty("report_file",fpath+File.separator+rpt_title+"_"+ new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_S").format(new java.util.Date())+"."+report_type.toLowerCase());
        String rc = crd.getReportType();
        System.out.println("REPORT_TYPE = "+rc);
        // Matrix, tabular and summary reports are built from the data the designer has already
        // loaded. A summary report first loads its summary data. Any other kind is generated
        // through the static GenerateReport, looked up by its stored REPORT_TITLE, with all pages
        // exported.
        if("Matrix Reports".equals(rc)){
            report_file = crd.generateMatrixReportCompiledJasper(null,prop);
        }else if("Tabular Reports".equals(rc)){
            report_file = crd.generateReportCompiledJasper(null,prop);
        } else if("Summary Reports".equals(rc)) {
            crd.fetchSummaryNarrowData(owner_id+"",report_id+"",locale);
            report_file = crd.generateReportCompiledJasper(null,prop);
        }else{
            HashMap rpt_dt = ReportUtil.getModuleIDFrom(String.valueOf(report_id));
            String reportTitle = (String) rpt_dt.get("REPORT_TITLE");
            prop.setProperty("EXPORT_ALL_PAGES", "true");
            report_file = CustomReportDesigner.GenerateReport(null,reportTitle,false,prop);
        }
        return report_file;
    }

    private DataObject getInstanceDetails(Long instance_id) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportScheduleTask"));
        sql.addSelectColumn(new Column("ReportScheduleTask","*"));
        Column column = new Column("ReportScheduleTask","INSTANCE_ID");
        // Selects all ReportScheduleTask columns, restricted by a criterion on INSTANCE_ID against
        // the given id.
        Criteria cri = new Criteria(column, instance_id,0);
        sql.setCriteria(cri);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        return dObject;
    }
}
